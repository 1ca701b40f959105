package unnamed;
import java.util.Vector;

/**
 * ActionHandler - 玩法相关动作处理器
 */
public final class ActionHandler implements ActionHandler2 {

    private static ActionHandler instance;

    public final void dismiss(ScreenPanel screen) {
        screen.close();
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
            if (screen == null || (cbPanel = panel.getContent()) == null) return;
            ListView tabPanel = panel.getArgument(11501);
            Achievement achievement = null;
            if (tabPanel != null && tabPanel.item != null) {
                achievement = (Achievement) tabPanel.item.getData();
            }
            if (achievement != null) {
                // Only runs when argument 11501 is bound to data.
                achievement.refresh(panel, false);
            }
        } else if (action == 2 || action == 3) {
            // Arrow-style actions 2 and 3 go straight to the content panel without checking it for
            // null.
            screen.getContent().handleKey(action);
        }
    }

    /**
     * 确认(0)或 6 时打开通知界面。
     */
    private static void handleNotifyAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        if (action == 0) {
            MenuScreens.showNotifyScreen(screen);
        } else if (action == 6) {
            // Action 6 behaves exactly like confirm.
            MenuScreens.showNotifyScreen(screen);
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
                MenuScreens.showRecipe(screen, recipe, true);
            }
        } else if (action == 2 || action == 3) {
            screen.getContent().handleKey(action);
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

        ListView arg = screen.getArgument(12101);
        if (arg == null) return;
        PageNavigator cbPanel = screen.getContent();
        if (cbPanel == null) return;
        Recipe recipeState = cbPanel.getRecipe();
        if (recipeState == null) return;

        switch (cmd) {
            case 12103: { // 切换选中状态
                Recipe itemData = getItemData(screen);
                if (itemData != null) {
                    // Toggle the selection flag on the entry
                    if (itemData.selected) {
                        itemData.selected = false;
                    } else {
                        itemData.selected = true;
                    }
                    // With no material list the flag still changes, but the recipe and panel are
                    // not refreshed.
                    if (recipeState.materials != null) {
                        // Order matters: the recipe is updated first, then its list is pushed to
                        // the panel, then the material display is redrawn from that state.
                        recipeState.updateMaterial(itemData);
                        cbPanel.setItems(recipeState.materials);
                        cbPanel.setRecipe(recipeState);
                        ScreenPanel.refreshMaterials(screen);
                    }
                }
                break;
            }
            case 12105: { // 打开条目对应物品的请求
                Recipe itemData = getItemData(screen);
                if (itemData != null) {
                    // The entry id is widened to int for the lookup. If no inventory item matches,
                    // nothing happens.
                    Item2 item = inventory.findItem((int) itemData.id);
                    if (item != null) {
                        ComposeRequest composeRequest = new ComposeRequest(player);
                        composeRequest.item = item;
                        // The request screen opens only when validation passes. Otherwise the
                        // command does nothing.
                        if (ComposeRequest.validate(composeRequest)) {
                            ScreenPanel.openRequest(composeRequest, screen, (byte)4);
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

                if (recipeState.materials != null && levelInfo.materials.size() > 0) {
                    // Holds at most maxMaterials ids, in list order. Slots past the selected count
                    // stay 0; with maxMaterials 4 and two entries selected, the array is {idA,
                    // idB, 0, 0}.
                    short[] selected = new short[levelInfo.maxMaterials];
                    int selectedCount = 0;
                    for (int j = 0; j < levelInfo.materials.size(); j++) {
                        Recipe entryData = (Recipe) levelInfo.materials.elementAt(j);
                        if (entryData == null || !entryData.selected) continue;
                        // Stops once every slot is filled, so extra selections are dropped. With
                        // maxMaterials 3 and five selected entries, only the first three ids are
                        // sent.
                        if (selectedCount > levelInfo.maxMaterials - 1) break;
                        selected[selectedCount] = entryData.id;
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
                    if (itemData.goldCost > 0) {
                        msg = msg + "\u0417\u043e\u043b\u043e\u0442\u043e" + Recipe.formatCost(player2.gold, itemData.goldCost, 11) + "\n";
                    }
                    if (itemData.goldLeafCost > 0) {
                        msg = msg + "\u91d1\u53f6" + Recipe.formatCost(player2.goldLeaf, itemData.goldLeafCost, 12) + "\n";
                    }
                    if (itemData.copperCost > 0) {
                        msg = msg + "\u94dc\u5e01" + Recipe.formatCost(player2.copper, itemData.copperCost, 13) + "\n";
                    }
                    if (itemData.materials != null && itemData.materials.size() > 0) {
                        Vector lines = new Vector();
                        // One counter per material is enough, because lineCount can never exceed
                        // the number of entries.
                        int[] counts = new int[itemData.materials.size()];
                        int lineCount = 0;
                        for (int j = 0; j < itemData.materials.size(); j++) {
                            Recipe entryData = (Recipe) itemData.materials.elementAt(j);
                            if (entryData == null || !entryData.selected) continue;
                            // Entries with the same name, quality and level build the same string,
                            // so they merge into one line with a count instead of repeating.
                            String line = "/c" + Integer.toHexString(ConstantTables.qualityColor((int) entryData.quality)) + entryData.name
                                    + "/p  " + Localizer.format(StringTable.get(177), entryData.level + "");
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
                    requirementText = Localizer.formatAll("\u786e\u8ba4\u4f7f\u7528\u4ee5\u4e0b\uff1a\n%U\n\n\u5408\u6210\u540e\u4f5c\u4e3a\u6750\u6599\u7684\u5ba0\u7269\u5c06\u4f1a\u6d88\u5931\uff0c\u4e0d\u53ef\u8fd4\u8fd8\u3002\n%U", new String[]{msg, itemData.note});
                }

                // The screen closes only when confirmCompose returns true. Otherwise the recipe
                // screen stays open with its selections intact.
                boolean selected = Recipe.confirmCompose(spriteIndex, spriteQuality, updateIndices, requirementText, recipeState.goldCost, recipeState.goldLeafCost, recipeState.copperCost, recipeState.mode);
                if (selected) {
                    screen.close();
                }
                break;
            }
            default:
                dispatchDefault(screen, cmd, (GameObject) null);
                break;
        }
    }

    /**
     * Get the Recipe bound to argument 12101 of the screen.
     */
    private static Recipe getItemData(ScreenPanel screen) {
        // Returns null when the argument or its item is missing. Bound data is expected to be a
        // Recipe.
        ListView arg = screen.getArgument(12101);
        if (arg == null || arg.item == null) return null;
        return (Recipe) arg.item.getData();
    }

    // ========== BagState actions ==========

    private static void handleBagAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        ListView bagArg = screen.getArgument(12301);
        if (bagArg == null) return;
        PageNavigator cbPanel = (PageNavigator) screen.getView();
        if (cbPanel == null) return;
        BagState bagState = cbPanel.getBagState();
        // The panel gets the key first. The actions below run only if it did not consume it.
        // bagState is read before that, so action 6 opens the state as it was before the key.
        if (cbPanel.handleKey(action)) return;

        if (action == 4 || action == 5) {
            ScreenPanel.closeBagMenu(screen);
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
                ListUtil.addOption(choices, StringTable.get(4), callbacks, -1);
                ListUtil.addOption(choices, StringTable.get(79), callbacks, 12306);
                // This shared instance is the listener, so the chosen value, -1 or 12306, comes
                // back to this class.
                ScreenPanel.showOptionDialog(msg, ListUtil.toArray(choices), callbacks, getInstance(), (byte)57, panel);
            }
            // The bag menu closes on confirm even when no entry is bound.
            ScreenPanel.closeBagMenu(screen);
        }
    }

    /**
     * Get the BagState bound to argument 12301 of the screen.
     */
    private static BagState getBagData(ScreenPanel screen) {
        if (screen == null) return null;
        ListView bagArg = screen.getArgument(12301);
        if (bagArg != null && bagArg.item != null) {
            return (BagState) bagArg.item.getData();
        }
        return null;
    }

    // ========== JSlot actions ==========

    private static void handleSkillAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        ListView skillArg = screen.getArgument(12401);
        if (skillArg == null) return;
        PageNavigator cbPanel = (PageNavigator) screen.getView();
        if (cbPanel == null) return;
        JSlot skillData = cbPanel.getSlot();
        // Same rule as the bag: the panel consumes keys first, and the slot is read before it
        // does.
        if (cbPanel.handleKey(action)) return;

        if (action == 6) {
            JSlot.open(screen, skillData);
            return;
        }
        if (action == 4 || action == 5) {
            ScreenPanel.closeSlotMenu(screen);
            return;
        }
        if (action == 0) {
            // Confirm: open the slot's linked entry
            JSlot skill = getSkillData(screen);
            if (skill != null) {
                JSlot.open(screen, skill.linked);
            }
            // The slot menu closes on confirm whether or not a slot was bound.
            ScreenPanel.closeSlotMenu(screen);
        }
    }

    /**
     * Get the JSlot bound to argument 12401 of the screen.
     */
    private static JSlot getSkillData(ScreenPanel screen) {
        if (screen == null) return null;
        ListView skillArg = screen.getArgument(12401);
        if (skillArg != null && skillArg.item != null) {
            return (JSlot) skillArg.item.getData();
        }
        return null;
    }

    // ========== BuffHandler actions ==========

    private static void handleQuestAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator cbPanel = (PageNavigator) screen.getView();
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
        ListView questArg = screen.getArgument(12501);
        if (questArg != null && questArg.item != null) {
            return (BuffHandler) questArg.item.getData();
        }
        return null;
    }

    // ========== Comment actions ==========

    private static void handleCommentAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator cbPanel = screen.getContent();
        if (cbPanel == null) return;
        if (cbPanel.handleKey(action)) return;

        if (action == 6) {
            ScreenPanel panel = screen;

            Vector choices = new Vector();
            Vector callbacks = new Vector();
            new Vector();
            ListUtil.addOption(choices, StringTable.get(4), callbacks, -1);
            ListUtil.addOption(choices, "\u8bc4\u8bba", callbacks, 12605);
            ListUtil.addOption(choices, "GM\u8bc4\u8bba", callbacks, 12604);
            // Selecting an option routes its value back through this listener: -1 for the first
            // option, otherwise 12605 or 12604.
            ScreenPanel.showOptionMenu(ListUtil.toArray(choices), callbacks, -1, getInstance(), (short)55, panel);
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
        PageNavigator cbPanel = screen.getContent();
        if (cbPanel == null) return;
        CommentData commentData = cbPanel.getComment();
        switch (cmd) {
            case 12604: // GM 评论
                if (commentData != null) {
                    // Shows the reply of the panel's comment, not the one bound to argument 12601.
                    ScreenPanel.showMessage(commentData.gmReply);
                }
                break;
            case 12602: { // Confirm - show comment
                CommentData comment = null;
                if (screen != null) {
                    ListView arg = screen.getArgument(12601);
                    if (arg != null && arg.item != null) {
                        comment = (CommentData) arg.item.getData();
                    }
                }
                if (comment != null) {
                    ScreenPanel.showMessage(comment.author + " : " + comment.content);
                }
                break;
            }
            case 12605: { // Add a comment
                if (commentData != null) {
                    ScreenPanel panel = screen;
                    CommentData source = commentData;

                    // Returns here when the dialog yields no packet. Empty or missing text is
                    // never sent.
                    Packet packet = Calculator.show(Calculator.create(61, StringTable.get(15), "<请输入内容>", "", 100, 0));
                    if (packet != null) {
                        String text = packet.readString();
                        if (!ListUtil.isEmpty(text)) {
                            // Field order in the request is the text, then targetId, then
                            // commentId.
                            Packet commentPacket = new Packet(16013);
                            commentPacket.writeString(text);
                            commentPacket.write(source.targetId);
                            commentPacket.write(source.commentId);

                            if (NetClient.send(commentPacket)) {
                                Packet resultPacket = NetClient.receive();
                                if (resultPacket != null) {
                                    byte result = resultPacket.readByte();
                                    // The server's message is shown whatever the result. Reloading
                                    // happens only for a result of zero or more.
                                    ScreenPanel.showMessage(resultPacket.readString());
                                    if (result >= 0) {
                                        PageNavigator activePanel;
                                        // Both the current panel and the parent's panel reload, so
                                        // the new comment appears in both.
                                        if ((activePanel = panel.getContent()) != null) {
                                            activePanel.reload();
                                        }
                                        ScreenPanel parentPanel;
                                        if ((parentPanel = panel.getParent()) != null) {
                                            activePanel = parentPanel.getContent();
                                            activePanel.reload();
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
                dispatchDefault(screen, cmd, (GameObject) null);
                break;
        }
    }


    /**
     * 6 打开熔炉界面；确认(0)且 12812 面板选中时进入菜单项 12814。
     */
    private static void handleForgeAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getContent();
        if (panelCB == null) return;
        ListView currentPanel;
        // Both actions need argument 12812 to exist. Action 0 also needs it to be selected.
        if ((currentPanel = screen.getArgument(12812)) == null) return;
        if (action == 6) {
            MenuScreens.showForgeScreen(screen);
        } else if (action == 0 && currentPanel.isSelected()) {
            dispatchForgeMenu(screen, 12814);
        }
    }

    /**
     * 熔炉菜单 dispatch.
     */
    public static void dispatchForgeMenu(ScreenPanel screen, int cmd) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getContent();
        if (panelCB == null) return;
        ForgeItems forgeItems = panelCB.getForgeItems();
        if (forgeItems == null) return;

        switch (cmd) {
            case 12814: { // 显示说明及熔炉大师选项
                DocumentRecord data = null;
                if (screen != null) {
                    ListView arg = screen.getArgument(12812);
                    if (arg != null && arg.item != null) {
                        data = (DocumentRecord) arg.item.getData();
                    }
                }
                if (data != null) {
                    DocumentRecord doc = data;
                    ScreenPanel panel = screen;
                    if (screen != null && doc != null) {
                        PageNavigator comp;
                        ForgeItems fi;
                        if ((comp = panel.getContent()) != null && (fi = comp.getForgeItems()) != null) {
                            Vector items = new Vector();
                            Vector params = new Vector();
                            // The first option always carries -1 as its callback value.
                            ListUtil.addOption(items, StringTable.get(4), params, -1);
                            String content = doc.description;
                            // The extra option appears only when there is no master yet. Its
                            // callback parameter is the document itself, not a command id, and the
                            // text gains the cost taken from doc.cost.
                            if (!fi.hasMaster()) {
                                items.addElement("\u0421\u043b\u0443\u0447\u0430\u0439\u043d\u044b\u0435 \u043e\u0442\u043a\u0440\u044b\u0442\u044b\u0435 \u041c\u0430\u0441\u0442\u0435\u0440\u0430");
                                params.addElement(doc);
                                content = Localizer.formatAll("%U\n\n\u4f60\u53ef\u4ee5\u901a\u8fc7\u652f\u4ed8/cFF0000%U\u9ec4\u91d1/p\uff0c\u968f\u673a\u5f00\u542f\u4e00\u4f4d\u7194\u7089\u5927\u5e08\uff0c\u63d0\u5347\u70bc\u5236\u54c1\u8d28\u3002", new String[]{doc.description, doc.cost + ""});
                            }
                            ScreenPanel.showOptionDialog(content, ListUtil.toArray(items), params, getInstance(), (byte)59, panel);
                        }
                    }
                }
                break;
            }
            case 12807: { // 打开 12811 绑定的 ForgeItems
                ListView arg;
                if ((arg = screen.getArgument(12811)) != null && arg.item != null) {
                    ForgeItems.open(screen, (ForgeItems) arg.item.getData());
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
                            fi.icon = iconId;
                            fi.items = new Vector();
                            for (int j = 0; j < itemCount; j++) {
                                Item2 item = new Item2();
                                try {
                                    Item2.read(item, r);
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
                            ScreenPanel.showForgeList(allItems);
                        }
                    }
                }
                break;
            }
            case 12809: { // 显示结果物品说明
                if (forgeItems.result != null) {
                    ScreenPanel.showMessage((forgeItems.result.getName()) + "\n" + forgeItems.result.describe(null, -1, false));
                }
                break;
            }
            default:
                dispatchDefault(screen, cmd, (GameObject) null);
                break;
        }
    }

    /**
     * 确认(0)时打开对应界面。
     */
    private static void handleCraftAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getContent();
        if (panelCB == null) return;
        if (action == 0) {
            MenuScreens.showCraftScreen(screen);
        }
    }

    /**
     * 确认(0)打开界面；1 进入菜单项 998；2-5 返回 16001 参数的目标。
     */
    private static void handleSellAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator cbPanel = screen.getContent();
        if (null == cbPanel) {return;}
        ListView arg  = screen.getArgument(16001);
        if (null == arg) {return;}
        if (action == 0) {
            MenuScreens.showSellScreen(screen);
        } else if (action == 1) {
            handleSellMenu(screen, 998);
        } else if (action == 4 || action == 5 || action == 2 || action == 3) {
            if (arg.item != null) {
                ScreenPanel.returnTo(screen, arg.target);
            }
        }
    }

    private static void handleSellMenu(ScreenPanel screen, int cmd) {
        if (screen == null) return;
        PageNavigator cbPanel = screen.getContent();
        if (null == cbPanel) return;
        // Every command here, including 11345 and 998, needs a print state and argument 16001.
        if (null == cbPanel.getPrintState()) return;
        ListView arg  = screen.getArgument(16001);
        if (null == arg) return;
        Printer menu;
        switch (cmd) {
            case 11345:
                Printer.close();
                return;
            case 998:
                // The overlay is cleared before the state change, so it is not carried into state
                // 20.
                MainCanvas.overlay=null;
                GameState.setState(20);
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
                if ((entry = (CheckBoxView) screen.getItem(cmd)) != null && (data = entry.getData()) != null && data instanceof Printer) {
                    menu = (Printer) entry.getData();
                    if (menu.hasItem) {
                        String s="";
                        // With hasItem set but no item, an empty message is shown.
                        if(null !=menu.item){
                            s  = ColorText.colorize(menu.item.title, ConstantTables.qualityColor((int)menu.item.quality)) + "\n" + menu.item.describe(null, -1, false);
                        }
                        ScreenPanel.showMessage(s);
                    } else {
                        ScreenPanel.showMessage(menu.text);
                    }
                }
                // Set after any message, so the return target is recorded even when no Printer was
                // found.
                if (arg.item != null) {
                    Printer.returnTarget = arg.target;
                }
                return;
            default:
                dispatchDefault(screen, cmd, (GameObject) null);
                return;
        }
    }

    /**
     * 确认(0)时打开对应界面。
     */
    private static void handleDropAction(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getContent();
        if (panelCB == null) return;
        if (action == 0) {
            MenuScreens.showDropScreen(screen);
        }
    }

    /**
     * 确认(0)时打开对应界面。
     */
    private static void handleTradeAction2(ScreenPanel screen, int action) {
        if (screen == null) return;
        PageNavigator panelCB = screen.getContent();
        if (panelCB == null) return;
        if (action == 0) {
            MenuScreens.showTradeScreen(screen);
        }
    }

}
