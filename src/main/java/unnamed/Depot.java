package unnamed;

import java.util.Vector;

/**
 * Deposit box of the cargo screen (scene 91, PageNavigator.getDepot): the bag items loaded from an
 * inventory (list 9103 shows them, each row's data its Integer index) and the one chosen.
 */
public class Depot {
    public Vector items = new Vector();
    public int selected = -1;

    /** Fills the depot from the bag of the inventory. */
    public void load(Inventory inventory) {
        items = new Vector();
        for (int slot = Inventory.EQUIP_END; inventory != null && slot <= inventory.lastIndex; slot++) {
            Item2 item = inventory.getItem(slot);
            if (item != null) {
                items.addElement(item);
            }
        }
    }

    /** Selects the entry at index. */
    public void select(int index) {
        selected = index;
    }

    /** Opens the storage (scene 95) the depot's items go into, over screen. */
    public void open(ScreenPanel screen) {
        ScreenPanel.openWarehouse((byte) 0, GameState.player);
    }
}
