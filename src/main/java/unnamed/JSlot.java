package unnamed;

import java.util.Vector;

/**
 * The paged slot list of scene 124 (list 12401). The root (PageNavigator tabs slot) holds the
 * rows of the current page, the summary text of the page and the selected tab of its filter; each
 * row has an item, a linked entry, a message and a description.
 */
public class JSlot {
    public Item2 item;
    public JSlot linked;
    public String message;
    public String description;
    /** Selected filter tab of the root. */
    public byte selected;
    /** Rows of the current page (JSlot). */
    public Vector slots;
    public String summary;

    /** The row at index of the current page, or null. */
    public JSlot slotAt(int index) {
        if (ListUtil.isOutOfRange(index, slots)) {
            return null;
        }
        return (JSlot) slots.elementAt(index);
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Loads a page of the root for PageNavigator: Object[]{Vector rows, Integer total}, or null.
     */
    public static Object[] loadSlots(JSlot root, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    /** Opens the screen of the entry (its filter tabs for the root). */
    public static void open(ScreenPanel screen, JSlot slot) {
        throw new IllegalStateException("unwritten");
    }
}
