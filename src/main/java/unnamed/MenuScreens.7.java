package unnamed;

import java.util.Vector;

/**
 * Builds the game's popup and list menus. Menus created with MenuScreens.getInstance() report
 * selections back to this class under the short code given at creation. The others report to
 * ActionHandler.
 */
public final class MenuScreens
implements ActionHandler2 {
    private static MenuScreens instance;
    private static final int[] mainCodes = new int[]{11209, 11220, 11218, 11222, 11223, 11221, 11245};
    private static final int[] menuIndexes = new int[]{0, 1, 2, 3, 4};
    private static final int[] rankIndexes = new int[]{0, 1, 2};

    /**
     * Opens a list just right of the tile, with its top edge level with the tile. Each label's
     * index is both its id and its data byte. The (byte) cast wraps indexes from 128 upward to
     * negative values, so ids stay distinct only for up to 128 labels.
     */
    public static void openItemMenu(ScreenPanel panel2, Tile tile) {
        Vector<Integer> vector = new Vector<Integer>();
        Vector<Integer> vector2 = new Vector<Integer>();
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = ConstantTables.publicTableG;
        for (int i = 0; i < labels.length; ++i) {
            vector.addElement(new Integer((byte)i));
            dataVector.addElement(new Byte((byte)i));
        }
        Cache layout = null;
        ScreenPanel menuPanel = ScreenPanel.createListItemFull(labels, ListUtil.toArray(vector), ListUtil.toArray(vector2), tile.getX() + tile.getWidth(), tile.getY(), (byte)14, panel2, ActionHandler.getInstance(), dataVector);
        if (menuPanel != null && (layout = menuPanel.getLayout()) != null) {
            int scrollX = 0;
            // Worked example: a 240-wide screen and a 100-wide layout give 140. Moving there puts
            // the popup's right edge exactly on the screen edge.
            int overflow = MainCanvas.screenWidth - layout.getWidth();
            // shift the popup left so that it fits on the screen
            if (layout.getX() + layout.getWidth() > MainCanvas.screenWidth) {
                // A layout wider than the screen makes overflow negative. It is pinned at x 0 so
                // its left edge stays visible, and the return skips the shift below.
                if (overflow < 0) {
                    layout.scrollTo(0, layout.getMaxScroll());
                    return;
                }
                layout.scrollTo(overflow, layout.getMaxScroll());
            }
        }
    }

    /**
     * Same placement and fitting as openItemMenu, but over optionNames, with code 41.
     */
    public static void openAltItemMenu(ScreenPanel panel2, Tile tile) {
        Vector<Integer> vector = new Vector<Integer>();
        Vector<Integer> vector2 = new Vector<Integer>();
        Vector<Integer> vector3 = new Vector<Integer>();
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = ConstantTables.optionNames;
        for (int i = 0; i < labels.length; ++i) {
            vector2.addElement(new Integer((byte)i));
            dataVector.addElement(new Byte((byte)i));
        }
        Cache layout = null;
        ScreenPanel menuPanel = ScreenPanel.createListItemFull(labels, ListUtil.toArray(vector2), ListUtil.toArray(vector3), tile.getX() + tile.getWidth(), tile.getY(), (byte)41, panel2, ActionHandler.getInstance(), dataVector);
        if (menuPanel != null && (layout = menuPanel.getLayout()) != null) {
            int scrollX = 0;
            // Same arithmetic as in openItemMenu: the screen width minus the layout width is the x
            // that makes the right edges meet.
            int overflow = MainCanvas.screenWidth - layout.getWidth();
            // shift the popup left so that it fits on the screen
            if (layout.getX() + layout.getWidth() > MainCanvas.screenWidth) {
                if (overflow < 0) {
                    layout.scrollTo(0, layout.getMaxScroll());
                    return;
                }
                layout.scrollTo(overflow, layout.getMaxScroll());
            }
        }
    }

    /**
     * Uses the same labels and code 14 as openItemMenu, but as a plain list. Its size argument is
     * 40 plus the count from Localizer.countItems.
     */
    private static void showItemActions(ScreenPanel panel2) {
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = ConstantTables.publicTableG;
        for (int i = 0; i < labels.length; ++i) {
            dataVector.addElement(new Byte((byte)i));
        }
        ScreenPanel actionMenu = ScreenPanel.createSimple(labels, dataVector, 40 + Localizer.countItems(labels), ActionHandler.getInstance(), (short)14, panel2);
    }

    /**
     * Unlike openAltItemMenu, selections from this list go to this class under code 56, not to
     * ActionHandler under 41.
     */
    private static void showAltItemActions(ScreenPanel panel2) {
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = ConstantTables.optionNames;
        for (int i = 0; i < labels.length; ++i) {
            dataVector.addElement(new Byte((byte)i));
        }
        ScreenPanel actionMenu = ScreenPanel.createSimple(labels, dataVector, 40 + Localizer.countItems(labels), MenuScreens.getInstance(), (short)56, panel2);
    }

    /**
     * Slots 68 and 207 share text 6802, and slot 150 uses 15006. Every other slot passes -1 to
     * readText.
     */
    public static void showCardDetails(ScreenPanel panel2) {
        String text;
        int textId = -1;
        if (panel2.getSlot() == 68 || panel2.getSlot() == 207) {
            textId = 6802;
        } else if (panel2.getSlot() == 150) {
            textId = 15006;
        }
        Calculator dialog = Calculator.open(text = ScreenPanel.readText(panel2, textId, false));
        dialog.show(panel2);
    }

    /**
     * confirmSale only chooses which first entry appears, id 11093 or 11092. The closing entry,
     * string 4, has id -1.
     */
    public static void showSaleDialog(ScreenPanel panel2, Item2 item, boolean confirmSale) {
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        if (confirmSale) {
            ListUtil.add(vector, "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c \u043f\u043e\u0432\u0435\u0441\u0438\u0442\u044c \u043f\u0440\u043e\u0434\u0430\u0436\u0443", vector2, 11093);
        } else {
            ListUtil.add(vector, "\u0412\u0438\u0441\u044f\u0447\u0438\u0435 \u043d\u0430 \u043f\u0440\u043e\u0434\u0430\u0436\u0443", vector2, 11092);
        }
        ListUtil.add(vector, StringTable.getString(4), vector2, -1);
        // This first panel has no body text. After it goes to pop, only its layout width is used,
        // to wrap the item text.
        ScreenPanel savePanel = ScreenPanel.createTitledStyled(null, ListUtil.toStringArray(vector), vector2, MenuScreens.getInstance(), (byte)8, panel2);
        ScreenPanel.pop(savePanel);
        // Wrap width is the layout width less 14. A 200-wide layout wraps at 186.
        String body = item.describeWithStats(savePanel.getLayout().getWidth() - 14);
        // The visible dialog reuses the same labels and ids, so both panels offer identical
        // choices.
        ScreenPanel displayPanel = ScreenPanel.createTitledStyled(body, ListUtil.toStringArray(vector), vector2, MenuScreens.getInstance(), (byte)8, panel2);
        PageNavigator navigator = PageNavigator.create(displayPanel);
        navigator.setPaginator(item);
    }

    /**
     * Indexes 1 to 4 of the constant tables are used, and index 0 is skipped. The list is placed
     * at x 0 and y screenHeight.
     */
    public static void showActionTabs(ScreenPanel panel2, byte mode) {
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        Vector<Integer> vector3 = new Vector<Integer>();
        Vector<Byte> dataVector = new Vector<Byte>();
        for (int i = 1; i < 5; ++i) {
            ListUtil.add(vector, ConstantTables.altNameAt(i), vector2, ConstantTables.byteValueAt(i));
            byte code = ConstantTables.byteCodes22[i];
            dataVector.addElement(new Byte(code));
        }
        ListUtil.add(vector, StringTable.getString(4), vector2, -1);
        ScreenPanel menuPanel = ScreenPanel.createListItemFull(ListUtil.toStringArray(vector), ListUtil.toArray(vector2), ListUtil.toArray(vector3), 0, MainCanvas.screenHeight, mode, panel2, MenuScreens.getInstance(), vector2);
    }

    /**
     * Unlike the other plain lists, this one has no parent panel and starts its size at 80 instead
     * of 40. The caller's mode doubles as the handler code.
     */
    private static void showStatusTabs(ScreenPanel panel2, byte mode) {
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        for (int i = 1; i < 5; ++i) {
            ListUtil.add(vector, ConstantTables.altNameAt(i), vector2, ConstantTables.byteValueAt(i));
        }
        ListUtil.add(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 80 + Localizer.countItems(labels), MenuScreens.getInstance(), (short)mode, null);
    }

    /**
     * Either argument being null opens nothing. The city is attached to the new menu through a
     * PageNavigator.
     */
    public static void showRenameCityMenu(CityInfo city, ScreenPanel panel2) {
        if (city == null || panel2 == null) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.add(vector, "\u0418\u0437\u043c\u0435\u043d\u0438\u0442\u044c \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u0433\u043e\u0440\u043e\u0434\u0430", vector2, 11140);
        ListUtil.add(vector, "\u0418\u0437\u043c\u0435\u043d\u0438\u0442\u044c \u0421\u0430\u043d\u0442\u043e \u043f\u043e\u0434\u043f\u0438\u0441\u044c", vector2, 11141);
        ListUtil.add(vector, "\u0427\u0435\u0441\u0442\u044c \u0445\u0440\u0430\u043d\u0438\u043b\u0438\u0449\u0435", vector2, 11142);
        ListUtil.add(vector, "\u0412 \u043e\u0442\u0434\u0435\u043b\u044c\u043d\u044b\u0445 \u0433\u043e\u0440\u043e\u0434\u0430\u0445", vector2, 11143);
        // Here the closing entry uses id 998 rather than -1, so the code-66 handler sees 998 for
        // it.
        ListUtil.add(vector, StringTable.getString(4), vector2, 998);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.countItems(labels), MenuScreens.getInstance(), (short)66, panel2);
        PageNavigator navigator = PageNavigator.create(menuPanel);
        navigator.setSelector(city);
    }

    public static void showPetDetailsMenu(ScreenPanel panel2) {
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.add(vector, "\u041f\u0435\u0440\u0435\u0437\u0430\u0440\u044f\u0434\u043a\u0430", vector2, 11610);
        ListUtil.add(vector, "Pet \u0434\u0435\u0442\u0430\u043b\u0438", vector2, 11603);
        ListUtil.add(vector, "\u041f\u043e\u0434\u0440\u043e\u0431\u043d\u044b\u0435 \u043a\u0440\u0435\u043f\u043b\u0435\u043d\u0438\u044f", vector2, 11611);
        ListUtil.add(vector, "\u041c\u043e\u0434\u043d\u044b\u0435 \u0434\u0435\u0442\u0430\u043b\u0438", vector2, 11612);
        ListUtil.add(vector, "\u0412\u0438\u0434", vector2, 11320);
        ListUtil.add(vector, "\u041d\u0430\u0433\u0440\u0430\u0434\u0430", vector2, 11608);
        ListUtil.add(vector, StringTable.getString(4), vector2, 998);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.countItems(labels), MenuScreens.getInstance(), (short)112, panel2);
    }

    /**
     * Acts on the current tile of list 11901. Nothing happens without a navigator on the panel or
     * a current player.
     */
    public static void handleItemAction(ScreenPanel panel2) {
        ListView listLayout = panel2.getBgView(11901);
        if (null == listLayout) {
            return;
        }
        if (listLayout.tile == null) {
            return;
        }
        Tile selectedTile = listLayout.tile;
        if (null == selectedTile) return;
        int tileId = selectedTile.getId();
        ScreenPanel contextPanel = panel2;
        if (panel2 == null) return;
        PageNavigator navigator = contextPanel.getCbData();
        if (navigator == null) return;
        if (null == GameState.currentPlayer) return;
        switch (tileId) {
            case 11902: {
                ScreenPanel.showWaypointDetail(contextPanel, ActionHandler.getQuestState(contextPanel));
                return;
            }
            case 11903: {
                Waypoint waypoint;
                if ((waypoint = ActionHandler.getQuestState(contextPanel)) == null) break;
                Vector<String> options = new Vector<String>();
                // The string-157 option is added only for waypoints with a positive price. For
                // free waypoints the closing entry becomes the first button.
                if (waypoint.price > 0) {
                    options.addElement(StringTable.getString(157));
                }
                options.addElement(StringTable.getString(4));
                ScreenPanel.createTitledStyled(waypoint.description, ListUtil.toStringArray(options), waypoint, ActionHandler.getInstance(), (byte)52, contextPanel);
                break;
            }
            case 11912: {
                Waypoint waypoint;
                // Teleport runs only for a priced waypoint whose flags are all zero.
                if ((waypoint = ActionHandler.getQuestState(contextPanel)) == null || waypoint.price <= 0) break;
                if (waypoint.flags != 0) break;
                Waypoint.teleportTo(waypoint.mapId, waypoint.level);
                break;
            }
        }
    }

    /**
     * Reads the selection from whichever of lists 17103 and 17107 has focus. With neither focused
     * it does nothing, even when a tile is set.
     */
    public static void handleRewardAction(ScreenPanel panel2) {
        ListView tierList = panel2.getBgView(17103);
        ListView actionList = panel2.getBgView(17107);
        if (null == tierList || null == actionList) return;
        if (tierList.tile == null && actionList.tile == null) return;
        Tile selection = null;
        if (tierList.hasFocus()) {
            selection = tierList.tile;
        } else if (actionList.hasFocus()) {
            selection = actionList.tile;
        }
        if (null == selection) return;
        int tileId = selection.getId();
        ScreenPanel contextPanel = panel2;
        if (panel2 == null) return;
        PageNavigator navigator = contextPanel.getCbData();
        if (navigator == null) return;
        Player activePlayer = GameState.currentPlayer;
        if (null == activePlayer) return;
        Page rewardPage = (Page)navigator.data;
        ListView tierView = contextPanel.getBgView(17103);
        if (null == tierView) return;
        // Panel 2 may be absent. Every use below checks it for null first.
        ScreenPanel bonus = ScreenPanel.findById(2);
        switch (tileId) {
            case 17104: 
            case 17105: {
                if (null == tierView.tile) break;
                Tile tile = (Cache)tierView.tile;
                if (null != tile) {
                    Page records = (Page)tile.getPayload();
                    if (null != records && null != records.items) {
                        // Only the first item of the selected tier is described.
                        Item2 itemEntry = (Item2)records.items.elementAt(0);
                        if (null != itemEntry) {
                            // Title format: the item name, " X ", then its tier, coloured by
                            // rarity and ended by a newline before the detailed description.
                            String title = ColorText.colorize(String.valueOf(new StringBuffer(String.valueOf(itemEntry.name)).append(" X ").append(itemEntry.tier)), ConstantTables.levelColor((int)itemEntry.rarity)) + "\n";
                            ScreenPanel.openWarnDialog(new StringBuffer(String.valueOf(title)).append(itemEntry.describeDetailed(null, -1, false)).toString());
                        }
                    }
                }
                // Radio-style: after any selection, only the checkbox in the row at
                // tierView.selected stays checked.
                for (int i = 0; i < tierView.rowCount(); ++i) {
                    Cache row = (Cache)tierView.rowAt(i);
                    if (null == row) continue;
                    CheckBoxView checkBox = (CheckBoxView)row.getChildById(17105);
                    if (null == checkBox) continue;
                    checkBox.setChecked(i == tierView.selected);
                }
                return;
            }
            case 17109: {
                if (null == rewardPage || null == rewardPage.rewardId) break;
                // Claiming before current reaches total needs confirmation. Once current is at or
                // above total, the reward is granted without a dialog.
                if (rewardPage.current < rewardPage.total) {
                    String t = "";
                    String nextTitle = "";
                    int nextIdx = 0;
                    if (null != rewardPage.pages) {
                        // pages must hold at least one page here, since lastElement throws on an
                        // empty Vector. The same holds for last.items with firstElement.
                        Page last = (Page)rewardPage.pages.lastElement();
                        // The item of the last page supplies t, the name shown in the dialog's
                        // third slot.
                        if (null != last && null != last.items) {
                            Item2 item = (Item2)last.items.firstElement();
                            if (null != item) {
                                t = ColorText.colorize(item.name, ConstantTables.levelColor((int)item.rarity));
                            }
                        }
                        int j = 0;
                        // Finds the first active page. nextIdx only records that one was found,
                        // and its item name fills nextTitle.
                        while (j < rewardPage.pages.size()) {
                            Page p = (Page)rewardPage.pages.elementAt(j);
                            if (null != p && p.active) {
                                Item2 item2 = (Item2)p.items.firstElement();
                                if (null != item2) {
                                    nextTitle = ColorText.colorize(item2.name, ConstantTables.levelColor((int)item2.rarity));
                                }
                                nextIdx = 1;
                                break;
                            }
                            ++j;
                        }
                    }
                    String msg = "\u0412 \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0435\u0435 \u0432\u0440\u0435\u043c\u044f \u0447\u0438\u0441\u043b\u043e \u0434\u043d\u0435\u0439 \u043d\u0435 \u043e\u0442\u0432\u0435\u0447\u0430\u0435\u0442 \u0442\u0440\u0435\u0431\u043e\u0432\u0430\u043d\u0438\u044f\u043c \u043d\u0430\u0433\u0440\u0430\u0434\u0443.";
                    // Without an active page the default message stays. With one, the message is
                    // formatted with current and nextTitle.
                    if (nextIdx != 0) {
                        msg = Localizer.format("\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u043a\u0443\u043c\u0443\u043b\u044f\u0442\u0438\u0432\u043d\u044b\u0439% U Days \u043d\u0430\u0433\u0440\u0430\u0434\u0443:% U \u0434\u0435\u043b\u0430\u0442\u044c?", new String[]{rewardPage.current + "", nextTitle});
                    }
                    short choice = ScreenPanel.showDialogTyped(StringTable.getString(15), Localizer.format("%U\u7d2f\u8ba1\u767b\u5f55/cFF0000 %U \u5929/p\u5373\u53ef\u83b7\u5f97\u201c%U\u201d\u54e6\uff01", new String[]{msg, rewardPage.total + "", t}), 3);
                    // Only result 10 goes on to the grant. Any other answer leaves the reward
                    // unclaimed.
                    if (choice != 10) {
                        break;
                    }
                }
                // After a successful grant, panel 2 is refreshed with the player and this panel is
                // marked dirty. A failed grant changes nothing.
                if (GameState.grantReward(activePlayer, rewardPage.rewardId, true)) {
                    if (null != bonus) {
                        ScreenPanel.updatePanel(bonus, (Object)activePlayer, false);
                    }
                    contextPanel.markDirty();
                    return;
                }
                break;
            }
            case 17110: {
                // Code 50 goes to panel 2 only when the reward's condition holds for the player.
                if (null != rewardPage && null != rewardPage.rewardId && GameState.meetsCondition(activePlayer, rewardPage.rewardId)) {
                    if (null != bonus) {
                        bonus.notifyHandler(50);
                    }
                    contextPanel.markDirty();
                }
                break;
            }
        }
    }

    /**
     * Each ListUtil.add call pairs a label with its id, so list order decides which id each row
     * reports. Strings 178 and 179 sit first and last with ids 902 and 903.
     */
    public static void showHelpMenu(ScreenPanel panel2) {
        if (null == panel2) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.add(vector, StringTable.getString(178), vector2, 902);
        ListUtil.add(vector, "\u041e\u0431\u044a\u044f\u0441\u043d\u0435\u043d\u0438\u0435", vector2, 17323);
        ListUtil.add(vector, "\u0412\u044b\u0437\u043e\u0432", vector2, 17314);
        ListUtil.add(vector, "\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f", vector2, 17322);
        ListUtil.add(vector, "\u041a\u043e\u043c\u043d\u0430\u0442\u0430 \u0427\u0430\u0442\u0430", vector2, 11205);
        ListUtil.add(vector, StringTable.getString(34), vector2, 11206);
        ListUtil.add(vector, StringTable.getString(0), vector2, 11208);
        ListUtil.add(vector, StringTable.getString(77), vector2, 11203);
        ListUtil.add(vector, StringTable.getString(6), vector2, 11209);
        ListUtil.add(vector, StringTable.getString(86), vector2, 11204);
        ListUtil.add(vector, "\u0420\u0435\u0433\u0443\u043b\u0438\u0440\u043e\u0432\u043a\u0430", vector2, 17305);
        ListUtil.add(vector, "\u0423\u0432\u0435\u043b\u0438\u0447\u0435\u043d\u0438\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u0430 \u043f\u0440\u043e\u0431\u043b\u0435\u043c", vector2, 17320);
        ListUtil.add(vector, "\u042f\u0441\u043d\u043e \u0432\u0440\u0435\u043c\u044f \u043e\u0445\u043b\u0430\u0436\u0434\u0435\u043d\u0438\u044f", vector2, 17319);
        ListUtil.add(vector, "\u0420\u0430\u043d\u0436\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435", vector2, 17306);
        ListUtil.add(vector, "\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c", vector2, 17315);
        ListUtil.add(vector, StringTable.getString(179), vector2, 903);
        ListUtil.add(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.countItems(labels), MenuScreens.getInstance(), (short)133, panel2);
    }

    public static void showRatingMenu(ScreenPanel panel2) {
        if (null == panel2) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.add(vector, StringTable.getString(178), vector2, 902);
        ListUtil.add(vector, "\u0421\u043a\u0440\u0438\u043d\u0438\u043d\u0433 \u0420\u0435\u0439\u0442\u0438\u043d\u0433", vector2, 17510);
        ListUtil.add(vector, "\u041c\u043e\u0439 \u0440\u0435\u0439\u0442\u0438\u043d\u0433", vector2, 17507);
        ListUtil.add(vector, "\u041f\u043e\u043b\u0443\u0447\u0430\u0439\u0442\u0435 \u043d\u0430\u0433\u0440\u0430\u0434\u044b", vector2, 17508);
        ListUtil.add(vector, StringTable.getString(179), vector2, 903);
        ListUtil.add(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.countItems(labels), MenuScreens.getInstance(), (short)134, panel2);
    }

    /**
     * The claim entry appears only in phase 3. The view entry appears only when rewards is
     * non-empty. The closing entry is always added, so the list is never empty.
     */
    public static void showRewardMenu(ScreenPanel panel2, Tournament tournament) {
        if (null == panel2 || null == tournament) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        if (tournament.phase == 3) {
            ListUtil.add(vector, "\u041f\u043e\u043b\u0443\u0447\u0430\u0439\u0442\u0435 \u043d\u0430\u0433\u0440\u0430\u0434\u044b", vector2, 17606);
        }
        if (tournament.rewards != null && tournament.rewards.size() > 0) {
            ListUtil.add(vector, "\u041f\u043e\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c \u0442\u043e\u0432\u0430\u0440\u0430", vector2, 17607);
        }
        ListUtil.add(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.countItems(labels), MenuScreens.getInstance(), (short)135, panel2);
    }

    /**
     * Only a focused list 17408 counts. The tile id is passed straight to handleMailCommand.
     */
    public static void handleDocumentSelect(ScreenPanel panel2) {
        ListView documentList = panel2.getBgView(17408);
        if (null == documentList) return;
        if (documentList.tile == null) return;
        Tile tile = null;
        if (documentList.hasFocus()) {
            tile = documentList.tile;
        }
        if (null == tile) return;
        ActionHandler.handleMailCommand(panel2, tile.getId());
    }

    public static void showDocumentTypeMenu(ScreenPanel panel2) {
        if (null == panel2) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.add(vector, "\u0412\u044b\u0431\u043e\u0440 \u0442\u0438\u043f\u0430 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430", vector2, 17407);
        ListUtil.add(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.countItems(labels), MenuScreens.getInstance(), (short)136, panel2);
    }

    /**
     * Ids are the indexes of docTypeLabels. Unlike the other plain lists, the size argument is -1.
     */
    public static void showSettingsMenu(ScreenPanel panel2) {
        if (null == panel2) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = IdentityVerification.docTypeLabels;
        for (int i = 0; i < labels.length; ++i) {
            vector2.addElement(new Integer((byte)i));
            dataVector.addElement(new Byte((byte)i));
        }
        Integer[] rawArray = ListUtil.toArray(vector2);
        Object[] strArray = ListUtil.toArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, -1, ActionHandler.getInstance(), (short)59, panel2);
    }
}
