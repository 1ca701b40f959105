package unnamed;

import java.util.Vector;

/**
 * The pet/star bag list of scene 123 (PageNavigator menu slot), and each of its rows.
 */
public class BagState {
    /** Rows (BagState) of the current page. */
    public Vector items;
    /** Index into getItems() of the chosen equipment position. */
    public int selectedIndex;
    /** Filter chosen in menu kind 50. */
    public byte state;

    /** Row: the pet it stands for. */
    public Player item;
    /** Row: the entry confirmed by action 0, with its message. */
    public BagState entry;
    public String message;

    /** Names (String) of the equipment positions. */
    public Vector getItems() {
        throw new IllegalStateException("unwritten");
    }

    /** Loads one page of rows: {Vector rows, Integer total}, or null. */
    public static Object[] loadBagState(BagState state, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    /** Opens the position menu of the bag over screen. */
    public static void open(ScreenPanel screen, BagState state) {
        throw new IllegalStateException("unwritten");
    }
}
