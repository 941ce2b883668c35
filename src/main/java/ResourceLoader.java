import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the entries of a resource pack through ImageUtil.readResourceEntry, which keeps one
 * stream open so that entries read in rising order are reached by skipping forward. A table entry
 * is a 2-byte row count, then each row as a 2-byte length and that many shorts, all little-endian.
 */
public class ResourceLoader {
    String name;

    /**
     * Selects the pack to read; false when no such resource exists.
     */
    public boolean open(String name) {
        this.name = name;
        InputStream in = name.getClass().getResourceAsStream(name);
        if (in == null) {
            return false;
        }
        try {
            in.close();
        } catch (IOException e) {
        }
        return true;
    }

    /**
     * The entry as rows of shorts, or null when the pack has no such entry or it holds no rows.
     */
    public short[][] readShorts(int entry) {
        byte[] data;
        try {
            data = ImageUtil.readResourceEntry(name, entry);
        } catch (RuntimeException e) {
            // An index past the pack's table; the half-read stream is dropped.
            close();
            return null;
        }
        if (data == null || data.length < 2) {
            return null;
        }
        short[][] rows = new short[ImageUtil.readUnsignedLittleEndian(data, 0, 2)][];
        int offset = 2;
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new short[ImageUtil.readUnsignedLittleEndian(data, offset, 2)];
            offset += 2;
            for (int j = 0; j < rows[i].length; j++) {
                rows[i][j] = (short) ImageUtil.readUnsignedLittleEndian(data, offset, 2);
                offset += 2;
            }
        }
        return rows.length == 0 ? null : rows;
    }

    /**
     * Closes the stream ImageUtil holds open; safe to call again.
     */
    public void close() {
        if (ImageUtil.cachedStream != null) {
            try {
                ImageUtil.cachedStream.close();
            } catch (IOException e) {
            }
        }
        ImageUtil.cachedStream = null;
        ImageUtil.cachedEntry = null;
    }
}
