import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes the game's placeholder resources into the folder given as its argument: flat one-colour
 * PNGs, MIDI files with one empty track, and the packs (sprite sheets and /mapData). Run it with
 * `java src/main/packs/MakePacks.java src/main/resources`.
 *
 * A pack is a 3-byte little-endian count N, N 3-byte offsets counted from the end of that table,
 * then the entries; entry i spans offsets i to i+1 (ImageUtil.readResourceEntry). A sheet holds
 * its images (ImageUtil.loadImageSequence), its sequences and its frame rows (Actor2); tables are
 * read by ResourceLoader.readShorts.
 */
public class MakePacks {
    static File out;

    public static void main(String[] args) throws IOException {
        out = new File(args[0]);
        images();
        for (String name : new String[] {"0", "1", "9"}) {
            write("mid/" + name + ".mid", midi());
        }
        write("role", heroSheet());
        write("hoplite", enemySheet(0xffc03030, 0xffff6060));
        write("swordsman", enemySheet(0xffe08020, 0xffffb060));
        write("boss7", bossSheet(0xff9040d0, 0xffd0a0ff));
        write("boss8", bossSheet(0xff40a040, 0xffa0ffa0));
        write("map1", tileSheet());
        write("scenesProp", propSheet());
        write("mapData", mapData());
    }

    /** The single images: first screen, menus, intro figures, digits and the boss bar. */
    static void images() throws IOException {
        write("firstscreen.png", png(200, 60, 0xffd0a040));
        write("menuBack.png", png(240, 320, 0xff302018));
        write("other/f.png", png(240, 40, 0xff604020));
        write("other/soundAsk.png", png(240, 24, 0xff406080));
        write("other/moreGame.png", png(160, 100, 0xff305070));
        write("other/000.png", png(240, 320, 0xff101830));
        int[] figures = {0xffc04040, 0xff40c040, 0xff4040c0, 0xffc0c040, 0xffc040c0, 0xff40c0c0, 0xffe0e0e0, 0xffe08040, 0xff8040e0};
        for (int i = 1; i < 9; i++) {
            write("other/00" + i + ".png", png(40, 64, figures[i]));
        }
        write("Number0.png", png(70, 10, 0xffffff00));
        write("other/bossHp.png", png(150, 6, 0xffff2020));
        write("other/bossFrame.png", png(150, 10, 0xff909090));
    }

    /**
     * The hero, states 0 to 28, 32 px tall so that he walks under the ledges. Strike states 3 to
     * 5 reach forward with an attack box.
     */
    static byte[] heroSheet() throws IOException {
        short[][] frames = {
            {0, -10, -32, 0, -10, -32, 10, 0},
            {1, -10, -32, 0, -10, -32, 10, 0, 10, -30, 40, -6}};
        short[][] sequences = new short[29][];
        for (int state = 0; state < sequences.length; state++) {
            int count = state == 28 ? 40 : state == 25 ? 6 : state == 20 || state == 14 ? 8 : 4;
            sequences[state] = new short[count];
        }
        sequences[3] = new short[] {0, 1, 1};
        sequences[4] = new short[] {0, 1, 1};
        sequences[5] = new short[] {0, 1, 1};
        return pack(imageEntry(png(20, 32, 0xff3060ff), png(20, 32, 0xff80c0ff)), table(sequences), table(frames));
    }

    /**
     * Kinds 5 and 6, states 0 to 15; the attack, state 5, strikes on its middle frames. An enemy
     * faces -x unmirrored (EnemyAi turns it to +x with facing 0, which mirrors), so its attack box
     * reaches out on the -x side, 44 px: as far as EnemyAi's predicted box sends it to strike.
     */
    static byte[] enemySheet(int body, int strike) throws IOException {
        short[][] frames = {
            {0, -12, -44, 0, -12, -44, 12, 0},
            {1, -12, -44, 0, -12, -44, 12, 0, -44, -40, -10, -10}};
        short[][] sequences = new short[16][];
        for (int state = 0; state < sequences.length; state++) {
            sequences[state] = new short[4];
        }
        sequences[5] = new short[] {0, 0, 1, 1, 0, 0};
        return pack(imageEntry(png(24, 44, body), png(24, 44, strike)), table(sequences), table(frames));
    }

    /**
     * A boss, states 0 to 8: kind 7 idles in 3, kind 8 in 0 and closes in (facing -x unmirrored,
     * its attack box in front) in 2; 7 is hurt, 8 dying, without boxes so that the hero's strikes
     * (Player2 hits kind 8 in any state but 1 and 3) stop landing on it. Its thrown sprite uses the
     * same sheet: state 5 for kind 7, 1 for kind 8, five frames of warning and then three of
     * strike, so a walking hero gets clear; state 6, one frame without boxes, is the thrown sprite
     * going.
     */
    static byte[] bossSheet(int body, int thrown) throws IOException {
        short[][] frames = {
            {0, -24, -80, 0, -24, -80, 24, 0},
            {1, -12, -48, 0, 0, 0, 0, 0, -8, -48, 8, 0},
            {1, -12, -48, 0, -12, -48, 12, 0},
            {0, -24, -80, 0, -24, -80, 24, 0, -36, -60, 0, -10},
            {1, -12, -48, 0},
            {0, -24, -80, 0}};
        short[][] sequences = new short[9][];
        for (int state = 0; state < sequences.length; state++) {
            sequences[state] = new short[4];
        }
        sequences[1] = new short[] {2, 2, 2, 2, 2, 1, 1, 1};
        sequences[2] = new short[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        sequences[5] = new short[] {2, 2, 2, 2, 2, 1, 1, 1};
        sequences[6] = new short[] {4};
        sequences[8] = new short[] {5, 5, 5, 5};
        return pack(imageEntry(png(48, 80, body), png(24, 48, thrown)), table(sequences), table(frames));
    }

    /** The tiles: state n draws tile code n (1 solid, 2 pole, 3 spikes). */
    static byte[] tileSheet() throws IOException {
        short[][] frames = {{0, 0, 0, 0}, {1, 0, 0, 0}, {2, 0, 0, 0}};
        short[][] sequences = {{0}, {0}, {1}, {2}};
        return pack(imageEntry(png(16, 16, 0xff808080), png(16, 16, 0xff8b5a2b), png(16, 16, 0xffff4040)), table(sequences), table(frames));
    }

    /**
     * Level objects, states 0 to 30 (Item names each role's states). State 0 is also drawn over
     * the whole view every frame, so its image is clear. A frame row per image; its boxes are the
     * image. Lifts, hooks and platforms hang below their position (the hero hangs from it or
     * stands on it); everything else stands on it.
     */
    static byte[] propSheet() throws IOException {
        // {width, height, colour, hangs}: 0 clear, 1 lift, 2 hook, 3 spring, 4 spring thrown,
        // 5 platform, 6 ledge, 7 platform that gives way, 8 the same giving way, 9 crate, 10 plate,
        // 11 plate pressed, 12 jar, 13 jar opened, 14 hazard, 15 block, 16 portal, 17 decoration
        int[][] images = {
            {16, 16, 0x00000000, 0}, {32, 8, 0xffa0a0a0, 1}, {16, 16, 0xffc0c0c0, 1}, {32, 12, 0xff30c030, 0},
            {32, 6, 0xff90ff90, 0}, {48, 8, 0xffa08060, 1}, {48, 4, 0xffd0b080, 1}, {48, 8, 0xff907040, 1},
            {48, 8, 0xffe0a070, 1}, {32, 32, 0xff805020, 0}, {32, 6, 0xffc0c000, 0}, {32, 2, 0xffffff60, 0},
            {24, 24, 0xffc08040, 0}, {24, 16, 0xff804020, 0}, {32, 16, 0xffff0000, 0}, {16, 24, 0xff606060, 0},
            {24, 48, 0xffffffff, 0}, {16, 16, 0xff8080ff, 0}};
        int[] stateImage = {0, 1, 1, 1, 10, 11, 17, 17, 17, 17, 5, 9, 6, 3, 4, 8, 7, 17, 17, 17, 12, 13, 14, 15, 16, 17, 0, 2, 17, 17, 2};
        byte[][] pngs = new byte[images.length][];
        short[][] frames = new short[images.length][];
        for (int i = 0; i < images.length; i++) {
            int w = images[i][0];
            int h = images[i][1];
            pngs[i] = png(w, h, images[i][2]);
            int top = images[i][3] == 1 ? 0 : -h;
            frames[i] = new short[] {(short) i, (short) (-w / 2), (short) top, 0, (short) (-w / 2), (short) top, (short) (w / 2), (short) (top + h)};
        }
        short[][] sequences = new short[31][];
        for (int state = 0; state < sequences.length; state++) {
            // The lift's ride (state 2) lasts 32 ticks, 128 px; a platform gives way (15) after 12.
            int count = state == 2 ? 32 : state == 15 ? 12 : 4;
            sequences[state] = new short[count];
            java.util.Arrays.fill(sequences[state], (short) stateImage[state]);
        }
        return pack(imageEntry(pngs), table(sequences), table(frames));
    }

    // ---- levels ----

    static final int SOLID = 1, POLE = 2, SPIKES = 3;

    /** Three entries a level: the map, its enemies and its items. */
    static byte[] mapData() throws IOException {
        List<byte[]> entries = new ArrayList<>();
        for (int level = 0; level < 16; level++) {
            int rows = level == 4 ? 37 : level == 10 ? 38 : level == 15 ? 35 : 20;
            int floor = rows - 2;
            short[][] map = new short[rows + 1][];
            map[0] = new short[] {40, (short) (floor * 16 - 1)};
            short[][] tiles = new short[rows][60];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < 60; c++) {
                    tiles[r][c] = (short) (r == 0 || r >= floor || c == 0 || c == 59 ? SOLID : 0);
                }
            }
            if (level != 4 && level != 10 && level != 15) {
                terrain(tiles, floor, level);
            }
            System.arraycopy(tiles, 0, map, 1, rows);
            entries.add(table(map));
            entries.add(table(enemies(level, floor * 16 - 1)));
            entries.add(table(items(level, floor * 16 - 1)));
        }
        return pack(entries.toArray(new byte[0][]));
    }

    /** A raised ledge to jump onto and walk off, a pole hanging above the floor, and spikes. */
    static void terrain(short[][] tiles, int floor, int level) {
        int shift = level % 3;
        for (int c = 10 + shift; c < 17 + shift; c++) {
            tiles[floor - 3][c] = SOLID;
        }
        for (int r = floor - 9; r < floor - 3; r++) {
            tiles[r][24 + shift] = POLE;
        }
        tiles[floor - 1][32 + shift] = SPIKES;
        tiles[floor - 1][33 + shift] = SPIKES;
    }

    /**
     * Enemy rows: sheet, x, y, facing, hit points, base hit points, power. Beating the kind-5
     * guard ends a level; levels 1, 3, 7, 11 and 13 have none and end at the portal once their
     * kind-6 enemy is beaten. Levels with a jar keep the guard, whose sheet the jar's enemy uses.
     */
    static short[][] enemies(int level, int feet) {
        List<short[]> rows = new ArrayList<>();
        rows.add(new short[] {6, 300, (short) feet, 1, 50, 50, 20});
        if (level == 4) {
            rows.add(new short[] {7, 760, (short) feet, 1, 300, 300, 30});
        } else if (level == 10 || level == 15) {
            rows.add(new short[] {8, 760, (short) feet, 1, 300, 300, 30});
        }
        if (level != 1 && level != 3 && level != 7 && level != 11 && level != 13) {
            rows.add(new short[] {5, 880, (short) feet, 1, 60, 60, 25});
        }
        return rows.toArray(new short[0][]);
    }

    /**
     * Item rows: role, x, y, facing, state, variant. Every level but 15 ends at a portal; the
     * boss levels (4, 10, 15) hold nothing else. The others hold the objects near the start (x
     * 100), between the pole and the spikes (x 440..500) and past the spikes (x 600..860), in
     * reach from the floor: a jump lifts the feet 54 px, from 287 to 233, and a spring throws them
     * to about 198. Lifts and hooks hang at 190..200 (a jump reaches them), platforms and ledges
     * lie at 236 (landed on from a jump, walked under) or 210 (from a spring), hazards hang at
     * 200..216 (a jump runs into them); a crate (32 px) is jumped onto, a block (24 px) is jumped
     * or leapt over with a run-up. Level 0 has no enemy in its jar.
     */
    static short[][] items(int level, int feet) {
        int lift = 0, hazard = 1, plate = 2, decoration = 3, block = 4, spring = 6, givesWay = 7, platform = 8, jar = 9, crate = 10, hook = 12, ledge = 13;
        int[][][] levels = {
            {{plate, 100, feet}, {jar, 460, feet}, {spring, 640, feet}, {ledge, 690, 210}},
            {{hook, 460, 190}, {lift, 640, 200}},
            {{crate, 460, feet}, {platform, 680, 236}, {givesWay, 780, 236}},
            {{decoration, 100, feet}, {block, 460, feet}, {hazard, 680, 216}},
            {},
            {{jar, 460, feet}, {lift, 640, 200}},
            {{plate, 460, feet}, {spring, 640, feet}, {givesWay, 690, 210}},
            {{hook, 460, 190}, {platform, 680, 236}, {ledge, 780, 236}},
            {{crate, 460, feet}, {hazard, 680, 216}},
            {{plate, 100, feet}, {block, 460, feet}, {jar, 680, feet}},
            {},
            {{ledge, 460, 236}, {lift, 640, 200}},
            {{hazard, 460, 216}, {spring, 640, feet}, {platform, 760, 236}},
            {{givesWay, 460, 236}, {hook, 680, 190}},
            {{jar, 460, feet}, {crate, 640, feet}, {hazard, 760, 216}},
            {}};
        // Each role's rest state (see Item).
        int[] rest = {1, 22, 4, 25, 23, 24, 13, 16, 10, 20, 11, 0, 30, 12};
        List<short[]> rows = new ArrayList<>();
        for (int[] item : levels[level]) {
            rows.add(new short[] {(short) item[0], (short) item[1], (short) item[2], 0, (short) rest[item[0]], 0});
        }
        if (level != 15) {
            rows.add(new short[] {5, 920, (short) feet, 1, 24, 0});
        }
        return rows.toArray(new short[0][]);
    }

    // ---- encodings ----

    static byte[] pack(byte[]... entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int count = entries.length + 1;
        little(bytes, count, 3);
        int offset = 0;
        for (int i = 0; i < count; i++) {
            little(bytes, offset, 3);
            if (i < entries.length) {
                offset += entries[i].length;
            }
        }
        for (byte[] entry : entries) {
            bytes.write(entry, 0, entry.length);
        }
        return bytes.toByteArray();
    }

    /** A table: row count, then each row's length and its shorts, all 2-byte little-endian. */
    static byte[] table(short[][] rows) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        little(bytes, rows.length, 2);
        for (short[] row : rows) {
            little(bytes, row.length, 2);
            for (short value : row) {
                little(bytes, value, 2);
            }
        }
        return bytes.toByteArray();
    }

    /** Images for loadImageSequence: a count, then each PNG's chunks between signature and IEND. */
    static byte[] imageEntry(byte[]... pngs) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(pngs.length);
        for (byte[] png : pngs) {
            List<int[]> chunks = new ArrayList<>();
            for (int at = 8; at < png.length; ) {
                int length = (png[at] & 0xff) << 24 | (png[at + 1] & 0xff) << 16 | (png[at + 2] & 0xff) << 8 | png[at + 3] & 0xff;
                String type = new String(png, at + 4, 4);
                int index = "IHDR PLTE tRNS IDAT".indexOf(type) / 5 + 1;
                if (!type.equals("IEND")) {
                    chunks.add(new int[] {at, length, index});
                }
                at += length + 12;
            }
            bytes.write(chunks.size());
            for (int[] chunk : chunks) {
                bytes.write(chunk[1] >> 8);
                bytes.write(chunk[1] & 0xff);
                bytes.write(chunk[2]);
                bytes.write(png, chunk[0] + 8, chunk[1] + 4);
            }
        }
        return bytes.toByteArray();
    }

    static byte[] png(int w, int h, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(argb >> 16 & 0xff);
                raw.write(argb >> 8 & 0xff);
                raw.write(argb & 0xff);
                raw.write(argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[raw.size() + 64];
        byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        big(header, w, 4);
        big(header, h, 4);
        header.write(new byte[] {8, 6, 0, 0, 0});
        chunk(bytes, "IHDR", header.toByteArray());
        chunk(bytes, "IDAT", idat);
        chunk(bytes, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    static void chunk(ByteArrayOutputStream bytes, String type, byte[] data) throws IOException {
        big(bytes, data.length, 4);
        byte[] typed = (type + new String(data, "ISO-8859-1")).getBytes("ISO-8859-1");
        bytes.write(typed);
        CRC32 crc = new CRC32();
        crc.update(typed);
        big(bytes, (int) crc.getValue(), 4);
    }

    /** Format 0, one track holding only its end. */
    static byte[] midi() {
        return new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
            'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xff, 0x2f, 0};
    }

    static void little(ByteArrayOutputStream bytes, int value, int size) {
        for (int i = 0; i < size; i++) {
            bytes.write(value >> (8 * i) & 0xff);
        }
    }

    static void big(ByteArrayOutputStream bytes, int value, int size) {
        for (int i = size - 1; i >= 0; i--) {
            bytes.write(value >> (8 * i) & 0xff);
        }
    }

    static void write(String name, byte[] data) throws IOException {
        File file = new File(out, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(data);
        }
    }
}
