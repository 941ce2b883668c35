import javax.microedition.lcdui.Graphics;

/**
 * The tile map of a level, 16-px tiles: 0 empty, 1 solid, 2 pole, 3 spikes. A level's map entry
 * in /mapData (entry level*3) holds the hero's start position in its first row and the tile rows
 * after it.
 */
public class Stage {
    GameScreen owner;
    int sheet;
    short[][] tiles;
    int width;
    int height;
    int startX;
    int startY;

    /**
     * sheet is the index in GameScreen.spriteSheets whose states draw the tile codes.
     */
    public Stage(int sheet) {
        this.sheet = sheet;
    }

    public void load(int level) {
        ResourceLoader loader = new ResourceLoader();
        loader.open("/mapData");
        short[][] rows = loader.readShorts(level * 3);
        loader.close();
        startX = rows[0][0];
        startY = rows[0][1];
        tiles = new short[rows.length - 1][];
        System.arraycopy(rows, 1, tiles, 0, tiles.length);
        width = tiles[0].length * 16;
        height = tiles.length * 16;
    }

    /**
     * Puts the hero at the level's start and centres the view on him.
     */
    public void start() {
        owner.hero.posX = startX;
        owner.hero.posY = startY;
        owner.centerCameraOn(owner.hero);
    }

    /**
     * Draws the tiles in view, scrolled with the camera and the shake.
     */
    public void paint(Graphics g) {
        Actor2 tileSheet = owner.spriteSheets[sheet];
        int firstCol = Math.max(0, GameScreen.cameraX / 16);
        int lastCol = Math.min(tiles[0].length - 1, (GameScreen.cameraX + 240) / 16);
        int firstRow = Math.max(0, GameScreen.cameraY / 16);
        int lastRow = Math.min(tiles.length - 1, (GameScreen.cameraY + 320) / 16);
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = firstCol; col <= lastCol; col++) {
                if (tiles[row][col] != 0) {
                    tileSheet.draw(col * 16 - GameScreen.cameraX + owner.shakeOffsetX, row * 16 - GameScreen.cameraY + owner.shakeOffsetY, tiles[row][col], 0, 0, g);
                }
            }
        }
    }

    public void release() {
        tiles = null;
        owner = null;
    }
}
