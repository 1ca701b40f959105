package unnamed;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class ScreenPanel
{
    /**
     * Seven groups, each holding two or three ids. Rows differ in length, so any lookup by column
     * must check the row length.
     */
    private static int[][] groupIds =
            {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074}, {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
    /**
     * This shares the option titles array by reference, so changes made through either name affect
     * both.
     */
    static String[] labels = ScreenPanel.optionTitles;
    /**
     * Kind starts at -1, which matches neither 1 nor 3 in the challenge list check.
     */
    short kind = -1;
    private static Vector pending = new Vector();
    private int state = 0;
    private Cache layout;
    private Hashtable properties;
    private Tile content;
    private Object data;
    private Cache panel;
    private int count;
    private static short counter = 0;

    public static void refreshChallengePanel(ScreenPanel target, Bag bag,
                                             boolean refresh)
    {
        if (target == null)
        {
            return;
        }
        try
        {
            PageNavigator nav;
            // Without navigator data the panel is left untouched.
            if ((nav = target.getCbData()) ==
                null)
            {
                return;
            }
            CityInfo city = nav.getSelector();
            ScreenPanel panelCopy = target;
            Cache layout = target.layout;
            // On refresh all three mode views are hidden first. The switch below then adds back
            // only the one that matches the current mode, so just one of them stays visible.
            if (refresh)
            {
                layout.setVisible(target.getChildById(19),
                                  false);
                layout.setVisible(target.getChildById(7445),
                                  false);
                layout.setVisible(target.getChildById(8001),
                                  false);
            }
            ListView list = target.getBgView(
                    7442);
            // This falls back to mode 7443 when the background list or its adapter is absent.
            int mode = 7443;
            if ((list != null) &&
                (list.adapter != null))
            {
                mode = list.adapter.getId();
            }
            if (refresh)
            {
                switch (mode)
                {
                    case 7443:
                        layout.add(target.getChildById(7445));
                        break;
                    case 7444:
                        Tile btn;
                        if ((btn = target.getChildById(8001)) == null)
                        {
                            // Scene 80 is loaded into the panel only the first time, when view
                            // 8001 does not exist yet. Later refreshes reuse the copied child.
                            target.copyChildren(loadScene(80));
                        }
                        layout.add(target.getChildById(8001));
                        break;
                    case 7449:
                        if ((btn = target.getChildById(19)) == null)
                        {
                            // Scene 63 is loaded the same way, on demand. The button is looked up
                            // again because the copy has just created it.
                            target.copyChildren(loadScene(63));
                            btn = target.getChildById(19);
                        }
                        // The button for mode 7449 is shown only when the navigator has a selected
                        // city.
                        if (city != null)
                        {
                            layout.add(btn);
                        }
                        break;
                }

                layout.refresh();
            }
            switch (mode)
            {
                case 7443:
                    Bag bagItem = bag;
                    ScreenPanel panelCopy2 = target;
                    if (bagItem != null)
                    {
                        Tile btn;
                        if ((btn = panelCopy2.getChildById(7438)) !=
                            null)
                        {
                            Cache row;
                            // Button 7438 is moved into row 7445 only if the row does not already
                            // hold it, so repeated refreshes never add it twice.
                            if (((row = (Cache)panelCopy2
                                        .getChildById(7445)) != null) &&
                                (row.getChild(7438) == null))
                            {
                                row.add(btn);
                                row.refresh();
                            }
                            // The ready state switches the buttons: 7438 is enabled only when
                            // ready, while 7436 and 7437 are enabled only when not ready.
                            btn.setEnabled(bagItem.isReady());
                        }
                        Tile btn2;
                        if ((btn2 = panelCopy2.getChildById(7436)) !=
                            null)
                        {
                            btn2.setEnabled(!bagItem.isReady());
                        }
                        Tile btn3;
                        if ((btn3 = panelCopy2.getChildById(7437)) !=
                            null)
                        {
                            btn3.setEnabled(!bagItem.isReady());
                        }
                        if (bagItem.isReady())
                        {
                            TextView text1;
                            if (((text1 = (TextView)panelCopy2.getChildById(7446)) != null) &&
                                (bagItem.title != null))
                            {
                                text1.setText(bagItem.title);
                            }
                            // This break leaves the whole switch. A ready bag therefore updates
                            // only its title, and the fields below keep their old text.
                            break;
                        }
                        Tile btn4;
                        if ((btn4 = panelCopy2.getChildById(7432)) !=
                            null)
                        {
                            btn4.setEnabled(bagItem.getKind() == 2);
                        }
                        TextView text2;
                        if ((text2 = (TextView)panelCopy2.getChildById(7408)) != null)
                        {
                            // The rank is stored from zero and shown from one, so rank 0 is
                            // displayed as 1.
                            text2.setText(
                                    bagItem.title + "(" +
                                    Localizer.format(StringTable.getString(
                                    177),
                                                     (bagItem.rank + 1) + "") +
                                    ")");
                        }
                        Player player1 = GameState.player;
                        // Owner name and power fall back to the local player when the bag has no
                        // owner.
                        if (bagItem.owner != null)
                        {
                            player1 = bagItem.owner;
                        }
                        TextView text3;
                        if ((text3 = (TextView)panelCopy2.getChildById(7434)) != null)
                        {
                            text3.setText(player1
                                                  .getName());
                        }
                        TextView text4;
                        if ((text4 = (TextView)panelCopy2.getChildById(7433)) !=
                            null)
                        {
                            text4.setText(
                                    "" + player1.power);
                        }
                        TextView text5;
                        if ((text5 = (TextView)panelCopy2.getChildById(7435)) != null)
                        {
                            text5.setText("" +
                                                  bagItem.slots);
                        }
                        TextView text6;
                        if ((text6 = (TextView)panelCopy2.getChildById(7420)) != null)
                        {
                            text6.setText(bagItem.
                                                  percent +
                                                  "%");
                        }
                        CounterWidget counter1;
                        if ((counter1 = (CounterWidget)panelCopy2.getChildById(7428)) !=
                            null)
                        {
                            counter1.setValue(bagItem.hint);
                        }
                    }
                    break;
                case 7444:
                    fillChallengeList(target, bag);
                    break;
                case 7449:
                    updateDetails(target, city, refresh);
                    break;
            }

            // The list's bind flag is set to the position of the active mode, so the selected tab
            // follows the mode used above.
            if (list != null)
            {
                list.setBindFlag(list.indexOf(mode));
            }
        }
        catch (Exception e)
        {}
    }

    private static void fillChallengeList(ScreenPanel target, Bag bag)
    {
        ScreenPanel copy = target;
        // The kind is read from the panel and decides the text and style of the action column
        // below.
        short kind = target.kind;
        if (bag == null)
        {
            return;
        }
        ListView list = (ListView)target.getChildById(
                8009);
        Cache row = (Cache)target.getChildById(8008);

        if (list == null)
        {
            return;
        }
        list.setRowTemplate(row);
        PageNavigator nav;
        if ((nav = target.getCbData()) != null)
        {
            // The page size always equals the number of visible rows, and it is set before any
            // check of the members list.
            nav.setPageSize(list.getSize());
        }
        Vector members;
        // With no members, the template and page size are still applied, but the group name and
        // rows are not updated.
        if ((members = bag.members) == null)
        {
            return;
        }
        TextView text1;
        if ((text1 = (TextView)target.getChildById(8003)) != null)
        {
            text1.setText(ConstantTables
                          .getGroupName((int)bag.id));
        }
        for (int i = 0; i < list.getSize(); i++)
        {
            Cache item;
            if ((item = (Cache)list.getRow(i)) != null)
            {
                Bag member = null;
                // Rows past the end of the member list get no member, so their button, text and
                // checkbox are disabled.
                if (!ListUtil.isOutOfRange(i, members))
                {
                    member = (Bag)members.elementAt(i);
                }
                Tile btn1;
                if ((btn1 = (TextView)item.getChild(8006)) != null)
                {
                    btn1.setEnabled(member != null);
                }
                TextView text2;
                if ((text2 = (TextView)item.getChild(8007)) != null)
                {
                    text2.setEnabled(member != null);
                    if ((kind == 1) ||
                        (kind == 3))
                    {
                        text2.setText("宣战");
                        text2.setStyle(8010);
                    }
                }
                Tile btn2;
                if ((btn2 = (CheckBoxView)item.getChild(8011)) != null)
                {
                    // The checkbox is disabled first, so it stays disabled for empty rows and
                    // otherwise follows the member's flag.
                    btn2.setEnabled(false);
                    if (member != null)
                    {
                        btn2.setEnabled(member.flag);
                    }
                }
                if (member != null)
                {
                    TextView text3;
                    if ((text3 = (TextView)item.getChild(8004)) != null)
                    {
                        text3.setText(member.title);
                    }
                    TextView text4;
                    if ((text4 = (TextView)item.getChild(8005)) != null)
                    {
                        text4.setText(Localizer.format(
                                StringTable.getString(177),
                                member.getCount(bag.id) + ""));
                    }
                }
            }
        }
        // An initial selection of row 0 is set only when there is no adapter, so an existing
        // selection is kept.
        if (list.adapter == null)
        {
            ListView list2 = list;
            list.setSelection(0);
        }
    }

    public static ScreenPanel createStartPanel()
    {
        // The start panel is built from scene 106.
        ScreenPanel panel1 = ScreenPanel.loadScene(
                106);
        try
        {
            ListView list;
            if ((list = (ListView)panel1.getChildById(
                    10601)) == null)
            {
                // If the list view is missing, the panel is neither centered nor pushed, and null
                // is returned.
                return null;
            }
            list.setScrollable(true);
            for (int i = 0;
                         i < list.getSize();
                         i++)
            {
                CheckBoxView check;
                if ((check = (CheckBoxView)list.getRow(i)) != null)
                {
                    // Each row is told its own position so that it can report which option it
                    // stands for.
                    check.setIndex(i);
                }
            }
            if (list.adapter == null)
            {
                ListView list2 = list;
                list.setSelection(0);
            }
        } catch (Exception e) {}
        panel1.center();
        push(panel1);
        return panel1;
    }

    public static void showTypeFourPanel()
    {
        MainCanvas.queueCommand(4, true);
    }

    public static void updateStatsPanel(ScreenPanel target, byte mode,
                                        boolean refresh)
    {
        if (target == null)
        {
            return;
        }
        Player player;
        if ((player = GameState.player) == null)
        {
            return;
        }
        GameObject heroUnit = player.getHeroUnit();
        try
        {
            Object o1 = null;
            Object o2 = null;
            // Mode 2 skips the icon and stat 106 for the player, and later for the hero too.
            if (mode != 2)
            {
                ButtonView button1;
                if ((button1 = (ButtonView)target.getChildById(
                        922)) !=
                    null)
                {
                    button1.setIcon(GameObject.activeCell);
                }
                LabelWidget label1;
                if ((label1 = (LabelWidget)target.getChildById(
                        923)) !=
                    null)
                {
                    label1.setText(
                            String.valueOf(player.getStat(106)));
                }
            }
            LabelWidget label2;
            if ((label2 = (LabelWidget)target.getChildById(966)) !=
                null)
            {
                label2.setText(String.valueOf(
                        player.getStat(118)));
            }
            CheckBoxView check1;
            if ((check1 = (CheckBoxView)target.getChildById(11323)) != null)
            {
                check1.drawIcon(Effects.iconBase, GameState.pickIcon(false, (byte)0),
                                0, 3);
            }
            int d1;
            int d2;
            // Only mode 0 fills the paired view 957. It also takes stats 2 and 3 as second values,
            // while other modes use stats 91 and 92.
            if (mode == 0)
            {
                NumberWidget number1;
                if ((number1 = (NumberWidget)target.getChildById(957)) != null)
                {
                    number1.setValues(player
                                                 .getStat(1),
                                                 player
                                                 .getStat(0));
                }
                d1 = player.getStat(2);
                d2 = player.getStat(3);
            }
            else
            {
                d1 = player.getStat(91);
                d2 = player.getStat(92);
            }
            NumberWidget number2;
            if ((number2 = (NumberWidget)target.getChildById(924)) != null)
            {
                number2.setValues(player.getStat(29),
                                              d1);
            }
            NumberWidget number3;
            if ((number3 = (NumberWidget)target.getChildById(925)) != null)
            {
                number3.setValues(player.getStat(30),
                                              d2);
            }
            Tile tile1;
            // Without view 931 the hero section is skipped completely.
            if ((tile1 = target.getChildById(931)) == null)
            {
                return;
            }
            // The hero section is disabled when there is no hero unit or when refresh is false.
            // The hero fields then keep their previous values.
            if ((heroUnit == null) || (!refresh))
            {
                tile1.setEnabled(false);
                return;
            }
            // Here refresh is always true, so this enables the hero section.
            tile1.setEnabled(refresh);
            LabelWidget label3;
            if ((mode != 2) &&
                ((label3 = (LabelWidget)target.getChildById(927)) != null))
            {
                label3.setText(String.valueOf(
                        heroUnit.getStatValue(
                        106)));
            }
            int d3;
            int d4;
            if (mode == 0)
            {
                NumberWidget number4;
                if ((number4 = (NumberWidget)target.getChildById(958)) != null)
                {
                    number4.setValues(heroUnit
                                                 .getStatValue(
                            1),
                                                 heroUnit
                                                 .getStatValue(
                            0));
                }
                d3 = heroUnit.getStatValue(2);
                d4 = heroUnit.getStatValue(3);
            }
            else
            {
                d3 = heroUnit.getStatValue(91);
                d4 = heroUnit.getStatValue(92);
            }
            NumberWidget number5;
            if ((number5 = (NumberWidget)target.getChildById(928)) != null)
            {
                number5.setValues(heroUnit
                                              .getStatValue(29),
                                              d3);
            }
            NumberWidget number6;
            if ((number6 = (NumberWidget)target.getChildById(929)) != null)
            {
                number6.setValues(heroUnit
                                              .getStatValue(30),
                                              d4);
            }
        }
        catch (Exception e)
        {}
    }

    public static void showTypeTwoPanel()
    {
        MainCanvas.queueCommand(2, true);
    }

    public static void updateOptionFlags(ScreenPanel target)
    {
        if (target == null)
        {
            return;
        }
        // Any exception ends the update early, so the tiles set before it keep their new state and
        // the rest keep their old one.
        try
        {
            Player player;
            if ((player = GameState.player) == null)
            {
                return;
            }
            boolean busy = player.isOnline();
            Inventory inventory = player.inventory;
            int i = 0;
            Inventory inv2 = inventory;
            boolean hasItems = inventory.hasItems(
                    false, null);
            boolean flag1 = player.hasStatus(8192);
            boolean flag2 = player.hasStatus(16384);
            boolean flag3 = player.hasStatus(32768);
            // This tile is enabled when the player is locked or banned, or when a request is still
            // pending.
            boolean flag4 =
                    (player.isLocked()) ||
                    (player.isBanned()) ||
                    (player.pendingRequest != null);
            boolean flag5 = GameState.isConnected();
            // One upgrade check controls three tiles: 11224, 11236 and 11235.
            boolean flag6 = player.canUpgrade();
            boolean flag7 = GameState.isMapOpen();
            boolean flag8 = GameState.isBattleOpen();
            boolean flag9 = GameState.isTradeOpen();
            boolean flag10 = GameState.isMailOpen();
            boolean flag11 = GameState.isRaidOpen();
            boolean flag12 = GameState.isArenaOpen();
            boolean flag13 = GameState.isMissionOpen();
            boolean flag14 = GameState.isAllianceOpen();
            Object o1 = null;
            Tile tile1;
            if ((tile1 = target.getChildById(11284)) != null)
            {
                tile1.setEnabled(flag4);
            }
            Tile tile2;
            if ((tile2 = target.getChildById(938)) != null)
            {
                tile2.setEnabled(busy);
            }
            Tile tile3;
            if ((tile3 = target.getChildById(937)) != null)
            {
                tile3.setEnabled(hasItems);
            }
            Tile tile4;
            if ((tile4 = target.getChildById(936)) != null)
            {
                tile4.setEnabled(flag1);
            }
            Tile tile5;
            if ((tile5 = target.getChildById(935)) != null)
            {
                tile5.setEnabled(flag2);
            }
            Tile tile6;
            if ((tile6 = target.getChildById(941)) != null)
            {
                tile6.setEnabled(flag5);
            }
            Tile tile7;
            if ((tile7 = target.getChildById(942)) != null)
            {
                tile7.setEnabled(flag3);
            }
            Tile tile8;
            if ((tile8 = target.getChildById(11224)) != null)
            {
                tile8.setEnabled(flag6);
            }
            Tile tile9;
            if ((tile9 = target.getChildById(11236)) != null)
            {
                tile9.setEnabled(flag6);
            }
            Tile tile10;
            if ((tile10 = target.getChildById(11235)) != null)
            {
                tile10.setEnabled(flag6);
            }
            Tile tile11;
            if ((tile11 = target.getChildById(11319)) != null)
            {
                tile11.setEnabled(GameState.extraOptionEnabled);
            }
            Tile tile12;
            if ((tile12 = target.getChildById(11318)) != null)
            {
                tile12.setEnabled(flag7);
            }
            Tile tile13;
            if ((tile13 = target.getChildById(11347)) != null)
            {
                tile13.setEnabled(flag8);
            }
            Tile tile14;
            if ((tile14 = target.getChildById(11344)) != null)
            {
                tile14.setEnabled(flag11);
            }
            Tile tile15;
            if ((tile15 = target.getChildById(11348)) != null)
            {
                tile15.setEnabled(flag9);
            }
            Tile tile16;
            if ((tile16 = target.getChildById(11349)) != null)
            {
                tile16.setEnabled(flag10);
            }
            Tile tile17;
            if ((tile17 = target.getChildById(11321)) != null)
            {
                tile17.setEnabled(flag14);
            }
            CheckBoxView check1;
            if ((check1 = (CheckBoxView)target.getChildById(11323)) != null)
            {
                check1.drawIcon(Effects.iconBase, GameState.pickIcon(false, (byte)0),
                                0, 3);
            }
            Tile tile18;
            if ((tile18 = target.getChildById(11325)) != null)
            {
                // Tiles 11325, 11358 and 11359 are always disabled here.
                tile18.setEnabled(false);
            }
            Tile tile19;
            if ((tile19 = target.getChildById(51)) != null)
            {
                tile19.setEnabled(MainCanvas.bannerVisible);
            }
            Tile tile20;
            if ((tile20 = target.getChildById(11353)) != null)
            {
                tile20.setEnabled(flag12);
            }
            Tile tile21;
            if ((tile21 = target.getChildById(11355)) != null)
            {
                tile21.setEnabled(flag13);
            }
            Tile tile22;
            if ((tile22 = target.getChildById(11358)) != null)
            {
                tile22.setEnabled(false);
            }
            Tile tile23;
            if ((tile23 = target.getChildById(11359)) != null)
            {
                tile23.setEnabled(false);
            }
            // Tile 943 is enabled only for rank 10 or lower.
            boolean flag15 = player.getRank() <=
                             10;
            Tile tile24;
            if ((tile24 = target.getChildById(943)) != null)
            {
                tile24.setEnabled(flag15);
            }
        }
        catch (Exception e)
        {}
    }

    public static int getHeaderHeight(ScreenPanel target)
    {
        // A missing panel or header view counts as zero height.
        if (target == null)
        {
            return 0;
        }
        Tile tile1;
        if ((tile1 = target.getChildById(921)) != null)
        {
            return tile1.getHeight();
        }
        return 0;
    }

    public static void updateBanner(ScreenPanel target)
    {
        try
        {
            // When the banner is hidden, the button icon is left unchanged.
            if ((target == null) || (!MainCanvas.bannerVisible))
            {
                return;
            }
            Object object = null;
            target.getChildById(
                    51);
            ButtonView button;
            if ((button = (ButtonView)target.getChildById(52)) != null)
            {
                // With no banner set, the image stays null and is passed to the scaler unchanged.
                Image image = null;
                if (MainCanvas.banner != null)
                {
                    image = Localizer.cropImage(
                            MainCanvas.banner.image, null);
                }
                button.setIcon(Localizer.scaleImage(image,
                                                    button.getWidth(),
                                                    button.getHeight(), true));
            }
        }
        catch (Exception e)
        {}
    }

    public static void openSubPanel(ScreenPanel target, Item2 handler1,
                                    Player player1, ScreenPanel target2,
                                    Item2 handler2, int c1, String s1)
    {
        // When no target panel is given, a new titled panel with style 17 is created under the
        // first panel.
        if (target2 == null)
        {
            target2 = createTitledStyled(null, null, null,
                                         ActionHandler.getDefault(), (byte)17,
                                         target);
        }
        PageNavigator nav;
        (nav = PageNavigator.create(target2)).setPaginator(
                handler2);
        nav.setListener(player1);
        // The count is stored on the navigator, and it also decides how many list entries are
        // offered.
        nav.recordCount = c1;
        Vector vector;
        (vector = new Vector()).addElement(StringTable.getString(4));
        vector.addElement(StringTable.getString(152));
        // The third entry, string 153, is added only when the count is not 2. A count of 2 gives a
        // two-item list.
        if (c1 != 2)
        {
            vector.addElement(StringTable.getString(153));
        }
        ScreenPanel.openItemList(target2, s1,
                                 ListUtil.toArray(
                                         vector), handler1);
    }

    public static void updateFormationSlots(ScreenPanel target, boolean refresh)
    {
        if (target == null)
        {
            return;
        }
        try
        {
            PageNavigator nav;
            if ((nav = target.getCbData()) ==
                null)
            {
                return;
            }
            ArenaManager arena;
            if ((arena = nav.getItemSource()) == null)
            {
                return;
            }
            // The two slot positions are taken from views 20504 and 20505 only on refresh. Between
            // refreshes the arena keeps the last recorded coordinates.
            if (refresh)
            {
                Tile tile1;
                if ((tile1 = (TextView)target.getChildById(20504)) !=
                    null)
                {
                    arena.positions[0][0] =
                            tile1.getX();
                    arena.positions[0][1] =
                            tile1.getY();
                }
                Tile tile2;
                if ((tile2 = (TextView)target.getChildById(20505)) !=
                    null)
                {
                    arena.positions[1][0] =
                            tile2.getX();
                    arena.positions[1][1] =
                            tile2.getY();
                }
            }
            ListView list;
            if ((list = target.getBgView(
                    20501)) == null)
            {
                return;
            }
            if (list.adapter == null)
            {
                ListView list2 = list;
                list.setSelection(0);
            }
            Object o1 = null;
            TextView text1;
            if ((text1 = (TextView)target.getChildById(20518)) != null)
            {
                // The toggle label depends on the record count: 0 shows the first text, and any
                // other value shows the second.
                if (nav.recordCount == 0)
                {
                    text1.setText("切换观战");
                }
                else
                {
                    text1.setText("切换挑战");
                }
            }
            for (int i = 0; i < list.getSize(); i++)
            {
                Cache row1;
                Cache row2;
                if (((row1 = (Cache)list.getRow(i)) != null) &&
                    ((row2 = (Cache)row1.getChild(20507)) != null))
                {
                    // The opponent is bound to the row even when it is null, so empty rows carry
                    // no stale player.
                    Player player1 = arena.getOpponent(
                            i);
                    row1.bindPlayer(player1);
                    TextView text2;
                    if ((text2 = (TextView)row1.getChild(20513)) != null)
                    {
                        if (player1 != null)
                        {
                            text2.setEnabled(true);
                            // The status text uses string 215 for state 0 and string 181 for the
                            // active state. Any other state clears it.
                            if (player1.arenaState == 0)
                            {
                                text2.setText(
                                        StringTable
                                        .getString(215));
                            }
                            else if (player1.arenaState ==
                                     ArenaManager.STATE_ACTIVE)
                            {
                                text2.setText(
                                        StringTable
                                        .getString(181));
                            }
                            else
                            {
                                text2.setText("");
                            }
                        }
                        else
                        {
                            text2.setEnabled(false);
                        }
                    }
                    // Rows without an opponent have their detail block disabled, not cleared, so
                    // old text can remain in it.
                    if (player1 == null)
                    {
                        row2.setEnabled(false);
                    }
                    else
                    {
                        row2.setEnabled(true);
                        ButtonView button1;
                        if ((button1 = (ButtonView)row2.getChild(20508)) != null)
                        {
                            Object o2 = null;
                            IconRef icon1;
                            (icon1 = IconRef.of(player1
                                    .getAvatarId())).setSelected(
                                    true);
                            button1.setIcon(icon1);
                        }
                        LabelWidget label1;
                        if ((label1 = (LabelWidget)row2
                             .getChild(20509)) != null)
                        {
                            label1.setText(String.valueOf(
                                    player1.getRank()));
                        }
                        TextView text3;
                        if ((text3 = (TextView)row2.getChild(20510)) != null)
                        {
                            text3.setText(
                                    ConstantTables.getCountryName(
                                            player1.getCountry()));
                        }
                        TextView text4;
                        if ((text4 = (TextView)row2.getChild(20511)) != null)
                        {
                            text4.setText(
                                    player1.arenaScore +
                                    "");
                        }
                        TextView text5;
                        if ((text5 = (TextView)row2.getChild(20512)) != null)
                        {
                            text5.setText(
                                    player1.winRate +
                                    "%");
                        }
                        TextView text6;
                        if ((text6 = (TextView)row2.getChild(20514)) != null)
                        {
                            text6.setText(
                                    Localizer
                                    .format(
                                            StringTable.getString(
                                                    177),
                                            player1.getRank() +
                                            ""));
                        }
                    }
                }
            }
        }
        catch (Exception e) {}
    }

    public static void positionTooltip(ScreenPanel target, boolean refresh)
    {
        if (target == null)
        {
            return;
        }
        try
        {
            PageNavigator nav;
            if ((nav = target.getCbData()) ==
                null)
            {
                return;
            }
            RaidBattle raid;
            if ((raid = nav.getDecorator()) == null)
            {
                return;
            }
            ListView list = target.getBgView(
                    20001);
            // Bounds, label positions and monster bindings are recorded only on refresh. Without a
            // refresh, icons are redrawn from the existing bindings.
            if ((refresh) && (list != null))
            {
                if (list.adapter == null)
                {
                    ListView list2 = list;
                    list.setSelection(0);
                }
                list.setScrollable(true);
                // The bounds array is rebuilt on each refresh with one entry per list row, as x,
                // y, width, height. A row that is null keeps all four values at zero.
                raid.monsterBounds = new int[list.getSize()][4];
                for (int i = 0; i < list.getSize(); i++)
                {
                    Tile tile1;
                    if ((tile1 = list.getRow(i)) != null)
                    {
                        (raid.monsterBounds)[i][0] = tile1.getX();
                        (raid.monsterBounds)[i][1] = tile1.getY();
                        (raid.monsterBounds)[i][2] = tile1.getWidth();
                        (raid.monsterBounds)[i][3] = tile1.getHeight();
                    }
                }
                Tile tile1;
                if ((tile1 = (TextView)target.getChildById(20004)) !=
                    null)
                {
                    // Label positions are filled only for views that exist; entries for missing
                    // views keep their previous values.
                    raid.labelPositions[0][0] = tile1.getX();
                    raid.labelPositions[0][1] = tile1.getY();
                }
                Tile tile2;
                if ((tile2 = (TextView)target.getChildById(20005)) !=
                    null)
                {
                    raid.labelPositions[1][0] = tile2.getX();
                    raid.labelPositions[1][1] = tile2.getY();
                }
                Tile tile3;
                if ((tile3 = (TextView)target.getChildById(20006)) !=
                    null)
                {
                    raid.labelPositions[2][0] = tile3.getX();
                    raid.labelPositions[2][1] = tile3.getY();
                }
                for (int i = 0; i < list.getSize(); i++)
                {
                    Tile tile4;
                    if ((tile4 = (CheckBoxView)list.getRow(i)) != null)
                    {
                        MonsterEntry entry1;
                        if ((entry1 = raid.getMonster(i)) !=
                            null)
                        {
                            // The slot is set to the row index before the entry is bound, so each
                            // monster carries its row position. Rows with no monster are disabled
                            // instead of cleared.
                            entry1.slot = ((byte)i);
                            tile4.setMonster(entry1);
                            tile4.setEnabled(true);
                        }
                        else
                        {
                            tile4.setEnabled(false);
                        }
                    }
                }
            }
            if (list != null)
            {
                // This loop runs on every call, not just on refresh, so icons follow changes in
                // troops and morale without rebinding the rows.
                for (int i = 0; i < list.getSize(); i++)
                {
                    CheckBoxView check1;
                    if ((check1 = (CheckBoxView)list.getRow(i)) != null)
                    {
                        // The frame index comes from the entry bound to the row by the slot loop
                        // above, so rows never bound show frame 4. With troops above zero, morale
                        // 25 gives frame 3, 35 gives 2, 45 gives 1 and 51 or more gives 0; zero or
                        // negative troops give 4 whatever the morale.
                        MonsterEntry entry1 = (MonsterEntry)check1.getBoundEntry();
                        ImageLoader loader1 = raid.atlas;
                        MonsterEntry entry2 = entry1;
                        byte morale1;
                        // icon frame: empty or no troops, else by morale band
                        check1.drawIcon(
                                loader1,
                                entry1 == null ? 4 :
                                entry2.troops <= 0 ? 4 : (
                                (morale1 = entry2.morale) <= 30) ? 3 : morale1 <=
                                40 ? 2 : morale1 <= 50 ? 1 : 0,
                                0, 3);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }
}
