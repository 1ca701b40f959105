package unnamed;

import java.util.Vector;

/**
 * The player's street stall (Player.stall): the items on sale (Item2, request 12026) and the
 * orders taken.
 */
public class Stall {
    public Vector items = new Vector();
    public Vector orders = new Vector();

    public void clearItems() {
        items.removeAllElements();
    }

    public void clearOrders() {
        orders.removeAllElements();
    }

    /** Replaces the items on sale; null leaves the stall empty. */
    public void setItems(Vector list) {
        items = list != null ? list : new Vector();
    }
}
