package unnamed;
import java.util.Vector;

/**
 * 界面按键动作的分发处理。
 */
public final class ActionHandler implements ActionHandler2 {
    private static ActionHandler instance;

    private static void handleEquipItem(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        ListView lv = panel.getBgView(11201);
        if (lv == null || lv.tile == null)
            return;
        ItemData itemData = (ItemData) lv.tile.getObject();
        if (nav.handleKey(code))
            return;
        if (code == 0) {
            MenuScreens.showItemDetail(itemData);
        }
    }

    private static void handleTargetSelect(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        ListView lv = panel.getBgView(9301);
        if (lv == null || lv.tile == null)
            return;
        GameObject go = (GameObject) lv.tile.getObject();
        if (go == null)
            return;
        if (code == 0) {
            handleUnitAction(panel, 11010, go);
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
        ListView lv = panel.getBgView(9001);
        if (lv == null)
            return;
        // The list cursor is passed unchanged to each team command. The list lookup is only a
        // presence check.
        int cursor = lv.value;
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
            MenuScreens.showTeam(team);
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
        ListView lv = panel.getBgView(9001);
        if (lv == null)
            return;
        if (code != 0) {
            if (code == 6) {
                MenuScreens.showTeam(item);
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
                    if (NetClient.sendPacket(pkt)) {
                        boolean wasHidden = ListUtil.testFlag(0x10000000, originalFlags);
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
            ListView lv = panel.getBgView(8802);
            if (lv == null || lv.tile == null)
                return;
            Integer togIndex = (Integer) lv.tile.getObject();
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
            ListView lv = panel.getBgView(8702);
            if (lv == null || lv.tile == null)
                return;
            int[] actionMap = (int[]) lv.getObject();
            if (actionMap != null) {
                int idx = lv.value;
                // The action id is taken from the map at the list's cursor. notifyHandler(1) has
                // already run even if the list is missing.
                handleUnitAction(panel, actionMap[idx], (GameObject) null);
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
        ListView lv = panel.getBgView(8403);
        if (lv == null || lv.tile == null)
            return;
        GameObject target = (GameObject) lv.tile.getObject();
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
        PageNavigator nav = panel.getCbData();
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
        ListView lv = panel.getBgView(8303);
        if (lv == null || lv.tile == null)
            return;
        GameObject cur = (GameObject) lv.tile.getObject();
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
        PageNavigator nav = panel.getCbData();
        if (nav == null)
            return;
        GameObject owner = nav.getSource();
        if (owner == null)
            return;
        // Codes 115 and 50 redraw the page image, with false and true respectively, before the
        // photo list is checked.
        if (code == 115) {
            ScreenPanel.refreshPageImage(panel, false);
            return;
        }
        if (code == 50) {
            ScreenPanel.refreshPageImage(panel, true);
            return;
        }
        ListView lv = panel.getBgView(8602);
        if (lv == null)
            return;
        if (lv.tile == null)
            return;
        Photo photo = (Photo) lv.tile.getObject();
        if (photo == null)
            return;
        if (code == 2 || code == 3) {
            if (code == 2) {
                // The cursor wraps at both ends. With size 5, stepping back from 0 gives 4, and
                // stepping forward from 4 gives 0.
                lv.value = lv.value > 0 ? lv.value - 1 : lv.getSize() - 1;
            } else {
                lv.value = lv.value < lv.getSize() - 1 ? lv.value + 1 : 0;
            }
            lv.setIndex(lv.value);
            // The fetch uses the tile after setIndex, not the photo read above. The image is
            // redrawn only when the fetch returns true.
            if (Photo.fetchPhotoData((Photo) lv.tile.getObject())) {
                ScreenPanel.refreshPageImage(panel, false);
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
        ListView lv = panel.getBgView(8502);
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
            handleUnitAction(panel, tileId, scenery);
            return;
        }
    }

    private static void handleToggleOption(ScreenPanel panel, int code) {
        PageNavigator nav = (PageNavigator) panel.getData();
        if (nav == null)
            return;
        ListView lv = panel.getBgView(8201);
        if (lv == null || lv.tile == null)
            return;
        GameObject u = (GameObject) lv.tile.getObject();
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
        AudioUtil.applyLayout(layout);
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
        ListView lv = panel.getBgView(8102);
        if (lv == null)
            return;
        if (lv.tile == null)
            return;
        Object data = lv.tile.getObject();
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
            ListView lv1 = panel.getBgView(4102);
            ListView lv2 = panel.getBgView(34);
            Tile sel = null;
            // The first list wins when both report selected. Sale types 1 and 3 act only on an
            // item from the first list. Types 0 and 2 pass which list it came from.
            if (lv1.isSelected()) {
                sel = lv1.tile;
            } else if (lv2.isSelected()) {
                sel = lv2.tile;
            }
            if (sel == null)
                return;
            Item2 item = (Item2) sel.getObject();
            if (item == null)
                return;
            short saleType = panel.getType();
            if (saleType == 0) {
                MenuScreens.showSellMenu(panel, item, lv1.isSelected());
                return;
            } else if (saleType == 2) {
                MenuScreens.showSaleDialog(panel, item, lv1.isSelected());
                return;
            } else {
                if (saleType == 1) {
                    if (lv1.isSelected()) {
                        MenuScreens.showBuyMenu(panel, item);
                    }
                } else if (saleType == 3 && lv1.isSelected()) {
                    SharpeningService.showItemOffer(item, true, panel);
                }
                return;
            }
        }
    }

    private static void handleTradeAction(ScreenPanel panel, int code) {
        if (panel == null)
            return;
        PageNavigator nav = panel.getCbData();
        if (nav == null)
            return;
        // Code 109 rebuilds the skill list before any lookup, so it works with an empty list.
        if (code == 109) {
            ScreenPanel.refreshSkillList(panel, false);
            return;
        }
        ListView lv = panel.getBgView(3601);
        if (lv == null)
            return;
        Cache item = (Cache) lv.tile;
        if (item == null)
            return;
        Skill skill = (Skill) item.getObject();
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
        ListView lv = panel.getBgView(240);
        if (lv == null)
            return;
        TextView tv = (TextView) lv.tile;
        String sender = tv.getText();
        if (sender == null)
            return;
        ListView lv2 = panel.getBgView(6001);
        if (lv2 == null)
            return;
        GameObject peer = (GameObject) lv2.tile.getObject();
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
            ScreenPanel.refreshFull(panel);
            return;
        }
        if (code == 0) {
            if (deviceCategory == 0) {
                short result = GameObject.getOption(panel);
                GameObject.applyOption(panel, peer, result);
            } else if (deviceCategory == 1) {
                panel.markDirty();
                ScreenPanel parentPanel = panel.getParent();
                // For category 1 the peer's id is written into the parent's mail message, sendMode
                // is set to 3 and the parent's compose view is refilled. Without a parent
                // navigator this step is skipped.
                if (parentPanel != null && parentPanel.getCbData() != null) {
                    PageNavigator pn = parentPanel.getCbData();
                    MailMessage msg = pn.getIndexer();
                    msg.setRecipientName(peer.describeId(false));
                    msg.sendMode = 3;
                    ScreenPanel.fillComposeView(parentPanel);
                }
            }
            return;
        }
        if (code == 6) {
            GameState.refreshState(panel);
        }
    }

    private static void handleExamine(ScreenPanel panel, int code) {
        ListView lv = panel.getBgView(30);
        if (lv == null || lv.tile == null)
            return;
        Item2 item = (Item2) lv.tile.getObject();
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
            String title = item.getDisplayName(true);
            String desc = item.describeWrapped(player, maxHeight);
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
        ListView lv = panel.getBgView(7302);
        if (lv == null)
            return;
        Tile focus = lv.getItem(lv.value);
        GameObject target = (GameObject) focus.getObject();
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
        ListView lv = panel.getBgView(240);
        if (lv == null)
            return;
        Tile menu = lv.tile;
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
            MenuScreens.openCardMenu(panel);
            return;
        case 6803:
            applyFlags(panel, modeName);
            return;
        case 6805:
            MenuScreens.showTileMenu(panel, focus);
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
        ListView parent = focus.getOwner();
        if (parent != null) {
            int pid = parent.getId();
            if (pid == 240) {
                String statusLabel = ((TextView) parent.tile).getText();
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
                ListView modeLv = panel.getBgView(6826);
                if (modeLv == null)
                    return;
                TextView modeTv = (TextView) modeLv.tile;
                if (modeTv == null)
                    return;
                String categoryFilter = modeTv.getText();
                if (categoryFilter == null)
                    return;
                ListView targetLv = panel.getBgView(6825);
                if (targetLv == null)
                    return;
                EquipItemData targetItem = (EquipItemData) targetLv.tile.getObject();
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
        if (layout.entries.contains(introRow) || layout.entries.contains(weaponRow)) {
            handleItemUse(panel, code);
            return;
        }
        Cache layout2 = panel.getLayout();
        Cache bagEntry = (Cache) panel.getChildById(44);
        if (layout2.entries.contains(bagEntry)) {
            handleActionCode(panel, code);
        }
    }

    public static void refreshCurrentState(ScreenPanel panel) {
        Packet pkt = Calculator.buildPacket(17);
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
}
