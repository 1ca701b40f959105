package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of selectable rows: menus, tabs, grids of slots. Rows are laid out by layoutType[0]:
 * 0 vertical, 1 horizontal (tabs), 2 grid of layoutType[1] columns (0 = as many as fit); the
 * selected row is drawn on a bar and the direction keys move the selection along the layout.
 * Rows are usually copies of a row template (setItems, setTabs).
 */
public class ListView extends Cache {
    static final int KIND_VERTICAL = 0;
    static final int KIND_HORIZONTAL = 1;
    static final int KIND_GRID = 2;
    private static final int SELECTION_COLOR = 0x2850A0;

    /** The selected row, null when none. */
    public Tile selectedItem;
    public int selectedIndex = -1;
    /** The row selected first, from the scene. */
    public int defaultIndex;
    /** The list's layout from the scene: kind, columns, default index, looping (1), row template id (-1 none). */
    public int[] layoutType = { KIND_VERTICAL, 0, 0, 0, -1 };
    boolean looping;
    boolean selectable = true;
    boolean checkable;
    boolean scrollable = true;
    Tile rowTemplate;
    /** The screen or handler the list belongs to. */
    Object listener;
    /** Explicit screen positions {x, y} of the rows, or null. */
    private int[][] itemPositions;
    /** Columns of the last grid layout. */
    private int columns = 1;

    Tile blank() {
        return new ListView();
    }

    void copyFrom(Tile src) {
        super.copyFrom(src);
        ListView l = (ListView) src;
        this.selectedIndex = l.selectedIndex;
        this.selectedItem = getChildAt(l.selectedIndex);
        this.defaultIndex = l.defaultIndex;
        this.layoutType = new int[l.layoutType.length];
        System.arraycopy(l.layoutType, 0, this.layoutType, 0, l.layoutType.length);
        this.looping = l.looping;
        this.selectable = l.selectable;
        this.checkable = l.checkable;
        this.scrollable = l.scrollable;
        this.rowTemplate = l.rowTemplate;
        this.listener = l.listener;
        this.columns = l.columns;
    }

    /** Selects the row at index (clamped, or wrapped when looping) and scrolls it into view; below 0 selects none. */
    public void select(int index) {
        int n = size();
        if (index < 0 || n == 0) {
            this.selectedIndex = -1;
            this.selectedItem = null;
            markRows();
            return;
        }
        if (index >= n) {
            index = this.looping ? index % n : n - 1;
        }
        this.selectedIndex = index;
        this.selectedItem = getChildAt(index);
        markRows();
        scrollTo(this.selectedItem);
    }

    /** Selects that row; null selects none. */
    public void select(Tile row) {
        if (row == null) {
            select(-1);
            return;
        }
        int index = this.children.indexOf(row);
        if (index >= 0) {
            select(index);
        }
    }

    /** Selects the row whose id is id. */
    public void selectId(int id) {
        select(indexOf(id));
    }

    /**
     * A row is selected and the list shows it: of two lists that take turns (the tabs and a page,
     * two slot lists), the one set invisible keeps its row but is not the one being moved in.
     */
    public boolean hasSelection() {
        return this.selectedItem != null && this.visible;
    }

    /** No row selected and the scroll back at the top. */
    public void resetSelection() {
        this.selectedIndex = -1;
        this.selectedItem = null;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /** A checkable list shows its selected row checked (active) and the others not. */
    private void markRows() {
        if (!this.checkable) {
            return;
        }
        for (int i = 0; i < this.children.size(); i++) {
            Tile t = (Tile) this.children.elementAt(i);
            t.setActive(t == this.selectedItem);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** An unselectable list draws no selection and its keys scroll it. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        markRows();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    boolean canScroll() {
        return this.scrollable;
    }

    public void setRowTemplate(Tile template) {
        this.rowTemplate = template;
    }

    /** Rows copied from template with the labels, then selects selected (-1 = none). */
    public void setItems(Tile template, String[] labels, int selected) {
        fill(template, labels, null, labels == null ? 0 : labels.length, null, 0);
        select(selected);
    }

    /** Rows with the labels, id ids[i] (i when ids is null) and group groups[i]; width > 0 sets the width of the list and its rows. */
    public void setItems(Tile template, String[] labels, int[] ids, int[] groups, int width) {
        fill(template, labels, ids, labels == null ? 0 : labels.length, groups, width);
    }

    /** count rows with ids 0..count-1. */
    public void setItems(Tile template, String[] labels, int count, int[] groups, int width) {
        fill(template, labels, null, count, groups, width);
    }

    /** The rows become copies of the children of source. */
    public void setItems(Cache source) {
        beginUpdate();
        removeAll();
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                addChild(source.getChildAt(i).copy());
            }
        }
        endFill();
    }

    /**
     * Rows from the current template with the labels, each bound to the element of data at its
     * index, a number (Integer) also its id (selectId); selected -1 keeps the selected index.
     */
    public void setItems(String[] labels, Vector data, int selected) {
        Tile template = currentTemplate();
        if (template == null) {
            return;
        }
        int keep = selected >= 0 ? selected : this.selectedIndex;
        int[] ids = new int[data == null ? 0 : data.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = data.elementAt(i) instanceof Integer ? ((Integer) data.elementAt(i)).intValue() : i;
        }
        fill(template, labels, ids, labels == null ? 0 : labels.length, null, 0);
        setRowData(data);
        select(keep);
    }

    /** Tabs from the current template; selected -1 keeps the selected index (the first tab when none is). */
    public void setTabs(String[] labels, int[] ids, int selected) {
        Tile template = currentTemplate();
        if (template == null) {
            return;
        }
        int keep = selected >= 0 ? selected : Math.max(0, this.selectedIndex);
        fill(template, labels, ids, labels == null ? 0 : labels.length, null, 0);
        select(keep);
    }

    /** The row template, else the first row. */
    private Tile currentTemplate() {
        return this.rowTemplate != null ? this.rowTemplate : getChildAt(0);
    }

    private void fill(Tile template, String[] labels, int[] ids, int count, int[] groups, int width) {
        beginUpdate();
        removeAll();
        if (width > 0) {
            this.width = width;
        }
        for (int i = 0; template != null && i < count; i++) {
            Tile row = template.copy();
            row.visible = true;
            if (labels != null && i < labels.length) {
                row.setText(labels[i]);
            }
            if (width > 0) {
                row.width = width - row.left;
            }
            row.id = ids != null && i < ids.length ? ids[i] : i;
            if (groups != null && i < groups.length) {
                row.group = groups[i];
            }
            addChild(row);
        }
        endFill();
    }

    private void endFill() {
        this.batch = false;
        invalidate();
    }

    /** The list's own data becomes values, one a row: the option ids a menu reads back (getData). */
    public void setValues(Vector values) {
        setData(values);
    }

    /** The data of row i becomes element i. */
    public void setRowData(Vector values) {
        if (values == null) {
            return;
        }
        for (int i = 0; i < size() && i < values.size(); i++) {
            getChildAt(i).setData(values.elementAt(i));
        }
    }

    /** Explicit screen positions {x, y} of the rows. */
    public void setItemPositions(int[][] positions) {
        this.itemPositions = positions;
        invalidate();
    }

    /** This list when it is laid out as a grid, else null. */
    public ListView getGrid() {
        return this.layoutType[0] == KIND_GRID ? this : null;
    }

    public int getColumns() {
        return this.columns;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void setSpan(int span) {
        if (this.height != span) {
            this.height = span;
            invalidate();
        }
    }

    public int getSpan() {
        return this.height;
    }

    public void insertChild(Tile child, int index) {
        super.insertChild(child, index);
        if (this.selectedItem != null) {
            this.selectedIndex = this.children.indexOf(this.selectedItem);
        }
    }

    public void removeChild(Tile child, boolean dispose) {
        super.removeChild(child, dispose);
        if (child != null && child == this.selectedItem) {
            this.selectedItem = null;
        }
        if (this.selectedItem != null) {
            this.selectedIndex = this.children.indexOf(this.selectedItem);
        }
    }

    /** Removes the rows; the selected index stays, so a rebuilt list can select the same index again. */
    public void removeAll() {
        super.removeAll();
        this.selectedItem = null;
    }

    /** Only a selected row that is a container leads the focus further down. */
    Tile focusedChild(int mask) {
        Tile row = this.selectedItem;
        return row instanceof Cache && row.visible && row.enabled ? row : null;
    }

    public void moveUp() {
        if (this.layoutType[0] == KIND_HORIZONTAL) {
            super.moveUp();
        } else {
            move(this.layoutType[0] == KIND_GRID ? -this.columns : -1);
        }
    }

    public void moveDown() {
        if (this.layoutType[0] == KIND_HORIZONTAL) {
            super.moveDown();
        } else {
            move(this.layoutType[0] == KIND_GRID ? this.columns : 1);
        }
    }

    public void moveLeft() {
        if (this.layoutType[0] == KIND_VERTICAL) {
            super.moveLeft();
        } else {
            move(-1);
        }
    }

    public void moveRight() {
        if (this.layoutType[0] == KIND_VERTICAL) {
            super.moveRight();
        } else {
            move(1);
        }
    }

    /** Digits 1-9 and 0 select rows 0-9, * and # move a page; the direction keys as for every tile. */
    public void onKey(int key) {
        if (key >= 49 && key <= 57) {
            if (key - 49 < size()) {
                select(key - 49);
            }
        } else if (key == 48) {
            if (size() > 9) {
                select(9);
            }
        } else if (key == 42 || key == 35) {
            int page = Math.max(1, this.height / rowStep());
            move(key == 42 ? -page : page);
        } else {
            super.onKey(key);
        }
    }

    /**
     * Moves the selection by delta rows, skipping hidden and disabled rows; an unselectable list scrolls instead.
     * A move past the first row leaves mode 2, past the last mode 1 (getMode: the screens hand the keys to the
     * next list then), any other move 0.
     */
    private void move(int delta) {
        int n = size();
        this.mode = 0;
        if (n == 0 || delta == 0) {
            return;
        }
        if (!this.selectable) {
            scrollBy(0, -delta * rowStep());
            return;
        }
        int i = this.selectedIndex < 0 ? (delta > 0 ? -1 : n) : this.selectedIndex;
        for (int tries = 0; tries < n; tries++) {
            i += delta;
            if (i < 0 || i >= n) {
                // past an end even when the list loops round (the shop's goods, 41)
                this.mode = delta < 0 ? 2 : 1;
                if (!this.looping) {
                    return;
                }
                i = (i % n + n) % n;
            }
            Tile row = getChildAt(i);
            if (row.visible && row.enabled) {
                select(i);
                return;
            }
        }
    }

    /** Height of a row plus the gap (at least 1). */
    private int rowStep() {
        Tile first = getChildAt(0);
        return first == null ? 1 : Math.max(1, first.height + this.gap);
    }

    void arrange() {
        int kind = this.layoutType[0];
        Tile first = null;
        for (int i = 0; i < this.children.size() && first == null; i++) {
            Tile t = (Tile) this.children.elementAt(i);
            if (t.visible) {
                first = t;
            }
        }
        if (first == null) {
            return;
        }
        int cellW = first.width + this.gap;
        int cellH = first.height + this.gap;
        this.columns = 1;
        if (kind == KIND_GRID) {
            this.columns = this.layoutType[1] > 0 ? this.layoutType[1]
                    : Math.max(1, (this.width + this.gap) / Math.max(1, cellW));
        }
        int pos = 0;
        int n = 0;
        for (int i = 0; i < this.children.size(); i++) {
            Tile t = (Tile) this.children.elementAt(i);
            if (!t.visible || t instanceof ScrollBar) {
                continue;
            }
            if (this.itemPositions != null && n < this.itemPositions.length && this.itemPositions[n] != null) {
                t.left = this.itemPositions[n][0] - (getX() + this.offsetX);
                t.top = this.itemPositions[n][1] - (getY() + this.offsetY);
            } else if (kind == KIND_GRID) {
                t.left = n % this.columns * cellW;
                t.top = n / this.columns * cellH;
            } else if (kind == KIND_HORIZONTAL) {
                t.left = pos;
                pos += t.width + this.gap;
            } else {
                t.top = pos;
                pos += t.height + this.gap;
            }
            n++;
        }
    }

    /** The selection bar under the selected row. */
    void paintContent(Graphics g, int x, int y) {
        Tile row = this.selectedItem;
        if (this.selectable && row != null && row.visible && row.container == this) {
            g.setColor(this.enabled ? SELECTION_COLOR : COLOR_DISABLED);
            g.fillRect(row.getX(), row.getY(), row.width, row.height);
        }
        super.paintContent(g, x, y);
    }
}
