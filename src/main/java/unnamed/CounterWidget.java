package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A box of rich text (ColorText markup and line breaks): the message of a dialog, a
 * description, a comment. The title is the first paragraph, drawn in the title colour, then the
 * text, wrapped to the width. The box is as high as its text, at most span pixels (0 = no limit)
 * unless a view height is set; taller text scrolls and pages. Its children (a "more" mark, a
 * close button) are drawn over the text.
 */
public class CounterWidget extends Cache {
    private static final int TITLE_COLOR = 0xFFCC00;
    private static final int MARGIN = 2;

    /** Whether the dialog row gets a close button; every type but 0 has one. */
    public boolean closable;
    /** Page shown, from 0, and number of pages of the text. */
    public int currentPage;
    public int pageCount = 1;
    private String title;
    /** Wrapped lines: the title's first, then the text's. */
    private Vector lines = new Vector();
    private int titleLines;
    private int span;
    private int viewHeight;
    private int type;
    /** Frames the box stays shown (0 = until closed), and frames shown so far. */
    private int duration;
    private int shown;

    Tile blank() {
        return new CounterWidget();
    }

    void copyFrom(Tile src) {
        super.copyFrom(src);
        CounterWidget c = (CounterWidget) src;
        this.closable = c.closable;
        this.title = c.title;
        this.span = c.span;
        this.viewHeight = c.viewHeight;
        this.type = c.type;
        this.duration = c.duration;
        layoutContent();
    }

    public void setText(String text) {
        this.text = text;
        layoutContent();
    }

    public void setTitle(String title) {
        this.title = title;
        layoutContent();
    }

    /** The dialog style. */
    public void setType(int type) {
        this.type = type;
        this.closable = type != 0;
    }

    /** Shows the box again after its title changed. */
    public void display() {
        this.shown = 0;
        setVisible(true);
        layoutContent();
    }

    /** Wraps the title and text to the width, then sets the height and the pages. */
    public void layoutContent() {
        int w = this.width - 2 * MARGIN;
        Cache.textWidth = w;
        this.lines = new Vector();
        this.titleLines = 0;
        if (this.title != null && this.title.length() != 0) {
            Vector t = TextView.wrapRich(this.title, w);
            for (int i = 0; i < t.size(); i++) {
                this.lines.addElement(t.elementAt(i));
            }
            this.titleLines = t.size();
        }
        if (this.text != null && this.text.length() != 0) {
            Vector t = TextView.wrapRich(this.text, w);
            for (int i = 0; i < t.size(); i++) {
                this.lines.addElement(t.elementAt(i));
            }
        }
        int textHeight = textHeight();
        int h = this.viewHeight > 0 ? this.viewHeight : textHeight;
        if (this.span > 0 && h > this.span) {
            h = this.span;
        }
        this.height = h;
        this.pageCount = h > 0 && textHeight > h ? (textHeight + h - 1) / h : 1;
        if (this.currentPage >= this.pageCount) {
            this.currentPage = this.pageCount - 1;
        }
        invalidate();
    }

    private int textHeight() {
        int n = this.lines.size();
        return n == 0 ? 0 : n * Localizer.font.getHeight() + 2 * MARGIN;
    }

    void measure() {
        super.measure();
        this.contentHeight = Math.max(this.contentHeight, textHeight());
        this.contentWidth = Math.max(this.contentWidth, this.width);
    }

    /** Maximum height of the text area (0 = no limit). */
    public int getSpan() {
        return this.span;
    }

    public void setSpan(int span) {
        this.span = span;
        layoutContent();
    }

    /** The height the box takes (0 = as high as its text). */
    public void setViewHeight(int height) {
        this.viewHeight = height;
        layoutContent();
    }

    /** Frames after which the box hides itself. */
    public void setDuration(int frames) {
        this.duration = frames;
        this.shown = 0;
    }

    public void nextPage() {
        if (this.currentPage < this.pageCount - 1) {
            this.currentPage++;
            scrollTo(0, -this.currentPage * this.height);
        }
    }

    public void prevPage() {
        if (this.currentPage > 0) {
            this.currentPage--;
            scrollTo(0, -this.currentPage * this.height);
        }
    }

    public void paint(Graphics g) {
        if (this.visible && this.duration > 0 && ++this.shown > this.duration) {
            setVisible(false);
        }
        super.paint(g);
    }

    void paintContent(Graphics g, int x, int y) {
        int lh = Localizer.font.getHeight();
        int ty = y + this.offsetY + MARGIN;
        for (int i = 0; i < this.lines.size(); i++, ty += lh) {
            if (ty + lh < y || ty > y + this.height) {
                continue;
            }
            int rgb = i < this.titleLines ? TITLE_COLOR : this.color;
            TextView.drawRich(g, (String) this.lines.elementAt(i), x + MARGIN, ty, this.enabled ? rgb : COLOR_DISABLED);
        }
    }
}
