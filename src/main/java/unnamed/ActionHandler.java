package unnamed;
import java.util.Vector;

/**
 * A single shared instance is created on the first getInstance() call.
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
        PageNavigator navigator = panel.getCbData();
        ScreenPanel parent = panel.getParent();
        // The list this dispatcher reads must be the child with id 2.
        ListView listView = (ListView) panel.getChildById(2);
        if (listView == null) {
            return;
        }
        Object value = listView.getValue();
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
            if (!ListUtil.isOutOfRange(listView.index, vec)) {
                selected = vec.elementAt(listView.index);
            }
        }
        TextView textView = (TextView) listView.view;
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
                        applyToTarget(parent, ((Integer) selected).intValue(), (GameObject) null);
                    }
                    panel.markDirty();
                    return;
                } else if (type == 16) {
                    if (selected instanceof Integer) {
                        applyToTarget(parent, ((Integer) selected).intValue(), (GameObject) null);
                    }
                    panel.markDirty();
                    return;
                } else if (type == 13) {
                    // With an item selected, the tip shows its title, then its description, then
                    // an extra hint line when hasDetails() is true. The item is recorded as viewed
                    // under recordCount and the panel is not marked dirty.
                    Item2 item = (Item2) selected;
                    if (item != null) {
                        String description = new StringBuffer().append(item.getTitle(true)).append("\n").append(item.getDescription((Player) null, -1, false)).toString();
                        if (item.hasDetails()) {
                            description = new StringBuffer().append(description).append("\n").toString();
                            description = new StringBuffer().append(description).append(ColorText.colorize("（按5键可查看详细）", 16776960)).toString();
                        }
                        ScreenPanel.showTip(panel, description);
                        Flags.markViewed(item, navigator.recordCount);
                        return;
                    } else {
                        panel.markDirty();
                        return;
                    }
                } else if (type == 14) {
                    Quest3 quest = (Quest3) selected;
                    if (quest != null) {
                        ScreenPanel.showTip(panel, quest.describe(false));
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
                                ScreenPanel.showMessage(resp.readString());
                                return;
                            }
                            ComposeRequest receipt = new ComposeRequest(player2);
                            ComposeRequest.read(resp, receipt);
                            receipt.prepare();
                            ScreenPanel.openCompose(receipt, parent, (byte) 6);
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
                        Player player = GameState.currentPlayer;
                        Item2 item;
                        if (player != null && player.inventory != null && (item = player.inventory.getItem(17)) != null) {
                            String subTitle = "VIP";
                            String msg = Localizer.formatAll("您不是%U,无法执行此操作,是否需要开通%U尊贵特权？", new String[]{subTitle, subTitle});
                            // The remaining lifetime is in milliseconds. For example, an
                            // expireTime 5000 ms in the future gives 5000, which is above zero, so
                            // the menu action runs. Any value of zero or less takes the renewal
                            // path.
                            long time = item.expireTime - System.currentTimeMillis();
                            if (time <= 0L) {
                                // A player with getVipCount() above zero sees the renewal text.
                                // Anyone else keeps the default text.
                                if (player.getVipCount() > 0) {
                                    msg = Localizer.formatAll("您的%U特权已过期，续期后可继续享受%U尊贵特权！是否进行%U续期？", new String[]{subTitle, subTitle, subTitle});
                                }
                                short act = ScreenPanel.showDialog(StringTable.getString(15), msg, 3);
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
                                GameState.runAction((short) dialogMenu.actionId, (Callback) null);
                                return;
                            }
                            if (dialogMenu.hasRemoteAction()) {
                                Packet req2 = NetClient.buildMenuRequest(dialogMenu.menuId);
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
                        Packet req3 = NetClient.buildAppraiseRequest(subType, selectedItem.slot, selectedItem.serial, true);
                        boolean suc3 = NetClient.send(req3);
                        if (suc3) {
                            // The appraisal text is built from paginator before mergeFrom changes
                            // it below, so it shows the state from before the merge.
                            String reply2 = new StringBuffer().append(ColorText.colorize("鉴定结果", 65280)).append("\n").append(Item2.describeAppraisal(paginator, selectedItem, (byte) 1)).toString();
                            // For subType 1, paginator is written into the player's inventory at
                            // the selected item's slot, and the parent is told with event 50.
                            // Every other subType merges the selected item into paginator instead.
                            if (subType == 1) {
                                player2.inventory.setItem(paginator, selectedItem.slot);
                                if (parent != null) {
                                    parent.postEvent(50);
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
                    if (oriEquip.hasFailedInlay() && ScreenPanel.showDialog(StringTable.getString(1), Localizer.format("您确定要进行镶嵌吗？\n当前宝石属性:\n%U", new StringBuffer().append(ColorText.colorize(oriEquip.getGemText(true), 65280)).append("\n").append(ColorText.colorize("该装备上次镶嵌失败，如果继续镶嵌，原镶嵌属性将清空，重新计算！", 16711680)).toString()), 6) == 20) {
                        return;
                    }
                    // inlay() writes its report into description2. Afterwards the result is shown,
                    // then panel 4 and panel 2 are refreshed for the current player, in that
                    // order.
                    StringBuffer description2 = new StringBuffer();
                    GameState.inlay(GameState.currentPlayer, oriEquip, solidEquip, description2);
                    ScreenPanel.showResult(panel, GameState.currentPlayer, description2.toString(), false);
                    ScreenPanel bag = ScreenPanel.getPanel(4);
                    ScreenPanel.updateEquip(bag, GameState.currentPlayer, oriEquip, false);
                    ScreenPanel side = ScreenPanel.getPanel(2);
                    ScreenPanel.updatePlayer(side, (Object) GameState.currentPlayer, false);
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
                    applyToTarget(parent, option, (GameObject) null);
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
                    GameState.useConsumable(parent, navigator.getTarget(), consumable);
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
                    PageNavigator cb = parent != null ? parent.getCbData() : null;
                    if (cb != null) {
                        BagState state = cb.getBagState();
                        switch (option5) {
                            case 12302: {
                                // The entry is selected before getBagData is read, so the name
                                // shown belongs to the new selection.
                                ScreenPanel.selectBagEntry(parent);
                                BagState state2 = getBagData(parent);
                                if (state2 != null && state2.item != null) {
                                    ScreenPanel.showMessage(state2.item.name);
                                }
                                break;
                            }
                            case 12306: {
                                BagState state3 = getBagData(parent);
                                ComposeRequest receipt3;
                                if (state3 != null && state3.item != null
                                        && (receipt3 = ComposeRequest.find(state3.item.getAccountId())) != null) {
                                    receipt3.name = state3.item.name;
                                    receipt3.prepare();
                                    ScreenPanel.openCompose(receipt3, parent, (byte) 5);
                                }
                                break;
                            }
                            case 12307:
                                parent.getChildById(12307);
                                BagState.open(parent, state);
                                break;
                            default:
                                applyToTarget(parent, option5, (GameObject) null);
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
                    PageNavigator cb2 = parent != null ? parent.getCbData() : null;
                    if (cb2 != null) {
                        JSlot state4 = cb2.getJSlot();
                        switch (option6) {
                            case 12402: {
                                // The slot entry is selected before getSkillData is read, so the
                                // description shown belongs to the new selection.
                                ScreenPanel.selectSlotEntry(parent);
                                JSlot state5 = getSkillData(parent);
                                if (state5 != null) {
                                    ScreenPanel.showMessage(state5.description);
                                }
                                break;
                            }
                            case 12406: {
                                JSlot state6 = getSkillData(parent);
                                if (state6 != null && state6.item != null) {
                                    ScreenPanel.showMessage(state6.item.getDescription((Player) null, -1, false));
                                }
                                break;
                            }
                            case 12407:
                                parent.getChildById(12407);
                                JSlot.open(parent, state4);
                                break;
                            default:
                                applyToTarget(parent, option6, (GameObject) null);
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
                    GameObject.runCommand(parent, option);
                } else if (type == 36) {
                    if (!(selected instanceof Integer) || parent == null) {
                        panel.markDirty();
                        return;
                    }
                    int code = ((Integer) selected).intValue();
                    ScreenPanel source = panel;
                    if (Platform.isAvailable()) {
                        ScreenPanel co = source.getParent();
                        // Code 0 returns here without marking the panel dirty.
                        if (source == null || code == 0 || co == null) {
                            return;
                        }
                        PageNavigator cb3 = co.getCbData();
                        LotteryState draw;
                        if (cb3 != null && (draw = cb3.getLuckyDraw()) != null) {
                            // Code 2 confirms the coinCost in currency 12 and code 3 confirms the
                            // ingotCost in currency 13. A dialog result of 20 or a failed
                            // checkCost aborts before any request is sent. Any other code is sent
                            // without confirmation.
                            switch (code) {
                                case 2: {
                                    String msg2 = Localizer.format("继续操作您需要支付%U, 是否确认？", ColorText.colorize(new StringBuffer().append(GameObject.getCurrencyName(12)).append(draw.coinCost).toString(), 16711680));
                                    short answer = ScreenPanel.showDialog(StringTable.getString(15), msg2, 3);
                                    if (answer == 20) {
                                        return;
                                    }
                                    if (!GameObject.checkCost(0, draw.coinCost, 0, false)) {
                                        return;
                                    }
                                    break;
                                }
                                case 3: {
                                    String msg3 = Localizer.format("继续操作您需要支付%U, 是否确认？", ColorText.colorize(new StringBuffer().append(GameObject.getCurrencyName(13)).append(draw.ingotCost).toString(), 16711680));
                                    short answer2 = ScreenPanel.showDialog(StringTable.getString(15), msg3, 3);
                                    if (answer2 == 20) {
                                        return;
                                    }
                                    if (!GameObject.checkCost(0, 0, draw.ingotCost, false)) {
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
                                    ScreenPanel.showMessage(resp2.readString());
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
                                    ScreenPanel.showMessage(new StringBuffer().append(Localizer.formatAll("Оригинальные номера:%U Новый номер:%U сегодня вы пытались их удачи%U раз", new String[]{zane, ColorText.colorize(new StringBuffer().append(logs).append("").toString(), color), new StringBuffer().append(badge).append("").toString()})).append(ret3).append(prompt).toString());
                                    // The draw is read again after reset() and rebuild(), so
                                    // show() runs on whatever the navigator holds afterwards, not
                                    // on the earlier draw reference.
                                    cb3.reset();
                                    ScreenPanel.rebuild(co);
                                    LotteryState draw2 = cb3.getLuckyDraw();
                                    draw2.show(source, true);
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
                        PageNavigator cb4 = parent.getCbData();
                        if (cb4 != null) {
                            DialogMenu dlg = cb4.getMenu();
                            if (dlg != null) {
                                // The request carries the menu id followed by the option as one
                                // byte, so options above 127 wrap. The panel is marked dirty
                                // whether or not the send or the reply succeeds.
                                Packet req5 = new Packet(16007);
                                req5.write(dlg.menuId);
                                req5.write((byte) opcode);
                                boolean suc5 = NetClient.send(req5);
                                if (suc5) {
                                    Packet resp3 = NetClient.receive();
                                    if (resp3 != null) {
                                        ScreenPanel.showMessage(resp3.readString());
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
                        Photo.apply(owner, avatar, parent);
                    } else if (label.equals(StringTable.getString(209))) {
                        Photo.change(owner, parent);
                    } else if (label.equals(StringTable.getString(210))) {
                        Photo.create(owner, parent);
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
                        applyToTarget(panel, 11036, receiver);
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
                    Skill.perform((Player) items4[0], (Skill) items4[1], panel, label);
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
                            ScreenPanel.openTopUp();
                        } else if (label.equals(StringTable.getString(67))) {
                            Achievement obj4 = (Achievement) value;
                            Achievement.claim(parent, obj4);
                        } else if (label.equals(StringTable.getString(185))) {
                            ((Achievement) value).open(parent, true);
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
                            Waypoint.travel(movingMode.mapId, movingMode.pointId);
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
                            req6.write(sender.recipeId);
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
                                        sender.workshop.recipeId = sender.recipeId;
                                        sender.workshop.prepare();
                                        ScreenPanel.openCompose(sender.workshop, target, (byte) 4);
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
                        dispatchSellMenuAlias(parent, mark);
                    } else if (type == 61) {
                        if (parent == null || label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        int opcode4 = ((Integer) selected).intValue();
                        applyToTarget(parent, opcode4, (GameObject) null);
                    } else if (type == 62) {
                        if (label.equals(StringTable.getString(4))) {
                            panel.markDirty();
                            return;
                        }
                        int opcode5 = ((Integer) selected).intValue();
                        applyToTarget(parent, opcode5, (GameObject) null);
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
                        SharpeningService.purchase(receipt4, panel);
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
                        Player current = GameState.currentPlayer;
                        if (null != current) {
                            String fmt = StringTable.getString(4);
                            Vector strList = new Vector();
                            Vector colorList = new Vector();
                            ListUtil.split(strList, fmt, colorList, -1);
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
                            Player current = GameState.currentPlayer;
                            if (null != current) {
                                target.markDirty();
                                // Kind 1 joins a festival and kind 2 opens a quest. Any other kind
                                // only marks the panels dirty.
                                if (1 == auditor.kind) {
                                    Festival.join(auditor.targetId, auditor.extra, current);
                                } else if (2 == auditor.kind) {
                                    Quest3.open(auditor.targetId);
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
                            Player current = GameState.currentPlayer;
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
                                            ScreenPanel.showMessage(resp5.readString());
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
                                            PageNavigator cb5 = target.getCbData();
                                            if (cb5 != null) {
                                                // After a claim, the navigator content is reset to
                                                // the default auditor data and the list is
                                                // refreshed.
                                                cb5.setContent(Auditor.createDefault());
                                                ScreenPanel.refreshList(target);
                                            }
                                            ScreenPanel.showMessage("Получайте успех вознаграждение!");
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
                String description2 = new StringBuffer().append(item3.getTitle(true)).append("\n").append(item3.getDescription((Player) null, -1, false)).toString();
                if (item3.hasDetails()) {
                    description2 = new StringBuffer().append(description2).append("\n").toString();
                    description2 = new StringBuffer().append(description2).append(ColorText.colorize("（按5键可查看详细）", 16776960)).toString();
                }
                ScreenPanel.showTip(panel, description2);
                return;
            }
            return;
        } else if (type == 14) {
            Quest3 quest2 = (Quest3) selected;
            if (quest2 != null) {
                ScreenPanel.showTip(panel, quest2.describe(false));
                return;
            }
            return;
        } else if (type == 27) {
            if (!(selected instanceof Item2) || parent == null || navigator == null) {
                return;
            }
            ScreenPanel.showTip(panel, GameState.getConsumableInfo((Item2) selected));
            return;
        } else if (type == 63) {
            if (!(selected instanceof SharpeningService) || parent == null) {
                return;
            }
            SharpeningService receipt5 = (SharpeningService) selected;
            if (null == receipt5) {
                panel.markDirty();
                return;
            } else if (null == receipt5.item || null == receipt5.offer) {
                return;
            } else {
                // The tip lists the offer's price text, then the item name coloured by its
                // quality, then the item description for the current player.
                String text = Localizer.format("售价：%U\n二次点击确认购买！该操作不会消耗您的附魔值", ((EquipItemData) receipt5.offer).getPriceText());
                String description3 = new StringBuffer().append(text).append("\n").append(ColorText.colorize(receipt5.item.name, ConstantTables.getQualityColor((int) receipt5.item.quality))).append("\n").toString();
                ScreenPanel.showTip(panel, new StringBuffer().append(description3).append(receipt5.item.getDescription(GameState.currentPlayer, -1, false)).toString());
                return;
            }
        } else {
            return;
        }
    }

    /**
     * The request is replaced with a rebuilt one (mode 2) only when the panel has type 3 or flag
     * 512 and Platform.isAvailable() is false.
     */
    private static void sendRequest(Packet req, ScreenPanel panel, int requestId) {
        if (panel != null && (panel.getType() == 3 || panel.hasFlag(512)) && !Platform.isAvailable() && req != null) {
            req = NetClient.buildRequest(requestId, (byte) 2);
        }
        NetClient.post(req);
        // lastSendTime is cleared after every post. GameState is told the request id, and the
        // parent panel receives event 50.
        NetClient.lastSendTime = 0L;
        GameState.onRequestSent(requestId);
        ScreenPanel parent = panel.getParent();
        if (parent != null) {
            parent.postEvent(50);
        }
    }

    /**
     * Options 8 and 18 move the selection from the background list to the text view. Options 9 and
     * 19 move it back. Any other value changes no selection, but update() still runs.
     */
    private static void combineSlots(ScreenPanel panel, int action, int option, int option2) {
        ListView src = panel.getBgView(action);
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
        layout.update();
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
        applyToTarget((ScreenPanel) null, actionCode, (GameObject) null);
    }

    /**
     * Runs the action for this panel with no target object.
     */
    public static final void dispatch2(ScreenPanel panel, int actionCode) {
        applyToTarget(panel, actionCode, (GameObject) null);
    }
}
