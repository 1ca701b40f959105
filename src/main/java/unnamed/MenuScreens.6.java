package unnamed;

import java.util.Vector;

/**
 * Routes menu selections from several panel types and builds the follow-up popup menus. Panels
 * created here pass this instance as their handler.
 */
public final class MenuScreens implements ActionHandler2 {

    /** 单例实例 */
    private static MenuScreens instance;

    private static final int[] mainCodes = {11209, 11220, 11218, 11222, 11223, 11221, 11245};
    /**
     * Same length as mainCodes, one index per code.
     */
    private static final int[] indexes = {0, 1, 2, 3, 4, 5, 6};

    private static final String[] contactLabels = {
        StringTable.getString(34),
        StringTable.getString(40),
        "\u041a\u043e\u043d\u0442\u0438\u043d\u0433\u0435\u043d\u0442",
        StringTable.getString(126),
        "\u041f\u043e\u0447\u0442\u043e\u0432\u044b\u0439 \u044f\u0449\u0438\u043a"
    };

    /**
     * Same length as contactLabels, one index per label.
     */
    private static final int[] menuIndexes = {0, 1, 2, 3, 4};

    private static final String[] giftLabels = {
        StringTable.getString(77),
        StringTable.getString(88)
    };
    /**
     * Same length as giftLabels.
     */
    private static final int[] giftIndexes = {0, 1};

    private static final String[] regionLabels = {"\u0421\u0438\u0442\u0438", "\u0421\u0442\u0440\u0430\u043d\u0430"};
    /**
     * Parallel to regionLabels; each label maps to the code at the same index.
     */
    private static final int[] regionCodes = {11212, 11211};

    private static final int[] choiceIds = {11216, 11227, 11217};

    private static final String[] rankLabels = {
        StringTable.getString(137),
        StringTable.getString(98),
        StringTable.getString(84)
    };
    /**
     * Same length as rankLabels.
     */
    private static final int[] rankIndexes = {0, 1, 2};

    /**
     * 主选择分发器
     * <p>
     * 根据面板类型分派选定的动作。
     */
    public final void dispatch(ScreenPanel sender, int keyCode) {
        // Dispatches on the panel type. Nothing follows the switch, so break and return both end
        // the method.
        switch (sender.getType()) {
            case 15:
            case 40: {
                if (sender != null && keyCode == 0) {
                    ScreenPanel parent = sender.getParent();
                    PageNavigator nav;
                    ListView listView;
                    if ((nav = sender.getCbData()) != null && (listView = (ListView) sender.getChild(2)) != null) {
                        int selected = listView.selectedIndex;
                        Vector values = (Vector) listView.getItems();
                        if (!ListUtil.isOutOfRange(selected, values)) {
                            if (values.elementAt(selected) != null) {
                                int value = (Integer) values.elementAt(selected);
                                short panelId;
                                // The branch is chosen by panel id. Panels 18, 108, 61 and 62
                                // leave through break when the navigator or parent is missing, and
                                // panel 5 leaves on success; these paths skip markDirty. Every
                                // other path with an in-range selection marks the sender dirty,
                                // even when the selected element is null. Panel 6 takes no action
                                // but still reaches markDirty.
                                if ((panelId = sender.getId()) == 18) {
                                    if (parent == null || nav == null) {
                                        break;
                                    }
                                    int count = nav.count;
                                    // Only positive values are added. Zero or negative values
                                    // leave the parent's count untouched and send no notification,
                                    // but the sender is still marked dirty.
                                    if (value > 0) {
                                        int total = ScreenPanel.addCount(count, value);
                                        parent.getCbData().count = total;
                                        parent.notifyHandler(119);
                                    }
                                } else if (panelId == 5) {
                                    // On success the target menu is rebuilt for the same player
                                    // and target, and markDirty is skipped.
                                    if (PlayerActions.apply(sender, nav.getPlayer(), nav.getTarget(), value)) {
                                        showTargetMenu(sender, nav.getPlayer(), nav.getTarget(), false);
                                        break;
                                    }
                                } else if (panelId == 12) {
                                    OrderActions.apply(parent, nav.getReference(), value);
                                } else if (panelId == 11) {
                                    ActionHandler.execute(parent, value, nav.getReference());
                                } else if (panelId != 6) {
                                    if (panelId == 8) {
                                        OrderActions.apply(parent, nav.getReference(), value);
                                    } else if (panelId != 62 && panelId != 61) {
                                        if (panelId == 108) {
                                            if (nav == null || parent == null) {
                                                break;
                                            }
                                            OfferActions.submit(parent, value, parent.getCbData().getSelection(), nav.getOffer());
                                        }
                                    } else {
                                        if (nav == null || parent == null) {
                                            break;
                                        }
                                        OrderActions.apply(parent, nav.getReference(), value);
                                    }
                                }
                            }
                            sender.markDirty();
                        }
                    }
                }
                return;
            }
            case 16:
                handleLive(sender, keyCode);
                return;
            case 67: {
                if (sender != null) {
                    short panelId = sender.getId();
                    PageNavigator nav;
                    Player player;
                    if ((nav = sender.getCbData()) != null && (player = nav.getPlayer()) != null) {
                        if (keyCode == 1 || keyCode == 14) {
                            // Keys 1 and 14 clear slots 0 and 3 before the caches are reset.
                            SlotActions.clear(player, 0);
                            SlotActions.clear(player, 3);
                            // The stall cache is kept only while the player has a stall. The
                            // selection and target caches are always cleared on these keys.
                            if (!player.hasStall()) {
                                GameState.stallCache = null;
                            }
                            GameState.selectionCache = null;
                            GameState.targetCache = null;
                            sender.markDirty();
                            break;
                        }
                        if (keyCode == 50 || keyCode == 150) {
                            ScreenPanel.updateSlotView(sender, false);
                            break;
                        }
                        if (keyCode == 6) {
                            // Panels 1 and 4 open the stall menu when the player has a stall, and
                            // otherwise run action 11234 with no team. Panel ids other than 1 to 4
                            // do nothing on key 6.
                            if (panelId == 1) {
                                if (player.hasStall()) {
                                    showStallMenu(sender);
                                } else {
                                    ActionHandler.execute(sender, 11234, (GameObject) null);
                                }
                            } else if (panelId == 2) {
                                GameState.openStorage(sender);
                            } else if (panelId == 3) {
                                StallActions.open(sender, (byte) 1);
                            } else {
                                if (panelId != 4) {
                                    break;
                                }
                                if (!player.hasStall()) {
                                    ActionHandler.execute(sender, 11234, (GameObject) null);
                                    break;
                                }
                                showStallMenu(sender);
                            }
                        } else if (keyCode == 0) {
                            ListView firstView = sender.getListView(41);
                            ListView secondView = sender.getListView(34);
                            Tile tile = null;
                            // List view 41 takes precedence over 34. When neither is active, no
                            // tile is chosen and nothing happens.
                            if (firstView.isActive()) {
                                tile = firstView.tile;
                            } else if (secondView.isActive()) {
                                tile = secondView.tile;
                            }
                            Item2 item;
                            if (tile != null && (item = (Item2) tile.getValue()) != null) {
                                // Panels 1 and 4 pass the same label string. Panel 3 passes a
                                // literal instead of a table entry.
                                if (panelId == 1) {
                                    ActionHandler.applyItem(sender, item, tile.getOwner().getId(), StringTable.getString(117));
                                } else if (panelId == 2) {
                                    ActionHandler.applyItem(sender, item, tile.getOwner().getId(), StringTable.getString(159));
                                } else if (panelId == 3) {
                                    ActionHandler.applyItem(sender, item, tile.getOwner().getId(),
                                            "\u041e\u0447\u0430\u0440\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0439");
                                } else if (panelId == 4) {
                                    ActionHandler.applyItem(sender, item, tile.getOwner().getId(), StringTable.getString(117));
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 150: {
                if (sender != null) {
                    // Key 16 refreshes state and then still continues to the list lookup below.
                    if (keyCode == 16) {
                        ActionHandler.refreshCurrentState(sender);
                    }
                    ListView listView;
                    if ((listView = sender.getListView(15001)) != null) {
                        // The selected tile's id is handed to handleFilterChoice as the choice,
                        // and only on key 0.
                        int choice = listView.tile.getId();
                        if (keyCode == 0) {
                            handleFilterChoice(sender, choice);
                        }
                    }
                }
                return;
            }
            case 151: {
                if (sender != null) {
                    short panelId = sender.getId();
                    PageNavigator nav;
                    if ((nav = (PageNavigator) sender.getData()) != null) {
                        if (keyCode == 1) {
                            if (sender.getParent() != null) {
                                sender.getParent().notifyHandler(50);
                            }
                            sender.markDirty();
                            break;
                        }
                        if (keyCode == 6) {
                            if (panelId == 0) {
                                Vector labels = new Vector<>();
                                Vector actions = new Vector<>();
                                Vector extra = new Vector<>();
                                // Codes 15005, 15003, 15004 and 15006 match cases of
                                // handleFilterChoice. Each entry gets the extra value -1. The list
                                // is created at x 0, y screenHeight with type 105.
                                ListUtil.addEntry(labels, "\u0422\u0438\u043f", actions, 15005, extra, -1);
                                ListUtil.addEntry(labels, "\u041a\u0430\u0447\u0435\u0441\u0442\u0432\u043e", actions, 15003,
                                        extra, -1);
                                ListUtil.addEntry(labels, "\u041a\u043b\u0430\u0441\u0441", actions, 15004, extra, -1);
                                ListUtil.addEntry(labels, "\u041f\u043e\u0438\u0441\u043a", actions, 15006, extra, -1);
                                ScreenPanel.createListItemFull(ListUtil.toStringArray(labels), ListUtil.toIntArray(actions),
                                        ListUtil.toIntArray(extra), 0, MainCanvas.screenHeight, (byte) 105, sender,
                                        getInstance(), actions);
                            } else if (panelId == 1) {
                                showActionTabs(sender, (byte) 107);
                            }
                        } else if (keyCode == 16) {
                            ActionHandler.refreshCurrentState(sender);
                        }
                        ListView rowView;
                        if ((rowView = sender.getListView(15101)) == null || rowView.tile == null) {
                            break;
                        }
                        // Key 113 refreshes the navigator, but only once a row with a tile exists.
                        // Keys 1, 6 and 16 above do not need a row.
                        if (keyCode == 113) {
                            nav.refresh();
                            break;
                        }
                        Item2 goodItem;
                        // nav.handleKey gets the key first. The detail menu opens only when it did
                        // not consume the key, the key is 0 and the row holds an item.
                        if (!nav.handleKey(keyCode) && keyCode == 0 && (goodItem = (Item2) rowView.tile.getValue()) != null) {
                            if (panelId == 0) {
                                Vector labels = new Vector<>();
                                Vector actions = new Vector<>();
                                ListUtil.addEntry(labels, StringTable.getString(4), actions, -1);
                                ListUtil.addEntry(labels, "\u041a\u0443\u043f\u0438\u0442\u044c", actions, 11120);
                                if (goodItem.isSpecialItem()) {
                                    ListUtil.addEntry(labels, "\u0414\u0435\u0442\u0430\u043b\u044c", actions, 11105);
                                }
                                // 先建一个临时面板量出宽度，再用描述文字重建
                                ScreenPanel measurePanel = ScreenPanel.createTitledStyled(null, ListUtil.toStringArray(labels),
                                        actions, this, (byte) 12, sender);
                                // The description is wrapped to the measured panel width minus 14.
                                // A 200-pixel panel wraps the text at 186.
                                String text = goodItem.describeWithStats(measurePanel.getPanel().getWidth() - 14);
                                // The measuring panel is popped before the real panel is built
                                // with the same labels, actions and type 12, so only the panel
                                // carrying the description is left from this step.
                                ScreenPanel.pop(measurePanel);
                                PageNavigator.create(ScreenPanel.createTitledStyled(text, ListUtil.toStringArray(labels),
                                        actions, this, (byte) 12, sender)).setPaginator(goodItem);
                                break;
                            }
                            if (panelId == 1) {
                                Vector labels = new Vector<>();
                                Vector actions = new Vector<>();
                                int owned = 0;
                                StringBuffer detail = new StringBuffer();
                                if (goodItem != null) {
                                    int itemId = goodItem.itemId;
                                    if (GameState.player.inventory != null) {
                                        owned = GameState.player.inventory.countOf(itemId);
                                        detail.append(new StringBuffer().append("   ")
                                                .append(Localizer.format("(\u73b0\u6709%U\u4e2a)",
                                                new StringBuffer().append(owned).append("").toString())).toString());
                                    }
                                    detail.append("\n");
                                    detail.append(goodItem.describeDetailed(GameState.player, -1, false));
                                }
                                // The supply entry (11124) appears only when the player owns at
                                // least one of the item. Without an inventory, owned stays 0 and
                                // the entry is omitted.
                                if (goodItem != null && owned > 0) {
                                    ListUtil.addEntry(labels, "\u041f\u043e\u0441\u0442\u0430\u0432\u043a\u0430", actions, 11124);
                                }
                                // The back entry goes last here but first in the panel 0 menu.
                                ListUtil.addEntry(labels, StringTable.getString(4), actions, -1);
                                String[] names = ListUtil.toStringArray(labels);
                                PageNavigator.create(ScreenPanel.createTitledStyled(detail.toString(), names, actions,
                                        getInstance(), (byte) 61, sender)).setPaginator(goodItem);
                            }
                        }
                    }
                }
                return;
            }
            case 152: {
                if (sender != null) {
                    // Keys 2 and 3 refresh the detail before any selected row is required.
                    if (keyCode == 2 || keyCode == 3) {
                        ScreenPanel.refreshDetail(sender, false);
                        break;
                    }
                    ListView rowView;
                    if ((rowView = sender.getListView(6825)) == null || rowView.tile == null) {
                        break;
                    }
                    Item2 orderItem = (Item2) rowView.tile.getValue();
                    if (keyCode == 0) {
                        if (orderItem != null) {
                            Vector labels = new Vector<>();
                            Vector actions = new Vector<>();
                            ListUtil.addEntry(labels,
                                    "\u0414\u043e\u0431\u044b\u0447\u0430 \u0437\u0430\u043a\u0430\u0437\u044b",
                                    actions, 11122);
                            ListUtil.addEntry(labels,
                                    "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c \u0437\u0430\u043a\u0430\u0437",
                                    actions, 11123);
                            ListUtil.addEntry(labels, StringTable.getString(4), actions, -1);
                            String[] names = ListUtil.toStringArray(labels);
                            // Simple menus are sized to the widest label plus 40 pixels. A
                            // 120-pixel widest label gives a 160-pixel menu.
                            PageNavigator.create(ScreenPanel.createSimple(names, actions, Localizer.measureWidth(names) + 40,
                                    getInstance(), (short) 63, sender)).setPaginator(orderItem);
                        }
                    }
                }
                return;
            }
            case 153: {
                if (sender != null) {
                    ListView rowView;
                    if ((rowView = sender.getListView(15301)) == null || rowView.tile == null) {
                        break;
                    }
                    Item2 orderItem = (Item2) rowView.tile.getValue();
                    // Key 19 shows the detail for the row's value, which may be null.
                    if (keyCode == 19) {
                        OrderActions.showDetail(orderItem, sender);
                        break;
                    }
                    if (keyCode == 0) {
                        Vector labels = new Vector<>();
                        Vector actions = new Vector<>();
                        ScreenPanel menu;
                        // Flag 1024 selects a titled panel showing the item description. Otherwise
                        // a plain menu puts entries 902 and 903 around the order entry. Both
                        // variants use type 62.
                        if (sender.hasFlag(1024)) {
                            if (orderItem != null) {
                                ListUtil.addEntry(labels,
                                        "\u041e\u043f\u0443\u0431\u043b\u0438\u043a\u043e\u0432\u0430\u043d\u043d\u044b\u0435 \u0417\u0430\u043a\u0430\u0437\u044b",
                                        actions, 11121);
                            }
                            ListUtil.addEntry(labels, StringTable.getString(4), actions, -1);
                            String text = "";
                            if (orderItem != null) {
                                text = orderItem.describeDetailed(GameState.player, -1, false);
                            }
                            menu = ScreenPanel.createTitledStyled(text, ListUtil.toStringArray(labels), actions,
                                    getInstance(), (byte) 62, sender);
                        } else {
                            ListUtil.addEntry(labels, StringTable.getString(178), actions, 902);
                            if (orderItem != null) {
                                ListUtil.addEntry(labels,
                                        "\u041e\u043f\u0443\u0431\u043b\u0438\u043a\u043e\u0432\u0430\u043d\u043d\u044b\u0435 \u0417\u0430\u043a\u0430\u0437\u044b",
                                        actions, 11121);
                            }
                            ListUtil.addEntry(labels, StringTable.getString(179), actions, 903);
                            ListUtil.addEntry(labels, StringTable.getString(4), actions, -1);
                            String[] names = ListUtil.toStringArray(labels);
                            menu = ScreenPanel.createSimple(names, actions, Localizer.measureWidth(names) + 40,
                                    getInstance(), (short) 62, sender);
                        }
                        PageNavigator.create(menu).setPaginator(orderItem);
                        break;
                    }
                    if (keyCode == 6) {
                        showActionTabs(sender, (byte) 106);
                        break;
                    }
                    if (keyCode == 2 || keyCode == 3) {
                        // Keys 2 and 3 are forwarded to the sender's callback navigator.
                        sender.getCbData().handleKey(keyCode);
                        break;
                    }
                    if (keyCode == 1) {
                        if (sender.getParent() != null) {
                            sender.getParent().notifyHandler(50);
                        }
                        sender.markDirty();
                    }
                }
                return;
            }
            case 154: {
                if (sender != null) {
                    // Key 116 reloads the team list and marks the panel dirty only when the player
                    // is no longer in a team.
                    if (keyCode == 116) {
                        ScreenPanel.reloadTeamList(sender, true);
                        if (!GameState.player.isInTeam()) {
                            sender.markDirty();
                        }
                        break;
                    }
                    // Keys 4 and 5 reload the list without the flag set and do not mark the panel
                    // dirty.
                    if (keyCode == 4 || keyCode == 5) {
                        ScreenPanel.reloadTeamList(sender, false);
                        break;
                    }
                    if (keyCode == 0) {
                        ListView rowView;
                        if ((rowView = sender.getListView(15401)) == null || rowView.tile == null) {
                            break;
                        }
                        GameObject team = (GameObject) rowView.tile.getValue();
                        if (team != null) {
                            boolean leader = GameState.player.isLeader();
                            Vector labels = new Vector<>();
                            Vector actions = new Vector<>();
                            ListUtil.addEntry(labels, "\u041f\u043e\u0434\u0440\u043e\u0431\u043d\u044b\u0439", actions, 11010);
                            // Leaders get entries 11012, 11014 and 11015. Other members get only
                            // 11013.
                            if (leader) {
                                ListUtil.addEntry(labels, "\u0420\u0430\u0441\u0442\u0432\u043e\u0440\u0438\u0442\u044c",
                                        actions, 11012);
                                ListUtil.addEntry(labels, "\u0423\u0434\u0430\u043b\u0435\u043d\u0438\u0435", actions, 11014);
                                ListUtil.addEntry(labels,
                                        "\u041a\u0430\u043f\u0438\u0442\u0430\u043d \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f",
                                        actions, 11015);
                            } else {
                                ListUtil.addEntry(labels,
                                        "\u041e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u043e\u043c\u0430\u043d\u0434\u0443",
                                        actions, 11013);
                            }
                            // The back entry uses 998 here rather than -1.
                            ListUtil.addEntry(labels, StringTable.getString(4), actions, 998);
                            String[] names = ListUtil.toStringArray(labels);
                            PageNavigator.create(ScreenPanel.createSimple(names, actions, Localizer.measureWidth(names) + 40,
                                    getInstance(), (short) 64, sender)).setSource(team);
                        }
                    }
                }
                return;
            }
            case 155: {
                if (sender != null && sender.getCbData() != null) {
                    // Key 50 opens the card editor and returns without building the menu.
                    if (keyCode == 50) {
                        CardEditor.open(sender);
                        return;
                    }
                    if (keyCode == 0) {
                        Vector labels = new Vector<>();
                        Vector actions = new Vector<>();
                        ListUtil.addEntry(labels,
                                "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435",
                                actions, 11170);
                        ListUtil.addEntry(labels, "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0444\u043e\u043d", actions,
                                11171);
                        ListUtil.addEntry(labels, "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0442\u0435\u043c\u0443",
                                actions, 11172);
                        ListUtil.addEntry(labels,
                                "\u0418\u0437\u043c\u0435\u043d\u0438\u0442\u044c \u043f\u043e\u0434\u043f\u0438\u0441\u044c",
                                actions, 11173);
                        ListUtil.addEntry(labels,
                                "\u0421\u043e\u0437\u0434\u0430\u043d\u0438\u0435 \u0431\u0438\u0437\u043d\u0435\u0441-\u043a\u0430\u0440\u0442\u044b",
                                actions, 11037);
                        ListUtil.addEntry(labels, StringTable.getString(208), actions, 11036);
                        ListUtil.addEntry(labels, StringTable.getString(4), actions, -1);
                        String[] names = ListUtil.toStringArray(labels);
                        ScreenPanel.createSimple(names, actions, Localizer.measureWidth(names) + 40, getInstance(),
                                (short) 89, sender);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 关闭面板时的回调
     */
    public final void dismiss(ScreenPanel sender) {
        // Closing any panel handled here marks it dirty.
        sender.markDirty();
    }

    /**
     * 显示摊位菜单
     */
    private static void showStallMenu(ScreenPanel sender) {
        // Builds the stall popup with actions 11235 and 11236 and back code 998, as a type 65
        // panel.
        Vector labels = new Vector<>();
        Vector actions = new Vector<>();
        ListUtil.addEntry(labels, "\u041a\u043e\u043d\u0435\u0446 \u043a\u0430\u0431\u0438\u043d\u0430", actions, 11235);
        ListUtil.addEntry(labels, "\u0420\u0435\u043a\u043e\u0440\u0434\u044b \u043f\u0440\u043e\u0434\u0430\u0436", actions, 11236);
        ListUtil.addEntry(labels, StringTable.getString(4), actions, 998);
        String[] names = ListUtil.toStringArray(labels);
        ScreenPanel.createSimple(names, actions, Localizer.measureWidth(names) + 40, getInstance(), (short) 65, sender);
    }

    /**
     * 筛选选项的处理
     */
    public static void handleFilterChoice(ScreenPanel sender, int choice) {
        // A null sender is ignored. Choices other than the five cases do nothing.
        if (sender == null) {
            return;
        }
        switch (choice) {
            case 15002:
                // The list content depends on the sender's flag 1024, the same flag that picks the
                // order menu layout.
                ScreenPanel.showList((byte) 0, -1, OrderActions.buildList(sender, sender.hasFlag(1024)), null);
                return;
            case 15003: {
                Vector names = new Vector<>();
                Vector values = new Vector<>();
                // Entries keep the order of Quality.values. Each value is boxed as a Byte and
                // handled by ActionHandler's instance as type 13.
                for (int index = 0; index < ConstantTables.values.length; index++) {
                    byte quality = ConstantTables.values[index];
                    values.addElement(new Byte(quality));
                    names.addElement(ConstantTables.getName(quality, false));
                }
                String[] labels = ListUtil.toStringArray(names);
                ScreenPanel.createSimple(labels, values, Localizer.measureWidth(labels) + 40, ActionHandler.getInstance(),
                        (short) 13, sender);
                return;
            }
            case 15004:
                showClassFilter(sender);
                return;
            case 15005:
                showTypeFilter(sender);
                return;
            case 15006:
                showSearchInput(sender);
                break;
            default:
                break;
        }
    }

    /**
     * 在格子右侧弹出品质菜单
     */
    public static void showQualityMenuAt(ScreenPanel sender, Tile tile) {
        Vector names = new Vector<>();
        Vector codes = new Vector<>();
        Vector extra = new Vector<>();
        Vector values = new Vector<>();
        // Codes carry the same quality as an Integer alongside the Byte values. The extra vector
        // stays empty.
        for (int index = 0; index < ConstantTables.values.length; index++) {
            byte quality = ConstantTables.values[index];
            values.addElement(new Byte(quality));
            codes.addElement(new Integer(quality));
            names.addElement(ConstantTables.getName(quality, false));
        }
        ListUtil.toStringArray(names);
        ScreenPanel menu;
        Cache panel;
        // The menu opens just right of the tile, with its top aligned to the tile's top.
        if ((menu = ScreenPanel.createListItemFull(ListUtil.toStringArray(names), ListUtil.toIntArray(codes),
                ListUtil.toIntArray(extra), tile.getX() + tile.getWidth(), tile.getTop(), (byte) 13, sender,
                ActionHandler.getInstance(), values)) != null && (panel = menu.getPanel()) != null) {
            // 超出屏幕右边缘时向左移回屏幕内
            int rightAlignedX = MainCanvas.screenWidth - panel.getWidth();
            // When the menu's right edge passes the screen edge, it moves to screenWidth minus its
            // width. A menu wider than the screen is pinned at x 0 instead. With screenWidth 240
            // and width 100, x 180 gives 280 > 240, so x becomes 140. With width 260,
            // rightAlignedX is -20, so x becomes 0. A menu that already fits keeps its position.
            if (panel.getX() + panel.getWidth() > MainCanvas.screenWidth) {
                if (rightAlignedX < 0) {
                    panel.setPosition(0, panel.getY());
                    return;
                }
                panel.setPosition(rightAlignedX, panel.getY());
            }
        }
    }
}
