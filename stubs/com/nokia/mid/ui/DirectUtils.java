package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves: the members ImageUtil
 * calls, drawing through MIDP Graphics.
 */
public class DirectUtils {
    /** MIDP transforms indexed by mirror (0 or 1) and clockwise quarter turns (0 to 3). */
    private static final int[][] TRANSFORMS = {
        {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270},
        {Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270}};

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                // A vertical flip is a horizontal one turned half way round.
                boolean flipH = (manipulation & FLIP_HORIZONTAL) != 0;
                boolean flipV = (manipulation & FLIP_VERTICAL) != 0;
                int counterClockwise = (manipulation & ~(FLIP_HORIZONTAL | FLIP_VERTICAL)) / 90;
                int turns = (4 - counterClockwise + (flipV ? 2 : 0)) % 4;
                int transform = TRANSFORMS[flipH != flipV ? 1 : 0][turns];
                g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
                        anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
            }

            public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
                g.setColor(argbColor & 0xffffff);
                // A fan of triangles from the first point covers a convex polygon.
                for (int i = 2; i < nPoints; i++) {
                    g.fillTriangle(xPoints[xOffset], yPoints[yOffset],
                            xPoints[xOffset + i - 1], yPoints[yOffset + i - 1],
                            xPoints[xOffset + i], yPoints[yOffset + i]);
                }
            }
        };
    }

    /** A new width by height image filled with argb. */
    public static Image createImage(int width, int height, int argb) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = argb;
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
