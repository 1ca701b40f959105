package unnamed;
import java.util.Vector;

public final class ActionHandler implements ActionHandler2 {
    private static ActionHandler instance;

    /**
     * Returns true only after the version packet was sent. Status 4 and servers that ask for a
     * captcha never connect.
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
                captcha.attachTo(panel);
                captcha.setRequest(captchaServer);
            }

            return false;
        }

        // A false return does not tell which step failed: a send failure shows no dialog here.
        if (NetClient.connect(server.host, server.port)) {
            NetClient.statusMessage = "版本校验...";
            Packet pkt = NetClient.buildVersionPacket();

            if (!NetClient.sendPacket(pkt)) {
                return false;
            } else {
                // On reconnect the role is requested before the server is applied.
                if (reconnect) {
                    loadRole();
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
        NetClient.statusMessage = "Нагрузка роль ...";
        Packet pkt = NetClient.buildRolePacket();
        // The scene switches to 6 only after the role request was sent.
        if (!NetClient.sendPacket(pkt)) {
            return;
        } else {
            GameState.setScene(6);
        }
    }

    private void showIdentifyPicker(Player player, ScreenPanel panel, Item2 toIdentify) {
        if (null == toIdentify) {
            return;
        }
        Player localPlayer = GameState.localPlayer;
        if (null == localPlayer) {
            return;
        }
        Inventory inv = localPlayer.inventory;
        if (null == inv) {
            return;
        }
        // Ask the server which bag items can be identified with this item
        Packet pkt = new Packet(12041);
        pkt.writeInt(toIdentify.itemId);
        if (!NetClient.sendPacket(pkt)) {
            return;
        }
        pkt = NetClient.receivePacket();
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
            Item2 item = inv.findById(pkt.readInt());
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
        String choices[] = GameState.buildOptions(items, true);
        panel = ScreenPanel.createSimple(choices, items, -1, this, (short) 4, panel);
        PageNavigator tp = PageNavigator.create(panel);
        tp.setListener(player);
    }

    private void handleActionCode(ScreenPanel panel, int action) {
        Player player = (Player) panel.getLayout().getTarget();
        if (player == null) {
            return;
        }
        // Pending state is cleared before any action runs, including actions that return early.
        PendingAction.clearPending(panel);

        if (action == 1 || action == 14) {
            Inventory.findFirstUnlockedSlot(player, 0);
            Inventory.findFirstUnlockedSlot(player, 3);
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
            if (EquipItemData.canCombine(player, ((PageNavigator) panel.getGroup()).getPaginator(), (byte) destIdx, containerIdx, srcIdx)) {
                Vector items = EquipItemData.collectResults();
                // In slot 41 the navigator's list is replaced and handler 108 is notified; any
                // other slot stores the results in GameState.tradeItems and redraws.
                switch (panel.getSlot()) {
                    case 41:
                        ((PageNavigator) panel.getGroup()).setAllItems(items);
                        panel.notifyHandler(108);
                        break;
                    default:
                        GameState.tradeItems = items;
                        ScreenPanel.updatePanel(panel, player, false);
                        break;
                }
            }
        } else if (action == 0) {
            ListView v = panel.getBgView(30);
            ListView v2 = panel.getBgView(34);
            Tile selected = null;

            // The list in view 34 takes precedence over the one in view 30.
            if (v2.hasTarget()) {
                selected = v2.target;
            } else if (v.hasTarget()) {
                selected = v.target;
            }
            if (selected == null) {
                return;
            }
            Object target = selected.getTarget();
            Item2 item;
            // The tile target is cast to Item2, so a target of any other type throws here.
            if ((item = (Item2) target) != null) {
                showItemMenu(panel, item, -1, StringTable.getString(0));
            } else if (v.hasTarget()) {
                Player owner;
                // The slot contents are only listed for the local player's own panel
                if (panel == null || (owner = (Player) panel.getLayout().getTarget()) == null || owner == GameState.localPlayer) {
                    // The tile id is narrowed to a byte and used as the scope for both the item
                    // list and the navigator's recordCount.
                    byte scope = (byte) selected.getId();
                    Vector items = GameState.listFor(scope);
                    if (items == null || items.size() == 0) {
                        return;
                    }
                    // This inserts into the Vector returned by listFor, not into a copy made here.
                    items.insertElementAt(null, 0);
                    String options[] = GameState.buildOptions(items, true);
                    int listWidth = Localizer.measureWidth(options);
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
            Object ent = panel.getLayout().getItem(0);
            // Only an AudioUtil in layout slot 0 is played; anything else is ignored.
            if (ent == null || !(ent instanceof AudioUtil)) {
                return;
            }
            AudioUtil editor = (AudioUtil) ent;
            editor.play();
        }
    }

    public static void showItemMenu(ScreenPanel panel, Item2 item, int slot, String title) {
        Object obj = panel.getLayout().getTarget();
        if (item == null || obj == null) {
            return;
        }
        Player player = (Player) obj;
        if (item.isSpecialItem() && (item.useType == 1)
                && player == GameState.localPlayer) {
            ComposeRequest unit = (ComposeRequest) GameState.localPlayer
                    .getUnit();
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
                Player localPlayer = GameState.localPlayer;

                packet = new Packet(11130);
                packet.writeInt(equip.useType);
                // Another player's item is looked up by that player's id
                int playerId = 0;
                if (itemOwner != localPlayer) {
                    playerId = itemOwner.getId();
                }
                packet.writeInt(playerId);
                if (!NetClient.sendPacket(packet)) {
                    return;
                }
                packet = NetClient.receivePacket();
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
                                Item2.readDetailFields(item2, packet);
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
        ScreenPanel.refreshItemPanel(view, obj, item, false);

        // Flag 8192 is used once: it is cleared before switching to state 9.
        if (GameState.hasFlag(8192)) {
            GameState.setFlag(false, 8192);
            GameState.setState(9);
        }

        // Key hints shown next to the matching menu rows
        ListView v;
        // The hint goes on row 11096 only when the calling panel has flag 16384 and the menu was
        // opened with title 0; the view then gets the same flag.
        if ((v = (ListView) view.getChildById(4)) != null && panel.hasFlag(16384) && title.equals(StringTable.getString(0))) {
            for (int i = 0; i < v.size(); i++) {
                Tile row = v.getWidget(i);
                if (row == null || row.getId() != 11096) {
                    continue;
                }
                String menuHint = "按5键/中心键" + StringTable.getString(0);
                AudioUtil a4 = new AudioUtil(1);
                a4.show(menuHint, row.getX() + row.getWidth() / 2, row.getY() + 5, 4);
                view.getLayout().add(a4);
                view.setFlag(true, 16384);
            }
        }
        // Items with effect1Id 179 or 180 get a hint on row 11104 when the matching shortcut is
        // enabled.
        if ((PendingAction.shortcutA && 179 == item.effect1Id) || (PendingAction.shortcutB && 180 == item.effect1Id)) {
            for (int i = 0; i < v.size(); i++) {
                Tile row = v.getWidget(i);
                if (row == null || row.getId() != 11104) {
                    continue;
                }
                String menuHint = "按5键/中心键" + StringTable.getString(8);
                AudioUtil a4 = new AudioUtil(1);
                a4.show(menuHint, row.getX() + row.getWidth() / 2, row.getY() + 5, 4);
                view.getLayout().add(a4);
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
        boolean iwantitnow = item.hasUseType();

        if (title.equals(StringTable.getString(0)) && !item.isExpired()) {
            if (player != GameState.localPlayer) {
                ListUtil.add(items, StringTable.getString(4), ids, -1);
            } else {
                if (item.useType == 17) {
                    String vipLevel = null;
                    if (player.getVipLevel() <= 0) {
                        vipLevel = "VIP激活";
                    } else {
                        vipLevel = "VIP续期";
                    }
                    ListUtil.add(items, vipLevel, ids, 11302);
                    ListUtil.add(items, "VIP特权", ids, 11303);
                } else {
                    switch (category) {
                        case 1:
                        case 2:
                            boolean iwantitnow2 = iwantitnow;
                            ListUtil.add(items, iwantitnow2 ? "解除装备" : "装备", ids, iwantitnow2 ? 11103 : 11096);

                            boolean strengthen = item.isEnhanceable();
                            // Options that do not apply are passed with a null label and id -1.
                            ListUtil.add(items, (strengthen ? "宝石" : null), ids, (strengthen ? 11100 : -1));

                            boolean binding = !item.isBound();
                            if (binding) {
                                ListUtil.add(items, "装备绑定", ids, 11097);
                            } else {
                                binding = item.starLevel > 0;
                                ListUtil.add(items, (binding ? "装备升星" : null), ids, (binding ? 11190 : -1));
                            }

                            Item2 equiped = Inventory.findByType(player.inventory,
                                    item.type);
                            // Comparison is offered only when the same type is already in the
                            // inventory and the item itself has no use type.
                            boolean compare = (equiped != null && !iwantitnow);
                            ListUtil.add(items, (compare ? "装备比较" : null), ids,
                                    (compare ? 11098 : -1));

                            boolean identifiable = item.isIdentifiable();
                            ListUtil.add(items, identifiable ? "装备鉴定" : null, ids, identifiable ? 11099 : -1);

                            // From here on iwantitnow holds the opposite of hasUseType(), so the
                            // last option of this case only appears when the item has no use type.
                            iwantitnow = !iwantitnow;
                            ListUtil.add(items, iwantitnow ? StringTable.getString(99) : null, ids, iwantitnow ? 11191 : -1);
                            break;
                        case 3:
                            boolean save = iwantitnow;
                            ListUtil.add(items, save ? "Остальные" : "Играть", ids, save ? 11103 : 11096);
                            ListUtil.add(items, "详细", ids, 11105);
                            ListUtil.add(items, "道具", ids, 11106);
                            boolean release = !iwantitnow;
                            ListUtil.add(items, release ? "Релиз" : null, ids, release ? 11102 : -1);
                            break;
                        case 4:
                            if (item.fitsSlot(1) && !item.isUsableItem()) {
                                ListUtil.add(items, "Использование", ids, 11104);
                            } else {
                                ListUtil.add(items, StringTable.getString(4), ids, -1);
                            }
                            ListUtil.add(items, StringTable.getString(99), ids, 11191);
                            break;
                        default:
                            ListUtil.add(items, StringTable.getString(4), ids, -1);
                            ListUtil.add(items, StringTable.getString(99), ids, 11191);
                            break;
                    }
                }

                ListUtil.add(items, "整理背包", ids, 11116);
            }
        } else if (title.equals(StringTable.getString(116))) {
            switch (type) {
                case 0:
                    if (player.inventory.isLocked((int) item.useType)) {
                        ListUtil.add(items, "Удалять", ids, 11112);
                        ListUtil.add(items, "Сортировка склад", ids, 11194);
                    } else if (player.inventory.isStored(item.useType)) {
                        ListUtil.add(items, "В склада", ids, 11111);
                        ListUtil.add(items, "整理背包", ids, 11116);
                    }
                    ListUtil.add(items, "Отбрасывать", ids, 11102);
                    break;
                case 1:
                    if (player.inventory.isStored(item.useType)) {
                        ListUtil.add(items, "В казну", ids, 11113);
                        ListUtil.add(items, "Отбрасывать", ids, 11102);
                    } else {
                        if (category == 3) {
                            ListUtil.add(items, "详细", ids, 11338);
                        }
                        ListUtil.add(items, "Обмен", ids, 11114);
                        ListUtil.add(items, "Удалять", ids, 11115);
                    }
                    break;
                case 2:
                    if (player.inventory.isStored(item.useType)) {
                        ListUtil.add(items, "Отбрасывать", ids, 11102);
                    } else {
                        ListUtil.add(items, "Обмен", ids, 11114);
                    }
                    break;
                case 3:
                    ListUtil.add(items, StringTable.getString(4), ids, -1);
                    break;
                case 4:
                    if (player.inventory.isSlotted((int) item.useType)) {
                        ListUtil.add(items, "Удалять", ids, 11193);
                        ListUtil.add(items, "Сортировка склад", ids, 11194);
                    } else if (player.inventory.isStored(item.useType)) {
                        ListUtil.add(items, "В склада", ids, 11192);
                        ListUtil.add(items, "整理背包", ids, 11116);
                    }
                    ListUtil.add(items, StringTable.getString(2), ids, 11102);
                    break;
                case 5:
                    ListUtil.add(items, StringTable.getString(4), ids, -1);
                    break;
                default:
                    break;
            }
        } else if (title.equals(StringTable.getString(117)) && !player.isBusy()) {
            if (type == 41) {
                ListUtil.add(items, "С полки", ids, 11108);
                ListUtil.add(items, "调整单价", ids, 11109);
            } else if (type == 34 && !item.isExpired() && !item.isNoDrop() && !item.isNoStore()) {
                // With flag 262144 on the parent panel, only items with effect1Id 181 can be
                // added; otherwise any item that passes the checks above can.
                if (null != view.getParent() && view.getParent().hasFlag(262144)) {
                    if (181 == item.effect1Id) {
                        ListUtil.add(items, "Добавленный", ids, 11107);
                    }
                } else {
                    ListUtil.add(items, "Добавленный", ids, 11107);
                }
            }
        } else if (title.equals(StringTable.getString(159))) {
            if (type == 41) {
                ListUtil.add(items, "Снимите разложение", ids, 11180);
            } else if (type == 34 && !item.isExpired() && !item.isNoDrop() && !item.isNoStore() && (category == 1 || category == 2)
                    && !player.isBusy() && !item.isSocketed()) {
                ListUtil.add(items, "Разобрать на", ids, 11181);
            }
        } else if (title.equals("Очаровательный")) {
            if (type == 41) {
                ListUtil.add(items, "Удалить поглощение", ids, 11197);
            } else if (type == 34 && !item.isExpired() && !item.isNoDrop() && !item.isNoStore() && item.isWeaponOrArmor()) {
                ListUtil.add(items, "Поглощенная в", ids, 11196);
            }
        }

        // The option rows are filled in order, so items and ids must stay parallel, with one entry
        // per row.
        ListView replyMenu = (ListView) view.getChildById(4);
        // Without a current target the first row is selected.
        if (replyMenu.target == null) {
            replyMenu.select(0);
        }

        int index = 0;
        Integer tmp;
        for (int i = 0; i < replyMenu.size(); i++) {
            TextView text = (TextView) replyMenu.getWidget(i);
            String label = null;

            // A row whose ids entry is null keeps the id of the last row that had one, because
            // index is never reset inside the loop.
            if (!ListUtil.hasEntry(i, items)) {
                label = (String) items.elementAt(i);
            }

            if (label == null) {
                text.setVisible(false);
            } else {
                text.setText(label);
                if ((tmp = (Integer) ids.elementAt(i)) != null) {
                    index = tmp.intValue();
                }
                text.setCount(index);
            }
        }

        // Rows left without an option are dropped, the first row always stays
        for (int i = replyMenu.size() - 1; i > 0; i--) {
            TextView text = (TextView) replyMenu.getWidget(i);
            if (!text.isEnabled()) {
                replyMenu.removeChild(text, false);
            }
        }
    }

}
