package unnamed;

import java.util.Vector;


/**
 * Market order actions: the order option menus (panels 8, 12, 61 and 62), the order detail
 * and the order list of the filter menu (choice 15002).
 */
public final class OrderActions {

    private OrderActions() {
    }

    /**
     * Runs the chosen order option on the navigator's referenced object: 11092 hangs the bag item
     * for sale at the price the player types, 11093 takes a hanging sale back (the hanging sales,
     * scene 41 kind 2, are then asked again); 11120 buys a market entry (the order list, 151);
     * 11124 supplies a purchase order (the supply list, 151 kind 1) with the pieces of its item
     * the bag holds, and the list is asked again.
     */
    public static void apply(ScreenPanel parent, Item2 reference, int value) {
        if (reference == null || parent == null) {
            return;
        }
        boolean done = false;
        if (value == 11092) {
            done = EquipItemData.offer(null, reference);
        } else if (value == 11093) {
            done = EquipItemData.command(EquipItemData.CANCEL, reference, 1);
        } else if (value == 11120 && reference instanceof EquipItemData) {
            done = EquipItemData.tryApply(GameState.player, (EquipItemData) reference, 1, parent);
        } else if (value == 11124) {
            done = EquipItemData.command(EquipItemData.SUPPLY, reference, GameState.player.inventory.countOf(reference.itemId));
        }
        if (!done) {
            return;
        }
        PageNavigator pager = parent.getNavigator();
        if (value == 11120) {
            pager.getAllItems().removeElement(reference);
            pager.updatePage();
            return;
        }
        if (value == 11124) {
            pager.updatePage();
            return;
        }
        pager.setAllItems(EquipItemData.getShopItems());
        parent.notifyHandler(108);
    }

    /**
     * The rows of the order list for ScreenPanel.showList; buyOrders follows the sender's flag
     * 1024.
     */
    public static Vector buildList(ScreenPanel sender, boolean buyOrders) {
        ListView filters = sender.getListView(15001);
        byte quality = ((Byte) filters.findChild(15003).getData()).byteValue();
        byte bracket = ((Byte) filters.findChild(15004).getData()).byteValue();
        byte kind = ((Byte) filters.findChild(15005).getData()).byteValue();
        String name = (String) filters.findChild(15006).getData();
        // the hanging sales when buying, else the purchase orders, of the kind (0: every kind)
        Vector all = buyOrders ? (Vector) EquipItemData.getItems(kind)[0] : (Vector) EquipItemData.getGroups(kind)[0];
        Vector rows = new Vector();
        for (int i = 0; i < all.size(); i++) {
            Item2 entry = (Item2) all.elementAt(i);
            // up to the quality, up to the level bracket (0: any level), the name containing the text
            if (entry.rarity <= quality && (bracket <= 0 || entry.requiredLevel <= bracket * 10)
                    && entry.name.indexOf(name) >= 0) {
                rows.addElement(entry);
            }
        }
        return rows;
    }
}
