package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A single shared instance is created on the first getInstance() call.
 *
 * Static dispatcher that maps a numeric command id to a UI or network action. Several cases share
 * one body, so an id can be renamed only if every case label that shares that body is kept.
 *
 * Routes screen commands by id to one handler per screen. In most handlers 1 closes, 50 refreshes
 * and 0 acts on the selected list element.
 *
 * 界面按键动作的分发处理。
 *
 * ActionHandler implements button/action callbacks.
 *
 * Routes screen commands and list selections to game actions.
 *
 * Routes screen actions and command codes to the handler for each screen. Each handler returns
 * silently when the screen, its controller or the needed list is missing.
 *
 * ActionHandler - 玩法相关动作处理器
 *
 * Static handlers that route command ids from screen panels. Each handler returns without doing
 * anything when the panel, its page data or the list view it needs is missing.
 */
public final class ActionHandler implements ActionHandler2 {
    private static ActionHandler instance;

    private ActionHandler() {
    }

    public static ActionHandler getInstance() {
        if (instance == null) {
            instance = new ActionHandler();
        }
        return instance;
    }

    // actionCode 0 runs the chosen entry; 4 and 5 only show its details.
    private final void dispatchAction(ScreenPanel panel, int actionCode) {
        // A missing panel, list child or text view, or a null label, returns before markDirty.
        // Only a null list value marks the panel dirty on the way out.
        if (panel == null) {
            return;
        }
        PageNavigator navigator = panel.getNavigator();
        ScreenPanel parent = panel.getParent();
        // The list this dispatcher reads must be the child with id 2.
        ListView listView = (ListView) panel.getChildById(2);
        if (listView == null) {
            return;
        }
        Object value = listView.getData();
        if (value == null) {
            panel.markDirty();
            return;
        }
        // selected is set only when the list value is a Vector and the list index is inside it.
        // Otherwise it stays null, so every branch that tests "selected instanceof" takes its
        // no-selection path. Branches for types 3, 56, 7, 4, 17, 0 and 42 to 52 read value itself
        // instead.
        Object selected = null;
        if (value instanceof Vector) {
            Vector vec = (Vector) value;
            if (!ListUtil.isOutOfRange(listView.selectedIndex, vec)) {
                selected = vec.elementAt(listView.selectedIndex);
            }
        }
        TextView textView = (TextView) listView.selectedItem;
        if (textView == null) {
            return;
        }
        String label = textView.getText();
        if (label == null) {
            return;
        }
        short type = panel.getType();
        // Codes 4 and 5 skip this whole block and go to the details section at the end, which only
        // shows tips.
        if (actionCode != 4 && actionCode != 5) {
            if (actionCode == 0) {
                if (type == 21) {
                    panel.markDirty();
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    handleArmyOrder(parent, ((Integer) selected).intValue());
                    return;
                } else if (type == 22) {
                    panel.markDirty();
                    if (!(selected instanceof Integer) || navigator == null) {
                        return;
                    }
                    Bag rules = navigator.getFilter();
                    if (rules == null) {
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    switch (option) {
                        case 30105:
                        case 30106:
                            Bag.refresh(rules);
                            return;
                        default:
                            return;
                    }
                } else if (type == 20) {
                    panel.markDirty();
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    int option2 = ((Integer) selected).intValue();
                    switch (option2) {
                        case 30100:
                            Bag.open(navigator.recordCount);
                            return;
                        case 30101:
                            Bag.setMode(1);
                            return;
                        case 30102:
                            Bag.setMode(2);
                            return;
                        default:
                            return;
                    }
                } else if (type == 19) {
                    if (selected instanceof Integer) {
                        handleNationCommand(parent, ((Integer) selected).intValue());
                    }
                    panel.markDirty();
                    return;
                } else if (type == 15) {
                    if (selected instanceof Integer) {
                        handleAction(parent, ((Integer) selected).intValue(), (GameObject) null);
                    }
                    panel.markDirty();
                    return;
                } else if (type == 16) {
                    if (selected instanceof Integer) {
                        handleAction(parent, ((Integer) selected).intValue(), (GameObject) null);
                    }
                    panel.markDirty();
                    return;
                } else if (type == 13) {
                    // With an item selected, the tip shows its title, then its description, then
                    // an extra hint line when isTwoPart() is true. The item is recorded as viewed
                    // under recordCount and the panel is not marked dirty.
                    Item2 item = (Item2) selected;
                    if (item != null) {
                        String description = new StringBuffer().append(item.getColoredName(true)).append("\n").append(item.describeFull((Player) null, -1, false)).toString();
                        if (item.isTwoPart()) {
                            description = new StringBuffer().append(description).append("\n").toString();
                            description = new StringBuffer().append(description).append(ColorText.colorize("（按5键可查看详细）", 16776960)).toString();
                        }
                        ScreenPanel.showMessage(panel, description);
                        Flags.markViewed(item, navigator.recordCount);
                        return;
                    } else {
                        panel.markDirty();
                        return;
                    }
                } else if (type == 14) {
                    Quest3 quest = (Quest3) selected;
                    if (quest != null) {
                        ScreenPanel.showMessage(panel, quest.describe(false));
                        return;
                    }
                    panel.markDirty();
                    return;
                } else if (type == 3) {
                    if (!(value instanceof Object[])) {
                        return;
                    }
                    panel.markDirty();
                    // Only the string-79 label inspects. Any other label only marks the panel
                    // dirty.
                    if (!label.equals(StringTable.getString(79))) {
                        return;
                    }
                    Player player = (Player) ((Object[]) value)[0];
                    Item2 item2 = (Item2) ((Object[]) value)[1];
                    GameObject.inspect(player, item2, panel);
                    return;
                } else if (type == 56) {
                    if (!(value instanceof Object[])) {
                        return;
                    }
                    panel.markDirty();
                    if (!label.equals(StringTable.getString(79))) {
                        return;
                    }
                    Player player2 = (Player) ((Object[]) value)[0];
                    if (player2 != null && parent != null) {
                        // The request sends the role id, then the account id. A negative int in
                        // the reply is followed by an error string. Otherwise compose data
                        // follows, is read into a fresh request and is prepared before it opens in
                        // mode 6.
                        Packet req = new Packet(16016);
                        req.write(player2.getRoleId());
                        req.write(player2.getAccountId());
                        boolean suc = NetClient.send(req);
                        if (suc) {
                            Packet resp = NetClient.receive();
                            if (resp == null) {
                                return;
                            }
                            int ret = resp.readInt();
                            if (ret < 0) {
                                ScreenPanel.openWarnDialog(resp.readString());
                                return;
                            }
                            ComposeRequest receipt = new ComposeRequest(player2);
                            ComposeRequest.read(resp, receipt);
                            receipt.refresh();
                            ScreenPanel.attachTyped(receipt, parent, (byte) 6);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (type == 10) {
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    // The panel is marked dirty only when Team.execute reports true.
                    if (Team.execute(MainCanvas.getScreen(), option)) {
                        panel.markDirty();
                    }
                    return;
                } else if (type == 7) {
                    if (!(value instanceof DialogMenu)) {
                        return;
                    }
                    DialogMenu dialogMenu = (DialogMenu) value;
                    panel.markDirty();
                    // Only the two labels from strings 146 and 157 act. Nothing happens beyond
                    // markDirty unless the current player has an inventory with an item in slot
                    // 17.
                    if (label.equals(StringTable.getString(146)) || label.equals(StringTable.getString(157))) {
                        Player player = GameState.player;
                        Item2 item;
                        if (player != null && player.inventory != null && (item = player.inventory.getItem(17)) != null) {
                            String subTitle = "VIP";
                            String msg = Localizer.format("您不是%U,无法执行此操作,是否需要开通%U尊贵特权？", new String[]{subTitle, subTitle});
                            // The remaining lifetime is in milliseconds. For example, an
                            // expireTime 5000 ms in the future gives 5000, which is above zero, so
                            // the menu action runs. Any value of zero or less takes the renewal
                            // path.
                            long time = item.expireTime - System.currentTimeMillis();
                            if (time <= 0L) {
                                // A player with getVipCount() above zero sees the renewal text.
                                // Anyone else keeps the default text.
                                if (player.getVipCount() > 0) {
                                    msg = Localizer.format("您的%U特权已过期，续期后可继续享受%U尊贵特权！是否进行%U续期？", new String[]{subTitle, subTitle, subTitle});
                                }
                                short act = ScreenPanel.showDialogTyped(StringTable.getString(15), msg, 3);
                                // Only a dialog result of 10 closes every panel and opens recharge
                                // for the slot-17 item. Any other result just returns.
                                if (act == 10) {
                                    ScreenPanel.closeAll();
                                    GameObject.openRecharge(item, (ScreenPanel) null);
                                }
                                return;
                            }
                            // A local action takes precedence over a remote one. A menu with
                            // neither does nothing.
                            if (dialogMenu.hasLocalAction()) {
                                GameState.runAction((short) dialogMenu.extraCount, (Callback) null);
                                return;
                            }
                            if (dialogMenu.hasRemoteAction()) {
                                Packet req2 = NetClient.buildMenuRequest(dialogMenu.id);
                                boolean suc2 = NetClient.send(req2);
                                if (suc2) {
                                    Packet reply = NetClient.receive();
                                    if (reply != null) {
                                        NetClient.handleMenuReply(reply);
                                    }
                                }
                            }
                        }
                    }
                    return;
                } else if (type == 4) {
                    if (!(value instanceof Item2) && !(value instanceof EquipItemData)) {
                        return;
                    }
                    panel.markDirty();
                    handleMenuCommand(panel.getParent(), value, label);
                    return;
                } else if (type == 17) {
                    Item2 selectedItem = (Item2) value;
                    if (navigator == null || selectedItem == null) {
                        panel.markDirty();
                        return;
                    }
                    Item2 paginator = navigator.getPaginator();
                    Player player2 = navigator.getListener();
                    // recordCount is narrowed to a byte, so values above 127 wrap. For example,
                    // 200 becomes -56 and would no longer match subType 1.
                    byte subType = (byte) navigator.recordCount;
                    if (label.equals(StringTable.getString(4))) {
                        panel.markDirty();
                        return;
                    } else if (label.equals(StringTable.getString(152))) {
                        GameState.openItemMenu(parent, player2, selectedItem, panel, false);
                        return;
                    } else if (label.equals(StringTable.getString(153))) {
                        // No reply is read after this send. Local state changes as soon as the
                        // send succeeds.
                        Packet req3 = NetClient.buildAppraiseRequest(subType, selectedItem.useType, selectedItem.useType, true);
                        boolean suc3 = NetClient.send(req3);
                        if (suc3) {
                            // The appraisal text is built from paginator before mergeFrom changes
                            // it below, so it shows the state from before the merge.
                            String reply2 = new StringBuffer().append(ColorText.colorize("鉴定结果", 65280)).append("\n").append(Item2.buildComparison(paginator, selectedItem, (byte) 1)).toString();
                            // For subType 1, paginator is written into the player's inventory at
                            // the selected item's slot, and the parent is told with event 50.
                            // Every other subType merges the selected item into paginator instead.
                            if (subType == 1) {
                                player2.inventory.setItem(paginator, selectedItem.useType);
                                if (parent != null) {
                                    parent.notifyHandler(50);
                                }
                            } else {
                                paginator.mergeFrom(selectedItem);
                            }
                            ScreenPanel.showAppraisal(parent, selectedItem, player2, panel, paginator, 2, reply2);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else if (type == 50) {
                    Item2 update = (Item2) selected;
                    Item2 receipt2 = (Item2) panel.getData();
                    if (update == null) {
                        panel.markDirty();
                        return;
                    }
                    GameState.applyUpgrade(update, receipt2, panel);
                    return;
                } else if (type == 1) {
                    Item2 solidEquip = (Item2) selected;
                    Item2 oriEquip = (Item2) panel.getData();
                    if (solidEquip == null) {
                        if (label.equals("宝石替换")) {
                            GameState.replaceGem(oriEquip, parent);
                        }
                        panel.markDirty();
                        return;
                    }
                    // The confirmation appears only when the last inlay on this equipment failed.
                    // A dialog result of 20 aborts; any other result goes on with the inlay.
                    if (oriEquip.isGemBroken() && ScreenPanel.showDialogTyped(StringTable.getString(1), Localizer.format("您确定要进行镶嵌吗？\n当前宝石属性:\n%U", new StringBuffer().append(ColorText.colorize(oriEquip.getGemText(true), 65280)).append("\n").append(ColorText.colorize("该装备上次镶嵌失败，如果继续镶嵌，原镶嵌属性将清空，重新计算！", 16711680)).toString()), 6) == 20) {
                        return;
                    }
                    // inlay() writes its report into description2. Afterwards the result is shown,
                    // then panel 4 and panel 2 are refreshed for the current player, in that
                    // order.
                    StringBuffer description2 = new StringBuffer();
                    GameState.inlay(GameState.player, oriEquip, solidEquip, description2);
                    ScreenPanel.showInlayDialog(panel, GameState.player, description2.toString(), false);
                    ScreenPanel bag = ScreenPanel.findById(4);
                    ScreenPanel.fillItemDetail(bag, GameState.player, oriEquip, false);
                    ScreenPanel side = ScreenPanel.findById(2);
                    ScreenPanel.updatePanel(side, (Object) GameState.player, false);
                    return;
                } else if (type == 0) {
                    if (!(value instanceof Object[])) {
                        return;
                    }
                    Object[] objs = (Object[]) value;
                    panel.markDirty();
                    if (label.equals(StringTable.getString(125))) {
                        Item2 equip = (Item2) objs[0];
                        ScreenPanel.openItemView((byte) 1, 0, equip, parent);
                        return;
                    } else if (label.equals(StringTable.getString(23))) {
                        Item2 picked = (Item2) objs[0];
                        // objs[1] must be an int array with at least three elements. Element 2 is
                        // passed on its own and the whole array is passed too.
                        int[] rect = (int[]) objs[1];
                        EquipItemData.open(panel.getParent(), picked, rect[2], rect);
                        return;
                    } else {
                        return;
                    }
                } else if (type == 23) {
                    panel.markDirty();
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    int option3 = ((Integer) selected).intValue();
                    handleCityCommand(parent, option3);
                    return;
                } else if (type == 24) {
                    panel.markDirty();
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    // The negative options -12, -11 and -10 map to city commands 903, 902 and
                    // 30110. Every other value, zero and positive ones included, opens the Bag
                    // with that value.
                    switch (option) {
                        case -12:
                            handleCityCommand(parent, 903);
                            return;
                        case -11:
                            handleCityCommand(parent, 902);
                            return;
                        case -10:
                            handleCityCommand(parent, 30110);
                            return;
                        default:
                            Bag.open(option);
                            return;
                    }
                } else if (type == 25) {
                    panel.markDirty();
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    handleAction(parent, option, (GameObject) null);
                    return;
                } else if (type == 26) {
                    panel.markDirty();
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    dispatchPendingMove(parent, option);
                    return;
                } else if (type == 28) {
                    if (!(selected instanceof Integer)) {
                        panel.markDirty();
                        return;
                    }
                    int option4 = ((Integer) selected).intValue();
                    // Only these four codes act. A code in the gap, such as 11187, does nothing
                    // and leaves the panel as it is.
                    switch (option4) {
                        case 11185:
                            GameState.openShop(parent, panel);
                            return;
                        case 11186:
                            GameState.openShopTab(parent, panel, (byte) 0);
                            return;
                        case 11188:
                            GameState.openShopTab(parent, panel, (byte) 1);
                            return;
                        case 11189:
                            GameState.openShopTab(parent, panel, (byte) 2);
                            return;
                        default:
                            return;
                    }
                } else if (type == 29) {
                    panel.markDirty();
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    // Only option 1 confirms. Other options just close out with the panel marked
                    // dirty.
                    if (option == 1) {
                        GameState.confirm();
                    }
                    return;
                } else if (type == 30 || type == 31) {
                    panel.markDirty();
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    dispatchMonsterArmy(parent, option);
                    return;
                } else if (type == 53 || type == 54) {
                    panel.markDirty();
                    if (!(selected instanceof Integer)) {
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    dispatchCityAttack(parent, option);
                    return;
                } else if (type == 27) {
                    if (!(selected instanceof Item2) || parent == null || navigator == null) {
                        panel.markDirty();
                        return;
                    }
                    Item2 consumable = (Item2) selected;
                    GameState.useConsumable(parent, navigator.getSource(), consumable);
                    panel.markDirty();
                    return;
                } else if (type == 32) {
                    if (!(selected instanceof Integer) || parent == null) {
                        panel.markDirty();
                        return;
                    } else {
                        panel.markDirty();
                        int option = ((Integer) selected).intValue();
                        dispatchTroopAction(parent, option);
                        return;
                    }
                } else if (type == 33) {
                    if (!(selected instanceof int[])) {
                        panel.markDirty();
                        return;
                    }
                    int[] pair = (int[]) selected;
                    GameObject.handleSelection(panel, pair);
                } else if (type == 34) {
                    if (!(selected instanceof Integer)) {
                        panel.markDirty();
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    GameObject.selectOption(option);
                } else if (type == 57) {
                    if (!(selected instanceof Integer)) {
                        panel.markDirty();
                        return;
                    }
                    int option5 = ((Integer) selected).intValue();
                    // Without a parent, or a parent without navigator data, the options are
                    // skipped and the panel is only marked dirty.
                    PageNavigator cb = parent != null ? parent.getNavigator() : null;
                    if (cb != null) {
                        BagState state = cb.getMenu();
                        switch (option5) {
                            case 12302: {
                                // The entry is selected before getBagData is read, so the name
                                // shown belongs to the new selection.
                                ScreenPanel.selectBagEntry(parent);
                                BagState state2 = getBagData(parent);
                                if (state2 != null && state2.item != null) {
                                    ScreenPanel.openWarnDialog(state2.item.name);
                                }
                                break;
                            }
                            case 12306: {
                                BagState state3 = getBagData(parent);
                                ComposeRequest receipt3;
                                if (state3 != null && state3.item != null
                                        && (receipt3 = ComposeRequest.find(state3.item.getAccountId())) != null) {
                                    receipt3.name = state3.item.name;
                                    receipt3.refresh();
                                    ScreenPanel.attachTyped(receipt3, parent, (byte) 5);
                                }
                                break;
                            }
                            case 12307:
                                parent.getChildById(12307);
                                BagState.open(parent, state);
                                break;
                            default:
                                handleAction(parent, option5, (GameObject) null);
                                break;
                        }
                    }
                    panel.markDirty();
                    return;
                } else if (type == 58) {
                    if (!(selected instanceof Integer)) {
                        panel.markDirty();
                        return;
                    }
                    int option6 = ((Integer) selected).intValue();
                    PageNavigator cb2 = parent != null ? parent.getNavigator() : null;
                    if (cb2 != null) {
                        JSlot state4 = cb2.getTabs();
                        switch (option6) {
                            case 12402: {
                                // The slot entry is selected before getSkillData is read, so the
                                // description shown belongs to the new selection.
                                ScreenPanel.selectSlotEntry(parent);
                                JSlot state5 = getSkillData(parent);
                                if (state5 != null) {
                                    ScreenPanel.openWarnDialog(state5.description);
                                }
                                break;
                            }
                            case 12406: {
                                JSlot state6 = getSkillData(parent);
                                if (state6 != null && state6.item != null) {
                                    ScreenPanel.openWarnDialog(state6.item.describeFull((Player) null, -1, false));
                                }
                                break;
                            }
                            case 12407:
                                parent.getChildById(12407);
                                JSlot.open(parent, state4);
                                break;
                            default:
                                handleAction(parent, option6, (GameObject) null);
                                break;
                        }
                    }
                    panel.markDirty();
                    return;
                } else if (type == 35) {
                    if (!(selected instanceof Integer) || parent == null) {
                        panel.markDirty();
                        return;
                    }
                    int option = ((Integer) selected).intValue();
                    dispatch2(parent, option);
                } else if (type == 36) {
                    if (!(selected instanceof Integer) || parent == null || label.equals(StringTable.getString(4))) {
                        panel.markDirty();
                        return;
                    }
                    int code = ((Integer) selected).intValue();
                    ScreenPanel source = panel;
                    if (Platform.isReady()) {
                        ScreenPanel co = source.getParent();
                        // Code 0 returns here without marking the panel dirty.
                        if (source == null || code == 0 || co == null) {
                            return;
                        }
                        PageNavigator cb3 = co.getNavigator();
                        LotteryState draw;
                        if (cb3 != null && (draw = cb3.getEncoder()) != null) {
                            // Code 2 confirms the coinCost in currency 12 and code 3 confirms the
                            // ingotCost in currency 13. A dialog result of 20 or a failed
                            // checkCost aborts before any request is sent. Any other code is sent
                            // without confirmation.
                            switch (code) {
                                case 2: {
                                    String msg2 = Localizer.format("继续操作您需要支付%U, 是否确认？", ColorText.colorize(new StringBuffer().append(GameObject.getCoinName(12)).append(draw.goldCount).toString(), 16711680));
                                    short answer = ScreenPanel.showDialogTyped(StringTable.getString(15), msg2, 3);
                                    if (answer == 20) {
                                        return;
                                    }
                                    if (!GameObject.checkFunds(0, draw.goldCount, 0, false)) {
                                        return;
                                    }
                                    break;
                                }
                                case 3: {
                                    String msg3 = Localizer.format("继续操作您需要支付%U, 是否确认？", ColorText.colorize(new StringBuffer().append(GameObject.getCoinName(13)).append(draw.copperCount).toString(), 16711680));
                                    short answer2 = ScreenPanel.showDialogTyped(StringTable.getString(15), msg3, 3);
                                    if (answer2 == 20) {
                                        return;
                                    }
                                    if (!GameObject.checkFunds(0, 0, draw.copperCount, false)) {
                                        return;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            Packet req4 = new Packet(11063);
                            // The code is sent as a single byte, so codes above 127 wrap.
                            req4.write((byte) code);
                            boolean suc4 = NetClient.send(req4);
                            if (suc4) {
                                Packet resp2 = NetClient.receive();
                                if (resp2 == null) {
                                    return;
                                }
                                // The reads must follow the reply layout in order: a short status
                                // (with an error string when negative), then an int count. Only a
                                // positive count is followed by two ints, two bytes, a boolean
                                // and, when that boolean is true, a reward block.
                                short ret2 = resp2.readShort();
                                if (ret2 < 0) {
                                    ScreenPanel.openWarnDialog(resp2.readString());
                                    return;
                                }
                                int cnt = resp2.readInt();
                                if (cnt > 0) {
                                    int anum = resp2.readInt();
                                    int logs = resp2.readInt();
                                    byte badge = resp2.readByte();
                                    byte reward = resp2.readByte();
                                    boolean more = resp2.readBoolean();
                                    String prompt = "";
                                    if (more) {
                                        prompt = Localizer.format("\n获得神秘礼品：%U", NetClient.readRewards(resp2, 2));
                                    }
                                    String ret3 = "";
                                    if (reward > 0) {
                                        ret3 = new StringBuffer().append("\n").append(Localizer.format("Испытайте свою удачу /c00ff00%U/р раз таинственные призы доступны", new StringBuffer().append(reward).append("").toString())).toString();
                                    }
                                    // An anum of 0 shows the fixed placeholder text. Any other
                                    // value is shown as its number, e.g. 7 becomes "7".
                                    String zane = "无";
                                    if (anum != 0) {
                                        zane = new StringBuffer().append(anum).append("").toString();
                                    }
                                    int color = 65280;
                                    // The colour argument for the new number switches when anum
                                    // exceeds logs, e.g. anum 9 against logs 4.
                                    if (anum > logs) {
                                        color = 16711680;
                                    }
                                    ScreenPanel.openWarnDialog(new StringBuffer().append(Localizer.format("Оригинальные номера:%U Новый номер:%U сегодня вы пытались их удачи%U раз", new String[]{zane, ColorText.colorize(new StringBuffer().append(logs).append("").toString(), color), new StringBuffer().append(badge).append("").toString()})).append(ret3).append(prompt).toString());
                                    // The draw is read again after reset() and rebuild(), so
                                    // show() runs on whatever the navigator holds afterwards, not
                                    // on the earlier draw reference.
                                    cb3.goToFirstPage();
                                    ScreenPanel.rebuild(co);
                                    LotteryState draw2 = cb3.getEncoder();
                                    draw2.showResult(source, true);
                                }
                            }
                        }
                    }
                    return;
                } else if (type == 37) {
                    if (!(selected instanceof Integer) || parent == null) {
                        panel.markDirty();
                        return;
                    }
                    handleContestCommand(parent, ((Integer) selected).intValue());
                } else if (type == 41) {
                    if (!(selected instanceof Integer) || parent == null) {
                        panel.markDirty();
                        return;
                    }
                    int opcode = ((Integer) selected).intValue();
                    if (parent != null) {
                        PageNavigator cb4 = parent.getNavigator();
                        if (cb4 != null) {
                            DialogMenu dlg = cb4.getMapper();
                            if (dlg != null) {
                                // The request carries the menu id followed by the option as one
                                // byte, so options above 127 wrap. The panel is marked dirty
                                // whether or not the send or the reply succeeds.
                                Packet req5 = new Packet(16007);
                                req5.write(dlg.id);
                                req5.write((byte) opcode);
                                boolean suc5 = NetClient.send(req5);
                                if (suc5) {
                                    Packet resp3 = NetClient.receive();
                                    if (resp3 != null) {
                                        ScreenPanel.openWarnDialog(resp3.readString());
                                    }
                                }
                            }
                        }
                    }
                    panel.markDirty();
                    return;
                } else if (type == 40) {
                    if (!(selected instanceof Integer)) {
                        panel.markDirty();
                        return;
                    }
                    int opcode2 = ((Integer) selected).intValue();
                    int opcode3 = 0;
                } else if (type == 42) {
                    if (!(value instanceof Object[]) || parent == null) {
                        panel.markDirty();
                        return;
                    }
                    Object[] items2 = (Object[]) value;
                    GameObject owner = (GameObject) items2[0];
                    Photo avatar = (Photo) items2[1];
                    if (label.equals(StringTable.getString(52))) {
                        Photo.deleteComment(owner, avatar, parent);
                    } else if (label.equals(StringTable.getString(209))) {
                        Photo.removeFromFavorites(owner, parent);
                    } else if (label.equals(StringTable.getString(210))) {
                        Photo.addToFavorites(owner, parent);
                    }
                    panel.markDirty();
                    return;
                } else if (type == 43) {
                    if (!(value instanceof Object[]) || parent == null) {
                        panel.markDirty();
                        return;
                    }
                    Object[] items3 = (Object[]) value;
                    GameObject receiver = (GameObject) items3[0];
                    Bindings bindings = (Bindings) items3[1];
                    // Viewing goes through applyToTarget with action 11036 and the receiver, on
                    // this panel rather than the parent. Regeneration happens only when the
                    // bindings allow it.
                    if (label.equals("查看已有名片")) {
                        handleAction(panel, 11036, receiver);
                    } else if (label.equals("重新生成名片") && bindings.canRegenerate()) {
                        ScreenPanel.regenerateCard(receiver, bindings);
                    }
                    panel.markDirty();
                    return;
                } else if (type == 44) {
                    // For this and the following types, a label equal to string 4 only marks the
                    // panel dirty and does nothing else.
                    if (!(value instanceof Object[]) || parent == null || label.equals(StringTable.getString(4))) {
                        panel.markDirty();
                        return;
                    }
                    Object[] items4 = (Object[]) value;
                    Skill.handleOption((Player) items4[0], (Skill) items4[1], panel, label);
                    return;
                } else if (type == 45) {
                    if (!(value instanceof Object[]) || label.equals(StringTable.getString(4))) {
                        panel.markDirty();
                        return;
                    }
                    Object[] items5 = (Object[]) value;
                    GameState.handleComposeMenu(label, panel, (ComposeRequest) items5[1], (Vector) items5[2], (Vector) items5[3], (Item2) items5[4]);
                    return;
                } else if (type == 46) {
                    if (!(value instanceof Object[]) || label.equals(StringTable.getString(4))) {
                        panel.markDirty();
                        return;
                    }
                    Object[] items6 = (Object[]) value;
                    GameState.handleComposeAction(label, (ComposeRequest) items6[0], (Item2) items6[1]);
                } else {
                    if (type == 47) {
                        if (!(selected instanceof Integer) || parent == null) {
                            panel.markDirty();
                            return;
                        }
                        handleCommand(parent, ((Integer) selected).intValue(), null);
                    } else if (type == 48) {
                        if (!(value instanceof Object[]) || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        Object[] items7 = (Object[]) value;
                        GameState.handleComposeItem((ComposeRequest) items7[0], (Item2) items7[1], label);
                        return;
                    } else if (type == 49) {
                        if (!(value instanceof Object[]) || parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        Object[] items8 = (Object[]) value;
                        GameState.handleItemCommand(panel, (Item2) items8[0], label, (Player) items8[1]);
                        return;
                    } else if (type == 51) {
                        if (!(value instanceof Achievement) || parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        } else if (label.equals("进行充值")) {
                            ScreenPanel.openRecharge();
                        } else if (label.equals(StringTable.getString(67))) {
                            Achievement obj4 = (Achievement) value;
                            Achievement.tryClaim(parent, obj4);
                        } else if (label.equals(StringTable.getString(185))) {
                            ((Achievement) value).showDetails(parent, true);
                            return;
                        } else {
                            return;
                        }
                    } else if (type == 52) {
                        if (!(value instanceof Waypoint) || parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        Waypoint movingMode = (Waypoint) value;
                        // Only the string-157 label travels, and it marks the parent dirty, not
                        // this panel. Other labels return without marking.
                        if (label.equals(StringTable.getString(157))) {
                            parent.markDirty();
                            Waypoint.teleportTo(movingMode.mapId, movingMode.level);
                            return;
                        }
                        return;
                    } else if (type == 55) {
                        if (!(selected instanceof Recipe) || parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        Recipe sender = (Recipe) selected;
                        ScreenPanel target = parent;
                        if (parent != null && sender != null) {
                            // The field order is category, index, current city id, recipe id. The
                            // reply holds compose data first, then a short result and a byte
                            // grade, which are copied onto the workshop after it is read.
                            Packet req6 = new Packet(11511);
                            req6.write(sender.category);
                            req6.write(sender.index);
                            req6.write(GameState.currentCityId);
                            req6.write(sender.itemId);
                            boolean suc6 = NetClient.send(req6);
                            if (suc6) {
                                Packet resp4 = NetClient.receive();
                                if (resp4 != null) {
                                    sender.workshop = new ComposeRequest((Player) null);
                                    ComposeRequest.read(resp4, sender.workshop);
                                    short retval = resp4.readShort();
                                    byte msgid = resp4.readByte();
                                    if (sender.workshop != null) {
                                        sender.workshop.result = retval;
                                        sender.workshop.grade = msgid;
                                        sender.workshop.recipeId = sender.itemId;
                                        sender.workshop.refresh();
                                        ScreenPanel.attachTyped(sender.workshop, target, (byte) 4);
                                    }
                                }
                            }
                        }
                        panel.markDirty();
                        return;
                    } else if (type == 59) {
                        if (!(selected instanceof DocumentRecord) || parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        DocumentRecord record = (DocumentRecord) selected;
                        ForgeItems.open(parent, record);
                    } else if (type == 60) {
                        if (parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        // Types 60 to 62, 64 and 66 take the selected entry as an Integer without
                        // testing its type.
                        int mark = ((Integer) selected).intValue();
                        handleSellMenu(parent, mark);
                    } else if (type == 61) {
                        if (parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        int opcode4 = ((Integer) selected).intValue();
                        handleAction(parent, opcode4, (GameObject) null);
                    } else if (type == 62) {
                        if (label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        int opcode5 = ((Integer) selected).intValue();
                        handleAction(parent, opcode5, (GameObject) null);
                    } else if (type == 63) {
                        if (!(selected instanceof SharpeningService) || parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        SharpeningService receipt4 = (SharpeningService) selected;
                        if (null == receipt4) {
                            panel.markDirty();
                            return;
                        }
                        SharpeningService.confirmSharpen(receipt4, panel);
                        return;
                    } else if (type == 64) {
                        if (parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        int op2 = ((Integer) selected).intValue();
                        handleCommand(parent, op2, null);
                    } else if (type == 65) {
                        if (label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        return;
                    } else if (type == 66) {
                        if (parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        int opcode6 = ((Integer) selected).intValue();
                        ScreenPanel target = parent;
                        Player current = GameState.player;
                        if (null != current) {
                            String fmt = StringTable.getString(4);
                            Vector strList = new Vector();
                            Vector colorList = new Vector();
                            ListUtil.addOption(strList, fmt, colorList, -1);
                            // Only option 16908 acts. Players for whom hasVip is true get the VIP
                            // panel; all others get recharge with no item.
                            if (opcode6 == 16908) {
                                if (target != null) {
                                    target.markDirty();
                                }
                                if (GameState.hasVip(current)) {
                                    GameObject.openVipPanel();
                                } else {
                                    GameObject.openRecharge((Item2) null, (ScreenPanel) null);
                                }
                            }
                        }
                        panel.markDirty();
                        return;
                    } else if (type == 67) {
                        if (label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        Toggle.show((byte) 1);
                    } else if (type == 68) {
                        if (label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        Toggle.hide((byte) 1);
                    } else if (type == 69) {
                        if (!(selected instanceof Auditor) || parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        Auditor auditor = (Auditor) selected;
                        ScreenPanel target = parent;
                        if (null != auditor && null != target) {
                            Player current = GameState.player;
                            if (null != current) {
                                target.markDirty();
                                // Kind 1 walks to a place and kind 2 opens a quest. Any other kind
                                // only marks the panels dirty.
                                if (1 == auditor.kind) {
                                    Festival.enter(auditor.targetId, auditor.extra, current);
                                } else if (2 == auditor.kind) {
                                    Quest3.tryStart(auditor.targetId);
                                }
                            }
                        }
                        panel.markDirty();
                        return;
                    } else if (type == 70) {
                        if (!(selected instanceof Auditor) || parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        Auditor auditor2 = (Auditor) selected;
                        ScreenPanel target = parent;
                        if (null != auditor2 && null != target) {
                            Player current = GameState.player;
                            if (null != current) {
                                Packet req7 = new Packet(14559);
                                req7.write(auditor2.rewardId);
                                boolean suc7 = NetClient.send(req7);
                                if (suc7) {
                                    Packet resp5 = NetClient.receive();
                                    if (resp5 != null) {
                                        String expStr = "";
                                        // A negative status byte is followed by an error string.
                                        // Otherwise a second byte must be non-zero for the reward
                                        // to be applied.
                                        byte success = resp5.readByte();
                                        if (success < 0) {
                                            ScreenPanel.openWarnDialog(resp5.readString());
                                        } else if (0 != resp5.readByte()) {
                                            byte item1Cnt = resp5.readByte();
                                            // Rewards are read only when the item count byte is
                                            // positive. The three ints that always follow replace
                                            // the player's coins, gems and points, in that order.
                                            if (item1Cnt > 0) {
                                                expStr = new StringBuffer().append(NetClient.readRewards(resp5, 2)).append("\n").toString();
                                            }
                                            current.coins = resp5.readInt();
                                            current.gems = resp5.readInt();
                                            current.points = resp5.readInt();
                                            PageNavigator cb5 = target.getNavigator();
                                            if (cb5 != null) {
                                                // After a claim, the navigator content is reset to
                                                // the default auditor data and the list is
                                                // refreshed.
                                                cb5.setAuditor(Auditor.createDefault());
                                                ScreenPanel.refreshChallengeList(target);
                                            }
                                            ScreenPanel.openWarnDialog("Получайте успех вознаграждение!");
                                        }
                                    }
                                }
                            }
                        }
                        panel.markDirty();
                        return;
                    } else if (type == 71) {
                        if (label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        // Only this exact label sends request 11142 with an empty body. The reply
                        // is received and discarded.
                        if (label.equals("Отменить действие преображение карты")) {
                            Packet req8 = new Packet(11142);
                            boolean suc8 = NetClient.send(req8);
                            if (suc8) {
                                NetClient.receive();
                            }
                        }
                    } else {
                        return;
                    }
                }
                // Branches in the type-47-and-above chain that do not return themselves end here,
                // and so do types 33, 34, 35, 37, 40 and 46. The panel is always marked dirty
                // after their action has run.
                panel.markDirty();
            }
            return;
        }
        // This is the details path for action codes 4 and 5. It shows a tip for types 13, 14, 27
        // and 63 and ignores every other type. Unlike code 0, it never records the item as viewed.
        if (type == 13) {
            Item2 item3 = (Item2) selected;
            if (item3 != null) {
                String description2 = new StringBuffer().append(item3.getColoredName(true)).append("\n").append(item3.describeFull((Player) null, -1, false)).toString();
                if (item3.isTwoPart()) {
                    description2 = new StringBuffer().append(description2).append("\n").toString();
                    description2 = new StringBuffer().append(description2).append(ColorText.colorize("（按5键可查看详细）", 16776960)).toString();
                }
                ScreenPanel.showMessage(panel, description2);
                return;
            }
            return;
        } else if (type == 14) {
            Quest3 quest2 = (Quest3) selected;
            if (quest2 != null) {
                ScreenPanel.showMessage(panel, quest2.describe(false));
                return;
            }
            return;
        } else if (type == 27) {
            if (!(selected instanceof Item2) || parent == null || navigator == null) {
                return;
            }
            ScreenPanel.showMessage(panel, GameState.getConsumableInfo((Item2) selected));
            return;
        } else if (type == 63) {
            if (!(selected instanceof SharpeningService) || parent == null) {
                return;
            }
            SharpeningService receipt5 = (SharpeningService) selected;
            if (null == receipt5) {
                panel.markDirty();
                return;
            } else if (null == receipt5.item || null == receipt5.owner) {
                return;
            } else {
                // The tip lists the offer's price text, then the item name coloured by its
                // quality, then the item description for the current player.
                String text = Localizer.format("售价：%U\n二次点击确认购买！该操作不会消耗您的附魔值", ((EquipItemData) receipt5.owner).getPriceText());
                String description3 = new StringBuffer().append(text).append("\n").append(ColorText.colorize(receipt5.item.name, ConstantTables.levelColor((int) receipt5.item.rarity))).append("\n").toString();
                ScreenPanel.showMessage(panel, new StringBuffer().append(description3).append(receipt5.item.describeFull(GameState.player, -1, false)).toString());
                return;
            }
        } else {
            return;
        }
    }

    /**
     * The request is replaced with a rebuilt one (mode 2) only when the panel has type 3 or flag
     * 512 and Platform.isReady() is false.
     */
    private static void sendRequest(Packet req, ScreenPanel panel, int requestId) {
        if (panel != null && (panel.getType() == 3 || panel.hasFlag(512)) && !Platform.isReady() && req != null) {
            req = NetClient.buildRequest(requestId, (byte) 2);
        }
        NetClient.post(req);
        // lastSendTime is cleared after every post. GameState is told the request id, and the
        // parent panel receives event 50.
        NetClient.lastSendTime = 0L;
        GameState.onRequestSent(requestId);
        ScreenPanel parent = panel.getParent();
        if (parent != null) {
            parent.notifyHandler(50);
        }
    }

    /**
     * Options 8 and 18 move the selection from the background list to the text view. Options 9 and
     * 19 move it back. Any other value changes no selection, but update() still runs.
     */
    private static void combineSlots(ScreenPanel panel, int action, int option, int option2) {
        ListView src = panel.getListView(action);
        if (src == null) {
            return;
        }
        TextView dst = (TextView) panel.getChildById(option);
        if (dst == null) {
            return;
        }
        Cache layout = panel.getLayout();
        if (layout == null) {
            return;
        }
        if (option2 == 8 || option2 == 18) {
            layout.setSelected(src, false);
            layout.select(dst);
        } else if (option2 == 9 || option2 == 19) {
            layout.setSelected(dst, false);
            layout.select(src);
        }
        layout.relayout();
    }

    /**
     * 11117 shows info, 11118 uses and 11119 discards the item. A null item or any other code does
     * nothing.
     */
    public static void handleItemAction(ScreenPanel panel, int type, Item2 item) {
        if (item == null) {
            return;
        }
        switch (type) {
            case 11117:
                GameState.showItemInfo(item, panel);
                return;
            case 11118:
                GameState.useItem(item, panel);
                return;
            case 11119:
                GameState.discardItem(item, panel);
                return;
            default:
                return;
        }
    }

    /**
     * Runs the action with no panel and no target object.
     */
    public static final void dispatchNoContext(int actionCode) {
        handleAction((ScreenPanel) null, actionCode, (GameObject) null);
    }

    /**
     * Runs the action for this panel with no target object.
     */
    public static final void dispatch2(ScreenPanel panel, int actionCode) {
        handleAction(panel, actionCode, (GameObject) null);
    }

    /**
     * screen and obj may each be null. Cases that need them either check first or pass them on
     * unchanged to the called method.
     */
    public static final void handleAction(ScreenPanel screen, int cmd, GameObject obj)
    {
        PageNavigator pageNavigator = null;
        // The navigator and its handler come from the screen's data only when that data is a
        // PageNavigator. Otherwise both stay null, and the cases that need them do nothing.
        if(null != screen && screen.getData() instanceof PageNavigator)
            pageNavigator = (PageNavigator)screen.getData();

        Handler handler = null;
        if(null != pageNavigator)
            handler = pageNavigator.getHandler();

        switch(cmd)
        {
        case 5:
            // Closing an error dialog of type 5 (state 127, a scene without map) leads back to the
            // login.
            GameState.requestState(5);
            break;

        case 51:
            // The pending invite's request id is read before the reference is cleared, so the
            // cancel must come first. With no pending invite this case does nothing at all, unlike
            // 53, which resets the same state without cancelling.
            if(null != ClientState.pendingInvite)
            {
                NetClient.post(NetClient.buildRequest(ClientState.pendingInvite.requestId, (byte) 2));
                ClientState.pendingInvite = null;
                ClientState.inviteShown = false;
                ScreenPanel.openScreen(MainScreen.panel);
            }
            break;

        case 53:
            ClientState.pendingInvite = null;
            ClientState.inviteShown = false;
            ScreenPanel.openScreen(MainScreen.panel);
            break;

        case 902:
        case 903:
            if(null == pageNavigator)
                break;
            // Both ids reach the navigator unchanged, so the navigator itself tells 902 from 903.
            pageNavigator.navigate(cmd);
            break;

        case 935:
        case 11209:
            ScreenPanel.create(GameState.player, -1);
            break;

        case 936:
        case 11204:
            ScreenPanel.openMailPanel((byte)0);
            break;

        case 937:
        {
            StringBuffer buffer = new StringBuffer();
            // The fixed header is appended first, and the damaged equipment list follows it in the
            // same buffer.
            buffer.append("请尽快到附近的装备店修理装备!\n以下装备损坏");
            GameState.player.equipment.appendDamaged(false, buffer);
            ScreenPanel.openWarnDialog(buffer.toString());
            break;
        }

        case 938:
            ScreenPanel.openTeam();
            break;

        case 941:
        case 11249:
            ScreenPanel.openRankPage();
            break;

        case 942:
            ScreenPanel.openPanel(5);
            break;

        case 944:
            Effects.show();
            break;

        case 945:
            ScreenPanel.showProfile(GameState.player);
            break;

        case 946:
            MenuScreens.showTargetMenu((ScreenPanel)null, GameState.player, GameState.getTarget(), true);
            break;

        case 947:
            ScreenPanel.showProfile(GameState.getTarget());
            break;

        case 11000:
            Calculator.showForUnit(obj, false);
            break;

        case 11001:
        {
            if(null == obj)
                break;
            ScreenPanel page;
            // The page with id 60 is refreshed with 120 only when the request reports success and
            // that page exists. 11002 differs only in its first byte argument.
            if(Player.sendRequest((byte)0, (byte)1, new Integer(obj.getId())) && null != (page = ScreenPanel.findById(60)))
                page.notifyHandler(120);
            break;
        }

        case 11002:
        {
            if(null == obj)
                break;
            ScreenPanel page;
            if(Player.sendRequest((byte)1, (byte)1, new Integer(obj.getId())) && null != (page = ScreenPanel.findById(60)))
                page.notifyHandler(120);
            break;
        }

        case 11003:
            if(null == obj)
                break;
            NetClient.send(NetClient.createDuelRequest(obj.getId()));
            ScreenPanel.openWarnDialog("已经向对方发出决斗申请，请耐心等候！");
            break;

        case 11004:
            if(null == obj)
                break;
            if(Platform.isReady())
                NetClient.send(NetClient.createFollowRequest(obj.getId()));
            break;

        case 11005:
            ScreenPanel.showCityInfo(CityInfo.load(obj.getId()));
            break;

        case 11006:
            if(null != obj)
                ScreenPanel.openNotice(obj.getName(), (byte)2);
            break;

        case 11007:
            EquipItemData.show(obj);
            break;

        case 11008:
            Player.addFriend(GameState.player, obj);
            break;

        case 11009:
            Player.removeFriend(GameState.player, obj);
            break;

        case 11010:
            // Type 3 opens a role view only when load fills the new Role. Type 5 must also be an
            // Attachment instance and pass canOpen before the cast. A null obj or any other type
            // does nothing.
            if(null != obj && 3 == obj.getKind())
            {
                Player role = new Player();
                if(Player.load(obj, role))
                    ScreenPanel.showRole(role, Player.getMode(screen));
            } else
            if(null != obj && 5 == obj.getKind() && (obj instanceof Mount) && Mount.canOpen((Mount)obj, obj.getId(), false))
                ScreenPanel.openNavigator((Mount)obj, (short)3, null);
            break;

        case 11011:
        {
            if(null == obj)
                break;
            ScreenPanel page = ScreenPanel.findById(60);
            // target starts at 0 and only mode 3 changes it to 1, so mode 2 and every other mode
            // send 0.
            int target = 0;
            int mode = Player.getMode(page);
            if(mode == 2)
                target = 0;
            else
            if(mode == 3)
                target = 1;
            if(Player.sendTo((byte)target, obj.getId()) && null != page)
                page.notifyHandler(120);
            break;
        }

        case 11012:
            // Team changes refresh the current screen with 116 only when the call reports success
            // and a screen was passed in.
            if(Player.createTeam(GameState.player) && null != screen)
                screen.notifyHandler(116);
            break;

        case 11013:
            if(Player.leaveTeam(GameState.player) && null != screen)
                screen.notifyHandler(116);
            break;

        case 11014:
            if(Player.inviteToTeam(GameState.player, obj) && null != screen)
                screen.notifyHandler(116);
            break;

        case 11015:
            if(Player.kickFromTeam(GameState.player, obj) && null != screen)
                screen.notifyHandler(116);
            break;

        case 11018:
            ActionUtil.showUnitMenu(screen, obj);
            break;

        case 11036:
            if(obj instanceof Player)
                ScreenPanel.showBindings(obj, Bindings.of((Player)obj));
            break;

        case 11038:
            ScreenPanel.showProfile(obj);
            break;

        case 11161:
            ActionUtil.showUnitInfo(screen, obj);
            break;

        case 11162:
            ActionUtil.showUnitEquip(screen, obj);
            break;

        case 11182:
            GameState.openGuildPage(screen);
            break;

        case 11198:
            SharpeningService.runSharpenBatch(screen, (byte)2);
            break;

        case 11200:
            ScreenPanel.openProfilePage();
            break;

        case 11201:
            ScreenPanel.openInventory(GameState.player, (byte)0, null, null, null);
            break;

        case 11202:
            ScreenPanel.openSkillPage();
            break;

        case 11203:
            ScreenPanel.openPlayerTab(GameState.player, (byte)2);
            break;

        case 11205:
        {
            int location = -1;
            // Flag 32768 selects location 5. Without it, -1 is passed.
            if(GameState.player.hasFlag(32768))
                location = 5;
            ScreenPanel.openPanel(location);
            break;
        }

        case 11206:
            Calculator.showById(-1, true);
            break;

        case 11207:
            ScreenPanel.createSkillWindow((byte)0, 12);
            break;

        case 11208:
            ScreenPanel.openBag(GameState.player, 0);
            break;

        case 11210:
        case 11225:
            // The team menu appears only for 11210 while the player is in a team. 11225 always
            // opens the nearby list, and the menu's third entry carries 11225, the id that skips
            // this menu.
            if(GameState.player.isGrouped() && cmd == 11210)
            {
                Vector vector3 = new Vector();
                Vector vector9 = new Vector();
                // Labels go into vector3 and the matching ids into vector9, added in the same
                // order.
                ListUtil.addOption(vector3, "队伍", vector9, 11226);
                ListUtil.addOption(vector3, "离开队伍", vector9, 11013); //离开队伍
                ListUtil.addOption(vector3, "\u0412\u043e\u043a\u0440\u0443\u0433", vector9, 11225);
                ListUtil.addOption(vector3, StringTable.getString(4), vector9, -1);
                ScreenPanel.createSimple(ListUtil.toStringArray(vector3), vector9, -1, MenuScreens.getInstance(), (short)87, null);
            } else
            {
                ScreenPanel.openNearbyPlayers(0);
            }
            break;

        case 11211:
            ActionUtil.showGroup(GameState.player.getGroupId());
            break;

        case 11212:
            ScreenPanel.showCityInfo(CityInfo.load(GameState.player.getId()));
            break;

        case 11213:
            ScreenPanel.openPlayerTab(GameState.player, (byte)1);
            break;

        case 11214:
            ActionUtil.openGroupChat(GameState.player.getGroupId());
            break;

        case 11216:
            ScreenPanel.createSkillWindow((byte)0, 13);
            break;

        case 11217:
            ScreenPanel.openStrategyMenu((byte)1);
            break;

        case 11218:
            ScreenPanel.openMonsterBook();
            break;

        case 11219:
            ScreenPanel.openItemList((byte)0, screen);
            break;

        case 11220:
            ScreenPanel.openAchievementPanel();
            break;

        case 11221:
            ScreenPanel.openRankingView();
            break;

        case 11222:
            ScreenPanel.showProfile((GameObject)GameState.player);
            break;

        case 11223:
            ScreenPanel.openProfilePage();
            break;

        case 11224:
            if(GameState.player.isMounted() && 1 == GameState.player.getMountId())
            	ScreenPanel.switchType(GameState.player, (byte)4);
            else
            	ScreenPanel.switchType(GameState.player, (byte)1);
            break;

        case 11226:
            ScreenPanel.openTeam();
            break;

        case 11227:
            ScreenPanel.openNamedDialog("游戏公告", ClientState.announcement);
            break;

        case 11228:
            GameState.openTab((byte)1, true);
            break;

        case 11229:
            ScreenPanel.showCreateDialog(GameState.player);
            break;

        case 11230:
            GameState.openArchive();
            break;

        case 11231:
            GameState.openTab((byte)3, true);
            break;

        case 11232:
            // All screens are closed before the exit packet is requested.
            ScreenPanel.closeAll();
            NetClient.send(NetClient.createExitPacket());
            break;

        case 11234:
            GameState.pageBack(screen);
            break;

        case 11235:
            GameState.pageForward(screen);
            break;

        case 11236:
            GameState.openShop();
            break;

        case 11237:
            ScreenPanel.create(GameState.player, 31);
            break;

        case 11241:
            if(null == screen)
                break;
            Tile control = screen.getChildById(5);
            if(null != control && null != control.getData())
            {
                // Control 5's value is cast to Integer, so whenever it is not null it must hold an
                // Integer.
                int j1 = ((Integer)control.getData()).intValue();
                Calculator.showById(j1, false);
            }
            break;

        case 11242:
            ScreenPanel.openMainMenu();
            break;

        case 11244:
            RankEntry.open(null);
            break;

        case 11245:
            Photo.initCamera((byte)0);
            break;

        case 11246:
            if(null != obj)
                ScreenPanel.openNotice(obj.getDisplayName(false), (byte)3);
            break;

        case 11247:
        	GameState.openTreasure();
        	break;

        case 11248:
            GameState.followUnit(obj);
            break;

        case 11250:
            if(null != handler)
                handler.invite(obj);
            break;

        case 11251:
            if(null != handler)
                handler.kick(obj);
            break;

        case 11252:
            Player.inspect(obj);
            break;

        case 11253:
        {
            ScreenPanel page;
            if(Player.addBlacklist(obj) && null != (page = ScreenPanel.findById(60)))
                page.notifyHandler(120);
            break;
        }

        case 11254:
            ScreenPanel.openSkillList();
            break;

        case 11255:
            GameState.openTitles();
            break;

        case 11256:
            ScreenPanel.showCreateDialog(GameState.player);
            break;

        case 11258:
            GameState.setAutoFight(true);
            break;

        case 11259:
            ScreenPanel.openAchievementPanel();
            break;

        case 11260:
            ScreenPanel.showCreateDialog(GameState.player);
            break;

        case 11261:
            ScreenPanel.openWarnDialog("客服联系方式：可通过游戏内－系统－联系客服。与客服进行邮件沟通。客服会在每日工作时间段内，通过客服邮件回答你的问题。\n邮箱:help@service.example\n客服电话：010-55501234");
            break;

        case 11262:
            GameState.openCalendar();
            break;

        case 11264:
            GameState.openRewards();
            break;

        case 11265:
            GameState.openDaily();
            break;

        case 11266:
            ScreenPanel.openSignInPage();
            break;

        case 11270:
            GameObject.openVipPanel();
            break;

        case 11279:
            break;

        case 11280:
            if(null != obj)
                GameState.joinTeam(obj.getId());
            break;

        case 11281:
            Effects.show();
            break;

        case 11282:
            ScreenPanel.openShop((byte)0);
            break;

        case 11283:
            Festival.open((byte)1, new ActionUtil(-1), null);
            break;

        case 11284:
        {
            String s = GameState.getAttributeText();
            // Without a transform, only the attribute text is shown as a plain message. With one,
            // an info menu combines the transform data with that text, and the case breaks before
            // reaching the plain message.
            if(null != GameState.player && null != GameState.player.transform)
            {
                String s1 = s;
                Player m_player = GameState.player;
                if(null != m_player && null != m_player.transform)
                {
                    Vector vmenu = new Vector();
                    Vector vaction = new Vector();
                    ListUtil.addOption(vmenu, StringTable.getString(4), vaction, -1);
                    ListUtil.addOption(vmenu, "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0435 \u043f\u0440\u0435\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435 \u043a\u0430\u0440\u0442\u044b", vaction, -1);
                    // The three entries fill the three placeholders of the format string in order:
                    // attributes, skills, remaining time.
                    String as[] = new String[3];
                    CardTransform transform = m_player.transform;
                    // each non-empty attribute pair is shown in green
                    String set1 = "";
                    // A slot is shown only when both its type and its value are nonzero. Slots 1
                    // and 2 are followed by two spaces and slot 3 is not. For example, slots 1 and
                    // 3 set give "A  B", while only slot 1 set leaves "A  " with trailing spaces.
                    if(transform.attr1Type != 0 && transform.attr1Value != 0)
                    {
                        String szSkillValue = ConstantTables.formatEffectWithTarget(transform.attr1Type, transform.attr1Value, transform);
                        set1 = new StringBuffer().append(set1).append(ColorText.colorize(szSkillValue, 0xff00)).append("  ").toString();
                    }
                    if(transform.attr2Type != 0 && transform.attr2Value != 0)
                    {
                        String szSkillValue = ConstantTables.formatEffectWithTarget(transform.attr2Type, transform.attr2Value, transform);
                        set1 = new StringBuffer().append(set1).append(ColorText.colorize(szSkillValue, 0xff00)).append("  ").toString();
                    }
                    if(transform.attr3Type != 0 && transform.attr3Value != 0)
                    {
                        String szSkillValue = ConstantTables.formatEffectWithTarget(transform.attr3Type, transform.attr3Value, transform);
                        set1 = new StringBuffer().append(set1).append(ColorText.colorize(szSkillValue, 0xff00)).toString();
                    }
                    as[0] = set1;
                    as[1] = m_player.transform.skills;
                    as[2] = Localizer.formatTime(m_player.transform.getRemainingTime());
                    String szSkillValue = Localizer.format("\u0421\u0432\u043e\u0439\u0441\u0442\u0432\u0430 \u041f\u0440\u0435\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0441\u043a\u0438\u0439 \u043a\u0430\u0440\u0442\u044b:% U \u041d\u0430\u0432\u044b\u043a\u0438:% U \u041e\u0441\u0442\u0430\u0432\u0448\u0435\u0435\u0441\u044f \u0432\u0440\u0435\u043c\u044f:% U", as);
                    // The plain attribute text gets its heading only when it is not empty. An
                    // empty text leaves the transform block followed by a bare newline.
                    if(false == ListUtil.isEmpty(s1))
                        s1 = Localizer.format("\n普通属性：\n%U", s1);
                    ScreenPanel.createTitledStyled(new StringBuffer().append(szSkillValue).append("\n").append(s1).toString(), ListUtil.toStringArray(vmenu), vaction, getInstance(), (byte)71, null);
                }
                break;
            }
            ScreenPanel.openWarnDialog(s);
            break;
        }

        case 11285:
            ScreenPanel.switchType(GameState.player, (byte)2);
            break;

        case 11286:
            if(null != handler)
                ActionUtil.openGroupChat(handler.groupId);
            break;

        case 11287:
            ScreenPanel.openSkillList();
            break;

        case 11288:
        {
            Vector v5 = new Vector();
            Vector values5 = new Vector();
            Vector vector8 = new Vector();
            ListUtil.addOption(v5, StringTable.getString(4), values5, -1);
            // With feature 2 unlocked, the menu offers values 2, 3 and 4. Otherwise it offers only
            // value 1. The first entry always carries -1.
            if(GameState.hasFlag(2))
            {
                ListUtil.addOption(v5, StringTable.getString(162), values5, 2, vector8, -1);
                ListUtil.addOption(v5, StringTable.getString(163), values5, 3, vector8, -1);
                ListUtil.addOption(v5, StringTable.getString(164), values5, 4, vector8, -1);
            } else
            {
                ListUtil.addOption(v5, StringTable.getString(161), values5, 1, vector8, -1);
            }
            ScreenPanel.createSimple(ListUtil.toStringArray(v5), values5, -1, getInstance(), (short)37, null);
            break;
        }

        case 11289:
            showCommandMenu(screen, 11289);
            break;

        case 11290:
        case 11291:
            // 11291 passes true and 11290 passes false.
            ScreenPanel.showUnitOption(obj, cmd == 11291);
            break;

        case 11292:
            Player.openAction(obj, (byte)1, null);
            break;

        case 11293:
            Player.openAction(obj, (byte)2, null);
            break;

        case 11294:
            Player.openAction(obj, (byte)4, null);
            break;

        case 11295:
            Player.openAction(obj, (byte)6, null);
            break;

        case 11296:
            Player.openAction(obj, (byte)7, null);
            break;

        case 11297:
            Player.openAction(obj, (byte)8, null);
            break;

        case 11299:
            if(null == obj)
                break;
            // A type 3 unit is built only to get a display name for the owner name. obj must be a
            // Role here because of the cast.
            GameObject unit = new GameObject((byte)3);
            unit.setName(((Player)obj).getOwnerName());
            ScreenPanel.openNotice(unit.getDisplayName(false), (byte)3);
            break;

        case 11301:
            GameState.setAutoFight(false);
            break;

        case 11302:
            Player.useItem((Item2)null, (ScreenPanel)null);
            break;

        case 11305:
            ScreenPanel.openRankingView();
            break;

        case 11306:
            ScreenPanel.openStrategyMenu((byte)0);
            break;

        case 11309:
        {
            Player player;
            Packet rp;
            // Each step runs only if the one before it succeeded. A confirm result of 20 stops
            // here, and any other result goes on to the online check, the request and the receive.
            // The join cases 11309 and 11311 show the server's reply string.
            if(null != (player = GameState.player) && ScreenPanel.showDialogTyped(StringTable.getString(15), "\u662f\u5426\u786e\u8ba4\u53c2\u52a0\u4e2a\u4eba\u8de8\u670d\u6d3b\u52a8?", 3) != 20
                    && Platform.isReady() && NetClient.send(new Packet(13544)) && null != (rp = NetClient.receive()))
                ScreenPanel.openWarnDialog(rp.readString());
            break;
        }

        case 11310:
        {
            Player player;
            // The cancel cases 11310 and 11312 read no reply. They show a fixed text as soon as
            // the request succeeds.
            if(null != (player = GameState.player) && ScreenPanel.showDialogTyped(StringTable.getString(15), "\u662f\u5426\u786e\u8ba4\u53d6\u6d88\u4e2a\u4eba\u8de8\u670d\u6d3b\u52a8\u62a5\u540d?", 3) != 20
                    && Platform.isReady() && NetClient.send(new Packet(13545)))
                ScreenPanel.openWarnDialog("\u0410\u043d\u043d\u0443\u043b\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u0443\u0441\u043f\u0435\u0445!");
            break;
        }

        case 11311:
        {
            Player player;
            Packet rp;
            if(null != (player = GameState.player) && ScreenPanel.showDialogTyped(StringTable.getString(15), "\u662f\u5426\u786e\u8ba4\u53c2\u52a0\u56fd\u5bb6\u8de8\u670d\u6d3b\u52a8?", 3) != 20
                    && Platform.isReady() && NetClient.send(new Packet(13546)) && null != (rp = NetClient.receive()))
                ScreenPanel.openWarnDialog(rp.readString());
            break;
        }

        case 11312:
        {
            Player player;
            if(null != (player = GameState.player) && ScreenPanel.showDialogTyped(StringTable.getString(15), "\u662f\u5426\u786e\u8ba4\u53d6\u6d88\u56fd\u5bb6\u8de8\u670d\u6d3b\u52a8\u62a5\u540d?", 3) != 20
                    && Platform.isReady() && NetClient.send(new Packet(13547)))
                ScreenPanel.openWarnDialog("\u0410\u043d\u043d\u0443\u043b\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u0443\u0441\u043f\u0435\u0445!");
            break;
        }

        case 11314:
            ScreenPanel.openArenaPage();
            break;

        case 11315:
            Player.openAction(obj, (byte)9, null);
            break;

        case 11317:
			ScreenPanel.openWarnDialog("该功能暂未开放！");
			break;

        case 11318:
            Festival.open((byte)2, null, null);
            break;

        case 11319:
            GameState.overlayActive = false;
            ScreenPanel.openScreen(MainScreen.panel);
            break;

        case 11321:
            GameState.openScreen((short)4, (Callback)null);
            break;

        case 11322:
            Options.open(null, true);
            break;

        case 11324:
            TeamRaid.open(true, null);
            break;

        case 11325:
            break;

        case 11326:
        {
            Packet rp;
            // This case makes two round trips. In the first reply, a negative leading byte means
            // the next string is an error, which is shown instead of the tips.
            if(NetClient.send(new Packet(14550)) && null != (rp = NetClient.receive()))
            {
                byte mode = rp.readByte();
                if(mode < 0)
                {
                    ScreenPanel.openWarnDialog(rp.readString());
                    // This break leaves the whole switch, so no confirmation is asked.
                    break;
                }
                String tips = rp.readString();
                Packet rpp;
                // Only a confirm result of 10 sends the second request. Its reply follows the same
                // negative byte rule as the first.
                if(ScreenPanel.showDialogTyped(StringTable.getString(15), tips, 3) == 10 && Platform.isReady() && NetClient.send(new Packet(14549))
                        && null != (rpp = NetClient.receive()))
                {
                    mode = rpp.readByte();
                    if(mode < 0)
                    {
                        ScreenPanel.openWarnDialog(rpp.readString());
                        break;
                    }
                    ScreenPanel.openWarnDialog("国家已经激活国家攻城，所有国民请在系统开启活动后，准时参战。");
                }
            }
            break;
        }

        case 11330:
            ScreenPanel.openShopPanel();
            break;

        case 11331:
            ScreenPanel.openRecharge();
            break;

        case 11332:
            ScreenPanel.openGiftPage();
            break;

        case 11333:
        {
            Calculator dlgJobInfo = Calculator.prompt(65, "职业攻略申请", "请输入你角色修炼的方向，例如：暴力出手流（不超过七个中文字）。",
                    "", 100, 0);
            Calculator.setDescription(dlgJobInfo, "无论你是门派正统还是剑走偏锋，只要你足够强力并且愿意自荐，你就有机会成为“推荐之星”，成为万人楷模。\n注：GM推荐后，其他玩家均可查看你的加点和技能学习情况。仅限战斗属性历史排行榜前50的玩家自我推荐。");

            Packet packet;
            // A null packet from the input dialog sends nothing.
            if ((packet = Calculator.submit(dlgJobInfo)) != null) {
                String text_QZXX = packet.readString();

                Packet pkt = new Packet(16012);
                // The input is trimmed before it is sent.
                pkt.write(text_QZXX.trim());

                Packet rpet;
                if (NetClient.send(pkt) && (rpet = NetClient.receive()) != null) {
                    // The status byte is read and discarded so that the next read returns the
                    // message string. The message is shown whatever the status is.
                    rpet.readByte();
                    ScreenPanel.openWarnDialog(rpet.readString());
                }
            }
            break;
        }

        case 11334:
            GameState.openCareerGuide();
            break;

        case 11335:
            GameState.openCareerList();
            break;

        case 11336:
            if(null != obj)
                Player.showMount(obj);
            break;

        case 11337:
        	GameState.openRankSort();
        	break;

        case 11339:
        	GameState.openRankFilter();
		    break;

        case 11340:
            GameState.openRankHistory();
        	break;

        case 11341:
            GameState.openScreen((short)10007, (Callback)null);
            break;

        case 11344:
            Guild.openList();
            break;

        case 11346:
            Quest.track(obj.getId());
            break;

        case 11348:
            ScreenPanel.openSignInPage();
            break;

        case 11350:
       	Tasks.open((byte)1);
       	break;

        case 11351:
       	Tasks.open((byte)2);
       	break;

        case 11352:
        	ScreenPanel.openWelfarePage();
        	break;

        case 11353:
    	  MailMessage.open();
    	  break;

		case 11354:
			ScreenPanel.switchType(GameState.player, (byte) 3);
			break;

		case 11355:
			Record.open();
			break;

		case 11356:
			ScreenPanel.switchType(GameState.player, (byte) 4);
			break;

		case 11358:
			Activity.openEvents((byte)0);
			break;

		case 11359:
			Activity.openItems((byte)0);
			break;

		case 11360:
				Notice.show(false);
				break;

		case 11361:
			Popup.show(false,"");
	    	  break;

		case 11362:
			IdentityVerification.showVerifyMenu();
	    	  break;

		case 11363:
			 // A negative mode byte means the following string is an error, which is shown in
			 // place of the success text.
			 if (NetClient.send(new Packet(12525))) {
	                   Packet rp = NetClient.receive();
	                   if (null != rp) {
	                       byte mode = rp.readByte();
	                       if (mode < 0) {
	                           ScreenPanel.openWarnDialog(rp.readString());
	                           break;
	                       }
	                       ScreenPanel.openWarnDialog("报名成功！");
	                   }
	               }
	               break;

        case 30104:
            // The command id is passed through so that the called method receives 30104.
            handleArmyOrder(screen, cmd);
        	break;

        default:
            break;
        }
    }

    /**
     * Returns true only after the version packet was sent. Status 4 and servers that ask for a
     * captcha never connect. On reconnect the login reply is applied at once (it loads the roles),
     * and a refused login returns false with the server's message shown.
     */
    public static final boolean enterServer(ScreenPanel panel, Constants server, boolean reconnect) {
        Constants captchaServer;
        if (server == null) {
            ScreenPanel.openWarnDialog("服务器为空！");
            return false;
        }
        if (server.status == 4) {
            ScreenPanel.openWarnDialog("服务器维护中！");
            return false;
        }

        // A server that asks for a captcha is handed to the captcha form instead of being connected
        if (null != (captchaServer = server.getServer()) && captchaServer.captcha) {
            Calculator captcha;
            if (panel != null && (captcha = Calculator.find("Captcha")) != null) {
                captcha.openFor(panel);
                captcha.setRequest(captchaServer);
            }

            return false;
        }

        // A false return does not tell which step failed: a send failure shows no dialog here.
        if (NetClient.connect(server.host, server.port)) {
            NetClient.statusText = "版本校验...";
            Packet pkt = NetClient.buildVersionPacket();

            if (!NetClient.send(pkt)) {
                return false;
            } else {
                // On reconnect the login reply is applied now; it requests the roles before the
                // server is applied.
                if (reconnect) {
                    NetClient.processResponse(NetClient.receive());
                    if (NetClient.session == null) {
                        return false;
                    }
                }

                Constants.applyServer(server);
                return true;
            }
        } else {
            ScreenPanel.openWarnDialog("连接失败，请稍候重试！");
            return false;
        }
    }

    public static final void loadRole() {
        NetClient.statusText = "Нагрузка роль ...";
        Packet pkt = NetClient.buildRolePacket();
        // The scene switches to 6 only after the role request was sent.
        if (!NetClient.send(pkt)) {
            return;
        } else {
            GameState.requestState(6);
        }
    }

    private void showIdentifyPicker(Player player, ScreenPanel panel, Item2 toIdentify) {
        if (null == toIdentify) {
            return;
        }
        Player localPlayer = GameState.player;
        if (null == localPlayer) {
            return;
        }
        Inventory inv = localPlayer.inventory;
        if (null == inv) {
            return;
        }
        // Ask the server which bag items can be identified with this item
        Packet pkt = new Packet(12041);
        pkt.write(toIdentify.itemId);
        if (!NetClient.send(pkt)) {
            return;
        }
        pkt = NetClient.receive();
        if (pkt == null) {
            return;
        }
        // A negative state carries an error message
        byte state = pkt.readByte();
        // Replies follow one layout: a state byte, then an error string when the state is
        // negative.
        if (state < 0) {
            String reason = pkt.readString();
            ScreenPanel.openWarnDialog(reason);
            return;
        }
        // The count is a signed byte, so a value above 127 reads as negative and is reported as no
        // identifiable items.
        byte count = pkt.readByte();
        if (count < 1) {
            ScreenPanel.openWarnDialog("背包中没有可以被鉴定的物品!");
            return;
        }
        Vector items = new Vector();
        for (int index = 0; index < count; index++) {
            // Ids the local inventory does not know are skipped, so the list can be shorter than
            // count.
            Item2 item = inv.getItem(pkt.readInt());
            if (null != item) {
                items.addElement(item);
            }
        }
        if (items.size() <= 0) {
            ScreenPanel.openWarnDialog("背包中没有可以被鉴定的物品!");
            return;
        }
        // The leading null sits at index 0 of both items and the built choices, so choice i refers
        // to items element i.
        items.insertElementAt(null, 0);
        String choices[] = GameState.toLabels(items, true);
        panel = ScreenPanel.createSimple(choices, items, -1, this, (short) 4, panel);
        PageNavigator tp = PageNavigator.create(panel);
        tp.setListener(player);
    }

    private void handleActionCode(ScreenPanel panel, int action) {
        Player player = (Player) panel.getLayout().getData();
        if (player == null) {
            return;
        }
        // Pending state is cleared before any action runs, including actions that return early.
        PendingAction.clearPending(panel);

        if (action == 1 || action == 14) {
            Inventory.clearMarks(player, 0);
            Inventory.clearMarks(player, 3);
            // Trade items are only cleared while the player is not busy; the pending item and
            // target are always cleared.
            if (!player.isBusy()) {
                GameState.tradeItems = null;
            }
            GameState.pendingItem = null;
            GameState.pendingTarget = null;
            panel.markDirty();
        } else if (action == 150) {
            ScreenPanel.updatePanel(panel, player, false);
        } else if (action == 50 || action == 107) {
            ScreenPanel.updatePanel(panel, player, false);
        } else if (action == 17) {
            Packet reqData;
            if ((reqData = Calculator.query(18)) == null) {
                return;
            }
            int containerIdx = reqData.readShort();
            int srcIdx = reqData.readShort();
            int destIdx = reqData.readShort();
            // The request is dropped when both container and source are 0, or when there is no
            // positive destination.
            if (containerIdx == 0 && srcIdx == 0) {
                return;
            }
            if (destIdx <= 0) {
                return;
            }
            // destIdx is narrowed to a byte, so values above 127 wrap.
            if (EquipItemData.canCombine(player, ((PageNavigator) panel.getNavigator()).getPaginator(), (byte) destIdx, containerIdx, srcIdx)) {
                Vector items = EquipItemData.collectResults();
                // In slot 41 the navigator's list is replaced and handler 108 is notified; any
                // other slot stores the results in GameState.tradeItems and redraws.
                switch (panel.getSlot()) {
                    case 41:
                        ((PageNavigator) panel.getNavigator()).setAllItems(items);
                        panel.notifyHandler(108);
                        break;
                    default:
                        GameState.tradeItems = items;
                        ScreenPanel.updatePanel(panel, player, false);
                        break;
                }
            }
        } else if (action == 0) {
            ListView v = panel.getListView(30);
            ListView v2 = panel.getListView(34);
            Tile selected = null;

            // The list in view 34 takes precedence over the one in view 30.
            if (v2.hasSelection()) {
                selected = v2.selectedItem;
            } else if (v.hasSelection()) {
                selected = v.selectedItem;
            }
            if (selected == null) {
                return;
            }
            Object target = selected.getData();
            Item2 item;
            // The tile target is cast to Item2, so a target of any other type throws here.
            if ((item = (Item2) target) != null) {
                showItemMenu(panel, item, -1, StringTable.getString(0));
            } else if (v.hasSelection()) {
                Player owner;
                // The slot contents are only listed for the local player's own panel
                if (panel == null || (owner = (Player) panel.getLayout().getData()) == null || owner == GameState.player) {
                    // The tile id is narrowed to a byte and used as the scope for both the item
                    // list and the navigator's recordCount.
                    byte scope = (byte) selected.getId();
                    Vector items = GameState.listFor(scope);
                    if (items == null || items.size() == 0) {
                        return;
                    }
                    // This inserts into the Vector returned by listFor, not into a copy made here.
                    items.insertElementAt(null, 0);
                    String options[] = GameState.toLabels(items, true);
                    int listWidth = Localizer.maxWidth(options);
                    // The sub-menu is never narrower than MainCanvas.centerX.
                    if (listWidth < MainCanvas.centerX) {
                        listWidth = MainCanvas.centerX;
                    }
                    ScreenPanel subPanel = ScreenPanel.createSimple(options, items, listWidth, this, (short) 3, panel);
                    PageNavigator.create(subPanel).recordCount = scope;
                }
            }
        }
    }

    public static void closeDialog(ScreenPanel panel) {
        if (panel != null) {
            Object ent = panel.getLayout().getLayer(0);
            // Only an AudioUtil in layout slot 0 is played; anything else is ignored.
            if (ent == null || !(ent instanceof AudioUtil)) {
                return;
            }
            AudioUtil editor = (AudioUtil) ent;
            editor.play();
        }
    }

    public static void showItemMenu(ScreenPanel panel, Item2 item, int slot, String title) {
        Object obj = panel.getLayout().getData();
        if (item == null || obj == null) {
            return;
        }
        Player player = (Player) obj;
        if (item.isSpecialItem() && (item.useType == 1)
                && player == GameState.player) {
            ComposeRequest unit = (ComposeRequest) GameState.player
                    .getCompanion();
            if (unit != null) {
                unit.targetItem = item;
            }
            // The unit is attached even when getUnit() returned null.
            ScreenPanel.attach(unit, panel);
            return;
        }

        if (item.hasEffect184() && title.equals(StringTable.getString(0))) {
            Player itemOwner = player;
            Item2 equip = item;
            Packet packet;
            if (null != equip) {
                Player localPlayer = GameState.player;

                packet = new Packet(11130);
                packet.write((int) equip.useType);
                // Another player's item is looked up by that player's id
                int playerId = 0;
                if (itemOwner != localPlayer) {
                    playerId = itemOwner.getId();
                }
                packet.write(playerId);
                if (!NetClient.send(packet)) {
                    return;
                }
                packet = NetClient.receive();
                if (packet != null) {
                    byte ret = packet.readByte();
                    if (ret < 0) {
                        String reason = packet.readString();
                        ScreenPanel.openWarnDialog(reason);
                        return;
                    }
                    Page res = new Page();
                    res.item = equip;
                    res.owner = itemOwner;
                    res.groups = new Vector();

                    res.rowCount = packet.readByte();
                    res.colCount = packet.readByte();

                    byte x;
                    byte memberCount = packet.readByte();
                    for (x = 0; x < memberCount; x++) {
                        Page group = new Page();
                        group.groupId = packet.readByte();
                        group.expanded = false;
                        byte member = packet.readByte();
                        group.members = new Vector();
                        for (int y = 0; y < member; y++) {
                            // A member that fails to parse is skipped without ending its group.
                            try {
                                Item2 item2 = new Item2();
                                item2.equipLevel = (short) packet.readByte();
                                Item2.readDetails(item2, packet);
                                // The current durability is copied into durability for display.
                                item2.durability = item2.currentDurability;
                                group.members.addElement(item2);
                            } catch (Exception e) {
                            }
                        }
                        res.groups.addElement(group);
                    }
                    res.build();
                    ScreenPanel.showSignInPanel(res);
                }
            }
            // This branch ends the method whether or not a reply arrived.
            return;
        }

        ScreenPanel view = ScreenPanel.loadScene(4);
        view.setParent(panel);
        addItemMenuOptions(view, obj, item, title, slot);
        view.initHandler();
        ScreenPanel.push(view);
        ScreenPanel.fillItemDetail(view, obj, item, false);

        // Flag 8192 is used once: it is cleared before switching to state 9.
        if (GameState.hasFlag(8192)) {
            GameState.setFlag(false, 8192);
            GameState.requestState(9);
        }

        // Key hints shown next to the matching menu rows
        ListView v;
        // The hint goes on row 11096 only when the calling panel has flag 16384 and the menu was
        // opened with title 0; the view then gets the same flag.
        if ((v = (ListView) view.getChildById(4)) != null && panel.hasFlag(16384) && title.equals(StringTable.getString(0))) {
            for (int i = 0; i < v.size(); i++) {
                Tile row = v.getChildAt(i);
                if (row == null || row.getId() != 11096) {
                    continue;
                }
                String menuHint = "按5键/中心键" + StringTable.getString(0);
                AudioUtil a4 = new AudioUtil(1);
                a4.show(menuHint, row.getX() + row.getWidth() / 2, row.getY() + 5, 4);
                view.getLayout().addLayer(a4);
                view.setFlag(true, 16384);
            }
        }
        // Items with effect1Id 179 or 180 get a hint on row 11104 when the matching shortcut is
        // enabled.
        if ((PendingAction.shortcutA && 179 == item.effect1Id) || (PendingAction.shortcutB && 180 == item.effect1Id)) {
            for (int i = 0; i < v.size(); i++) {
                Tile row = v.getChildAt(i);
                if (row == null || row.getId() != 11104) {
                    continue;
                }
                String menuHint = "按5键/中心键" + StringTable.getString(8);
                AudioUtil a4 = new AudioUtil(1);
                a4.show(menuHint, row.getX() + row.getWidth() / 2, row.getY() + 5, 4);
                view.getLayout().addLayer(a4);
            }
        }
        Festival.refresh(panel);
    }

    /**
     * Fills the item menu of the given view with the options that fit the item and the context.
     *
     * @param view the menu panel
     * @param target the player owning the item
     * @param item the item
     * @param title the context title the menu was opened from
     * @param type the slot kind the item was picked from
     */
    private static final void addItemMenuOptions(ScreenPanel view, Object target, Item2 item, String title, int type) {
        if (view == null) {
            return;
        }
        if (target == null) {
            return;
        }
        Player player = (Player) target;
        Vector ids = new Vector();
        Vector items = new Vector();

        byte category = item.getCategory();
        boolean iwantitnow = item.isEquipSlot();

        if (title.equals(StringTable.getString(0)) && !item.isExpired()) {
            if (player != GameState.player) {
                ListUtil.addOption(items, StringTable.getString(4), ids, -1);
            } else {
                if (item.useType == 17) {
                    String vipLevel = null;
                    if (player.getVipLevel() <= 0) {
                        vipLevel = "VIP激活";
                    } else {
                        vipLevel = "VIP续期";
                    }
                    ListUtil.addOption(items, vipLevel, ids, 11302);
                    ListUtil.addOption(items, "VIP特权", ids, 11303);
                } else {
                    switch (category) {
                        case 1:
                        case 2:
                            boolean iwantitnow2 = iwantitnow;
                            ListUtil.addOption(items, iwantitnow2 ? "解除装备" : "装备", ids, iwantitnow2 ? 11103 : 11096);

                            boolean strengthen = item.canEnhance();
                            // Options that do not apply are passed with a null label and id -1.
                            ListUtil.addOption(items, (strengthen ? "宝石" : null), ids, (strengthen ? 11100 : -1));

                            boolean binding = !item.isBound();
                            if (binding) {
                                ListUtil.addOption(items, "装备绑定", ids, 11097);
                            } else {
                                binding = item.starLevel > 0;
                                ListUtil.addOption(items, (binding ? "装备升星" : null), ids, (binding ? 11190 : -1));
                            }

                            Item2 equiped = Inventory.findByType(player.inventory,
                                    item.type);
                            // Comparison is offered only when the same type is already in the
                            // inventory and the item itself has no use type.
                            boolean compare = (equiped != null && !iwantitnow);
                            ListUtil.addOption(items, (compare ? "装备比较" : null), ids,
                                    (compare ? 11098 : -1));

                            boolean identifiable = item.isIdentifiable();
                            ListUtil.addOption(items, identifiable ? "装备鉴定" : null, ids, identifiable ? 11099 : -1);

                            // From here on iwantitnow holds the opposite of isEquipSlot(), so the
                            // last option of this case only appears when the item has no use type.
                            iwantitnow = !iwantitnow;
                            ListUtil.addOption(items, iwantitnow ? StringTable.getString(99) : null, ids, iwantitnow ? 11191 : -1);
                            break;
                        case 3:
                            boolean save = iwantitnow;
                            ListUtil.addOption(items, save ? "Остальные" : "Играть", ids, save ? 11103 : 11096);
                            ListUtil.addOption(items, "详细", ids, 11105);
                            ListUtil.addOption(items, "道具", ids, 11106);
                            boolean release = !iwantitnow;
                            ListUtil.addOption(items, release ? "Релиз" : null, ids, release ? 11102 : -1);
                            break;
                        case 4:
                            if (item.isInGroup(1) && !item.isUsableItem()) {
                                ListUtil.addOption(items, "Использование", ids, 11104);
                            } else {
                                ListUtil.addOption(items, StringTable.getString(4), ids, -1);
                            }
                            ListUtil.addOption(items, StringTable.getString(99), ids, 11191);
                            break;
                        default:
                            ListUtil.addOption(items, StringTable.getString(4), ids, -1);
                            ListUtil.addOption(items, StringTable.getString(99), ids, 11191);
                            break;
                    }
                }

                ListUtil.addOption(items, "整理背包", ids, 11116);
            }
        } else if (title.equals(StringTable.getString(116))) {
            switch (type) {
                case 0:
                    if (player.inventory.isLocked((int) item.useType)) {
                        ListUtil.addOption(items, "Удалять", ids, 11112);
                        ListUtil.addOption(items, "Сортировка склад", ids, 11194);
                    } else if (player.inventory.isStored(item.useType)) {
                        ListUtil.addOption(items, "В склада", ids, 11111);
                        ListUtil.addOption(items, "整理背包", ids, 11116);
                    }
                    ListUtil.addOption(items, "Отбрасывать", ids, 11102);
                    break;
                case 1:
                    if (player.inventory.isStored(item.useType)) {
                        ListUtil.addOption(items, "В казну", ids, 11113);
                        ListUtil.addOption(items, "Отбрасывать", ids, 11102);
                    } else {
                        if (category == 3) {
                            ListUtil.addOption(items, "详细", ids, 11338);
                        }
                        ListUtil.addOption(items, "Обмен", ids, 11114);
                        ListUtil.addOption(items, "Удалять", ids, 11115);
                    }
                    break;
                case 2:
                    if (player.inventory.isStored(item.useType)) {
                        ListUtil.addOption(items, "Отбрасывать", ids, 11102);
                    } else {
                        ListUtil.addOption(items, "Обмен", ids, 11114);
                    }
                    break;
                case 3:
                    ListUtil.addOption(items, StringTable.getString(4), ids, -1);
                    break;
                case 4:
                    if (player.inventory.isSlotted((int) item.useType)) {
                        ListUtil.addOption(items, "Удалять", ids, 11193);
                        ListUtil.addOption(items, "Сортировка склад", ids, 11194);
                    } else if (player.inventory.isStored(item.useType)) {
                        ListUtil.addOption(items, "В склада", ids, 11192);
                        ListUtil.addOption(items, "整理背包", ids, 11116);
                    }
                    ListUtil.addOption(items, StringTable.getString(2), ids, 11102);
                    break;
                case 5:
                    ListUtil.addOption(items, StringTable.getString(4), ids, -1);
                    break;
                default:
                    break;
            }
        } else if (title.equals(StringTable.getString(117)) && !player.isBusy()) {
            if (type == 41) {
                ListUtil.addOption(items, "С полки", ids, 11108);
                ListUtil.addOption(items, "调整单价", ids, 11109);
            } else if (type == 34 && !item.isExpired() && !item.isNoDrop() && !item.isNoStore()) {
                // With flag 262144 on the parent panel, only items with effect1Id 181 can be
                // added; otherwise any item that passes the checks above can.
                if (null != view.getParent() && view.getParent().hasFlag(262144)) {
                    if (181 == item.effect1Id) {
                        ListUtil.addOption(items, "Добавленный", ids, 11107);
                    }
                } else {
                    ListUtil.addOption(items, "Добавленный", ids, 11107);
                }
            }
        } else if (title.equals(StringTable.getString(159))) {
            if (type == 41) {
                ListUtil.addOption(items, "Снимите разложение", ids, 11180);
            } else if (type == 34 && !item.isExpired() && !item.isNoDrop() && !item.isNoStore() && (category == 1 || category == 2)
                    && !player.isBusy() && !item.isSocketed()) {
                ListUtil.addOption(items, "Разобрать на", ids, 11181);
            }
        } else if (title.equals("Очаровательный")) {
            if (type == 41) {
                ListUtil.addOption(items, "Удалить поглощение", ids, 11197);
            } else if (type == 34 && !item.isExpired() && !item.isNoDrop() && !item.isNoStore() && item.isWearable()) {
                ListUtil.addOption(items, "Поглощенная в", ids, 11196);
            }
        }

        // The option rows are filled in order, so items and ids must stay parallel, with one entry
        // per row.
        ListView replyMenu = (ListView) view.getChildById(4);
        // Without a current target the first row is selected.
        if (replyMenu.selectedItem == null) {
            replyMenu.select(0);
        }

        int index = 0;
        Integer tmp;
        for (int i = 0; i < replyMenu.size(); i++) {
            TextView text = (TextView) replyMenu.getChildAt(i);
            String label = null;

            // A row whose ids entry is null keeps the id of the last row that had one, because
            // index is never reset inside the loop.
            if (!ListUtil.isOutOfRange(i, items)) {
                label = (String) items.elementAt(i);
            }

            if (label == null) {
                text.setVisible(false);
            } else {
                text.setText(label);
                if ((tmp = (Integer) ids.elementAt(i)) != null) {
                    index = tmp.intValue();
                }
                text.setId(index);
            }
        }

        // Rows left without an option are dropped, the first row always stays
        for (int i = replyMenu.size() - 1; i > 0; i--) {
            TextView text = (TextView) replyMenu.getChildAt(i);
            if (!text.isEnabled()) {
                replyMenu.removeChild(text, false);
            }
        }
    }

    private static void handleTaskCheck(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        // The parent is notified with event 118 before this screen closes.
        if (cmdId == 1) {
            ScreenPanel parent = screen.getParent();
            if (parent != null) {
                parent.notifyHandler(118);
            }

            screen.markDirty();
            return;
        }

        // Commands 2 and 3 share the same refresh path.
        if (cmdId == 2 || cmdId == 3) {
            ScreenPanel.refreshCountryStore(screen, true);
            return;
        }

        if (cmdId == 0) {
            short mode = screen.getType();
            PageNavigator context = screen.getNavigator();
            if (context == null) {
                return;
            }

            Bag task = context.getFilter();
            ListView d = screen.getListView(10307);
            if (d == null || d.selectedItem == null) {
                return;
            }

            Object data = d.selectedItem.getData();
            // instanceof is already false for null, so a null check alone would not add a case.
            if (data == null || !(data instanceof int[])) {
                return;
            }

            // mode 0 checks whether the task can be accepted, mode 1 whether it can be handed in
            if (mode == 0) {
                if (Bag.canAccept(task, (int[]) data)) {
                    ScreenPanel.refreshCountryStore(screen, false);
                }
            } else if (mode == 1 && Bag.canSubmit(task, (int[]) data)) {
                ScreenPanel.refreshCountryStore(screen, false);
            }
        }
    }

    private static void applyConfig(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        ListView d = screen.getListView(10701);
        if (d == null || d.selectedItem == null) {
            return;
        }

        Choice item = (Choice) d.selectedItem.getData();

        if (item == null) {
            return;
        }

        switch (cmdId) {
            case 0:
                byte b = item.getCategory();
                byte g = item.getOption();
                // The static fields are set before applySetting runs, so the setting sees the new
                // values.
                GameState.category = b;
                GameState.option = g;
                GameState.applySetting(b, g);
        }
    }

    private static void handleDialogAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        if (cmdId == 1) {
            ScreenPanel.clearDialog();
            screen.markDirty();
            return;
        }

        if (cmdId == 50) {
            ScreenPanel.refreshDialog(screen);
            return;
        }

        ListView d = screen.getListView(10401);
        if (d == null || d.selectedItem == null) {
            return;
        }

        TaskEntry c = (TaskEntry) d.selectedItem.getData();
        if (c == null) {
            return;
        }

        switch (cmdId) {
            case 0:
                // Kinds 100 and 102 run a command and retarget without opening a dialog. Kind 101
                // only refreshes.
                if (c.kind == 100) {
                    handleAction(null, 11204, null);
                    GameState.setTarget(c.value);

                    ScreenPanel.refreshDialog(screen);
                    return;
                }

                if (c.kind == 101) {
                    GameState.refresh(true, true);
                    return;
                }

                if (c.kind == 102) {
                    handleAction(null, 11216, null);
                    GameState.setTarget(c.value);
                    ScreenPanel.refreshDialog(screen);
                    return;
                }

                // Screens of types 21 and 14 are closed before the new dialog opens.
                ScreenPanel.closeMatching(21, 2);
                ScreenPanel.closeMatching(14, 2);
                ScreenPanel dialog = ScreenPanel.buildDialog(c.text, c.extra, new String[] {c.leftLabel, c.rightLabel});
                PageNavigator context = PageNavigator.create(dialog);
                context.value = c.value;
                // Mode 2 is the default. Kinds 6 and 7 override it with modes 5 and 6.
                dialog.setType((short) 2);
                dialog.setParent(screen);

                if (c.kind == 6) {
                    dialog.setType((short) 5);
                } else if (c.kind == 7) {
                    dialog.setType((short) 6);
                }

                // Flag 512 is set only for kinds that TaskKinds.needsConfirm accepts.
                if (TaskKinds.needsConfirm(c.kind)) {
                    dialog.setFlag(true, 512);
                }
        }
    }

    private static void closeWindow(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        ListView d = screen.getListView(10201);
        if (d == null || d.selectedItem == null) {
            return;
        }

        Dispatcher window = (Dispatcher) d.selectedItem.getData();

        switch (cmdId) {
            case 0:
                if (window == null) {
                    return;
                }
                ScreenPanel.openBagPanel(window);
        }
    }

    private static void handleUseItem2(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = screen.getNavigator();
        if (context == null) {
            return;
        }

        Bag task = context.getFilter();

        // Command 110 is handled before the list lookup, so it works even without component 7602.
        if (cmdId == 110) {
            ScreenPanel.fillItemLists(screen, screen.getNavigator().getFilter());
            return;
        }

        ListView b = screen.getListView(7602);
        if (b == null) {
            return;
        }

        if (cmdId == 0) {
            Tile f = screen.getContent();
            if (f == null) {
                return;
            }

            Object obj = b.selectedItem.getData();
            short mode = screen.getType();
            if (!(obj instanceof Drop)) {
                return;
            }

            Drop c = (Drop) obj;
            String m = c.getDescription();
            // In mode 2 a task of the editable list opens its quest's dialog, where it is taken.
            // Otherwise the description is shown, as in modes 0 and 1.
            switch (mode) {
                case 0:
                case 1:
                    ScreenPanel.openWarnDialog(m);
                    return;
                case 2:
                    if (task.locked) {
                        Callback.showQuestDialogOver(GameState.player, c.getQuest(), null, (byte) 9, screen);
                        return;
                    }

                    ScreenPanel.openWarnDialog(m);
            }
        }
    }

    private static void handlePurchase(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = screen.getNavigator();
        if (context == null) {
            return;
        }

        Bag task = context.getFilter();
        if (task == null) {
            return;
        }

        if (cmdId == 1) {
            ScreenPanel parent = screen.getParent();
            if (parent != null) {
                parent.notifyHandler(50);
            }

            task.clearSelection();
            screen.markDirty();
        }

        ListView widget = screen.getListView(9805);
        if (widget == null) {
            return;
        }

        GameObject choice = (GameObject) widget.selectedItem.getData();
        // The context may consume the command first. A true result stops any further handling
        // here.
        if (context.handleKey(cmdId)) {
            return;
        }

        if (cmdId == 0) {
            MenuScreens.showMemberMenu(screen, task, choice);
        }
    }

    private static void handleListEntries(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        Bag task = screen.getNavigator().getFilter();
        if (task == null) {
            return;
        }

        ListView d = screen.getListView(9701);
        if (d == null) {
            return;
        }

        Task c = null;
        if (cmdId == 1) {
            // the task selection was changed: ask whether to publish it
            if (!task.isUnchanged()) {
                // Only a dialog result of 10 publishes. Any other answer leaves the task
                // unpublished, and the screen still closes below.
                if (ScreenPanel.showDialogTyped("Издательская задачи", "您选择的任务与操作前的有所不同，是否发布任务？", 3) == 10) {
                    // This passes back through handleTaskCommand, which does nothing unless
                    // component 9701 exists and the context holds a task.
                    handleTaskCommand(9709, screen);
                }
            }

            // Flag 2048 (the tasks were published) is cleared before the nation is read again, and
            // the parent gets event 118. Otherwise the mission points the screen opened with
            // (selectedId) come back.
            if (task.hasFlag(2048)) {
                task.setFlag(false, 2048);
                Bag.refresh(task);
                if (screen.getParent() != null) {
                    screen.getParent().notifyHandler(118);
                }
            } else {
                task.missionPoints = screen.getNavigator().selectedId;
            }

            screen.markDirty();
            return;
        }

        if (cmdId == 50) {
            if ((c = (Task) d.selectedItem.getData()) != null) {
                Hashtable k = task.lockedItems;
                int size = k.size();
                String str = "";

                // Hashtable enumeration order is unspecified, so the key order in the string can
                // change between runs. Each key is followed by ";", e.g. keys 4 and 9 give "4;9;"
                // or "9;4;".
                for (Enumeration elements = k.keys(); elements.hasMoreElements();) {
                    GameObject u = (GameObject) k.get((Integer) elements.nextElement());

                    if (u != null) {
                        str = str + u.getId() + ";";
                    }
                }

                c.text = str;
                // The value is the map size read before the loop, so it counts every entry, not
                // just those written to the text.
                c.value = size;
            }

            ScreenPanel.refreshMissions(screen);
            return;
        }

        if (cmdId == 0) {
            MenuScreens.showTaskSelectMenu(screen);
            return;
        }
    }

    public static final void handleTaskCommand(int cmdId, ScreenPanel screen) {
        if (screen == null) {
            return;
        }

        PageNavigator context = screen.getNavigator();
        if (context == null) {
            return;
        }

        Bag task = context.getFilter();
        if (task == null) {
            return;
        }

        ListView d = screen.getListView(9701);
        if (d == null) {
            return;
        }

        switch (cmdId) {
            case 9709:
                Bag.publish(context.type, task);
                return;
            case 9714: {
                Task entry = (Task) d.selectedItem.getData();
                if (entry != null) {
                    ScreenPanel.openWarnDialog(entry.getDescription());
                    return;
                }

                break;
            }
            case 9715: {
                Task entry = (Task) d.selectedItem.getData();
                if (entry != null) {
                    // toggle the entry and move its cost in or out of the budget
                    boolean picked = entry.hasState(1);
                    byte cost = entry.kind;
                    if (picked) {
                        task.missionPoints -= cost;
                    } else {
                        task.missionPoints += cost;
                    }

                    entry.setState(!picked, 1);
                    ScreenPanel.refreshMissions(screen);
                    return;
                }

                break;
            }
            case 9716: {
                Task entry = (Task) d.selectedItem.getData();
                if (entry != null) {
                    ScreenPanel.openMemberPicker(task, screen, entry.id, entry.limit);
                }

                break;
            }
            default:
                break;
        }
    }

    public static void handleItemSelection(ScreenPanel screen, int cmdId, Calculator callback) {
        if (screen == null) {
            return;
        }

        short mode = screen.getType();
        // On cancel the screen closes before the callback is told.
        if (cmdId == 1) {
            screen.markDirty();
            if (callback != null) {
                callback.cancel();
            }

            return;
        }

        if (cmdId == 50) {
            ScreenPanel.refreshMailView(screen, true);
            return;
        }

        ListView d = (ListView) screen.getChildById(34);
        if (d == null) {
            return;
        }

        if (cmdId == 0) {
            Item2 item = (Item2) d.selectedItem.getData();
            switch (mode) {
                case 0:
                    applyItemAction(11150, item, screen);
                    return;
                case 1:
                    applyItemAction(11151, item, screen);
                    break;
                case 2:
                    if (callback != null) {
                        // The screen is closed before the callback receives the item. Without a
                        // callback, mode 2 does nothing.
                        screen.markDirty();
                        callback.select(item);
                        return;
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private static boolean applyItemAction(int action, Item2 item, ScreenPanel screen) {
        if (item == null) {
            ScreenPanel.openWarnDialog("您还没有选择物品操作!");
            return false;
        }

        // Item actions only apply on screen 96. Other screens get no message.
        if (screen.getSlot() != 96) {
            return false;
        }

        switch (action) {
            case 11150: {
                int count = item.quantity;
                if (count > 1) {
                    // ask how many pieces of the stack to take
                    Packet reply = Calculator.submit(Calculator.forCount(count));
                    if (reply == null) {
                        return false;
                    }

                    count = reply.readInt();
                }

                // The copy is linked to the source item before its count is set. The count is
                // stored as a short, so the reply must fit in that range.
                Item2 part = item.copy();
                item.link(part);
                part.quantity = (short) count;
                part.tier = (short) count;
                // This needs a parent screen with a context. The parent is sent event 117 before
                // this screen closes.
                screen.getParent().getNavigator().setPaginator(part);
                screen.getParent().notifyHandler(117);
                screen.markDirty();
                break;
            }
            case 11151:
                EquipItemData.offer(screen, item);
                break;
            default:
                break;
        }

        // Every path returns false, including a completed split or offer.
        return false;
    }

    private static void handleStallAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = screen.getNavigator();
        if (context == null) {
            return;
        }

        Player player = context.getListener();
        if (player == null) {
            return;
        }

        if (cmdId == 1) {
            screen.markDirty();
            // Stall state is cleared only when the stall belongs to the local player.
            if (player == GameState.player) {
                player.stall.clearOrders();
                player.stall.clearItems();
            }

            return;
        }

        if (cmdId == 50) {
            ScreenPanel.refreshQueryList(screen, false);
            return;
        }

        ListView stallList = screen.getListView(9502);
        ListView bagList = screen.getListView(34);
        Tile selected = null;
        // A selection in the stall list wins over one in the bag list.
        if (stallList.hasSelection()) {
            selected = stallList.selectedItem;
        } else if (bagList.hasSelection()) {
            selected = bagList.selectedItem;
        }

        if (selected == null) {
            return;
        }

        Item2 item = (Item2) selected.getData();
        if (item == null) {
            return;
        }

        showItemMenu(screen, item, screen.getType(), StringTable.getString(116));
    }

    private static void handleMarketAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        switch (cmdId) {
            case -1:
                return;
            case 38:
                String str = StringTable.getString(82);

                Player m = (Player) screen.getContent().getData();

                if (m == null) {
                    return;
                }

                if (ListUtil.isEmpty(str)) {
                    return;
                }

                if (str.equals(StringTable.getString(82))) {
                    GameState.openShop(screen);
                } else if (str.equals(StringTable.getString(160))) {
                    GameState.openExchange(screen);
                } else if (str.equals("Поглощение оборудование")) {
                    SharpeningService.runSharpenBatch(screen, (byte) 1);
                } else if (str.equals(StringTable.getString(98))) {
                    handleAction(null, 11236, null);
                } else if (str.equals(StringTable.getString(83))) {
                    handleAction(screen, 11234, null);
                } else if (str.equals(StringTable.getString(84))) {
                    handleAction(screen, 11235, null);
                } else if (str.equals(StringTable.getString(113))) {
                    ListView widget = screen.getListView(34);
                    if (widget == null || widget.selectedItem.getData() == null) {
                        ScreenPanel.openWarnDialog("没有选中挂售物品！");
                        return;
                    }

                    Item2 item = (Item2) widget.selectedItem.getData();
                    Calculator.forCount(item.quantity).openFor(screen).select(item);
                } else if (str.equals(StringTable.getString(118))) {
                    ListView widget = screen.getListView(41);
                    if (widget == null || widget.selectedItem.getData() == null) {
                        ScreenPanel.openWarnDialog("没有选中取消挂售物品！");
                        return;
                    }

                    EquipItemData p = (EquipItemData) widget.selectedItem.getData();
                    if (EquipItemData.cancel(p)) {
                        ScreenPanel.updatePanel(screen, (Object) m, false);
                    }
                } else if (str.equals(StringTable.getString(114))) {
                    ListView widget = screen.getListView(34);
                    if (widget == null || widget.selectedItem.getData() == null) {
                        ScreenPanel.openWarnDialog("没有选中供应物品！");
                        return;
                    }

                    EquipItemData.offer(screen, (Item2) widget.selectedItem.getData());
                }

                // This runs after every label branch except the early returns for a missing
                // selection.
                refreshMarket(screen);
                return;
            case 11194:
                Player player = GameState.player;
                // The request carries state 2 in mode 4 and state 1 in all other modes.
                if (screen == null || player == null) return;

                Stall ae = player.stall;
                if (ae == null) {
                    return;
                }

                int state = 1;
                short mode = screen.getType();
                if (mode == 4) {
                    state = 2;
                }

                // Orders are cleared before the request is sent, so they are gone locally even if
                // the send fails or the reply carries an error.
                player.stall.clearOrders();
                Packet au = new Packet(12026);
                au.write((byte) state);

                if (!NetClient.send(au)) {
                    return;
                }

                Packet d = NetClient.receive();
                if (d == null) {
                    return;
                }

                // A nonzero first byte means the reply carries a message string instead of an item
                // list.
                byte erro = d.readByte();
                if (erro != 0) {
                    ScreenPanel.openWarnDialog(d.readString());
                    return;
                }

                // In mode 4 the stall items are dropped only after a successful reply, and are
                // then replaced by the list read below.
                if (mode == 4) {
                    player.stall.clearItems();
                }

                byte b = d.readByte();
                Vector v = new Vector();

                // The count is a signed byte, so at most 127 items are read; any items left in the
                // packet stay unread.
                for (int i = 0; i < b; i++) {
                    Item2 item = Item2.readFull(d);
                    v.addElement(item);
                }

                player.stall.setItems(v);
                GameState.updateGold(player.getGold());
                ScreenPanel.refreshQueryList(screen, false);
        }
    }

    private static void handleQueueAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        if (cmdId == 1) {
            ScreenPanel.closeAll();
            GameState.requestState(5);
            return;
        }

        // Command 35 is handled exactly like 0.
        if (cmdId == 35) {
            cmdId = 0;
        }

        ListView d = screen.getListView(21402);
        Node f = null;
        Node itemOfDevote = null;
        Node factoryOfDevote = null;

        if (d != null && d.selectedItem != null) {
            f = (Node) d.selectedItem.getData();
        }

        ListView itemList = screen.getListView(21411);

        if (itemList != null && itemList.selectedItem != null) {
            itemOfDevote = (Node) itemList.selectedItem.getData();
        }

        ListView factoryList = screen.getListView(21412);

        if (factoryList != null && factoryList.selectedItem != null) {
            factoryOfDevote = (Node) factoryList.selectedItem.getData();
        }

        // Any command other than 0 or 35 leaves st at 0, which matches no case, so nothing
        // happens.
        int st = 0;
        if (cmdId == 0) {
            st = d.selectedItem.getId();
        }

        switch (st) {
            case 21407:
                if (selectNode(screen, f, true)) {
                    screen.markDirty();
                }

                return;
            case 21410:
                if (selectNode(screen, Node.getDefault(), true)) {
                    screen.markDirty();
                }

                return;
            case 21403:
                // A group is never toggled; its first child is selected instead. Groups must have
                // at least one child.
                if (f.isGroup()) {
                    Node w = (Node) f.getChildren().elementAt(0);

                    if (selectNode(screen, w, true)) {
                        screen.markDirty();
                    }

                    return;
                }

                // toggle the selected node
                if (!f.matches(d.getData())) {
                    d.setData(f);
                } else {
                    d.setData(null);
                }

                ScreenPanel.updateQueueScreen(screen, false);
                return;
            case 21414:
                if (itemOfDevote.isGroup()) {
                    Node w = (Node) itemOfDevote.getChildren().elementAt(0);

                    if (selectNode(screen, w, true)) {
                        screen.markDirty();
                    }

                    return;
                }

                itemOfDevote.toggle();
                return;
            case 21415:
                if (factoryOfDevote.isGroup()) {
                    Node w = (Node) factoryOfDevote.getChildren().elementAt(0);

                    if (selectNode(screen, w, true)) {
                        screen.markDirty();
                    }

                    return;
                }

                factoryOfDevote.toggle();
        }
    }

    private static void handleDepotAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = (PageNavigator) screen.getData();
        if (context == null) {
            return;
        }

        Achievement depot = context.getFormatter();
        if (depot == null) {
            return;
        }

        ListView d = screen.getListView(9201);
        if (d == null) {
            return;
        }

        Achievement selected = d.selectedItem == null ? null : (Achievement) d.selectedItem.getData();

        if (cmdId == 1) {
            // The list of the achievements reached (mode 1) reloads the overview and refreshes the
            // parent. Every other mode closes without it.
            if (context.recordCount == 1) {
                Achievement.load(depot);
                ScreenPanel.refreshAchievements(screen.getParent());
            }

            screen.markDirty();

            return;
        }

        // Commands 2 and 3 turn the page of the list and then fall through. They match none of
        // the checks below.
        if (cmdId == 2 || cmdId == 3) {
            context.handleKey(cmdId);
        }

        if (cmdId == 0) {
            MenuScreens.showAchievementMenu(context.recordCount, selected, screen);
        }
    }

    private static void handleCargoAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = (PageNavigator) screen.getData();
        if (context == null) {
            return;
        }

        Depot depot = context.getDepot();
        if (depot == null) {
            return;
        }

        ListView d = screen.getListView(9103);
        if (d == null) {
            return;
        }

        int ind;
        // Command 114 loads the player's inventory into the depot and refreshes before any
        // selection is read.
        if (cmdId == 114) {
            depot.load(GameState.player.getInventory());
            ScreenPanel.refreshDepot(screen);
            return;
        }

        int action = -1;

        if (cmdId == 0) {
            action = 9107;
        }

        if (cmdId == 6) {
            action = 9102;
        }
        switch (action) {
            case 9107:
                // The list element's data is an Integer index into the depot.
                ind = ((Integer) d.selectedItem.getData()).intValue();
                depot.select(ind);
                ScreenPanel.showDepot(depot, screen);
                break;
            case 9101:
            case 9102:
                depot.open(screen);
        }
    }

    private static void handleRecordAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = (PageNavigator) screen.getData();
        if (context == null) {
            return;
        }

        ListView d = screen.getListView(8901);
        if (d == null || d.selectedItem == null) {
            return;
        }

        Team w = (Team) d.selectedItem.getData();

        // The context may consume the command first, and a true result ends handling.
        if (context.handleKey(cmdId)) {
            return;
        }

        if (cmdId == 0) {
            MenuScreens.showTargetMenu(w);
        }
    }

    private static void handleEquipItem(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        ListView lv = panel.getListView(11201);
        if (lv == null || lv.selectedItem == null)
            return;
        ItemData itemData = (ItemData) lv.selectedItem.getData();
        if (nav.handleKey(code))
            return;
        if (code == 0) {
            MenuScreens.showItemDetail(itemData);
        }
    }

    private static void handleTargetSelect(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        ListView lv = panel.getListView(9301);
        if (lv == null || lv.selectedItem == null)
            return;
        GameObject go = (GameObject) lv.selectedItem.getData();
        if (go == null)
            return;
        if (code == 0) {
            handleAction(panel, 11010, go);
        }
    }

    private static void handleRoomAction(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        Team team = nav.getViewer();
        if (team == null)
            return;
        ListView lv = panel.getListView(9001);
        if (lv == null)
            return;
        // The list cursor is passed unchanged to each team command. The list lookup is only a
        // presence check.
        int cursor = lv.selectedIndex;
        if (code == 0) {
            Team.handleCommand(9002, team, cursor);
        } else if (code == 7) {
            Team.handleCommand(11209, team, cursor);
        } else if (code == 8) {
            Team.handleCommand(11208, team, cursor);
        } else if (code == 9) {
            Team.handleCommand(11204, team, cursor);
        } else if (code == 10) {
            Team.handleCommand(11203, team, cursor);
        } else if (code == 11) {
            Team.handleCommand(11205, team, cursor);
        } else if (code == 12) {
            Team.handleCommand(9005, team, cursor);
        } else if (code == 13) {
            Team.handleCommand(9003, team, cursor);
        } else if (code == 6) {
            MenuScreens.showCharacterMenu(team);
        }
    }

    private static void handleDropItem(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        ItemData item = (ItemData) nav.getViewer();
        if (item == null)
            return;
        ListView lv = panel.getListView(9001);
        if (lv == null)
            return;
        if (code != 0) {
            if (code == 6) {
                MenuScreens.showCharacterMenu(item);
            }
        }
    }

    private static void handleSettingsChange(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        // recordCount holds the edited flags. They are compared with the listener's current flags,
        // or with the stored options when there is no listener.
        int originalFlags = nav.recordCount;
        if (code == 1) {
            GameObject listener = nav.getListener();
            if (listener != null && listener.getFlags() != originalFlags) {
                short ret = ScreenPanel.showDialogTyped("游戏设定", "\u60a8\u786e\u5b9a\u8981\u8fd9\u6837\u8bbe\u7f6e\u5417?\n", 6);
                // Only a dialog result of 10 goes on. Local flags, options and screen mode change
                // only after sendPacket reports success, so a failed send leaves the old state in
                // place.
                if (ret == 10) {
                    Packet pkt = NetClient.createPacket(originalFlags);
                    if (NetClient.send(pkt)) {
                        boolean wasHidden = ListUtil.hasBit(0x10000000, originalFlags);
                        // This must be read before setFlags below overwrites the flags. wasHidden
                        // comes from the new value and isHidden from the current one, so
                        // refreshAll runs only when bit 0x10000000 actually changes.
                        boolean isHidden = listener.hasFlag(0x10000000);
                        listener.setFlags(originalFlags);
                        Settings.refreshOptions();
                        if (wasHidden != isHidden) {
                            listener.refreshAll();
                        }
                        ScreenPanel.setScreenMode(MainScreen.screenMode);
                    }
                }
            }
            // With no listener the options are kept locally and saved, and only when they differ.
            if (listener == null && Settings.getOptions() != originalFlags) {
                Settings.setOptions(originalFlags);
                Settings.save();
            }
            // Code 1 always marks the panel dirty, even when nothing changed or the dialog was
            // declined.
            panel.markDirty();
        }
        // Code 119 rebuilds the buttons and returns, so no later branch sees it.
        if (code == 119) {
            ScreenPanel.initButtons(panel, false);
            return;
        }
        if (code == 2 || code == 3) {
            ScreenPanel.initButtons(panel, true);
        }
        if (code == 0) {
            ListView lv = panel.getListView(8802);
            if (lv == null || lv.selectedItem == null)
                return;
            Integer togIndex = (Integer) lv.selectedItem.getData();
            MenuScreens.showToggleList(panel, originalFlags, togIndex.intValue());
        }
    }

    private void handleDisplayCommand(ScreenPanel panel, int code) {
        if (code == 119) {
            ScreenPanel.buildMenu(panel, false, false);
            return;
        }
        if (code == 0) {
            panel.notifyHandler(1);
            ListView lv = panel.getListView(8702);
            if (lv == null || lv.selectedItem == null)
                return;
            int[] actionMap = (int[]) lv.getData();
            if (actionMap != null) {
                int idx = lv.selectedIndex;
                // The action id is taken from the map at the list's cursor. notifyHandler(1) has
                // already run even if the list is missing.
                handleAction(panel, actionMap[idx], (GameObject) null);
                panel.markDirty();
            }
        }
    }

    private static void handleMapAction(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        ListView lv = panel.getListView(8403);
        if (lv == null || lv.selectedItem == null)
            return;
        GameObject target = (GameObject) lv.selectedItem.getData();
        // Codes 2 and 3 go to the navigator and return without using the target.
        if (code == 2 || code == 3) {
            nav.handleKey(code);
            return;
        }
        if (code == 6) {
            MenuScreens.showPopularityMenu(panel);
            return;
        }
        if (code == 0) {
            MenuScreens.showAlbumMenu(panel, target);
        }
    }

    private static void handlePanelAction(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = panel.getNavigator();
        if (nav == null)
            return;
        // Code 115 refreshes the navigator and forwards the same code to the parent before any
        // list lookup.
        if (code == 115) {
            nav.refresh();
            if (panel.getParent() != null) {
                panel.getParent().notifyHandler(code);
            }
            return;
        }
        ListView lv = panel.getListView(8303);
        if (lv == null || lv.selectedItem == null)
            return;
        GameObject cur = (GameObject) lv.selectedItem.getData();
        if (code == 2 || code == 3) {
            nav.handleKey(code);
            return;
        }
        if (code == 0) {
            if (cur != null) {
                MenuScreens.showCommentDialog(panel, cur);
            }
            return;
        }
        if (code == 6) {
            MenuScreens.showCommentMenu(nav.getSource(), nav.getPageChangeListener(), panel);
        }
    }

    private static void handleListNavigation(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = panel.getNavigator();
        if (nav == null)
            return;
        GameObject owner = nav.getSource();
        if (owner == null)
            return;
        // Codes 115 and 50 redraw the page image, with false and true respectively, before the
        // photo list is checked.
        if (code == 115) {
            ScreenPanel.updatePhotoAlbum(panel, false);
            return;
        }
        if (code == 50) {
            ScreenPanel.updatePhotoAlbum(panel, true);
            return;
        }
        ListView lv = panel.getListView(8602);
        if (lv == null)
            return;
        if (lv.selectedItem == null)
            return;
        Photo photo = (Photo) lv.selectedItem.getData();
        if (photo == null)
            return;
        if (code == 2 || code == 3) {
            if (code == 2) {
                // The cursor wraps at both ends. With size 5, stepping back from 0 gives 4, and
                // stepping forward from 4 gives 0.
                lv.selectedIndex = lv.selectedIndex > 0 ? lv.selectedIndex - 1 : lv.size() - 1;
            } else {
                lv.selectedIndex = lv.selectedIndex < lv.size() - 1 ? lv.selectedIndex + 1 : 0;
            }
            lv.select(lv.selectedIndex);
            // The fetch uses the tile after setIndex, not the photo read above. The image is
            // redrawn only when the fetch returns true.
            if (Photo.fetchPhotoData((Photo) lv.selectedItem.getData())) {
                ScreenPanel.updatePhotoAlbum(panel, false);
            }
        }
        // The review menu gets the photo that was focused before any move in this call.
        if (code == 0) {
            MenuScreens.showReviewMenu(photo, owner, panel);
        }
    }

    private static void handleChatAction(ScreenPanel panel, int code) {
        // The panel is dereferenced without a null check, so callers must pass a non-null panel.
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        Photo photo = nav.getPageChangeListener();
        GameObject scenery = nav.getSource();
        ListView lv = panel.getListView(8502);
        if (lv == null)
            return;
        if (code == 0) {
            Tile tile = panel.getContent();
            if (tile == null)
                return;
            int tileId = tile.getId();
            // Tile 11222 marks the panel dirty and runs the unit action with the scenery object.
            // Tile 11308 does nothing. Any other tile goes to Photo.handleAction and marks the
            // panel dirty only if that returns true.
            if (tileId != 11222) {
                if (tileId != 11308) {
                    if (Photo.handleAction(panel, tileId, photo, scenery)) {
                        panel.markDirty();
                    }
                    return;
                }
                return;
            }
            panel.markDirty();
            handleAction(panel, tileId, scenery);
            return;
        }
    }

    private static void handleToggleOption(ScreenPanel panel, int code) {
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        ListView lv = panel.getListView(8201);
        if (lv == null || lv.selectedItem == null)
            return;
        GameObject u = (GameObject) lv.selectedItem.getData();
        int mapped = -1;
        // If the navigator consumes the key, nothing else runs. For every other code the layout is
        // still passed to applyLayout, even when no case below matches.
        if (nav.handleKey(code))
            return;
        if (code == 0) {
            mapped = 8202;
        }
        if (code == 6) {
            mapped = 8205;
        }
        Cache layout = panel.getLayout();
        AudioUtil.apply(layout);
        // mapped stays -1 for codes other than 0 and 6, so the switch falls to default.
        switch (mapped) {
        case 8202:
            GameObject.refreshState(u);
            ScreenPanel.showMonsterDetail(panel);
            break;
        case 8205:
            // recordCount toggles between 1 and 2. Any other value becomes 1. The view then
            // returns to the first page.
            if (nav.recordCount == 1) {
                nav.recordCount = 2;
            } else {
                nav.recordCount = 1;
            }
            nav.goToFirstPage();
            break;
        default:
            break;
        }
    }

    private void handleSelectionUpdate(ScreenPanel panel, int code) {
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        short type = panel.getType();
        ListView lv = panel.getListView(8102);
        if (lv == null)
            return;
        if (lv.selectedItem == null)
            return;
        Object data = lv.selectedItem.getData();
        if (data == null)
            return;
        if (code == 0) {
            if (type == 0) {
                DialogMenu dialog = (DialogMenu) data;
                Vector labels = new Vector();
                // The label from string 146 appears only for an active dialog. String 4 is always
                // appended, so the list has at least one entry.
                if (dialog.isActive()) {
                    String replyStr = StringTable.getString(146);
                    labels.addElement(replyStr);
                }
                String cloneStr = StringTable.getString(4);
                labels.addElement(cloneStr);
                ScreenPanel.createTitledStyled(dialog.prompt, ListUtil.toStringArray(labels), data, this, (byte) 7,
                        panel);
            } else if (type == 1) {
                Object[] result = null;
                if (data instanceof Integer) {
                    int tval = ((Integer) data).intValue();
                    // A value of -1 marks the panel dirty before the list is fetched.
                    if (tval == -1) {
                        panel.markDirty();
                    }
                    result = TechNode.fetchList(tval);
                } else {
                    if (data instanceof TechNode) {
                        TechNode node = (TechNode) data;
                        result = node.load();
                        // A null result from load aborts before the navigator is touched.
                        if (result == null)
                            return;
                    }
                }
                // The result is read as {Vector of rows, Integer record count, navigator data}.
                // Fields 1 and 2 replace the navigator's state before the menu is filled.
                Vector vec = (Vector) result[0];
                nav.recordCount = ((Integer) result[1]).intValue();
                nav.data = result[2];
                ScreenPanel.fillStrategyMenu(panel, vec);
            }
        }
    }

    private void handleEquipChange(ScreenPanel panel, int code) {
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        if (code == 108) {
            nav.refresh();
            return;
        }
        if (code == 17) {
            handleActionCode(panel, code);
            return;
        }
        if (code == 0) {
            ListView lv1 = panel.getListView(4102);
            ListView lv2 = panel.getListView(34);
            Tile sel = null;
            // The first list wins when both report selected. Sale types 1 and 3 act only on an
            // item from the first list. Types 0 and 2 pass which list it came from.
            if (lv1.isFocused()) {
                sel = lv1.selectedItem;
            } else if (lv2.isFocused()) {
                sel = lv2.selectedItem;
            }
            if (sel == null)
                return;
            Item2 item = (Item2) sel.getData();
            if (item == null)
                return;
            short saleType = panel.getType();
            if (saleType == 0) {
                MenuScreens.showSellMenu(panel, item, lv1.isFocused());
                return;
            } else if (saleType == 2) {
                MenuScreens.showSaleDialog(panel, item, lv1.isFocused());
                return;
            } else {
                if (saleType == 1) {
                    if (lv1.isFocused()) {
                        MenuScreens.showBuyMenu(panel, item);
                    }
                } else if (saleType == 3 && lv1.isFocused()) {
                    SharpeningService.showItemOffer(item, true, panel);
                }
                return;
            }
        }
    }

    private static void handleTradeAction(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = panel.getNavigator();
        if (nav == null)
            return;
        // Code 109 rebuilds the skill list before any lookup, so it works with an empty list.
        if (code == 109) {
            ScreenPanel.refreshSkillPanel(panel, false);
            return;
        }
        ListView lv = panel.getListView(3601);
        if (lv == null)
            return;
        Cache item = (Cache) lv.selectedItem;
        if (item == null)
            return;
        Skill skill = (Skill) item.getData();
        if (skill == null)
            return;
        Player player = nav.getListener();
        if (player == null)
            return;
        if (code == 0) {
            MenuScreens.showTrainingResult(panel, player, skill, true);
        }
    }

    private static void handleUseOnTarget(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        short deviceCategory = panel.getType();
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        // Code 141 is handled before any list lookup, so it works even without a sender row.
        if (code == 141) {
            nav.updatePage();
            return;
        }
        ListView lv = panel.getListView(240);
        if (lv == null)
            return;
        TextView tv = (TextView) lv.selectedItem;
        String sender = tv.getText();
        if (sender == null)
            return;
        ListView lv2 = panel.getListView(6001);
        if (lv2 == null)
            return;
        GameObject peer = (GameObject) lv2.selectedItem.getData();
        String label = StringTable.getString(145);
        // The peer gets state bit 64 on code 120 only when the sender text differs from string
        // 145.
        boolean isSystem = sender.equals(label);
        if (code == 120) {
            if (peer != null && !isSystem) {
                peer.setStateBit(true, 64);
                nav.refresh();
            }
            return;
        }
        if (code == 2 || code == 3) {
            ScreenPanel.refreshItemTabs(panel);
            return;
        }
        if (code == 0) {
            if (deviceCategory == 0) {
                short result = (short) Player.getMode(panel);
                GameObject.applyOption(panel, peer, result);
            } else if (deviceCategory == 1) {
                panel.markDirty();
                ScreenPanel parentPanel = panel.getParent();
                // For category 1 the peer's id is written into the parent's mail message, sendMode
                // is set to 3 and the parent's compose view is refilled. Without a parent
                // navigator this step is skipped.
                if (parentPanel != null && parentPanel.getNavigator() != null) {
                    PageNavigator pn = parentPanel.getNavigator();
                    MailMessage msg = pn.getIndexer();
                    msg.setRecipientName(peer.formatId(false));
                    msg.sendMode = 3;
                    ScreenPanel.refreshMailCompose(parentPanel);
                }
            }
            return;
        }
        if (code == 6) {
            GameState.refreshState(panel);
        }
    }

    private static void handleExamine(ScreenPanel panel, int code) {
        ListView lv = panel.getListView(30);
        if (lv == null || lv.selectedItem == null)
            return;
        Item2 item = (Item2) lv.selectedItem.getData();
        Player player = (Player) panel.getData();
        if (player == null)
            return;
        if (code == 0 && item != null) {
            String descStr = StringTable.getString(79);
            String closeStr = StringTable.getString(4);
            String[] labels = item.isSpecialItem() ? (new String[] { descStr, closeStr }) : (new String[] { closeStr });
            // 先建一个临时面板取得可用宽度，再用排好的说明文字重建
            ScreenPanel tempPanel = ScreenPanel.createTitledStyled(null, labels, new Object[] { player, item },
                    getInstance(), (byte) 3, null);
            Cache woutLayout = tempPanel.getLayout();
            // The wrap height is the temporary panel's layout height minus 10, so a height of 200
            // wraps the description to 190. The temporary panel is popped before the final panel
            // is built with the same labels and data.
            int maxHeight = woutLayout.getHeight() - 10;
            String title = item.getColoredName(true);
            String desc = item.describeWithWidth(player, maxHeight);
            StringBuffer buf = new StringBuffer();
            buf.append(title).append("\n").append(desc);
            String full = buf.toString();
            ScreenPanel.pop(tempPanel);
            ScreenPanel.createTitledStyled(full,
                    item.isSpecialItem() ? (new String[] { descStr, closeStr }) : (new String[] { closeStr }),
                    new Object[] { player, item }, getInstance(), (byte) 3, null);
        }
    }

    private void handleFilterOption(ScreenPanel panel, int code) {
        // Code 116 is handled before the panel null check.
        if (code == 116) {
            ScreenPanel.refreshNearby(panel);
            return;
        }
        if (panel == null)
            return;
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        ListView lv = panel.getListView(7302);
        if (lv == null)
            return;
        Tile focus = lv.getChildAt(lv.selectedIndex);
        GameObject target = (GameObject) focus.getData();
        // The focused target is read before the navigator gets the key, so it reflects the row
        // before any move.
        if (nav.handleKey(code))
            return;
        if (code == 6) {
            Vector idxVec = new Vector();
            Vector lblVec = new Vector();
            // Indices and labels are kept in parallel. Index 0 gets a fixed label instead of
            // nearNameAt(0).
            for (int i = 0; i < ConstantTables.hintLabels.length; i++) {
                idxVec.addElement(new Integer(i));
                if (i == 0) {
                    lblVec.addElement("\u6240\u6709");
                } else {
                    lblVec.addElement(ConstantTables.nearNameAt(i));
                }
            }
            ScreenPanel.createSimple(ListUtil.toStringArray(lblVec), idxVec, -1, this, (short) 15, panel);
            return;
        }
        if (code == 0) {
            GameObject.applyOption(panel, target, (short) 0);
            return;
        }
        if (code == 4 || code == 5) {
            ScreenPanel.positionTooltip(panel);
        }
    }

    private void handleChatCommand(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        boolean isContext = panel.hasFlag(1024);
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        // Code 113 refreshes before any row lookup.
        if (code == 113) {
            nav.refresh();
            return;
        }
        ListView lv = panel.getListView(240);
        if (lv == null)
            return;
        Tile menu = lv.selectedItem;
        if (menu == null)
            return;
        String modeName = ((TextView) menu).getText();
        if (modeName == null)
            return;
        // Any code other than 0 returns here. Only codes 19, 17 and 16 cause any action.
        if (code != 0) {
            if (code == 19) {
                handleItemUse(panel, code);
            } else if (code == 17) {
                handleActionCode(panel, code);
            } else if (code == 16) {
                refreshCurrentState(panel);
            }
            return;
        }
        Tile focus = panel.getContent();
        if (focus == null)
            return;
        int fid = focus.getId();
        switch (fid) {
        case 902:
        case 903:
            // Ids 902 and 903 navigate only in a panel with flag 1024 and when the mode text
            // equals string 62.
            if (isContext) {
                String enterLabel = StringTable.getString(62);
                if (modeName.equals(enterLabel)) {
                    nav.navigate(fid);
                }
            }
            break;
        case 4222:
        case 20707:
        case 20708:
            handleItemUse(panel, code);
            return;
        case 6802:
        case 20706:
            MenuScreens.showCardDetails(panel);
            return;
        case 6803:
            applyFlags(panel, modeName);
            return;
        case 6805:
            MenuScreens.showQualityMenuAt(panel, focus);
            return;
        case 6807:
            MenuScreens.openItemMenu(panel, focus);
            return;
        case 15005:
            MenuScreens.openAltItemMenu(panel, focus);
            return;
        default:
            break;
        }
        ListView parent = (ListView) focus.getOwner();
        if (parent != null) {
            int pid = parent.getId();
            if (pid == 240) {
                String statusLabel = ((TextView) parent.selectedItem).getText();
                Vector opts = new Vector();
                String invStr = StringTable.getString(113);
                // String 113 selects getEntries and string 115 selects getEntriesAlt. String 62
                // only sets requestType and leaves an empty list. The list is then stored as
                // pendingList and the panel refreshed; a null list stops here.
                if (statusLabel.equals(invStr)) {
                    opts = EquipItemData.getEntries();
                } else {
                    String onStr = StringTable.getString(115);
                    if (statusLabel.equals(onStr)) {
                        opts = EquipItemData.getEntriesAlt();
                    } else {
                        String actStr = StringTable.getString(62);
                        if (statusLabel.equals(actStr)) {
                            nav.requestType = 62;
                        }
                    }
                }
                if (opts == null)
                    return;
                GameState.pendingList = opts;
                ScreenPanel.refreshPanel(panel, true);
                return;
            } else if (pid == 6801) {
                applyFlags(panel, modeName);
                return;
            } else if (pid == 6818) {
                nav.setPaginator((Item2) null);
                applyFlags(panel, modeName);
                return;
            } else if (pid == 6825) {
                ScreenPanel.refreshDetail(panel, false);
                return;
            } else if (pid == 6826) {
                ListView modeLv = panel.getListView(6826);
                if (modeLv == null)
                    return;
                TextView modeTv = (TextView) modeLv.selectedItem;
                if (modeTv == null)
                    return;
                String categoryFilter = modeTv.getText();
                if (categoryFilter == null)
                    return;
                ListView targetLv = panel.getListView(6825);
                if (targetLv == null)
                    return;
                EquipItemData targetItem = (EquipItemData) targetLv.selectedItem.getData();
                if (targetItem == null) {
                    ScreenPanel.openWarnDialog("没有选中物品");
                    return;
                }
                String wearStr = StringTable.getString(123);
                // Strings 123 and 124 each require their own type test on the selected item before
                // a refresh. Any other filter text does nothing.
                if (categoryFilter.equals(wearStr)) {
                    if (!EquipItemData.isTypeA(targetItem))
                        return;
                    ScreenPanel.refreshPanel(panel, false);
                    return;
                }
                String takeStr = StringTable.getString(124);
                if (!categoryFilter.equals(takeStr))
                    return;
                if (!EquipItemData.isTypeB(targetItem))
                    return;
                ScreenPanel.refreshPanel(panel, false);
                return;
            }
        }
        // When no id or owner above matched, the rows in the layout decide. Rows 6812 or 6827 lead
        // to item use; otherwise row 44 leads to the action code.
        Cache introRow = (Cache) panel.getChildById(6812);
        Cache layout = panel.getLayout();
        Cache weaponRow = (Cache) panel.getChildById(6827);
        if (layout.children.contains(introRow) || layout.children.contains(weaponRow)) {
            handleItemUse(panel, code);
            return;
        }
        Cache layout2 = panel.getLayout();
        Cache bagEntry = (Cache) panel.getChildById(44);
        if (layout2.children.contains(bagEntry)) {
            handleActionCode(panel, code);
        }
    }

    public static void refreshCurrentState(ScreenPanel panel) {
        Packet pkt = Calculator.query(17);
        if (pkt == null)
            return;
        String status = pkt.readString();
        Object state = null;
        Tile statusTile = panel.getChildById(15006);
        if (statusTile != null) {
            statusTile.setText(status);
        }
        Tile modeTile = panel.getChildById(15006);
        if (modeTile != null) {
            modeTile.setText(status);
        }
        // Slots 68 and 207 refresh the bag, 150 refills the item table and 151 the slot info. Any
        // other slot only gets the status text.
        int slot = panel.getSlot();
        if (slot == 68 || slot == 207) {
            ScreenPanel.refreshBag(panel, false, panel.hasFlag(1024));
        } else if (slot == 150) {
            ScreenPanel.fillItemTable(panel);
        } else if (slot == 151) {
            ScreenPanel.refreshSlotInfo(panel);
        }
    }

   
   
   

   /**
    * Fills a list screen according to which string-table title it was opened with (entries 62, 114
    * or 115). It does nothing unless both arguments are non-null and the screen data is a
    * PageNavigator. Every other title falls through to scene 69 and to the plain button layout.
    */
   public static void applyFlags(ScreenPanel screen, String title)
   {      
      PageNavigator pn;
      boolean ban;
      ScreenPanel content = null;      
            
      // check parameters
      if ((screen != null) && (title != null))      
         if ((pn = (PageNavigator)screen.getData()) != null)
          {
            // read flag 1024
            ban = screen.hasFlag(1024);              
            
            // check which panel to load
            if (title.equals(StringTable.getString(115)))
               content = ScreenPanel.loadScene(71);
            
            else content = ScreenPanel.loadScene(69);
                        
            // tune up the title
            TextView t;
            
            // Only scene 69 carries the replaceable title, so with flag 1024 set the text is
            // swapped only when the non-115 scene was loaded.
            if (ban && (content.getType() == 69))
               if ((t = (TextView)content.getChildById(6815)) != null)
                  t.setText(StringTable.getString(168));
               
            // add the components to the screen, all but key 240
            for (Enumeration e = content.getChildren().keys(); e.hasMoreElements();)
             {
               // Each child except key 240 is copied onto the screen. This happens before the page
               // view is checked, so an early return below still leaves these children in place.
               Integer key = (Integer)e.nextElement();
               int id = key.intValue();
               
               if (id != 240)
                  screen.addChild((Tile)content.getChildren().get(key));
             }
               
            // get the correct pageview
            Cache v = (Cache) screen.getChildById(4212);
            
            // With flag 1024 set, title 62 pages through view 20704 instead of 4212. If the chosen
            // view is missing, the navigator is left untouched.
            if (ban && title.equals(StringTable.getString(62)))
               v = (Cache) screen.getChildById(20704);

            if (v == null)
               return;
            
            // set page size
            pn.setPageSize(v.size());
            
            // check the selected panel
            if (title.equals(StringTable.getString(62)))
             {
               // build the list
               pn.data = EquipItemData.collectItems(screen, screen.hasFlag(1024));
               pn.requestType = 62;
               pn.setFlag(false, 2);
               pn.setFlag(false, 4);
             }
            
            else if (title.equals(StringTable.getString(114)))
             {            
               // get listview
               ListView lv;
               
               if ((lv = screen.getListView(6818)) == null)
                  return;
               
               // retrieve selected value
               byte b = ((Byte)lv.selectedItem.getData()).byteValue();
               // The selected byte becomes the record count. Later steps use it for the label and
               // for the mail counters.
               pn.recordCount = b;
               pn.requestType = 114;
               
               // set label on foreground
               if ((t = (TextView)screen.getChildById(20703)) != null)
                  if (t.getData() == null)
                     t.setText(ConstantTables.categoryName(pn.recordCount));
               
               // reset page view
               pn.setFlag(false, 2);
               pn.setFlag(false, 4);
             }
            
            else if (title.equals(StringTable.getString(115)))
             {                          
               ListView lv;   
               
               if ((lv = screen.getListView(6818)) == null)
                  return;               
               
               // retrieve selected value
               byte b = ((Byte)lv.selectedItem.getData()).byteValue();
               
               // load foreground data
               if ((t = (TextView)screen.getChildById(20702)) != null)
                  if (t.getData() != null)
                   {
                     // A value already held by the foreground label overrides the list selection.
                     // The group lookup below then uses that value instead.
                     b = ((Byte)t.getData()).byteValue();  // take the foreground value
                     t.setText(ConstantTables.categoryName(((Byte)t.getData()).byteValue()));
                   }
                  else t.setText(ConstantTables.categoryName(b));
               
               // load data                           
               pn.setAllItems((Vector)EquipItemData.getGroups(b)[0]);
               // Only this branch sets flag 2. The other two titles clear it, so the flag tells
               // this mode apart when paging.
               pn.setFlag(true, 2);   
               pn.setFlag(false, 4);
               
             };

            // go to first page
            pn.goToFirstPage();
            
            // build screen
            if (title.equals(StringTable.getString(115)))
               ScreenPanel.layoutButtons(screen, StringTable.getString(120));
            
            else ScreenPanel.layoutButtons(screen, StringTable.getString(119));
          };
   }
   

   
   
   private static void handleToggle(ScreenPanel screen, int id)
   {
      // validate object
      if (screen == null)
         return;
      
      Player ch;
      
      if ((ch = GameState.player) == null)
         return;
      
      // Id 0 flips the selected option, id 1 sends the player code, and any other id is ignored.
      if (id == 0)
       {
         Tile t;
         
         if ((t = screen.getContent()) == null)
            return;
         
         // check tile kind
         if (t.getId() != 4)
            return;
         
         ListView lv;
         
         if ((lv = screen.getListView(1)) == null)
            return;
         
         TextView tv = (TextView)t;
         int check, mask;         
                  
         // toggle
         tv.setActive(!tv.isActive());
         
         // update check
         check = lv.selectedIndex;
         // The list index selects a mask, so it must stay within the bounds of bitMasks. The
         // player bit is flipped to match the toggled view.
         mask = StringTable.bitMasks[check];
         
         // set flag
         if (ch.hasBit(mask))
            ch.clearBit(mask);
         
         else ch.setBit(mask);
         
         // Tab states are read from the player bits, so they are refreshed only after the bit has
         // changed.
         ScreenPanel.updateTabStates(screen, ch);
       }      
      
      else if (id == 1)
       {
         Packet p;
         
         NetClient.send(p = NetClient.buildPacket(ch.getCode()));
         screen.markDirty();
       };
         
   }
   
   

   private static void handleSystemMessage(ScreenPanel screen, int id)
   {
      // validate parameters
      if (screen == null)
         return;
      
      ListView lv;
      
      if ((lv = screen.getListView(5)) == null)
         return;
      
      PageNavigator pn = screen.getNavigator();
      
      if ((id == 2) || (id == 3))
         ScreenPanel.fillGrid(screen, -1);
      
      else if (id == 6)
       {
         handleAction(screen, 11241, (GameObject)null);
       }
      
      else if (id == 7)
         Calculator.setMode(1, false);
      
      else if (id == 8)
         Calculator.setMode(2, false);
      
      else if (id == 9)
         Calculator.setMode(3, false);
      
      else if (id == 10)
         Calculator.setMode(4, false);
      
      else if (id == 12)
         Calculator.setMode(5, false);
      
      else if (id == 0) // open message content
       {   
         Handler m;
         ListView lv2;
         String body = null;
         // This sender is kept when no row is selected or the row holds no value. In that case the
         // body stays null.
         GameObject sender = new GameObject(-1, "系统");
         
         if ((lv2 = screen.getListView(1)) != null)
            if (lv2.selectedItem != null)
             {
               if ((m = (Handler)lv2.selectedItem.getData()) != null)
                {
                  sender = new GameObject(m.getId(), m.getName());
                  sender.setLevel(m.getLevel());
                  body = m.getText();
                }
               
               // check pagenavigator
               if (pn != null)
                  pn.removeItem(m);
             }
         
         GameObject.openMessage(screen, sender, 1, body);
       };
      
   }


   
   private static void handleFieldValue(ScreenPanel screen, int id)
   {
      // validate parameters
      if (screen == null)
         return;
      
      // check data
      PageNavigator pn;
      
      if ((pn = screen.getNavigator()) == null)
         return;
      
      ListView lv;
      
      if ((lv = screen.getListView(6101)) == null)
         return;
      
      if (lv.selectedItem == null)
         return;
      
      // get selected object
      Object o = lv.selectedItem.getData();
      
      // check for special case
      if (id == 112)
       {
         // Ids 112 and 107 are handled here and never reach the navigator key handling.
         pn.removeItem(o);         
         return;
       }

      if (id == 107)
       {
         pn.refresh();
         return;
       }
      
      // work with page navigator
      if (!pn.handleKey(id))
       {
         if ((id == 4) || (id == 5))
            ScreenPanel.updateSelectedSlots(screen);
         
         else if ((id == 0) && (o != null))
            MenuScreens.showItemActions(screen, o, screen.getType());            
         
       }
   }
   
   
   
   
   private static void handleInventory(ScreenPanel screen, int id)
   {
      if (screen == null)
         return;
      
      PageNavigator pn;
      
      if ((pn = screen.getNavigator()) == null)
         return;
      
      MailMessage e;
      
      if ((e = pn.getIndexer()) == null)
         return;
      
      if ((id == 1) || (id == 14))
       {
         Inventory.clearMarks(GameState.player, 1);
         screen.markDirty();
       }
         
      else if (id == 117) // on selected
       {
         // get item
         Item2 obj;
         
         if ((obj = pn.getPaginator()) == null)
            return;
         
         // The pending item is cleared before it is placed. A selection is therefore used once,
         // even when the slot below rejects it.
         pn.setPaginator(null);

         // check if in attachments
         int idx;
         
         // An item that is already attached is set again at its own index, not at the selected
         // row.
         if ((idx = e.indexOfAttachment(obj)) >= 0)
          {
            e.setAttachment(obj, idx);
            ScreenPanel.refreshMailCompose(screen);
            return;
          }   
         
         boolean result;

         // slot index from the selected row
         ListView lv = screen.getListView(1);
         int i = lv.selectedIndex;         
         // Row indexes are two ahead of slot indexes. For example, row 5 gives slot 3 and row 2
         // gives slot 0.
         i -= 2;
         
         if ((result = e.setAttachment(obj, i)))
          {
            // rebuild panel
            ScreenPanel.refreshMailCompose(screen);
          }
       }
      
      else
       {
         // load index
         ListView lv;
         
         if ((lv = screen.getListView(1)) == null)
            return;
         
         // check what to list
         Tile v;
         
         if (id == 0) // on interact
          {
            if ((v = lv.selectedItem) == null)
               return;
            
            int kind;
            
            // Kinds 16 to 18 are slot rows. An empty slot opens the picker and a filled one runs
            // action 14, which removes it. Any other kind is passed on as the action id itself.
            switch (kind = v.getId())
             {
               case 16:
               case 17:
               case 18:
                
                  if (v.getData() == null)
                     ScreenPanel.openMailInsert((byte)0, screen, e.attachments);
                  
                  else performAction(14, e, screen);
                  break;
                
               default:
                  performAction(kind, e, screen);
                
             }            
            
          }
         
         else if (id == 6)
            performAction(10, e, screen);
       }
   }

   
   

   /**
    * Returns true when the id was handled. It returns false for a null message, an unavailable
    * platform, a failed send or an unknown id.
    */
   private static boolean performAction(int id, MailMessage evt, ScreenPanel p)
   {
      // validate event
      if (evt == null)
         return false;
      
      Object o = null, v = null;
      
      // check by id
      switch (id)
       {
         case 2:
         case 3:
          {
            // check for the platform
            if (!Platform.isReady())
               return false;
            
            // load the calculator
            Calculator c = Calculator.create(evt.goldFee, evt.copperFee);
            Packet net;
            
            if ((net = Calculator.submit(c)) == null)
               return false;
            
            // read result
            evt.goldFee = net.readInt();
            evt.copperFee = net.readInt();
            
            // refill the screen
            ScreenPanel.refreshMailCompose(p);
            return true;
          }
        
         case 4:
            ScreenPanel.openMailInsert((byte)1, p, null);
            return true;
        
         case 5:
          {
            // load the calculator
            Calculator c = Calculator.build(evt.getRecipientName(), evt.sendMode);
            Packet net;
            
            if ((net = Calculator.submit(c)) == null)
               return false;
            
            // read result
            evt.setRecipientName(net.readString());
            // The send mode is read as an int and narrowed to a byte.
            evt.sendMode = (byte)net.readInt();
            
            // refill the screen
            ScreenPanel.refreshMailCompose(p);
            return true;
          }
         
         case 6:
            evt.setRecipientName(""); // clear
            ScreenPanel.refreshMailCompose(p); // refill
            return true;
         
         case 7:
         case 8:
          {
            // check for the platform
            if (!Platform.isReady())
               return false;
            
            // load the calculator
            Calculator c = Calculator.create(evt.goldGift, evt.copperGift);
            Packet net;
            
            if ((net = Calculator.submit(c)) == null)
               return false;
            
            // read result
            evt.goldGift = net.readInt();
            evt.copperGift = net.readInt();
            
            // refill the screen
            ScreenPanel.refreshMailCompose(p);
            return true;
          }
         
         case 9:
          {
            // load the calculator
            Calculator c = Calculator.parseBody(evt.getBody());
            Packet net;
            
            if ((net = Calculator.submit(c)) == null)
               return false;
            
            // read result
            evt.setBody(net.readString());
            
            // refill the screen
            ScreenPanel.refreshMailCompose(p);
            return true;
          }
          
         case 10:
          {            
            MailMessage.handleAction(p, evt, null, 11085);
            
            return true;
          }
      
         case 11:
         case 15:
            
            ScreenPanel p2;
            
            if ((p2 = ScreenPanel.openMailInsert((byte)0, p, evt.attachments)) == null)
               return false;
            
            return true;
            
            
         // If the selected item is not found among the attachments, the screen is left unchanged,
         // yet the call still reports true.
         case 14: // remove attachment
          {
            ListView lCb;
            Object ob;
            int idx;            
            
            // get item
            lCb = p.getListView(1);
            ob = lCb.selectedItem.getData();
            
            if ((idx = evt.indexOfAttachment((Item2)ob)) >= 0)
             {
               evt.setAttachment(null, idx);
               ScreenPanel.refreshMailCompose(p);
             }
            
            return true;
          }
       }
      
      return false;
   }

   
      
   
   
   
   
   private static void handleStateChange(ScreenPanel screen, int id)
   {
      // validate parameters
      if (screen == null)
         return;
      
      PageNavigator pn;
      
      if ((pn = screen.getNavigator()) == null)
         return;
      
      MailMessage e = null;
      ListView lv;
      Object v;
      
      // The indexer may be null. The send branches below check it before changing the counter.
      e = pn.getIndexer();
      
      if (id == 1)
       {
         // get parent
         ScreenPanel p2;
   
         if ((p2 = screen.getParent()) != null)
            p2.notifyHandler(50);
         
         screen.markDirty();
         return;
       }
      else if (id == 111)
       {
         pn.refresh();
         return;
       }
      
      if ((lv = screen.getListView(2)) == null)
         return;
      
      v = lv.selectedItem.getData();
      
      // check event handling
      if (pn.handleKey(id))
         return;
      
      if (id == 0)
       {
         // The counter for the current record type is decreased only after a successful send.
         if (MailMessage.send((MailMessage)v))
          {
            if (e != null)
               e.decrementCounter(pn.recordCount);
          };
       }
      
      else if (id == 6)
       {
         // check action type
         if (MailMessage.isSystemType(pn.recordCount))
            MenuScreens.showOptionsMenu(screen);
         
         else
          {
            if (MailMessage.send((MailMessage)v))
             {
               if (e != null)
                  e.decrementCounter(pn.recordCount);
             };
          }
       }
      else if (id == 13)
         MailMessage.collectMail(pn.getPageRows(), pn.recordCount);
      
   }
   
   
   
   
   private static void handleMailType(ScreenPanel screen, int id)
   {
      
      // validate parameters
      if (screen == null)
         return;      

      PageNavigator pn;
      
      if ((pn = screen.getNavigator()) == null)
         return;
      
      MailMessage e;
      
      if ((e = pn.getIndexer()) == null)
         return;
      
     ListView lv;
     Tile t = null;
      
      if (id == 50)
         ScreenPanel.fillMailMenu(screen);
      
      else if (id == 0) // action
       {
         // get selected object
         if ((lv = screen.getListView(1)) != null)
            t = lv.selectedItem;
         
         if (t == null)
            return;
         
         // get tile id
         int tileId = t.getId();
                  
         // check tile id
         if (tileId == 11271)
            ScreenPanel.openNotice(null, (byte)-1);
            
         else if (tileId == 11272)
            MailMessage.sendServiceNotice();
         
         
         else if (tileId == 11273) // player mail
            ScreenPanel.openComposeScreen((byte)0, 32, "玩家邮件", screen);
         
         else if (tileId == 11274) // reward mail
            ScreenPanel.openComposeScreen((byte)0, 8, "Награды", screen);
         
         else if (tileId == 11275) // top-up mail
            ScreenPanel.openComposeScreen((byte)0, 4, "Пополнение Почта", screen);
         
         else if (tileId == 11276) // support/system mail
            ScreenPanel.openComposeScreen((byte)0, 18, "客服/系统邮件", screen);
         
         else if (tileId == 11277) // sent mail
            ScreenPanel.openComposeScreen((byte)0, 1, "已发邮件", screen);
         
         else if (tileId == 11278) // returned/receipt mail
            ScreenPanel.openComposeScreen((byte)0, 128 | 64, "退回/回执邮件", screen);         
      };
   }
   
   
   
   

   
   private static void handleInvoke(ScreenPanel screen, int id)
   {
      if ((id == 0) || (id == 6))
       {
         // get page navigator
         PageNavigator pn = (PageNavigator)screen.getData();
         Callback cb = null;
         MailMessage evt = null;
         Item2 sc = null;
         Festival app = null;
         
         if (pn != null)
          {
            cb = pn.getRenderer();
            evt = pn.getIndexer();
            app = pn.getTheme();            
          }
         
         // get action bar
         ListView lv1;
         
         if ((lv1 = screen.getListView(6)) == null)
            return;
         
         ListView lv2 = screen.getListView(7);
         
         // When the action bar holds no value, the item from list 7 becomes the pending item. For
         // id 0 it is used at once and the handler stops, while id 6 goes on to the mode switch.
         if (!lv1.isFocused() && (pn != null) && (lv2.selectedItem != null))
          {
            sc = (Item2)lv2.selectedItem.getData();
            pn.setPaginator(sc);
            
            // perform default action
            if (id == 0)
             {
               sc.tryUse();
               return;
             }
          };
         
         // get object
         Object l = lv1.selectedItem.getData();
         Item2 sc2 = null;
         
         if (pn != null)
            sc2 = pn.getPaginator();
         
         boolean val;
         short mode;
         
         // detect screen mode
         switch (mode = screen.getType())
          {
            case 1:
             {
               // value is an argument array
               screen.markDirty();
               
               if (l == null)
                  return;
               
               Object [] args = (Object [])l;
               
               Callback.run(cb, args);
               break;
             }
            
            case 2:
             {
               // value is a quest
               screen.markDirty();
               
               Quest3 q = (Quest3)l;
               Callback.runQuest(GameState.player, q, cb, (byte)3);
               break;
             }
            
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
             {
               // value is an action code
               if (mode == 4)
                  if (!Platform.isReady())
                     break;
               
               val = Quest3.handleAction(screen, cb, sc2, ((Integer)l).intValue(), null);
               
               if (val == true)
                {
                  screen.markDirty();
                }
               
               break;
             }
            
            case 11:
             {               
               MailMessage.handleAction(screen, evt, sc2, ((Integer)l).intValue());
               break;
             }
            
            case 15:
             {
               Festival.apply(screen, app, ((Integer)l).intValue());
               break;
             }
            
          }            
       }
      
   }
    
   
   public static void handleTarget(ScreenPanel p, int id, Calculator calc)
   {
      
      if (p == null)
         return;
      
      if (id == 1) // cancel
       {
         p.markDirty();
         
         if (calc != null)
            calc.finish();
       }
      
      else if (id == 110)
       {
         ScreenPanel.closeContent(p);
       }
      
      else // get action
       {
         // Action 12 is used when list 11 is missing or has no selected tile.
         int aId = 12;
         ListView lv3;
         
         // get action
         if ((lv3 = p.getListView(11)) != null)
            if (lv3.selectedItem != null)
               aId = lv3.selectedItem.getId();
         
         if (id == 0) // handle action
          {
            switch (aId)
             {
               case 12:
               
                  handleCommand(p, 6, calc);                  
                  break;
               
               case 13:
                  handleCommand(p, 8103, calc);                  
                  break;
               case 16:
                {
                  // list 11303 (the login-streak rewards) focused: its row's menu
                  ListView lv, lv2;
                  
                  if ((lv = p.getListView(11303)) != null && lv.isFocused())
                   {
                     handleCommand(p, 11304, calc);
                     break;
                   }
                  
                  // check both lists
                  lv = p.getListView(16902);
                  lv2 = p.getListView(16910);
                  
                  if ((null == lv) || (null == lv2))
                     return;
                  
                  if ((lv.selectedItem == null) && (lv2.selectedItem == null))
                     return;
                     
                  Tile t2 = null;
                  
                  if (lv.isFocused())
                     t2 = lv.selectedItem;
                  
                  // When both lists hold a value, list 16910 wins because it is checked last.
                  if (lv2.isFocused())
                     t2 = lv2.selectedItem;
                  
                  if (null != t2)
                     handleCommand(p, t2.getId(), calc);
                  
                  break;
                }
               
               case 17:
               case 18:
                  handleCommand(p, 11903, calc);
                  break;
               
               case 19:
                  // get lv
                  ListView lv2;
                  
                  if (null != (lv2 = p.getListView(17002)))
                     if (null != lv2.selectedItem)
                        handleCommand(p, lv2.selectedItem.getId(), calc);
                
                
                  break;                  
             }
          }
         
         else if ((id == 2) || (id == 3)) // left/right
          {
            // send selected action
            handleCommand(p, aId, calc);
            
            // get marker
            Object o;
            Marker o2;

            // After left or right, the marker at layout item 0, when there is one, is set
            // inactive.
            if ((o = p.getLayout().getLayer(0)) != null)
               if (o instanceof Marker)
                {
                  o2 = (Marker)o;
                  
                  // mark as inactive
                  o2.active = false;
                }
          }
         
         else if (id == 6)
          {
            // For id 6, action 16 opens the exit. Any other action repeats the id 0 handling, and
            // that call cannot recurse further.
            if (aId == 16)
               Exit.open(p);
            
            else handleTarget(p, 0, calc);
          }
       }
   }   

	/**
	 * Every command needs a non-null panel in slot 37 that has a PageNavigator. Otherwise the call
	 * returns silently.
	 */
	public static void handleCommand(final ScreenPanel screenPanel, final int command, final Calculator browserHandler) {
		if (null == screenPanel) {
			return;
		}
		if (screenPanel.getSlot() != 37) {
			return;
		}
		final PageNavigator pageNavigator;
		if (null == (pageNavigator = screenPanel.getNavigator())) {
			return;
		}

		final short screenType = screenPanel.getType();
		switch (command) {
		case 1:
			return;

		case 6: {
			if (screenType == 1) {
				if (null != browserHandler) {
					screenPanel.markDirty();

					final Quest3 data = getCharacterState(screenPanel);
					browserHandler.calculate(data);
				}
			} else {
				// Any screen type other than 1 is handled as command 9. That case does not
				// recurse, so the redirect stops there.
				handleCommand(screenPanel, 9, browserHandler);
			}
			break;
		}

		case 9: {
			final Quest3 data = getCharacterState(screenPanel);
			Callback.showQuestDialogOver(GameState.player, data, null, (byte) 9, screenPanel);
			break;
		}

		case 12:
		case 13:
		case 16:
		case 17:
		case 18:
		case 19: {
			// Flag 1 makes this a one-time load. Once set, later command 13 calls reuse
			// pageNavigator.data even when it holds null.
			if (command == 13 && !pageNavigator.hasFlag(1)) {
				// the list is stored (and the flag set) even when the request fails
				final Vector list4016;
				if (!NetClient.send(new Packet(16004))) {
					list4016 = null;
				} else {
					final Packet packet4016 = NetClient.receive();
					if (null == packet4016) {
						list4016 = null;
					} else {
						// A count of zero yields an empty vector, which is kept apart from the
						// null stored on failure.
						final int giftCount = packet4016.readByte();
						final Vector gifts = new Vector();
						for (int i = 0; i < giftCount; i++) {
							final DialogMenu menu = DialogMenu.parse(packet4016);
							gifts.addElement(menu);
						}
						list4016 = gifts;
					}
				}
				pageNavigator.data = list4016;
				pageNavigator.setFlag(true, 1);
			}
			if (command == 17) {
				pageNavigator.setSortOrder(Waypoint.loadWaypoints((byte) 1));
			}
			if (command == 18) {
				pageNavigator.setSortOrder(Waypoint.loadWaypoints((byte) 2));
			}
			if (command == 16) {
				pageNavigator.setImporter(Exit.createDefault());
				pageNavigator.setStateHolder(StateHolder.createDefault());
			}
			if (command == 19) {
				pageNavigator.setAuditor(Auditor.createDefault());
			}
			ScreenPanel.refreshTab(screenPanel, true);
			break;
		}

		case 8103: {
			final ListView menuList = screenPanel.getListView(8102);
			final DialogMenu menu = (menuList != null && menuList.selectedItem != null) ? (DialogMenu) menuList.selectedItem.getData() : null;
			if (menu != null) {
				// A menu with entries opens at once. Otherwise the list holds at most one of
				// strings 146 and 157, with 146 taking precedence, and always ends with string 4.
				if (menu.optionIds.length > 0) {
					DialogMenu.show(menu, screenPanel);
					return;
				}
				final Vector options = new Vector();
				if (menu.hasOption()) {
					options.addElement(StringTable.getString(146));
				} else if (menu.hasAltOption()) {
					options.addElement(StringTable.getString(157));
				}
				options.addElement(StringTable.getString(4));
				ScreenPanel.createTitledStyled(menu.title, ListUtil.toStringArray(options), menu, getInstance(), (byte) 7, screenPanel);
				return;
			}
			break;
		}

		case 11023:
		case 11026: {
			// Only a successful action notifies the handler. Command 11023 then re-reads the
			// selection, so it sees whatever state handleAction left.
			final boolean handled = Quest3.handleAction(screenPanel, null, null, command, getCharacterState(screenPanel));
			if (handled) {
				screenPanel.notifyHandler(110);
				if (command == 11023) {
					final Quest3 data = getCharacterState(screenPanel);
					Callback.showQuestDialogOver(GameState.player, data, null, (byte) 9, screenPanel);
				}
			}
			break;
		}

		case 11029: {
			Callback.showQuestDialogOver(GameState.player, getCharacterState(screenPanel), null, (byte) 14, screenPanel);
			break;
		}

		case 11304: {
			final StateHolder data = getTradeState(screenPanel);
			if (null != screenPanel && null != data) {
				final Vector items = new Vector();
				final Vector itemIds = new Vector();
				// Labels and ids are kept in parallel. The first label always carries id -1, and
				// the others are added only when their condition holds.
				ListUtil.addOption(items, StringTable.getString(4), itemIds, -1);
				if (data.hasOptions) {
					ListUtil.addOption(items, StringTable.getString(67), itemIds, 11313);
				}
				if (data.items.size() > 0) {
					ListUtil.addOption(items, StringTable.getString(185), itemIds, 11305);
				}
				ScreenPanel.createTitledStyled(data.getTitle(), ListUtil.toStringArray(items), itemIds, getInstance(), (byte) 47, screenPanel);
			}
			break;
		}

		case 11305: {
			Tile listItem = null;
			StateHolder data = null;
			Item2 targetItem = null;
			if (screenPanel != null) {
				final ListView nodeList = screenPanel.getListView(11303);
				if (null != nodeList
						&& null != (listItem = nodeList.selectedItem)
						&& null != (data = (StateHolder) listItem.getData())
						&& data.count > 0) {
					// Only the first item is described. It needs a positive count and a non-empty
					// item list.
					if (data.items.size() > 0) {
						targetItem = ((Item2) (data.items.elementAt(0)));
					}
					nodeList.size();
					if (targetItem != null) {
						final String detailText = targetItem.describeFull(GameState.player, -1, false);
						ScreenPanel.openWarnDialog(detailText);
					}
				}
			}
			break;
		}

		case 11313: {

			final StateHolder data = getTradeState(screenPanel);
			if ((null != screenPanel) && (null != data)) {
				final Player player = GameState.player;
				if (null != player) {
					final Packet request = new Packet(11073);
					request.write((int) data.id);
					if (NetClient.send(request)) {
						final Packet response = NetClient.receive();
						if (null != response) {
							final StringBuffer stringBuffer = new StringBuffer();
							// The reply starts with a short result code. A negative code carries a
							// message, and the break exits the switch before the trade state is
							// reset. A sell count of zero still resets the state and opens an
							// empty warning.
							final short resultCode = response.readShort();
							if (resultCode >= 0) {
								final int sellItemCount = response.readInt();
								if (sellItemCount > 0) {
									final byte isCountOnly = response.readByte();
									// When this flag is positive only a text is sent. Otherwise
									// gold and silver follow, are stored as player stats 12 and
									// 13, and each gets its own line only when it is positive.
									if (isCountOnly > 0) {
										final String totalCount = NetClient.readRewards(response, 2);
										stringBuffer.append(totalCount);
									} else {
										final int priceGold = response.readInt();
										final int priceSilver = response.readInt();
										player.setStat(12, priceGold);
										player.setStat(13, priceSilver);

										if (priceGold > 0) {
											stringBuffer.append(priceGold + "金叶" + "\n");
										}
										if (priceSilver > 0) {
											stringBuffer.append(priceSilver + "铜币" + "\n");
										}
									}
								}
							} else {
								final String message = response.readString();
								ScreenPanel.openWarnDialog(message);
								break;
							}

							final PageNavigator navigator = screenPanel.getNavigator();
							if (null != navigator) {
								// After any non-negative reply the panel's trade state is replaced
								// with a fresh default before the screen is redrawn.
								final StateHolder trade = StateHolder.createDefault();
								navigator.setStateHolder(trade);

								ScreenPanel.refreshOpponentList(screenPanel);
								ScreenPanel.openWarnDialog(stringBuffer.toString());
							}
						}
					}
				}

			}
			break;

		}

		case 11902:
			ScreenPanel.showInventoryDetail(screenPanel, getQuestState(screenPanel));
			break;

		case 11903: {
			final Waypoint currentWaypoint = getQuestState(screenPanel);
			if (currentWaypoint != null) {
				final Vector options = new Vector();
				if (currentWaypoint.price > 0) {
					options.addElement(StringTable.getString(157));
				}
				options.addElement(StringTable.getString(4));
				ScreenPanel.createTitledStyled(currentWaypoint.description, ListUtil.toStringArray(options), currentWaypoint, getInstance(), (byte) 52, screenPanel);
			}
			break;
		}

		case 11912:
			{
				final Waypoint target = getQuestState(screenPanel);
				// Teleporting needs a positive price and zero flags. Any other waypoint is
				// ignored.
				if (null != target && target.price > 0 && target.flags == 0) {
					Waypoint.teleportTo(target.mapId, target.level);
				}
			}
			break;

		case 16903:
			// The calculator is not passed on, because command 16904 does not use it.
			handleCommand(screenPanel, 16904, null);
			break;

		case 16904:
		case 16909: {
			final ListView list = screenPanel.getListView(16902);
			Cache ct = null;
			if ((null == list) || (null == list.selectedItem) || (null == (ct = (Cache) list.selectedItem))) {
				break;
			}
			final Exit exit = (Exit) ct.getData();
			if (null != exit) {
				if (command == 16904) {
					// Only the selected row's checkbox stays checked, which keeps the rows
					// exclusive before the exit is applied.
					for (int i = 0; i < list.size(); i++) {
						final Cache lrow = (Cache) list.getChildAt(i);
						if (lrow != null) {
							final CheckBoxView chView = (CheckBoxView) lrow.findChild(16904);
							if (null != chView) {
								if (i == list.selectedIndex) {
									chView.setChecked(true);
								} else {
									chView.setChecked(false);
								}
							}
						}
					}
					Exit.applyExit(exit, screenPanel);
				} else if (command == 16909) {
					// The selection is captured before the network round trip. It is used as an
					// index into the importer's entries, so list rows must stay in the same order
					// as those entries.
					final int index = list.selectedIndex;
					final ScreenPanel panel = screenPanel;
					if (null != exit && null != panel) {
						final Player player = GameState.player;
						if (null != player && Platform.isReady()) {
							final Packet wp = new Packet(14554);
							wp.write((int) exit.target);
							if (NetClient.send(wp)) {
								final Packet packet = NetClient.receive();
								if (null != packet) {
									// The reply starts with a result byte. A negative value is
									// followed by a message, and the break leaves the whole
									// switch. The reads below must keep the packet's field order.
									final byte result = packet.readByte();
									if (result < 0) {
										final String message = packet.readString();
										ScreenPanel.openWarnDialog(message);
										break;
									}
									byte xsReceive = 0;
									// With a zero or negative flag nothing more is read, and no
									// row is marked or dialog shown.
									if ((xsReceive = packet.readByte()) > 0) {
										String xsString = "";
										byte ret1 = 0;
										if ((ret1 = packet.readByte()) > 0) {
											xsString += NetClient.readRewards(packet, 2) + "\n";
										}
										// These three ints are read only after the optional
										// string, so they must stay after that conditional read.
										player.reserve1 = packet.readInt();
										player.reserve2 = packet.readInt();
										player.reserve3 = packet.readInt();
										final PageNavigator data = panel.getNavigator();
										if (null != data) {
											final Exit importer = data.getImporter();
											// The index is checked against the entry count. A
											// stale or shorter list skips the update instead of
											// throwing.
											if ((importer != null) && (null != importer.items) && (index < importer.items.size())) {
												final Exit it = (Exit) importer.items.elementAt(index);
												if (null != it) {
													it.status = 2;
													data.setImporter(importer);
													ScreenPanel.refreshActivityList(panel);
												}
											}
										}
										ScreenPanel.openWarnDialog("\u041f\u043e\u043b\u0443\u0447\u0430\u0439\u0442\u0435 \u0443\u0441\u043f\u0435\u0445 \u0432\u043e\u0437\u043d\u0430\u0433\u0440\u0430\u0436\u0434\u0435\u043d\u0438\u0435!");
									}
								}
							}
						}
					}
				}
			}
			break;
		}

		case 16908: {
			Exit.openExitPanel(screenPanel);
			break;
		}

		case 16911: {
			final ListView list = screenPanel.getListView(16910);
			Cache ct = null;
			if ((null == list) || (null == list.selectedItem) || (null == (ct = (Cache) list.selectedItem))) {
				break;
			}
			final Exit exit = (Exit) ct.getData();
			if (null != exit) {
				final ScreenPanel panel = screenPanel;
				if (null != exit && null != panel) {
					final Player player = GameState.player;
					// An entry whose progress has reached its total does nothing.
					if (null != player && exit.progress != exit.goal) {
						String request = "";
						// Kinds 1 and 12 return without asking. Kinds not listed ask with an empty
						// question.
						switch (exit.kind) {
						case 1:
						case 12:
							return;
						case 2:
							request = "是否打开在线奖励框？";
							break;
						case 3:
							request = "是否寻路接取日常任务？";
							break;
						case 5:
							request = "您可以在强化界面选择任何一种方式强化装备，包括：鉴定、镶嵌、升星。是否打开强化界面？";
							break;
						case 6:
							request = "您可以在道具界面选择物品进行分解。是否打开分解界面？";
							break;
						case 8:
						case 9:
						case 10:
						case 11:
							request = "是否寻路至技能训练师处？";
							break;
						case 13:
							request = "是否打开商城界面？";
							break;
						case 14:
							request = "进入竞技场并完成一次战斗。是否寻路至竞技场入口处？";
							break;
						case 15:
							request = "进入怪物攻城副本并消灭一波怪物。是否寻路至怪物攻城入口处？";
							break;
						case 16:
							request = "是否寻路至押镖入口处？";
							break;
						case 17:
							request = "是否打开充值界面？";
							break;
						case 18:
							request = "在熔炉商人处进行一次炼制。是否寻路至熔炉商人？";
							break;
						case 19:
							request = "是否寻路至成就商人？";
							break;
						case 20:
							request = "是否打开登录抽奖界面？";
							break;
						case 21:
							request = "是否寻路至飞行驿站？";
							break;
						}
						final short selectIndex = ScreenPanel.showDialogTyped(StringTable.getString(15), request, 3);
						// Every dialog result except 20 goes ahead.
						if (selectIndex != 20) {
							screenPanel.markDirty();
							if (exit.autoOpen) {
								// Kinds 3, 19 and 21 need at least one city before they open
								// automatically.
								if ((player.cityCount <= 0) && (exit.kind == 3 || exit.kind == 19 || exit.kind == 21)) {
									ScreenPanel.openWarnDialog("您还未创建自己的城市~");
									break;
								}
								// Only subKind 1 and 2 act. Any other subKind closes the dialog
								// with no action.
								if (exit.subKind == 1) {
									Festival.enter(exit.arg1, exit.arg2, player);
									break;
								}
								if (exit.subKind == 2) {
									Quest3.tryStart(exit.arg2);
									break;
								}
							} else {
								// Kinds not listed here do nothing after the dialog.
								switch (exit.kind) {
								case 2:
									// the online reward box: the gift of the time online
									ScreenPanel.openWelfarePage();
									break;
								case 5:
									ScreenPanel.openBag(GameState.player, 0);
									break;
								case 6:
									if (GameState.checkLevel()) {
										ScreenPanel.switchType(GameState.player, (byte) 2);
									} else {
										ScreenPanel.openWarnDialog("等级未达到分解装备的条件。");
									}
									break;
								case 13:
									GameState.openScreen((short) 4, (Callback) null);
									break;
								case 17:
									Timer.start(null);
									break;
								case 20:
									handleAction((ScreenPanel) null, 11344, (GameObject) null);
									break;
								default:
									break;
								}
							}
							break;
						}
					}
				}
			}
			break;
		}

		case 17003: {
			final ListView list = screenPanel.getListView(17002);
			TextView it = null;
			Auditor aud = null;

			if ((null != list) && (null != list.selectedItem) && (null != (it = (TextView) list.selectedItem))) {
				aud = (Auditor) it.getData();
				if (null != aud) {
					Auditor.showAuditDetail(aud.id, screenPanel);
					break;
				}
			}
			break;
		}

		case 17004:
		case 17006: {
			final ListView list = screenPanel.getListView(17002);
			TextView it = null;
			Auditor av = null;
			Cache ct = null;

			if ((null == list) || (null == list.selectedItem) || (null == (ct = (Cache) list.selectedItem))) {
				break;
			}
			av = (Auditor) ct.getData();

			if (null != av) {
				// a row whose action label shows the reward text offers the claim dialog instead of the details
				boolean isDetail = true;
				if ((it = (TextView) ct.findChild(17006)) != null && it.getText().equals("奖励")) {
					isDetail = false;
				}
				if (isDetail) {
					final ScreenPanel panel = screenPanel;
					final Auditor vd = av;
					final Player player = GameState.player;
					if (null != player && null != panel && null != vd) {
						// The claim request sends id, then param. The dialog opens only when the
						// parsed reply allows it, and option 65 is added only for type 1.
						if (vd.hasReward != false) {
							final Packet cs = new Packet(14558);
							cs.write((int) vd.id);
							cs.write((int) vd.param);
							if (NetClient.send(cs)) {
								final Packet sr = NetClient.receive();
								if (null != sr) {
									Auditor reward = new Auditor();
									Auditor.readFromPacket(sr, reward);
									Vector options = new Vector();
									Vector cnts = new Vector();
									ListUtil.addOption(options, StringTable.getString(4), cnts, -1);
									if (1 == reward.type) {
										options.addElement(StringTable.getString(65));
										cnts.addElement(reward);
									}

									if (reward.canOpen) {
										ScreenPanel.createTitledStyled(reward.getTitle(), ListUtil.toStringArray(options), cnts, getInstance(), (byte) 69, panel);
									}
								}
							}
						}
					}
				} else {
					final ScreenPanel panel = screenPanel;
					final Auditor vd = av;
					final Player player = GameState.player;
					if (null != player && null != panel && null != vd) {

						// Without a positive reward count no dialog is shown.
						if (vd.rewardAmount > 0) {
							final Vector options = new Vector();
							final Vector cnts = new Vector();
							ListUtil.addOption(options, StringTable.getString(4), cnts, -1);
							options.addElement(StringTable.getString(67));
							cnts.addElement(vd);

							ScreenPanel.createTitledStyled(vd.getRewardTitle(), ListUtil.toStringArray(options), cnts, getInstance(), (byte) 70, panel);
						}
					}
				}
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * This returns null when view 1 is missing or has no selection. The panel must not be null.
	 */
	private static Quest3 getCharacterState(ScreenPanel panel) {
		ListView reader;
		if ((reader = panel.getListView(1)) != null && reader.selectedItem != null) {
			return (Quest3) reader.selectedItem.getData();
		}
		return null;
	}

	private static StateHolder getTradeState(ScreenPanel screenPanel) {
		final ListView list = screenPanel.getListView(11303);
		if ((list != null)
				&& (list.selectedItem != null)) {
			return (StateHolder) (list.selectedItem.getData());
		}
		return null;
	}

	/**
	 * This returns null when view 11901 is missing or has no selection. The panel must not be
	 * null.
	 */
	public static Waypoint getQuestState(final ScreenPanel screenPanel) {
		ListView reader;
		if ((reader = screenPanel.getListView(11901)) != null && reader.selectedItem != null) {
			return (Waypoint) reader.selectedItem.getData();
		}
		return null;
	}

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
            ScreenPanel.refreshPanel(screen, true);
            return;
        }

        // Kind of the screen's content decides the dispatch below
        Tile layout = screen.getContent();
        if (layout == null) return;
        int layoutTag = layout.getId();

        ListView listView = screen.getListView(240);
        if (listView == null) return;

        // Get the selected item name
        String itemName = ((TextView) listView.selectedItem).getText();

        // Determine which list view contains the equipment/item list
        ListView bagList = screen.getListView(4212);
        // In detail mode, the command with string 62 takes its selection from list 20704 instead
        // of 4212.
        if (isDetail && itemName.equals(StringTable.getString(62))) {
            bagList = screen.getListView(20704);
        }
        if (bagList == null) return;

        Object selectedEquip = bagList.selectedItem.getData();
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
                    handleMenuCommand(screen, selectedEquip, ((TextView) layout).getText());
                    return;

                case 4220:
                case 4221:
                    ScreenPanel.refreshPanel(screen, true);
                    return;

                case 4222:
                    ScreenPanel.showInfo(screen, (Item2) selectedEquip, itemName);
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

        Player player = GameState.player;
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
                    SharpeningService.showItemOffer(target, true, screen);
                }
            } else if (slot == 68 || slot == 207) {
                if (EquipItemData.isEquipReady(target)) {
                    // Bit 512 is set before handler code 113 is sent.
                    target.setFlag(true, 512);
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
                handleItemAction(screen, 11118, target);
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
        PageNavigator data = screen.getNavigator();
        if (data == null) return;

        // Get the selected item from the item list
        ListView itemList = screen.getListView(5);
        if (itemList == null) return;

        Cache selectedRow = (Cache) itemList.selectedItem;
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
                if (selectedItem.hasEffect100Group()) {
                    consumeOnUse = true;
                }

                boolean used = false;

                if (type == 0) {
                    // Special item IDs
                    if (selectedItem.itemId == -10000) {
                        GameState.resetPlayer(GameState.player);
                        used = true;
                        removeItem = true;
                    } else if (selectedItem.itemId == -10001) {
                        handleAction(
                                (ScreenPanel) null, 11318, (GameObject) null);
                        used = false;
                        removeItem = false;
                        screen.markDirty();
                    } else if (selectedItem.itemId == -10002) {
                        handleAction(
                                (ScreenPanel) null, 11321, (GameObject) null);
                        used = false;
                        removeItem = false;
                        screen.markDirty();
                    } else if (selectedItem.isItem40000Or40001()
                            || selectedItem.isItem40022Or40023()) {
                        // Items with selection dialogs
                        screen.markDirty();
                        getInstance().showIdentifyPicker(
                                GameState.player, null, selectedItem);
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
                                    GameState.player,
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
                                GameState.player,
                                selectedItem, consumeOnUse,
                                data.getPaginator(), data.getLocator());
                    }
                } else if (type == 3) {
                    used = GameState.useItem(
                            GameState.player,
                            selectedItem, consumeOnUse,
                            data.getPaginator(), data.getLocator());
                } else if (type == 2) {
                    used = GameState.useItem(
                            GameState.player,
                            selectedItem, consumeOnUse,
                            data.getPaginator(), data.getLocator());
                } else if (type == 4) {
                    used = GameState.useItem(
                            GameState.player,
                            selectedItem, consumeOnUse,
                            data.getPaginator(), data.getLocator());
                } else if (type == 5) {
                    used = GameState.useItem(
                            GameState.player,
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
                ScreenPanel.populateItems(screen, GameState.player);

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
            handleAction(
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
        Tile selected = menuList.selectedItem;
        if (selected == null) return;

        if (action == 0) {
            int command = selected.getId();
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
            handleAction(screen, command, (GameObject) null);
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
        if (ri.hasStateBit(4)) {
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
        GameState.requestState(11);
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
        // The slot is empty: scene 18 shapes a new role, which createRole then asks for.
        ScreenPanel.fillRoleDetail(screen, new GameObject(GameObject.KIND_SOLDIER));
    }

    /**
     * Creates the role shaped on scene 18 (ROLE_CREATE 20020 -> b status ERR, then the role as a
     * role-list entry) and adds it to the role list; null when it was not created (a refusal shows
     * the server's message).
     */
    public static GameObject createRole(GameObject template) {
        template.updateAppearance();
        Packet reply;
        if (!NetClient.send(NetClient.buildRequest(template)) || (reply = NetClient.receive()) == null) {
            return null;
        }
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return null;
        }
        GameObject role = NetClient.readRole(reply);
        if (MainCanvas.items == null) {
            MainCanvas.items = new Vector();
        }
        MainCanvas.items.addElement(role);
        return role;
    }

    /**
     * Handles role selection from the role list.
     *
     * @param screen the originating screen
     * @param action the action code (0=enter game, 1=action menu, 2/3=detail, 4/5=detail after
     *        a move up or down)
     */
    private static void handleRoleSelect(ScreenPanel screen, int action) {
        if (screen == null) return;

        ListView roleList = screen.getListView(1);
        if (roleList == null) return;

        // Get the unit descriptor at the selected index
        GameObject ri = MainCanvas.getPageItem(roleList.selectedIndex);

        switch (action) {
            case 0: // log into the selected role
                // Empty slot: the list index is passed on, and sendWorldEntry stores it as
                // logoIndex.
                if (ri == null) {
                    // Empty slot: route to new-character flow
                    sendWorldEntry(roleList.selectedIndex);
                    return;
                }
                loginRole(ri);
                return;

            case 1: // show action menu
                MenuScreens.showUnitMenu(screen, ri);
                return;

            case 2:
            case 3:
            case 4:
            case 5:
                ScreenPanel.showDeleteRole(screen, ri);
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

        // Common: get the menu panel
        ListView menuPanel = (ListView) screen.getChildById(8);
        Cache menuList = menuPanel;
        Tile menuItem = menuPanel.selectedItem;
        int context = menuItem.getId();

        // ---- Cases 4/5: mark only the selected row ----
        if (action == 4 || action == 5) {
            // Clears the marks on every ListView child, then sets them on the selected row, so
            // only that row stays marked. Children that are not ListViews are left as they are.
            for (int ci = 0; ci < menuList.size(); ci++) {
                Tile runtime = menuList.getChildAt(ci);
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
                int menuId = ((ListView) menuItem).selectedIndex;
                switch (context) {
                    case 2:
                        // The row index is cast to byte. Indexes above 127 wrap, for example 130
                        // becomes -126. Kind 4 keeps the full int.
                        ri.setVariant((byte) menuId);
                        break;
                    case 3:
                        ri.setType((byte) menuId);
                        // Changing the slot also resets the stat to 0.
                        ri.setStat(0);
                        break;
                    case 4:
                        ri.setStat(menuId);
                        break;
                    case 5:
                        ri.setAttributeIndex((byte) menuId);
                        break;
                }
                // The unit is redrawn even when the row kind matches no case.
                ScreenPanel.fillRoleDetail(screen, ri);
            }
            return;
        }

        // ---- Cases 0/6: action 0 only acts on row kind 6 ----
        if (action == 0 || action == 6) {
            // Action 6 opens the calculator for any row kind. Action 0 does so only on a kind 6
            // row.
            if (action == 0 && context != 6) return;
            if (!Platform.isReady()) return;

            // The name is the last choice: once it is typed, the role is created and the world
            // is entered with it.
            Packet values = Calculator.submit(Calculator.forName(ri.getName()));
            if (values == null) return;
            ri.setName(values.readString());
            GameObject role = createRole(ri);
            if (role != null) {
                loginRole(role);
            }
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
            PageNavigator data = screen.getNavigator();
            // With flag 16 set, the warning replaces markDirty. Null data still marks the screen
            // dirty.
            if (data != null && data.hasFlag(16)) {
                ScreenPanel.openWarnDialog("请先进入城市!");
                return;
            }
            screen.markDirty();
            return;
        }

        CityInfo city = screen.getNavigator().getSelector();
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
        ListView tabPanel = screen.getListView(7442);
        if (tabPanel == null) return;
        int contentType = tabPanel.selectedItem.getId();

        PageNavigator data = screen.getNavigator();
        if (data == null) return;
        Bag bag = data.getFilter();
        if (bag == null) return;

        // Actions 50 and 118 both refresh the bag view.
        if (action == 50) {
            ScreenPanel.refreshChallengePanel(screen, bag, false);
            return;
        }

        if (action == 118) {
            ScreenPanel.refreshChallengePanel(screen, bag, false);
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
                MenuScreens.showNationMenu(screen, bag);
                return;
            }
            if (contentType == 7444) {
                ListView detailList = screen.getListView(8009);
                if (detailList == null) return;
                Bag letterToSend = null;
                // An out-of-range index opens the detail with a null bag.
                if (!ListUtil.isOutOfRange(detailList.selectedIndex, bag.members)) {
                    letterToSend = (Bag) bag.members.elementAt(detailList.selectedIndex);
                }
                MenuScreens.showDiplomacyFilterMenu(screen, letterToSend);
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
        PageNavigator data = ctx.getNavigator();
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
                    ScreenPanel.refreshChallengePanel(ctx, bag, false);
                    return;
                }
                break;

            case 7432:
                int localBagIndex = bag.index;
                Bag.assignIndex(localBagIndex, bag);
                ScreenPanel.refreshChallengePanel(ctx, bag, false);
                break;

            case 7441:
                int playerCityIndex = Bag.indexOf(bag.name);
                // A negative index means the name was not found: nothing is saved and the view is
                // not refreshed.
                if (playerCityIndex >= 0) {
                    bag.index = playerCityIndex;
                    Bag.save(bag);
                    ScreenPanel.refreshChallengePanel(ctx, bag, false);
                }
                break;

            case 7446: // Ask for a new name, then continue with 7441
                Calculator calculator = Calculator.create("\u0421\u043e\u0437\u0434\u0430\u043d\u0438\u0435 \u043d\u0430\u0446\u0438\u043e\u043d\u0430\u043b\u044c\u043d\u043e\u0439",
                        bag.name);
                Packet calcPkt = Calculator.submit(calculator);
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
                ScreenPanel.refreshChallengePanel(ctx, bag, true);
                break;

            case 7444:
                // Applies only to panel type 0.
                if (type != 0) return;
                ScreenPanel.refreshChallengePanel(ctx, bag, true);
                data.refresh();
                break;

            case 7449:
                if (data.getSelector() == null) {
                    ScreenPanel.openWarnDialog("\u0412\u044b \u0435\u0449\u0435 \u043d\u0435 \u0438\u043c\u0435\u044e\u0442 \u0441\u0432\u043e\u0435\u0433\u043e \u0441\u043e\u0431\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0433\u043e \u0433\u043e\u0440\u043e\u0434!");
                    return;
                }
                ScreenPanel.refreshChallengePanel(ctx, bag, true);
                break;

            case 11214:
                ScreenPanel.openCountryInfo(bag, ctx, (byte) 0);
                break;

            case 11215:
                ScreenPanel.openBagPanel();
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
                ScreenPanel.createSimple(
                        ListUtil.toStringArray(bmStr), bmData, -1,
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
                if (!ListUtil.isEmpty(bag.message)) {
                    ScreenPanel.openWarnDialog(bag.message);
                }
                break;

            default:
                // Ids with no case here are forwarded unchanged, with no game object.
                handleAction(ctx, action, (GameObject) null);
                break;
        }
    }

	/**
	 * Action 1 asks the parent to handle code 50 and then marks this screen dirty. Action 50
	 * reloads the page, and 118 applies whatever 7402 has selected. Actions 2 and 3 apply the
	 * selected code, and 0 opens a menu for it. Every other action does nothing.
	 */
	private static void handleCityOrder(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = (PageNavigator) screen.getData()) == null) {
			return;
		}
		Bag bag;
		if ((bag = navigator.getFilter()) == null) {
			return;
		}
		if (action == 1) {
			ScreenPanel parent;
			if ((parent = screen.getParent()) != null) {
				parent.notifyHandler(50);
			}
			screen.markDirty();
			return;
		}
		if (action == 50) {
			navigator.reloadPage();
			return;
		}
		// This branch is checked before the null test on view 7402 that the later branches rely
		// on.
		if (action == 118) {
			ListView view;
			applyCityAction((view = screen.getListView(7402)).selectedItem.getId(), screen, null);
			return;
		}
		ListView view;
		if ((view = screen.getListView(7402)) == null) {
			return;
		}
		int code = view.selectedItem.getId();
		if (action == 2 || action == 3) {
			applyCityAction(code, screen, null);
			return;
		}
		if (action != 0) {
			return;
		}
		switch (code) {
		default:
			return;
		case 7403:
			MenuScreens.showImmigrationMenu(screen, bag);
			return;
		case 7404: {
			ListView selectedView = screen.getListView(7504);
			MenuScreens.showBuildingMenu(screen, bag.getRowValue(selectedView.selectedIndex, 0), bag.getRowValue(selectedView.selectedIndex, 1));
			return;
		}
		case 7405: {
			// The unit stays null unless the index test passes, so the bag unit menu can receive
			// null.
			GameObject unit = null;
			ListView selectedView;
			if (!ListUtil.isOutOfRange((selectedView = screen.getListView(7702)).selectedIndex, bag.unitList)) {
				unit = (GameObject) bag.unitList.elementAt(selectedView.selectedIndex);
			}
			MenuScreens.showMemberFilterMenu(screen, bag, unit);
			return;
		}
		case 7406: {
			// When 10504 holds no value, the index menu receives null.
			int[] indexes = null;
			ListView selectedView;
			if ((selectedView = screen.getListView(10504)).selectedItem != null) {
				indexes = (int[]) selectedView.selectedItem.getData();
			}
			MenuScreens.showTaskDayMenu(screen, indexes);
			return;
		}
		case 7407:
			MenuScreens.showGovernmentMenu(screen, bag);
			return;
		}
	}

	/**
	 * Runs one city or bag command. If the screen, its navigator or the navigator's filter bag is
	 * missing, nothing happens. The target is used only by the unit cases.
	 */
	public static final void applyCityAction(int action, ScreenPanel screen, Object target) {
		if (screen == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = screen.getNavigator()) == null) {
			return;
		}
		Bag bag;
		if ((bag = navigator.getFilter()) == null) {
			return;
		}
		ListView entryView = screen.getListView(7504);
		ListView indexView = screen.getListView(10504);
		switch (action) {
		default:
			// Codes this switch does not list reach the unit handler only when the target is a
			// Unit. A null or non-Unit target does nothing.
			if (target instanceof GameObject) {
				ActionHandler.handleAction(screen, action, (GameObject) target);
			}
			break;
		case 7403:
			ScreenPanel.updateView(screen, bag, true);
			break;
		case 7404:
			Bag.resetBag(bag);
			ScreenPanel.updateView(screen, bag, true);
			break;
		case 7405:
			ScreenPanel.updateView(screen, bag, true);
			navigator.reloadPage();
			break;
		case 7406:
			Bag.sortBag(bag);
			ScreenPanel.updateView(screen, bag, true);
			break;
		case 7407:
			// The mode is set after resetBag, so the bag ends in mode 2 whatever the reset leaves.
			Bag.resetBag(bag);
			Bag.setBagMode(bag, (byte) 2);
			ScreenPanel.updateView(screen, bag, true);
			break;
		case 7429:
			if (bag.update()) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7430:
			Bag.applyBagAction(bag, screen);
			break;
		case 7431:
			bag.reset();
			break;
		case 7447:
			ScreenPanel.openCountryStore(screen, bag, (byte) 0);
			break;
		case 7507:
			if (bag.isReady(entryView.selectedIndex)) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7508:
			if (bag.isAvailable(entryView.selectedIndex)) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7509:
			ScreenPanel.createWindow("\u5efa\u7b51\u4fe1\u606f", bag.getEntryInfo(entryView.selectedIndex, false),
					6, (byte) -1, true);
			break;
		case 7703:
			// No menu is shown for the player's own unit or for a null target. Menu code 5 is used
			// when the current order equals the bag owner, and 8 otherwise.
			if ((target != null) && (((GameObject) target).getId() != GameState.getPlayerId())) {
				int menuCode = GameState.player.getOrder() == bag.ownerId ? 5 : 8;
				GameObject.showUnitMenu(screen, (GameObject) target, menuCode);
			}
			break;
		case 7704:
			GameObject.showUnitMenu(screen, (GameObject) target, 6);
			break;
		case 7714: {
			// Each value keeps its label's original index, so skipping entry 3 does not shift the
			// rest. With five labels and no membership, the values are 0, 1, 2, 4 and then null
			// for the closing entry.
			Vector labels = new Vector();
			Vector values = new Vector();
			for (int index = 0; index < ConstantTables.labels.length; index++) {
				if (index != 3 || bag.isMember((GameObject) GameState.player)) {
					labels.addElement(ConstantTables.labels[index]);
					values.addElement(new Integer(index));
				}
			}
			labels.addElement(StringTable.getString(4));
			values.addElement(null);
			ScreenPanel.createSimple(ListUtil.toStringArray(labels), values, -1, getInstance(), (short) 19, screen);
			break;
		}
		case 7715: {
			Vector labels = new Vector();
			Vector values = new Vector();
			// The order shown is 0, 1 to 4, 10, 11, 5 to 9 and then -1. Each value carries its
			// real number, so the display order can change without changing what is chosen.
			labels.addElement("\u65e0\u9650\u5236");
			values.addElement(new Integer(0));
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 1), values, 1);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 2), values, 2);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 3), values, 3);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 4), values, 4);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 10), values, 10);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 11), values, 11);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 5), values, 5);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 6), values, 6);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 7), values, 7);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 8), values, 8);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 9), values, 9);
			ListUtil.addOption(labels, StringTable.getString(4), values, -1);
			ScreenPanel.createSimple(ListUtil.toStringArray(labels), values, -1, getInstance(), (short) 20, screen);
			break;
		}
		case 7718:
			// Each mode change restarts paging at the first page so the list is rebuilt under the
			// new mode.
			bag.kind = 0;
			navigator.goToFirstPage();
			break;
		case 7719:
			bag.kind = 1;
			navigator.goToFirstPage();
			break;
		case 7720:
			bag.kind = 2;
			navigator.goToFirstPage();
			break;
		case 7721:
			bag.kind = 3;
			navigator.goToFirstPage();
			break;
		case 7722:
			Bag.applyBagFilter(screen, bag, true);
			break;
		case 7723:
			Bag.applyBagFilter(screen, bag, false);
			break;
		case 7903:
			// If the bag refuses the change, the view is not refreshed.
			if (!bag.applyEnabled(!bag.enabled)) {
				return;
			}
			ScreenPanel.updateView(screen, bag, false);
			break;
		case 7904:
			if (!Platform.isReady()) {
				return;
			}
			// Only the king can switch 7402 to child 7405. Anyone else gets a warning, and the
			// view is left as it was.
			if (bag.isKing((GameObject) GameState.player)) {
				ListView view;
				if ((view = screen.getListView(7402)) != null) {
					view.select(screen.getChildById(7405));
					ScreenPanel.updateView(screen, bag, true);
					navigator.reloadPage();
				}
			} else {
				ScreenPanel.openWarnDialog("\u60a8\u4e0d\u662f\u56fd\u738b\u6ca1\u6709\u6743\u5229\u64cd\u4f5c!");
				return;
			}
			break;
		case 7905:
			if (bag.canCancel()) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7906:
			if (bag.canRetreat()) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7910:
			ListView view;
			boolean busy;
			// The item at the selected index holds a Boolean busy flag. While it is true, the
			// command stops with a warning.
			if (busy = ((Boolean) (view = screen.getListView(7907)).getChildAt(view.selectedIndex).getData())
					.booleanValue()) {
				ScreenPanel.openWarnDialog("\u6307\u4ee4\u4e66\u51b7\u5374\u4e2d,\u8bf7\u8010\u5fc3\u7b49\u5f85!");
				return;
			}
			byte state;
			// State 1 uses, 3 asks for an answer, 9 stacks and 10 deploys. Every other state tries
			// to open. The view is refreshed only when the bag accepts.
			if ((state = bag.getState(view.selectedIndex)) == 1) {
				if (bag.canUse(state)) {
					ScreenPanel.updateView(screen, bag, true);
				}
			} else if (state == 3) {
				ScreenPanel.openCountryStore(screen, bag, (byte) 1);
			} else if (state == 9) {
				if (bag.canStack(state)) {
					ScreenPanel.updateView(screen, bag, true);
				}
			} else if (state == 10) {
				if (bag.canDeploy()) {
					ScreenPanel.updateView(screen, bag, true);
				}
			} else if (bag.canOpen(state)) {
				ScreenPanel.updateView(screen, bag, true);
			}
			break;
		case 8012:
			if (!bag.toggle(!bag.flag)) {
				return;
			}
			ScreenPanel.updateView(screen, bag, false);
			break;
		case 10501:
			ScreenPanel.openTasks(bag, (byte) 0);
			break;
		case 10502:
			ScreenPanel.openTasks(bag, (byte) 1);
			break;
		case 10503:
			ScreenPanel.openMissions(bag, screen, (byte) 1, -1);
			break;
		case 10508:
			// The mission index is the first element of the int[] held by view 10508.
			if ((indexView == null) || (indexView.selectedItem == null)) {
				return;
			}
			ScreenPanel.openMissions(bag, screen, (byte) 0, ((int[]) indexView.selectedItem.getData())[0]);
			break;
		case 30035:
			Bag.applyUnitBag(screen, bag, (GameObject) target, true);
			break;
		case 30036:
			Bag.applyUnitBag(screen, bag, (GameObject) target, false);
			break;
		}
	}

	/**
	 * Actions 2 and 3 run the code selected in 14001. Action 0 runs 14008, which opens a menu
	 * keyed by that same selection.
	 */
	private static void dispatchMarketAction(ScreenPanel queueSheet, int commandId) {
		if (queueSheet == null) {
			return;
		}
		if (commandId == 2 || commandId == 3) {
			ListView view;
			if ((view = queueSheet.getListView(14001)) != null) {
				if (view.selectedItem == null) {
					return;
				}
				runBuildQueueAction(queueSheet, view.selectedItem.getId());
			}
		} else if (commandId == 0) {
			runBuildQueueAction(queueSheet, 14008);
		}
	}

	public static void runBuildQueueAction(ScreenPanel queueSheet, int commandId) {
		if (queueSheet == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = queueSheet.getNavigator()) == null) {
			return;
		}
		Bag controller;
		if ((controller = navigator.getFilter()) == null) {
			return;
		}
		switch (commandId) {
		default:
			break;
		case 902:
		case 903:
			handleAction(queueSheet, commandId, (GameObject) null);
			break;
		case 14002:
		case 14003:
		case 14004:
			// The member slots are refreshed before the page opens. The command id itself is the
			// page id passed to openPage.
			ScreenPanel.refreshMemberSlots(queueSheet, controller, true);
			navigator.openPage(commandId, false);
			break;
		case 14008:
			ListView view;
			if ((view = queueSheet.getListView(14001)) == null) {
				break;
			}
			if (view.selectedItem == null) {
				break;
			}
			// 14002 and 14003 open unit menu 12, and 14004 opens the country menu. Both use the
			// object in 14007, which may be null.
			switch (view.selectedItem.getId()) {
			default:
				return;
			case 14002:
			case 14003:
				GameObject.showUnitMenu(queueSheet, (GameObject) readValueArg(queueSheet), 12);
				break;
			case 14004:
				ScreenPanel.showCountryMenu(queueSheet, (Bag) readValueArg(queueSheet));
				break;
			}
			break;
		case 14090:
			Bag queueBag;
			if ((queueBag = (Bag) readValueArg(queueSheet)) != null) {
				Bag.removeBagEntry(queueBag.owner);
			}
			break;
		}
	}

	/**
	 * Returns null both when view 14007 is absent and when it has no value.
	 */
	private static Object readValueArg(ScreenPanel queueSheet) {
		ListView view;
		if ((view = queueSheet.getListView(14007)) != null) {
			if (view.selectedItem == null) {
				return null;
			}
			return view.selectedItem.getData();
		}
		return null;
	}

	private static void handleTransferCommand(ScreenPanel matchSheet, int action) {
		if (matchSheet == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = matchSheet.getNavigator()) == null) {
			return;
		}
		// Unlike the other handlers, this one does not stop when the filter is null.
		Bag controller = navigator.getFilter();
		// Action 134 refreshes the nation panel before any selection is read.
		if (action == 134) {
			ScreenPanel.refreshNationPanel(matchSheet, controller, false);
			return;
		}
		// Without view 14101, targetId stays -1. For actions 2 and 3 that reaches
		// handleCityCommand's default, which does nothing.
		int targetId = -1;
		ListView view;
		if ((view = matchSheet.getListView(14101)) != null) {
			if (view.selectedItem == null) {
				return;
			}
			targetId = view.selectedItem.getId();
		}
		if (action == 2 || action == 3) {
			handleCityCommand(matchSheet, targetId);
		} else if (action == 0) {
			switch (targetId) {
			default:
				return;
			case 14102:
				ScreenPanel.showDiplomacyMenu(getCityArg(matchSheet), matchSheet, controller);
				return;
			case 14103:
			case 14104:
				ScreenPanel.showBattleOptions(getSourceCity(matchSheet), matchSheet);
				return;
			case 14105:
				MenuScreens.showForceMenu(matchSheet, getTargetCity(matchSheet));
				return;
			}
		}
	}

	public static void handleCityCommand(ScreenPanel page, int command) {
		if (page == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = page.getNavigator()) == null) {
			return;
		}
		Bag filter;
		if ((filter = navigator.getFilter()) == null) {
			return;
		}
		switch (command) {
		default:
			return;
		case 902:
		case 903:
			handleAction(page, command, (GameObject) null);
			break;
		case 14102:
			// The city is reset before the panel refresh, so the panel shows the reset state.
			Bag.resetCity(filter);
			ScreenPanel.refreshNationPanel(page, filter, true);
			break;
		case 14103:
			// As in 14103 to 14105, the command id is the page id passed to openPage.
			ScreenPanel.refreshNationPanel(page, filter, true);
			navigator.openPage(command, true);
			break;
		case 14104:
			ScreenPanel.refreshNationPanel(page, filter, true);
			navigator.openPage(command, true);
			break;
		case 14105:
			ScreenPanel.refreshNationPanel(page, filter, true);
			navigator.openPage(command, true);
			break;
		case 14204:
			Bag.openBagTarget(filter, page);
			break;
		case 14209:
			Bag.closeBagTarget(filter, page);
			break;
		case 14210:
			ScreenPanel.showBattleOptions(getSourceCity(page), page);
			break;
		case 14215:
			ScreenPanel.showDiplomacyMenu(getCityArg(page), page, filter);
			break;
		case 14218:
			Bag.applyCityBag(filter, getCityArg(page), true, page);
			break;
		case 14219:
			Bag.applyCityBag(filter, getCityArg(page), false, page);
			break;
		case 14220: {
			Bag cityBag;
			if ((cityBag = getCityArg(page)) != null) {
				// 14220 removes the entry keyed by the bag's owner, while 14290 removes the one
				// keyed by its targetId.
				Bag.removeBagEntry(cityBag.owner);
			}
			break;
		}
		case 14223:
			ScreenPanel.showCandidateList(getTargetCity(page));
			break;
		case 14224: {
			Bag targetBag;
			if ((targetBag = getTargetCity(page)) != null) {
				Bag.assignTarget(targetBag, filter);
			}
			break;
		}
		case 14290: {
			Bag cityBag;
			if ((cityBag = getCityArg(page)) != null) {
				Bag.removeBagEntry(cityBag.targetId);
			}
			break;
		}
		case 30107:
			Bag.openCityTarget(filter, getCityArg(page), page);
			break;
		case 30108:
			Bag.applyCityTarget(filter, getCityArg(page), page);
			break;
		case 30110:
			Bag.releaseBag(getCityArg(page));
			break;
		}
	}

	/**
	 * Returns the Bag held by view 14202, or null when the view or its value is missing.
	 * getTargetCity and getSourceCity do the same with views 14206 and 14205.
	 */
	private static Bag getCityArg(ScreenPanel page) {
		ListView view;
		if ((view = page.getListView(14202)) != null) {
			if (view.selectedItem == null) {
				return null;
			}
			return (Bag) view.selectedItem.getData();
		}
		return null;
	}

	private static Bag getTargetCity(ScreenPanel page) {
		ListView view;
		if ((view = page.getListView(14206)) != null) {
			if (view.selectedItem == null) {
				return null;
			}
			return (Bag) view.selectedItem.getData();
		}
		return null;
	}

	private static Bag getSourceCity(ScreenPanel page) {
		ListView view;
		if ((view = page.getListView(14205)) != null) {
			if (view.selectedItem == null) {
				return null;
			}
			return (Bag) view.selectedItem.getData();
		}
		return null;
	}

	private static void handleMilitaryOrder(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = screen.getNavigator()) == null) {
			return;
		}
		Bag bag;
		if ((bag = navigator.getFilter()) == null) {
			return;
		}
		// Actions 0x83 to 0x85 (131 to 133) are handled before the selection is read.
		if (action == 0x83) {
			ScreenPanel.refreshStatusList(screen, bag, false);
			return;
		} else if (action == 0x84) {
			ScreenPanel.refreshFilterPanel(screen, bag);
			return;
		} else if (action == 0x85) {
			navigator.updatePage();
			return;
		}
		// The selection stays -1 when view 13630 is absent. For actions 2 and 3 that value then
		// reaches handleArmyOrder's default.
		int selection = -1;
		ListView view;
		if ((view = screen.getListView(13630)) != null) {
			selection = view.selectedItem.getId();
		}
		if (action == 2 || action == 3) {
			handleArmyOrder(screen, selection);
		} else if (action == 0) {
			switch (selection) {
			default:
				return;
			case 13623:
				MenuScreens.showWarMenu(screen);
				return;
			case 13624:
				MenuScreens.showWarListMenu(screen, bag, getUnitArg(screen));
				return;
			case 13625:
				MenuScreens.showAssignMenu(screen, getOrderArg(screen));
				return;
			}
		}
	}

	public static void handleArmyOrder(ScreenPanel screen, int act) {
		if (screen == null) {
			return;
		}
		// Army orders act only on the screen in slot 136.
		if (screen.getSlot() != 136) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = screen.getNavigator()) == null) {
			return;
		} else {
			Bag bag;
			if ((bag = navigator.getFilter()) == null) {
				return;
			} else {
				switch (act) {
				default:
					// Codes this switch does not list are forwarded to the unit handler together
					// with the selected object.
					handleAction(screen, act, getUnitArg(screen));
					return;
				case 30035:
					Bag.applyGameObjectBag(bag, getUnitArg(screen), true, screen);
					return;
				case 30036:
					Bag.applyGameObjectBag(bag, getUnitArg(screen), false, screen);
					return;
				case 30103:
					Bag.applyTroopBag(bag, getOrderArg(screen), screen);
					return;
				case 30104:
					Bag.applyObjectBag(getUnitArg(screen), screen);
					return;
				case 13803:
					ScreenPanel.openSortMenu(screen);
					return;
				case 13623:
					ScreenPanel.refreshCityPanel(screen, bag, true);
					return;
				case 13624:
					ScreenPanel.refreshCityPanel(screen, bag, true);
					navigator.reloadPage();
					return;
				case 13625:
					Bag.clearBagSlots(bag);
					ScreenPanel.refreshCityPanel(screen, bag, true);
					return;
				case 13626:
					// After country creation opens, view 13630 applies its own extra value as a
					// flag.
					ScreenPanel.openCountryCreation();
					ListView loadcity;
					if ((loadcity = screen.getListView(13630)) != null) {
						loadcity.select(loadcity.defaultIndex);
					}
					return;
				case 13628:
					Bag.resetBagAll();
					return;
				case 13629:
					ScreenPanel.openCountryLog(bag, (byte) 1);
					return;
				case 13805:
					Bag.applyBagRule(bag, true, screen);
					return;
				case 13806:
					Bag.applyBagRule(bag, false, screen);
					return;
				case 13810:
					// Phases 1 to 3 each restart paging at the first page.
					bag.phase = 1;
					navigator.goToFirstPage();
					return;
				case 13811:
					bag.phase = 2;
					navigator.goToFirstPage();
					return;
				case 13812:
					bag.phase = 3;
					navigator.goToFirstPage();
					return;
				case 13807:
					GameObject.showUnitMenu(screen, getUnitArg(screen), 10);
					return;
				case 13808:
					GameObject.showUnitMenu(screen, getUnitArg(screen), 11);
					return;
				case 13904:
					Troop order;
					// The order description dialog opens only when an order is selected.
					if ((order = getOrderArg(screen)) != null) {
						ScreenPanel.createLeveledDialog(StringTable.getString(15), order.describe(false), 6, true);
					}
					return;
				case 13905:
					ScreenPanel.showTroopMenu(screen, getOrderArg(screen));
					return;
				}
			}
		}
	}

	private static Troop getOrderArg(ScreenPanel page) {
		ListView view;
		if ((view = page.getListView(13901)) != null) {
			if (view.selectedItem == null) {
				return null;
			}
			return (Troop) view.selectedItem.getData();
		}
		return null;
	}

	private static GameObject getUnitArg(ScreenPanel page) {
		ListView view;
		if ((view = page.getListView(13801)) != null) {
			if (view.selectedItem == null) {
				return null;
			}
			return (GameObject) view.selectedItem.getData();
		}
		return null;
	}

	private static void handleTechOrder(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		int selection = -1;
		ListView view;
		if ((view = screen.getListView(14305)) != null) {
			if (view.selectedItem == null) {
				return;
			}
			selection = view.selectedItem.getId();
		}
		if (action == 2 || action == 3) {
			handleTechAction(screen, selection);
		} else if (action == 0) {
			switch (selection) {
			default:
				return;
			// Confirming on item 14307 runs 14315, which selects a unit, rather than 14307, which
			// locks the summary.
			case 14307:
				handleTechAction(screen, 14315);
				return;
			}
		}
	}

	private static void handleTechAction(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = screen.getNavigator()) == null) {
			return;
		}
		Summary summary;
		if ((summary = navigator.getSummary()) == null) {
			return;
		}
		switch (action) {
		default:
			return;
		case 14306:
			ScreenPanel.refreshDetails(screen);
			return;
		case 14307:
			Summary.lockSummary(summary);
			ScreenPanel.refreshDetails(screen);
			return;
		case 14315:
			ItemGroup group = null;
			ListView view;
			if ((view = screen.getListView(14304)) != null) {
				if (view.selectedItem == null) {
					return;
				}
				group = (ItemGroup) view.selectedItem.getData();
			}
			// No group leaves the selection unchanged. A group without an owner selects -1.
			if (group != null) {
				GameState.setSelectedUnit(group.owner == null ? -1 : group.owner.getId());
			}
			return;
		case 14316:
			Summary.unlockSummary(summary);
			ScreenPanel.refreshDetails(screen);
			return;
		}
	}

	private static void handleMissionOrder(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		// Only action 0 opens the prompt menu, and it passes null when 13501 holds nothing.
		if (action != 0) {
			return;
		}
		UnitInfo info = null;
		ListView view;
		if ((view = screen.getListView(13501)) != null && view.selectedItem != null) {
			info = (UnitInfo) view.selectedItem.getData();
		}
		MenuScreens.showPromptMenu(screen, info);
	}

    /**
     * With action 0, a selected item is required; other actions skip that check. The value of list
     * 13201 is the index passed on, and the screen closes after the entry opens.
     */
    private static  void refreshUnit(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        PageNavigator controller = screen.getNavigator();
        if (controller == null) {
            return;
        }
        ScreenPanel parent = screen.getParent();
        if (0 == action) {
            Tile selected = screen.getContent();
            if (selected == null) {
                return;
            }
        }
        ListView mapTopBar = screen.getListView(13201);
        if (mapTopBar == null || mapTopBar.selectedItem == null) {
            return;
        }
        Summary.openSummaryEntry(parent, mapTopBar.selectedIndex, controller.getCursor());
        screen.markDirty();
    }

    private static  void handleUnitEvent(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        if (0 == action) {
            int command = 11010;
            ScreenPanel target = screen;
            PageNavigator controller;
            if (screen != null && (controller = target.getNavigator()) != null) {
                ListView list = target.getListView(13301);
                if (list != null) {
                    ActionHandler.handleAction(target, 11010, (GameObject)list.selectedItem.getData());
                }
            }
        }
    }

    private static  void handleArmyListAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        PageNavigator controller = screen.getNavigator();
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
            ListView list = screen.getListView(13104);
            if (list != null && list.selectedItem != null) {
                army = (ItemGroup)list.selectedItem.getData();
            }
            MenuScreens.showMilitaryServiceMenu(screen, army);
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
        PageNavigator controller = screen.getNavigator();
        if (controller == null) {
            return;
        }
        Summary summary = controller.getSummary();
        ItemGroup army = null;
        ListView list = screen.getListView(13104);
        if (list != null && list.selectedItem != null) {
            army = (ItemGroup)list.selectedItem.getData();
        }
        // Action codes not listed below go to handleGameObject with a null entity.
        switch (action) {
            case 30050: {
                Summary.handleSummaryAction(screen, summary, controller.filterMode);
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
                if (Platform.isReady() && army != null) {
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
                if (Platform.isReady() && army != null) {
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
                ActionHandler.handleAction(screen, action, (GameObject)null);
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
        PageNavigator controller = screen.getNavigator();
        if (controller == null) {
            return;
        }
        Summary summary = controller.getSummary();
        if (summary == null) {
            return;
        }
        ListView list = screen.getListView(13001);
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
                ActionHandler.handleAction(screen, action, (GameObject)null);
                break;
            }
        }
    }

    private static  void handleBuildingAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        ListView list = screen.getListView(20301);
        if (list == null) {
            return;
        }
        Tile item = list.selectedItem;
        if (item == null) {
            return;
        }
        GameObject building = (GameObject)item.getData();
        // The building comes from the tile, but the menu also needs an entry at the list's current
        // value.
        if (0 == action) {
            Tile entry = (Tile)list.getChildAt(list.selectedIndex);
            if (entry == null) {
                return;
            }
            MenuScreens.showUnitMenu(screen, (GameObject)building);
            return;
        }
    }

    private static  void handleRoleAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        ListView list = screen.getListView(20408);
        if (list == null) {
            return;
        }
        // The owner is cast to GameController here, while the command handlers use getController.
        PageNavigator controller = (PageNavigator)screen.getNavigator();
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
            ScreenPanel.updateRoleSaleInfo(screen, false);
            return;
        }
        if (0 == action) {
            Tile entry = (Tile)list.getChildAt(list.selectedIndex);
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
        PageNavigator controller = found = screen.getNavigator();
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
                GameObject.applyRoleOption(screen, role, screen.getListView(20406));
                break;
            }
            case 20402: {
                GameObject.applyRoleChoice(screen, role, screen.getListView(20402));
                break;
            }
            case 20404: {
                GameObject.applyRoleSlot(screen, role, screen.getListView(20404));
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
                ScreenPanel.updateRoleSaleInfo(screen, false);
                break;
            }
            default: {
                ActionHandler.handleAction(screen, action, (GameObject)null);
            }
        }
        // changed is only set by 20413 and 11289. The controller is refreshed before the unit view
        // so the view reads the new state.
        if (changed && screen != null) {
            controller.refresh();
            ScreenPanel.updateRoleSaleInfo(screen, false);
        }
    }

    /**
     * Falls back to index 0 when list 20408 is missing, so the first role is used.
     */
    private static  int getRoleIndex(ScreenPanel screen) {
        ListView list = screen.getListView(20408);
        if (list == null) {
            return 0;
        }
        return list.selectedIndex;
    }

    private static  void handleCommandAction(ScreenPanel screen, int action) {
        PageNavigator found;
        if (screen == null) {
            return;
        }
        PageNavigator controller = found = (PageNavigator)screen.getNavigator();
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
        ListView list = screen.getListView(20606);
        if (list == null) {
            return;
        }
        Tile item = list.selectedItem;
        if (item == null) {
            return;
        }
        InfoCard info = (InfoCard)item.getData();
        if (info == null) {
            return;
        }
        ScreenPanel.createLeveledDialog(info.getTitle(), info.getDescription(), 20, true);
    }

    private static  void handleContestAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        int command = -1;
        ListView list = screen.getListView(20901);
        if (list != null && list.selectedItem != null) {
            command = list.selectedItem.getId();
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
        // The lottery's menu (try luck, the prizes, yesterday's prize) opens only on type 0 screens.
        if (6 == action && screen.getType() == 0) {
            MenuScreens.showLuckMenu(screen);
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
        PageNavigator controller = screen.getNavigator();
        if (controller == null) {
            return;
        }
        LotteryState lottery = controller.getEncoder();
        if (lottery == null) {
            return;
        }
        switch (action) {
            // 902 and 903 are the codes the 21002 prize dialog attaches to its options when
            // hasPrevious or hasNext holds. They are passed to handleGameObject with no entity.
            case 902: 
            case 903: {
                ActionHandler.handleAction(screen, action, (GameObject)null);
                break;
            }
            case 20902: 
            case 20903: {
                ScreenPanel.refreshContest(screen, true);
                controller.openPage(action, true);
                return;
            }
            case 21002: {
                ListView list;
                // Without list 21005 the first extra prize, index 0, is shown.
                int index = (list = screen.getListView(21005)) == null ? 0 : list.selectedIndex;
                LotteryState source = lottery;
                ScreenPanel owner = screen;
                if (screen == null || source == null) {
                    return;
                }
                LotteryPrize prize;
                PageNavigator current = owner.getNavigator();
                if (current == null || (prize = source.getExtraItem(index)) == null) return;
                StringBuffer stringBuffer = new StringBuffer();
                if (prize.reward != null) {
                    stringBuffer.append(new StringBuffer().append(prize.reward.describeWithLevel()).append("\n").toString());
                }
                // The gold and copper parts are added only when their counts are positive.
                if (prize.amount > 0) {
                    stringBuffer.append(new StringBuffer().append("\u91d1\u53f6").append(prize.amount).append(" ").toString());
                }
                if (prize.count > 0) {
                    stringBuffer.append(new StringBuffer().append("\u94dc\u5e01").append(prize.count).append(" ").toString());
                }
                Vector labels = new Vector();
                Vector commands = new Vector();
                if (current.hasPrevious()) {
                    ListUtil.addOption(labels, StringTable.getString(178), commands, 902);
                }
                if (current.hasNext()) {
                    ListUtil.addOption(labels, StringTable.getString(179), commands, 903);
                }
                ListUtil.addOption(labels, StringTable.getString(4), commands, -1);
                // The handler's single instance is the dialog's listener, and 37 is the dialog
                // type. The options are the optional 902 and 903 entries, then a -1 entry that is
                // always added last.
                ScreenPanel.createTitledStyled(Localizer.format("%U\n\u5956\u54c1\uff1a\n%U\n\u4e2d\u5956\u4eba:%U", new String[]{prize.title, stringBuffer.toString(), prize.label}), ListUtil.toStringArray(labels), commands, ActionHandler.getInstance(), (byte)37, owner);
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
                        stringBuffer.append(Localizer.format("\u041f\u043e\u0431\u0435\u0434\u0430 \u043d\u043e\u043c\u0435\u0440:%U \u043f\u0440\u0438\u0437\u044b:", new StringBuffer().append(item.getId()).append("").toString()));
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
        ListView list = screen.getListView(20911);
        if (list == null) {
            return 0;
        }
        return list.selectedIndex;
    }

    private static  void handleRoleUpgrade(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        ListView list = screen.getListView(20809);
        if (list == null) {
            return;
        }
        PageNavigator controller = (PageNavigator)screen.getNavigator();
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
            Tile entry = (Tile)list.getChildAt(list.selectedIndex);
            if (entry == null) {
                return;
            }
            int command = 20805;
            ScreenPanel target = screen;
            PageNavigator current;
            if (screen != null && (current = target.getNavigator()) != null) {
                GameObject role = current.getLoader();
                ScreenPanel source = target;
                ListView slotList = source.getListView(20809);
                // The upgrade uses the list's current value, or 0 if the list is gone.
                GameObject.applyUpgrade(target, role, slotList == null ? 0 : slotList.selectedIndex);
            }
            return;
        }
    }

    private static  void handleHeroAction(ScreenPanel screen, int action) {
        if (screen == null) {
            return;
        }
        ListView list = (ListView)screen.getChildById(20209);
        if (list == null) {
            return;
        }
        PageNavigator controller = (PageNavigator)screen.getNavigator();
        if (controller == null) {
            return;
        }
        if (controller.handleKey(action)) {
            return;
        }
        if (6 == action) {
            MenuScreens.showOptionsMenu2(screen);
            return;
        }
        if (0 == action) {
            Tile entry = (Tile)list.getChildAt(list.selectedIndex);
            if (entry == null) {
                return;
            }
            // Selecting a hero with an entry present is forwarded as 20210.
            ActionHandler.dispatchArmyAction(screen, 20210);
            return;
        }
    }

  /**
   * Ids not listed fall through to handleUnitAction with a null third argument.
   */
  public static void dispatchArmyAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getNavigator()) == null)
      return;
    TechNode localTechNode = localScreenState.getAdapter();
    switch (paramInt)
    {
    default:
      handleAction(paramClientContext, paramInt, null);
      return;
    case 20202:
      TechNode.showTree(paramClientContext, localTechNode, paramClientContext.getChildById(20203));
      return;
    case 20204:
      TechNode.showSubs(paramClientContext, localTechNode, paramClientContext.getChildById(20205));
      return;
    case 20206:
      if (localTechNode == null)
        return;
      Packet localPacket;
      (localPacket = new Packet(13543)).write(localTechNode.getSubKind(localTechNode.selectedIndex));
      Packet localReply;
      // The reply string is shown as a warning whenever a reply arrives; no status byte is read
      // first.
      if ((NetClient.send(localPacket)) && ((localReply = NetClient.receive()) != null)) {
        String str = localReply.readString();
        ScreenPanel.openWarnDialog(str);
      }
      return;
    case 20210:
      ListView localArgument;
      // Falls back to child 0 when view 20209 is absent.
      int i = (localArgument = paramClientContext.getListView(20209)) == null ? 0 : localArgument.selectedIndex;
      if (localTechNode != null)
      {
        TechNode localChild = localTechNode.getChild(i);
        if (localChild != null)
        {
          // A fresh Player carries only the child's name and id into role 14.
          GameObject localUnit = new Player();
          localUnit.setName(localChild.childName);
          localUnit.setId(localChild.childId);
          Player.assignUnitRole(paramClientContext, localUnit, 14);
        }
      }
      return;
    }
  }

  private static void handleCampAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    switch (paramInt)
    {
    case 1:
      MenuScreens.showChallengeMenu(paramClientContext);
      break;
    case 2:
    case 3:
    case 4:
    case 5:
    default:
      break;
    case 0:
      // Action 0 reuses the system action 11709 request.
      dispatchSystemAction(paramClientContext, 11709);
      break;
    case 6:
      MenuScreens.showLobbyMenu(paramClientContext);
    }
  }

  /**
   * Requires a screen state with a layout. Ids not listed here fall through to handleUnitAction.
   */
  public static void dispatchSystemAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getNavigator()) == null)
      return;
    if (localScreenState.getLayout() == null)
      return;
    Packet localPacket;
    Object localObject;
    byte b;
    short s;
    switch (paramInt)
    {
    default:
      handleAction(paramClientContext, paramInt, null);
      break;
    case 11711:
      Battler.sendAction((byte)1);
      break;
    case 11710:
      Battler.sendAction((byte)2);
      break;
    case 11709:
      // Nothing is shown when the send fails, no reply arrives, or the status byte is zero or
      // positive.
      if ((NetClient.send(localPacket = new Packet(12510))) && (
        (localPacket = NetClient.receive()) != null) && ((b = localPacket.readByte()) < 0))
      {
        localObject = localPacket.readString();
        ScreenPanel.openWarnDialog((String)localObject);
      }
      break;
    case 11713:
      // Unlike the raid and siege leave dialogs, this one proceeds only on result 10.
      if ((s = ScreenPanel.showDialogTyped("离开天空竞技场", "Вы уверены, что хотите покинуть арену небо?", 3)) == 10)
      {
        if (NetClient.send(localPacket = new Packet(12514)))
        {
          if ((localPacket = NetClient.receive()) != null)
          {
            // The status byte must be read before the string. A negative status means an error
            // text follows and the reset is skipped.
            if ((b = localPacket.readByte()) < 0)
            {
              localObject = localPacket.readString();
              ScreenPanel.openWarnDialog((String)localObject);
              return;
            }
            // Reached only when the server answered with a non-negative status.
            Battler.reset(false);
          }
        }
      }
      break;
    }
  }

  private static void handleFieldAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    Object localObject;
    switch (paramInt)
    {
    default:
      break;
    case 0:
      if ((localObject = findSelectedTroop(paramClientContext)) != null)
      {
        MenuScreens.showItemMenu(paramClientContext, (Player)localObject);
        return;
      }
      return;
    case 1:
      MenuScreens.showMatchMenu(paramClientContext);
      break;
    case 2:
    case 3:
      paramClientContext.getNavigator().handleKey(paramInt);
      break;
    case 4:
    case 5:
      break;
    case 6:
      MenuScreens.showIntegrationMenu(paramClientContext);
    }
  }

  /**
   * Requires an item source even for cases that never read it.
   */
  public static void dispatchTroopAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getNavigator()) == null)
      return;
    ArenaManager localArena;
    if ((localArena = localScreenState.getItemSource()) == null)
      return;
    Object localObject;
    switch (paramInt)
    {
    case 20509:
    case 20511:
    case 20512:
    case 20514:
    case 20519:
    case 20510:
    default:
      handleAction(paramClientContext, paramInt, null);
      break;
    case 20506:
      // Role 18 is given only to a troop whose arena state is non-zero.
      if (((localObject = findSelectedTroop(paramClientContext)) != null) && (((Player)localObject).status != 0))
      {
        Player.assignUnitRole(paramClientContext, (GameObject)localObject, 18);
        return;
      }
      break;
    case 20517:
      ArenaManager.refreshStats();
      break;
    case 20518:
      // Toggles the list between state 0 and the arena's joined state
      if (localScreenState.recordCount == 0)
        localScreenState.recordCount = ArenaManager.STATE_ACTIVE;
      else if (localScreenState.recordCount == ArenaManager.STATE_ACTIVE)
        localScreenState.recordCount = 0;
      localScreenState.goToFirstPage();
      break;
    case 20503:
      ArenaManager.leaveArena();
      break;
    case 20513:
      // State 0 claims a slot under the troop's own id, the joined state releases it, and any
      // other state does nothing.
      if ((localObject = findSelectedTroop(paramClientContext)) != null)
        if (((Player)localObject).status == 0)
          ArenaManager.assignPlayerSlot((Player)localObject, ((Player)localObject).getId());
        else if (((Player)localObject).status == ArenaManager.STATE_ACTIVE)
          GameState.releasePlayerSlot(((Player)localObject).getId());
      break;
    case 20515:
      ArenaManager.showWelcomeIfPending();
      break;
    case 20516:
      ArenaManager.assignPlayerSlot(null, -1);
      break;
    case 20502:
      ArenaManager.showRemainingTries(localArena);
    }
  }

  // Returns the troop behind the selection of view 20501, if any
  private static Player findSelectedTroop(ScreenPanel paramClientContext)
  {
    if (paramClientContext == null)
      return null;
    ListView localArgument;
    if (((localArgument = paramClientContext.getListView(20501)) != null) && (localArgument.selectedItem != null))
      return (Player)localArgument.selectedItem.getData();
    return null;
  }

  private static void handleMonsterAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    switch (paramInt)
    {
    default:
      break;
    case 0:
      dispatchMonsterArmy(paramClientContext, 20007);
      break;
    case 6:
      MenuScreens.showCopyMenu(paramClientContext);
    }
  }

  public static void dispatchMonsterArmy(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getNavigator()) == null)
      return;
    RaidBattle localGarrison;
    if ((localGarrison = localScreenState.getDecorator()) == null)
      return;
    MonsterEntry localMonsterGroup;
    String localString;
    Packet localPacket;
    switch (paramInt)
    {
    default:
      handleAction(paramClientContext, paramInt, null);
      return;
    case 20003:
      short s;
      // Only a dialog result of 20 cancels the leave. Any other result goes on to send the leave
      // packet.
      if ((s = ScreenPanel.showDialogTyped("离开副本", "Вы уверены, что хотите покинуть команду его копию?", 3)) == 20)
        return;
      // The raid is left locally only if the packet was sent; no reply is awaited.
      if (NetClient.send(localPacket = NetClient.createLeaveRaidPacket()))
        RaidBattle.leaveRaid(false);
      break;
    case 20007:
      if ((localMonsterGroup = findMonsterArmy(paramClientContext)) == null)
        return;
      if (localMonsterGroup.isCleared())
      {
        ScreenPanel.openWarnDialog("该怪物军队已经全部消灭，请选择攻打其它怪物军团！");
      }
      else
      {
        // The %U slots are filled in array order, level first and then count. For example, level
        // 12 and count 3 fill the first slot with 12 and the second with 3.
        localString = Localizer.format("此处的怪物等级为%U级\n还剩下%U组怪物", new String[] { localMonsterGroup.level + "", localMonsterGroup.count + "" });
        Vector localVector1 = new Vector();
        Vector localVector2 = new Vector();
        // The label vector and the id vector grow in step, so index i of one matches index i of
        // the other. 30201 marks the confirm entry and -1 the cancel entry.
        ListUtil.addOption(localVector1, "进入战斗", localVector2, 30201);
        ListUtil.addOption(localVector1, StringTable.getString(147), localVector2, -1);
        ScreenPanel.createTitledStyled(localString, ListUtil.toStringArray(localVector1), localVector2, getInstance(), (byte)30, paramClientContext);
      }
      break;
    case 30203:
      NetClient.send(NetClient.createRaidInfoPacket());
      break;
    case 30201:
      // 30201 and 30202 take the same action.
      RaidBattle.selectMonster(localGarrison, findMonsterArmy(paramClientContext));
      break;
    case 30202:
      RaidBattle.selectMonster(localGarrison, findMonsterArmy(paramClientContext));
      break;
    case 20002:
      ScreenPanel.openWarnDialog(localGarrison.describeStatus());
    }
  }

  /**
   * The caller must pass a non-null context; only the view and its selection are checked here.
   */
  private static MonsterEntry findMonsterArmy(ScreenPanel paramClientContext)
  {
    ListView localArgument;
    if (((localArgument = paramClientContext.getListView(20001)) != null) && (localArgument.selectedItem != null))
      return (MonsterEntry)localArgument.selectedItem.getData();
    return null;
  }

  private static void handleCityAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    switch (paramInt)
    {
    default:
      break;
    case 0:
      dispatchCityAttack(paramClientContext, 12013);
      break;
    case 6:
      MenuScreens.showBattlefieldMenu(paramClientContext);
    }
  }

  /**
   * Requires a frame even for cases that never read it. Ids not listed fall through to
   * handleUnitAction.
   */
  public static void dispatchCityAttack(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getNavigator()) == null)
      return;
    TeamRaid localDialogs;
    if ((localDialogs = localScreenState.getFrame()) == null)
      return;
    MonsterEntry localMonsterGroup;
    Packet localPacket;
    switch (paramInt)
    {
    case 12009:
    case 12010:
    case 12011:
    case 30205:
    default:
      handleAction(paramClientContext, paramInt, null);
      break;
    case 30203:
      NetClient.send(NetClient.createSiegeInfoPacket());
      break;
    case 30202:
      // 30202 and 30201 take the same action.
      TeamRaid.showMonsterResult(localDialogs, findCityTarget(paramClientContext));
      break;
    case 30201:
      TeamRaid.showMonsterResult(localDialogs, findCityTarget(paramClientContext));
      break;
    case 12003:
      short s;
      if ((s = ScreenPanel.showDialogTyped("离开国家攻城", "Вы уверены, что хотите покинуть страну осаду это?", 3)) == 20)
        return;
      // The frame is hidden only if the leave packet was sent.
      if (NetClient.send(localPacket = NetClient.createLeaveSiegePacket()))
        TeamRaid.setShown(false);
      break;
    case 12013:
      if ((localMonsterGroup = findCityTarget(paramClientContext)) == null)
        return;
      if (localMonsterGroup.isCleared())
      {
        ScreenPanel.openWarnDialog("Ваша армия успешно захватили город! Пожалуйста, перейдите на другую базу, чтобы продолжать борьбу, союзники нуждаются в вашей поддержке!");
      }
      else
      {
        String str = "";
        // Each resource line is added only when its amount is positive, and every line after iron
        // starts with " \n". With iron 0 and stone 50 the text opens with " \n" followed by the
        // stone line, so it never begins with iron's label when iron is absent.
        if (localMonsterGroup.iron > 0) str = str + "铁矿" + localMonsterGroup.iron;
        if (localMonsterGroup.stone > 0) str = str + " \n石材" + localMonsterGroup.stone;
        if (localMonsterGroup.wood > 0) str = str + " \n木材" + localMonsterGroup.wood;
        if (localMonsterGroup.gold > 0) str = str + " \n黄金" + localMonsterGroup.gold;
        if (localMonsterGroup.copper > 0) str = str + " \n铜币" + localMonsterGroup.copper;
        String[] arrayOfString = new String[] { str, localMonsterGroup.count + "" };
        str = Localizer.format("该据点资源:\n%U\n还剩下剩余%U军队驻守", arrayOfString);
        Vector localVector1 = new Vector();
        Vector localVector2;
        ListUtil.addOption(localVector1, "Захваченные крепость", localVector2 = new Vector(), 30201);
        ListUtil.addOption(localVector1, StringTable.getString(147), localVector2, -1);
        ScreenPanel.createTitledStyled(str, ListUtil.toStringArray(localVector1), localVector2, getInstance(), (byte)53, paramClientContext);
      }
      break;
    case 12014:
      // Each pair shows what is left against the cap, computed as cap minus used. For example,
      // ironCap 100 and ironUsed 30 give "70/100". The ten values fill the %U slots strictly in
      // order.
      ScreenPanel.openWarnDialog(Localizer.format("战场资源:\n铁矿 %U/%U\n石头 %U/%U\n木材 %U/%U\n黄金 %U/%U\n铜币  %U/%U", new String[] { localDialogs.ironCap - localDialogs.ironUsed + "", localDialogs.ironCap + "", localDialogs.stoneCap - localDialogs.stoneUsed + "", localDialogs.stoneCap + "", localDialogs.woodCap - localDialogs.woodUsed + "", localDialogs.woodCap + "", localDialogs.goldCap - localDialogs.goldUsed + "", localDialogs.goldCap + "", localDialogs.copperCap - localDialogs.copperUsed + "", localDialogs.copperCap + "" }));
      break;
    case 12002:
      ScreenPanel.openWarnDialog(localDialogs.describeStatus());
    }
  }

  /**
   * The caller must pass a non-null context; only the view and its selection are checked here.
   */
  private static MonsterEntry findCityTarget(ScreenPanel paramClientContext)
  {
    ListView localArgument;
    if (((localArgument = paramClientContext.getListView(12001)) != null) && (localArgument.selectedItem != null))
      return (MonsterEntry)localArgument.selectedItem.getData();
    return null;
  }

  private static void handleMoveAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    switch (paramInt)
    {
    default:
      break;
    case 151:
      ScreenPanel.setDirtyFlag(paramClientContext, false);
      break;
    case 0:
      // Context types 0 and 5 show the item, types 1 to 3 inspect it, and type 4 opens the recipe.
      // Any other type does nothing.
      switch (paramClientContext.getType())
      {
      case 0:
      case 5:
        dispatchPendingMove(paramClientContext, 11183);
        break;
      case 1:
      case 2:
      case 3:
        dispatchPendingMove(paramClientContext, 11187);
        break;
      case 4:
        dispatchPendingMove(paramClientContext, 11195);
      }break;
    case 2:
    case 3:
      paramClientContext.getNavigator().handleKey(paramInt);
      break;
    case 4:
    case 5:
      ScreenPanel.setDirtyFlag(paramClientContext, false);
      break;
    }
  }

  private static void dispatchPendingMove(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    // Only slot 201 is handled; on any other slot every action id is ignored.
    if (paramClientContext.getSlot() != 201)
      return;
    switch (paramInt)
    {
    case 902:
    case 903:
      handleAction(paramClientContext, paramInt, null);
      break;
    default:
      break;
    case 11183:
      GameState.showEquipItem(paramClientContext, findSelectedEquipItem(paramClientContext));
      break;
    case 11184:
      GameState.useEquipItem(paramClientContext, findSelectedEquipItem(paramClientContext));
      break;
    case 11187:
      GameState.inspectEquipItem(paramClientContext, findSelectedEquipItem(paramClientContext));
      break;
    case 20108:
      ScreenPanel.setDirtyFlag(paramClientContext, false);
      break;
    case 11195:
      ListView localArgument;
      Object localObject;
      // A null or non-Recipe selection passes null to showRecipe.
      Recipe.showRecipe(paramClientContext, ((localArgument = paramClientContext.getListView(20102)) != null) && (localArgument.selectedItem != null) && ((localObject = localArgument.selectedItem.getData()) instanceof Recipe) ? (Recipe)localObject : null);
    }
  }

  private static EquipItemData findSelectedEquipItem(ScreenPanel paramClientContext)
  {
    ListView localArgument;
    Object localObject;
    // The instanceof test returns null for a selection of another type, so a wrong type never
    // reaches a cast.
    if (((localArgument = paramClientContext.getListView(20102)) != null) && (localArgument.selectedItem != null) && ((localObject = localArgument.selectedItem.getData()) instanceof EquipItemData))
      return (EquipItemData)localObject;
    return null;
  }

  private static void handleWarEndAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramInt == 1)
    {
      // The war session is reset before the context closes.
      Summary.leave(false);
      paramClientContext.markDirty();
    }
    else if (paramInt == 0)
    {
      Tile localControl;
      if ((localControl = paramClientContext.getContent()) == null)
        return;
      // The parameter is reused to hold the content control's id. Id 11308 is deliberately
      // ignored.
      paramInt = localControl.getId();
      if (paramClientContext != null)
        switch (paramInt)
        {
        case 11308:
          break;
        default:
          handleAction(paramClientContext, paramInt, null);
        }
    }
  }

    /**
     * Routes a UI action by the slot of the context it came from. The code argument is the input
     * mode: most inline handlers act only on mode 0, and some also use mode 1 or 2. Slots not
     * listed here are ignored.
     */
    public final void dispatch(ScreenPanel context, int code) {
        switch (context.getSlot()) {
            case 2:
                handleActionCode(context, code);
                return;
            case 4: {
                int mode = code;
                ScreenPanel ctx = context;
                ActionHandler handler = this;
                ScreenPanel target;
                // Without a parent context, the item action does nothing.
                if ((target = ctx.getParent()) != null) {
                    PageNavigator screen = target.getNavigator();
                    Player player;
                    ListView arg;
                    Item2 item;
                    // The item path needs a parent whose layout holds a Player, an Argument child
                    // with id 4 holding an Item2, and mode 0. Otherwise nothing happens at all.
                    if ((player = (Player) (Player) target.getLayout().getData()) != null
                            && (arg = (ListView) ctx.getChildById(4)) != null
                            && (item = (Item2) arg.getData()) != null
                            && mode == 0) {
                        // Validation and clearing of the pending action happen before any actionId
                        // is examined, so they run even for ids that end up doing nothing.
                        Festival.validate(ctx);
                        PendingAction.clear(ctx);
                        TextView widget;
                        if ((widget = (TextView) arg.selectedItem) != null) {
                            int actionId;
                            switch (actionId = widget.getId()) {
                                case 11096:
                                    // A use that passes refreshes the panel and then reaches the
                                    // markDirty after the switch. A refused use returns with no
                                    // repaint.
                                    if (GameState.canUse(player, item)) {
                                        ScreenPanel.updatePanel(target, (Object) player, false);
                                        break;
                                    }
                                    return;
                                case 11097:
                                    if (GameState.canDrop(player, item)) {
                                        ctx.markDirty();
                                    }
                                    return;
                                case 11098:
                                    ScreenPanel.applyItemChoice(ctx, player, item, true);
                                    // Actions 11098 and 11110 toggle each other. Each applies the
                                    // choice with the opposite flag, relabels the widget and sets
                                    // the other id as its next action, so one button alternates
                                    // between the two states.
                                    widget.setText(StringTable.getString(9));
                                    widget.setId(11110);
                                    return;
                                case 11099:
                                    if (GameState.tryUse(target, player, item, null, false)) {
                                        break;
                                    }
                                    return;
                                case 11100:
                                    GameState.useItemOn(player, item, ctx);
                                    return;
                                case 11102:
                                    if (GameState.canStack(player, item)) {
                                        // Event 50 tells the parent to refresh after a successful
                                        // check. The same code is used by the other item actions
                                        // below.
                                        target.notifyHandler(50);
                                        break;
                                    }
                                    return;
                                case 11103:
                                    if (GameState.canRepair(player, item)) {
                                        ctx.markDirty();
                                        ScreenPanel.updatePanel(target, (Object) player, false);
                                    }
                                    return;
                                case 11104:
                                    // The whole 11104 branch needs verification. Without it the
                                    // action returns silently, with no markDirty.
                                    if (Platform.isReady()) {
                                        // Items with codes 40000 and 40022 skip effect handling
                                        // and open the identify picker instead.
                                        if (!item.isItem40000Or40001() && !item.isItem40022Or40023()) {
                                            // Type 31 is checked before effect1Id, so a type-31
                                            // item is always learned as a skill, whatever its
                                            // effect.
                                            if (item.type == 31) {
                                                Skill.tryLearnSkill(ctx, item, false, null, null);
                                            } else if (179 == item.effect1Id) {
                                                Item2 item2 = item;
                                                // All open windows are closed before the request, so
                                                // the summary or warning opens on a clean stack.
                                                ScreenPanel.closeAll();
                                                if (null != item2) {
                                                    Packet request = new Packet(12034);
                                                    request.write((int) item2.useType);
                                                    request.write(item2.itemId);
                                                    if (false != NetClient.send(request)) {
                                                        Packet response = NetClient.receive();
                                                        if (null != response) {
                                                            byte status;
                                                            // A non-negative status is followed by an entry
                                                            // count and that many entries. A negative status is
                                                            // followed only by a message string, which is read
                                                            // at the warning below. The reads must stay in this
                                                            // order to match the response layout.
                                                            if ((status = response.readByte()) >= 0) {
                                                                byte count = response.readByte();
                                                                RaidAction raid = new RaidAction();
                                                                raid.code = item2.useType;
                                                                raid.amount = item2.itemId;
                                                                raid.options = new Vector();
                                                                // The count is a signed byte, so at most 127 entries
                                                                // are read. A value at or above 128 arrives as
                                                                // negative, and the loop then runs zero times.
                                                                for (int n = 0; n < count; n++) {
                                                                    ComposeRequest entry = new ComposeRequest(null);
                                                                    entry.setId(response.readShort());
                                                                    entry.setName(response.readString());
                                                                    // Each of these fields is sent as a short and only
                                                                    // the low byte is kept. For example, a short of 300
                                                                    // is stored as 44. The reads must follow the
                                                                    // server's field order exactly.
                                                                    entry.setSlot((byte) response.readShort());
                                                                    entry.setStar((byte) response.readShort());
                                                                    entry.star = (byte) response.readShort();
                                                                    entry.quality = (byte) response.readShort();
                                                                    entry.setValue(response.readShort());
                                                                    entry.count = response.readByte();
                                                                    raid.options.addElement(entry);
                                                                }
                                                                ScreenPanel.showSummary(raid);
                                                                return;
                                                            }
                                                            ScreenPanel.openWarnDialog(response.readString());
                                                        }
                                                    }

                                                }

                                            } else if (180 == item.effect1Id) {
                                                Gallery.showDetails(item);
                                            } else if (181 == item.effect1Id) {
                                                SharpeningService.showItemOffer(item, false, null);
                                                break;
                                            } else if (182 == item.effect1Id) {
                                                Skill.learnSkill(item, target);
                                                break;
                                            } else if (185 == item.effect1Id) {
                                                Item2 item2 = item;
                                                if (null != item2) {
                                                    Player current = GameState.player;
                                                    if (null != current) {
                                                        Inventory inventory = current.inventory;
                                                        if (null != inventory) {
                                                            String text = "是否确认使用  %U？";
                                                            // The prompt depends on the active effect. With no
                                                            // effectState, the plain confirmation is used. If
                                                            // the active effect id equals the item's
                                                            // effect1Value, one variant is used, and a different
                                                            // active effect picks the other.
                                                            if (null != current.transform) {
                                                                if (current.transform.effectId == item2.effect1Value) {
                                                                    text = "是否确认使用  %U,增加变身效果时间？";
                                                                } else {
                                                                    text = "是否确认使用  %U,改变变身效果？";
                                                                }
                                                            }
                                                            // The item name is colored by rarity before it is
                                                            // inserted at the %U placeholder of the chosen text.
                                                            String prompt = Localizer.format(text, ColorText.colorize(item2.name, ConstantTables.levelColor((int) item2.rarity)));
                                                            short choice;
                                                            // Only a result of 10 from the typed dialog proceeds
                                                            // with the request. Any other choice cancels without
                                                            // contacting the server.
                                                            if ((choice = ScreenPanel.showDialogTyped(StringTable.getString(15), prompt, 3)) == 10) {
                                                                Packet request = new Packet(12042);
                                                                request.write(item2.itemId);
                                                                request.write((int) item2.useType);
                                                                Packet response;
                                                                if (NetClient.send(request) && (response = NetClient.receive()) != null) {
                                                                    byte status;
                                                                    // Any non-negative status marks the use type on the
                                                                    // inventory. After that, a status of 1 or any
                                                                    // negative status carries a message. Any other
                                                                    // non-negative status carries updated stats instead.
                                                                    if ((status = response.readByte()) >= 0) {
                                                                        inventory.consume(item2.useType, 1);
                                                                    }
                                                                    if (status < 0 || status == 1) {
                                                                        ScreenPanel.openWarnDialog(response.readString());
                                                                        if (1 == status) {
                                                                            // The long is added to the current millisecond
                                                                            // clock, so it is taken as a remaining duration in
                                                                            // milliseconds. For example, 60000 gives an expiry
                                                                            // one minute from now.
                                                                            long time = response.readLong();
                                                                            if (null != current.transform) {
                                                                                current.transform.expireTime = time + System.currentTimeMillis();
                                                                            }
                                                                            ScreenPanel target2;
                                                                            if ((target2 = ScreenPanel.findById(2)) != null) {
                                                                                ScreenPanel.updatePanel(target2, (Object) current, false);
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // These three calls consume the rest of the response
                                                                        // in sequence: stats first, then player data.
                                                                        // Swapping them would misread the stream.
                                                                        StatsInfo.readFrom(response);
                                                                        current.applyResponse(response);
                                                                        current.refreshStatus();
                                                                        ScreenPanel target2;
                                                                        if ((target2 = ScreenPanel.findById(2)) != null) {
                                                                            ScreenPanel.updatePanel(target2, (Object) current, false);
                                                                        }
                                                                        ScreenPanel.updateOptionFlags(MainScreen.panel);
                                                                        ScreenPanel.updateStatsPanel(MainScreen.panel, (byte) 0, true);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Runs after the whole item-185 flow, whether or not
                                                // the dialog was confirmed or the request succeeded.
                                                ctx.markDirty();
                                            } else if (GameState.canUseOnce(player, item, true)) {
                                                ScreenPanel.updatePanel(target, (Object) player, false);
                                                break;
                                            }
                                        } else {
                                            ctx.markDirty();
                                            handler.showIdentifyPicker(player, target, item);
                                        }
                                    }
                                    return;
                                case 11105:
                                    // Shows a fixed warning and returns without any other effect.
                                    ScreenPanel.openWarnDialog("Особенности стадии разработки!");
                                    return;
                                case 11106:
                                    ScreenPanel.openInventory(GameState.player, (byte) 1, item, null, target);
                                    break;
                                case 11107:
                                    if (GameState.canSplit(item, target)) {
                                        target.notifyHandler(50);
                                        break;
                                    }
                                    return;
                                case 11108:
                                    if (GameState.canMark(item)) {
                                        target.notifyHandler(50);
                                        break;
                                    }
                                    return;
                                case 11109:
                                    if (GameState.isUsable(item)) {
                                        break;
                                    }
                                    return;
                                case 11110:
                                    ScreenPanel.applyItemChoice(ctx, player, item, false);
                                    // Counterpart of 11098: applies with false and points the
                                    // button back at 11098.
                                    widget.setText(StringTable.getString(3));
                                    widget.setId(11098);
                                    return;
                                case 11111:
                                    if (GameState.applyMark(player, item, 1)) {
                                        target.notifyHandler(50);
                                    }
                                    ctx.markDirty();
                                    return;
                                case 11112:
                                    if (GameState.applyMark(player, item, 0)) {
                                        target.notifyHandler(50);
                                    }
                                    ctx.markDirty();
                                    return;
                                case 11113:
                                    // With no ScreenState on the parent, these filter actions do
                                    // nothing, not even markDirty.
                                    if (screen != null) {
                                        if (ActionUtil.matchFilter(screen.getFilter(), player, item)) {
                                            target.notifyHandler(50);
                                        }
                                        ctx.markDirty();
                                    }
                                    return;
                                case 11114:
                                    if (screen != null) {
                                        if (ActionUtil.matchItem(screen.getFilter(), item)) {
                                            target.notifyHandler(50);
                                        }
                                        ctx.markDirty();
                                    }
                                    return;
                                case 11115:
                                    if (screen != null) {
                                        if (ActionUtil.rejectItem(screen.getFilter(), item)) {
                                            target.notifyHandler(50);
                                        }
                                        ctx.markDirty();
                                    }
                                    return;
                                case 11116:
                                    if (GameState.canOpen(target)) {
                                        break;
                                    }
                                    return;
                                case 11180:
                                case 11181:
                                    // Both ids share one call. The flag is true only for 11181.
                                    GameState.setItemFlag(target, item, (actionId == 11181));
                                    break;
                                case 11190:
                                    GameState.setItemState(target, item, (byte) 1, false);
                                    break;
                                case 11191:
                                    if (GameState.canSocket(player, item)) {
                                        target.notifyHandler(50);
                                        break;
                                    }
                                    return;
                                case 11192:
                                    if (GameState.socketItem(player, item, 1)) {
                                        target.notifyHandler(50);
                                    }
                                    ctx.markDirty();
                                    return;
                                case 11193:
                                    if (GameState.socketItem(player, item, 0)) {
                                        target.notifyHandler(50);
                                    }
                                    ctx.markDirty();
                                    return;
                                case 11194:
                                    handleMarketAction(target, 11194);
                                    break;
                                case 11196:
                                case 11197:
                                    // Both ids share one call. The flag is true only for 11196.
                                    SharpeningService.toggleSharpenItem(target, item, (actionId == 11196));
                                    break;
                                case 11302:
                                    GameObject.openRecharge(item, ctx);
                                    return;
                                case 11303:
                                    ctx.markDirty();
                                    GameObject.openVipPanel();
                                    return;
                                case 11338:
                                    item.showDetails();
                                    return;
                                default:
                                    break;
                            }
                            // Reached only when the inner switch ends with break, so every action
                            // that breaks gets a markDirty here. An action that returns skips it,
                            // and must call markDirty itself if it needs one.
                            ctx.markDirty();
                        }
                    }
                }
                return;
            }
            case 7: {
                int mode = code;
                ScreenPanel ctx = context;
                // Only mode 1 is handled. Any other mode returns without marking the context.
                if (mode == 1) {
                    ctx.markDirty();
                    ScreenPanel target;
                    // When there is a parent, the parent is notified with 51 and the context's
                    // type key is not used.
                    if ((target = ctx.getParent()) != null) {
                        target.notifyHandler(51);
                    } else {
                        short key;
                        // Negative keys are ignored. Keys 0 and 105 are accepted but do nothing.
                        // Unlisted keys go to the generic key dispatch.
                        if ((key = ctx.getType()) >= 0) {
                            switch (key) {
                                case 0:
                                case 105:
                                    break;
                                case 101:
                                    ScreenPanel.openMainMenu();
                                    break;
                                case 102:
                                    GameState.openOptionsMenu();
                                    break;
                                case 103:
                                    MainCanvas.openKey(GameState.pendingScreen);
                                    break;
                                case 104:
                                    if (Guild.isInGuild()) {
                                        // The rejoin flag is set before reload, so the reload can
                                        // see it. Outside a guild, nothing happens.
                                        Guild.rejoin = true;
                                        Guild.reload();
                                    }
                                    break;
                                default:
                                    dispatchNoContext(key);
                                    break;
                            }
                        }
                    }
                    return;
                }
                return;
            }
            case 13: {
                int mode = code;
                ScreenPanel ctx = context;
                ListView arg;
                if ((arg = context.getListView(2)) != null) {
                    Vector list;
                    // A missing or empty list exits the whole dispatch without markDirty.
                    if ((list = (Vector) arg.getData()) == null || list.size() == 0) {
                        break;
                    }
                    int index;
                    // The range check runs before elementAt so an invalid index never reaches the
                    // Vector.
                    if (!ListUtil.isOutOfRange(index = arg.selectedIndex, list)) {
                        PageNavigator screen = ctx.getNavigator();
                        GameObject focus = null;
                        if (screen != null) {
                            focus = screen.getSource();
                        }
                        Object value;
                        // A null entry still marks the context, but it never triggers an action,
                        // whatever the mode.
                        if ((value = list.elementAt(arg.selectedIndex)) == null) {
                            ctx.markDirty();
                            break;
                        }
                        // Only mode 0 acts. The Integer entry is passed on as an object id, and
                        // any other entry type is ignored.
                        if (mode == 0) {
                            ctx.markDirty();
                            if (value instanceof Integer) {
                                int intValue = ((Integer) value).intValue();
                                handleAction(ctx.getParent(), intValue, focus);
                            }
                        }
                    }
                }
                return;
            }
            case 14: {
                int mode = code;
                ScreenPanel ctx = context;
                ActionHandler handler = this;
                // When kind is 1, mode 0 sets the type to 10 and mode 1 sets it to 20. Both then
                // leave the dispatch without sending anything. Other modes fall through to the
                // type-7 and request checks below.
                if (ctx.kind == 1) {
                    if (mode == 0) {
                        ctx.markDirty();
                        ctx.setType((short) 10);
                        break;
                    }
                    if (mode == 1) {
                        ctx.markDirty();
                        ctx.setType((short) 20);
                        break;
                    }
                }
                // Type 7 follows the same 0 to 10 and 1 to 20 mapping. Mode 0 also shows mode 16
                // first.
                if (ctx.getType() == 7) {
                    if (mode == 0) {
                        if (mode == 0) {
                            ScreenPanel.createSkillWindow((byte) 0, 16);
                        }
                        ctx.markDirty();
                        ctx.setType((short) 10);
                        break;
                    } else if (mode == 1) {
                        ctx.markDirty();
                        ctx.setType((short) 20);
                        break;
                    }
                }
                Tile control;
                if ((control = ctx.getContent()) != null && control.getData() != null) {
                    // The content value must be an Integer; any other type throws
                    // ClassCastException on this cast.
                    int intValue = ((Integer) control.getData()).intValue();
                    Packet request = null;
                    // Mode 0 sends operation 1. Mode 1 sends operation 2 and clears flag 512.
                    // Other modes send nothing.
                    if (mode == 0) {
                        ctx.markDirty();
                        request = NetClient.buildRequest(intValue, (byte) 1);
                    }
                    if (mode == 1) {
                        ctx.markDirty();
                        request = NetClient.buildRequest(intValue, (byte) 2);
                        ctx.setFlag(false, 512);
                    }
                    if (request != null) {
                        sendRequest(request, ctx, intValue);
                    }
                }
                return;
            }
            case 15:
                dispatchAction(context, code);
                return;
            case 16: {
                int mode = code;
                ScreenPanel ctx = context;
                ListView arg;
                if ((arg = context.getListView(2)) != null) {
                    Vector list;
                    // A missing or empty list exits the dispatch without markDirty.
                    if ((list = (Vector) arg.getData()) == null || list.size() == 0) {
                        break;
                    }
                    int index;
                    if (!ListUtil.isOutOfRange(index = arg.selectedIndex, list)) {
                        Object value;
                        if ((value = list.elementAt(arg.selectedIndex)) != null) {
                            PageNavigator screen = (PageNavigator) ctx.getData();
                            ScreenPanel target = ctx.getParent();
                            PageNavigator screen2 = null;
                            int id = -1;
                            if (target != null) {
                                id = target.getSlot();
                                // screen2 is set only when the parent's data is a ScreenState.
                                // Branches that need it check it for null first.
                                if (target.getData() != null && target.getData() instanceof PageNavigator) {
                                    screen2 = target.getNavigator();
                                }
                            }
                            short kind = ctx.getType();
                            // Mode 2 on these picker kinds only marks the context and closes.
                            // Every other kind needs mode 0 to act.
                            if (mode == 2
                                    && (kind == 35 || kind == 36 || kind == 44
                                    || kind == 45 || kind == 38 || kind == 39
                                    || kind == 40 || kind == 56 || kind == 13
                                    || kind == 14 || kind == 54 || kind == 52
                                    || kind == 41)) {
                                ctx.markDirty();
                                break;
                            }
                            if (mode != 0) {
                                return;
                            }
                            if (kind == 33) {
                                ctx.markDirty();
                                // Kind 33 marks the context before checking its inputs, so a
                                // rejected value still repaints.
                                if (!(value instanceof Integer) || screen == null
                                        || screen.getFilter() == null) {
                                    break;
                                }
                                applyCityAction(((Integer) value).intValue(),
                                        target, screen.getFilter());
                            } else if (kind == 31) {
                                ctx.markDirty();
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                ActionUtil.applyEffect(((Integer) value).intValue());
                            } else if (kind == 29) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                if (target != null) {
                                    if (screen2 != null && screen2.getFilter() != null) {
                                        // The value is narrowed to a byte. For example, an Integer
                                        // of 260 becomes 4.
                                        screen2.getFilter().viewMode = ((Integer) value).byteValue();
                                    }
                                    target.notifyHandler(133);
                                }
                            } else if (kind == 28) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                if (target != null) {
                                    if (screen2 != null) {
                                        screen2.filterMode = ((Integer) value).intValue();
                                    }
                                    target.notifyHandler(121);
                                }
                            } else if (kind == 27) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                handleArmyCommand(target, ((Integer) value).intValue());
                            } else if (kind == 26) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                switch (((Integer) value).intValue()) {
                                    case 30052:
                                        ScreenPanel.openWarDialog(MainCanvas.war);
                                        break;
                                    case 30053:
                                        ScreenPanel.createArmyEntry(MainCanvas.war, (byte) 1, -1, -1);
                                        break;
                                    case 30054:
                                        ScreenPanel.openPage((byte) 1);
                                        break;
                                    case 30059:
                                        ScreenPanel.openRegion(MainCanvas.war);
                                        break;
                                    case 30060:
                                        ScreenPanel.createArmyEntry(MainCanvas.war, (byte) 1, -1, 13112);
                                        break;
                                    case 30061:
                                        ScreenPanel.loadBattlePlans(MainCanvas.war);
                                        break;
                                    case 30070:
                                        if (GameState.player != null) {
                                            ActionUtil.useCode(GameState.player.getUid());
                                            break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else if (kind == 25) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                dispatchNoContext(((Integer) value).intValue());
                            } else if (kind == 21) {
                                if (!(value instanceof Object[]) || target == null) {
                                    break;
                                }
                                Object[] options = (Object[]) (Object[]) value;
                                int intValue = ((Integer) options[0]).intValue();
                                Bindings binding = null;
                                if (screen2 != null) {
                                    binding = screen2.getBindings();
                                }
                                if (binding != null) {
                                    binding.index = (short) intValue;
                                    // An index of -1 clears the binding text. Otherwise the text
                                    // is copied from the picked widget, and only when that widget
                                    // is a Widget.
                                    if (binding.index == -1) {
                                        binding.text = "";
                                    } else if (arg.selectedItem != null && arg.selectedItem instanceof TextView) {
                                        binding.text = ((TextView) arg.selectedItem).getText();
                                    }
                                    target.notifyHandler(50);
                                } else if (Achievement.confirmChoice(options)) {
                                    target.notifyHandler(114);
                                }
                            } else if (kind == 22) {
                                screen2.getBindings().mode = ((Integer) value).byteValue();
                                target.notifyHandler(50);
                            } else if (kind == 24) {
                                // The stored level is one more than the picked value, so a value
                                // of 0 becomes level 1.
                                screen2.getBindings().level = (byte) (((Integer) value).byteValue() + 1);
                                target.notifyHandler(50);
                            } else if (kind == 23) {
                                if (!(value instanceof Integer) || screen == null) {
                                    break;
                                }
                                int intValue = ((Integer) value).intValue();
                                ActionUtil.applyActionOption(target, screen.getSource(), intValue);
                            } else if (kind == 18 || kind == 19 || kind == 20) {
                                if (!(value instanceof Integer) || screen2 == null
                                        || screen2.getFilter() == null) {
                                    break;
                                }
                                int intValue = ((Integer) value).intValue();
                                switch (kind) {
                                    case 18:
                                        screen2.getFilter().category = (byte) intValue;
                                        break;
                                    case 19:
                                        screen2.getFilter().subCategory = (byte) intValue;
                                        break;
                                    case 20:
                                        screen2.getFilter().grade = (byte) intValue;
                                        break;
                                }
                                // Changing category, subcategory or grade always restarts paging
                                // at the first page.
                                screen2.goToFirstPage();
                            } else if (kind == 3) {
                                if (!(value instanceof Item2) || screen == null) {
                                    break;
                                }
                                Item2 item = (Item2) value;
                                // recordCount is narrowed to a byte. For example, 130 becomes
                                // -126.
                                byte level = (byte) screen.recordCount;
                                GameState.applyLevel(GameState.player, item, level);
                                ScreenPanel.updatePanel(ctx.getParent(), (Object) GameState.player, false);
                            } else if (kind == 4) {
                                if (!(value instanceof Item2) || screen == null) {
                                    break;
                                }
                                Item2 item = (Item2) value;
                                if (GameState.tryUse(target, screen.getListener(), item, null, false)
                                        && target != null) {
                                    target.notifyHandler(50);
                                }
                            } else if (kind == 13) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                // Kinds 13, 14 and 41 differ in which child control receives the
                                // value: 15003, 15004 or 15005. The parent's slot decides the
                                // refresh: 150 refills the table, 68 and 207 refresh the bag, and
                                // 151 refreshes slot info and closes context 16.
                                if ((control = target.getChildById(15003)) != null) {
                                    control.setData(value);
                                }
                                if (id == 150) {
                                    ScreenPanel.fillItemTable(target);
                                } else if (id == 68 || id == 207) {
                                    // The second argument is true only for kind 13. Kinds 14 and
                                    // 41 pass false.
                                    ScreenPanel.refreshBag(target, true,
                                            target.hasFlag(1024));
                                } else if (id == 151) {
                                    ScreenPanel.refreshSlotInfo(target);
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 14) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                if ((control = target.getChildById(15004)) != null) {
                                    control.setData(value);
                                }
                                if (id == 150) {
                                    ScreenPanel.fillItemTable(target);
                                } else if (id == 68 || id == 207) {
                                    ScreenPanel.refreshBag(target, false,
                                            target.hasFlag(1024));
                                } else if (id == 151) {
                                    ScreenPanel.refreshSlotInfo(target);
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 41) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                if ((control = target.getChildById(15005)) != null) {
                                    control.setData(value);
                                }
                                if (id == 207) {
                                    ScreenPanel.refreshBag(target, false,
                                            target.hasFlag(1024));
                                } else if (id == 151) {
                                    ScreenPanel.refreshSlotInfo(target);
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 42) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                if ((control = target.getChildById(20702)) != null) {
                                    control.setData(value);
                                }
                                ScreenPanel.refreshExchangeInfo(target);
                            } else if (kind == 43) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                if ((control = target.getChildById(20703)) != null) {
                                    control.setData(value);
                                }
                                // Sell info is refreshed only when the parent has callback data.
                                // The control value is set either way.
                                if (target.getNavigator() != null) {
                                    ScreenPanel.refreshSellInfo(target);
                                }
                            } else if (kind == 15) {
                                if (!(value instanceof Integer) || target == null) {
                                    break;
                                }
                                if (target.getNavigator() != null) {
                                    target.getNavigator().recordCount = ((Integer) value).intValue();
                                }
                                ScreenPanel.refreshNearby(target);
                            } else if (kind == 34) {
                                if (!(value instanceof Integer) || target == null) {
                                    break;
                                }
                                runBuildQueueAction(target, ((Integer) value).intValue());
                            } else if (kind == 35) {
                                if (!(value instanceof Integer) || target == null || screen2 == null) {
                                    break;
                                }
                                byte selected;
                                // A selection equal to the current primary index, or -1, is
                                // ignored. Only a real change resets paging and closes the picker.
                                if ((selected = (byte) arg.selectedIndex) != screen2.getAdapter().selectedIndex && selected != -1) {
                                    screen2.getAdapter().select(selected);
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 36) {
                                if (!(value instanceof Integer) || target == null || screen2 == null) {
                                    break;
                                }
                                byte selected;
                                if ((selected = (byte) arg.selectedIndex) != screen2.getAdapter().selectedSub && selected != -1) {
                                    screen2.getAdapter().selectedSub = selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 37) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                switch (((Integer) value).intValue()) {
                                    case 1: {
                                        Calculator dialog1 = Calculator.newPassword();
                                        Packet request;
                                        if ((request = Calculator.submit(dialog1)) != null) {
                                            // The dialog result is read back as a Packet. Strings
                                            // come out in the order the dialog wrote them.
                                            String pass = request.readString();
                                            Packet request2 = new Packet(11043);
                                            request2.write(pass);
                                            if (NetClient.send(request2)) {
                                                // Setting the lock sets flags 2 and 4. The
                                                // confirmation path below sets only 4, and unlocking
                                                // clears 4 and then 2. Flags change only after the
                                                // request was sent successfully.
                                                GameState.setFlag(true, 2);
                                                GameState.setFlag(true, 4);
                                                ScreenPanel.openWarnDialog(Localizer.format("请谨记安全锁密码：%U", pass));
                                            }
                                        }
                                        break;
                                    }
                                    case 2: {
                                        Calculator dialog1 = Calculator.newPasswordConfirm();
                                        Packet request;
                                        if ((request = Calculator.submit(dialog1)) != null) {
                                            String pass = request.readString();
                                            String pass2 = request.readString();
                                            Packet request2 = new Packet(11044);
                                            request2.write(pass);
                                            request2.write(pass2);
                                            if (NetClient.send(request2)) {
                                                GameState.setFlag(true, 4);
                                                // The confirmation shows the second entry, pass2,
                                                // not the first.
                                                ScreenPanel.openWarnDialog(Localizer.format("请谨记安全锁密码：%U",
                                                        pass2));
                                            }
                                        }
                                        break;
                                    }
                                    case 3: {
                                        Calculator dialog1 = Calculator.unlockPassword();
                                        Packet request;
                                        if ((request = Calculator.submit(dialog1)) != null) {
                                            String pass = request.readString();
                                            Packet request2 = new Packet(11045);
                                            request2.write(pass);
                                            if (NetClient.send(request2)) {
                                                GameState.setFlag(false, 4);
                                                GameState.setFlag(false, 2);
                                                ScreenPanel.openWarnDialog("解除安全锁成功！");
                                            }
                                        }
                                        break;
                                    }
                                    case 4: {
                                        Packet request = new Packet(11047);
                                        Packet response;
                                        if (NetClient.send(request) && (response = NetClient.receive()) != null) {
                                            String text;
                                            ScreenPanel.openWarnDialog(text = response.readString());
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else if (kind == 58) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                IdentityVerification.openVerification(((Integer) value).intValue());
                            } else if (kind == 59) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                IdentityVerification verification = (IdentityVerification) screen2.data;
                                int selected;
                                if (null != verification && (selected = arg.selectedIndex) != verification.docType) {
                                    verification.docType = (byte) selected;
                                    ScreenPanel.refreshIdentityPanel(target);
                                }
                                ScreenPanel.closeById(16);
                            } else if (kind == 38) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                // The slot is reapplied even when the same index is picked, as
                                // long as mode is not already 1. Selecting any slot forces mode to
                                // 1.
                                if ((selected = arg.selectedIndex) != role.slotA
                                        || role.mode != 1) {
                                    role.mode = 1;
                                    role.slotA = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 39) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                if ((selected = arg.selectedIndex) != role.slotB
                                        || role.mode != 1) {
                                    role.mode = 1;
                                    role.slotB = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 40) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                if ((selected = arg.selectedIndex) != role.slotC
                                        || role.mode != 1) {
                                    role.mode = 1;
                                    role.slotC = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 44) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                // Unlike slots A to C, slots D and E do not touch mode. They only
                                // react to an actual index change.
                                if ((selected = arg.selectedIndex) != role.slotD) {
                                    role.slotD = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 45) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                if ((selected = arg.selectedIndex) != role.slotE) {
                                    role.slotE = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 46) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                Photo.handleMenuAction(screen2, target, arg.selectedIndex);
                            } else if (kind == 48) {
                                if (!(value instanceof Integer) || target == null) {
                                    break;
                                }
                                handleMarketAction(target, ((Integer) value).intValue());
                            } else if (kind == 49) {
                                if (value instanceof MenuEntry && confirmEntry(null, (MenuEntry) value, true)) {
                                    ScreenPanel.closeAll();
                                }
                            } else if (kind == 50) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                BagState bag = screen2.getMenu();
                                int selected;
                                if ((selected = arg.selectedIndex) != bag.state) {
                                    bag.state = (byte) selected;
                                    screen2.goToFirstPage();
                                }
                            } else if (kind == 51) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                JSlot jslot = screen2.getTabs();
                                int selected;
                                if ((selected = arg.selectedIndex) != jslot.selected) {
                                    jslot.selected = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 52) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                BuffHandler buff = screen2.getDialog();
                                int selected;
                                if ((selected = arg.selectedIndex) != buff.buffSlot) {
                                    buff.buffSlot = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 53 || kind == 54) {
                                if (!(value instanceof Integer) || target == null) {
                                    break;
                                }
                                int intValue = ((Integer) value).intValue();
                                ScreenPanel target2 = target;
                                PageNavigator screen3;
                                // Without callback data on the parent, no action runs, but the
                                // picker is still closed below.
                                if (target != null && (screen3 = target2.getNavigator()) != null) {
                                    Object value1 = null;
                                    BuffHandler buff = screen3.getDialog();
                                    switch (intValue) {
                                        case 12402: {
                                            ScreenPanel.openCurrentCity();
                                            JSlot jslot;
                                            if ((jslot = getSkillData(target2)) != null) {
                                                ScreenPanel.openWarnDialog(jslot.message);
                                            }
                                            break;
                                        }
                                        case 12509: {
                                            BuffHandler buff2;
                                            if ((buff2 = getQuestData(target2)) != null) {
                                                ScreenPanel.openEntryScreen(buff2, target2);
                                            }
                                            break;
                                        }
                                        case 12510: {
                                            BuffHandler buff2;
                                            if ((buff2 = getQuestData(target2)) != null) {
                                                BuffHandler.applyBuff(buff2.buffId, buff2.buffLevel);
                                            }
                                            break;
                                        }
                                        case 12523:
                                            if (buff != null && buff.target != null) {
                                                ScreenPanel.openEntryScreen(buff.target, target2);
                                            }
                                            break;
                                        case 12524:
                                            if (buff != null && buff.target != null) {
                                                BuffHandler.applyBuff(buff.target.buffId, buff.target.buffLevel);
                                            }
                                            break;
                                        case 12525:
                                            BuffHandler.applyBuffTo(target2, buff,
                                                    target2.getChildById(12525));
                                            break;
                                        default:
                                            // Any id not handled here is passed on to dispatch2
                                            // with the parent context.
                                            dispatch2(target2, intValue);
                                            break;
                                    }
                                }
                                ScreenPanel.closeById(16);
                            } else {
                                if (kind == 55) {
                                    if (!(value instanceof Integer) || target == null) {
                                        break;
                                    }
                                    handleCommentDialog(target, ((Integer) value).intValue());
                                } else if (kind == 56) {
                                    if (!(value instanceof Integer) || target == null) {
                                        break;
                                    }
                                    SharpeningService.switchStance(target, ((Integer) value).intValue());
                                } else if (kind == 57) {
                                    if (target == null || screen2 == null
                                            || !(value instanceof Integer)) {
                                        break;
                                    }
                                    // recordCount and tier are updated together, and only when the
                                    // picked index differs from the current tier.
                                    Arena arena = screen2.getConverter();
                                    int selected;
                                    if ((selected = arg.selectedIndex) != arena.tier) {
                                        screen2.recordCount = ((Integer) value).intValue();
                                        arena.tier = selected;
                                        screen2.goToFirstPage();
                                        ScreenPanel.closeById(16);
                                    }
                                }
                            }
                        }
                        // Reached only on paths that fall out of the kind chain normally, or out
                        // of a nested switch. A break taken directly inside the if-else chain
                        // leaves the outer slot switch and skips this markDirty. A return skips it
                        // too, so guard failures leave the context untouched unless they marked it
                        // themselves.
                        ctx.markDirty();
                        return;
                    }
                }
                return;
            }
            case 18:
                handleRoleAttribute(context, code);
                return;
            case 21: {
                int mode = code;
                ScreenPanel ctx = context;
                ActionHandler handler = this;
                if (ctx != null) {
                    short kind = ctx.getType();
                    ListView arg;
                    // This handler needs a background view with a widget. The widget's id decides
                    // the action.
                    if ((arg = ctx.getListView(2)) == null || arg.selectedItem == null) {
                        break;
                    }
                    int id = arg.selectedItem.getId();
                    if (kind == 1) {
                        if (mode == 0) {
                            ctx.markDirty();
                            // The widget id is narrowed to a byte before it becomes the type. For
                            // example, an id of 300 becomes 44.
                            ctx.setType((short) (byte) id);
                        }
                        if (mode == 1) {
                            ctx.markDirty();
                            ctx.setType((short) 20);
                            break;
                        }
                    } else {
                        PageNavigator screen;
                        if ((screen = ctx.getNavigator()) != null) {
                            int recordId = screen.recordCount;
                            if (mode == 0) {
                                ctx.markDirty();
                                Packet request = null;
                                // Widget 20 sends operation 2 and clears flag 512. Contexts of
                                // type 5 or 6 must be verified first, or the action returns
                                // silently. Widget 10 sends operation 1.
                                if (id == 20) {
                                    if ((ctx.getType() == 5 || ctx.getType() == 6)
                                            && !Platform.isReady()) {
                                        return;
                                    }
                                    request = NetClient.buildRequest(recordId, (byte) 2);
                                    ctx.setFlag(false, 512);
                                } else if (id == 10) {
                                    request = NetClient.buildRequest(recordId, (byte) 1);
                                }
                                if (request != null) {
                                    sendRequest(request, ctx, recordId);
                                }
                                break;
                            }
                            if (mode == 1) {
                                ctx.markDirty();
                                // In mode 1, only type 3 sends a request, operation 2, and it
                                // leaves flag 512 as it is.
                                if (ctx.getType() == 3) {
                                    Packet request;
                                    sendRequest(request = NetClient.buildRequest(recordId, (byte) 2),
                                            ctx, recordId);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 35:
                handleUseItem(context, code);
                return;
            case 36:
                handleTradeAction(context, code);
                return;
            case 37:
                handleTarget(context, code, null);
                return;
            case 41:
                // The named handlers below receive the same context and code unchanged.
                handleEquipChange(context, code);
                return;
            case 42:
                handleItemUse(context, code);
                return;
            case 43:
                handleMailType(context, code);
                return;
            case 44:
                handleStateChange(context, code);
                return;
            case 46:
                handleInvoke(context, code);
                return;
            case 54:
                handleInventory(context, code);
                return;
            case 55: {
                int mode = code;
                ScreenPanel ctx = context;
                PageNavigator screen;
                MailMessage mail;
                // Acts only in mode 0, on a context whose callback data holds a Mail indexer.
                if (context != null
                        && (screen = ctx.getNavigator()) != null
                        && (mail = screen.getIndexer()) != null
                        && mode == 0) {
                    MenuScreens.showItemMenu(ctx, mail);
                }
                return;
            }
            case 60:
                handleUseOnTarget(context, code);
                return;
            case 61:
                handleFieldValue(context, code);
                return;
            case 63:
                handleCityAction2(context, code);
                return;
            case 64:
                handleSystemMessage(context, code);
                return;
            case 66:
                handleToggle(context, code);
                return;
            case 68:
            // Slots 68 and 207 share one handler.
            case 207:
                handleChatCommand(context, code);
                return;
            case 72:
                handleExamine(context, code);
                return;
            case 73:
                handleFilterOption(context, code);
                return;
            case 74:
                handleCityOrder(context, code);
                return;
            case 76:
                handleUseItem2(context, code);
                return;
            case 79:
                handleMemberAction(context, code);
                return;
            case 81:
                handleSelectionUpdate(context, code);
                return;
            case 82:
                handleToggleOption(context, code);
                return;
            case 83:
                handlePanelAction(context, code);
                return;
            case 84:
                handleMapAction(context, code);
                return;
            case 85:
                handleChatAction(context, code);
                return;
            case 86:
                handleListNavigation(context, code);
                return;
            case 87:
                handleDisplayCommand(context, code);
                return;
            case 88:
                handleSettingsChange(context, code);
                return;
            case 89:
                handleRecordAction(context, code);
                return;
            case 90:
                handleRoomAction(context, code);
                return;
            case 91:
                handleCargoAction(context, code);
                return;
            case 92:
                handleDepotAction(context, code);
                return;
            case 93:
                handleTargetSelect(context, code);
                return;
            case 94:
                handleWarEndAction(context, code);
                return;
            case 95:
                handleStallAction(context, code);
                return;
            case 96:
                handleItemSelection(context, code, (Calculator) null);
                return;
            case 97:
                handleListEntries(context, code);
                return;
            case 98:
                handlePurchase(context, code);
                return;
            case 102:
                closeWindow(context, code);
                return;
            case 103:
                handleTaskCheck(context, code);
                return;
            case 104:
                handleDialogAction(context, code);
                return;
            case 107:
                applyConfig(context, code);
                return;
            case 111:
                handleDropItem(context, code);
                return;
            case 112:
                handleEquipItem(context, code);
                return;
            // Slot 113 is accepted and ignored.
            case 113:
                return;
            case 114: {
                int mode = code;
                ScreenPanel ctx = context;
                PageNavigator screen;
                MailMessage mail;
                if (context != null
                        && (screen = ctx.getNavigator()) != null
                        && (mail = screen.getIndexer()) != null
                        && mode == 0) {
                    MenuScreens.showChoiceMenu(ctx, mail);
                }
                return;
            }
            case 115:
                handleRefreshAction(context, code);
                return;
            case 116:
                handleFlagAction(context, code);
                return;
            case 117:
                handleCampAction(context, code);
                return;
            case 118:
                handleNotifyAction(context, code);
                return;
            case 119:
                applyQuestFinish(context, code);
                return;
            case 120:
                handleCityAction(context, code);
                return;
            case 121:
                handleUseAction(context, code);
                return;
            // Slot 122 is accepted and ignored.
            case 122:
                return;
            case 123:
                handleBagAction(context, code);
                return;
            case 124:
                handleSkillAction(context, code);
                return;
            case 125:
                handleQuestAction(context, code);
                return;
            case 126:
                handleCommentAction(context, code);
                return;
            case 128:
                handleForgeAction(context, code);
                return;
            case 129:
                handleCraftAction(context, code);
                return;
            case 130:
                handleNationAction(context, code);
                return;
            case 131:
                handleArmyListAction(context, code);
                return;
            case 132:
                refreshUnit(context, code);
                return;
            case 133:
                handleUnitEvent(context, code);
                return;
            case 135:
                handleMissionOrder(context, code);
                return;
            case 136:
                handleMilitaryOrder(context, code);
                return;
            case 140:
                dispatchMarketAction(context, code);
                return;
            case 141:
                handleTransferCommand(context, code);
                return;
            case 143:
                handleTechOrder(context, code);
                return;
            case 160:
                handleSellAction(context, code);
                return;
            case 161:
                handleDropAction(context, code);
                return;
            case 162:
                handleTradeAction2(context, code);
                return;
            case 163:
                applyItemUse(context, code);
                return;
            case 164:
                applyItemDrop(context, code);
                return;
            case 165:
                applyItemSplit(context, code);
                return;
            case 166:
                applyItemMerge(context, code);
                return;
            case 167:
                applyItemSwap(context, code);
                return;
            case 168:
                applyQuestStart(context, code);
                return;
            case 171:
                applyQuestCheck(context, code);
                return;
            case 173:
                applyQuestReward(context, code);
                return;
            case 174:
                applyTeamAction(context, code);
                return;
            case 175:
                applyGuildJoin(context, code);
                return;
            case 176:
                applyGuildInfo(context, code);
                return;
            case 200:
                handleMonsterAction(context, code);
                return;
            case 201:
                handleMoveAction(context, code);
                return;
            case 202:
                handleHeroAction(context, code);
                return;
            case 203:
                handleBuildingAction(context, code);
                return;
            case 204:
                handleRoleAction(context, code);
                return;
            case 205:
                handleFieldAction(context, code);
                return;
            case 206:
                handleCommandAction(context, code);
                return;
            case 208:
                handleRoleUpgrade(context, code);
                return;
            case 209:
                handleContestAction(context, code);
                return;
            case 211: {
                int mode = code;
                ScreenPanel ctx = context;
                ActionHandler handler = this;
                Tile control;
                if (ctx != null && mode == 0
                        && (control = ctx.getContent()) != null) {
                    int id;
                    // Ids 8 and 9 combine with the range 3 to 9, and ids 18 and 19 with 10 to 19.
                    // Any other id is handled as an object action without a context.
                    switch (id = control.getId()) {
                        case 8:
                        case 9:
                            combineSlots(ctx, 3, 9, id);
                            return;
                        case 18:
                        case 19:
                            combineSlots(ctx, 10, 19, id);
                            return;
                        default:
                            handleAction((ScreenPanel) null, id,
                                    (GameObject) null);
                            return;
                    }
                }
                return;
            }
            case 212: {
                int mode = code;
                ScreenPanel ctx = context;
                Tile control;
                if (mode == 0 && (control = ctx.getContent()) != null) {
                    // The id is read before closeAll, and ctx is still passed to the object action
                    // afterwards.
                    int id = control.getId();
                    ScreenPanel.closeAll();
                    handleAction(ctx, id, (GameObject) null);
                }
                return;
            }
            case 213: {
                int mode = code;
                ScreenPanel ctx = context;
                if (context != null) {
                    // Modes 31 and 32 only switch the game mode, to 0 and 1. Mode 51 is then
                    // handled exactly like mode 0.
                    if (mode == 31) {
                        GameState.setMode((byte) 0);
                        break;
                    }
                    if (mode == 32) {
                        GameState.setMode((byte) 1);
                        break;
                    }
                    if (mode == 51) {
                        mode = 0;
                    }
                    // The back key comes here as 1 (ScreenPanel.handleKey): it closes the page, as
                    // dismiss closes the others.
                    if (mode == 1) {
                        ctx.markDirty();
                    }
                    if (mode == 0) {
                        Tile control = ctx.getContent();
                        ListView arg;
                        // A widget in background view 21301 takes precedence over the selected
                        // control.
                        if ((arg = ctx.getListView(21301)) != null) {
                            control = arg.selectedItem;
                        }
                        if (control != null) {
                            switch (control.getId()) {
                                case 11238:
                                    Calculator.newRegionDialog(GameState.regionX, GameState.regionY).openFor(ctx);
                                    break;
                                case 11239:
                                    Timer.refresh(ctx);
                                    break;
                                case 11240:
                                    ScreenPanel.openClassSelect();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                return;
            }
            case 214:
                handleQueueAction(context, code);
                return;
            case 215:
            // Slots 215 and 217 share one handler.
            case 217:
                handleSystemAction(context, code);
                return;
            case 216:
                handleRoleSelect(context, code);
                return;
            default:
                break;
        }
    }

    public final void dismiss(ScreenPanel screen) {
        screen.markDirty();
    }

    /**
     * 确认(0)时打开对应界面。
     */
    private static void handleFlagAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        if (action == 0) {
            MenuScreens.showFlagScreen(screen);
        }
    }

    /**
     * 确认(0)时刷新 11501 绑定的 Achievement；2/3 交给内容面板处理。
     */
    private static void handleRefreshAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        if (action == 0) {
            ScreenPanel panel = screen;
            PageNavigator cbPanel;
            if (screen == null || (cbPanel = panel.getNavigator()) == null) return;
            ListView tabPanel = panel.getListView(11501);
            Achievement achievement = null;
            if (tabPanel != null && tabPanel.selectedItem != null) {
                achievement = (Achievement) tabPanel.selectedItem.getData();
            }
            if (achievement != null) {
                // Only runs when argument 11501 is bound to data.
                achievement.showDetails(panel, false);
            }
        } else if (action == 2 || action == 3) {
            // Arrow-style actions 2 and 3 go straight to the content panel without checking it for
            // null.
            screen.getNavigator().handleKey(action);
        }
    }

    /**
     * 确认(0)或 6 时打开通知界面。
     */
    private static void handleNotifyAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        if (action == 0) {
            MenuScreens.showVipMenu(screen);
        } else if (action == 6) {
            // Action 6 behaves exactly like confirm.
            MenuScreens.showVipMenu(screen);
        }
    }

    /**
     * 确认(0)切换选中状态；6 显示当前条目；2/3 交给内容面板处理。
     */
    private static void handleUseAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        if (action == 0) {
            // 等同于菜单项 12103
            dispatchItemMenu(screen, 12103);
        } else if (action == 6) {
            Recipe recipe = getItemData(screen);
            if (recipe != null) {
                MenuScreens.showSynthesisMenu(screen, recipe, true);
            }
        } else if (action == 2 || action == 3) {
            screen.getNavigator().handleKey(action);
        }
    }

    /**
     * Recipe menu dispatch: toggle a material, open its item request, or confirm the compose.
     */
    public static void dispatchItemMenu(ScreenPanel screen, int cmd) {
        if (screen == null) return;
        Player player = GameState.player;
        if (player == null) return;
        Inventory inventory = player.inventory;
        if (inventory == null) return;

        ListView arg = screen.getListView(12101);
        if (arg == null) return;
        PageNavigator cbPanel = screen.getNavigator();
        if (cbPanel == null) return;
        Recipe recipeState = cbPanel.getToolbar();
        if (recipeState == null) return;

        switch (cmd) {
            case 12103: { // 切换选中状态
                Recipe itemData = getItemData(screen);
                if (itemData != null) {
                    // Toggle the selection flag on the entry
                    if (itemData.ready) {
                        itemData.ready = false;
                    } else {
                        itemData.ready = true;
                    }
                    // With no material list the flag still changes, but the recipe and panel are
                    // not refreshed.
                    if (recipeState.items != null) {
                        // Order matters: the recipe is updated first, then its list is pushed to
                        // the panel, then the material display is redrawn from that state.
                        recipeState.replaceItem(itemData);
                        cbPanel.setAllItems(recipeState.items);
                        cbPanel.setToolbar(recipeState);
                        ScreenPanel.refreshSynthesisMaterials(screen);
                    }
                }
                break;
            }
            case 12105: { // 打开条目对应物品的请求
                Recipe itemData = getItemData(screen);
                if (itemData != null) {
                    // The entry id is widened to int for the lookup. If no inventory item matches,
                    // nothing happens.
                    Item2 item = inventory.find((int) itemData.uid);
                    if (item != null) {
                        ComposeRequest composeRequest = new ComposeRequest(player);
                        composeRequest.item = item;
                        // The request screen opens only when validation passes. Otherwise the
                        // command does nothing.
                        if (ComposeRequest.validate(composeRequest)) {
                            ScreenPanel.openMailInsert((byte)4, screen, composeRequest);
                        }
                    }
                }
                break;
            }
            case 12106: { // 确认合成
                // Sprite id and quality are captured from the recipe state before the dialog text
                // is built.
                short spriteIndex = recipeState.spriteId;
                byte spriteQuality = recipeState.quality;
                Recipe levelInfo = recipeState;
                short[] updateIndices = null;

                if (recipeState.items != null && levelInfo.items.size() > 0) {
                    // Holds at most maxMaterials ids, in list order. Slots past the selected count
                    // stay 0; with maxMaterials 4 and two entries selected, the array is {idA,
                    // idB, 0, 0}.
                    short[] selected = new short[levelInfo.needCount];
                    int selectedCount = 0;
                    for (int j = 0; j < levelInfo.items.size(); j++) {
                        Recipe entryData = (Recipe) levelInfo.items.elementAt(j);
                        if (entryData == null || !entryData.ready) continue;
                        // Stops once every slot is filled, so extra selections are dropped. With
                        // maxMaterials 3 and five selected entries, only the first three ids are
                        // sent.
                        if (selectedCount > levelInfo.needCount - 1) break;
                        selected[selectedCount] = entryData.uid;
                        selectedCount++;
                    }
                    // Left null when the recipe has no materials, so confirmCompose gets null
                    // rather than an empty array.
                    updateIndices = selected;
                }

                Recipe itemData = recipeState;
                // Stays empty when there is no player, and that empty text is still passed to
                // confirmCompose.
                String requirementText = "";
                Player player2 = GameState.player;
                if (player2 != null) {
                    String msg = "";
                    // A cost line is added only for a currency whose cost is positive. Each line
                    // pairs the player's current amount with the cost.
                    if (itemData.gold > 0) {
                        msg = msg + "\u0417\u043e\u043b\u043e\u0442\u043e" + Recipe.formatCount(player2.gold, itemData.gold, 11) + "\n";
                    }
                    if (itemData.aurea > 0) {
                        msg = msg + "\u91d1\u53f6" + Recipe.formatCount(player2.aurea, itemData.aurea, 12) + "\n";
                    }
                    if (itemData.copper > 0) {
                        msg = msg + "\u94dc\u5e01" + Recipe.formatCount(player2.copper, itemData.copper, 13) + "\n";
                    }
                    if (itemData.items != null && itemData.items.size() > 0) {
                        Vector lines = new Vector();
                        // One counter per material is enough, because lineCount can never exceed
                        // the number of entries.
                        int[] counts = new int[itemData.items.size()];
                        int lineCount = 0;
                        for (int j = 0; j < itemData.items.size(); j++) {
                            Recipe entryData = (Recipe) itemData.items.elementAt(j);
                            if (entryData == null || !entryData.ready) continue;
                            // Entries with the same name, quality and level build the same string,
                            // so they merge into one line with a count instead of repeating.
                            String line = "/c" + Integer.toHexString(ConstantTables.levelColor((int) entryData.quality)) + entryData.name
                                    + "/p  " + Localizer.format(StringTable.getString(177), entryData.level + "");
                            if (!lines.contains(line)) {
                                lines.addElement(line);
                                counts[lineCount] = 1;
                                lineCount++;
                            } else {
                                // Lines never repeat, so lastIndexOf returns the only slot for
                                // this text. Two identical entries and one other give the counts
                                // {2, 1}.
                                counts[lines.lastIndexOf(line)]++;
                            }
                        }
                        for (int j = 0; j < lines.size(); j++) {
                            String line = (String) lines.elementAt(j);
                            // Each merged line ends with a multiplication sign and its count. In
                            // the example above the texts end in "× 2" and "× 1".
                            msg = msg + line + " \u00d7 " + counts[j] + "\n";
                        }
                    }
                    // The two %U markers are filled in order, first with the cost and material
                    // summary, then with the recipe note.
                    requirementText = Localizer.format("\u786e\u8ba4\u4f7f\u7528\u4ee5\u4e0b\uff1a\n%U\n\n\u5408\u6210\u540e\u4f5c\u4e3a\u6750\u6599\u7684\u5ba0\u7269\u5c06\u4f1a\u6d88\u5931\uff0c\u4e0d\u53ef\u8fd4\u8fd8\u3002\n%U", new String[]{msg, itemData.note});
                }

                // The screen closes only when confirmCompose returns true. Otherwise the recipe
                // screen stays open with its selections intact.
                boolean selected = Recipe.applyCraft(spriteIndex, spriteQuality, updateIndices, requirementText, recipeState.gold, recipeState.aurea, recipeState.copper, recipeState.itemId);
                if (selected) {
                    screen.markDirty();
                }
                break;
            }
            default:
                handleAction(screen, cmd, (GameObject) null);
                break;
        }
    }

    /**
     * Get the Recipe bound to argument 12101 of the screen.
     */
    private static Recipe getItemData(ScreenPanel screen) {
        // Returns null when the argument or its item is missing. Bound data is expected to be a
        // Recipe.
        ListView arg = screen.getListView(12101);
        if (arg == null || arg.selectedItem == null) return null;
        return (Recipe) arg.selectedItem.getData();
    }

    // ========== BagState actions ==========

    private static void handleBagAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        ListView bagArg = screen.getListView(12301);
        if (bagArg == null) return;
        PageNavigator cbPanel = (PageNavigator) screen.getNavigator();
        if (cbPanel == null) return;
        BagState bagState = cbPanel.getMenu();
        // The panel gets the key first. The actions below run only if it did not consume it.
        // bagState is read before that, so action 6 opens the state as it was before the key.
        if (cbPanel.handleKey(action)) return;

        if (action == 4 || action == 5) {
            ScreenPanel.refreshEquipSlots(screen);
            return;
        }
        if (action == 6) {
            BagState.open(screen, bagState);
            return;
        }
        if (action == 0) {
            // Confirm: show the entry's message with an option menu
            BagState bag = getBagData(screen);
            if (bag != null && bag.entry != null) {
                String msg = bag.entry.message;
                ScreenPanel panel = screen;

                Vector choices = new Vector();
                Vector callbacks = new Vector();
                ListUtil.addOption(choices, StringTable.getString(4), callbacks, -1);
                ListUtil.addOption(choices, StringTable.getString(79), callbacks, 12306);
                // This shared instance is the listener, so the chosen value, -1 or 12306, comes
                // back to this class.
                ScreenPanel.createTitledStyled(msg, ListUtil.toStringArray(choices), callbacks, getInstance(), (byte)57, panel);
            }
            // The list is refreshed on confirm even when no entry is bound.
            ScreenPanel.refreshEquipSlots(screen);
        }
    }

    /**
     * Get the BagState bound to argument 12301 of the screen.
     */
    private static BagState getBagData(ScreenPanel screen) {
        if (screen == null) return null;
        ListView bagArg = screen.getListView(12301);
        if (bagArg != null && bagArg.selectedItem != null) {
            return (BagState) bagArg.selectedItem.getData();
        }
        return null;
    }

    // ========== JSlot actions ==========

    private static void handleSkillAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        ListView skillArg = screen.getListView(12401);
        if (skillArg == null) return;
        PageNavigator cbPanel = (PageNavigator) screen.getNavigator();
        if (cbPanel == null) return;
        JSlot skillData = cbPanel.getTabs();
        // Same rule as the bag: the panel consumes keys first, and the slot is read before it
        // does.
        if (cbPanel.handleKey(action)) return;

        if (action == 6) {
            JSlot.open(screen, skillData);
            return;
        }
        if (action == 4 || action == 5) {
            ScreenPanel.refreshJSlots(screen);
            return;
        }
        if (action == 0) {
            // Confirm: open the slot's linked entry
            JSlot skill = getSkillData(screen);
            if (skill != null) {
                JSlot.open(screen, skill.linked);
            }
            // The detail is refreshed on confirm whether or not a slot was bound.
            ScreenPanel.refreshJSlots(screen);
        }
    }

    /**
     * Get the JSlot bound to argument 12401 of the screen.
     */
    private static JSlot getSkillData(ScreenPanel screen) {
        if (screen == null) return null;
        ListView skillArg = screen.getListView(12401);
        if (skillArg != null && skillArg.selectedItem != null) {
            return (JSlot) skillArg.selectedItem.getData();
        }
        return null;
    }

    // ========== BuffHandler actions ==========

    private static void handleQuestAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator cbPanel = (PageNavigator) screen.getNavigator();
        if (cbPanel == null) return;
        // Keys consumed by the panel never reach the actions below.
        if (cbPanel.handleKey(action)) return;

        // Action 6 opens the quest screen even when no entry is bound.
        if (action == 6) {
            MenuScreens.showQuestScreen(screen);
            return;
        }
        if (action == 0) {
            // Confirm: apply the selected entry
            BuffHandler q = getQuestData(screen);
            if (q != null) {
                BuffHandler.apply(screen, q, null);
            }
        }
    }

    /**
     * Get the BuffHandler bound to argument 12501 of the screen.
     */
    private static BuffHandler getQuestData(ScreenPanel screen) {
        if (screen == null) return null;
        ListView questArg = screen.getListView(12501);
        if (questArg != null && questArg.selectedItem != null) {
            return (BuffHandler) questArg.selectedItem.getData();
        }
        return null;
    }

    // ========== Comment actions ==========

    private static void handleCommentAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator cbPanel = screen.getNavigator();
        if (cbPanel == null) return;
        if (cbPanel.handleKey(action)) return;

        if (action == 6) {
            ScreenPanel panel = screen;

            Vector choices = new Vector();
            Vector callbacks = new Vector();
            new Vector();
            ListUtil.addOption(choices, StringTable.getString(4), callbacks, -1);
            ListUtil.addOption(choices, "\u8bc4\u8bba", callbacks, 12605);
            ListUtil.addOption(choices, "GM\u8bc4\u8bba", callbacks, 12604);
            // Selecting an option routes its value back through this listener: -1 for the first
            // option, otherwise 12605 or 12604.
            ScreenPanel.createSimple(ListUtil.toStringArray(choices), callbacks, -1, getInstance(), (short)55, panel);
            return;
        }
        if (action == 0) {
            // Confirm reuses the same path as command 12602.
            handleCommentDialog(screen, 12602);
        }
    }

    /**
     * Comment dialog confirm/display dispatch.
     */
    private static void handleCommentDialog(ScreenPanel screen, int cmd) {
        if (screen == null) return;
        PageNavigator cbPanel = screen.getNavigator();
        if (cbPanel == null) return;
        Topic commentData = cbPanel.getTopic();
        switch (cmd) {
            case 12604: // GM 评论
                if (commentData != null) {
                    // Shows the reply of the panel's comment, not the one bound to argument 12601.
                    ScreenPanel.openWarnDialog(commentData.gmReply);
                }
                break;
            case 12602: { // Confirm - show comment
                Topic comment = null;
                if (screen != null) {
                    ListView arg = screen.getListView(12601);
                    if (arg != null && arg.selectedItem != null) {
                        comment = (Topic) arg.selectedItem.getData();
                    }
                }
                if (comment != null) {
                    ScreenPanel.openWarnDialog(comment.sender + " : " + comment.message);
                }
                break;
            }
            case 12605: { // Add a comment
                if (commentData != null) {
                    ScreenPanel panel = screen;
                    Topic source = commentData;

                    // Returns here when the dialog yields no packet. Empty or missing text is
                    // never sent.
                    Packet packet = Calculator.submit(Calculator.prompt(61, StringTable.getString(15), "<请输入内容>", "", 100, 0));
                    if (packet != null) {
                        String text = packet.readString();
                        if (!ListUtil.isEmpty(text)) {
                            // Field order in the request is the text, then the post's id, then
                            // its description id.
                            Packet commentPacket = new Packet(16013);
                            commentPacket.write(text);
                            commentPacket.write(source.id);
                            commentPacket.write(source.descId);

                            if (NetClient.send(commentPacket)) {
                                Packet resultPacket = NetClient.receive();
                                if (resultPacket != null) {
                                    byte result = resultPacket.readByte();
                                    // The server's message is shown whatever the result. Reloading
                                    // happens only for a result of zero or more.
                                    ScreenPanel.openWarnDialog(resultPacket.readString());
                                    if (result >= 0) {
                                        PageNavigator activePanel;
                                        // Both the current panel and the parent's panel reload, so
                                        // the new comment appears in both.
                                        if ((activePanel = panel.getNavigator()) != null) {
                                            activePanel.reloadPage();
                                        }
                                        ScreenPanel parentPanel;
                                        if ((parentPanel = panel.getParent()) != null) {
                                            activePanel = parentPanel.getNavigator();
                                            activePanel.reloadPage();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            default:
                handleAction(screen, cmd, (GameObject) null);
                break;
        }
    }


    /**
     * 6 打开熔炉界面；确认(0)且 12812 面板选中时进入菜单项 12814。
     */
    private static void handleForgeAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getNavigator();
        if (panelCB == null) return;
        ListView currentPanel;
        // Both actions need argument 12812 to exist. Action 0 also needs it to be selected.
        if ((currentPanel = screen.getListView(12812)) == null) return;
        if (action == 6) {
            MenuScreens.showWorkMenu(screen);
        } else if (action == 0 && currentPanel.isFocused()) {
            dispatchForgeMenu(screen, 12814);
        }
    }

    /**
     * 熔炉菜单 dispatch.
     */
    public static void dispatchForgeMenu(ScreenPanel screen, int cmd) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getNavigator();
        if (panelCB == null) return;
        ForgeItems forgeItems = panelCB.getKeyHandler();
        if (forgeItems == null) return;

        switch (cmd) {
            case 12814: { // 显示说明及熔炉大师选项
                DocumentRecord data = null;
                if (screen != null) {
                    ListView arg = screen.getListView(12812);
                    if (arg != null && arg.selectedItem != null) {
                        data = (DocumentRecord) arg.selectedItem.getData();
                    }
                }
                if (data != null) {
                    DocumentRecord doc = data;
                    ScreenPanel panel = screen;
                    if (screen != null && doc != null) {
                        PageNavigator comp;
                        ForgeItems fi;
                        if ((comp = panel.getNavigator()) != null && (fi = comp.getKeyHandler()) != null) {
                            Vector items = new Vector();
                            Vector params = new Vector();
                            // The first option always carries -1 as its callback value.
                            ListUtil.addOption(items, StringTable.getString(4), params, -1);
                            String content = doc.description;
                            // The extra option appears only when there is no master yet. Its
                            // callback parameter is the document itself, not a command id, and the
                            // text gains the cost taken from doc.cost.
                            if (!fi.hasMaster()) {
                                items.addElement("\u0421\u043b\u0443\u0447\u0430\u0439\u043d\u044b\u0435 \u043e\u0442\u043a\u0440\u044b\u0442\u044b\u0435 \u041c\u0430\u0441\u0442\u0435\u0440\u0430");
                                params.addElement(doc);
                                content = Localizer.format("%U\n\n\u4f60\u53ef\u4ee5\u901a\u8fc7\u652f\u4ed8/cFF0000%U\u9ec4\u91d1/p\uff0c\u968f\u673a\u5f00\u542f\u4e00\u4f4d\u7194\u7089\u5927\u5e08\uff0c\u63d0\u5347\u70bc\u5236\u54c1\u8d28\u3002", new String[]{doc.description, doc.cost + ""});
                            }
                            ScreenPanel.createTitledStyled(content, ListUtil.toStringArray(items), params, getInstance(), (byte)59, panel);
                        }
                    }
                }
                break;
            }
            case 12807: { // 打开 12811 绑定的 ForgeItems
                ListView arg;
                if ((arg = screen.getListView(12811)) != null && arg.selectedItem != null) {
                    ForgeItems.open(screen, (ForgeItems) arg.selectedItem.getData());
                }
                break;
            }
            case 12808: { // 请求并显示列表
                Packet pkt = new Packet(11518);
                pkt.write(GameState.currentId);
                if (NetClient.send(pkt)) {
                    Packet r = NetClient.receive();
                    if (r != null) {
                        Vector allItems = new Vector();
                        // The reply is a group count byte. For each group it holds an icon byte,
                        // an item count byte, and then that many items. Bytes are signed, so a
                        // count above 127 reads as negative and its loop does not run.
                        byte typeCount = r.readByte();
                        for (int i = 0; i < typeCount; i++) {
                            byte iconId = r.readByte();
                            byte itemCount = r.readByte();
                            ForgeItems fi = new ForgeItems();
                            fi.count = iconId;
                            fi.items = new Vector();
                            for (int j = 0; j < itemCount; j++) {
                                Item2 item = new Item2();
                                try {
                                    Item2.readInto(item, r);
                                    // Read items start with durability set to their base value.
                                    item.durability = item.baseValue;
                                    fi.items.addElement(item);
                                } catch (Exception e) {
                                }
                            }
                            // Each group is sorted on its own before being added. Group order
                            // follows the reply.
                            GameState.sortItems(fi.items);
                            allItems.addElement(fi);
                        }
                        // When the reply has no groups, no list is shown.
                        if (allItems.size() > 0) {
                            ScreenPanel.openFileListScreen(allItems);
                        }
                    }
                }
                break;
            }
            case 12809: { // 显示结果物品说明
                if (forgeItems.result != null) {
                    ScreenPanel.openWarnDialog((forgeItems.result.getName()) + "\n" + forgeItems.result.describeFull(null, -1, false));
                }
                break;
            }
            default:
                handleAction(screen, cmd, (GameObject) null);
                break;
        }
    }

    /**
     * 确认(0)时打开对应界面。
     */
    private static void handleCraftAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getNavigator();
        if (panelCB == null) return;
        if (action == 0) {
            MenuScreens.showItemsMenu(screen);
        }
    }

    /**
     * 确认(0)打开界面；1 进入菜单项 998；2-5 返回 16001 参数的目标。
     */
    private static void handleSellAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator cbPanel = screen.getNavigator();
        if (null == cbPanel) {return;}
        ListView arg  = screen.getListView(16001);
        if (null == arg) {return;}
        if (action == 0) {
            MenuScreens.showLotteryMenu(screen);
        } else if (action == 1) {
            handleSellMenu(screen, 998);
        } else if (action == 4 || action == 5 || action == 2 || action == 3) {
            if (arg.selectedItem != null) {
                ScreenPanel.returnTo(screen, arg.selectedIndex);
            }
        }
    }

    private static void handleSellMenu(ScreenPanel screen, int cmd) {
        if (screen == null) return;
        PageNavigator cbPanel = screen.getNavigator();
        if (null == cbPanel) return;
        // Every command here, including 11345 and 998, needs a print state and argument 16001.
        if (null == cbPanel.getPrinter()) return;
        ListView arg  = screen.getListView(16001);
        if (null == arg) return;
        Printer menu;
        switch (cmd) {
            case 11345:
                Printer.close();
                return;
            case 998:
                // The overlay is cleared before the state change, so it is not carried into state
                // 20.
                GameState.overlay=null;
                GameState.requestState(20);
                // opened in the world (11344), the screen closes back to it
                screen.markDirty();
                return;
            case 16002:
            case 16003:
            case 16004:
            case 16005:
            case 16006:
            case 16007:
            case 16008:
            case 16009:
            case 16010:
            case 16011:
            case 16012:
            case 16013:
            case 16014:
            case 16015:
            case 16016:
            case 16017:
                CheckBoxView entry;
                Object data;
                // Only checkbox items whose data is a Printer show anything. Other ids in this
                // range still fall through to setting returnTarget.
                if ((entry = (CheckBoxView) screen.getChildById(cmd)) != null && (data = entry.getData()) != null && data instanceof Printer) {
                    menu = (Printer) entry.getData();
                    if (menu.hasItem) {
                        String s="";
                        // With hasItem set but no item, an empty message is shown.
                        if(null !=menu.item){
                            s  = ColorText.colorize(menu.item.name, ConstantTables.levelColor((int)menu.item.rarity)) + "\n" + menu.item.describeFull(null, -1, false);
                        }
                        ScreenPanel.openWarnDialog(s);
                    } else {
                        ScreenPanel.openWarnDialog(menu.text);
                    }
                }
                // Set after any message, so the return target is recorded even when no Printer was
                // found.
                if (arg.selectedItem != null) {
                    Printer.returnTarget = arg.selectedIndex;
                }
                return;
            default:
                handleAction(screen, cmd, (GameObject) null);
                return;
        }
    }

    /**
     * 确认(0)时打开对应界面。
     */
    private static void handleDropAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getNavigator();
        if (panelCB == null) return;
        if (action == 0) {
            MenuScreens.showArrivedMenu(screen);
        }
    }

    /**
     * 确认(0)时打开对应界面。
     */
    private static void handleTradeAction2(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getNavigator();
        if (panelCB == null) return;
        if (action == 0) {
            MenuScreens.showRewardMenu(screen);
        }
    }

    /**
     * A j of 0 opens the recipients menu. A j of 2 or 3 fills the summary, but only while a row is
     * selected (tile not null). Any other j, including 1, does nothing.
     */
    private static void applyItemUse(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        ListView e = c.getListView(16301);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showRecipientsMenu(c);
        else
        if(j != 1 && (j == 2 || j == 3) && e.selectedItem != null)
            ScreenPanel.refreshUnitList(c);
    }

    private static void applyItemDrop(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        ListView e = c.getListView(16401);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showGiftRecipientsMenu(c);
        else
        if(j != 1 && (j == 2 || j == 3) && e.selectedItem != null)
            ScreenPanel.refreshItemList(c);
    }

    private static void applyItemSplit(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        ListView e = c.getListView(16501);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showEvolutionMenu(c);
        else
        if(j != 1 && (j == 2 || j == 3) && e.selectedItem != null)
            ScreenPanel.refreshTrade(c);
    }

    private static void applyItemMerge(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        ListView e = c.getListView(16601);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showItemInfoMenu(c);
        else
        if(j != 1 && (j == 2 || j == 3) && e.selectedItem != null)
            ScreenPanel.refreshOrder(c);
    }

    /**
     * Same pattern as the other item handlers, except that j of 4 and 5 also trigger the recharge
     * fill.
     */
    private static void applyItemSwap(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        ListView e = c.getListView(16701);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showChargeMenu(c);
        else
        if(j != 1 && (j == 4 || j == 5 || j == 2 || j == 3) && e.selectedItem != null)
            ScreenPanel.refreshRecharge(c);
    }

    /**
     * The page navigator sees the key first. If handleKey consumes it, the menu below is not
     * opened.
     */
    private static void applyQuestStart(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        if(null == c.getChildById(20102))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.showFameInfoMenu(c);
    }

    private static void applyQuestFinish(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        if(null == c.getChildById(11901))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.handleItemAction(c);
    }

    private static void applyQuestCheck(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        if(null == c.getChildById(17103))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.handleRewardAction(c);
    }

    /**
     * j of 0 opens the arena menu and j of 1 quits. Both apply only after the navigator has
     * declined the key.
     */
    private static void applyQuestReward(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        if(null == c.getChildById(17307))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.showHelpMenu(c);
        else
        if(j == 1)
            Hero.quit();
    }
	
    /**
     * Needs a player and view 17307. Ids not listed here are passed to apply with a null object.
     */
    public static void handleCardCommand(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        Player g = GameState.player;
        if(null == g)
            return;
        // h1 may be null here. Case 17314 checks it before use.
        Hero h1 = d.getValidator();
        if(null == c.getChildById(17307))
            return;
        switch(j)
        {
        default:
            handleAction(c, j, (GameObject) null);
            return;

        case 17302: 
            Hero.restore(c);
			return;

        case 17317: 
            Hero.upgrade(c);
			return;

        case 17319: 
            Hero.restore(c);
			return;

        case 17320: 
            Hero.upgrade(c);
			return;

		case 17305: 
            // The request and its reply are synchronous. If send fails, no dialog is shown.
            if(false != NetClient.send(new Packet(12519)))
            {
                Packet packet = NetClient.receive();
                if(null != packet)
                {
                    byte byte0;
                    // A non-negative status byte means success. A negative one is followed by an
                    // error string.
                    if((byte0 = packet.readByte()) >= 0)
                    {
                        ScreenPanel.openWarnDialog("调整数据成功!");
                    } else
                    {
                        String s = packet.readString();
                        ScreenPanel.openWarnDialog(s);
                    }
                }
            }
			return;

		case 17323: 
            if(false != NetClient.send(new Packet(12532)))
            {
                Packet packet = NetClient.receive();
                if(null != packet)
                {
                    String s = packet.readString();
                    ScreenPanel.createLeveledDialog(StringTable.getString(15), s, 6, true);
                }
            }
			return;

		case 17314: 
            if(h1 != null)
            {
                // discount is read before the time check. The check allows up to one second early:
                // expireTime = now + 1000 passes, now + 1001 is refused.
                short word0 = h1.discount;
                // only allowed once the waiting time has run out
                if(0 == (h1.expireTime - System.currentTimeMillis() > 1000L ? 1 : 0))
                {
                    ListView g1 = c.getListView(17307);
                    Hero h2 = null;
                    if(g1 != null && g1.selectedItem != null)
                    {
                        Object obj = g1.selectedItem.getData();
                        if(obj instanceof Hero)
                            h2 = (Hero)obj;
                    }
                    // h2 stays null when no row is selected or the selected value is not a Hero.
                    // engage is still called in that case.
                    Hero.engage(h2, word0);
                } else
                {
                    ScreenPanel.openWarnDialog("Круто, вы не можете оспорить операцию!");
                }
            }
			return;

        case 17315: 
            if(null != c)
            {
                PageNavigator d1 = c.getNavigator();
                if(null != d1)
                {
                    Hero h = d1.getValidator();
                    if(null != h)
                    {
                        Player g2 = GameState.player;
                        if(null != g2)
                        {
                            // The cost is shown red when goldLeaf is below h.bonus and green
                            // otherwise.
                            String s1 = Localizer.format("Обновить список потребляет%U Aurea, будь обновления?", ColorText.colorize("" + h.bonus, g2.aurea < h.bonus ? 0xff0000 : 0xff00));
                            short word1 = ScreenPanel.showDialogTyped("Обновить список", s1, 3);
                            // Continues only when the dialog returns 10, the headline client is
                            // ready and checkFunds accepts h.bonus.
                            if(word1 == 10 && Platform.isReady() && false != GameObject.checkFunds(0, h.bonus, 0, false))
                            {
                                if(false != NetClient.send(new Packet(12524)))
                                {
                                    Packet packet = NetClient.receive();
                                    if(null != packet)
                                    {
                                        byte byte1;
                                        if((byte1 = packet.readByte()) >= 0)
                                        {
                                            // Reply order on success: gold, goldLeaf, a count
                                            // byte, then that many heroes. Reads must follow this
                                            // order.
                                            g2.gold = packet.readInt();
                                            g2.aurea = packet.readInt();
                                            byte byte2 = packet.readByte();
                                            // The children list is replaced, not merged. Null
                                            // heroes are skipped, and a count of zero or less
                                            // leaves the list empty.
                                            h.children = new Vector();
                                            for(int i1 = 0; i1 < byte2; i1++)
                                            {
                                                Hero h3 = Hero.readHero(packet);
                                                if(null != h3)
                                                    h.children.addElement(h3);
                                            }

                                            // The refreshed hero is stored globally first, so the
                                            // page validator and MainCanvas.raidArena refer to the
                                            // same object.
                                            MainCanvas.raidArena = h;
                                            d1.setValidator(MainCanvas.raidArena);
                                            d1.reloadPage();
                                            Hero.refresh(true);
                                            ScreenPanel.openWarnDialog("Обновить успех!");
                                        } else
                                        {
                                            String s2 = packet.readString();
                                            ScreenPanel.openWarnDialog(s2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
			return;

        case 17306: 
            Arena.open();
			return;

        case 17316: 
            Hero.quit();
			return;

        case 17322: 
            StringBuffer sBuf = new StringBuffer();

            sBuf.append("战力值:")
					.append(h1.rank)
					.append("\n")
                .append("Рейтинг:")
                .append(h1.power)
                .append("\n")
                .append("积分").append(":").append(h1.attack);

            String s3 = sBuf.toString();
            ScreenPanel.openWarnDialog(s3);
			return;
        }
    }

    private static void applyGuildJoin(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        if(null == c.getChildById(17502))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.showRatingMenu(c);
    }

    private static void applyGuildInfo(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        if(null == c.getChildById(17602))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
        {
            Tournament t = getTradeDialog(c);
            MenuScreens.showRewardMenu(c, t);
        }
    }

    private static void applyTeamAction(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        // Id 36 is handled before the page data lookup, so the identity panel refreshes even when
        // there is no page data.
        if(j == 36)
        {
            ScreenPanel.refreshIdentityPanel(c);
            return;
        }
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        if(d.handleKey(j))
            return;
        if(j == 6)
            MenuScreens.showDocumentTypeMenu(c);
        if(j == 0)
            MenuScreens.handleDocumentSelect(c);
    }

    public static void handleIdentityCommand(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
		// Page data must be an IdentityVerification or null. Any other type fails this cast.
		IdentityVerification identity = (IdentityVerification) d.data;
		switch (j) {
			case 3304: {
				Photo.initCamera((byte) 1);
				return;
			}
			case 17403:
			case 17404:
				// With no identity, the switch is left without reaching default, so nothing
				// happens.
				if (identity != null) {
					Packet packet = Calculator.submit(Calculator.createState(identity));
					// A null reply leaves both identity fields unchanged.
					if (packet == null) {
						return;
					}

					// The reply carries idNumber first, then expiryDate.
					identity.idNumber = packet.readString();
					identity.expiryDate = packet.readString();
					ScreenPanel.refreshIdentityPanel(c);
					return;
				}
				break;
			case 17407: {
				c.getChildById(17407);
				MenuScreens.showSettingsMenu(c);
				return;
			}
			default:
				// Unhandled ids reach apply with a null panel.
				handleAction((ScreenPanel) null, j, (GameObject) null);
				break;
		}
    }

    /**
     * Returns null when the view is absent, nothing is selected, or the selected value is not a
     * Tournament.
     */
    private static Tournament getTradeDialog(ScreenPanel c)
    {
        ListView e = c.getListView(17602);
        Tournament t = null;
        if(e != null && e.selectedItem != null)
        {
            Object obj = e.selectedItem.getData();
            if(obj instanceof Tournament)
                t = (Tournament)obj;
        }
        return t;
    }

    public static void handleTradeCommand(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getNavigator();
        if(d == null)
            return;
        Player g = GameState.player;
        if(null == g)
            return;
        ListView e = c.getListView(17602);
        if(null == e)
            return;
        switch(j)
        {
        default:
            handleAction(c, j, (GameObject) null);
			return;
        case 17607:
        {
			// The selected tile must be a ListRow, otherwise this cast fails.
			Cache lrow = (Cache)e.selectedItem;
            if(null != lrow)
            {
                TextView g2 = (TextView)lrow.findChild(17607);
                if(null != g2)
                {
                    Item2 b1 = (Item2) g2.getData();
                    if(null != b1)
                    {
                        StringBuffer sBuf = new StringBuffer();
                        sBuf.append(ColorText.colorize(b1.name, ConstantTables.levelColor((int) b1.rarity)))
                                .append("\n");

                        String s = b1.describeFull((Player) null, -1, false);
                        sBuf.append(s);
                        String s1 = sBuf.toString();
                        ScreenPanel.openWarnDialog(s1);
                    }
                }
            }
			return;
        }

        case 17606: 
        {
			Tournament t1 = getTradeDialog(c);
            if(null != t1)
            {
                Tile lc = e.selectedItem;
                if(null != c && null != lc)
                {
                    // The claim request carries only the tournament id.
                    Packet packet = new Packet(12528);
                    packet.write((int) t1.id);
                    if(false != NetClient.send(packet))
                    {
                        packet = NetClient.receive();
                        if(null != packet)
                        {
                            Player g1 = GameState.player;
                            if(null != g1)
                            {
                                byte byte0;
                                // A negative status byte is followed by an error string. Otherwise
                                // one byte is skipped, then a byte picks the reward form.
                                if((byte0 = packet.readByte()) < 0)
                                {
                                    String s2 = packet.readString();
                                    ScreenPanel.openWarnDialog(s2);
                                } else
                                {
                                    // skipped field
                                    packet.readByte();
                                    byte byte2 = packet.readByte();
                                    // A positive value means the reward comes as a text list.
                                    // Otherwise three ints follow with the new gold, goldLeaf and
                                    // copper balances.
                                    if(byte2 > 0)
                                        try
                                        {
                                            // An exception while reading the list is swallowed.
                                            // The reward is then not shown and state stays
                                            // unchanged, but the row labels below are still
                                            // toggled.
                                            String s3 = NetClient.readRewards(packet, 2);
                                            String s4 = "Вы получаете:" + s3;
                                            ScreenPanel.openWarnDialog(s4);
                                            t1.stage = 2;
                                        }
                                        catch(Exception _ex)
                                        {
                                        }
                                    else
                                    {
                                        // All three ints are read before any balance is assigned,
                                        // so a short reply cannot leave the balances partly
                                        // updated.
                                        int i1 = packet.readInt();
                                        int j2 = packet.readInt();
                                        int j3 = packet.readInt();
                                        // The message shows the tournament's reward amounts. The
                                        // player's balances are set to the totals sent by the
                                        // server.
                                        String s5 = Localizer.format("恭喜获得：黄金%U,金叶%U,铜币%U", new String[] {
                                            ColorText.colorize("" + t1.gold, 0xff00), ColorText.colorize("" + t1.goldLeaf, 0xff00), ColorText.colorize("" + t1.copper, 0xff00)
                                        });
                                        ScreenPanel.openWarnDialog(s5);
                                        g1.gold = i1;
                                        g1.aurea = j2;
                                        g1.copper = j3;
                                    }
                                    // After any successful claim, labels 17605 and 17606 are
                                    // disabled and 17612 is enabled, so the row shows it was
                                    // claimed.
                                    Cache row = (Cache)lc;
                                    TextView _lbl = (TextView)row.findChild(17605);
                                    if(null != _lbl)
                                        _lbl.setEnabled(false);
                                    _lbl = (TextView)row.findChild(17612);
                                    if(null != _lbl)
                                        _lbl.setEnabled(true);
                                    _lbl = (TextView)row.findChild(17606);
                                    if(null != _lbl)
                                        _lbl.setEnabled(false);
                                }
                            }
                        }
                    }
                    return;
                }
            }
            return;
        }
		}
    }

    /**
     * Opens, over the screen, the achievements of the group of the screen's achievement (scene 92,
     * Achievement.loadList a page of list 9201 at a time).
     */
    public static void openAchievementList(ScreenPanel screen) {
        PageNavigator from;
        if (screen == null || (from = screen.getNavigator()) == null || from.getFormatter() == null) {
            return;
        }
        ScreenPanel page = ScreenPanel.loadScene(92);
        ListView rows = page.getListView(9201);
        if (rows == null) {
            return;
        }
        PageNavigator nav = PageNavigator.create(page);
        nav.setFormatter(from.getFormatter());
        nav.setPageSize(rows.size());
        page.setHandler(getInstance());
        page.setParent(screen);
        nav.updatePage();
        page.center();
        ScreenPanel.push(page);
    }

    /**
     * Runs the command of a picked kind-49 list entry, after a yes to its label when confirm is
     * set; true when it ran.
     */
    public static boolean confirmEntry(ScreenPanel screen, MenuEntry entry, boolean confirm) {
        if (entry == null || confirm && ScreenPanel.showDialog(StringTable.getString(15), entry.label) != 10) {
            return false;
        }
        handleAction(screen, entry.command, null);
        return true;
    }

    /**
     * Enters the server of an entry of the server list (scene 214); true when it was entered, so
     * the list closes. confirm: the login is checked at once and the role list follows
     * (enterServer's reconnect). A group has no server: the warning of an empty entry shows.
     */
    public static boolean selectNode(ScreenPanel screen, Node node, boolean confirm) {
        return enterServer(screen, node == null ? null : node.server, confirm);
    }

    /** Shows the market screen again for the player it shows (its content's data), after a change. */
    public static void refreshMarket(ScreenPanel screen) {
        ScreenPanel.updatePanel(screen, screen.getContent().getData(), false);
    }

    /**
     * The role-sale screen's command (11289: buy the role picked), after the player says yes to
     * it: handleRoleCommand runs it on the screen.
     */
    public static void showCommandMenu(ScreenPanel screen, int cmd) {
        if (screen != null && screen.getNavigator() != null
                && ScreenPanel.showDialogTyped(StringTable.getString(15), "Купить эту роль?", 3) == 10) {
            handleRoleCommand(screen, cmd);
        }
    }
}
