package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A container: the root of every scene layout, the rows of lists, scroll areas. It holds child
 * tiles (drawn in order, clipped to the container and moved by its scroll offset) and layers
 * drawn above them (Marker focus frames and AudioUtil popups; layer 0 is the first added).
 * <p>
 * Children are placed by the flow of the container: absolute (the positions of the layout
 * file), vertical (stacked top to bottom) or horizontal (left to right), gap pixels apart.
 * Adding, removing or hiding a child lays the tree out again at once, unless a container on the
 * way up is between beginUpdate() and relayout().
 */
public class Cache extends Tile {
    static final int FLOW_ABSOLUTE = 0;
    static final int FLOW_VERTICAL = 1;
    static final int FLOW_HORIZONTAL = 2;

    /** Width of the standard description text, for callers that wrap text before showing it (0 = no wrapping). */
    public static int textWidth;

    public Vector children = new Vector();
    /** Marker and AudioUtil layers. */
    Vector layers;
    /** The bar that scrolls this container, set by LayoutReader; null when the scene gives none. */
    ScrollBar scrollBar;
    int flow;
    int gap;
    /** Mode bits from the scene: 1 = modal layout shading the screens below, 3 = opaque (set when a screen is deactivated). */
    int mode;
    boolean batch;
    boolean dirty;
    /** Extent of the visible children, from the content origin. */
    int contentWidth;
    int contentHeight;
    /** A tile scrolled together with this container (bindTo). */
    Tile linked;

    Tile blank() {
        return new Cache();
    }

    void copyFrom(Tile src) {
        super.copyFrom(src);
        Cache c = (Cache) src;
        this.flow = c.flow;
        this.gap = c.gap;
        this.mode = c.mode;
        this.contentWidth = c.contentWidth;
        this.contentHeight = c.contentHeight;
        for (int i = 0; i < c.children.size(); i++) {
            Tile child = ((Tile) c.children.elementAt(i)).copy();
            child.container = this;
            this.children.addElement(child);
        }
        // a bar copied with its target scrolls the copy of that target
        for (int i = 0; i < this.children.size(); i++) {
            Object child = this.children.elementAt(i);
            if (child instanceof ScrollBar) {
                int t = c.children.indexOf(((ScrollBar) child).target);
                if (t >= 0) {
                    Cache target = (Cache) this.children.elementAt(t);
                    ((ScrollBar) child).target = target;
                    target.scrollBar = (ScrollBar) child;
                }
            }
        }
    }

    /**
     * Appends a child (taking it from its former container) and lays out again. A child this
     * container already holds is shown again at the end (a tab the screen hid and adds back,
     * ScreenPanel.refreshTab).
     */
    public void addChild(Tile child) {
        insertChild(child, this.children.size());
    }

    public void insertChild(Tile child, int index) {
        if (child == null) {
            return;
        }
        // a child hidden here (setChildVisible) and added back is shown again: the tab screens
        // hide all their views, then add the chosen one
        if (child.container == this) {
            child.visible = true;
        }
        if (child.container != null) {
            child.container.children.removeElement(child);
        }
        if (index < 0 || index > this.children.size()) {
            index = this.children.size();
        }
        this.children.insertElementAt(child, index);
        child.container = this;
        invalidate();
    }

    /** Removes a child; dispose also drops the child's bound object. */
    public void removeChild(Tile child, boolean dispose) {
        if (child == null || !this.children.removeElement(child)) {
            return;
        }
        child.container = null;
        if (dispose) {
            child.data = null;
        }
        invalidate();
    }

    public void removeAll() {
        for (int i = 0; i < this.children.size(); i++) {
            ((Tile) this.children.elementAt(i)).container = null;
        }
        this.children.removeAllElements();
        this.offsetX = 0;
        this.offsetY = 0;
        invalidate();
    }

    public int size() {
        return this.children.size();
    }

    public Tile getChildAt(int index) {
        if (index < 0 || index >= this.children.size()) {
            return null;
        }
        return (Tile) this.children.elementAt(index);
    }

    /** Depth-first search of the subtree for the tile with that id, or null. */
    public Tile findChild(int id) {
        for (int i = 0; i < this.children.size(); i++) {
            Tile t = (Tile) this.children.elementAt(i);
            if (t.id == id) {
                return t;
            }
            if (t instanceof Cache && (t = ((Cache) t).findChild(id)) != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Follows the focus down from this container: at each level the focused visible and enabled
     * child (in a list, the selected row when it is a container), or else the first one taking
     * the keys of mask. Returns the deepest tile on that path carrying a bit of mask; with mask 0,
     * the deepest tile on the path when deep, else the first.
     */
    public Tile findChild(boolean deep, int mask) {
        Tile found = null;
        Cache level = this;
        while (level != null) {
            Tile next = level.focusedChild(mask);
            if (next == null) {
                break;
            }
            if (mask == 0) {
                found = next;
                if (!deep) {
                    return found;
                }
            } else if ((next.flags & mask) != 0) {
                found = next;
            }
            level = next instanceof Cache ? (Cache) next : null;
        }
        return found;
    }

    /**
     * The child the focus goes through, or null. A focused child keeps the keys while it is
     * disabled: the options of a dialog greyed beside its rewards (scene 46) are still picked.
     */
    Tile focusedChild(int mask) {
        Tile keyed = null;
        for (int i = 0; i < this.children.size(); i++) {
            Tile t = (Tile) this.children.elementAt(i);
            if (t.visible && t.focus) {
                return t;
            }
            if (!t.visible || !t.enabled) {
                continue;
            }
            if (keyed == null && mask != 0 && (t.flags & mask) != 0) {
                keyed = t;
            }
        }
        return keyed;
    }

    /** Moves the focus from one child to the next (step 1) or previous (step -1) child taking keys. */
    void moveFocus(Tile from, int step) {
        int i = this.children.indexOf(from);
        if (i < 0) {
            return;
        }
        for (i += step; i >= 0 && i < this.children.size(); i += step) {
            Tile t = (Tile) this.children.elementAt(i);
            if (t.visible && t.enabled && (t.flags & KEY_FLAGS) != 0) {
                from.setFocused(false);
                t.setFocused(true);
                return;
            }
        }
        if (this.container != null) {
            this.container.moveFocus(this, step);
        }
    }

    public Tile last() {
        return getChildAt(this.children.size() - 1);
    }

    /** Index of the direct child with that id, or -1. */
    public int indexOf(int id) {
        for (int i = 0; i < this.children.size(); i++) {
            if (((Tile) this.children.elementAt(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hiding detaches the child from its container (it stays registered by id); showing attaches a
     * detached child here. Pages hide all their parts, then add back (addChild) the shown ones.
     */
    public void setChildVisible(Tile child, boolean visible) {
        if (child == null) {
            return;
        }
        if (!visible) {
            if (child.container != null) {
                child.container.removeChild(child, false);
            }
            return;
        }
        if (child.container == null) {
            addChild(child);
        }
        child.setVisible(true);
    }

    /** Gives or takes the focus of a child. */
    public void setSelected(Tile child, boolean selected) {
        if (child != null) {
            child.setFocused(selected);
        }
    }

    /** Moves the focus to this child, away from every other child. */
    public void select(Tile child) {
        for (int i = 0; i < this.children.size(); i++) {
            Tile t = (Tile) this.children.elementAt(i);
            t.setFocused(t == child);
        }
    }

    public void addLayer(Object layer) {
        if (layer == null) {
            return;
        }
        if (this.layers == null) {
            this.layers = new Vector();
        }
        this.layers.addElement(layer);
    }

    public Object getLayer(int index) {
        if (this.layers == null || index < 0 || index >= this.layers.size()) {
            return null;
        }
        return this.layers.elementAt(index);
    }

    public ScrollBar getScrollBar() {
        return this.scrollBar;
    }

    /** Whether drags and scroll calls move the content. */
    boolean canScroll() {
        return true;
    }

    public void scrollBy(int dx, int dy) {
        scrollTo(this.offsetX + dx, this.offsetY + dy);
    }

    /** Sets the content offset (<= 0), kept within the content. */
    public void scrollTo(int x, int y) {
        if (!canScroll()) {
            return;
        }
        int dx = this.offsetX;
        int dy = this.offsetY;
        this.offsetX = clamp(x, this.contentWidth - this.width);
        this.offsetY = clamp(y, this.contentHeight - this.height);
        if (this.linked != null) {
            this.linked.offsetX += this.offsetX - dx;
            this.linked.offsetY += this.offsetY - dy;
        }
    }

    public void setOffset(int offset) {
        scrollTo(this.offsetX, -offset);
    }

    private static int clamp(int offset, int range) {
        if (range <= 0 || offset > 0) {
            return 0;
        }
        return offset < -range ? -range : offset;
    }

    public void scrollTo(int index) {
        scrollTo(getChildAt(index));
    }

    /** Scrolls the least distance that shows the whole child. */
    public void scrollTo(Tile child) {
        if (child == null || child.container != this) {
            return;
        }
        int x = this.offsetX;
        int y = this.offsetY;
        if (child.top + y < 0) {
            y = -child.top;
        } else if (child.top + child.height + y > this.height) {
            y = this.height - child.top - child.height;
        }
        if (child.left + x < 0) {
            x = -child.left;
        } else if (child.left + child.width + x > this.width) {
            x = this.width - child.left - child.width;
        }
        scrollTo(x, y);
    }

    /** How far the content can scroll down (>= 0). */
    public int getMaxScroll() {
        int range = this.contentHeight - this.height;
        return range > 0 ? range : 0;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public void pageUp() {
        scrollBy(0, this.height);
    }

    public void pageDown() {
        scrollBy(0, -this.height);
    }

    /** Places the children again (ending a beginUpdate batch) and keeps the scroll within the content. */
    public void relayout() {
        this.batch = false;
        for (int i = 0; i < this.children.size(); i++) {
            Object t = this.children.elementAt(i);
            if (t instanceof Cache && ((Cache) t).dirty) {
                ((Cache) t).relayout();
            }
        }
        arrange();
        measure();
        this.dirty = false;
        this.offsetX = clamp(this.offsetX, this.contentWidth - this.width);
        this.offsetY = clamp(this.offsetY, this.contentHeight - this.height);
    }

    /** Positions the children by the flow; subclasses place their own way. */
    void arrange() {
        if (this.flow == FLOW_ABSOLUTE) {
            return;
        }
        int pos = 0;
        for (int i = 0; i < this.children.size(); i++) {
            Tile t = (Tile) this.children.elementAt(i);
            if (!t.visible || t instanceof ScrollBar) {
                continue;
            }
            if (this.flow == FLOW_VERTICAL) {
                t.top = pos;
                pos += t.height + this.gap;
            } else {
                t.left = pos;
                pos += t.width + this.gap;
            }
        }
    }

    /** Computes the content extent from the visible children. */
    void measure() {
        int w = 0;
        int h = 0;
        for (int i = 0; i < this.children.size(); i++) {
            Tile t = (Tile) this.children.elementAt(i);
            if (!t.visible || t instanceof ScrollBar) {
                continue;
            }
            w = Math.max(w, t.left + t.width);
            h = Math.max(h, t.top + t.height);
        }
        this.contentWidth = w;
        this.contentHeight = h;
    }

    public void beginUpdate() {
        this.batch = true;
    }

    public boolean needsLayout() {
        return this.dirty;
    }

    /** Lays out the whole subtree, measuring every container. */
    public void prepare() {
        this.dirty = true;
        for (int i = 0; i < this.children.size(); i++) {
            Object t = this.children.elementAt(i);
            if (t instanceof Cache) {
                ((Cache) t).prepare();
            }
        }
        relayout();
    }

    /** Shrinks or grows to the content, keeping the left and top margin of the children on the other side too. */
    public void pack() {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        for (int i = 0; i < this.children.size(); i++) {
            Tile t = (Tile) this.children.elementAt(i);
            if (t.visible) {
                minX = Math.min(minX, t.left);
                minY = Math.min(minY, t.top);
            }
        }
        if (minX == Integer.MAX_VALUE) {
            return;
        }
        this.width = this.contentWidth + Math.max(minX, 0);
        this.height = this.contentHeight + Math.max(minY, 0);
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /** Puts a child right after its previous visible sibling: below it, or to its right when horizontal. */
    public void place(Tile child, boolean horizontal) {
        int i = this.children.indexOf(child);
        if (i < 0) {
            return;
        }
        Tile prev = null;
        while (--i >= 0 && !(prev = (Tile) this.children.elementAt(i)).visible) {
            prev = null;
        }
        if (horizontal) {
            child.left = prev == null ? 0 : prev.left + prev.width + this.gap;
        } else {
            child.top = prev == null ? 0 : prev.top + prev.height + this.gap;
        }
        measure();
    }

    /** Aligns a child in the width of this container: 0 left, 1 centre, 2 right. */
    public void align(Tile child, int how) {
        if (child == null || child.container != this) {
            return;
        }
        if (how == 1) {
            child.left = (this.width - child.width) / 2;
        } else if (how == 2) {
            child.left = this.width - child.width;
        } else {
            child.left = 0;
        }
        measure();
    }

    /**
     * The deepest visible and enabled tile under the screen point, or null. A container counts
     * as hit by itself only when it scrolls, takes keys or is a row of a list; other containers
     * are transparent.
     */
    public Tile tileAt(int x, int y) {
        if (!this.visible || !this.enabled || !contains(x, y)) {
            return null;
        }
        for (int i = this.children.size() - 1; i >= 0; i--) {
            Tile t = (Tile) this.children.elementAt(i);
            Tile hit;
            if (t instanceof Cache) {
                hit = ((Cache) t).tileAt(x, y);
            } else {
                hit = t.visible && t.enabled && t.contains(x, y) ? t : null;
            }
            if (hit != null) {
                return hit;
            }
        }
        if (getMaxScroll() > 0 || this instanceof ListView || (this.flags & KEY_FLAGS) != 0
                || this.container instanceof ListView) {
            return this;
        }
        return null;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    /** Makes another tile scroll with this container; both also makes this one the other's scroll target. */
    public void bindTo(Tile other, boolean both) {
        this.linked = other;
        if (both && other instanceof Cache) {
            ((Cache) other).linked = this;
        }
    }

    /** Draws the frame, the content, the children clipped to the container, then the layers. */
    public void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        if (this.dirty && !this.batch) {
            relayout();
        }
        int x = getX();
        int y = getY();
        paintFrame(g, x, y);
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        if (this.width > 0 && this.height > 0) {
            g.clipRect(x, y, this.width, this.height);
        }
        paintContent(g, x, y);
        for (int i = 0; i < this.children.size(); i++) {
            Tile t = (Tile) this.children.elementAt(i);
            if (t.visible) {
                t.paint(g);
            }
        }
        g.setClip(cx, cy, cw, ch);
        if (this.layers != null) {
            for (int i = 0; i < this.layers.size(); i++) {
                Object layer = this.layers.elementAt(i);
                if (layer instanceof Marker) {
                    ((Marker) layer).paint(g);
                } else if (layer instanceof AudioUtil) {
                    ((AudioUtil) layer).paint(g);
                }
            }
        }
    }

    /** What a container draws under its children (a list's selection bar, a text box's text). */
    void paintContent(Graphics g, int x, int y) {
        if (this.text != null && this.text.length() != 0) {
            TextView.drawRich(g, this.text, x + this.offsetX + 2, y + this.offsetY + 2,
                    this.enabled ? this.color : COLOR_DISABLED);
        }
    }
}
