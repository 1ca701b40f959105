package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel
{
    private static int[][] groupIds = { { 10030, 10070, 10071 }, { 10031, 10068, 10069 }, { 10032, 10073, 10074 }, { 10037, 10075, 10076 }, { 10038, 10077 }, { 10039, 10078 }, { 10040, 10079, 10080 } };
    static String[] labels = ScreenPanel.optionTitles;
    short kind = -1;
    private static Vector pending = new Vector();
    private int state = 0;
    private Cache layout;
    private Hashtable properties;
    private ScreenPanel parentPanel;
    private Tile content;
    private ActionHandler2 session;
    private Object data;
    private static final Hashtable registry = new Hashtable();
    private Cache panel;

    public static void refreshDialog(final ScreenPanel open, final String title, final String[] items, final Object data) {
        final ListView list = (ListView)open.getChildById(2);
        final TextView textView = (TextView)open.getChildById(3);
        int pos = 0;
        int netTopCount = 0;
        if (list != null) {
            list.setData(data);
            // Position and selection count are read before the list is cleared. This lets the view
            // come back to the same spot after refilling.
            pos = list.position;
            if (list.getSelection() != null) {
                netTopCount = list.getSelection().count();
            }
            list.clear();
            list.setOffset(0);
            list.fillRows(textView, items, -1);
        }
        showMessage(open, title);
        final Tile layout;
        if ((layout = open.layout) != null) {
            layout.setOffset(0);
        }
        open.center();
        if (list != null) {
            // If the new items are fewer than the old position, the index goes back to 0 and the
            // anchor is restored. The saved scroll offset is not applied.
            if (pos >= list.getCount()) {
                list.setIndex(0);
                list.restore(list.anchor);
                return;
            }
            list.setIndex(pos);
            list.scroll(0, -netTopCount);
        }
    }

    public static void showMessage(final ScreenPanel open, final String title) {
        if (open == null) {
            return;
        }
        final CounterWidget counterWidget;
        if ((counterWidget = (CounterWidget)open.getChildById(1)) == null) {
            return;
        }
        // A blank title keeps the previous title, but the counter is still redisplayed.
        if (!ListUtil.isBlank(title)) {
            counterWidget.setTitle(title);
        }
        counterWidget.display();
    }

    private static void applyOptions(final ScreenPanel open, final String s, final String[] array, final Object data, final int[] fillRows, final boolean b) {
        try {
            // Only layouts of type 504 take options. Anything else returns unchanged, and any
            // later failure is swallowed by the catch.
            if (open.layout.getType() != 504) {
                return;
            }
            final ListView list = (ListView)open.getChildById(2);
            final TextView textView = (TextView)open.getChildById(3);
            if (list != null) {
                // A non-null fillRows turns the list checkable and clears the row template's
                // source before filling.
                if (fillRows != null) {
                    list.setCheckable(true);
                    textView.setSource(null);
                }
                if (array != null) {
                    list.fillRows(textView, array, null, fillRows, -1);
                }
                list.setData(data);
            }
            final CounterWidget counterWidget;
            if ((counterWidget = (CounterWidget)open.getChildById(1)) != null) {
                int n2;
                // Short lists of at most two items leave spare height. That leftover is added to
                // the counter's total, and count is set to the new total. For example, capacity
                // 100 with 2 rows of height 30 leaves 40 extra.
                if (array != null && array.length <= 2 && textView != null && list != null && (n2 = list.getCapacity() - array.length * textView.getRowHeight()) > 0) {
                    counterWidget.setTotal(counterWidget.getTotal() + n2);
                    counterWidget.setCount(counterWidget.getTotal());
                }
                showMessage(open, s);
            }
            open.center();
        }
        catch (Exception ex) {}
    }

    public static void showInlayDialog(final ScreenPanel open, final Player netPlayer, final String s, final boolean b) {
        if (netPlayer == null) {
            return;
        }
        try {
            // The panel's data must be an Equipment. Otherwise the cast throws, and the catch
            // makes this a silent no-op.
            final Item2 item = (Item2)open.data;
            final Inventory inventory;
            if ((inventory = netPlayer.inventory) == null) {
                return;
            }
            Vector vector;
            if ((vector = inventory.findGems(item)) == null) {
                vector = new Vector();
            }
            // Provide a default entry at the front, also when there are no gems.
            vector.insertElementAt(null, 0);
            // A second null entry is added only when gemLevel is at least 20 and the gem type is
            // socketable. In that case gem entries start at index 2.
            if (item.gemLevel >= 20 && Item2.isSocketable(item.gemType)) {
                vector.insertElementAt(null, 1);
            }
            final String[] array = GameState.toLabels(vector, false);
            String s2 = Localizer.format("\u60a8\u5f53\u524d\u9576\u5d4c\u7684\u88c5\u5907\uff1a%U", new StringBuffer().append("\n").append(item.getDisplayName(true)).append("\n").append(ColorText.colorize(item.describeEnhancement(true), 65280)).toString());
            // With b set, the broken-item warning and the success-chance line come before the
            // extra text s. Without b, the chance text is appended after s.
            if (b) {
                if (item.isBroken()) {
                    s2 = new StringBuffer().append(s2).append("\n").append(ColorText.colorize("\u8be5\u88c5\u5907\u4e0a\u6b21\u9576\u5d4c\u5931\u8d25\uff0c\u5982\u679c\u7ee7\u7eed\u9576\u5d4c\uff0c\u539f\u9576\u5d4c\u5c5e\u6027\u5c06\u6e05\u7a7a\uff0c\u91cd\u65b0\u8ba1\u7b97\uff01", 16711680)).toString();
                }
                s2 = new StringBuffer().append(s2).append(Localizer.format("\n\u8bf7\u9009\u62e9\u60a8\u8981\u9576\u5d4c\u7684\u5b9d\u77f3%U", item.describeSuccessChance(b))).toString();
            }
            String s3 = s2;
            if (s != null) {
                s3 = new StringBuffer().append(s3).append("\n").append(s).toString();
            }
            if (!b) {
                s3 = new StringBuffer().append(s3).append(item.describeSuccessChance(b)).toString();
            }
            refreshDialog(open, new StringBuffer().append(s3).append("\n\n/cffff00\u5f53\u88c5\u5907\u5b9d\u77f3\u57fa\u7840\u5c5e\u6027\u8d85\u8fc7/c00ff0020/p\u65f6\uff0c\u53ef\u7528\u5176\u4ed6\u5b9d\u77f3\u66ff\u6362\u3002/p").toString(), array, vector);
        }
        catch (Exception ex) {}
    }

    public static final short showDialog(final String s, final String s2) {
        return showDialogTyped(s, s2, 3);
    }

    public static final short showDialogTyped(final String s, final String s2, final int n) {
        return runDialog(s, s2, StringTable.getString(23), StringTable.getString(4), n);
    }

    /**
     * Blocks the calling thread until the dialog's flag 2 is set, redrawing and pausing 50 ms per
     * pass. The result is whatever kind the dialog's handler stored. If the dialog was never
     * built, or closed without changing kind from 1, the result is 20.
     */
    public static final short runDialog(final String title, final String s, final String s2, final String s3, final int n) {
        final ScreenPanel screenPanel;
        if ((screenPanel = buildGemDialog(title, s, s2, s3, n)) == null) {
            return 20;
        }
        // Marks the dialog as unanswered. A close that leaves this value in place is reported as
        // 20, not 1.
        screenPanel.kind = 1;
        MainCanvas.clearKeys();
        MainCanvas.clearPointers();
        // Modal loop: keep running frames until the dialog is closed.
        while (true) {
            MainCanvas.instance.updateFrame();
            if (screenPanel.hasFlag(2)) {
                break;
            }
            MainCanvas.instance.requestRepaint();
            ListUtil.pause(50L);
        }
        if (screenPanel.kind == 1) {
            return 20;
        }
        return screenPanel.kind;
    }

    /**
     * The two return values 20 and 10 are paired with the items by index. buildDialogWithOptions
     * rejects any list whose length differs from two, and this then returns 20.
     */
    public static final short showDialogWithItems(final String s, final String s2, final String[] array) {
        final Vector vector = new Vector();
        vector.addElement(new Integer(20));
        vector.addElement(new Integer(10));
        return runDialogWithOptions(s, s2, array, vector);
    }

    /**
     * Same modal loop as runDialog. It returns 20 when the dialog cannot be built, so a caller
     * cannot tell a failed build from a plain close.
     */
    private static short runDialogWithOptions(final String title, final String s, final String[] array, final Vector vector) {
        final ScreenPanel screenPanel;
        if ((screenPanel = buildDialogWithOptions(title, s, array, vector)) == null) {
            return 20;
        }
        screenPanel.kind = 1;
        MainCanvas.clearKeys();
        MainCanvas.clearPointers();
        // Modal loop: keep running frames until the dialog is closed.
        while (true) {
            MainCanvas.instance.updateFrame();
            if (screenPanel.hasFlag(2)) {
                break;
            }
            MainCanvas.instance.requestRepaint();
            ListUtil.pause(50L);
        }
        if (screenPanel.kind == 1) {
            return 20;
        }
        return screenPanel.kind;
    }

    public static ScreenPanel buildDialog(final String s, final String s2, final String[] array) {
        final Vector vector = new Vector();
        vector.addElement(new Integer(20));
        vector.addElement(new Integer(10));
        return buildDialogWithOptions(s, s2, array, vector);
    }

    private static ScreenPanel buildDialogWithOptions(final String s, final String s2, final String[] array, final Vector vector) {
        try {
            if (ListUtil.isBlank(s2)) {
                return null;
            }
            if (array == null || vector == null) {
                return null;
            }
            // Each label needs exactly one integer value. A length mismatch yields no dialog
            // instead of a partly filled list.
            if (array.length != vector.size()) {
                return null;
            }
            // Scene 15 is the option list dialog. state 21 and the action session are set before
            // it is pushed.
            final ScreenPanel loaded = loadScene(15);
            loaded.state = 21;
            loaded.session = ActionHandler.getInstance();
            final CounterWidget counterWidget;
            if ((counterWidget = (CounterWidget)loaded.getChildById(1)) == null) {
                return null;
            }
            // The title is drawn in colour 16776960 on the first line, with the message below it.
            counterWidget.setTitle(new StringBuffer().append(ColorText.colorize(s, 16776960)).append("\n").append(s2).toString());
            final ListView bgView;
            if ((bgView = loaded.getBgView(2)) == null) {
                return null;
            }
            bgView.beginUpdate();
            final TextView textView;
            if ((textView = (TextView)loaded.getChildById(3)) == null) {
                return null;
            }
            // Each row is a copy of template child 3, holding the label and its Integer value. A
            // non-Integer element throws, and the catch below turns that into a null result.
            for (int i = 0; i < array.length; ++i) {
                final TextView textView2;
                (textView2 = (TextView)textView.copy()).setText(array[i]);
                textView2.setValue(((Integer)vector.elementAt(i)).intValue());
                bgView.add(textView2);
            }
            bgView.setIndex(0);
            loaded.center();
            push(loaded);
            return loaded;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static final ScreenPanel buildStaticDialog(final String s, final String s2, final int n) {
        // The counter type is always 6 here. No button texts are set.
        return createDialog(s, s2, 6, null, null, null);
    }

    public static final ScreenPanel buildGemDialog(final String s, final String s2, final String s3, final String s4, final int n) {
        return createDialog(s, s2, n, s3, s4, null);
    }

    /**
     * Builds the dialog from scene 14. Child 1 takes the message and type, children 2 and 3 take
     * the button texts, and child 4 takes the title. Blank texts leave the template text in place.
     */
    private static ScreenPanel createDialog(final String s, final String s2, final int n, final String s3, final String s4, final Object o) {
        try {
            final ScreenPanel loaded;
            (loaded = loadScene(14)).session = ActionHandler.getInstance();
            loaded.layout.setData(null);
            final CounterWidget counterWidget;
            if ((counterWidget = (CounterWidget)loaded.getChildById(1)) != null) {
                counterWidget.setTitle(s2);
                counterWidget.setType(n);
            }
            TextView textView;
            if ((textView = (TextView)loaded.getChildById(2)) != null && !ListUtil.isBlank(s3)) {
                textView.setText(s3);
            }
            if ((textView = (TextView)loaded.getChildById(3)) != null && !ListUtil.isBlank(s4)) {
                textView.setText(s4);
            }
            if ((textView = (TextView)loaded.getChildById(4)) != null && !ListUtil.isBlank(s)) {
                textView.setText(s);
            }
            loaded.center();
            push(loaded);
            return loaded;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static void initTitle() {
        MainCanvas.errorText = StringTable.getString(24);
        GameState.sendCommand(127);
    }

    public static ScreenPanel openDialog(final String s) {
        return createPlainDialog(StringTable.getString(14), s, true);
    }

    public static ScreenPanel openInfoDialog(final String s)
    {
        return createPlainDialog(StringTable.getString(57), s, true);
    }

    public static ScreenPanel openWarnDialog(final String s)
    {
        return createPlainDialog(StringTable.getString(15), s, true);
    }

    public static ScreenPanel openNamedDialog(final String s, final String s2) {
        return createPlainDialog(s, s2, true);
    }

    public static ScreenPanel createPlainDialog(final String s, final String s2, final boolean b) {
        return createWindow(s, s2, 3, (byte)0, b);
    }

    public static ScreenPanel createLeveledDialog(final String s, final String s2, final int n, final boolean b) {
        return createWindow(s, s2, n, (byte)0, true);
    }

    public static ScreenPanel createTypedDialog(final String s, final String s2, final byte b, final boolean b2) {
        return createWindow(s, s2, 3, (byte)5, true);
    }

    /**
     * A blank message yields null and no scene is loaded. Child 3 must exist; if it is missing,
     * the exception is caught and null is returned.
     */
    public static ScreenPanel createWindow(final String s, final String s2, final int n, final byte b, final boolean b2) {
        if (ListUtil.isBlank(s2)) {
            return null;
        }
        try {
            final ScreenPanel loaded;
            (loaded = loadScene(7)).session = ActionHandler.getInstance();
            // kind starts as the byte passed in and can later be read back as the dialog's result.
            loaded.kind = (short)b;
            loaded.setActive(b2);
            final Cache cache = loaded.layout;
            final TextView textView;
            if (s != null && s.length() != 0 && (textView = (TextView)loaded.getChildById(1)) != null) {
                textView.setText(s);
            }
            final Cache listRow = (Cache)loaded.getChildById(2);
            final CounterWidget counterWidget;
            (counterWidget = (CounterWidget)loaded.getChildById(3)).setType(n);
            counterWidget.setTitle(s2);
            listRow.add(counterWidget);
            // The close button joins the row only when the counter widget is closable.
            if (counterWidget.closable) {
                listRow.add(loaded.getChildById(7));
            }
            // The button row is added before text child 8, which sets their order in the layout.
            cache.add(listRow);
            cache.add((TextView)loaded.getChildById(8));
            updatePageInfo(loaded, 0, false);
            loaded.center();
            push(loaded);
            return loaded;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static void showSkillList(final int n, Vector vector, final Hashtable data) {
        final ScreenPanel load = loadScene(36);
        final PageNavigator pageNavigator = new PageNavigator(load);
        load.session = ActionHandler.getInstance();
        final byte range = ConstantTables.rangeCategory(n);
        Player netPlayer = GameState.currentPlayer;
        // For range category 1 the skills belong to the current player's owner, so that owner
        // becomes the listener.
        if (range == 1) {
            netPlayer = (Player)netPlayer.getOwner();
        }
        // A null skill list becomes empty, so the navigator always holds a Vector.
        if (vector == null) {
            vector = new Vector();
        }
        pageNavigator.setAllItems(vector);
        pageNavigator.data = data;
        pageNavigator.setListener(netPlayer);
        refreshSkillPanel(load, true);
        push(load);
    }

    public static void refreshSkillPanel(final ScreenPanel parent, final boolean b) {
        if (parent == null) {
            return;
        }
        try {
            final PageNavigator pageNavigator;
            if ((pageNavigator = parent.getCbData()) == null) {
                return;
            }
            final Player listener;
            if ((listener = pageNavigator.getListener()) == null) {
                return;
            }
            final ListView list;
            if ((list = (ListView)parent.getChildById(3601)) == null) {
                return;
            }
            final TextView textView;
            if ((textView = (TextView)parent.getChildById(3602)) != null) {
                textView.setText(new StringBuffer().append(listener.getStat(5)).append("\u70b9").toString());
            }
            updateStats(parent, GameState.currentPlayer, false);
            // Position and selection count are captured before beginUpdate clears the rows. When b
            // is false, they are restored after refilling.
            final int position = list.position;
            int count = 0;
            if (list.getSelection() != null) {
                count = list.getSelection().count();
            }
            list.beginUpdate();
            final Cache listRow = (Cache)parent.getChildById(3603);
            final Cache listRow2 = (Cache)parent.getChildById(3605);
            final Cache listRow3 = (Cache)parent.getChildById(3615);
            if (listRow == null || listRow2 == null || listRow3 == null) {
                return;
            }
            // Sections are filled in the order 3, 1, 2, 4. A section with no matching skills adds
            // no header either.
            fillSkillSection(pageNavigator, list, listRow, listRow2, listRow3, listener, (byte)3, "\u0410\u043a\u0442\u0438\u0432\u043d\u044b\u0435 \u0443\u043c\u0435\u043d\u0438\u044f");
            fillSkillSection(pageNavigator, list, listRow, listRow2, listRow3, listener, (byte)1, "\u88ab\u52a8\u6280\u80fd");
            fillSkillSection(pageNavigator, list, listRow, listRow2, listRow3, listener, (byte)2, "\u81ea\u52a8\u6280\u80fd");
            fillSkillSection(pageNavigator, list, listRow, listRow2, listRow3, listener, (byte)4, "\u9057\u5fd8");
            parent.center();
            if (b) {
                list.setIndex(0);
            }
            else {
                list.restorePosition(position);
                list.scroll(0, -count);
            }
            final TextView textView4;
            if ((textView4 = (TextView)parent.getChildById(3614)) != null) {
                int n = 0;
                // The count leaves out null entries, bonus-only skills and skills whose id has the
                // tier flag. It is shown over MainCanvas.logoIndex.
                if (listener.records != null && listener.records.size() > 0) {
                    for (int i = 0; i < listener.records.size(); ++i) {
                        final Skill skill;
                        if ((skill = (Skill)listener.records.elementAt(i)) != null && !skill.isBonusOnly() && !ConstantTables.tierFlag((short)skill.id)) {
                            ++n;
                        }
                    }
                }
                textView4.setText(new StringBuffer().append(n).append("/").append(MainCanvas.logoIndex).toString());
            }
        }
        catch (Exception ex) {}
    }

    private static void fillSkillSection(final PageNavigator pageNavigator, final ListView list, final Cache listRow, final Cache listRow2, final Cache listRow3, final Player player, final byte b, final String s) {
        final Vector skills;
        if ((skills = Player.filterRows(pageNavigator.getAllItems(), b)) == null || skills.size() <= 0) {
            return;
        }
        final Cache listRow4 = (Cache)listRow.copy();
        final TextView textView;
        if ((textView = (TextView)listRow4.getChild(3604)) != null) {
            textView.setText(s);
        }
        list.add(listRow4);
        final int stat = player.getStat(71);
        final int stat2 = player.getStat(72);
        for (int i = 0; i < skills.size(); ++i) {
            final Skill skill;
            if ((skill = (Skill)skills.elementAt(i)) != null) {
                final int count = player.getCount(skill.id);
                final Cache listRow8;
                // A skill at or above its required level uses template 3615, and one below it uses
                // template 3605.
                if (count >= skill.level) {
                    listRow8 = (Cache)listRow3.copy();
                }
                else {
                    listRow8 = (Cache)listRow2.copy();
                }
                listRow8.bind(skill);
                TextView textView2;
                if ((textView2 = (TextView)listRow8.getChild(3606)) != null) {
                    textView2.setText(new StringBuffer().append(skill.name).append(player.getJob() != skill.occupation ? "(\u041a\u0440\u043e\u0441\u0441-\u043f\u043e\u0441\u0442)" : "").toString());
                    // Colour 16711680 marks a problem. It is used for a weapon mismatch, too few
                    // points in player.resource, and a cost stat lower than the cost value.
                    if (!Skill.matchesWeaponType(stat, stat2, skill)) {
                        textView2.color = 16711680;
                    }
                }
                if ((textView2 = (TextView)listRow8.getChild(3612)) != null) {
                    textView2.setText(Localizer.format(StringTable.getString(177), new StringBuffer().append(skill.level).append("").toString()));
                }
                if ((textView2 = (TextView)listRow8.getChild(3607)) != null) {
                    textView2.setText(new StringBuffer().append("").append(skill.skillPoints).toString());
                    if (player.resource < skill.skillPoints) {
                        textView2.color = 16711680;
                    }
                }
                if ((textView2 = (TextView)listRow8.getChild(3608)) != null) {
                    textView2.setText(new StringBuffer().append(skill.getCostValue()).append("").toString());
                    if (GameState.currentPlayer.getStat(skill.getCostKind()) < skill.getCostValue()) {
                        textView2.color = 16711680;
                    }
                }
                final CheckBoxView checkBoxView;
                if ((checkBoxView = (CheckBoxView)listRow8.getChild(3609)) != null) {
                    checkBoxView.setChecked(skill.getCostIndex());
                }
                final TextView textView9;
                if ((textView9 = (TextView)listRow8.getChild(3610)) != null) {
                    String s5;
                    // The right-hand value comes from the navigator's Hashtable, keyed by Integer
                    // skill id. Only Integer values are shown; anything else falls back to the
                    // fixed placeholder.
                    if (!(pageNavigator.data instanceof Hashtable)) {
                        s5 = "\u65e0";
                    }
                    else {
                        final Object value;
                        if ((value = ((Hashtable)pageNavigator.data).get(new Integer(skill.id))) != null && value instanceof Integer) {
                            s5 = value.toString();
                        }
                        else {
                            s5 = "\u65e0";
                        }
                    }
                    textView9.setText(new StringBuffer().append(count).append("/").append(s5).toString());
                }
                list.add(listRow8);
            }
        }
    }

    public static ScreenPanel createSkillWindow(final byte b, final int n) {
        final ScreenPanel parent;
        final PageNavigator navigator;
        (navigator = PageNavigator.create(parent = loadScene(37))).data = null;
        parent.session = ActionHandler.getInstance();
        parent.kind = (short)b;
        parent.layout.setMarker(new Marker((byte)0));
        // Tab 12 is the default. A positive n selects that tab in view 11 before the shop action
        // runs.
        int type = 12;
        if (n > 0) {
            type = n;
            final ListView listView;
            if ((listView = parent.getBgView(11)) != null) {
                listView.setPosition(listView.itemAt(n));
            }
        }
        ActionHandler.dispatchShopAction(parent, type, null);
        parent.center();
        push(parent);
        // Flag 2048 is consumed once: it is cleared first, and then mode 4 is entered.
        if (GameState.hasFlag(2048)) {
            GameState.setFlag(false, 2048);
            GameState.setMode(4);
        }
        return parent;
    }

    public static void refreshTab(final ScreenPanel screenPanel, final boolean b) {
        if (screenPanel == null) {
            return;
        }
        try {
            final Cache cache = screenPanel.layout;
            // All five tab containers are hidden first. Only the selected one is then added, so
            // the tabs never show together.
            cache.setChildVisible(screenPanel.getChildById(14), false);
            cache.setChildVisible(screenPanel.getChildById(8109), false);
            cache.setChildVisible(screenPanel.getChildById(16901), false);
            cache.setChildVisible(screenPanel.getChildById(11913), false);
            cache.setChildVisible(screenPanel.getChildById(17001), false);
            // The tab comes from view 11's anchor type and defaults to 12. An unknown type adds no
            // container but still refreshes and centres.
            int type = 12;
            final ListView listView4;
            if ((listView4 = screenPanel.getBgView(11)) != null && listView4.anchor != null) {
                type = listView4.anchor.getType();
            }
            if (listView4 != null) {
                listView4.setPosition(listView4.itemAt(type));
            }
            Tile tile;
            switch (type) {
                case 12: {
                    tile = screenPanel.getChildById(14);
                    cache.add(tile);
                    break;
                }
                case 13: {
                    // Tab contents are loaded on first use by copying the children of their scene
                    // into this panel. Later visits reuse the copied tiles.
                    if ((tile = screenPanel.getChildById(8109)) == null) {
                        screenPanel.copyChildren(loadScene(81));
                        tile = screenPanel.getChildById(8109);
                    }
                    cache.add(tile);
                    break;
                }
                case 16: {
                    if ((tile = screenPanel.getChildById(16901)) == null) {
                        screenPanel.copyChildren(loadScene(169));
                        tile = screenPanel.getChildById(16901);
                    }
                    cache.add(tile);
                    break;
                }
                // Tabs 17 and 18 share one container and one refresh.
                case 17:
                case 18: {
                    if ((tile = screenPanel.getChildById(11913)) == null) {
                        screenPanel.copyChildren(loadScene(119));
                        tile = screenPanel.getChildById(11913);
                    }
                    cache.add(tile);
                    break;
                }
                case 19: {
                    if ((tile = screenPanel.getChildById(17001)) == null) {
                        screenPanel.copyChildren(loadScene(170));
                        tile = screenPanel.getChildById(17001);
                    }
                    cache.add(tile);
                    break;
                }
                default: {
                    break;
                }
            }
            // The layout is refreshed after the container is added and before its rows are filled.
            cache.refresh();
            switch (type) {
                case 12: {
                    refreshRoleGroup(screenPanel);
                    break;
                }
                case 13: {
                    final ScreenPanel screenPanel44 = screenPanel;
                    if (screenPanel44 == null) {
                        break;
                    }
                    try {
                        final PageNavigator pageNavigator2;
                        final ListView listView2;
                        if ((pageNavigator2 = screenPanel44.getCbData()) == null || (listView2 = screenPanel44.getBgView(8102)) == null) {
                            break;
                        }
                        listView2.beginUpdate();
                        final Cache template;
                        if ((template = (Cache)screenPanel44.getChildById(8103)) == null || pageNavigator2.data == null || !(pageNavigator2.data instanceof Vector)) {
                            break;
                        }
                        final Vector entries = (Vector)pageNavigator2.data;
                        for (int i = 0; i < entries.size(); ++i) {
                            final Object o;
                            // Only DialogMenu entries become rows. Nulls and other types are
                            // skipped without leaving a gap.
                            if ((o = entries.elementAt(i)) != null && o instanceof DialogMenu) {
                                final DialogMenu dialogMenu = (DialogMenu)o;
                                final Cache listRow4;
                                (listRow4 = (Cache)template.copy()).bind(dialogMenu);
                                TextView textView;
                                if ((textView = (TextView)listRow4.getChild(8104)) != null) {
                                    textView.setHint(dialogMenu != null ? dialogMenu.title : "");
                                }
                                if ((textView = (TextView)listRow4.getChild(8105)) != null) {
                                    // Child 8105 is disabled when the menu is active or has
                                    // choices. Otherwise it is enabled and shows the menu text.
                                    // Child 8110 follows the opposite rule.
                                    if (dialogMenu != null && (dialogMenu.isActive() || dialogMenu.hasChoices())) {
                                        textView.setEnabled(false);
                                    }
                                    else {
                                        textView.setEnabled(true);
                                        textView.setHint(dialogMenu != null ? dialogMenu.text : "");
                                    }
                                }
                                final Tile hintTile;
                                // Child 8108 is always disabled for every row.
                                if ((hintTile = (TextView)listRow4.getChild(8108)) != null) {
                                    hintTile.setEnabled(false);
                                }
                                final Tile stateTile;
                                if ((stateTile = (TextView)listRow4.getChild(8110)) != null && dialogMenu != null) {
                                    if (!dialogMenu.isActive() && !dialogMenu.hasChoices()) {
                                        stateTile.setEnabled(false);
                                    }
                                    else {
                                        stateTile.setEnabled(true);
                                    }
                                }
                                listView2.add(listRow4);
                            }
                        }
                        listView2.commit();
                        // After commit, the first row is selected only when nothing is anchored,
                        // so an existing selection is kept.
                        if (listView2.anchor == null) {
                            listView2.setIndex(0);
                        }
                        break;
                    }
                    catch (Exception ex) {
                        break;
                    }
                }
                case 16: {
                    refreshBuildings(screenPanel);
                    break;
                }
                case 17:
                case 18: {
                    refreshMailSlots(screenPanel);
                    break;
                }
                case 19: {
                    refreshDetails(screenPanel);
                    break;
                }
                default: {
                    break;
                }
            }
            screenPanel.center();
        }
        catch (Exception ex2) {}
    }
}
