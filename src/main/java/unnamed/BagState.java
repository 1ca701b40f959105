package unnamed;

import java.util.Vector;

/**
 * The pet list of scene 123 (PageNavigator menu slot), and each of its rows: a row stands for a pet
 * of the player (item) and is its own entry, whose message is the pet's description.
 */
public class BagState {
    /** Rows (BagState) of the current page. */
    public Vector items;
    /** Index into getItems() of the row chosen (12302). */
    public int selectedIndex = -1;
    /** Filter chosen in menu kind 50: 0 every pet, 1 the pets ready, 2 the pets resting. */
    public byte state;

    /** Row: the pet it stands for. */
    public Player item;
    /** Row: the entry confirmed by action 0, with its message. */
    public BagState entry;
    public String message;

    /** Names of the filters of menu kind 50. */
    private static final String[] FILTERS = { "\u0412\u0441\u0435", "\u0413\u043e\u0442\u043e\u0432\u044b",
            "\u041e\u0442\u0434\u044b\u0445\u0430\u044e\u0442" };

    /** Names (String) of the rows of the current page. */
    public Vector getItems() {
        Vector names = new Vector();
        for (int i = 0; items != null && i < items.size(); i++) {
            names.addElement(((BagState) items.elementAt(i)).item.getName());
        }
        return names;
    }

    /** Loads one page of rows: {Vector rows, Integer total}, or null without a player. */
    public static Object[] loadBagState(BagState state, int pageSize, int page) {
        Vector pets = ComposeRequest.listFor(GameState.player);
        if (state == null || pets == null) {
            return null;
        }
        Vector picked = new Vector();
        for (int i = 0; i < pets.size(); i++) {
            ComposeRequest pet = (ComposeRequest) pets.elementAt(i);
            if (state.state == 0 || (state.state == 1) == ComposeRequest.isReady(pet)) {
                picked.addElement(pet);
            }
        }
        state.items = new Vector();
        for (int i = (page - 1) * pageSize; i < picked.size() && i < page * pageSize; i++) {
            BagState row = new BagState();
            row.item = (ComposeRequest) picked.elementAt(i);
            row.entry = row;
            row.message = ((ComposeRequest) row.item).description;
            state.items.addElement(row);
        }
        return new Object[] { state.items, new Integer(picked.size()) };
    }

    /** Opens the filter menu (kind 50) of the list over screen. */
    public static void open(ScreenPanel screen, BagState state) {
        if (screen == null || state == null) {
            return;
        }
        Vector ids = new Vector();
        for (int i = 0; i < FILTERS.length; i++) {
            ids.addElement(new Integer(i));
        }
        ScreenPanel.createSimple(FILTERS, ids, state.state, ActionHandler.getInstance(), (short) 50, screen);
    }
}
