import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped into lines no wider than a given width, drawn inside a vertical clip. A '/' in the
 * text also breaks the line. pageCount is the height of the text in 20-px scroll units, the steps
 * MenuScreen pages by, rounded down so that its last step still shows the last line.
 */
public class TextPanel {
    Font font;
    String[] lines = new String[0];
    int lineCount;
    int lineHeight;
    int pageCount;

    public TextPanel(Font font) {
        this.font = font;
        this.lineHeight = font.getHeight() + 4;
    }

    /**
     * Wraps text from character index onwards so that no line is wider than width pixels.
     */
    public void setText(String text, int width, int index) {
        Vector wrapped = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = index; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '/') {
                wrapped.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            if (line.length() > 0 && font.stringWidth(line.toString() + c) > width) {
                wrapped.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        if (line.length() > 0) {
            wrapped.addElement(line.toString());
        }
        lines = new String[wrapped.size()];
        wrapped.copyInto(lines);
        lineCount = lines.length;
        pageCount = lineCount * lineHeight / 20;
    }

    /**
     * Draws the lines one line below y downwards, each centred on x (align 1) or starting at x
     * (align 0), inside the band clipTop..clipTop+clipHeight: y is the top of a blank first line,
     * so the help box's text (y 30, clipTop 40) starts whole and a message box of lineCount + 2
     * lines keeps a line free above and below. Returns false once the last line lies above clipTop.
     */
    public boolean draw(Graphics g, int x, int y, int anchor, int clipTop, int clipHeight, int align) {
        int vertical = anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE);
        int lineAnchor = (vertical == 0 ? Graphics.TOP : vertical) | (align == 1 ? Graphics.HCENTER : Graphics.LEFT);
        g.setClip(0, clipTop, 240, clipHeight);
        for (int i = 0; i < lineCount; i++) {
            int lineY = y + (i + 1) * lineHeight;
            if (lineY + lineHeight >= clipTop && lineY <= clipTop + clipHeight) {
                g.drawString(lines[i], x, lineY, lineAnchor);
            }
        }
        g.setClip(0, 0, 240, 320);
        return y + (lineCount + 1) * lineHeight > clipTop;
    }
}
