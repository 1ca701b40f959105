package unnamed;

/**
 * A sale order of the player's market stall (list 41 of the market screen).
 */
public class SaleOrder {

    /** Puts the item up for sale from the screen. */
    public static void offer(ScreenPanel screen, Item2 item) {
        throw new IllegalStateException("unwritten");
    }

    /** Withdraws the order; true when the server accepted it. */
    public static boolean cancel(SaleOrder order) {
        throw new IllegalStateException("unwritten");
    }
}
