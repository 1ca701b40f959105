package unnamed;
import java.util.Vector;

/**
 * Routes screen actions and command codes to the handler for each screen. Each handler returns
 * silently when the screen, its controller or the needed list is missing.
 */
public final class ActionHandler
implements ActionHandler2 {
    private static ActionHandler instance;

    /**
     * With action 0, a selected item is required; other actions skip that check. The value of list
     * 13201 is the index passed on, and the screen closes after the entry opens.
     */
    private static  void refreshUnit(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        PageNavigator controller = screen.getController();
        if (controller == null) {
            return;
        }
        ScreenPanel parent = screen.getParent();
        if (0 == action) {
            Tile selected = screen.getSelectedItem();
            if (selected == null) {
                return;
            }
        }
        ListView mapTopBar = screen.getList(13201);
        if (mapTopBar == null || mapTopBar.tile == null) {
            return;
        }
        Summary.openSummaryEntry(parent, mapTopBar.value, controller.getSelection());
        screen.dismiss();
    }

    private static  void handleUnitEvent(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        if (0 == action) {
            int command = 11010;
            ScreenPanel target = screen;
            PageNavigator controller;
            if (screen != null && (controller = target.getController()) != null) {
                ListView list = target.getList(13301);
                if (list != null) {
                    ActionHandler.handleGameObject(target, 11010, (GameObject)list.tile.getValue());
                }
            }
        }
    }

    private static  void handleArmyListAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        PageNavigator controller = screen.getController();
        if (controller == null) {
            return;
        }
        // 121 refreshes the controller, 122 does a partial list refresh, and 2 or 3 do a full one.
        // Only 0 reads the selected army, which may still be null when shown.
        if (action == 121) {
            controller.refresh();
            return;
        }
        if (action == 122) {
            ScreenPanel.refreshArmyList(screen, false);
            return;
        }
        if (action == 2 || action == 3) {
            ScreenPanel.refreshArmyList(screen, true);
            return;
        }
        if (0 == action) {
            ItemGroup army = null;
            ListView list = screen.getList(13104);
            if (list != null && list.tile != null) {
                army = (ItemGroup)list.tile.getValue();
            }
            MenuScreens.showItemActions(screen, army);
            return;
        }
    }

    public static  void handleArmyCommand(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        // Only screens in slot 131 are handled; every other screen is ignored.
        if (screen.getSlot() != 131) {
            return;
        }
        short mode = screen.getType();
        PageNavigator controller = screen.getController();
        if (controller == null) {
            return;
        }
        Summary summary = controller.getSummary();
        ItemGroup army = null;
        ListView list = screen.getList(13104);
        if (list != null && list.tile != null) {
            army = (ItemGroup)list.tile.getValue();
        }
        // Action codes not listed below go to handleGameObject with a null entity.
        switch (action) {
            case 30050: {
                Summary.handleSummaryAction(screen, summary, controller.recordCount);
                return;
            }
            case 30051: {
                // A null army ends the method without showing anything.
                if (army == null) break;
                // Entities that have no cell get one before they are shown. The array keeps the
                // order of entries, and null elements stay in place.
                if (army.entries != null && !army.entries.isEmpty()) {
                    for (int i = 0; i < army.entries.size(); ++i) {
                        GameObject entity = (GameObject)army.entries.elementAt(i);
                        if (entity == null || entity.getCell() != null) continue;
                        entity.setCell(entity.createCell(false));
                    }
                }
                GameObject[] entities = new GameObject[army.entries.size()];
                for (int i = 0; i < army.entries.size(); ++i) {
                    entities[i] = (GameObject)army.entries.elementAt(i);
                }
                ScreenPanel.showUnits(entities, (byte)1);
                return;
            }
            case 30058: {
                ScreenPanel.showFilterMenu(screen);
                return;
            }
            case 30062: {
                // Both removal paths need ClientState to be available, a selected army, and a
                // military rank that WarSummary.canCommand accepts. Otherwise a warning is shown
                // and nothing is sent.
                if (ClientState.isAvailable() && army != null) {
                    if (!Summary.canCommand(Player.MILITARY_RANK)) {
                        ScreenPanel.openWarnDialog("\u0422\u043e\u043b\u044c\u043a\u043e \u0433\u0435\u043d\u0435\u0440\u0430\u043b\u044b \u0438\u043b\u0438 \u0431\u043e\u043b\u0435\u0435 \u0441\u0435\u043a\u0442\u043e\u0440\u043e\u0432 \u0434\u043b\u044f \u0440\u0430\u0431\u043e\u0442\u044b \u0430\u0440\u043c\u0435\u0439\u0441\u043a\u0438\u0445 \u0433\u0435\u043d\u0435\u0440\u0430\u043b\u043e\u0432");
                        break;
                    }
                    short choice;
                    Packet packet;
                    // The dialog runs first; a result of 20 stops before any packet is built. The
                    // army is changed locally only when Net.send returns true, so a failed send
                    // leaves the list as it was.
                    if ((choice = ScreenPanel.showDialogTyped("\u79fb\u51fa\u519b\u961f", Localizer.format("\u60a8\u786e\u5b9a\u8981\u79fb\u51fa\u519b\u961f\u3010/c00FF00%U/p\u3011\u5417\uff1f", army.firstName()), 3)) != 20 && NetClient.send(packet = NetClient.createPacket(-1, army.firstId()))) {
                        army.updateCounter(1, true);
                        // Only this path resets army.type to -1; the 30064 branch updates the
                        // counter but leaves the type alone.
                        army.type = -1;
                        if (screen != null) {
                            // 122 is the code handleArmyListAction answers with a partial army
                            // list refresh (refreshArmyList with false).
                            screen.notifyHandler(122);
                        }
                        ScreenPanel.openWarnDialog("\u6210\u529f\u79fb\u51fa\u519b\u961f");
                    }
                }
                return;
            }
            case 30063: {
                // Mode comes from the screen type: 0 handles a request, 1 adds a troop assignment,
                // and any other mode does nothing.
                if (0 == mode) {
                    Summary.handleRequest(screen, controller.requestType, army);
                    return;
                }
                if (1 == mode) {
                    ScreenPanel.addTroopAssignment(summary, army, screen);
                    return;
                }
                break;
            }
            case 30064: {
                if (ClientState.isAvailable() && army != null) {
                    if (!Summary.canCommand(Player.MILITARY_RANK)) {
                        ScreenPanel.openWarnDialog("\u0422\u043e\u043b\u044c\u043a\u043e \u0433\u0435\u043d\u0435\u0440\u0430\u043b\u044b \u0438\u043b\u0438 \u0431\u043e\u043b\u0435\u0435 \u0441\u0435\u043a\u0442\u043e\u0440\u043e\u0432 \u0434\u043b\u044f \u0440\u0430\u0431\u043e\u0442\u044b \u0430\u0440\u043c\u0435\u0439\u0441\u043a\u0438\u0445 \u0433\u0435\u043d\u0435\u0440\u0430\u043b\u043e\u0432");
                        break;
                    }
                    short choice;
                    Packet packet;
                    // Same flow as 30062 but with packet type -3; the local update again waits for
                    // a successful send.
                    if ((choice = ScreenPanel.showDialogTyped("\u8e22\u51fa\u519b\u961f", Localizer.format("\u60a8\u786e\u5b9a\u8981\u8e22\u51fa\u519b\u961f\u3010/c00FF00%U/p\u3011\u5417\uff1f", army.firstName()), 3)) != 20 && NetClient.send(packet = NetClient.createPacket(-3, army.firstId()))) {
                        army.updateCounter(1, true);
                        if (screen != null) {
                            screen.notifyHandler(122);
                        }
                        ScreenPanel.openWarnDialog("\u6210\u529f\u8e22\u51fa\u519b\u961f");
                    }
                }
                return;
            }
            case 30068: {
                ScreenPanel.showCommandMenu(screen, army);
                return;
            }
            case 13111: 
            case 13112: {
                ScreenPanel.refreshArmyList(screen, true);
                return;
            }
            default: {
                ActionHandler.handleGameObject(screen, action, (GameObject)null);
                break;
            }
        }
    }

    private static  void handleNationAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        if (0 == action) {
            // Selecting (0) is treated as command 13010, which shares the branch for 1 to 12 and
            // 13009.
            ActionHandler.handleNationCommand(screen, 13010);
            return;
        }
        if (6 == action) {
            MenuScreens.showArmyMenu(screen);
            return;
        }
        if (1 == action) {
            ScreenPanel.showBattleMenu(screen);
            return;
        }
    }

    public static  void handleNationCommand(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        PageNavigator controller = screen.getController();
        if (controller == null) {
            return;
        }
        Summary summary = controller.getSummary();
        if (summary == null) {
            return;
        }
        ListView list = screen.getList(13001);
        // The level read from list 13001 is the target for the region commands and the value
        // passed to summary actions.
        int level = Summary.getLevelOf(list);
        switch (action) {
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 8: 
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 13009: 
            case 13010: {
                int target = level;
                Summary current = summary;
                ScreenPanel owner = screen;
                if (current != null) {
                    // A locked target shows a warning built from its name and action text. A ready
                    // summary shows defense info, and only otherwise is the region opened.
                    if (!current.isUnlocked(target)) {
                        ScreenPanel.openWarnDialog(Localizer.format("\u76ee\u524d\u60a8\u8fd8\u6ca1\u529e\u6cd5%U", new StringBuffer().append(current.getName(target)).append(Summary.describeAction(target, false)).toString()));
                        break;
                    }
                    if (current.isReady()) {
                        ScreenPanel.showDefenseInfo(owner, current, target);
                        break;
                    }
                    ScreenPanel.openRegion(current);
                }
                return;
            }
            case 30050: {
                Summary.handleSummaryAction(screen, summary, level);
                return;
            }
            case 30055: {
                ScreenPanel.openMilitaryTab(summary);
                return;
            }
            case 30056: {
                ScreenPanel.showBattleMenu(screen);
                return;
            }
            case 30057: {
                short choice;
                Packet packet;
                // WarSummary.leave runs only after the dialog is not answered with 20 and the
                // packet built from the current nation is sent.
                if (summary != null && (choice = ScreenPanel.showDialogTyped("\u79bb\u5f00\u6218\u573a", summary.isNationalWar() ? "\u60a8\u786e\u5b9a\u8981\u79bb\u5f00\u56fd\u6218\u6218\u573a\u5417\uff1f" : "\u60a8\u786e\u5b9a\u8981\u79bb\u5f00\u89c2\u770b\u6a21\u5f0f\u5417\uff1f", 3)) != 20 && NetClient.send(packet = NetClient.createPacket(-2, Player.currentNation()))) {
                    Summary.leave(false);
                }
                return;
            }
            // createArmyEntry uses type 0, the current level and -1 before handleGameObject gets
            // the same code.
            case 30069: {
                ScreenPanel.createArmyEntry(summary, (byte)0, level, -1);
                // continues into the generic handler
            }
            default: {
                ActionHandler.handleGameObject(screen, action, (GameObject)null);
                break;
            }
        }
    }

    private static  void handleBuildingAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        ListView list = screen.getList(20301);
        if (list == null) {
            return;
        }
        Tile item = list.tile;
        if (item == null) {
            return;
        }
        GameObject building = (GameObject)item.getValue();
        // The building comes from the tile, but the menu also needs an entry at the list's current
        // value.
        if (0 == action) {
            Tile entry = (Tile)list.getItemAt(list.value);
            if (entry == null) {
                return;
            }
            MenuScreens.showUnitMenu((GameObject)building, screen);
            return;
        }
    }

    private static  void handleRoleAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        ListView list = screen.getList(20408);
        if (list == null) {
            return;
        }
        // The owner is cast to GameController here, while the command handlers use getController.
        PageNavigator controller = (PageNavigator)screen.getOwner();
        if (controller == null) {
            return;
        }
        // The controller gets the key first; if it handles it, the screen's own actions are
        // skipped.
        if (controller.handleKey(action)) {
            return;
        }
        if (6 == action) {
            MenuScreens.showSearchMenu(screen);
            return;
        }
        if (4 == action || 5 == action) {
            ScreenPanel.refreshUnit(screen, false);
            return;
        }
        if (0 == action) {
            Tile entry = (Tile)list.getItemAt(list.value);
            if (entry == null) {
                return;
            }
            ActionHandler.handleRoleCommand(screen, 20409);
            return;
        }
    }

    public static  void handleRoleCommand(ScreenPanel screen, int action) {
        PageNavigator found;
        if (screen == null) {
            return;
        }
        PageNavigator controller = found = screen.getController();
        if (found == null) {
            return;
        }
        Object result = null;
        GameObject role = controller.getLoader();
        boolean changed = false;
        switch (action) {
            case 20401: {
                GameObject.applyRole(screen, role, ActionHandler.getRoleIndex(screen));
                break;
            }
            case 20413: {
                changed = role.isPending();
                break;
            }
            case 20406: {
                GameObject.applyRoleOption(screen, role, screen.getComponent(20406));
                break;
            }
            case 20402: {
                GameObject.applyRoleChoice(screen, role, screen.getComponent(20402));
                break;
            }
            case 20404: {
                GameObject.applyRoleSlot(screen, role, screen.getComponent(20404));
                break;
            }
            case 11289: {
                changed = role.canLearn(ActionHandler.getRoleIndex(screen));
                if (!changed) break;
                ScreenPanel.openWarnDialog("\u5df2\u6210\u529f\u8d2d\u4e70\u89d2\u8272\uff0c/c00ff00\u8fd4\u56de\u89d2\u8272\u5217\u8868\u540e\u53ef\u4f7f\u7528\u65b0\u89d2\u8272\u3002/p");
                break;
            }
            // There is no break here, so after applying the role this falls into the 20414 branch
            // and refreshes the unit view.
            case 20409: {
                GameObject.applyRole(screen, role, ActionHandler.getRoleIndex(screen));
            }
            case 20414: {
                ScreenPanel.refreshUnit(screen, false);
                break;
            }
            default: {
                ActionHandler.handleGameObject(screen, action, (GameObject)null);
            }
        }
        // changed is only set by 20413 and 11289. The controller is refreshed before the unit view
        // so the view reads the new state.
        if (changed && screen != null) {
            controller.refresh();
            ScreenPanel.refreshUnit(screen, false);
        }
    }

    /**
     * Falls back to index 0 when list 20408 is missing, so the first role is used.
     */
    private static  int getRoleIndex(ScreenPanel screen) {
        ListView list = screen.getList(20408);
        if (list == null) {
            return 0;
        }
        return list.value;
    }

    private static  void handleCommandAction(ScreenPanel screen, int action) {
        PageNavigator found;
        if (screen == null) {
            return;
        }
        PageNavigator controller = found = (PageNavigator)screen.getOwner();
        if (found == null) {
            return;
        }
        if (controller.handleKey(action)) {
            return;
        }
        if (6 == action) {
            MenuScreens.showLotteryMenu(screen);
            return;
        }
        if (0 == action) {
            ActionHandler.openLocation(screen);
            return;
        }
    }

    public static  void openLocation(ScreenPanel screen) {
        ListView list = screen.getList(20606);
        if (list == null) {
            return;
        }
        Tile item = list.tile;
        if (item == null) {
            return;
        }
        InfoCard info = (InfoCard)item.getValue();
        if (info == null) {
            return;
        }
        ScreenPanel.showDetail(info.getTitle(), info.getDescription(), 20, true);
    }

    private static  void handleContestAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        int command = -1;
        ListView list = screen.getList(20901);
        if (list != null && list.tile != null) {
            command = list.tile.getIntValue();
        }
        if (0 == action) {
            // The int value of the selected tile picks the command: 20902 leads to 20908 and 20903
            // leads to 21002. Any other value, including -1 when there is no tile, does nothing.
            switch (command) {
                case 20902: {
                    ActionHandler.handleContestCommand(screen, 20908);
                    break;
                }
                case 20903: {
                    ActionHandler.handleContestCommand(screen, 21002);
                    break;
                }
            }
            return;
        }
        if (2 == action || 3 == action) {
            // The raw tile value is passed on as the command, so -1 matches no case in
            // handleContestCommand.
            ActionHandler.handleContestCommand(screen, command);
            return;
        }
        // The charge menu opens only on type 0 screens.
        if (6 == action && screen.getType() == 0) {
            MenuScreens.showChargeMenu(screen);
            return;
        }
    }

    public static  void handleContestCommand(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        // Only screens in slot 209 with a lottery are handled.
        if (screen.getSlot() != 209) {
            return;
        }
        PageNavigator controller = screen.getController();
        if (controller == null) {
            return;
        }
        LotteryState lottery = controller.getLottery();
        if (lottery == null) {
            return;
        }
        switch (action) {
            // 902 and 903 are the codes the 21002 prize dialog attaches to its options when
            // hasPrevious or hasNext holds. They are passed to handleGameObject with no entity.
            case 902: 
            case 903: {
                ActionHandler.handleGameObject(screen, action, (GameObject)null);
                break;
            }
            case 20902: 
            case 20903: {
                ScreenPanel.refreshSelection(screen, true);
                controller.openPage(action, true);
                return;
            }
            case 21002: {
                ListView list;
                // Without list 21005 the first extra prize, index 0, is shown.
                int index = (list = screen.getList(21005)) == null ? 0 : list.value;
                LotteryState source = lottery;
                ScreenPanel owner = screen;
                if (screen == null || source == null) {
                    return;
                }
                LotteryPrize prize;
                PageNavigator current = owner.getController();
                if (current == null || (prize = source.getExtraItem(index)) == null) return;
                StringBuffer stringBuffer = new StringBuffer();
                if (prize.item != null) {
                    stringBuffer.append(new StringBuffer().append(prize.item.describeWithLevel()).append("\n").toString());
                }
                // The gold and copper parts are added only when their counts are positive.
                if (prize.goldCount > 0) {
                    stringBuffer.append(new StringBuffer().append("\u91d1\u53f6").append(prize.goldCount).append(" ").toString());
                }
                if (prize.copperCount > 0) {
                    stringBuffer.append(new StringBuffer().append("\u94dc\u5e01").append(prize.copperCount).append(" ").toString());
                }
                Vector labels = new Vector();
                Vector commands = new Vector();
                if (current.hasPrevious()) {
                    ListUtil.addOption(labels, StringTable.get(178), commands, 902);
                }
                if (current.hasNext()) {
                    ListUtil.addOption(labels, StringTable.get(179), commands, 903);
                }
                ListUtil.addOption(labels, StringTable.get(4), commands, -1);
                // The handler's single instance is the dialog's listener, and 37 is the dialog
                // type. The options are the optional 902 and 903 entries, then a -1 entry that is
                // always added last.
                ScreenPanel.showDialogWithItems(Localizer.formatAll("%U\n\u5956\u54c1\uff1a\n%U\n\u4e2d\u5956\u4eba:%U", new String[]{prize.title, stringBuffer.toString(), prize.owner}), ListUtil.toLabels(labels), commands, ActionHandler.getInstance(), (byte)37, owner);
                return;
            }
            case 20905: {
                if (lottery.extraPrize == null) return;
                lottery.extraPrize.tryUse();
                return;
            }
            case 20908: {
                int slot = ActionHandler.getContestSlot(screen);
                LotteryState source = lottery;
                ScreenPanel owner = screen;
                if (source == null) return;
                LotteryPrize item = source.getItem(slot);
                if (item == null) return;
                LotteryPrize.applyContest(owner, (GameObject)item, 17);
                return;
            }
            case 20910: {
                String string;
                int slot = ActionHandler.getContestSlot(screen);
                LotteryState source = lottery;
                LotteryState bonusSource = lottery;
                // With no lottery or no item at the slot, the warning dialog still opens with an
                // empty message.
                if (null == source) {
                    string = "";
                } else {
                    LotteryPrize item = source.getItem(slot);
                    if (null == item) {
                        string = "";
                    } else {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(Localizer.format("\u041f\u043e\u0431\u0435\u0434\u0430 \u043d\u043e\u043c\u0435\u0440:%U \u043f\u0440\u0438\u0437\u044b:", new StringBuffer().append(item.number).append("").toString()));
                        if (bonusSource.bonusItem != null) {
                            stringBuffer.append(new StringBuffer().append(bonusSource.bonusItem.describeWithLevel()).append("\n").toString());
                        }
                        if (bonusSource.bonusAmount > 0) {
                            stringBuffer.append(new StringBuffer().append(bonusSource.bonusAmount).append("\u91d1\u53f6").append(" ").toString());
                        }
                        if (bonusSource.bonusCount > 0) {
                            stringBuffer.append(new StringBuffer().append(bonusSource.bonusCount).append("\u94dc\u5e01").append(" ").toString());
                        }
                        string = stringBuffer.toString();
                    }
                }
                ScreenPanel.openWarnDialog(string);
                return;
            }
            case 11307: {
                // A lottery of kind -3 shows a warning instead of a result.
                if (lottery.kind == -3) {
                    ScreenPanel.openWarnDialog("\u672a\u5230\u8fbe\u8bd5\u624b\u6c14\u65f6\u95f4");
                    return;
                }
                lottery.showResult(screen, false);
                return;
            }
        }
    }

    /**
     * Falls back to slot 0 when list 20911 is missing.
     */
    private static  int getContestSlot(ScreenPanel screen) {
        ListView list = screen.getList(20911);
        if (list == null) {
            return 0;
        }
        return list.value;
    }

    private static  void handleRoleUpgrade(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        ListView list = screen.getList(20809);
        if (list == null) {
            return;
        }
        PageNavigator controller = (PageNavigator)screen.getOwner();
        if (controller == null) {
            return;
        }
        if (controller.handleKey(action)) {
            return;
        }
        if (6 == action) {
            MenuScreens.showRankMenu(screen);
            return;
        }
        if (0 == action) {
            Tile entry = (Tile)list.getItemAt(list.value);
            if (entry == null) {
                return;
            }
            int command = 20805;
            ScreenPanel target = screen;
            PageNavigator current;
            if (screen != null && (current = target.getController()) != null) {
                GameObject role = current.getLoader();
                ScreenPanel source = target;
                ListView slotList = source.getList(20809);
                // The upgrade uses the list's current value, or 0 if the list is gone.
                GameObject.applyUpgrade(target, role, slotList == null ? 0 : slotList.value);
            }
            return;
        }
    }

    private static  void handleHeroAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        ListView list = (ListView)screen.getComponent(20209);
        if (list == null) {
            return;
        }
        PageNavigator controller = (PageNavigator)screen.getOwner();
        if (controller == null) {
            return;
        }
        if (controller.handleKey(action)) {
            return;
        }
        if (6 == action) {
            MenuScreens.showHeroMenu(screen);
            return;
        }
        if (0 == action) {
            Tile entry = (Tile)list.getItemAt(list.value);
            if (entry == null) {
                return;
            }
            // Selecting a hero with an entry present is forwarded as 20210.
            ActionHandler.dispatchArmyAction(screen, 20210);
            return;
        }
    }
}
