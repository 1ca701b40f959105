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

    /**
     * Action 11018 on a member of the player's nation (member list menu, "Выгнали из страны"): the
     * king expels it. Its list is loaded again when the server agreed.
     */
    public static void showUnitMenu(ScreenPanel screen, GameObject unit) {
        memberAction(screen, unit, 11018);
    }

    /** Action 11161 ("Назначение и снятие сообщений"): the king gives the member a post, or takes it. */
    public static void showUnitInfo(ScreenPanel screen, GameObject unit) {
        memberAction(screen, unit, 11161);
    }

    /** Action 11162 ("Передача король"): the king hands the crown to the member. */
    public static void showUnitEquip(ScreenPanel screen, GameObject unit) {
        memberAction(screen, unit, 11162);
    }

    /** A nation action (COUNTRY_ACT) on a member of the player's own nation. */
    private static void memberAction(ScreenPanel screen, GameObject unit, int action) {
        PageNavigator nav;
        if (unit != null && Bag.act(null, action, unit.getId(), null) && screen != null
                && (nav = screen.getNavigator()) != null) {
            nav.reloadPage();
        }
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

    /** Warehouse action 11113: the bag item goes into the nation warehouse; true when it changed. */
    public static boolean matchFilter(Bag filter, Player player, Item2 item) {
        return filter != null && filter.depotOp(1, item);
    }

    /** Warehouse action 11114: the warehouse item is taken into the bag; true when it changed. */
    public static boolean matchItem(Bag filter, Item2 item) {
        return filter != null && filter.depotOp(2, item);
    }

    /** Warehouse action 11115: the warehouse item is deleted after a yes; true when it changed. */
    public static boolean rejectItem(Bag filter, Item2 item) {
        return filter != null && item != null
                && ScreenPanel.showDialogTyped(StringTable.getString(15), Localizer.format("Удалить %U со склада?", item.name), 3) == 10
                && filter.depotOp(3, item);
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
