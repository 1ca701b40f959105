package unnamed;

/**
 * Helpers of the unit, group, warehouse and item actions (ActionHandler.handleAction and the
 * list-pick dispatch). An instance carries the id the action page opens with
 * (command 11283, as the source that opens the helper, Festival.open).
 */
public final class ActionUtil {
    /** The id the action page opens with; -1 for none. */
    public int id;

    public ActionUtil(int id) {
        this.id = id;
    }

    /** Action 11018: the menu of actions on another unit. */
    public static void showUnitMenu(ScreenPanel screen, GameObject unit) {
        throw new IllegalStateException("unwritten");
    }

    /** Action 11161. */
    public static void showUnitInfo(ScreenPanel screen, GameObject unit) {
        throw new IllegalStateException("unwritten");
    }

    /** Action 11162. */
    public static void showUnitEquip(ScreenPanel screen, GameObject unit) {
        throw new IllegalStateException("unwritten");
    }

    /** Action 11211: the group (country) page of the group id. */
    public static void showGroup(int groupId) {
        throw new IllegalStateException("unwritten");
    }

    /** Actions 11214 and 11286: the chat of the group id. */
    public static void openGroupChat(int groupId) {
        throw new IllegalStateException("unwritten");
    }

    /** Warehouse action 11113 on the item; true when the warehouse changed. */
    public static boolean matchFilter(Bag filter, Player player, Item2 item) {
        throw new IllegalStateException("unwritten");
    }

    /** Warehouse action 11114 on the item; true when the warehouse changed. */
    public static boolean matchItem(Bag filter, Item2 item) {
        throw new IllegalStateException("unwritten");
    }

    /** Warehouse action 11115 on the item; true when the warehouse changed. */
    public static boolean rejectItem(Bag filter, Item2 item) {
        throw new IllegalStateException("unwritten");
    }

    /** The value picked in a kind-31 list. */
    public static void applyEffect(int value) {
        throw new IllegalStateException("unwritten");
    }

    /** War-menu option 30070, with the player's uid. */
    public static void useCode(String uid) {
        throw new IllegalStateException("unwritten");
    }

    /** The option picked in a kind-23 list, for the source object of the list's screen. */
    public static void applyActionOption(ScreenPanel target, GameObject source, int option) {
        throw new IllegalStateException("unwritten");
    }
}
