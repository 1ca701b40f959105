package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The base widget of the scene layouts that LayoutReader reads: a rectangle with a layout id, a
 * position relative to its container, state flags and a bound user object. A plain Tile is a frame:
 * it fills its background, draws its border and, when it has one, its text centred.
 * <p>
 * Positions: left/top are relative to the container's content origin (the container's corner moved by
 * the container's scroll offset), so getX()/getY() are screen coordinates and moving or scrolling a
 * container moves its whole subtree.
 * <p>
 * Flag bits: 256, 512, 1024 and 2048 mark a tile that takes the up, down, left and right keys
 * (ScreenPanel.handleKey finds it with Cache.findChild); a row list marked 1024|2048 is the
 * "marked row" of a menu. TextView pairs its decoration bits (1024, 4096, 8192, 16384, 32768)
 * with values through setStyle.
 */
public class Tile {
    /** The bits of the four direction keys. */
    static final int KEY_FLAGS = 256 | 512 | 1024 | 2048;
    static final int COLOR_DISABLED = 0x808080;

    /** Layout id; below 0 the tile is anonymous and ScreenPanel.addChild does not register it. */
    int id = -1;
    /** Second int of a row (the group ids of ListView.setItems). */
    int group;
    /** Position relative to the container's content origin. */
    int left;
    int top;
    int width;
    int height;
    /** Content shift inside the tile: the inner offset of a picture or text; a Cache's scroll offset (<= 0). */
    int offsetX;
    int offsetY;
    int flags;
    boolean visible = true;
    boolean enabled = true;
    /** On state: the toggle of a check label, an active list, an animated picture, a drawn layout root. */
    boolean active;
    boolean focus;
    Object data;
    Cache container;
    String text;
    /** Foreground colour (0xRRGGBB): text, gauge fill. */
    public int color = 0xFFFFFF;
    /** Fill and frame colours (0xRRGGBB), -1 for none. */
    int background = -1;
    int border = -1;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroup() {
        return this.group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public Object getData() {
        return this.data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Screen x of the left edge. */
    public int getX() {
        return this.container == null ? this.left : this.container.getX() + this.container.offsetX + this.left;
    }

    /** Screen y of the top edge. */
    public int getY() {
        return this.container == null ? this.top : this.container.getY() + this.container.offsetY + this.top;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /** Moves the tile (and so its subtree) to the screen position x, y. */
    public void setPosition(int x, int y) {
        this.left = x - originX();
        this.top = y - originY();
    }

    /** Sets the screen y of the top edge and the height. */
    public void setVerticalRange(int y, int h) {
        this.top = y - originY();
        if (this.height != h) {
            this.height = h;
            invalidate();
        }
    }

    /** Shifts the content (picture or text) inside the tile. */
    public void setInnerOffset(int dx, int dy) {
        this.offsetX = dx;
        this.offsetY = dy;
    }

    /** Scrolls the content down by offset pixels (offset >= 0; 0 is the top). */
    public void setOffset(int offset) {
        this.offsetY = -offset;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            invalidate();
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    /** A disabled tile is drawn dimmed, is skipped by focus moves and is not hit by taps. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setFocused(boolean focus) {
        this.focus = focus;
    }

    /**
     * The tile keys go to: it holds the focus, or its container's keys go to it (the first child
     * taking keys while none holds the focus) and the container is focused in turn.
     */
    public boolean isFocused() {
        if (this.focus) {
            return this.visible;
        }
        return this.container != null && this.container.focusedChild(KEY_FLAGS) == this
            && (this.container.container == null || this.container.isFocused());
    }

    public void setFlag(int mask, boolean on) {
        if (on) {
            this.flags |= mask;
        } else {
            this.flags &= ~mask;
        }
    }

    /** True when any bit of mask is set. */
    public boolean hasFlag(int mask) {
        return (this.flags & mask) != 0;
    }

    /** Replaces the whole flag word. */
    public void setFlag(int flags) {
        this.flags = flags;
    }

    /** The caption of a plain frame; TextView, CounterWidget and LabelWidget show it their way. */
    public void setText(String text) {
        this.text = text;
    }

    public Cache getOwner() {
        return this.container;
    }

    public boolean isAttached() {
        return this.container != null;
    }

    /**
     * A deep copy (children included) with the same id and no container: the rows of lists are
     * copies of row templates.
     */
    public Tile copy() {
        Tile t = blank();
        t.copyFrom(this);
        return t;
    }

    /** A new widget of this class; each subclass returns its own. */
    Tile blank() {
        return new Tile();
    }

    /** Copies the state of src into this new tile; subclasses add theirs after super. */
    void copyFrom(Tile src) {
        this.id = src.id;
        this.group = src.group;
        this.left = src.left;
        this.top = src.top;
        this.width = src.width;
        this.height = src.height;
        this.offsetX = src.offsetX;
        this.offsetY = src.offsetY;
        this.flags = src.flags;
        this.visible = src.visible;
        this.enabled = src.enabled;
        this.active = src.active;
        this.focus = src.focus;
        this.data = src.data;
        this.text = src.text;
        this.color = src.color;
        this.background = src.background;
        this.border = src.border;
    }

    /** Key codes that reach the focused tile: the direction keys, others are for subclasses. */
    public void onKey(int key) {
        switch (key) {
        case 50:
            moveUp();
            break;
        case 56:
            moveDown();
            break;
        case 52:
            moveLeft();
            break;
        case 54:
            moveRight();
            break;
        default:
            break;
        }
    }

    /** Moves the focus to the previous tile of the container that takes keys; lists move their selection. */
    public void moveUp() {
        if (this.container != null) {
            this.container.moveFocus(this, -1);
        }
    }

    public void moveDown() {
        if (this.container != null) {
            this.container.moveFocus(this, 1);
        }
    }

    public void moveLeft() {
        if (this.container != null) {
            this.container.moveFocus(this, -1);
        }
    }

    public void moveRight() {
        if (this.container != null) {
            this.container.moveFocus(this, 1);
        }
    }

    /** Draws the frame: background, border, and the caption centred. */
    public void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        int x = getX();
        int y = getY();
        paintFrame(g, x, y);
        if (this.text != null && this.text.length() != 0) {
            Font font = Localizer.font;
            int w = TextView.richWidth(this.text);
            TextView.drawRich(g, this.text, x + (this.width - w) / 2 + this.offsetX,
                    y + (this.height - font.getHeight()) / 2 + this.offsetY,
                    this.enabled ? this.color : COLOR_DISABLED);
        }
    }

    /** Background fill and border of the tile at x, y. */
    final void paintFrame(Graphics g, int x, int y) {
        if (this.background >= 0) {
            g.setColor(this.background);
            g.fillRect(x, y, this.width, this.height);
        }
        if (this.border >= 0) {
            g.setColor(this.border);
            g.drawRect(x, y, this.width - 1, this.height - 1);
        }
    }

    /** True when the screen point lies in the tile. */
    final boolean contains(int px, int py) {
        int x = getX();
        int y = getY();
        return px >= x && py >= y && px < x + this.width && py < y + this.height;
    }

    /** Asks every container up to the root to lay out again (at once unless one is in a batch). */
    final void invalidate() {
        Cache top = null;
        boolean batch = false;
        for (Tile t = this instanceof Cache ? this : this.container; t != null; t = t.container) {
            Cache c = (Cache) t;
            c.dirty = true;
            batch |= c.batch;
            top = c;
        }
        if (top != null && !batch) {
            top.relayout();
        }
    }

    private int originX() {
        return this.container == null ? 0 : this.container.getX() + this.container.offsetX;
    }

    private int originY() {
        return this.container == null ? 0 : this.container.getY() + this.container.offsetY;
    }
}
