package unnamed;

import java.util.Vector;

/**
 * The sell list of the smart sale (scene 166, navigator context): the items (Item2) and their
 * total price. The smart sale offers the bag's stacks of common quality (rarity 0 or 1) that sell
 * for a price and are not bound; the player keeps some back (16604) and sells the rest (16606).
 */
public class Tower {
    public Vector items;
    public int total;

    /** Sells the listed items, each whole stack as the shop's sale does. */
    public void submit() {
        for (int i = 0; i < items.size(); i++) {
            Item2 item = (Item2) items.elementAt(i);
            EquipItemData.tryApplyItem(GameState.player, item, item.tier);
        }
        items.removeAllElements();
        total = 0;
    }

    /** Builds the sell list from the bag and opens it (option "smart sale"). */
    public static void autoSell() {
        Tower tower = fromBag();
        if (tower.items.isEmpty()) {
            ScreenPanel.openWarnDialog("В сумке нечего продавать.");
            return;
        }
        ScreenPanel.showOrder(tower);
    }

    /** Rebuilds the sell list of the smart sale on screen after the bag changed. */
    public static void refresh() {
        ScreenPanel screen = ScreenPanel.findById(166);
        if (screen != null) {
            screen.getNavigator().data = fromBag();
            ScreenPanel.refreshOrder(screen);
        }
    }

    private static Tower fromBag() {
        Tower tower = new Tower();
        tower.items = new Vector();
        Inventory bag = GameState.player.inventory;
        for (int slot = Inventory.EQUIP_END; slot <= bag.lastIndex && slot < Inventory.BAG_END; slot++) {
            Item2 item = bag.getItem(slot);
            if (item != null && item.rarity <= 1 && item.price > 0 && !item.isBound()) {
                // an entry stands for the whole stack: its price is what the stack sells for
                Item2 stack = item.copy();
                item.copyStateTo(stack);
                stack.price = item.price * item.tier;
                tower.items.addElement(stack);
                tower.total += stack.price;
            }
        }
        return tower;
    }
}
