package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {
    /**
     * Rows hold two or three ids, so code reading them must not assume a fixed width.
     */
    private static int[][] groupIds = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
            {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
    static String[] labels = ScreenPanel.defaultLabels;
    short mode = -1;
    private static Vector openPanels = new Vector<>();
    private int state = 0;
    private Cache layout;
    private Hashtable properties;
    private ScreenPanel parent;
    private ScreenPanel linked;
    private ActionHandler2 transition;
    private Object userData;
    private static final Hashtable cache = new Hashtable<>();
    private Cache overlay;
    private int flags;
    private static Tile focused = null;
    private static short counter = 0;

    // Fills the mail compose panel from the mail held by its context.
    public static void refreshMailCompose(ScreenPanel panel) {
        if (panel == null) {
            return;
        }
        // Any exception ends the refresh silently; widgets filled before the failure keep their
        // new values.
        try {
            PageNavigator context;
            if ((context = panel.getContext()) == null) {
                return;
            }
            MailMessage mail;
            if ((mail = context.getMail()) == null) {
                return;
            }
            TextView titleLabel;
            if ((titleLabel = (TextView) panel.findById(5)) != null) {
                titleLabel.setText(mail.getTitle(true));
            }
            TextView attachFirstLabel;
            if ((attachFirstLabel = (TextView) panel.findById(7)) != null) {
                // Appending "" turns the int into its decimal text, e.g. 250 becomes "250".
                attachFirstLabel.setText(new StringBuffer().append(mail.attachFirst).append("").toString());
            }
            TextView attachThirdLabel;
            if ((attachThirdLabel = (TextView) panel.findById(8)) != null) {
                attachThirdLabel.setText(new StringBuffer().append(mail.attachThird).append("").toString());
            }
            TextView costFirstLabel;
            if ((costFirstLabel = (TextView) panel.findById(2)) != null) {
                costFirstLabel.setText(new StringBuffer().append(mail.costFirst).append("").toString());
            }
            TextView costThirdLabel;
            if ((costThirdLabel = (TextView) panel.findById(3)) != null) {
                costThirdLabel.setText(new StringBuffer().append(mail.costThird).append("").toString());
            }
            CounterWidget bodyText;
            if ((bodyText = (CounterWidget) panel.findById(9)) != null) {
                bodyText.setText(mail.getBody(true));
            }
            ListView attachmentList;
            if ((attachmentList = panel.getList(1)) != null) {
                if (attachmentList.selected == null) {
                    attachmentList.select(0);
                }
                // attachmentIndex counts only matched slot containers, not list children. With two
                // attachments and four slots, the last two slots get a null item, show the
                // placeholder name and hide the remove button.
                int attachmentIndex = 0;
                for (int i = 0; i < attachmentList.getChildCount(); i++) {
                    Tile child;
                    if ((child = attachmentList.getChild(i)) != null && child instanceof Cache
                            && (child.getTag() == 11 || child.getTag() == 16 || child.getTag() == 17 || child.getTag() == 18)) {
                        Item2 item = null;
                        if (mail.attachments != null && attachmentIndex >= 0 && attachmentIndex < mail.attachments.length) {
                            item = mail.attachments[attachmentIndex];
                            attachmentIndex++;
                        }
                        child.setData(item);
                        Cache slot;
                        CheckBoxView iconLabel;
                        // The slot's first child must be a Container. Any other type throws, and
                        // the outer catch ends the refresh with the remaining slots left as they
                        // were.
                        if ((iconLabel = (CheckBoxView) (slot = (Cache) ((Cache) child).getChild(0)).findById(12)) != null) {
                            iconLabel.setIcon(item != null ? (int) item.iconId : -1, item != null ? (int) item.iconFrame : -1);
                            // A count of 0 is passed when there is no item or the item count is 1
                            // or less.
                            iconLabel.setCount(item != null && item.count > 1 ? (int) item.count : 0);
                        }
                        TextView nameLabel;
                        if ((nameLabel = (TextView) slot.findById(13)) != null) {
                            nameLabel.setText(item != null ? item.name : "&lt;Add Props&gt;");
                        }
                        Tile removeButton;
                        if ((removeButton = (TextView) slot.findById(14)) != null) {
                            removeButton.setVisible(item != null);
                        }
                    }
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void openLogEntry(LogEntry entry) {
        if (entry == null) {
            return;
        }
        ScreenPanel panel;
        // The entry is set on the context before layout, and fillRecord runs only after the panel
        // is shown.
        PageNavigator.create(panel = loadScene(63)).setLogEntry(entry);
        panel.transition = ActionHandler.create();
        panel.initLayout();
        show(panel);
        fillRecord(panel, entry, true);
    }

    public static void openCountryStore(ScreenPanel owner, Bag country, byte mode) {
        // Returns silently, before any scene is loaded, when Session.canSend is false.
        if (!Platform.canSend()) {
            return;
        }
        if (country == null) {
            return;
        }
        ScreenPanel panel;
        PageNavigator.create(panel = loadScene(103)).setCountry(country);
        panel.mode = (short) mode;
        panel.parent = owner;
        panel.transition = ActionHandler.create();
        panel.initLayout();
        // Mode 0 requests the store and mode 1 the exchange. Other modes send no request, but the
        // panel is still shown.
        if (mode == 0) {
            country.requestStore();
        } else if (mode == 1) {
            country.requestExchange();
        }
        // The list is built from whatever data the country holds when this runs, before the panel
        // is shown.
        refreshCountryStore(panel, true);
        show(panel);
    }

    public static void refreshCountryStore(ScreenPanel panel, boolean rebuildList) {
        if (panel == null) {
            return;
        }
        try {
            short mode = panel.mode;
            Bag country;
            // The context is not checked for null here; a missing one throws, and the catch below
            // ends the refresh.
            if ((country = panel.getContext().getCountry()) == null) {
                return;
            }
            if (rebuildList) {
                ListView tabList;
                if ((tabList = panel.getList(240)) == null) {
                    return;
                }
                // Exchange mode hides tabs 10301 and 10302 before a tab is selected.
                if (mode == 1) {
                    tabList.findById(10301).setVisible(false);
                    tabList.findById(10302).setVisible(false);
                }
                if (tabList.selected == null) {
                    tabList.select(0);
                }
                TextView titleLabel = (TextView) panel.findById(10306);
                // The selected tab's tag picks the category passed to the country's store or
                // exchange getters.
                int tab = tabList.selected.getTag();
                String[][] names = null;
                int[][] values = null;
                if (mode == 0) {
                    names = country.getStoreNames(tab);
                    values = country.getStoreItems(tab);
                } else if (mode == 1) {
                    names = country.getExchangeNames(tab);
                    values = country.getExchangeItems(tab);
                    if (titleLabel != null) {
                        titleLabel.setText("\u041e\u0431\u043c\u0435\u043d");
                    }
                }
                // Any mode other than 0 or 1 leaves names null, so the refresh returns here before
                // removeAll: the old rows stay and the resource labels below are not updated.
                if (names == null) {
                    return;
                }
                if (values == null) {
                    return;
                }
                ListView itemList;
                if ((itemList = panel.getList(10307)) == null) {
                    return;
                }
                itemList.removeAll();
                Cache template;
                if ((template = (Cache) panel.findById(10308)) == null) {
                    return;
                }
                // values must have at least names.length rows, and each names[i] must hold a name
                // at [0] and price text at [1]. Otherwise the refresh stops partway with the list
                // partly filled.
                for (int i = 0; i < names.length; i++) {
                    Cache row;
                    (row = (Cache) template.copy()).setData(values[i]);
                    TextView nameLabel;
                    if ((nameLabel = (TextView) row.findById(10309)) != null) {
                        nameLabel.setText(names[i][0]);
                    }
                    TextView priceLabel;
                    if ((priceLabel = (TextView) row.findById(10310)) != null) {
                        priceLabel.setText(names[i][1]);
                    }
                    itemList.add(row);
                }
                if (itemList.selected == null) {
                    itemList.select(0);
                }
                itemList.layoutItems();
            }
            // The resource labels update even when rebuildList is false, so a light refresh only
            // redraws the totals.
            TextView fundsLabel;
            if ((fundsLabel = (TextView) panel.findById(10311)) != null) {
                fundsLabel.setText(ListUtil.formatNumber(country.funds, 1));
            }
            TextView suppliesLabel;
            if ((suppliesLabel = (TextView) panel.findById(10312)) != null) {
                suppliesLabel.setText(ListUtil.formatNumber(country.supplies, 1));
            }
            TextView materialsLabel;
            if ((materialsLabel = (TextView) panel.findById(10313)) != null) {
                materialsLabel.setText(ListUtil.formatNumber(country.materials, 1));
            }
            TextView prestigeLabel;
            if ((prestigeLabel = (TextView) panel.findById(10314)) != null) {
                prestigeLabel.setText(ListUtil.formatNumber(country.prestige, 1));
            }
            TextView contributionLabel;
            if ((contributionLabel = (TextView) panel.findById(10315)) != null) {
                contributionLabel.setText(ListUtil.formatNumber(country.contribution, 1));
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void openTasks(Bag country, byte mode) {
        if (country == null) {
            // A null country gets a message instead of a silent return.
            showMessage("\u56fd\u5bb6\u5bf9\u8c61\u4e0d\u5b58\u5728!");
            return;
        }
        ScreenPanel panel;
        PageNavigator.create(panel = loadScene(76)).setCountry(country);
        panel.mode = (short) mode;
        panel.transition = ActionHandler.create();
        panel.initLayout();
        TextView titleLabel = (TextView) panel.findById(7609);
        // Modes 0 and 2 set the same title; mode 0 sends a request with type 3 and mode 2 only
        // refreshes. Other modes send nothing and keep the scene's title.
        if (mode == 0) {
            Bag.requestTasks(country, (byte) 3);
            if (titleLabel != null) {
                titleLabel.setText("\u0421\u0435\u0433\u043e\u0434\u043d\u044f \u0437\u0430\u0434\u0430\u0447\u0430");
            }
        } else if (mode == 2) {
            Bag.refreshTasks(country);
            if (titleLabel != null) {
                titleLabel.setText("\u0421\u0435\u0433\u043e\u0434\u043d\u044f \u0437\u0430\u0434\u0430\u0447\u0430");
            }
        } else if (mode == 1) {
            Bag.requestTomorrowTasks(country);
            if (titleLabel != null) {
                titleLabel.setText("\u660e\u65e5\u4efb\u52a1");
            }
        }
        fillTasks(panel, country);
        show(panel);
    }

    public static void openMemberPicker(Bag country, ScreenPanel owner, int current, int limit) {
        if (!Platform.canSend()) {
            return;
        }
        if (country == null) {
            return;
        }
        // Clearing first stops picks from an earlier picker carrying over into this one.
        country.clearSelection();
        ScreenPanel panel = loadScene(98);
        panel.parent = owner;
        Cache memberList;
        // A missing list returns before any context is created for the panel.
        if ((memberList = panel.getList(9805)) == null) {
            return;
        }
        PageNavigator context;
        (context = PageNavigator.create(panel)).setCountry(country);
        context.current = current;
        context.limit = limit;
        context.setFlag(false, 4);
        // The context is sized to the number of rows the member list already has.
        context.prepare(memberList.getChildCount());
        // An invalid context shows a message, and the loaded panel is never shown.
        if (!context.isValid()) {
            showMessage("\u670d\u52a1\u5668\u6307\u6d3e\u6210\u5458\u6570\u636e\u51fa\u5f02\u5e38!");
            return;
        }
        panel.transition = ActionHandler.create();
        panel.initLayout();
        show(panel);
    }

    public static void refreshMemberPicker(ScreenPanel panel, Vector members) {
        if (panel == null) {
            return;
        }
        try {
            PageNavigator context;
            if ((context = panel.getContext()) == null) {
                return;
            }
            Bag country;
            if ((country = context.getCountry()) == null) {
                return;
            }
            ListView memberList;
            if ((memberList = panel.getList(9805)) == null) {
                return;
            }
            if (memberList.selected == null) {
                memberList.select(0);
            }
            // Exactly one row per existing child is filled. With five rows and three members, rows
            // 3 and 4 get a null member and their check label is hidden.
            for (int i = 0; i < memberList.getChildCount(); i++) {
                GameObject member = null;
                if (!ListUtil.isOutOfRange(i, members)) {
                    member = (GameObject) members.elementAt(i);
                }
                Cache row;
                (row = (Cache) memberList.getChild(i)).setData(member);
                fillMemberRow(row, member, -1);
                TextView checkLabel;
                if ((checkLabel = (TextView) row.findById(9807)) != null) {
                    checkLabel.setVisible(member != null);
                    checkLabel.setChecked(country.isSelected((Player) member));
                }
            }
            TextView countLabel;
            if ((countLabel = (TextView) panel.findById(9801)) != null) {
                // The count reads selected/limit, e.g. "2/5" is put into %U when two of five
                // members are picked.
                countLabel.setText(Localizer.format("\u5df2\u9009%U",
                        new StringBuffer().append(country.selectedMembers.size()).append("/").append(context.limit).toString()));
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void openMissions(Bag country, ScreenPanel owner, byte mode, int value) {
        if (country == null) {
            return;
        }
        // Mode 0 needs Session.canSend and requests missions for value. Mode 1 requests assignable
        // tasks without that check. Any other mode returns before a panel is loaded.
        if (mode == 0) {
            if (!Platform.canSend()) {
                return;
            }
            country.requestMissions(value);
        } else {
            if (mode != 1) {
                return;
            }
            country.requestAssignTasks();
        }
        ScreenPanel panel = loadScene(97);
        panel.parent = owner;
        panel.mode = (short) mode;
        PageNavigator context;
        (context = PageNavigator.create(panel)).setCountry(country);
        // current starts at the country's mission points and limit at the value passed in; mode 0
        // shows limit through Formats.describe.
        context.current = country.missionPoints;
        context.limit = value;
        // This opener fills the panel before initLayout, while the other openers lay out first.
        refreshMissions(panel);
        panel.transition = ActionHandler.create();
        panel.initLayout();
        show(panel);
    }

    public static void refreshMissions(ScreenPanel panel) {
        if (panel == null) {
            return;
        }
        try {
            short mode = panel.mode;
            PageNavigator context;
            if ((context = panel.getContext()) == null) {
                return;
            }
            Bag country;
            if ((country = context.getCountry()) == null) {
                return;
            }
            Cache missionTemplate;
            if ((missionTemplate = (Cache) panel.findById(9710)) == null) {
                return;
            }
            Cache assignTemplate;
            if ((assignTemplate = (Cache) panel.findById(9711)) == null) {
                return;
            }
            // Only modes 0 and 1 pick a template, so the rows below are built only for those
            // modes.
            Cache template = null;
            TextView titleLabel = (TextView) panel.findById(9706);
            TextView infoLabel = (TextView) panel.findById(9718);
            Tile pointsWidget = (TextView) panel.findById(9709);
            if (mode == 0) {
                if (titleLabel != null) {
                    titleLabel.setText(Localizer.format("\u0422\u043e\u0447\u043a\u0438 \u041c\u0438\u0441\u0441\u0438\u044f:%U",
                            new StringBuffer().append(country.missionPoints).append("/").append(country.missionPointsMax).toString()));
                }
                if (infoLabel != null) {
                    infoLabel.setText(ConstantTables.describe(context.limit));
                }
                if (pointsWidget != null) {
                    pointsWidget.setVisible(true);
                }
                template = missionTemplate;
            } else if (mode == 1) {
                if (titleLabel != null) {
                    titleLabel.setText("\u6307\u6d3e\u4efb\u52a1");
                }
                if (infoLabel != null) {
                    infoLabel.setText("\u6307\u6d3e\u4efb\u52a1");
                }
                if (pointsWidget != null) {
                    pointsWidget.setVisible(false);
                }
                template = assignTemplate;
            }
            ListView taskList;
            if ((taskList = panel.getList(9701)) == null) {
                return;
            }
            // keep the scroll position across the rebuild
            int scrollOffset = 0;
            if (taskList.getScroller() != null) {
                scrollOffset = taskList.getScroller().getOffset();
            }
            taskList.removeAll();
            Vector tasks = country.tasks;
            // A null task vector gives an empty list, and null tasks are skipped.
            for (int i = 0; tasks != null && i < tasks.size(); i++) {
                Task task;
                if ((task = (Task) tasks.elementAt(i)) != null) {
                    Cache row;
                    (row = (Cache) template.copy()).setData(task);
                    TextView nameLabel;
                    if ((nameLabel = (TextView) row.findById(9712)) != null) {
                        nameLabel.setText(new StringBuffer().append(task.getTemplate().name).append("(").append(task.level).append(")").toString());
                    }
                    TextView limitLabel;
                    if ((limitLabel = (TextView) row.findById(9713)) != null) {
                        int limit = task.limit;
                        // A limit of -1 gets its own fixed text. Any other value is put into the
                        // count template, e.g. 3 fills %U with "3".
                        limitLabel.setText(limit == -1 ? "\u65e0\u4e0a\u9650"
                                : Localizer.format("%U \u0440\u0430\u0437", new StringBuffer().append(limit).append("").toString()));
                    }
                    TextView descriptionLabel;
                    if ((descriptionLabel = (TextView) row.findById(9717)) != null) {
                        descriptionLabel.setText(task.getDescription());
                    }
                    TextView checkLabel;
                    if ((checkLabel = (CheckBoxView) row.findById(9715)) != null) {
                        checkLabel.setChecked(task.hasState(1));
                    }
                    taskList.add(row);
                }
            }
            taskList.layoutItems();
            // Reselects the same index in the rebuilt list. If no row has that index and selected
            // stays null, the check below falls back to row 0.
            taskList.select(taskList.selectedIndex);
            if (taskList.selected == null) {
                taskList.select(0);
            }
            // The offset saved before the rebuild is applied negated. A saved offset of 120
            // becomes scrollTo(0, -120).
            taskList.scrollTo(0, -scrollOffset);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void openCountryInfo(Bag country, ScreenPanel owner, byte mode) {
        if (country == null) {
            return;
        }
        ScreenPanel panel = loadScene(74);
        panel.mode = (short) mode;
        panel.parent = owner;
        PageNavigator.create(panel).setCountry(country);
        panel.transition = ActionHandler.create();
        panel.initLayout();
        // Mode 0 hides buttons 7406 and 7407 only when the player lacks authority. Mode 1 always
        // hides 7404, 7406 and 7407.
        if (mode == 0) {
            if (!country.hasAuthority((Player) GameState.player)) {
                Tile firstButton;
                if ((firstButton = panel.findById(7406)) != null) {
                    firstButton.setVisible(false);
                }
                Tile secondButton;
                if ((secondButton = panel.findById(7407)) != null) {
                    secondButton.setVisible(false);
                }
            }
        } else if (mode == 1) {
            Tile firstButton;
            if ((firstButton = panel.findById(7404)) != null) {
                firstButton.setVisible(false);
            }
            Tile secondButton;
            if ((secondButton = panel.findById(7406)) != null) {
                secondButton.setVisible(false);
            }
            Tile thirdButton;
            if ((thirdButton = panel.findById(7407)) != null) {
                thirdButton.setVisible(false);
            }
        }
        fillCountryInfo(panel, country, true);
        show(panel);
    }

    public static void openCountryLog(Bag country, byte mode) {
        // Only mode 0 clears the log before the panel loads. Modes other than 0 to 3 get no fill
        // but are still shown.
        if (mode == 0) {
            resetLog();
        }
        ScreenPanel panel = loadScene(79);
        panel.mode = (short) mode;
        PageNavigator context;
        (context = PageNavigator.create(panel)).setCountry(country);
        panel.transition = ActionHandler.create();
        panel.initLayout();
        if (mode == 0) {
            context.setLogEntry((LogEntry) null);
            fillCountryLog(panel, country, true);
        } else if (mode == 2) {
            ListView tabList = panel.getList(7442);
            Tile tab = panel.findById(7443);
            if (tabList != null) {
                // Every tab is hidden first, so the one tab made visible below is the only one
                // left to pick.
                for (int i = 0; i < tabList.getChildCount(); i++) {
                    tabList.getChild(i).setVisible(false);
                }
                tab.setVisible(true);
                tabList.setSelected(tab);
            }
            fillCountryLog(panel, country, true);
        } else if (mode == 1 || mode == 3) {
            // Modes 1 and 3 need Session.canSend; this check runs after the panel has been loaded
            // and laid out, and failing it leaves the panel unshown.
            if (!Platform.canSend()) {
                return;
            }
            ListView tabList = panel.getList(7442);
            Tile tab = panel.findById(7444);
            if (tabList != null) {
                for (int i = 0; i < tabList.getChildCount(); i++) {
                    tabList.getChild(i).setVisible(false);
                }
                tab.setVisible(true);
                tabList.setSelected(tab);
            }
            fillCountryLog(panel, country, true);
            // Modes 1 and 3 return without showing the panel when the context is invalid and holds
            // no data.
            if (!context.isValid() && context.getData() == null) {
                return;
            }
        }
        show(panel);
    }

    public static void openMailText(MailMessage mail) {
        if (mail == null) {
            return;
        }
        ScreenPanel panel = loadScene(114);
        new PageNavigator(panel).setMail(mail);
        panel.transition = ActionHandler.create();
        panel.initLayout();
        if (panel != null && mail != null) {
            // A failure while filling is swallowed, and the panel is shown anyway with whatever
            // text was set.
            try {
                CounterWidget subjectText;
                if ((subjectText = (CounterWidget) panel.findById(11401)) != null) {
                    subjectText.setText(mail.subject);
                }
                CounterWidget contentText;
                if ((contentText = (CounterWidget) panel.findById(11402)) != null) {
                    contentText.setText(mail.getContent());
                }
            } catch (Exception e) {}
        }
        show(panel);
    }

    public static void openMail(MailMessage mail) {
        if (mail == null) {
            return;
        }
        ScreenPanel panel = loadScene(55);
        new PageNavigator(panel).setMail(mail);
        panel.transition = ActionHandler.create();
        panel.initLayout();
        if (panel != null) {
            try {
                TextView senderLabel;
                if ((senderLabel = (TextView) panel.findById(5503)) != null) {
                    senderLabel.setText(mail.getSender());
                }
                Tile flaggedButton;
                // The button stays visible only when flag 32 is set.
                if ((flaggedButton = (TextView) panel.findById(11298)) != null && !mail.hasFlag(32)) {
                    flaggedButton.setVisible(false);
                }
                TextView titleLabel;
                if ((titleLabel = (TextView) panel.findById(5509)) != null) {
                    // Flag 1 takes precedence over 64, and 64 over 128; with none of them set, the
                    // default title is used.
                    if (mail.hasFlag(1)) {
                        titleLabel.setText("\u53d6\u56de\u90ae\u4ef6");
                    } else if (mail.hasFlag(64)) {
                        titleLabel.setText("\u9000\u8fd8\u90ae\u4ef6");
                    } else if (mail.hasFlag(128)) {
                        titleLabel.setText("\u56de\u6267\u90ae\u4ef6");
                    } else {
                        titleLabel.setText("\u6536\u90ae\u4ef6");
                    }
                }
                Tile headerWidget;
                // Style 11082 is applied only for mails with flag 1, which also picks the other
                // sender caption below.
                if ((headerWidget = (TextView) panel.findById(5502)) != null && mail.hasFlag(1)) {
                    headerWidget.setStyle(11082);
                }
                TextView senderCaption;
                if ((senderCaption = (TextView) panel.findById(5510)) != null) {
                    if (mail.hasFlag(1)) {
                        senderCaption.setText("\u6536\u4ef6\u4eba:");
                    } else {
                        senderCaption.setText("\u53d1\u4ef6\u4eba:");
                    }
                }
                ListView attachmentList;
                if ((attachmentList = panel.getList(5501)) != null) {
                    if (attachmentList.selected == null) {
                        attachmentList.select(0);
                    }
                    int cellIndex = 0;
                    // cellIndex moves on only for non-null attachments, so gaps in
                    // mail.attachments take no cell. With attachments [A, null, B], A fills cell 0
                    // and B fills cell 1.
                    for (int i = 0; mail.attachments != null && i < mail.attachments.length; i++) {
                        Item2 item;
                        Cache cell;
                        if ((item = mail.attachments[i]) != null && (cell = (Cache) attachmentList.getChild(cellIndex++)) != null) {
                            cell.setData(item);
                            CheckBoxView iconLabel;
                            if ((iconLabel = (CheckBoxView) cell.findById(5506)) != null) {
                                iconLabel.setIcon(item.iconId, item.iconFrame);
                                // Count is set only above 1; for a single item the cell keeps
                                // whatever count it already had.
                                if (item.count > 1) {
                                    iconLabel.setCount(item.count);
                                }
                            }
                            TextView nameLabel;
                            if ((nameLabel = (TextView) cell.findById(5507)) != null) {
                                nameLabel.setText(item.name);
                            }
                        }
                    }
                    // Each resource row takes its three values in first, second, third order.
                    fillResourceRow(new int[]{mail.attachFirst, mail.attachSecond, mail.attachThird}, (Cache) panel.findById(5512), true);
                    fillResourceRow(new int[]{mail.costFirst, mail.costSecond, mail.costThird}, (Cache) panel.findById(5513), true);
                    CounterWidget contentText;
                    if ((contentText = (CounterWidget) panel.findById(5504)) != null) {
                        contentText.setText(mail.getContent());
                    }
                    Cache actionBar;
                    if ((actionBar = panel.getList(5511)) != null) {
                        Vector actionNames = new Vector<>();
                        Vector actionIds = new Vector<>();
                        MailMessage.listActions(mail, actionNames, actionIds);
                        int actionIndex = 0;
                        // buttons are filled from the last one backwards; unused ones are hidden
                        for (int i = actionBar.getChildCount() - 1; i >= 0; i--) {
                            TextView actionButton;
                            if ((actionButton = (TextView) actionBar.getChild(i)) != null) {
                                if (ListUtil.isOutOfRange(actionIndex, actionNames)) {
                                    actionButton.setVisible(false);
                                } else {
                                    // Names and ids are paired by index, so actionIds must hold at
                                    // least as many entries as actionNames.
                                    String actionName = (String) actionNames.elementAt(actionIndex);
                                    Integer actionId = (Integer) actionIds.elementAt(actionIndex);
                                    actionButton.setText(actionName);
                                    actionButton.setData(actionId);
                                    actionIndex++;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {}
        }
        show(panel);
    }
}
