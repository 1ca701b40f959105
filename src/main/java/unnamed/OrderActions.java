package unnamed;

import java.util.Vector;

/**
 * Market order actions: the order option menus (panels 8, 12, 61 and 62), the order detail
 * (scene 153, key 19) and the order list of the filter menu (choice 15002).
 */
public final class OrderActions {

    private OrderActions() {
    }

    /** Runs the chosen order option on the navigator's referenced object. */
    public static void apply(ScreenPanel parent, Item2 reference, int value) {
        throw new IllegalStateException("unwritten");
    }

    /** Shows the detail of an order item; the item may be null. */
    public static void showDetail(Item2 item, ScreenPanel sender) {
        throw new IllegalStateException("unwritten");
    }

    /**
     * The rows of the order list for ScreenPanel.showList; buyOrders follows the sender's flag
     * 1024.
     */
    public static Vector buildList(ScreenPanel sender, boolean buyOrders) {
        throw new IllegalStateException("unwritten");
    }
}
