package unnamed;

import java.util.Vector;

/**
 * The sell list of the smart sale (scene 166, navigator context): the items (Item2) and their
 * total price.
 */
public class Tower {
    public Vector items;
    public int total;

    /** Sells the listed items. */
    public void submit() {
        throw new IllegalStateException("unwritten");
    }

    /** Builds the sell list from the bag and opens it (option "smart sale"). */
    public static void autoSell() {
        throw new IllegalStateException("unwritten");
    }

    /** Rebuilds the sell list after the bag changed. */
    public static void refresh() {
        throw new IllegalStateException("unwritten");
    }
}
