package unnamed;
import java.util.Vector;

/**
 * ActionHandler implements button/action callbacks.
 */
public final class ActionHandler implements ActionHandler2 {

    /** Shared singleton instance used as action dispatcher. */
    private static ActionHandler instance;

    /**
     * Handles item-level action callbacks (use, equip, etc.).
     *
     * @param screen the originating screen
     * @param action the action code (0 = use)
     */
    private void handleItemUse(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator data = (PageNavigator) screen.getData();
        if (data == null) return;

        boolean isDetail = screen.hasFlag(1024);

        // Action 108: just refresh the main view
        if (action == 108) {
            // Handled before the content and list lookups, so the refresh works even when those
            // are missing.
            ScreenPanel.refreshMainView(screen);
            return;
        }

        // Kind of the screen's content decides the dispatch below
        Tile layout = screen.getContent();
        if (layout == null) return;
        int layoutTag = layout.getKind();

        ListView listView = screen.getBgView(240);
        if (listView == null) return;

        // Get the selected item name
        String itemName = ((TextView) listView.target).getText();

        // Determine which list view contains the equipment/item list
        ListView bagList = screen.getBgView(4212);
        // In detail mode, the command with string 62 takes its selection from list 20704 instead
        // of 4212.
        if (isDetail && itemName.equals(StringTable.getString(62))) {
            bagList = screen.getBgView(20704);
        }
        if (bagList == null) return;

        Object selectedEquip = bagList.target.getData();
        int actionId = action;

        // Actions other than 0 and 19 are ignored. Action 19 equips regardless of content kind.
        if (actionId == 0) {
            // "Use" action -- dispatch by content kind
            switch (layoutTag) {
                case 902:
                case 903:
                    data.navigate(layoutTag);
                    return;

                case 4208:
                case 4210:
                case 4211:
                case 6813:
                case 6814:
                case 6816:
                case 6828:
                case 20707:
                case 20708:
                    // Casting to Slot assumes every kind in this group is a Slot; its label
                    // becomes the command text that handleMenuCommand matches against.
                    handleMenuCommand(screen, selectedEquip, ((TextView) layout).getLabel());
                    return;

                case 4220:
                case 4221:
                    ScreenPanel.refreshMainView(screen);
                    return;

                case 4222:
                    ScreenPanel.openEquipDetailScreen(screen, itemName, (Item2) selectedEquip);
                    return;

                case 6815:
                    ScreenPanel.refreshPanel(screen, false);
                    return;

                case 11090:
                    MenuScreens.showBuffSelectScreen(screen, (byte) 42);
                    return;

                case 11121:
                    MenuScreens.showBuffSelectScreen(screen, (byte) 43);
                    return;

                default:
                    return;
            }
        } else if (actionId == 19) {
            // The selection is passed as is, whether it is equipment or a plain item.
            EquipItemData.handleEquip(selectedEquip, screen);
        }
    }

    /**
     * Handles a menu command chosen for the selected equipment or item.
     *
     * @param screen        the originating screen
     * @param selectedEquip the selected object (EquipItemData or Item2)
     * @param itemName      the command label
     */
    private static void handleMenuCommand(
            ScreenPanel screen, Object selectedEquip,
            String itemName) {
        if (screen == null || itemName == null) return;

        PageNavigator data = (PageNavigator) screen.getData();
        if (data == null) return;

        int slot = screen.getSlot();
        short type = screen.getType();

        // Pick commands run before the player and selection checks, so they work with no current
        // player and no selection. The pick result is stored even when null, which replaces any
        // earlier pick.
        if (itemName.equals(StringTable.getString(122)) || itemName.equals(StringTable.getString(167))) {
            EquipItemData newItem = EquipItemData.pickEquip();
            GameState.pickedEquip = newItem;
            if (newItem != null) {
                ScreenPanel.refreshPanel(screen, false);
            }
            return;
        }

        Player player = GameState.currentPlayer;
        if (player == null) return;

        // Validate selection
        if (selectedEquip == null) {
            ScreenPanel.openInfoDialog("没有选中物品");
            return;
        }

        // The selection is either equipment or a plain item
        EquipItemData target = null;
        // At most one of target and altTarget is set. Branches that use the other one receive
        // null.
        if (selectedEquip instanceof EquipItemData) {
            target = (EquipItemData) selectedEquip;
        }
        Item2 altTarget = null;
        if (selectedEquip instanceof Item2) {
            altTarget = (Item2) selectedEquip;
        }

        // Match the button label to an operation
        String option = itemName;

        if (option.equals(StringTable.getString(59))) {
            if (EquipItemData.tryApply(player, target, 99, screen)) {
                screen.notifyHandler(108);
            }
            return;
        }

        if (option.equals(StringTable.getString(60))) {
            if (EquipItemData.tryApply(player, target, 30, screen)) {
                screen.notifyHandler(108);
            }
            return;
        }

        if (option.equals(StringTable.getString(61))
                || option.equals(StringTable.getString(62))
                || option.equals("选择装备")) {
            // Behaviour depends on the panel's slot and type
            if (slot == 42 || slot == 41) {
                // Within slots 41 and 42, type decides whether to apply, use or offer sharpening.
                // Other types do nothing.
                if (type == 0) {
                    if (EquipItemData.tryApply(player, target, 1, screen)) {
                        screen.notifyHandler(108);
                    }
                } else if (type == 1) {
                    GameState.useEquip(target, screen);
                } else if (type == 3) {
                    SharpeningService.showSharpenOffer(target, true, screen);
                }
            } else if (slot == 68 || slot == 207) {
                if (EquipItemData.isEquipReady(target)) {
                    // Bit 512 is set before handler code 113 is sent.
                    target.setFlagBits(true, 512);
                    screen.notifyHandler(113);
                }
            }
            return;
        }

        if (option.equals("智能出售")) {
            Tower.autoSell();
            return;
        }

        if (option.equals(StringTable.getString(38))) {
            // Passes the item's whole tier, where the options below pass 1.
            if (EquipItemData.tryApplyItem(player, altTarget, altTarget.tier)) {
                screen.notifyHandler(108);
            }
            return;
        }

        if (option.equals(StringTable.getString(36)) || option.equals(StringTable.getString(63))) {
            if (EquipItemData.tryApplyItem(player, altTarget, 1)) {
                screen.notifyHandler(108);
            }
            return;
        }

        if (option.equals(StringTable.getString(114))) {
            EquipItemData.applyEquipOption(screen, target, 0);
            return;
        }

        if (option.equals(StringTable.getString(121))) {
            Calculator.getInstance().openFor(screen);
            return;
        }

        if (option.equals(StringTable.getString(79))) {
            if (screen.getSlot() == 68 || screen.getSlot() == 207) {
                handleItemAction(screen, 11119, altTarget);
            } else if (screen.getSlot() == 42) {
                handleGameObjectAction(screen, 11118, target);
            }
            return;
        }
    }

    /**
     * Handles item-use actions: use the selected item or show its detail.
     *
     * @param screen the originating screen
     * @param action the action code (0 = use, 4/5 = detail)
     */
    private void handleUseItem(ScreenPanel screen, int action) {
        if (screen == null) return;

        short type = screen.getType();
        PageNavigator data = screen.getCbData();
        if (data == null) return;

        // Get the selected item from the item list
        ListView itemList = screen.getBgView(5);
        if (itemList == null) return;

        Cache selectedRow = (Cache) itemList.target;
        if (selectedRow == null) return;

        Item2 selectedItem = (Item2) selectedRow.getData();
        if (selectedItem == null) return;

        // Determine sub-action
        int subAction = -1;
        // Actions other than 0, 4 and 5 leave subAction at -1, which matches no case, so nothing
        // happens.
        switch (action) {
            case 4:
            case 5:
                subAction = 4; // detail
                break;
            case 0:
                subAction = 3; // use
                break;
        }

        boolean removeItem = false;

        switch (subAction) {
            case 3: { // Use item
                // Tier 1 means this use takes the last one, so no remaining-count message is
                // shown. For example, tier 3 leaves removeItem false and shows the message after
                // use.
                removeItem = (selectedItem.tier == 1);
                // Flag passed to the use call; may be set without removeItem
                boolean consumeOnUse = removeItem;
                if (selectedItem.hasEffectGroupA()) {
                    consumeOnUse = true;
                }

                boolean used = false;

                if (type == 0) {
                    // Special item IDs
                    if (selectedItem.itemId == -10000) {
                        GameState.resetPlayer(GameState.currentPlayer);
                        used = true;
                        removeItem = true;
                    } else if (selectedItem.itemId == -10001) {
                        handleGameObjectAction(
                                (ScreenPanel) null, 11318, (GameObject) null);
                        used = false;
                        removeItem = false;
                        screen.markDirty();
                    } else if (selectedItem.itemId == -10002) {
                        handleGameObjectAction(
                                (ScreenPanel) null, 11321, (GameObject) null);
                        used = false;
                        removeItem = false;
                        screen.markDirty();
                    } else if (selectedItem.isItemCode40000()
                            || selectedItem.isItemCode40022()) {
                        // Items with selection dialogs
                        screen.markDirty();
                        showItemPicker(
                                GameState.currentPlayer, null, selectedItem);
                        // Returns before any use call, so nothing is consumed and the list is not
                        // repopulated here. The picker takes over from this point.
                        return; // don't consume yet
                    } else {
                        // Type 31 = skill learn item
                        Item2 itemForSkill = selectedItem;
                        // Type 0 tests the type field directly. Type 1 uses isItemType31 and also
                        // passes the locator and paginator.
                        if (selectedItem.type == 31) {
                            used = Skill.tryLearnSkill(
                                    screen, selectedItem, false, null, null);
                        } else {
                            used = GameState.useItem(
                                    GameState.currentPlayer,
                                    selectedItem, consumeOnUse);
                        }
                    }
                } else if (type == 1) {
                    if (selectedItem.isItemType31()) {
                        used = Skill.tryLearnSkill(
                                screen, selectedItem, true,
                                data.getLocator(), data.getPaginator());
                    } else {
                        used = GameState.useItem(
                                GameState.currentPlayer,
                                selectedItem, consumeOnUse,
                                data.getPaginator(), data.getLocator());
                    }
                } else if (type == 3) {
                    used = GameState.useItem(
                            GameState.currentPlayer,
                            selectedItem, consumeOnUse,
                            data.getPaginator(), data.getLocator());
                } else if (type == 2) {
                    used = GameState.useItem(
                            GameState.currentPlayer,
                            selectedItem, consumeOnUse,
                            data.getPaginator(), data.getLocator());
                } else if (type == 4) {
                    used = GameState.useItem(
                            GameState.currentPlayer,
                            selectedItem, consumeOnUse,
                            data.getPaginator(), data.getLocator());
                } else if (type == 5) {
                    used = GameState.useItem(
                            GameState.currentPlayer,
                            selectedItem, consumeOnUse,
                            data.getPaginator(), data.getLocator());
                }

                // Type values outside 0 to 5, or a failed use, leave the list untouched.
                if (!used) return;

                // Notify the parent screen if present
                if (screen.getParent() != null) {
                    screen.getParent().notifyHandler(50);
                }

                // Repopulate the item list
                ScreenPanel.populateItems(screen, GameState.currentPlayer);

                // Show the remaining count for items that were not removed
                if (!removeItem) {
                    Item2 pItem1 = null;
                    ScreenPanel.showInfo(screen,
                            selectedItem, Localizer.format(
                                    "/cFF0000已使用(剩%U)/p",
                                    new StringBuffer().append(selectedItem.tier).append("").toString()));
                }
                break;
            }
            case 4: // Show item detail
                ScreenPanel.showInfo(screen, selectedItem, null);
                break;
        }
    }

    /**
     * Handles system menu action callbacks.
     *
     * @param screen the originating screen
     * @param action the system action code
     */
    private static void handleSystemAction(ScreenPanel screen, int action) {

        // Action 1 is forwarded as 11247 with no screen.
        if (action == 1) {
            handleGameObjectAction(
                    (ScreenPanel) null, 11247, (GameObject) null);
            return;
        }

        // 31 = refresh system screen
        if (action == 31) {
            ScreenPanel.refreshMainMenu(screen);
            return;
        }

        // 0 = select item from list
        ListView menuList = (ListView) screen.getChildById(8);
        Tile selected = menuList.target;
        if (selected == null) return;

        if (action == 0) {
            int command = selected.getKind();
            switch (command) {
                case 7:
                    GameState.setMode((byte) 0);
                    return;

                case 1:
                case 3:
                    Calculator.forPosition(GameState.posX, GameState.posY).openFor(screen);
                    return;

                case 5:
                    GameState.setMode((byte) 2);
                    return;

                case 2:
                    // The menu is redrawn after the toggle so it shows the new value.
                    GameState.flagToggled = !GameState.flagToggled;
                    ScreenPanel.refreshMainMenu(screen);
                    return;
            }

            // All other commands go to handleGameObjectAction
            handleGameObjectAction(screen, command, (GameObject) null);
        }
    }

    /**
     * Logs into the given role.
     *
     * @param ri the role to log into; null when the slot is empty
     */
    public static final void loginRole(GameObject ri) {
        if (ri == null) {
            // No role at this slot: prompt and return
            ScreenPanel.createPlainDialog(StringTable.getString(14),
                    "该位置没有角色可以登入!", true);
            return;
        }

        // Cannot log into a role scheduled for deletion
        if (ri.hasState(4)) {
            ScreenPanel.createPlainDialog(StringTable.getString(14),
                    "该角色处于临时删除状态，需要先恢复删除!", true);
            return;
        }

        // Offline-task warning. When the role
        // still has running offline tasks, the user must confirm
        // before we proceed.
        if (ri.hasStateBit(512) && ri.getTaskCount() > 0) {
            // Any result other than 20 continues to the login.
            short result = ScreenPanel.showDialogTyped("离线任务执行中", "离线任务还在继续，继续登录将会取消离线任务，是否继续？", 6);
            if (result == 20) {
                // User declined: do nothing
                return;
            }
            // User accepted: fall through to the login
        }

        // The role is selected before the state changes to 11.
        GameState.selectRole(ri.getId());
        GameState.setState(11);
    }

    /**
     * Opens scene 18 for the selected slot.
     *
     * @param slotIndex the 0-based slot index selected
     */
    public static final void sendWorldEntry(int slotIndex) {
        // Returns before logoIndex is stored, so a busy state keeps the earlier slot.
        if (GameState.isBusy()) {
            return;
        }

        // Remember which slot the user picked
        MainCanvas.logoIndex = slotIndex;

        ScreenPanel screen = ScreenPanel.loadScene(18);
        screen.initHandler();
        screen.center();
        ScreenPanel.showProfilePanel(screen);
        ScreenPanel.showUnit(screen, GameObject.current());
    }

    /**
     * Handles role selection from the role list.
     *
     * @param screen the originating screen
     * @param action the action code (0=enter game, 1=action menu, 2/3=detail)
     */
    private static void handleRoleSelect(ScreenPanel screen, int action) {
        if (screen == null) return;

        ListView roleList = screen.getBgView(1);
        if (roleList == null) return;

        // Get the unit descriptor at the selected index
        GameObject ri = MainCanvas.getPageItem(roleList.index);

        switch (action) {
            case 0: // log into the selected role
                // Empty slot: the list index is passed on, and sendWorldEntry stores it as
                // logoIndex.
                if (ri == null) {
                    // Empty slot: route to new-character flow
                    sendWorldEntry(roleList.index);
                    return;
                }
                loginRole(ri);
                return;

            case 1: // show action menu
                MenuScreens.showRoleMenu(screen, ri);
                return;

            case 2:
            case 3:
                ScreenPanel.showRoleDetail(screen, ri);
                return;
        }
    }

    /**
     * Handles role attribute menu actions.
     *
     * @param screen the originating screen
     * @param action the action code
     */
    private static void handleRoleAttribute(ScreenPanel screen, int action) {
        // Close is handled before the layout data is read, so it works when no unit is attached.
        if (action == 1) { // close
            ScreenPanel.closeTop();
            return;
        }

        GameObject ri = (GameObject) screen.getLayout().getData();
        if (ri == null) return;

        if (action == 51) {
            Calculator.forName(ri.getName()).openFor(screen);
            return;
        }

        if (action == 30 || action == 29) {
            Packet pkt = Calculator.createPacket(3);
            if (pkt == null) return;

            // Actions 29 and 30 both store the packet's string as the task count. Only 30 goes on
            // to send a request and log in.
            ri.setTaskCount(pkt.readString());

            if (action == 30) {
                if (!Platform.isReady()) return;
                Packet loginPkt = NetClient.buildRequest(ri);
                if (!NetClient.send(loginPkt)) return;
                // Logs into the page item at MainCanvas.logoIndex, not into ri. The login happens
                // only if the platform is ready and the request was sent.
                loginRole(MainCanvas.getPageItem(MainCanvas.logoIndex));
            }
            return;
        }

        // Common: get the menu panel
        ListView menuPanel = (ListView) screen.getChildById(8);
        Cache menuList = menuPanel;
        Tile menuItem = menuPanel.target;
        int context = menuItem.getKind();

        // ---- Cases 4/5: mark only the selected row ----
        if (action == 4 || action == 5) {
            // Clears the marks on every ListView child, then sets them on the selected row, so
            // only that row stays marked. Children that are not ListViews are left as they are.
            for (int ci = 0; ci < menuList.size(); ci++) {
                Tile runtime = menuList.getChild(ci);
                if (runtime == null) continue;
                if (!(runtime instanceof ListView)) continue;

                ListView trackMenu = (ListView) runtime;
                trackMenu.setFlag(1024, false);
                trackMenu.setFlag(2048, false);
            }

            menuItem.setFlag(1024, true);
            menuItem.setFlag(2048, true);
            return;
        }

        // ---- Cases 2/3: apply the selected row's index to the role ----
        if (action == 2 || action == 3) {
            if (menuItem instanceof ListView) {
                int menuId = ((ListView) menuItem).index;
                switch (context) {
                    case 2:
                        // The row index is cast to byte. Indexes above 127 wrap, for example 130
                        // becomes -126. Kind 4 keeps the full int.
                        ri.setBitFlag((byte) menuId);
                        break;
                    case 3:
                        ri.setSlot((byte) menuId);
                        // Changing the slot also resets the stat to 0.
                        ri.setStat(0);
                        break;
                    case 4:
                        ri.setStat(menuId);
                        break;
                    case 5:
                        ri.setKind((byte) menuId);
                        break;
                }
                // The unit is redrawn even when the row kind matches no case.
                ScreenPanel.showUnit(screen, ri);
            }
            return;
        }

        // ---- Cases 0/6: action 0 only acts on row kind 6 ----
        if (action == 0 || action == 6) {
            // Action 6 opens the calculator for any row kind. Action 0 does so only on a kind 6
            // row.
            if (action == 0 && context != 6) return;
            if (!Platform.isReady()) return;

            Calculator.forName(ri.getName()).openFor(screen);
            return;
        }
    }

    /**
     * Handles city management actions.
     *
     * @param screen the originating screen
     * @param action the action code
     */
    private static void handleCityAction2(ScreenPanel screen, int action) {
        if (screen == null) return;

        if (action == 1) {
            PageNavigator data = screen.getCbData();
            // With flag 16 set, the warning replaces markDirty. Null data still marks the screen
            // dirty.
            if (data != null && data.hasFlag(16)) {
                ScreenPanel.openWarnDialog("请先进入城市!");
                return;
            }
            screen.markDirty();
            return;
        }

        CityInfo city = screen.getCbData().getSelector();
        if (city == null) return;

        // Detail updates come before the lock check, so a locked city can still be viewed. Rename
        // and apply are blocked.
        if (action == 50) {
            ScreenPanel.updateDetails(screen, city, false);
            return;
        }
        if (city.locked) return; // existing lock guard

        if (action == 6) {
            MenuScreens.showRenameCityMenu(city, screen);
            return;
        }

        if (action == 0) {
            CityInfo.applyToCity(11143, city, screen);
        }
    }

    /**
     * Handles bag panel actions.
     *
     * @param screen the originating screen
     * @param action the action code
     */
    private void handleMemberAction(ScreenPanel screen, int action) {
        if (screen == null) return;

        // The content kind of view 7442 selects the dispatch
        ListView tabPanel = screen.getBgView(7442);
        if (tabPanel == null) return;
        int contentType = tabPanel.target.getKind();

        PageNavigator data = screen.getCbData();
        if (data == null) return;
        Bag bag = data.getFilter();
        if (bag == null) return;

        // Actions 50 and 118 both refresh the bag view.
        if (action == 50) {
            ScreenPanel.updateView(screen, bag, false);
            return;
        }

        if (action == 118) {
            ScreenPanel.updateView(screen, bag, false);
            return;
        }

        // Action 1 on content 7449 goes to the city handler
        if (action == 1) {
            if (contentType == 7449) {
                handleCityAction2(screen, action);
                return;
            }
            // Marks dirty and falls through. No later branch handles action 1, so nothing else
            // runs.
            screen.markDirty();
        }

        if (action == 2 || action == 3) {
            // The content kind of view 7442 is forwarded as the action id.
            dispatchAction(contentType, screen, null);
            Festival.refreshFestival(screen);
            return;
        }

        if (action == 0) {
            if (contentType == 7443) {
                // Empty bag goes to 7446, otherwise the bag menu opens
                if (bag.isEmpty()) {
                    // An empty bag goes to the name prompt (7446), which then continues with 7441.
                    dispatchAction(7446, screen, null);
                    return;
                }
                MenuScreens.showBagMenu(screen, bag);
                return;
            }
            if (contentType == 7444) {
                ListView detailList = screen.getBgView(8009);
                if (detailList == null) return;
                Bag letterToSend = null;
                // An out-of-range index opens the detail with a null bag.
                if (!ListUtil.isOutOfRange(detailList.index, bag.children)) {
                    letterToSend = (Bag) bag.children.elementAt(detailList.index);
                }
                MenuScreens.showBagDetail(screen, letterToSend);
            }
        }
    }

    /**
     * Dispatches a bag action by its action id; ids without a case here go
     * to handleGameObjectAction.
     *
     * @param action the action id
     * @param ctx    the originating screen
     * @param role   the bag the action refers to, if any
     */
    public static void dispatchAction(int action, ScreenPanel ctx, Bag role) {

        // Extract bag descriptor from content
        if (ctx == null) return;

        short type = ctx.getType();
        PageNavigator data = ctx.getCbData();
        if (data == null) return;
        Bag bag = data.getFilter();
        if (bag == null) return;

        // Early return if the bag has a parent
        if (bag.parent != null) return;

        switch (action) {
            case 11016:
                Bag.applyBag(bag, ctx);
                break;

            case 30111: // Unlock
                Bag.setLocked(role, false);
                break;

            case 30112: // Lock
                Bag.setLocked(role, true);
                break;

            case 11018:
                Bag.sellBag(bag);
                break;

            case 7429:
                // Refreshes only when the update reports true. Otherwise nothing changes on
                // screen.
                if (bag.update()) {
                    ScreenPanel.updateView(ctx, bag, false);
                    return;
                }
                break;

            case 7432:
                int localBagIndex = bag.index;
                Bag.assignIndex(localBagIndex, bag);
                ScreenPanel.updateView(ctx, bag, false);
                break;

            case 7441:
                int playerCityIndex = Bag.indexOf(bag.name);
                // A negative index means the name was not found: nothing is saved and the view is
                // not refreshed.
                if (playerCityIndex >= 0) {
                    bag.index = playerCityIndex;
                    Bag.save(bag);
                    ScreenPanel.updateView(ctx, bag, false);
                }
                break;

            case 7446: // Ask for a new name, then continue with 7441
                Calculator calculator = Calculator.create("\u0421\u043e\u0437\u0434\u0430\u043d\u0438\u0435 \u043d\u0430\u0446\u0438\u043e\u043d\u0430\u043b\u044c\u043d\u043e\u0439",
                        bag.name);
                Packet calcPkt = Calculator.run(calculator);
                // A null packet stops here and leaves the name unchanged.
                if (calcPkt == null) return;
                bag.name = calcPkt.readString();
                // 7441 looks up the index for the name just entered. A negative result saves
                // nothing.
                dispatchAction(7441, ctx, null);
                break;

            case 8006:
                if (role == null) return;
                Bag.removeAt(role.index);
                break;

            case 7443:
                ScreenPanel.updateView(ctx, bag, true);
                break;

            case 7444:
                // Applies only to panel type 0.
                if (type != 0) return;
                ScreenPanel.updateView(ctx, bag, true);
                data.refresh();
                break;

            case 7449:
                if (data.getSelector() == null) {
                    ScreenPanel.openWarnDialog("\u0412\u044b \u0435\u0449\u0435 \u043d\u0435 \u0438\u043c\u0435\u044e\u0442 \u0441\u0432\u043e\u0435\u0433\u043e \u0441\u043e\u0431\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0433\u043e \u0433\u043e\u0440\u043e\u0434!");
                    return;
                }
                ScreenPanel.updateView(ctx, bag, true);
                break;

            case 11214:
                ScreenPanel.showBagList(bag, ctx, (byte) 0);
                break;

            case 11215:
                ScreenPanel.showBagPanel();
                break;

            case 11140:
            case 11141:
            case 11142:
                CityInfo.applyToCity(action, data.getSelector(), ctx);
                break;

            case 8002: // Pick list of building names plus a final entry
                String[] bagMgrLabels = ConstantTables.buildingNames;
                Vector<String> bmStr = new Vector<>();
                Vector<Object> bmData = new Vector<>();
                // Each building name is paired with its index, and a final entry is paired with
                // null. For example, 3 names give 4 rows with data 0, 1, 2 and null.
                for (int i = 0; i < bagMgrLabels.length; i++) {
                    bmStr.addElement(bagMgrLabels[i]);
                    bmData.addElement(new Integer(i));
                }
                bmStr.addElement(StringTable.getString(4));
                bmData.addElement(null);
                ScreenPanel.createSimpleList(
                        ListUtil.toStrings(bmStr), bmData, -1,
                        ActionHandler.getInstance(), (short) 18,
                        ctx);
                break;

            case 8007:
                Bag.applyBag(role, ctx);
                break;

            case 8010:
                // Type 3 resets the bag and returns without updating the view.
                if (type == 3) {
                    Bag.reset(role);
                    return;
                }
                ScreenPanel.updateBagView(ctx, role);
                break;

            case 8011:
                if (!ListUtil.isBlank(bag.message)) {
                    ScreenPanel.openWarnDialog(bag.message);
                }
                break;

            default:
                // Ids with no case here are forwarded unchanged, with no game object.
                handleGameObjectAction(ctx, action, (GameObject) null);
                break;
        }
    }
}
