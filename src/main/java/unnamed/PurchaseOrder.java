package unnamed;

import java.util.Vector;

/**
 * Payload of the purchase order screen (ScreenPanel.showOrder): the items (Item2) and their total
 * price in copper.
 */
public class PurchaseOrder {
    public Vector items;
    public int totalPrice;
}
