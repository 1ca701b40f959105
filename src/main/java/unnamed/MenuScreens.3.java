package unnamed;

import java.util.Vector;

/**
 * Every menu here builds two parallel vectors, one of labels and one of action ids, which must
 * stay the same length and in the same order. The panel is created with the shared instance as its
 * handler and a short screen id (58 to 100) that tells the menus apart.
 */
public final class MenuScreens implements ActionHandler2 {
    private static MenuScreens instance;
    // Action ids of the tab entries, paired by index with tabPositions
    private static final int[] tabActionIds = {11209, 11220, 11218, 11222, 11223, 11221, 11245};
    /**
     * These values match the fixed positions 0 to 6 that showMainMenu and showCharacterMenu give
     * to their entries.
     */
    private static final int[] tabPositions = {0, 1, 2, 3, 4, 5, 6};
    private static final String[] tabLabels = {StringTable.getString(34), StringTable.getString(40),
            "\u041a\u043e\u043d\u0442\u0438\u043d\u0433\u0435\u043d\u0442", StringTable.getString(126),
            "\u041f\u043e\u0447\u0442\u043e\u0432\u044b\u0439 \u044f\u0449\u0438\u043a"};
    private static final int[] rankIndexes = {0, 1, 2};

    public static void showImmigrationMenu(ScreenPanel parent, Bag bag) {
        // A null bag returns without opening a panel.
        if (bag == null) return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addEntry(labels, "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0440\u0430\u043d\u0443", ids, 7430);
        // Exactly one of 7447 or 7431 is added, depending on whether the current player owns the
        // bag.
        boolean isOwner = bag.ownerId == GameState.currentPlayer.getId();
        if (isOwner) {
            ListUtil.addEntry(labels, "\u0414\u043e\u043d\u043e\u0440\u0441\u043a\u0438\u0435 \u043f\u043e\u0441\u0442\u0430\u0432\u043a\u0438", ids, 7447);
        } else {
            ListUtil.addEntry(labels, "\u0418\u043c\u043c\u0438\u0433\u0440\u0430\u0446\u0438\u044f \u041f\u0440\u0438\u043c\u0435\u043d\u0435\u043d\u0438\u0435", ids, 7431);
        }
        // The close entry with id -1 goes last, so it is always the bottom row.
        ListUtil.addEntry(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        // The panel height is the measured text height plus 40; for example, text measuring 90
        // gives a panel of 130.
        int height = Localizer.measureLines(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)80, null);
        panel.setParent(parent);
    }

    public static void showBuildingMenu(ScreenPanel parent, int buildingId, int buildingIndex) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        String demolishLabel = StringTable.getString(142);
        // The label changes with buildingIndex, but the id stays 7508 either way.
        if (buildingIndex > 0) {
            demolishLabel = StringTable.getString(140);
        }
        ListUtil.addEntry(labels, demolishLabel, ids, 7508);
        // Entry 7507 appears only when Bag.canDemolish allows it for this building and index.
        if (Bag.canDemolish(buildingId, buildingIndex)) {
            ListUtil.addEntry(labels, "\u0421\u043d\u043e\u0441", ids, 7507);
        }
        ListUtil.addEntry(labels, StringTable.getString(10), ids, 7509);
        ListUtil.addEntry(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.measureLines(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)81, null);
        panel.setParent(parent);
    }

    public static void showMemberFilterMenu(ScreenPanel parent, Bag bag, GameObject unit) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        // The bag must not be null here, because kind is read without a check. Kind 3 hides the
        // 7715 entry and, for owners, swaps the rank entries for 30035 and 30036.
        boolean hasRole = bag.kind == 3;
        ListUtil.addEntry(labels, StringTable.getString(178), ids, 902);
        ListUtil.addEntry(labels, "\u0424\u0438\u043b\u044c\u0442\u0440\u043e\u0432\u0430\u0442\u044c \u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0438", ids, 7714);
        if (!hasRole) {
            ListUtil.addEntry(labels, "\u0421\u043a\u0440\u0438\u043d\u0438\u043d\u0433 \u0440\u0430\u043d\u0433\u0430", ids, 7715);
        }
        if (unit != null) {
            ListUtil.addEntry(labels, StringTable.getString(35), ids, 11000);
            ListUtil.addEntry(labels, StringTable.getString(180), ids, 11010);
            boolean isOwner = GameState.currentPlayer.getId() == bag.ownerId;
            if (isOwner && hasRole) {
                ListUtil.addEntry(labels, "\u0421\u043e\u0433\u043b\u0430\u0441\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e\u0431\u044b \u043f\u0440\u0438\u043c\u0435\u043d\u0438\u0442\u044c", ids, 30035);
                ListUtil.addEntry(labels, "\u041e\u0442\u043a\u0430\u0437 \u043e\u0442 \u043f\u0440\u0438\u043c\u0435\u043d\u0435\u043d\u0438\u044f", ids, 30036);
            } else if (isOwner) {
                byte rank = GameState.currentPlayer.getRank();
                // Rank entries need a rank from 1 up to one below the unit's max level. For
                // example, rank 2 with max level 5 adds 11018 and 11161. Rank 4 adds only 11018.
                // Rank 1 adds all three.
                if (rank > 0 && rank < unit.getMaxLevel()) {
                    if (rank >= 1 && rank <= 4) {
                        ListUtil.addEntry(labels, StringTable.getString(197), ids, 11018);
                    }
                    if (rank >= 1 && rank < 4) {
                        ListUtil.addEntry(labels, StringTable.getString(198), ids, 11161);
                    }
                    if (rank == 1) {
                        ListUtil.addEntry(labels, StringTable.getString(199), ids, 11162);
                    }
                }
            }
        }
        ListUtil.addEntry(labels, StringTable.getString(179), ids, 903);
        ListUtil.addEntry(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.measureLines(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)82, null);
        panel.setParent(parent);
        // The navigator is bound to the unit even when it is null; in that case only the paging
        // and close entries exist.
        PageNavigator.create(panel).setLoader(unit);
    }

    public static void showTaskDayMenu(ScreenPanel parent, int[] taskDays) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        // Only the null test matters here; an empty array still adds 10508.
        if (taskDays != null) {
            ListUtil.addEntry(labels, "\u0418\u0437\u0434\u0430\u0442\u0435\u043b\u044c\u0441\u043a\u0430\u044f \u0437\u0430\u0434\u0430\u0447\u0438", ids, 10508);
        }
        ListUtil.addEntry(labels, "\u0417\u0430\u0434\u0430\u043d\u0438\u044f", ids, 10503);
        ListUtil.addEntry(labels, "\u0417\u0430\u0432\u0442\u0440\u0430 \u0437\u0430\u0434\u0430\u0447\u0430", ids, 10502);
        ListUtil.addEntry(labels, "\u0421\u0435\u0433\u043e\u0434\u043d\u044f \u0437\u0430\u0434\u0430\u0447\u0430", ids, 10501);
        ListUtil.addEntry(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.measureLines(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)83, null);
        panel.setParent(parent);
    }

    public static void showGovernmentMenu(ScreenPanel parent, Bag bag) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        String recruitLabel = "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u043d\u0430\u0431\u043e\u0440";
        // The bag must not be null. The label flips with the closed flag, but id 7903 does not, so
        // the chosen action has to read the state from the bag.
        if (bag.closed) {
            recruitLabel = "\u0417\u0430\u043a\u0440\u044b\u0442\u044c \u0437\u0430\u0432\u0435\u0440\u0431\u043e\u0432\u0430\u0442\u044c";
        }
        String noticeLabel = "\u041e\u0442\u043a\u0440\u043e\u0439\u0442\u0435 \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044e \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u043c \u043e\u043d-\u043b\u0430\u0439\u043d \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f";
        // The same applies here: the label follows noticeClosed while the id stays 8012.
        if (bag.noticeClosed) {
            noticeLabel = "\u0417\u0430\u043a\u0440\u044b\u0442\u044c \u0413\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0435 \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u043e\u043d-\u043b\u0430\u0439\u043d \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u0435";
        }
        ListUtil.addEntry(labels, recruitLabel, ids, 7903);
        ListUtil.addEntry(labels, noticeLabel, ids, 8012);
        ListUtil.addEntry(labels, "\u041a\u043e\u0440\u0440\u0435\u043a\u0442\u0438\u0440\u043e\u0432\u043a\u0430 \u043d\u0430\u043b\u043e\u0433\u0430", ids, 7905);
        ListUtil.addEntry(labels, "\u041d\u0430\u043b\u043e\u0433\u043e\u0432\u043e\u0439 \u043a\u043e\u0440\u0440\u0435\u043a\u0442\u0438\u0440\u043e\u0432\u043a\u0438 \u0412\u0441\u0442\u0443\u043f\u043b\u0435\u043d\u0438\u0435", ids, 7906);
        ListUtil.addEntry(labels, "\u041a\u043e\u0440\u043e\u043b\u044c \u0443\u0441\u0442\u0443\u043f\u0438\u043b", ids, 7904);
        ListUtil.addEntry(labels, "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u043f\u0438\u0441\u044c\u043c\u043e \u043e\u0431\u0443\u0447\u0435\u043d\u0438\u044f", ids, 7910);
        ListUtil.addEntry(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.measureLines(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)84, null);
        panel.setParent(parent);
    }

    public static void showNationMenu(ScreenPanel parent, Bag bag) {
        // The menu is built only when the bag has no parent; otherwise nothing opens.
        if (bag == null || bag.parent == null) {
            Vector labels = new Vector();
            Vector ids = new Vector();
            // State 2 puts 7432 at the top of the list.
            if (bag.getState() == 2) {
                ListUtil.addEntry(labels, StringTable.getString(212), ids, 7432);
            }
            ListUtil.addEntry(labels, "\u041c\u043e\u044f \u0441\u0442\u0440\u0430\u043d\u0430", ids, 11214);
            ListUtil.addEntry(labels, "\u041d\u0430\u0446\u0438\u043e\u043d\u0430\u043b\u044c\u043d\u043e-\u043e\u0441\u0432\u043e\u0431\u043e\u0434\u0438\u0442\u0435\u043b\u044c\u043d\u0430\u044f \u0432\u043e\u0439\u043d\u0430", ids, 11215);
            ListUtil.addEntry(labels, "\u4fee\u6539\u516c\u544a", ids, 7429);
            ListUtil.addEntry(labels, "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0440\u0430\u043d\u0443", ids, 11016);
            // Id 11018 is also used by a rank entry in showMemberFilterMenu.
            ListUtil.addEntry(labels, "\u0412\u044b\u0445\u043e\u0434 \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u0439", ids, 11018);
            ListUtil.addEntry(labels, StringTable.getString(4), ids, -1);
            String[] items = ListUtil.toStringArray(labels);
            int height = Localizer.measureLines(items) + 40;
            ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)69, null);
            panel.setParent(parent);
        }
    }

    public static void showDiplomacyFilterMenu(ScreenPanel parent, Bag bag) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addEntry(labels, StringTable.getString(178), ids, 902);
        ListUtil.addEntry(labels, "\u0424\u0438\u043b\u044c\u0442\u0440", ids, 8002);
        // With no bag, only the paging entries, 8002 and close are shown.
        if (bag != null) {
            ListUtil.addEntry(labels, StringTable.getString(10), ids, 8006);
            // A parent of type 1 or 3 gets 8010 instead of 8007; a null parent falls through to
            // 8007.
            if (parent != null && (parent.getType() == 1 || parent.getType() == 3)) {
                ListUtil.addEntry(labels, "\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435 \u0432\u043e\u0439\u043d\u044b", ids, 8010);
            } else {
                ListUtil.addEntry(labels, StringTable.getString(157), ids, 8007);
            }
        }
        ListUtil.addEntry(labels, StringTable.getString(179), ids, 903);
        ListUtil.addEntry(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.measureLines(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)70, null);
        panel.setParent(parent);
        PageNavigator.create(panel).setFilter(bag);
    }

    public static void showUnitMenu(ScreenPanel parent, GameObject unit) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        // The paging entries 902 and 903 appear only when MainCanvas reports a previous or next
        // page. This differs from the other menus, which always add them.
        if (MainCanvas.hasPrevPage()) {
            ListUtil.addEntry(labels, StringTable.getString(178), ids, 902);
        }
        if (MainCanvas.hasNextPage()) {
            ListUtil.addEntry(labels, StringTable.getString(179), ids, 903);
        }
        ListUtil.addEntry(labels, "\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043d\u0430 \u043e\u0441\u043d\u043e\u0432\u043d\u043e\u0439 \u0438\u043d\u0442\u0435\u0440\u0444\u0435\u0439\u0441", ids, 7);
        if (unit != null) {
            String removeRolesLabel = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0440\u043e\u043b\u0438";
            // Flag 4 changes only the label; the action id stays 4.
            if (unit.hasFlag(4)) {
                removeRolesLabel = "\u0420\u043e\u043b\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f";
            }
            ListUtil.addEntry(labels, removeRolesLabel, ids, 4);
        }
        ListUtil.addEntry(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.measureLines(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)67, null);
        panel.setParent(parent);
        PageNavigator.create(panel).setLoader(unit);
    }

    /**
     * Entries that carry a position of 0 to 6 hold fixed slots. Entries with -1 have none, so the
     * extras added above and below do not shift the fixed ones.
     */
    public static void showMainMenu() {
        Vector labels = new Vector();
        Vector ids = new Vector();
        Vector positions = new Vector();
        Player player = GameState.currentPlayer;
        if (GameState.hasActivity()) {
            ListUtil.addEntry(labels, "\u041f\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0434\u0435\u044f\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u044c", ids, 11353, positions, -1);
        }
        if (GameState.hasOnlineReward()) {
            ListUtil.addEntry(labels, "\u041e\u043d\u043b\u0430\u0439\u043d \u043d\u0430\u0433\u0440\u0430\u0434", ids, 11348, positions, -1);
        }
        if (GameState.hasNews()) {
            ListUtil.addEntry(labels, "\u041d\u043e\u0432\u043e\u0441\u0442\u0438", ids, 11249, positions, -1);
        }
        if (player != null && player.hasGuild()) {
            ListUtil.addEntry(labels, StringTable.getString(117), ids, 8, positions, -1);
        }
        ListUtil.addEntry(labels, StringTable.getString(6), ids, 1, positions, 0);
        ListUtil.addEntry(labels, "\u0420\u044e\u043a\u0437\u0430\u043a", ids, 2, positions, 1);
        ListUtil.addEntry(labels, StringTable.getString(87), ids, 3, positions, 2);
        ListUtil.addEntry(labels, StringTable.getString(39), ids, 11207, positions, 3);
        ListUtil.addEntry(labels, StringTable.getString(77), ids, 4, positions, 4);
        // Entries 5 and 6 both need a value of at least 10 for stat 106. A value of 9 hides both,
        // and the entries after them move up.
        if (player.getStatValue(106) >= 10) {
            ListUtil.addEntry(labels, "\u0422\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044f", ids, 5, positions, 5);
        }
        if (player.getStatValue(106) >= 10) {
            ListUtil.addEntry(labels, "\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435", ids, 6, positions, 6);
        }
        ListUtil.addEntry(labels, "\u041a\u0430\u0440\u0442\u0430", ids, 11281, positions, -1);
        if (Festival.isActive()) {
            ListUtil.addEntry(labels, "\u041f\u043e\u043c\u043e\u0449\u043d\u0438\u043a", ids, 11318, positions, -1);
        }
        ListUtil.addEntry(labels, "\u0421\u0438\u0441\u0442\u0435\u043c\u0430", ids, 7, positions, -1);
        if (player != null && (player.hasPendingStatus() || null != player.pendingStatus)) {
            ListUtil.addEntry(labels, "\u0421\u0442\u0430\u0442\u0443\u0441", ids, 11284, positions, -1);
        }
        String[] items = ListUtil.toStringArray(labels);
        int[] itemIds = ListUtil.toIntArray(ids);
        int[] selectedIds = ListUtil.toIntArray(positions);
        // This list uses the full screen height from the top, with no text measurement and no
        // handler instance.
        ScreenPanel.createListItem(items, itemIds, selectedIds, 0, MainCanvas.screenHeight, (byte)1);
    }

    public static void showAchievementMenu(int mode, Achievement achievement, ScreenPanel parent) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addEntry(labels, StringTable.getString(178), ids, 902);
        if (achievement != null) {
            ListUtil.addEntry(labels, StringTable.getString(79), ids, 9203);
        }
        // Only mode 1 adds 9202, and it also adds 9206 when an achievement is given. This menu has
        // no -1 close entry.
        if (mode == 1) {
            if (achievement != null) {
                ListUtil.addEntry(labels, StringTable.getString(67), ids, 9206);
            }
            ListUtil.addEntry(labels, "\u0412\u0441\u0435 \u043d\u0430\u0433\u0440\u0430\u0436\u0434\u0435\u043d\u043d\u044b\u0445", ids, 9202);
        }
        ListUtil.addEntry(labels, StringTable.getString(179), ids, 903);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.measureLines(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)59, null);
        panel.setParent(parent);
        PageNavigator.create(panel).setFormatter(achievement);
    }

    public static void showRoleSaleMenu(GameObject unit, ScreenPanel parent) {
        if (unit == null) return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        // The close entry comes first here instead of last.
        ListUtil.addEntry(labels, StringTable.getString(4), ids, -1);
        String salesStatus = "\u0420\u043e\u043b\u044c \u0448\u0435\u043b\u044c\u0444\u0435";
        // Flag 16 selects 11191; otherwise the label and the id both switch, to 11190.
        if (unit.hasFlag(16)) {
            ListUtil.addEntry(labels, salesStatus, ids, 11191);
        } else {
            salesStatus = "\u0420\u043e\u043b\u044c \u0432\u0438\u0441\u0438\u0442 \u043d\u0430 \u043f\u0440\u043e\u0434\u0430\u0436\u0443";
            ListUtil.addEntry(labels, salesStatus, ids, 11190);
        }
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.measureLines(items) + 40;
        // The parent is passed to createSimple here instead of through setParent.
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)100, parent);
        PageNavigator.create(panel).setLoader(unit);
    }

    public static void showTargetMenu(Team team) {
        // A null team opens nothing. Otherwise the two entries are the whole menu, with no close
        // entry.
        if (team == null) return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addEntry(labels, "\u0426\u0435\u043b\u0435\u0432\u0430\u044f \u0433\u0440\u0443\u043f\u043f\u0430", ids, 8902);
        ListUtil.addEntry(labels, "\u0412 \u043d\u0430\u043f\u0430\u0434\u0435\u043d\u0438\u0438", ids, 8904);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.measureLines(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)58, null);
        PageNavigator.create(panel).setViewer(team);
    }

    public static void showCharacterMenu(Team team) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        Vector positions = new Vector();
        // The positions do not follow list order: 9005 takes 5 while 11205 takes 4, and 11206 has
        // no slot (-1).
        ListUtil.addEntry(labels, "\u0425\u0430\u0440\u0430\u043a\u0442\u0435\u0440", ids, 11209, positions, 0);
        ListUtil.addEntry(labels, "\u041e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435", ids, 11208, positions, 1);
        ListUtil.addEntry(labels, "\u041f\u043e\u0447\u0442\u0430", ids, 11204, positions, 2);
        ListUtil.addEntry(labels, "Pet", ids, 11203, positions, 3);
        ListUtil.addEntry(labels, "\u0418\u043d\u0441\u043f\u0435\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c", ids, 9005, positions, 5);
        ListUtil.addEntry(labels, "\u041a\u043e\u043c\u043d\u0430\u0442\u0430 \u0427\u0430\u0442\u0430", ids, 11205, positions, 4);
        ListUtil.addEntry(labels, "\u0427\u0430\u0442 \u0432\u0432\u043e\u0434", ids, 11206, positions, -1);
        ListUtil.addEntry(labels, "\u0412\u044b\u0445\u043e\u0434 \u0437\u0430\u0440\u044f\u0434\u0430 \u0434\u0430\u0440\u0442\u0441", ids, 9003, positions, 6);
        // The ids vector is passed as is, unlike showMainMenu, which converts it to an int array
        // first.
        ScreenPanel panel = ScreenPanel.createVectorItem(ListUtil.toStringArray(labels), ids, ListUtil.toIntArray(positions), (byte)57, null);
        PageNavigator.create(panel).setViewer(team);
    }

}
