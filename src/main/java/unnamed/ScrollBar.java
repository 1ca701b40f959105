package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The vertical bar of a scrolling container (its target, a sibling set by LayoutReader): a
 * track as high as the bar and a thumb whose size and place show the visible part of the
 * target's content. Nothing is drawn while the content fits.
 */
public class ScrollBar extends Tile {
    private static final int TRACK_COLOR = 0x404040;
    private static final int THUMB_COLOR = 0xC0C0C0;
    private static final int MIN_THUMB = 8;

    Cache target;

    Tile blank() {
        return new ScrollBar();
    }

    void copyFrom(Tile src) {
        super.copyFrom(src);
        this.target = ((ScrollBar) src).target;
    }

    public Cache getTarget() {
        return this.target;
    }

    /** How far the target is scrolled down (>= 0). */
    public int getOffset() {
        return this.target == null ? 0 : -this.target.offsetY;
    }

    /** Scrolls the target down to offset. */
    public void setPosition(int offset) {
        if (this.target != null) {
            this.target.scrollTo(this.target.offsetX, -offset);
        }
    }

    /** How far the target can scroll. */
    public int getRange() {
        return this.target == null ? 0 : this.target.getMaxScroll();
    }

    /** True when the screen point lies above the thumb. */
    public boolean isBefore(int x, int y) {
        return y < getY() + thumbTop();
    }

    private int thumbSize() {
        int range = getRange();
        int view = this.target.height;
        return Math.max(MIN_THUMB, (int) ((long) this.height * view / (view + range)));
    }

    /** Top of the thumb, from the top of the bar. */
    private int thumbTop() {
        int range = getRange();
        if (range <= 0) {
            return 0;
        }
        return (int) ((long) (this.height - thumbSize()) * getOffset() / range);
    }

    public void paint(Graphics g) {
        if (!this.visible || getRange() <= 0) {
            return;
        }
        int x = getX();
        int y = getY();
        g.setColor(this.background >= 0 ? this.background : TRACK_COLOR);
        g.fillRect(x, y, this.width, this.height);
        g.setColor(this.border >= 0 ? this.border : THUMB_COLOR);
        g.fillRect(x, y + thumbTop(), this.width, thumbSize());
    }
}
