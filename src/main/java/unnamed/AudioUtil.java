package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A popup layer of a Cache (despite its name it has nothing to do with sound): style 1 is a
 * hint bubble pointing at a screen point, style 2 a description box shown beside a tile (on the
 * right half of the screen for a tile in the first half of its list, else on the left), with an
 * optional picture on one side. Text is ColorText markup.
 */
public class AudioUtil {
    /** Box width meaning two thirds of the screen width, resolved when shown. */
    public static final int STYLE_DEFAULT = -1;
    private static final int STYLE_HINT = 1;
    private static final int MARGIN = 4;
    private static final int ARROW = 5;
    private static final int CLOSE_FRAMES = 4;
    private static final int BOX_COLOR = 0x202040;
    private static final int FRAME_COLOR = 0xE0E0E0;
    private static final int TEXT_COLOR = 0xFFFFFF;

    private final int style;
    /** Box width, or STYLE_DEFAULT. */
    private final int boxWidth;
    private final boolean framed;
    /** Wrapped text lines; null when hidden. */
    private Vector lines;
    private boolean shown;
    /** Hint: the point and the side of the bubble (2 below the point, else above). */
    private int pointX;
    private int pointY;
    private int side;
    /** Box: the tile it describes, and whether the box goes on the right. */
    private Tile anchor;
    private boolean right;
    private int contentHeight;
    /** Frames to stay shown (0 = until hidden), frames shown, frames left of closing. */
    private int duration;
    private int age;
    private int closing;
    /** Picture metrics: 0 height, 1 width (the text is indented by it). */
    private final int[] metrics = new int[2];
    private Object icon;
    /** Side of the picture: 0 left, 1 right. */
    private int iconSide;
    private IconRef avatar;

    public AudioUtil(int style) {
        this(STYLE_DEFAULT, style, true);
    }

    public AudioUtil(int width, int style, boolean framed) {
        this.boxWidth = width;
        this.style = style;
        this.framed = framed;
    }

    /** A hint bubble at the screen point x, y: below it when side is 2, else above it. */
    public void show(String text, int x, int y, int side) {
        this.pointX = x;
        this.pointY = y;
        this.side = side;
        this.anchor = null;
        open(text, resolvedWidth() - 2 * MARGIN);
    }

    /**
     * A box beside the anchor: on the right when first (the anchor is in the first half of its
     * list), else on the left. placement 2 puts it level with the anchor, others above or below.
     */
    public void show(String text, Tile anchor, boolean first, int placement) {
        this.anchor = anchor;
        this.right = first;
        this.side = placement;
        open(text, getTextWidth(MARGIN));
    }

    private void open(String text, int width) {
        this.avatar = null;
        if (text == null || text.length() == 0) {
            hide();
            return;
        }
        this.lines = TextView.wrapRich(text, width);
        this.shown = true;
        this.age = 0;
        this.closing = 0;
    }

    /** A framed picture with its bottom centre at the screen point x, y. */
    public void showAvatar(int x, int y, IconRef avatar) {
        this.avatar = avatar;
        this.pointX = x;
        this.pointY = y;
        this.anchor = null;
        this.lines = null;
        this.shown = avatar != null;
        this.age = 0;
        this.closing = 0;
    }

    public void hide() {
        this.shown = false;
        this.closing = 0;
    }

    /** Closes a shown popup with a short animation, or shows a hidden one again. */
    public void play() {
        if (this.shown) {
            this.closing = CLOSE_FRAMES;
        } else if (this.lines != null || this.avatar != null) {
            this.shown = true;
            this.age = 0;
        }
    }

    /** Width left for text inside the box with margin on both sides and the picture. */
    public int getTextWidth(int margin) {
        return resolvedWidth() - 2 * margin - this.metrics[1];
    }

    /** Height of text in a box of the default width. */
    public static int measureHeight(String text) {
        if (text == null) {
            return 0;
        }
        return TextView.wrapRich(text, defaultWidth() - 2 * MARGIN).size() * Localizer.font.getHeight();
    }

    /** The text height the box keeps room for. */
    public void setContentHeight(int height) {
        this.contentHeight = height;
    }

    public void setDuration(int frames) {
        this.duration = frames;
        this.age = 0;
    }

    /** Picture metrics: kind 0 height, 1 width. */
    public void setMetric(int kind, int value) {
        if (kind >= 0 && kind < this.metrics.length) {
            this.metrics[kind] = value;
        }
    }

    /** A picture (Image or IconRef) on side 0 (left) or 1 (right) of the box. */
    public void setIcon(Object img, int side) {
        this.icon = img;
        this.iconSide = side;
    }

    /** Text lines prepared by toCursor. */
    public void setTarget(Object prepared) {
        if (prepared instanceof Vector) {
            this.lines = (Vector) prepared;
        }
    }

    /** The text wrapped for a box of the default width. */
    public static Object toCursor(String text) {
        return TextView.wrapRich(text, defaultWidth() - 2 * MARGIN);
    }

    /** Hides the popups of a layout; the screen shows new ones for the new selection. */
    public static void apply(Cache layout) {
        for (int i = 0; layout != null && layout.getLayer(i) != null; i++) {
            Object layer = layout.getLayer(i);
            if (layer instanceof AudioUtil) {
                ((AudioUtil) layer).hide();
            }
        }
    }

    private static int defaultWidth() {
        return MainCanvas.screenWidth / 3 << 1;
    }

    private int resolvedWidth() {
        return this.boxWidth == STYLE_DEFAULT ? defaultWidth() : this.boxWidth;
    }

    void paint(Graphics g) {
        if (!this.shown) {
            return;
        }
        if (this.duration > 0 && ++this.age > this.duration) {
            this.shown = false;
            return;
        }
        int lh = Localizer.font.getHeight();
        int textHeight = this.lines == null ? 0 : this.lines.size() * lh;
        int w;
        int h;
        int x;
        int y;
        if (this.avatar != null) {
            w = 2 * lh + 2 * MARGIN;
            h = w;
            x = this.pointX - w / 2;
            y = this.pointY - h;
        } else if (this.style == STYLE_HINT || this.anchor == null) {
            w = 0;
            for (int i = 0; i < this.lines.size(); i++) {
                w = Math.max(w, TextView.richWidth((String) this.lines.elementAt(i)));
            }
            w += 2 * MARGIN;
            h = textHeight + 2 * MARGIN;
            x = this.pointX - w / 2;
            y = this.side == 2 ? this.pointY + ARROW : this.pointY - h - ARROW;
        } else {
            w = resolvedWidth();
            h = Math.max(Math.max(this.contentHeight, textHeight), this.metrics[0]) + 2 * MARGIN;
            x = this.right ? MainCanvas.screenWidth - w - MARGIN : MARGIN;
            y = this.side == 2 ? this.anchor.getY()
                    : this.right ? this.anchor.getY() + this.anchor.height : this.anchor.getY() - h;
        }
        x = Math.max(0, Math.min(x, MainCanvas.screenWidth - w));
        y = Math.max(0, Math.min(y, MainCanvas.screenHeight - h));
        if (this.closing > 0) {
            h = h * this.closing / (CLOSE_FRAMES + 1);
            if (--this.closing == 0) {
                this.shown = false;
            }
        }
        g.setColor(BOX_COLOR);
        g.fillRect(x, y, w, h);
        if (this.framed) {
            g.setColor(FRAME_COLOR);
            g.drawRect(x, y, w - 1, h - 1);
        }
        if (this.style == STYLE_HINT && this.anchor == null && this.avatar == null) {
            // the arrow points at the hinted point
            int tip = this.side == 2 ? y - ARROW : y + h + ARROW;
            int base = this.side == 2 ? y : y + h - 1;
            g.setColor(BOX_COLOR);
            g.fillTriangle(this.pointX - ARROW, base, this.pointX + ARROW, base, this.pointX, tip);
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(x, y, w, h);
        if (this.avatar != null) {
            this.avatar.draw(g, x + w / 2, y + h - MARGIN);
        }
        int tx = x + MARGIN;
        if (this.icon != null) {
            int ix = this.iconSide == 0 ? x + MARGIN : x + w - MARGIN - this.metrics[1];
            if (this.icon instanceof Image) {
                g.drawImage((Image) this.icon, ix, y + MARGIN, Graphics.TOP | Graphics.LEFT);
            } else if (this.icon instanceof IconRef) {
                ((IconRef) this.icon).draw(g, ix + this.metrics[1] / 2, y + MARGIN + this.metrics[0]);
            }
            if (this.iconSide == 0) {
                tx += this.metrics[1];
            }
        }
        for (int i = 0; this.lines != null && i < this.lines.size(); i++) {
            TextView.drawRich(g, (String) this.lines.elementAt(i), tx, y + MARGIN + i * lh, TEXT_COLOR);
        }
        g.setClip(cx, cy, cw, ch);
    }
}
