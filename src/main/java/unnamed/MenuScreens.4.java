package unnamed;

import java.util.Vector;

/**
 * Builds the popup menus: each menu keeps a label list and a code list in step, one code per label
 * at the same index. Choices go to the shared instance, except in the sell menu, which uses
 * ActionHandler.
 */
public final class MenuScreens implements ActionHandler2 {

    private static MenuScreens instance;
    private static final int[] mainCodes = new int[]{11209, 11220, 11218, 11222, 11223, 11221, 11245};
    private static final int[] indexes = new int[]{0, 1, 2, 3, 4, 5, 6};
    private static final int[] rankIndexes = new int[]{0, 1, 2};

    public static void showTradeMenu(boolean buy) {
        Vector labels = new Vector();
        Vector codes = new Vector();
        if (buy) {
            // Buying and selling use separate codes for three entries (11026/11086, 11028/11088,
            // 11027/11090). The other entries share codes.
            ListUtil.addEntry(labels, "Операция Покупка", codes, 11026);
        } else {
            ListUtil.addEntry(labels, "Операция Покупка", codes, 11086);
        }
        ListUtil.addEntry(labels, "Висячие операция продажа", codes, 11087);
        if (buy) {
            ListUtil.addEntry(labels, "Список питания", codes, 11028);
        } else {
            ListUtil.addEntry(labels, "Список питания", codes, 11088);
        }
        ListUtil.addEntry(labels, "Я хочу поставить", codes, 11089);
        if (buy) {
            ListUtil.addEntry(labels, "Опубликованные Заказы", codes, 11027);
        } else {
            ListUtil.addEntry(labels, "Опубликованные Заказы", codes, 11090);
        }
        ListUtil.addEntry(labels, "Мой заказ", codes, 11091);
        ListUtil.addEntry(labels, "Оставлять", codes, -1);
        String[] arr = ListUtil.toArray(labels);
        // Height is countOf plus 40; a count of 100 gives 140.
        int height = Localizer.countOf(arr) + 40;
        ScreenPanel.createSimple(arr, codes, height, MenuScreens.getInstance(), (short) 0x37, null);
    }

    public static void showOptionsMenu(ScreenPanel repopulate) {
        Vector labels = new Vector();
        Vector codes = new Vector();
        ListUtil.addEntry(labels, StringTable.getString(56), codes, 16);
        ListUtil.addEntry(labels, StringTable.getString(216), codes, 10);
        ListUtil.addEntry(labels, StringTable.getString(4), codes, -1);
        String[] arr = ListUtil.toArray(labels);
        int height = Localizer.countOf(arr) + 40;
        ScreenPanel.createSimple(arr, codes, height, MenuScreens.getInstance(), (short) 0x73, repopulate);
    }

    public static void showChoiceMenu(ScreenPanel repopulate, MailMessage sourcePanel) {
        Vector labels = new Vector();
        Vector codes = new Vector();
        labels.addElement(StringTable.getString(217));
        codes.addElement(new Integer(11403));
        labels.addElement(StringTable.getString(52));
        codes.addElement(new Integer(11084));
        ListUtil.addEntry(labels, StringTable.getString(4), codes, -1);
        ScreenPanel panel = ScreenPanel.createSimple(ListUtil.toArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x6F, repopulate);
        PageNavigator sp = new PageNavigator(panel);
        sp.setIndexer(sourcePanel);
    }

    public static void showItemMenu(ScreenPanel panel, MailMessage sourcePanel) {
        // No menu is shown without a source message or when view 5501 is absent.
        if (sourcePanel == null) return;
        ListView lb = panel.getBgView(5501);
        if (lb == null) return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        Item2 selectedItem = null;
        // The view entry and the selected item exist only when something is selected. Otherwise
        // the navigator gets a null paginator.
        if (lb.view.getSelected() != null) {
            ListUtil.addEntry(labels, "Вид", codes, 910);
            selectedItem = (Item2) lb.view.getSelected();
        }
        MailMessage.addActions(sourcePanel, labels, codes);
        ListUtil.addEntry(labels, StringTable.getString(4), codes, -1);
        ScreenPanel menuPanel = ScreenPanel.createSimple(ListUtil.toArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x36, panel);
        PageNavigator sp = new PageNavigator(menuPanel);
        sp.setIndexer(sourcePanel);
        sp.setPaginator(selectedItem);
    }

    public static void showToggleList(ScreenPanel panel, int mask, int groupIndex) {
        int[][] optionCodes = ScreenPanel.currentIds;
        String[] groupTitles = ScreenPanel.labels;
        // optionCodes and groupTitles are both indexed by groupIndex. An index out of range for
        // either shows no menu.
        if (groupIndex < 0 || groupIndex >= optionCodes.length) {
            return;
        }
        if (groupIndex < 0 || groupIndex >= groupTitles.length) {
            return;
        }
        Vector labels = new Vector();
        Vector codes = new Vector();
        for (int i = 0; i < optionCodes[groupIndex].length; i++) {
            int code = optionCodes[groupIndex][i];
            String title = ScreenPanel.getLabel(code, 0);
            if (!ScreenPanel.isToggleGroup(groupIndex)) {
                String line = new StringBuffer().append(title).append("-").append(ScreenPanel.getLabel(code, 1)).toString();
                labels.addElement(line);
                codes.addElement(new Integer(code));
            } else {
                // toggle groups offer an open/close pair for the first option only
                boolean enabled = ScreenPanel.isOptionSet(mask, code);
                String openLabel = new StringBuffer().append(title).append("-").append("Открыто").toString();
                labels.addElement(openLabel);
                // When the option is already set, "open" maps to -1 and "close" maps to the code.
                // When it is not set, the reverse holds. Only the entry that changes the state
                // carries the option code; the other acts like the trailing -1 entry.
                codes.addElement(new Integer(enabled ? -1 : code));
                String closedLabel = new StringBuffer().append(title).append("-").append("Близко").toString();
                labels.addElement(closedLabel);
                codes.addElement(new Integer(enabled ? code : -1));
                // Toggle groups list only the first option of the group. Any later codes in the
                // group are never shown.
                break;
            }
        }
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        String[] arr = ListUtil.toArray(labels);
        ScreenPanel menuPanel = ScreenPanel.createTitledStyled(groupTitles[groupIndex], arr, codes,
                MenuScreens.getInstance(), (byte) 0x12, panel);
        PageNavigator gp = PageNavigator.create(menuPanel);
        // The handler gets the caller's mask back through recordCount on the navigator.
        gp.recordCount = mask;
    }

    public static void showReviewMenu(Photo photo, GameObject owner, ScreenPanel panel) {
        if (photo == null || owner == null) return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        // The delete entry appears only on the current player's own photo.
        if (owner != null && owner.getId() == GameState.currentPlayerId()) {
            labels.addElement("Удалить фотографии");
            codes.addElement(new Integer(11029));
        }
        labels.addElement("Топ");
        codes.addElement(new Integer(11031));
        labels.addElement("Протектор");
        codes.addElement(new Integer(11032));
        labels.addElement("Давка");
        codes.addElement(new Integer(11033));
        labels.addElement("Комментарий");
        codes.addElement(new Integer(11034));
        labels.addElement("Другие отзывы");
        codes.addElement(new Integer(11035));
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        ScreenPanel menuPanel = ScreenPanel.createSimple(ListUtil.toArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x34, null);
        menuPanel.setParent(panel);
        PageNavigator pp = new PageNavigator(menuPanel);
        pp.setPageChangeListener(photo);
        pp.setSource(owner);
    }

    public static void showCommentMenu(GameObject authorPlayer, Photo targetPhoto, ScreenPanel panel) {
        if (authorPlayer == null || targetPhoto == null) return;
        // The current player cannot open this menu for their own entry.
        if (authorPlayer != null && authorPlayer.getId() == GameState.currentPlayerId()) return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        labels.addElement("Топ");
        codes.addElement(new Integer(11031));
        labels.addElement("Протектор");
        codes.addElement(new Integer(11032));
        labels.addElement("Давка");
        codes.addElement(new Integer(11033));
        labels.addElement("Комментарий");
        codes.addElement(new Integer(11034));
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        ScreenPanel menuPanel = ScreenPanel.createSimple(ListUtil.toArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x58, null);
        menuPanel.setParent(panel);
        PageNavigator pp = new PageNavigator(menuPanel);
        pp.setPageChangeListener(targetPhoto);
        pp.setSource(authorPlayer);
    }

    public static void showCommentDialog(ScreenPanel reviewStats, GameObject selected) {
        Vector labels = new Vector();
        Vector codes = new Vector();
        PageNavigator pp = (PageNavigator) reviewStats.getData();
        if (pp == null) return;
        GameObject owner = pp.getSource();
        if (owner == null) return;
        StringBuffer heroLines = new StringBuffer();
        // With no selected object, no dialog is shown.
        if (selected == null) return;
        heroLines.append(Localizer.format("%U的评论", new StringBuffer().append(selected.getName()).append(" ").toString()));
        heroLines.append("\n");
        heroLines.append(selected.getLabel());
        // The extra-actions entry is offered only when the navigator's source belongs to the
        // current player.
        if (owner.getId() == GameState.currentPlayerId() && selected != null) {
            ListUtil.addEntry(labels, "Дополнительные действия", codes, 11300);
        }
        ListUtil.addEntry(labels, StringTable.getString(4), codes, -1);
        String[] arr = ListUtil.toArray(labels);
        ScreenPanel dialog = ScreenPanel.createTitledStyled(heroLines.toString(), arr, codes,
                MenuScreens.getInstance(), (byte) 0x6C, reviewStats);
        PageNavigator sp = PageNavigator.create(dialog);
        sp.setSource(selected);
    }

    public static void showTrainingResult(ScreenPanel prevPanel, Player player, Skill taskRef, boolean paginate) {
        if (prevPanel == null || player == null || taskRef == null) return;
        int level = player.getSkillLevel(taskRef.id);
        // Once the player's level reaches the required level, only the back entry is offered.
        boolean complete = level >= taskRef.level;
        Vector labels = new Vector();
        Vector codes = new Vector();
        if (!complete) {
            byte rank = taskRef.level;
            // Ranks above 1 show the rank number in the label; rank 1 or below uses the fixed
            // start label.
            String label = rank > 1
                    ? Localizer.format("Обучение%U класс", new StringBuffer().append(rank).append("").toString())
                    : "Начните обучение";
            labels.addElement(label);
            codes.addElement(new Integer(11021));
        }
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        if (paginate) {
            // a throwaway dialog is created first to measure the available text width
            ScreenPanel temp = ScreenPanel.createTitled("", ListUtil.toArray(labels), codes,
                    MenuScreens.getInstance(), (byte) 0x05, prevPanel);
            // 14 is taken off the measured width. A layout 240 wide wraps the description at 226.
            String msg = taskRef.describeFull(true, temp.getLayout().getWidth() - 14);
            // The measuring dialog is popped before the real one is created, so only one dialog is
            // left on screen.
            ScreenPanel.pop(temp);
            ScreenPanel dialog = ScreenPanel.createTitled(msg, ListUtil.toArray(labels), codes,
                    MenuScreens.getInstance(), (byte) 0x05, prevPanel);
            PageNavigator sp = new PageNavigator(dialog);
            sp.setListener(player);
            sp.setTracker(taskRef);
            // The new dialog inherits the item list from prevPanel's navigator, so prevPanel must
            // already have one.
            sp.setAllItems(prevPanel.getCbData().getAllItems());
        } else {
            String msg = taskRef.describeFull(true, prevPanel.getLayout().getWidth() - 14);
            // Without paging, prevPanel is refilled in place. Its navigator must exist, because it
            // is used right after without a null check.
            ScreenPanel.refreshDialog(prevPanel, msg, ListUtil.toArray(labels), codes);
            PageNavigator sp = prevPanel.getCbData();
            sp.setListener(player);
            sp.setTracker(taskRef);
            CounterWidget counter = (CounterWidget) prevPanel.getChildById(1);
            if (counter != null) {
                String color = ColorText.paint(
                        Localizer.format("Поздравляем Вас с успешной обучения% класса U", new StringBuffer().append(level).append("").toString()),
                        ConstantTables.levelColor((level - 1) / 4));
                counter.setText(new StringBuffer().append(color).append("\n").append(msg).toString());
                counter.setDuration(30);
            }
        }
    }

    public static void showSynthesisMenu(ScreenPanel example, Recipe mailMessage, boolean localWildItem) {
        if (example == null) return;
        if (mailMessage == null) return;
        PageNavigator tmPanel = example.getCbData();
        if (tmPanel == null) return;
        Recipe toolbar = tmPanel.getToolbar();
        if (toolbar == null) return;
        Vector disMailMessage = new Vector();
        Vector uids = new Vector();
        // The back entry comes first here with code 998. The confirm entry appears only when the
        // navigator's recipe has enough materials. The recipe argument itself only has to be
        // non-null.
        ListUtil.addEntry(disMailMessage, StringTable.getString(4), uids, 998);
        if (toolbar.hasEnoughMaterials()) {
            ListUtil.addEntry(disMailMessage, "Подтвердите синтез", uids, 12106);
        }
        ListUtil.addEntry(disMailMessage, "Подробный", uids, 12105);
        ScreenPanel.createSimple(ListUtil.toArray(disMailMessage), uids, -1,
                MenuScreens.getInstance(), (short) 0x79, example);
    }

    public static void showItemActions(ScreenPanel parent, Object listener, short menuIndex) {
        if (parent == null || listener == null) return;
        Mount detailSelected = null;
        if (listener instanceof Mount) {
            detailSelected = (Mount) listener;
        }
        ComposeRequest playerSelected = null;
        Vector labels = new Vector();
        Vector codes = new Vector();
        if (listener instanceof ComposeRequest) {
            playerSelected = (ComposeRequest) listener;
            // A ComposeRequest goes on to the general menu when the slot is not 52 or the local
            // player owns it. In slot 52 of type 4 owned by someone else, it gets the two-entry
            // menu. In slot 52 of any other type it gets no menu.
            if (parent.getSlot() != 52 || GameState.localPlayer == playerSelected.owner) {
                // continue
            } else if (parent.getSlot() == 52 && parent.getType() == 4) {
                ListUtil.addEntry(labels, StringTable.getString(4), codes, 998);
                ListUtil.addEntry(labels, "Синтетический сразу", codes, 11327);
                ListUtil.addEntry(labels, "Выбор материалов", codes, 11328);
                ScreenPanel sp = ScreenPanel.createSimple(ListUtil.toArray(labels), codes, -1,
                        MenuScreens.getInstance(), (short) 0x78, parent);
                PageNavigator cp = PageNavigator.create(sp);
                cp.setSource((GameObject) listener);
                return;
            } else {
                return;
            }
        }
        ListUtil.addEntry(labels, StringTable.getString(4), codes, 998);
        // This path is skipped only for a ComposeRequest in slot 52, type 4, owned by the local
        // player. That case gets just the back entry under style 0x78.
        if (parent.getSlot() != 52 || playerSelected == null
                || GameState.localPlayer != playerSelected.owner || parent.getType() != 4) {
            // Menu indexes 0 and 4 never get the equip/unequip entry.
            if (menuIndex != 0 && menuIndex != 4) {
                boolean isEquipped = false;
                if (detailSelected != null) {
                    // A Mount counts as equipped when the local player has a slot with its slotId.
                    // A ComposeRequest counts as equipped when it is the active compose.
                    isEquipped = GameState.localPlayer.findSlot(detailSelected.slotId) != null;
                } else if (playerSelected != null) {
                    isEquipped = GameState.localPlayer.getActiveCompose() == playerSelected;
                }
                ListUtil.addEntry(labels, isEquipped ? "Остальные" : "Играть", codes,
                        isEquipped ? 11132 : 11131);
            }
            if (parent.getSlot() == 61) {
                ListUtil.addEntry(labels, "Подробный", codes, 11133);
            } else if (parent.getSlot() == 52) {
                ListUtil.addEntry(labels, "Реквизит", codes, 11135);
                ListUtil.addEntry(labels, "Целлюлозно стиральная камень", codes, 11138);
                ListUtil.addEntry(labels, "Возрождение Камень", codes, 11137);
                ListUtil.addEntry(labels, "Потенциал Камень", codes, 11139);
                ListUtil.addEntry(labels, "Объяснение", codes, 11263);
            }
            if (menuIndex == 0) {
                ListUtil.addEntry(labels, "Прокат", codes, 11136);
            } else if (menuIndex == 1) {
                // Indexes 1 and 2 send the same code, 11134, under different labels.
                ListUtil.addEntry(labels, "Пожар", codes, 11134);
            } else if (menuIndex == 2) {
                ListUtil.addEntry(labels, "Релиз", codes, 11134);
            }
            if (menuIndex == 2) {
                ListUtil.addEntry(labels, "Переименованный", codes, 11130);
            }
            ScreenPanel sp = ScreenPanel.createSimple(ListUtil.toArray(labels), codes, -1,
                    MenuScreens.getInstance(), (short) 0x33, parent);
            PageNavigator cp = PageNavigator.create(sp);
            // listener must be a GameObject here, or the cast throws ClassCastException.
            cp.setSource((GameObject) listener);
            return;
        }
        ScreenPanel sp = ScreenPanel.createSimple(ListUtil.toArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x78, parent);
        PageNavigator cp = PageNavigator.create(sp);
        cp.setSource((GameObject) listener);
        return;
    }

    public static void showBuyMenu(ScreenPanel panel, Item2 selectedItem) {
        if (selectedItem == null) return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        ListUtil.addEntry(labels, "Купить", codes, 11117);
        if (selectedItem.isSpecialItem()) {
            ListUtil.addEntry(labels, "Подробный", codes, 11118);
        }
        ListUtil.addEntry(labels, StringTable.getString(4), codes, 998);
        Player owner = GameState.localPlayer;
        String compareText = selectedItem.describeDetailed(owner, -1, false);
        ScreenPanel menuPanel = ScreenPanel.createTitledStyled(compareText, ListUtil.toArray(labels), codes,
                MenuScreens.getInstance(), (byte) 0x0B, panel);
        PageNavigator sp = PageNavigator.create(menuPanel);
        sp.setPaginator(selectedItem);
    }

    public static void showSellMenu(ScreenPanel screenPanel, Item2 activeItem, boolean origin) {
        Vector labels = new Vector();
        labels.addElement(StringTable.getString(4));
        // activeItem is dereferenced without a check, so it must not be null. Stackable items from
        // the origin list get three choices and single items one. Elsewhere, tiers above 1 get
        // three choices and others two.
        if (origin && activeItem.maxStack > 1) {
            labels.addElement(StringTable.getString(61));
            labels.addElement(StringTable.getString(60));
            labels.addElement(StringTable.getString(59));
        } else if (origin) {
            labels.addElement(StringTable.getString(62));
        } else if (!origin && activeItem.tier > 1) {
            labels.addElement(StringTable.getString(36));
            labels.addElement(StringTable.getString(38));
            labels.addElement("Интеллектуальная продать");
        } else if (!origin) {
            labels.addElement(StringTable.getString(63));
            labels.addElement("Интеллектуальная продать");
        }
        // a throwaway dialog is created first to measure the available text width
        ScreenPanel optionsPanel = ScreenPanel.createTitledStyled(null, ListUtil.toArray(labels),
                activeItem, ActionHandler.getInstance(), (byte) 0x04, screenPanel);
        String compareText = activeItem.describeWithStats(optionsPanel.getLayout().getWidth());
        ScreenPanel.pop(optionsPanel);
        // No code list is passed. The item itself goes along, and ActionHandler handles the
        // choice.
        ScreenPanel.createTitledStyled(compareText, ListUtil.toArray(labels), activeItem,
                ActionHandler.getInstance(), (byte) 0x04, screenPanel);
    }
}
