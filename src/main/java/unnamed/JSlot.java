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
        if (root == null)
            return null;
        Object[] result = Bag.loadList(null, 9, root.selected, pageSize, page);
        if (result != null)
            root.slots = (Vector) result[0];
        return result;
    }

    /** Filter tabs of the root: all, then the item categories 1 (equipment), 2 (wear) and 4 (use). */
    static final String[] TABS = { "\u0412\u0441\u0435", "\u041e\u0440\u0443\u0436\u0438\u0435", "\u041e\u0434\u0435\u0436\u0434\u0430", "\u0420\u0430\u0441\u0445\u043e\u0434\u043d\u0438\u043a\u0438" };

    /**
     * Opens the menu of the entry: 12402 goes to the player's city (kind 53); for the root, the
     * list of its filter tabs (kind 51).
     */
    public static void open(ScreenPanel screen, JSlot slot) {
        if (screen == null || slot == null)
            return;
        Vector ids = new Vector();
        if (slot.item == null) {
            for (int i = 0; i < TABS.length; i++)
                ids.addElement(new Integer(i));
            ScreenPanel.createSimple(TABS, ids, -1, ActionHandler.getInstance(), (short) 51, screen);
            return;
        }
        Vector labels = new Vector();
        ListUtil.addOption(labels, "\u0412 \u0433\u043e\u0440\u043e\u0434", ids, 12402);
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        ScreenPanel.createSimple(ListUtil.toStringArray(labels), ids, -1, ActionHandler.getInstance(), (short) 53, screen);
    }
}
