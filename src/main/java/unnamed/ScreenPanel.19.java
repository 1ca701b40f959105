package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/** Screen built from a scene layout, with the code that fills and refreshes its views. */
public final class ScreenPanel {
    /**
     * Groups hold two or three ids, so code reading a group must not assume a fixed length.
     */
    private static int[][] idGroups = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
            {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
    static String[] labels = ScreenPanel.optionTitles;
    private static Vector pending = new Vector();
    private int state = 0;
    private Cache layout;
    private Hashtable properties;
    private ScreenPanel parent;
    private Tile content;
    private ActionHandler2 session;
    private Object data;
    private static final Hashtable registry = new Hashtable<>();
    private Cache extraPanel;
    private int extraValue;

    /** Opens the summary screen for the given summary and fills its details. */
    public static void openRegion(Summary summary) {
        ScreenPanel screen;
        if (summary == null) {
            return;
        }
        // The summary is cleared before the screen reads from it.
        summary.clear();
        screen = loadScene(143);
        // The navigator must hold the summary before refreshDetails runs, since that method
        // returns early when it finds no navigator or summary.
        PageNavigator.create(screen).setSummary(summary);
        screen.session = ActionHandler.getInstance();
        screen.center();
        refreshDetails(screen);
        // The screen is pushed only after it has been filled.
        push(screen);
    }

    /** Fills the detail rows of the selected tab from the navigator's summary. */
    public static void refreshDetails(ScreenPanel screen) {
        PageNavigator nav;
        Summary summary;
        ListView options;
        int selected;
        ListView rows;
        TextView title1;
        TextView title2;
        TextView footer;
        Cache list1;
        Cache row;
        int i;
        CounterWidget line;
        Troop troop;
        TextView slot;
        Object squad;
        String slotText;
        ItemGroup group;

        if (screen == null) {
            return;
        }
        try {
            nav = screen.getNavigator();
            if (nav == null) {
                return;
            }
            summary = nav.getSummary();
            if (summary == null) {
                return;
            }
            options = screen.getListView(14305);
            if (options == null) {
                return;
            }
            // A list with no selection gets index 0 first, so the selectedId call below has a
            // selection to read; any failure there is swallowed by the catch.
            if (options.items == null) {
                options.setIndex(0);
            }
            selected = options.items.selectedId();
            rows = screen.getListView(14304);
            if (rows == null) {
                return;
            }
            // Rows are cleared before rebuilding so that repeated refreshes replace the list
            // instead of appending to it.
            rows.clear();
            title1 = (TextView) screen.getChildById(14301);
            title2 = (TextView) screen.getChildById(14302);
            footer = (TextView) screen.getChildById(14303);
            // The selected tab decides both the header texts and which template is copied into the
            // rows.
            if (selected == 14306) {
                if (title1 != null) {
                    title1.setText("\u0420\u0430\u0441\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435");
                }
                if (title2 != null) {
                    title2.setText("\u8010\u4e45");
                }
                if (footer != null) {
                    footer.setText("\u519b\u961f/\u58eb\u5175");
                }
                list1 = (Cache) screen.getChildById(14308);
                if (list1 == null) {
                    return;
                }
                // A null troop entry produces no row, so row positions need not match indexes in
                // summary.troops.
                for (i = 0; i < summary.troops.length; i++) {
                    // Each row is a copy of the template; the template itself is never added to
                    // the list.
                    row = (Cache) list1.copy();
                    troop = summary.troops[i];
                    if (troop != null) {
                        slot = (TextView) row.findChild(14309);
                        if (slot != null) {
                            slot.setText(troop.name);
                        }
                        slot = (TextView) row.findChild(14310);
                        if (slot != null) {
                            slot.setText(troop.getStatus());
                        }
                        slot = (TextView) row.findChild(14311);
                        if (slot != null) {
                            // Shows current over max, for example current 30 and max 50 give
                            // "30/50".
                            slotText = new StringBuffer().append(troop.current).append("/").append(troop.max).toString();
                            slot.setText(slotText);
                        }
                        rows.add(row);
                    }
                }
            } else if (selected == 14316) {
                if (title1 != null) {
                    title1.setText("\u56de\u5408\u6218\u51b5");
                }
                if (title2 != null) {
                    title2.setText("");
                }
                if (footer != null) {
                    footer.setText("");
                }
                line = (CounterWidget) screen.getChildById(14317);
                if (line == null) {
                    return;
                }
                if (summary.lines == null) {
                    return;
                }
                // Blank lines are skipped, so the row count can be less than summary.lines.size().
                for (i = 0; i < summary.lines.size(); i++) {
                    slotText = (String) summary.lines.elementAt(i);
                    if (!ListUtil.isBlank(slotText)) {
                        CounterWidget item;
                        item = (CounterWidget) line.copy();
                        item.setText(slotText);
                        rows.add(item);
                    }
                }
            } else if (selected == 14307) {
                if (title1 != null) {
                    title1.setText("\u0420\u0430\u0441\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435");
                }
                if (title2 != null) {
                    title2.setText("\u51fa\u6218\u519b");
                }
                if (footer != null) {
                    footer.setText("");
                }
                list1 = (Cache) screen.getChildById(14312);
                if (list1 == null) {
                    return;
                }
                if (summary.items == null) {
                    return;
                }
                for (i = 0; i < summary.items.size(); i++) {
                    group = (ItemGroup) summary.items.elementAt(i);
                    if (group != null) {
                        row = (Cache) list1.copy();
                        row.bind(group);
                        squad = (TextView) row.findChild(14313);
                        if (squad != null) {
                            slotText = new StringBuffer().append("\u3010").append(Summary.formatId(group.kind, true)).append("\u3011").toString();
                            // The two %U slots take the group count as text and the owner name,
                            // with a fixed fallback text when the owner is null.
                            slotText = new StringBuffer().append(slotText).append(" ").append(Localizer.format("[\u041b\u044e\u0434\u0438]%U%U", new String[] {new StringBuffer().append(group.count).append("").toString(), group.owner != null ? group.owner.getName() : "\u672a\u77e5"})).toString();
                            ((TextView) squad).setText(slotText);
                        }
                        rows.add(row);
                    }
                }
            }
            // Selection defaults to the first row only when nothing is selected yet, which keeps
            // the user's choice across refreshes.
            if (rows.items == null) {
                rows.setIndex(0);
            }
            rows.finish();
        } catch (Exception ignored) {
            return;
        }
    }

    /** Opens and refreshes the current city management page. */
    public static void openCurrentCity() {
        Bag bag;
        ScreenPanel screen;
        bag = Bag.current();
        if (bag == null) {
            return;
        }
        screen = loadScene(136);
        // The navigator gets the bag as its filter before the first refresh, and the screen is
        // pushed last.
        PageNavigator.create(screen).setFilter(bag);
        screen.session = ActionHandler.getInstance();
        screen.center();
        refreshCityPanel(screen, bag, true);
        push(screen);
    }

    /** Refreshes the active city info/filter/status panel. */
    public static void refreshCityPanel(ScreenPanel screen, Bag bag, boolean rebuild) {
        Cache layout;
        ListView tabs;
        int tab;
        Tile tile;
        if (screen == null) {
            return;
        }
        try {
            layout = screen.layout;
            // All three tab panels are hidden first; only the selected one is added back below.
            layout.setVisible(screen.getChildById(13631), false);
            layout.setVisible(screen.getChildById(13809), false);
            layout.setVisible(screen.getChildById(13906), false);
            // Falls back to the first tab when the tab list has no selection.
            tab = 13623;
            tabs = screen.getListView(13630);
            if (tabs != null && tabs.items != null) {
                tab = tabs.items.selectedId();
            }
            if (tabs != null) {
                // Re-selecting the tab keeps the highlighted tab in step with the tab id used
                // below.
                tabs.select(tabs.findChild(tab));
            }
            switch (tab) {
                case 13623:
                    tile = screen.getChildById(13631);
                    layout.addChild(tile);
                    break;
                case 13624:
                    tile = screen.getChildById(13809);
                    if (tile == null) {
                        // The filter layout is loaded the first time its tab is shown; later
                        // refreshes find 13809 and reuse it.
                        screen.copyChildren(loadScene(138));
                        tile = screen.getChildById(13809);
                    }
                    layout.addChild(tile);
                    break;
                case 13625:
                    tile = screen.getChildById(13906);
                    if (tile == null) {
                        // The status layout is loaded lazily in the same way.
                        screen.copyChildren(loadScene(139));
                        tile = screen.getChildById(13906);
                    }
                    layout.addChild(tile);
                    break;
                default:
                    break;
            }
            // Filling runs after the panel is attached, because the fill methods look up children
            // that the lazy loads add.
            switch (tab) {
                case 13623:
                    fillCityInfo(screen, bag);
                    break;
                case 13624:
                    refreshFilterPanel(screen, bag);
                    break;
                case 13625:
                    refreshStatusList(screen, bag, true);
                    break;
                default:
                    break;
            }
            // Recentering follows the content change, since the attached panel differs per tab.
            screen.center();
        } catch (Exception ignored) {
        }
    }

    /** Builds filter mode buttons and the current filter result grid. */
    public static void refreshFilterPanel(ScreenPanel screen, Bag bag) {
        PageNavigator nav;
        boolean bySelection;
        Cache built;
        Cache title;
        ListView list;
        TextView demands;
        Cache source;
        Cache tpl;
        int slot;
        GameObject unit;
        if (screen == null || bag == null) {
            return;
        }
        try {
            nav = screen.getNavigator();
            if (nav == null) {
                return;
            }
            // Only filterMode 1 counts as the built mode; every other value, including 0, selects
            // the selection mode.
            bySelection = bag.filterMode != 1;
            built = (Cache) screen.getChildById(13802);
            if (built != null) {
                // The two mode buttons are set opposite, so exactly one of them is enabled.
                built.setEnabled(!bySelection);
            }
            title = (Cache) screen.getChildById(13804);
            if (title != null) {
                title.setEnabled(bySelection);
            }
            list = screen.getListView(13813);
            if (list != null) {
                // The index is one below the mode, so mode 1 selects index 0 and mode 2 selects
                // index 1; mode 0 would pass -1.
                list.setIndex(bag.filterMode - 1);
            }
            demands = (TextView) screen.getChildById(13803);
            if (demands != null) {
                // A negative filterValue shows a placeholder text instead of a buffer name.
                demands.setText(bag.filterValue >= 0 ? ConstantTables.bufferName(bag.filterValue) : "\u7b5b\u9009");
            }
            if (bySelection) {
                source = (Cache) screen.getChildById(13808);
            } else {
                source = (Cache) screen.getChildById(13807);
            }
            list = screen.getListView(13801);
            if (list == null) {
                return;
            }
            // The slot templates depend on the mode, and the page size follows the number of slots
            // they give.
            list.setItems(source);
            nav.setPageSize(list.size());
            for (slot = 0; slot < list.size(); slot++) {
                unit = bag.unitAt(slot);
                // units carrying state bit 0x40 are shown as empty slots
                if (unit != null && unit.hasStateBit(0x40)) {
                    unit = null;
                }
                tpl = (Cache) list.getChild(slot);
                if (tpl != null) {
                    tpl.bind(unit);
                }
                // fillPanel is called for every slot, including empty ones, so earlier contents
                // get overwritten.
                fillPanel(tpl, unit, -1);
            }
            if (list.items == null) {
                list.setIndex(0);
            }
        } catch (Exception ignored) {
        }
    }

    /** Builds the army/group status list for the selected city. */
    public static void refreshStatusList(ScreenPanel screen, Bag bag, boolean first) {
        if (screen == null) {
            return;
        }
        try {
            // The city header is filled first; with a null bag it returns, and the troopAt call
            // then throws and ends the refresh through the catch.
            fillCityInfo(screen, bag);
            ListView list = screen.getListView(13901);
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                Troop troop = bag.troopAt(i);
                Cache p;
                // Slots without a troop or without a row are skipped and keep whatever they showed
                // before.
                if (troop == null || (p = (Cache) list.getChild(i)) == null) {
                    continue;
                }
                p.bind(troop);
                TextView label = (TextView) p.findChild(13903);
                if (label != null) {
                    label.setText(troop != null ? troop.describe() : "");
                }
                TextView readyMark = (TextView) p.findChild(13905);
                if (readyMark != null) {
                    // The ready mark is enabled only for a troop that reports ready.
                    readyMark.setEnabled(troop != null && troop.isReady());
                }
                TextView presentMark = (TextView) p.findChild(13904);
                if (presentMark != null) {
                    presentMark.setEnabled(troop != null);
                }
            }
            if (list.items == null) {
                list.setIndex(0);
            }
        } catch (Exception ignored) {
        }
    }

    /** Fills the city information fields. */
    private static void fillCityInfo(ScreenPanel screen, Bag bag) {
        if (screen == null || bag == null) {
            return;
        }
        // A failure ends the fill, and the fields after that point keep their old text.
        try {
            TextView town = (TextView) screen.getChildById(13601);
            if (town != null) {
                town.setText(bag.name);
            }
            TextView location = (TextView) screen.getChildById(13602);
            if (location != null) {
                location.setText(bag.title);
            }
            TextView standard = (TextView) screen.getChildById(13603);
            if (standard != null) {
                // The level is turned into text and put into string 177, for example level 3 gives
                // "3".
                standard.setText(Localizer.format(StringTable.getString(177), new StringBuffer().append(bag.level).append("").toString()));
            }
            TextView population = (TextView) screen.getChildById(13604);
            if (population != null) {
                population.setText(bag.summary());
            }
            TextView gold = (TextView) screen.getChildById(13605);
            if (gold != null) {
                gold.setText(new StringBuffer().append(bag.score).append("").toString());
            }
            TextView hp = (TextView) screen.getChildById(13606);
            if (hp != null) {
                hp.setText(new StringBuffer().append(bag.health).append("").toString());
            }
            TextView moral = (TextView) screen.getChildById(13607);
            if (moral != null) {
                moral.setText(new StringBuffer().append(bag.attack).append("").toString());
            }
            TextView status = (TextView) screen.getChildById(13608);
            if (status != null) {
                // Shows current and maximum, for example 40 and 100 give "40 / 100".
                status.setText(new StringBuffer().append(bag.defense).append(" / ").append(bag.maxDefense).toString());
            }
            TextView troops = (TextView) screen.getChildById(13609);
            if (troops != null) {
                troops.setText(new StringBuffer().append(bag.speed).append(" / ").append(bag.maxSpeed).toString());
            }
            TextView tiles = (TextView) screen.getChildById(13610);
            if (tiles != null) {
                tiles.setText(new StringBuffer().append(bag.count).append("").toString());
            }
            TextView farm = (TextView) screen.getChildById(13611);
            if (farm != null) {
                // For example percent 75 gives "75%".
                farm.setText(new StringBuffer().append(bag.percent).append("%").toString());
            }
            TextView important = (TextView) screen.getChildById(13612);
            if (important != null) {
                important.setText(bag.importantText());
            }
            TextView poor = (TextView) screen.getChildById(13613);
            if (poor != null) {
                poor.setText(bag.poorText());
            }
            TextView money = (TextView) screen.getChildById(13614);
            if (money != null) {
                money.setText(bag.moneyText());
            }
            TextView food = (TextView) screen.getChildById(13615);
            if (food != null) {
                food.setText(bag.foodText());
            }
            TextView stone = (TextView) screen.getChildById(13617);
            if (stone != null) {
                stone.setText(bag.stoneText());
            }
            TextView wood = (TextView) screen.getChildById(13618);
            if (wood != null) {
                wood.setText(bag.woodText());
            }
            TextView iron = (TextView) screen.getChildById(13619);
            if (iron != null) {
                iron.setText(bag.ironText());
            }
            TextView sulfur = (TextView) screen.getChildById(13620);
            if (sulfur != null) {
                sulfur.setText(bag.sulfurText());
            }
            TextView horse = (TextView) screen.getChildById(13621);
            if (horse != null) {
                horse.setText(bag.horseText());
            }
            TextView ship = (TextView) screen.getChildById(13622);
            if (ship != null) {
                ship.setText(bag.shipText());
            }
            TextView count = (TextView) screen.getChildById(13632);
            if (count != null) {
                count.setText(new StringBuffer().append(bag.total).append("").toString());
            }
        } catch (Exception ignored) {
        }
    }

    /** Shows the army/group action menu for a status-list troop entry. */
    public static void showTroopMenu(ScreenPanel screen, Troop troop) {
        Vector titles;
        Vector codes;
        // No menu is shown on platforms that report no support, or for a troop without info.
        if (!Platform.isSupported()) {
            return;
        }
        if (troop == null || troop.info == null) {
            return;
        }
        titles = new Vector();
        codes = new Vector();
        // Titles and codes are added in pairs, so each title's index matches its code's index.
        ListUtil.addOption(titles, StringTable.getString(140), codes, 30103);
        ListUtil.addOption(titles, StringTable.getString(4), codes, -1);
        // The menu title comes from the troop info, and style 21 is passed through unchanged.
        createTitledStyled(troop.info.describe(true), ListUtil.toArray(titles), codes, ActionHandler.getInstance(), (byte) 21, screen);
    }

    /** Opens the city-list sort/filter modal. */
    public static void openSortMenu(ScreenPanel screenBase) {
        Vector titles;
        Vector codes;
        titles = new Vector();
        codes = new Vector();
        // The first entry is added directly, with code -1, ahead of the sort options.
        titles.addElement("\u5168\u90e8");
        codes.addElement(new Integer(-1));
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 10), codes, 10);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 11), codes, 11);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 5), codes, 5);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 6), codes, 6);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 7), codes, 7);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 9), codes, 9);
        // The last entry also uses code -1, so it shares a code with the first entry.
        ListUtil.addOption(titles, StringTable.getString(4), codes, -1);
        createSimple(ListUtil.toArray(titles), codes, -1, ActionHandler.getInstance(), (short) 29, screenBase);
    }

    /** Opens the nation panel for the current leader. */
    public static void openCountryCreation() {
        PageNavigator nav;
        ScreenPanel screen;
        ListView tabs;
        GameObject current;
        Cache panel;
        Tile country;
        Tile prestige;
        Tile alliance;
        ListView allianceList;
        current = GameState.currentLeader;
        if (current == null) {
            return;
        }
        screen = loadScene(141);
        nav = PageNavigator.create(screen);
        // The filter bag is built from the leader's order.
        nav.setFilter(new Bag(current.getOrder()));
        screen.session = ActionHandler.getInstance();
        screen.center();
        // Scene 142 is merged into the screen before any child lookups, because the tabs and lists
        // come from it.
        screen.copyChildren(loadScene(142));
        tabs = screen.getListView(14101);
        if (tabs == null) {
            return;
        }
        // If the tab list still has no items after selecting index 0, the screen is never pushed.
        tabs.setIndex(0);
        if (tabs.items == null) {
            return;
        }
        panel = screen.getListView(14205);
        country = screen.getChildById(14103);
        if (country != null && panel != null) {
            // The country and prestige tabs both take their page size from list 14205.
            nav.putPageState(country.selectedId(), panel.size(), 0, null);
        }
        prestige = screen.getChildById(14104);
        if (prestige != null && panel != null) {
            nav.putPageState(prestige.selectedId(), panel.size(), 0, null);
        }
        alliance = screen.getChildById(14105);
        if (alliance != null) {
            allianceList = screen.getListView(14206);
            if (allianceList != null) {
                nav.putPageState(alliance.selectedId(), allianceList.size(), 0, null);
            }
        }
        // The selected tab is handled before the push, so the screen appears already filled.
        ActionHandler.handleCityCommand(screen, tabs.items.selectedId());
        push(screen);
    }

    /** Refreshes the faction/country management dashboard. */
    public static void refreshNationPanel(ScreenPanel screen, Bag bag, boolean first) {
        Cache layout;
        ListView tabs;
        int tab;
        Tile tile;
        int state;
        Tile target;
        Cache tpl;
        ListView rows;
        Bag member;
        Cache row;
        if (screen == null) {
            return;
        }
        try {
            layout = screen.layout;
            // Panels are only hidden and re-attached on the first refresh; later refreshes just
            // refill the attached content.
            if (first) {
                layout.setVisible(screen.getChildById(14201), false);
                layout.setVisible(screen.getChildById(14207), false);
                layout.setVisible(screen.getChildById(14205), false);
                layout.setVisible(screen.getChildById(14206), false);
            }
            tab = 14102;
            tabs = screen.getListView(14101);
            if (tabs != null && tabs.items != null) {
                tab = tabs.items.selectedId();
            }
            if (tabs != null) {
                tabs.select(tabs.findChild(tab));
            }
            if (first) {
                switch (tab) {
                    case 14105:
                        tile = screen.getChildById(14206);
                        layout.addChild(tile);
                        break;
                    case 14102:
                        tile = screen.getChildById(14201);
                        layout.addChild(tile);
                        tile = screen.getChildById(14207);
                        layout.addChild(tile);
                        break;
                    case 14104:
                    case 14103:
                        // The country and prestige tabs share panel 14205 and differ only in the
                        // unit set passed below.
                        tile = screen.getChildById(14205);
                        layout.addChild(tile);
                        break;
                    default:
                        break;
                }
            }
            switch (tab) {
                case 14105:
                    updateSlotList(screen, bag);
                    break;
                case 14103:
                    updateTroopSlots(screen, bag.units);
                    break;
                case 14104:
                    updateTroopSlots(screen, bag.units2);
                    break;
                case 14102:
                    if (screen == null) {
                        break;
                    }
                    try {
                        target = (Cache) screen.getChildById(14106);
                        if (target != null) {
                            // Element 14106 is always disabled on this tab.
                            target.setEnabled(false);
                        }
                        // A positive endTime gives state 1; panels 14201 and 14207 are set
                        // opposite, so exactly one of them is enabled.
                        state = bag.endTime > 0L ? 1 : 0;
                        target = (Cache) screen.getChildById(14201);
                        if (target != null) {
                            target.setEnabled(state == 1);
                        }
                        target = (Cache) screen.getChildById(14207);
                        if (target != null) {
                            target.setEnabled(state == 0);
                        }
                        if (state == 1) {
                            TextView widget = (TextView) screen.getChildById(14203);
                            if (widget != null) {
                                widget.setText(bag.label);
                            }
                            tpl = (Cache) screen.getChildById(14215);
                            rows = screen.getListView(14202);
                            if (rows != null && tpl != null) {
                                rows.clear();
                                int index = 0;
                                // A null member list leaves the rows cleared and empty.
                                while (bag.members != null && index < bag.members.size()) {
                                    // Indexes that ListUtil.containsIndex reports for the member
                                    // list are skipped.
                                    if (!ListUtil.containsIndex(index, bag.members)) {
                                        member = (Bag) bag.members.elementAt(index);
                                        if (member != null) {
                                            row = (Cache) tpl.copy();
                                            row.bind(member);
                                            TextView name = (TextView) row.findChild(14216);
                                            if (name != null) {
                                                name.setText(member.getDisplayName());
                                            }
                                            TextView rank = (TextView) row.findChild(14217);
                                            if (rank != null) {
                                                // The rank is enabled exactly when the lock and join
                                                // marks are disabled.
                                                rank.setEnabled(!member.isLocked());
                                                rank.setText(Bag.describeCode(member.code()));
                                            }
                                            Tile lock = (TextView) row.findChild(14218);
                                            if (lock != null) {
                                                lock.setEnabled(member.isLocked());
                                            }
                                            Tile join = (TextView) row.findChild(14219);
                                            if (join != null) {
                                                join.setEnabled(member.isLocked());
                                            }
                                            rows.add(row);
                                        }
                                    }
                                    index++;
                                }
                                // Here finish runs before the default selection is set.
                                rows.finish();
                                if (rows.items == null) {
                                    rows.setIndex(0);
                                }
                            }
                        } else {
                            CounterWidget info = (CounterWidget) screen.getChildById(14208);
                            if (info != null) {
                                // The first %U takes two colored amounts, 100 in 0xffff00 and
                                // 1000000 in 0xc45712, and the second takes "5".
                                info.setText(Localizer.format("\u60a8\u7684\u56fd\u5bb6\u5e76\u4e0d\u5c5e\u4e8e\u4efb\u4f55\u52bf\u529b\u3002\u60a8\u53ef\u4ee5\u521b\u5efa\u81ea\u5df1\u7684\u52bf\u529b\uff0c\u6216\u8005\u901a\u8fc7\u201c\u5176\u5b83\u52bf\u529b\u201d\u9009\u62e9\u4e00\u4e2a\u9002\u5408\u81ea\u5df1\u7684\u52bf\u529b\u52a0\u5165\u3002\uff08\u52a0\u5165\u52bf\u529b\u9700\u8981\u56fd\u5bb6\u7b49\u7ea7\u8fbe\u52305\u7ea7\u6216\u4ee5\u4e0a\uff09\n\n\u521b\u5efa\u52bf\u529b\u9700\u56fd\u5bb6\u56fd\u5e93\u652f\u4ed8\uff1a\uff08\u56fd\u5bb6\u7b49\u7ea78\u7ea7\u6216\u4ee5\u4e0a\uff09\n%U\u6307\u4ee4\u4e66%U", new String[] {new StringBuffer().append(ColorText.colored(new StringBuffer().append("\u9ec4\u91d1").append(100).toString(), 0xffff00)).append("  ").append(ColorText.colored(new StringBuffer().append("\u94dc\u5e01").append(1000000).toString(), 0xc45712)).append("  ").toString(), new StringBuffer().append(5).append("").toString()}));
                            }
                        }
                    } catch (Exception ignored) {
                        // A failure inside this tab leaves the switch, and the outer code still
                        // recenters on the first refresh.
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Recentering happens only on the first refresh, when the attached panels may have
            // changed.
            if (first) {
                screen.center();
            }
        } catch (Exception ignored) {
        }
    }
}
