import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite sheet read from a resource pack: entry 0 the images, entry 1 the frame numbers of each
 * state (sequences) and entry 2 one row per frame (boxData). A frame row holds the image index,
 * the offsets of the image's top-left corner from the actor's position, an unused column, then
 * the hit box at 4..7 and the attack box at 8..11 (see Actor.updateBoxes).
 */
public class Actor2 {
    static int screenX, screenY, screenW, screenH;
    static ImageUtil imageUtil = new ImageUtil();
    Image[] images;
    short[][] sequences;
    short[][] boxData;

    public Actor2(ResourceLoader loader, int palIndex) {
        images = ImageUtil.loadImageSequence(loader.name, 0, palIndex);
        sequences = loader.readShorts(1);
        boxData = loader.readShorts(2);
    }

    /**
     * Frames that fall wholly outside this rectangle are not drawn.
     */
    static void setScreenBounds(int x, int y, int w, int h) {
        screenX = x;
        screenY = y;
        screenW = w;
        screenH = h;
    }

    /**
     * Draws frame frameIndex of state at (x, y). flip 2 mirrors the frame about x, as Actor
     * mirrors the boxes; 0 draws it as stored.
     */
    public void draw(int x, int y, int state, int frameIndex, int flip, Graphics g) {
        short[] frame = boxData[sequences[state][frameIndex]];
        Image image = images[frame[0]];
        int w = image.getWidth();
        int h = image.getHeight();
        // Mirrored, the image's right edge lands where the left one would have been reflected.
        int left = flip == 2 ? x - frame[1] - w : x + frame[1];
        int top = y + frame[2];
        if (left >= screenX + screenW || left + w <= screenX || top >= screenY + screenH || top + h <= screenY) {
            return;
        }
        imageUtil.drawImageRotated(g, image, flip == 2 ? left + w : left, top, 0, 0, w, h, flip);
    }
}
