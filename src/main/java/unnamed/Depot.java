package unnamed;

/**
 * Deposit box of the cargo screens (scenes 91 and 92, PageNavigator.getDepot).
 */
public class Depot {
    /** Fills the depot from the player's inventory. */
    public void load(Inventory inventory) {
        throw new IllegalStateException("unwritten");
    }

    /** Selects the entry at index. */
    public void select(int index) {
        throw new IllegalStateException("unwritten");
    }

    /** Opens the depot screen over screen. */
    public void open(ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    /** Sends the depot's changes to the server. */
    public static void commit(Depot depot) {
        throw new IllegalStateException("unwritten");
    }
}
