package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {
    private static int[][] groupIds = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
            {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
    static String[] labels = ScreenPanel.optionTitles;
    short kind = -1;

    private static Vector pending = new Vector();

    private int state = 0;
    private Cache layout;
    private Hashtable properties;
    private ScreenPanel parent2;
    private ActionHandler2 session;
    private Object data;
    private static final Hashtable registry = new Hashtable();

    private Cache panel;
    private static Tile current = null;
    private static short counter = 0;

    /**
     * Fills the rows of list 14205 from v, one element per row. Rows past the end of v get null
     * data and all their children hidden. Any exception abandons the rest of the fill without
     * notice.
     */
    private static void updateTroopSlots(ScreenPanel panel, Vector v) {
        if (panel == null) {
            return;
        }

        try {
            Tile tipsPanel;

			if ((tipsPanel = (Cache)panel.getChildById(
            14106)) != null) {
                tipsPanel.setVisible(true);
            }

            ListView listView;

            if ((listView = panel.getListView(
            14205)) == null) {
                return;
            }

            // With nothing selected, the first row becomes selected.
            if (listView.selected == null) {
                listView.select(0);
            }

            Cache panelItem = null;

            for (int i = 0; i < listView.getChildCount(); i++) {
                if ((panelItem = (Cache)listView.getChildAt(i)) == null) {
                    continue;
                }

                Bag n = null;

                // Indexing follows the row count of the list, so extra elements in v are never
                // shown.
                if (!ListUtil.isOutOfRange(i, v)) {
                    n = (Bag)v.elementAt(i);
                }

                panelItem.setData(n);

                for (int j = 0; j < panelItem.getChildCount(); j++) {
                    panelItem.getChildAt(j).setVisible(n != null);
                }

                if (n != null) {
                    TextView span;

                    if ((span = (TextView)panelItem.findChild(
                    14211)) != null) {
                        span.setText(n.attackText);
                    }

                    if ((span = (TextView)panelItem.findChild(
                    14213)) != null) {
                        span.setText(n.showText);
                    }

                    if ((span = (TextView)panelItem.findChild(
                    14214)) != null) {
                        span.setText(n.extraText);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern for list 14206 fed from bag.members. Here an empty row keeps its children but
     * gets a blank summary, and 14223 and 14224 are hidden. bag must not be null: a null bag ends
     * in the catch before any row is filled.
     */
    private static void updateSlotList(ScreenPanel panel, Bag bag) {
        if (panel == null) {
            return;
        }

        try {
            Tile tipsPanel;

            if ((tipsPanel = (Cache)panel.getChildById(
            14106)) != null) {
                tipsPanel.setVisible(true);
            }

            ListView  listView;

            if ((listView = panel.getListView(
            14206)) == null) {
                return;
            }

            if (listView.selected == null) {
                listView.select(0);
            }

            Cache panelItem = null;

            for (int i = 0; i < listView.getChildCount(); i++) {
                if ((panelItem = (Cache)listView.getChildAt(i)) == null) {
                    continue;
                }

                Bag n = null;

                if (!ListUtil.isOutOfRange(i, bag.members)) {
                    n = (Bag)bag.members.elementAt(i);
                }

                panelItem.setData(n);

                TextView span;

                if ((span = (TextView)panelItem.findChild(
                14222)) != null) {
                    span.setText((n != null) ? n.getSummary() : "");
                }

                if ((span = (TextView)panelItem.findChild(
                14223)) != null) {
                    span.setVisible(n != null);
                }

                if ((span = (TextView)panelItem.findChild(
                14224)) != null) {
                    span.setVisible(n != null);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void showDiplomacyMenu(Bag bag, ScreenPanel panel, Bag troop) {
        // troop must not be null. Without a faction id above 0 the menu is skipped and action
        // 14209 runs instead.
        boolean hasTroop = troop.factionId > 0L;
        if (hasTroop==false)
        {
            ActionHandler.handleAction(panel, 14209);
            return;
        }
        String s = "";
        // labels and actions are parallel: the label at index i triggers the action at index i.
        // Add to both through ListUtil.add or together.
        Vector labels = new Vector();
        Vector actions = new Vector();

        if (bag != null) {
            byte rank = bag.getRank();
            s = bag.getTitle();
            ListUtil.add(labels, bag.name, actions, 14220);

            // Ranks 2 and 3 get the enemy entry, and only rank 2 also gets action 30110.
            if ((rank == 2) || (rank == 3)) {
                ListUtil.add(labels, Localizer.format("%U (\u0432\u0440\u0430\u0433)",
                        bag.enemyName), actions, 14290);
                if (rank == 2)
                {
                     ListUtil.add(labels,"申请援军", actions, 30110);
                }
            }

            // Flag 4194304 (bit 22) swaps the kick/transfer pair for the accept/reject pair. The
            // kick/transfer pair also needs permission 1.
            if (!bag.hasFlag(4194304)) {
                if (GameState.hasPermission((byte) 1)) {
                    ListUtil.add(labels, "踢出势力", actions, 30107);
                    ListUtil.add(labels, "转让盟主", actions, 30108);
                }
            } else {
                ListUtil.add(labels, "同意申请", actions, 14218);
                ListUtil.add(labels, "拒绝申请", actions, 14219);
            }
        }

        if (GameState.hasPermission((byte) 1)) {
            ListUtil.add(labels, "离开势力", actions,
                14204);
        }

        // The entry for string 4 with action -1 is always last, after every optional entry.
        ListUtil.add(labels, StringTable.getString(4), actions, -1);

        String[] str = ListUtil.toStringArray(labels);
        createTitledStyled(s, str, actions, ActionHandler.getInstance(),
            (byte) 23, panel);
    }

    public static void showCandidateList(Bag bag) {
        // Null or empty candidate lists show no menu at all.
        if (bag == null) {
            return;
        } else if ((bag.candidates == null) || bag.candidates.isEmpty()) {
            return;
        }

        Vector labels = new Vector();
        Vector actions = new Vector();

        for (int i = 0; i < bag.candidates.size(); i++) {
            Bag b = (Bag)bag.candidates.elementAt(i);

            // Null candidates are skipped, so each label keeps its action equal to that
            // candidate's id.
            if (b != null) {
                ListUtil.add(labels, b.getDisplayName(), actions, b.id);
            }
        }

        String[] str = ListUtil.toStringArray(labels);
        // Selection -1 and no parent panel are passed for this menu.
        createSimple(str, actions, -1, ActionHandler.getInstance(),
            (short) 31, null);
    }

    public static void showBattleOptions(Bag bag, ScreenPanel panel) {
        if ((bag == null) || (panel == null)) {
            return;
        }

        PageNavigator nav;

        if ((nav = panel.getNavigator()) == null) {
            return;
        }

        String s = bag.getHeader();
        Vector labels = new Vector();
        Vector actions = new Vector();

        // Menu order: previous (-11), attack, show, reinforcement (-10) only when
        // reinforcementCount > 0, next (-12), then string 4 (-1).
        if (nav.hasPrevious()) {
            labels.addElement(StringTable.getString(178));
            actions.addElement(new Integer(-11));
        }

        ListUtil.add(labels, Localizer.format("%U (\u0430\u0442\u0430\u043a\u0430)", bag.attackText),
            actions, bag.attackAction);
        ListUtil.add(labels, Localizer.format("%U (\u0428\u043e\u0443)", bag.showText),
            actions, bag.showAction);

        if (bag.reinforcementCount > 0) {
            labels.addElement("申请援军");
            actions.addElement(new Integer(-10));
        }

        if (nav.hasNext()) {
            labels.addElement(StringTable.getString(179));
            actions.addElement(new Integer(-12));
        }

        ListUtil.add(labels, StringTable.getString(4), actions,
            -1);

        String[] str = ListUtil.toStringArray(labels);
        createTitledStyled(s, str, actions, ActionHandler.getInstance(),
            (byte) 24, panel);
    }

    public static void showStrategyMenu(ScreenPanel panel, Bag bag) {
        Vector labels = new Vector();
        Vector actions = new Vector();

        ListUtil.add(labels, "正式宣战", actions, 30111);
        ListUtil.add(labels, "国战演习", actions, 30112);
        ListUtil.add(labels, StringTable.getString(4), actions, -1);

        // The navigator and filter belong to the menu just created, not to the caller's panel. The
        // caller's panel is only passed in to createSimple.
        panel = createSimple(ListUtil.toStringArray(labels),
            actions, -1, ActionHandler.getInstance(),
            (short) 33, panel);
        PageNavigator.create(panel).setFilter(bag);
    }

    public static void openPage(byte st) {
        ScreenPanel tp = loadScene(140);
        PageNavigator nav = PageNavigator.create(tp);
        tp.kind = (short)st;
        // A filter Bag with id -1 is installed before any tab state is created.
        nav.setFilter(new Bag(-1));

        Cache panelItem;

        if ((panelItem = tp.getListView(
        14007)) == null) {
            return;
        }

        ListView listView;

        if ((listView = tp.getListView(
        14001)) == null) {
            return;
        }

        // Mode 1 hides tabs 14003 and 14004 and forces tab 14002.
        if (st == 1) {
            Tile obj;

            if ((obj = listView.findChild(
            14003)) != null) {
                obj.setVisible(false);
            }

            if ((obj = listView.findChild(
            14004)) != null) {
                obj.setVisible(false);
            }

            listView.setSelected(listView.findChild(
                    14002));
        }

        // Every tab gets a page state whose page size is the number of rows in list 14007.
        int tag_mode = panelItem.getChildCount();

        for (int i = 0; i < listView.getChildCount(); i++) {
            nav.putPageState(listView.getChildAt(i).getId(),
                    tag_mode, 0, null);
        }

        tp.session = ActionHandler.getInstance();
        tp.center();
        // The panel is pushed before the tab action runs, so the first tab is loaded into a panel
        // that is already on the stack. An early return above leaves the loaded scene unpushed.
        push(tp);

        if (listView.selected == null) {
            listView.select(0);
        }

        ActionHandler.handleTabAction(tp,
            listView.selected.getId());
    }

    public static void refreshMemberSlots(ScreenPanel panel, Bag bag, boolean refresh) {
        if (panel == null) {
            return;
        }

        try {

            ScreenPanel target = null;
            Cache layout = panel.layout;

            if (refresh) {
                // Both content panels are hidden first, so after the switch below exactly one of
                // them is shown.
                layout.setChildVisible(panel.getChildById(
                        14005), false);
                layout.setChildVisible(panel.getChildById(
                        14006), false);
            }

            // With no tab list, or no tab selected, the first tab 14002 is assumed.
            int lid = 14002;
            ListView listView;

            if (((listView = panel.getListView(
                    14001)) != null) &&
                (listView.selected != null)) {
                lid = listView.selected.getId();
            }

            if (listView != null) {
                // Re-selecting the same tab keeps selected in step with lid for the rest of this
                // method.
                listView.setSelected(listView.findChild(lid));
            }

            if (refresh) {
                // Tabs 14002 and 14003 share panel 14005; tab 14004 uses panel 14006. Any other id
                // leaves both hidden.
                switch (lid) {
                case 14002:
                case 14003:
                    layout.showChild(panel.getChildById(
                            14005));

                    break;

                case 14004:
                    layout.showChild(panel.getChildById(
                            14006));

                    break;
                }
                layout.relayout();
            }

            Object span3;

            switch (lid) {
            case 14002:
            case 14003: {
                Bag b1 = bag;
                int id = lid;
                target = panel;

                if ((target == null) || (b1 == null)) {
                    break;
                }

                // A failure while filling rows is caught here, so the panel is still centred below
                // when refresh is set.
                try {
                    ListView lv;
                    if ((lv = target.getListView(
                            14007)) == null) {
                        break;
                    }

                    Vector uList = null;
                    // Tab 14002 lists primaryUnits and tab 14003 lists secondaryUnits. Rows past
                    // the end of the list get null data and empty texts.
                    if (id == 14002) {
                        uList = b1.primaryUnits;
                    } else if (id == 14003) {
                        uList = b1.secondaryUnits;
                    }

                    for (int i = 0; i < lv.getChildCount(); i++) {
                        if ((span3 = (Cache)lv.getChildAt(i)) == null) {
                            continue;
                        }

                        GameObject unit = null;

                        if (!ListUtil.isOutOfRange(i, uList)) {
                            unit = (GameObject)uList.elementAt(i);
                        }

                        Object con = null;
                        ((Cache)span3).setData(unit);

                        if ((con = ((Cache)span3).findChild(
                                14009)) != null) {
                            ((TextView)con).setText((unit != null)
                                ? unit.getName() : "");
                        }

                        if ((con = ((Cache)span3).findChild(
                                14010)) != null) {
                            ((TextView)con).setText((unit != null)
                                ? unit.detail : "");
                        }
                    }

                    if (lv.selected == null) {
                        lv.select(0);
                    }
                } catch (Exception e) {
                }

                break;
            }

            case 14004: {
                Bag b1 = bag;
                target = panel;

                if ((target == null) || (b1 == null)) {
                    break;
                }

                try {
                    ListView lv;
                    if ((lv = target.getListView(
                            14007)) == null) {
                        break;
                    }

                    Vector troopList = b1.troops;
                    for (int i = 0; i < lv.getChildCount(); i++) {
                        if ((span3 = (Cache)lv.getChildAt(i)) == null) {
                            continue;
                        }

                        Bag troop = null;

                        if (!ListUtil.isOutOfRange(i, troopList)) {
                            troop = (Bag)troopList.elementAt(i);
                        }

                        Object con = null;
                        ((Cache)span3).setData(troop);

                        // Shows the troop name, then the level formatted through string 177 inside
                        // "( " and " )".
                        if ((con = ((Cache)span3).findChild(
                                14009)) != null) {
                            ((TextView)con).setText(((troop != null)
                                ? (troop.name + "( " +
                                Localizer.format(StringTable.getString(
                                            177),
                                        troop.getLevel() + "") + " )") :
                                ""));
                        }

                        if ((con = ((Cache)span3).findChild(
                                14010)) != null) {
                            ((TextView)con).setText((troop != null)
                                ? troop.description : "");
                        }
                    }

                    if (lv.selected == null) {
                        lv.select(0);
                    }
                } catch (Exception e) {
                }

                break;
            }
            }

            if (refresh) {
                panel.center();
            }
        } catch (Exception ex) {

        }
    }

    public static void showCountryMenu(ScreenPanel panel, Bag bag) {
        if ((panel == null) || (bag == null)) {
            return;
        }

        PageNavigator nav;

        if ((nav = panel.getNavigator()) == null) {
            return;
        }

        Vector labels = new Vector();
        Vector actions = new Vector();

        // Order: previous (902) only when a previous page exists, view (14090), next (903) only
        // when a next page exists, then string 4 (-1).
        if (nav.hasPrevious()) {
            ListUtil.add(labels, StringTable.getString(178),
                actions, 902);
        }

        ListUtil.add(labels, "查看国家", actions, 14090);

        if (nav.hasNext()) {
            ListUtil.add(labels, StringTable.getString(179),
                actions, 903);
        }

        ListUtil.add(labels, StringTable.getString(4), actions,
            -1);

        createSimple(ListUtil.toStringArray(labels),
            actions, -1, ActionHandler.getInstance(),
            (short) 34, panel);
    }

    public static void openRewardPanel(Timer data) {
        ScreenPanel tp = loadScene(116);

        // The fallback opens the quest panel instead; the scene just loaded is never pushed.
        if ((data == null) || (tp.layout == null)) {
            openQuestPanel();

            return;
        }

        PageNavigator nav = PageNavigator.create(tp);
        nav.setTimer(data);
        // The attachment width is two thirds of the screen, e.g. 240 / 3 = 80, shifted left once
        // to 160. It must be attachment 0 for fillRewardEntries to find it.
        tp.layout.attach(new AudioUtil((MainCanvas.screenWidth /
                    3) << 1, 2, true));
        // Contents are filled before the panel is centred and pushed, so the first frame already
        // shows them.
        fillRewardEntries(tp, 0, false);
        tp.session = ActionHandler.getInstance();
        tp.center();
        push(tp);
    }

    public static void fillRewardEntries(ScreenPanel panel, int action, boolean useRef) {
        if (panel == null) {
            return;
        }

        try {
            PageNavigator nav;

            if ((nav = panel.getNavigator()) == null) {
                return;
            }

            Player player = null;

            if ((player = GameState.player) == null) {
                return;
            }

            Timer data = nav.getTimer();
            Timer sReward = null;
            // The first element of rewards is taken as the next milestone. When rewards is empty,
            // every text that uses it falls back to the target or to "--".
            if (!data.rewards.isEmpty()) {
                sReward = (Timer)data.rewards.elementAt(0);
            }
            Item2 h = data.mount;
            Item2 header = data.costume;
            ComposeRequest pet = data.pet;
            Object tmp;
            TextView span3;
            if ((span3 = (TextView)panel.getChildById(
            11601)) != null) {
                span3.setText((data != null)
                    ? data.title : "");
            }

            if ((span3 = (TextView)panel.getChildById(
            11609)) != null) {
                span3.setText((data != null)
                    ? data.description : "");
            }

            CounterWidget cCounter;

            if ((cCounter = (CounterWidget)panel.getChildById(
            11614)) != null) {
                cCounter.setText(((data != null)
                    ? data.title : ""));
            }

            if ((cCounter = (CounterWidget)panel.getChildById(
            11615)) != null) {
                cCounter.setText(((data != null)
                    ? data.description : ""));
            }

            if ((span3 = (TextView)panel.getChildById(
            11606)) != null) {
                span3.setText(data.points + "\u00a0\u042e\u0430\u043d\u044c");
            }

            if ((span3 = (TextView)panel.getChildById(
            11607)) != null) {
                // Progress text: with no target and no next reward it reads "points / --"; with a
                // positive target it falls back to that target, e.g. 30 points, target 80 gives
                // "30 / 80". A negative targetPoints leaves the text as it was.
                if (data.targetPoints == 0) {
                    span3.setText((sReward != null)
                        ? ((data.points + " / ") + sReward.requiredPoints)
                        : ((data.points + " /") + " --"));
                } else if (data.targetPoints > 0) {
                    span3.setText((sReward != null)
                        ? ((data.points + " / ") + sReward.requiredPoints)
                        : ((data.points + " / ") + data.targetPoints));
                }
            }

            if ((span3 = (TextView)panel.getChildById(
            11608)) != null) {
                // The claim label needs a positive requirement that has been reached, e.g. 50
                // points against 50 required. A reward needing 0 points never shows it.
                if ((sReward != null) && (data.points >= sReward.requiredPoints) &&
                        (sReward.requiredPoints > 0)) {
                    span3.setText("领奖");
                } else {
                    span3.setText("待领奖");
                }
            }

            Tile con;

            if ((con = (TextView)panel.getChildById(
            11610)) != null) {
                con.setVisible(true);
            }

            if ((span3 = (TextView)panel.getChildById(
            11622)) != null) {
                span3.setText((data != null)
                    ? (data.rank + "") : "");
            }

            if ((span3 = (TextView)panel.getChildById(
            11624)) != null) {
                String ns = " --";

                // A maxPoints of 0 or less prints " --", e.g. "30 / --"; otherwise "30 /120" with
                // no space after the slash.
                if (data.maxPoints > 0) {
                    ns = data.maxPoints + "";
                }

                span3.setText((data != null)
                    ? ((data.points + " /") + ns) : "");
            }

            NumberWidget progressBar;

            if ((progressBar = (NumberWidget)panel.getChildById(
            11623)) != null) {
                int max = 0;
                int value = 0;
                progressBar.setProgress(data.maxPoints, data.points);
            }

            ListView listView;

            if ((listView = panel.getListView(
            11602)) == null) {
                return;
            }

            Cache slotPanel;

            // Fixed row order in list 11602: row 0 is the pet, row 1 the mount, row 2 the costume.
            // A null item leaves that row's icon and texts as they were.
            if ((slotPanel = (Cache)listView.getChildAt(1)) != null) {
                ButtonView iv;

                if ((iv = (ButtonView)slotPanel.findChild(
                11604)) != null) {
                    if (h != null) {
                        iv.setIcon(Player.getIcon(player,h));
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11613)) != null) {
                    if (h != null) {
                        span3.setText("坐骑");
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11605)) != null) {
                    if (h != null) {
                        span3.setText(h.name);
                    }
                }
            }

            if ((slotPanel = (Cache)listView.getChildAt(0)) != null) {
                ButtonView iv;

                if ((iv = (ButtonView)slotPanel.findChild(
                11604)) != null) {
                    if ((pet != null) && (pet.getIconId() > 0)) {
                        IconRef ir = IconRef.load(pet.getIconId(), false);

                        if (ir != null) {
                            iv.setIcon(ir);
                        }
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11613)) != null) {
                    if (pet != null) {
                        span3.setText("宠物");
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11605)) != null) {
                    if (pet != null) {
                        span3.setText(pet.getName());
                    }
                }
            }

            if ((slotPanel = (Cache)listView.getChildAt(2)) != null) {
                ButtonView iv;

                if ((iv = (ButtonView)slotPanel.findChild(
                11604)) != null) {
                    if (header != null) {
                        iv.setIcon(Player.getIcon(player,header));
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11613)) != null) {
                    if (header != null) {
                        span3.setText("时装");
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11605)) != null) {
                    if (header != null) {
                        span3.setText(header.name);
                    }
                }
            }

            if ((listView = panel.getListView(
            11616)) != null) {
                Cache slot;

                // Runs over the entries, not the rows. Entries beyond the row count are ignored,
                // and rows beyond the entry count are left untouched.
                for (int i = 0; i < data.entries.size(); i++) {
                    if ((slot = (Cache)listView.getChildAt(i)) == null) {
                        continue;
                    }

                    Timer reward = (Timer)data.entries.elementAt(i);
                    slot.setData(reward);

                    if ((tmp = (CheckBoxView)slot.findChild(
                    11618)) != null) {
                        Item2 item = null;

                        if (reward != null) {
                            item = reward.item;
                        }

                        ((CheckBoxView)tmp).setIconFrame((item != null)
                            ? (int) item.iconX : -1,
                            (item != null) ? (int) item.iconY
                                                       : -1);
                        ((CheckBoxView)tmp).setItemId((item != null)
                            ? (int) item.id : -1);
                        ((CheckBoxView)tmp).setChecked(reward.isClaimed());
                    }

                    if ((con = (CheckBoxView)slot.findChild(
                    11620)) != null) {
                        boolean submit = false;

                        if (reward != null) {
                            submit = reward.isClaimable();
                        }

                        con.setVisible(submit);
                    }

                    if ((con = (CheckBoxView)slot.findChild(
                    11621)) != null) {
                        boolean con_s = false;

                        if (reward != null) {
                            con_s = reward.isClaimed();
                        }

                        con.setVisible(con_s);
                    }

                    if ((span3 = (TextView)slot.findChild(
                    11619)) != null) {
                        span3.setText("");
                    }
                }

                if (listView.selected == null) {
                    listView.select(0);
                }
            }

            // Without useRef only the panel contents are refreshed and no description dialog
            // opens.
            if (!useRef) {
                return;
            }

            AudioUtil sprite;

            // Attachment 0 is the AudioUtil attached in openRewardPanel, and its value 8 is passed
            // to describe. Panels built without it stop here.
            if ((sprite = (AudioUtil)panel.layout.getAttachment(0)) == null) {
                return;
            }

            if ((listView = panel.getListView(
            11602)) == null) {
                return;
            }

            Tile slotView;

            // The row at selectedIndex must be a SlotView. The action code picks the item: 11611
            // the mount, 11603 the pet, 11612 the costume. Any other code sends a null text to
            // openWarnDialog.
            if ((slotView = (Tile)listView.getChildAt(listView.selectedIndex)) != null) {
                String s = null;

                if (action == 11611) {
                    s = (h != null)
                        ? h.describe(GameState.player,
                            sprite.getValue(8)) : null;
                }

                if (action == 11603) {
                    s = (pet != null) ? pet.getDescription() : null;
                }

                if (action == 11612) {
                    s = (header != null)
                        ? header.describe(GameState.player,
                            sprite.getValue(8)) : null;
                }

                openWarnDialog(s);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void openAchievementPanel() {
        ScreenPanel tp = loadScene(115);
        PageNavigator nav = PageNavigator.create(tp);
        nav.setAchievement(new Achievement());

        Cache listView;

        if ((listView = tp.getListView(
        11501)) == null) {
            return;
        }

        // The page size is the number of rows in list 11501. updatePage fills the page before the
        // panel is pushed, and an early return leaves the scene unpushed.
        nav.setPageSize(listView.getChildCount());
        nav.updatePage();
        tp.session = ActionHandler.getInstance();
        tp.center();
        push(tp);
    }

}
