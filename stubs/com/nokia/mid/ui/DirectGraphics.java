package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. It holds only the
 * constants and members ImageUtil calls; DirectUtils hands out an implementation that draws
 * through MIDP Graphics.
 */
public interface DirectGraphics {
    int FLIP_HORIZONTAL = 0x2000;
    int FLIP_VERTICAL = 0x4000;
    /** Rotations are counter-clockwise, in degrees. */
    int ROTATE_90 = 90;
    int ROTATE_180 = 180;
    int ROTATE_270 = 270;

    /** Draws image at (x, y) with anchor (0 is TOP|LEFT), flipped and rotated by manipulation. */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);

    /** Fills the polygon in argbColor; MIDP Graphics has no alpha, so only the RGB part is used. */
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
