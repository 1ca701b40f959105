package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A label: text with ColorText markup ("/cRRGGBB" colour, "/p" end of colour, "/iIIIIRRFF"
 * inline item icon), wrapped to the width and centred vertically. A label can carry an icon
 * (setValue, setItem, the scene's icon) with a count; a label with an icon is a check box whose
 * state is active (setChecked).
 * <p>
 * Decoration bits, each switched on with its value by setStyle(value, bit) and off with
 * setFlag(bit, false): 1024 row style and 4096 icon (frame of Images.sprites before the text),
 * 8192 mark (frame of Images.sprites at the right end), 16384 tier colour
 * (ConstantTables.levelColor), 32768 alignment (0 left, 1 centre, 2 right).
 */
public class TextView extends Tile {
    private static final int[] STYLE_BITS = { 1024, 2048, 4096, 8192, 16384, 32768 };
    private static final String ICON_DIR = "/icon/";

    /** The values of the decoration bits, in the order of STYLE_BITS. */
    private int[] styles = new int[STYLE_BITS.length];
    /** Alignment when bit 32768 is off: 0 left, 1 centre, 2 right. */
    int align;
    private boolean flashing;
    private int value;
    private int count;
    private int rarity = -1;
    private IconRef icon;

    Tile blank() {
        return new TextView();
    }

    void copyFrom(Tile src) {
        super.copyFrom(src);
        TextView t = (TextView) src;
        for (int i = 0; i < this.styles.length; i++) {
            this.styles[i] = t.styles[i];
        }
        this.align = t.align;
        this.flashing = t.flashing;
        this.value = t.value;
        this.count = t.count;
        this.rarity = t.rarity;
        this.icon = IconRef.copy(t.icon, true);
    }

    public void setText(int n) {
        setText(String.valueOf(n));
    }

    public String getText() {
        return this.text;
    }

    /** Switches the decoration bit on with its value. */
    public void setStyle(int value, int bit) {
        for (int i = 0; i < STYLE_BITS.length; i++) {
            if (STYLE_BITS[i] == bit) {
                this.styles[i] = value;
            }
        }
        setFlag(bit, true);
    }

    public void setFlashing(boolean flashing) {
        this.flashing = flashing;
    }

    /** The icon of the label, or null. */
    public Object getIcon() {
        return this.icon;
    }

    /** The icon shown with the label (0 = none). */
    public void setValue(int value) {
        this.value = value;
        this.rarity = -1;
        this.icon = value > 0 ? IconRef.load(value, true) : null;
    }

    /** The number drawn on the icon (0 = none). */
    public void setCount(int count) {
        this.count = count;
    }

    /** Shows the item's icon and rarity and keeps the item as the bound object. */
    public void setItem(Object item) {
        setData(item);
        if (item instanceof Item2) {
            Item2 it = (Item2) item;
            setValue(it.image);
            this.rarity = it.rarity;
        } else {
            setValue(0);
        }
    }

    public void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        int x = getX();
        int y = getY();
        paintFrame(g, x, y);
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(x, y, this.width, this.height);
        int left = x + this.offsetX + 1;
        int right = x + this.width - 1;
        if (this.icon != null) {
            int side = this.height;
            this.icon.draw(g, left + side / 2, y + side);
            if (this.rarity >= 0) {
                Images.gradeFrames.drawFrame(g, this.rarity, left, y, Graphics.TOP | Graphics.LEFT);
            }
            if (this.count > 0) {
                drawCount(g, this.count, left + side, y + side);
            }
            if (this.active) {
                drawCheck(g, left, y, side);
            }
            left += side + 2;
        }
        for (int i = 0; i < 3; i += 2) {
            // row style (1024) and icon (4096) frames go before the text
            if ((this.flags & STYLE_BITS[i]) != 0) {
                ImageLoader sprites = Images.sprites;
                sprites.drawFrame(g, this.styles[i], left, y + (this.height - sprites.frameHeight) / 2,
                        Graphics.TOP | Graphics.LEFT);
                left += sprites.frameWidth + 2;
            }
        }
        if ((this.flags & 8192) != 0) {
            ImageLoader sprites = Images.sprites;
            right -= sprites.frameWidth;
            sprites.drawFrame(g, this.styles[3], right, y + (this.height - sprites.frameHeight) / 2,
                    Graphics.TOP | Graphics.LEFT);
            right -= 2;
        }
        boolean blink = this.flashing && (MainCanvas.frameCounter >> 2 & 1) != 0;
        if (this.text != null && this.text.length() != 0 && !blink) {
            int rgb = this.color;
            if ((this.flags & 16384) != 0) {
                rgb = ConstantTables.levelColor(this.styles[4]);
            }
            if (!this.enabled) {
                rgb = COLOR_DISABLED;
            }
            int how = (this.flags & 32768) != 0 ? this.styles[5] : this.align;
            Vector lines = wrapRich(this.text, right - left);
            int lh = Localizer.font.getHeight();
            int ty = y + this.offsetY + (this.height - lines.size() * lh) / 2;
            for (int i = 0; i < lines.size(); i++, ty += lh) {
                String line = (String) lines.elementAt(i);
                int tx = left;
                if (how == 1) {
                    tx = left + (right - left - richWidth(line)) / 2;
                } else if (how == 2) {
                    tx = right - richWidth(line);
                }
                drawRich(g, line, tx, ty, rgb);
            }
        }
        g.setClip(cx, cy, cw, ch);
    }

    /** A small number at the bottom right corner x, y, drawn with a dark outline. */
    static void drawCount(Graphics g, int n, int x, int y) {
        String s = String.valueOf(n);
        int anchor = Graphics.BOTTOM | Graphics.RIGHT;
        g.setFont(Localizer.font);
        g.setColor(0);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, anchor);
    }

    /** A check mark over the top left corner of a square of that side. */
    static void drawCheck(Graphics g, int x, int y, int side) {
        g.setColor(0x00FF00);
        int s = side / 3;
        g.drawLine(x + 2, y + s, x + s, y + 2 * s - 2);
        g.drawLine(x + s, y + 2 * s - 2, x + 2 * s, y + 2);
    }

    /** Width of one line of markup text. */
    static int richWidth(String s) {
        return drawRich(null, s, 0, 0, 0);
    }

    /**
     * Draws one line of markup text with its top left at x, y in the colour rgb (a colour tag
     * changes it until "/p"); returns the width. With a null g it only measures.
     */
    static int drawRich(Graphics g, String s, int x, int y, int rgb) {
        if (s == null) {
            return 0;
        }
        Font font = Localizer.font;
        int len = s.length();
        int x0 = x;
        int i = 0;
        if (g != null) {
            g.setFont(font);
            g.setColor(rgb);
        }
        while (i < len) {
            int tag = tagLength(s, i);
            if (tag > 0) {
                char kind = s.charAt(i + 1);
                if (kind == 'c') {
                    if (g != null) {
                        g.setColor(Integer.parseInt(s.substring(i + 2, i + 8), 16));
                    }
                } else if (kind == 'p') {
                    if (g != null) {
                        g.setColor(rgb);
                    }
                } else {
                    ImageLoader set = ImageLoader.load(ICON_DIR, (short) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    if (g != null) {
                        set.drawFrame(g, Integer.parseInt(s.substring(i + 8, i + 10), 16), x, y, Graphics.TOP | Graphics.LEFT);
                    }
                    x += set.frameWidth;
                }
                i += tag;
                continue;
            }
            if (s.charAt(i) == '\n') {
                i++;
                continue;
            }
            int end = i + 1;
            while (end < len && s.charAt(end) != '/' && s.charAt(end) != '\n') {
                end++;
            }
            if (g != null) {
                g.drawSubstring(s, i, end - i, x, y, Graphics.TOP | Graphics.LEFT);
            }
            x += font.substringWidth(s, i, end - i);
            i = end;
        }
        return x - x0;
    }

    /** Length of the markup tag at i ("/cRRGGBB" 8, "/p" 2, "/iIIIIRRFF" 10), or 0 for text. */
    static int tagLength(String s, int i) {
        if (s.charAt(i) != '/' || i + 1 >= s.length()) {
            return 0;
        }
        char kind = s.charAt(i + 1);
        if (kind == 'p') {
            return 2;
        }
        int n = kind == 'c' ? 6 : kind == 'i' ? 8 : -1;
        if (n < 0 || i + 2 + n > s.length()) {
            return 0;
        }
        for (int k = i + 2; k < i + 2 + n; k++) {
            if (Character.digit(s.charAt(k), 16) < 0) {
                return 0;
            }
        }
        return n + 2;
    }

    /**
     * Splits markup text at its line breaks and wraps it to width pixels, at the last space of a
     * line when it has one, else between characters. A colour open at a break is opened again on
     * the next line. No wrapping when width <= 0.
     */
    static Vector wrapRich(String s, int width) {
        Vector lines = new Vector();
        if (s == null) {
            return lines;
        }
        Font font = Localizer.font;
        StringBuffer line = new StringBuffer();
        int lineWidth = 0;
        String open = null;
        int space = -1;
        int widthAtSpace = 0;
        String openAtSpace = null;
        int len = s.length();
        for (int i = 0; i < len; ) {
            char c = s.charAt(i);
            if (c == '\n') {
                lines.addElement(line.toString());
                line = new StringBuffer(open != null ? open : "");
                lineWidth = 0;
                space = -1;
                i++;
                continue;
            }
            int tag = tagLength(s, i);
            int w;
            String piece;
            if (tag > 0) {
                piece = s.substring(i, i + tag);
                char kind = s.charAt(i + 1);
                if (kind == 'c') {
                    open = piece;
                } else if (kind == 'p') {
                    open = null;
                }
                w = kind == 'i' ? drawRich(null, piece, 0, 0, 0) : 0;
                i += tag;
            } else {
                piece = String.valueOf(c);
                w = font.charWidth(c);
                i++;
            }
            if (width > 0 && w > 0 && lineWidth + w > width && lineWidth > 0) {
                if (c == ' ' && tag == 0) {
                    // the line ends right before the space that does not fit
                    lines.addElement(line.toString());
                    line = new StringBuffer(open != null ? open : "");
                    lineWidth = 0;
                    space = -1;
                    continue;
                }
                if (space > 0) {
                    String full = line.toString();
                    lines.addElement(full.substring(0, space - 1));
                    line = new StringBuffer(openAtSpace != null ? openAtSpace : "").append(full.substring(space));
                    lineWidth -= widthAtSpace;
                } else {
                    lines.addElement(line.toString());
                    line = new StringBuffer(open != null ? open : "");
                    lineWidth = 0;
                }
                space = -1;
            }
            line.append(piece);
            lineWidth += w;
            if (c == ' ' && tag == 0) {
                space = line.length();
                widthAtSpace = lineWidth;
                openAtSpace = open;
            }
        }
        lines.addElement(line.toString());
        return lines;
    }
}
