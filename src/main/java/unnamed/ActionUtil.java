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

    /**
     * Action 11211: the nation page (scene 79: the nation, diplomacy and city tabs) of the group
     * id; the stand-in answers with the player's own nation when the id names none (id 0: the
     * player has none, and 5 on the nation tab asks for a nation to enter). A member's city
     * details are the city tab's; the diplomacy tab loads the nations when it is chosen.
     */
    public static void showGroup(int groupId) {
        Bag nation = Bag.load(groupId, null);
        if (nation == null)
            return;
        ScreenPanel.openCountryLog(nation, (byte) 0);
        ScreenPanel page = ScreenPanel.current();
        if (page == null || page.getNavigator() == null)
            return;
        // the diplomacy tab's refresh fetches the nations again (flag 4)
        page.getNavigator().setFlag(true, 4);
        if (!nation.isEmpty())
            page.getNavigator().setSelector(CityInfo.load(GameState.getPlayerId()));
    }

    /**
     * Actions 11214 and 11286: the chat screen on the channel of the group, the team channel for the
     * player's team, else the allies' channel (its entry in the chat screen's channel grid follows
     * "all", Handler.collect).
     */
    public static void openGroupChat(int groupId) {
        if (groupId <= 0) {
            ScreenPanel.openWarnDialog("\u0412\u044b \u043d\u0435 \u0432 \u0433\u0440\u0443\u043f\u043f\u0435.");
            return;
        }
        ScreenPanel.openPanel(groupId == GameState.player.getGroupId() ? 4 : 6);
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

    /** The value picked in a kind-31 list (a nation of the force's candidates): its country page. */
    public static void applyEffect(int value) {
        Bag.removeAt(value);
    }

    /** War-menu option 30070 "国家信息" (nation information), with the player's uid: the player's nation page. */
    public static void useCode(String uid) {
        showGroup(GameState.player.getGroupId());
    }

    /** The option picked in a kind-23 list, for the source object of the list's screen. */
    public static void applyActionOption(ScreenPanel target, GameObject source, int option) {
        ActionHandler.handleAction(target, option, source);
    }
}
