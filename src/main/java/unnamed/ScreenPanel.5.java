package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds, fills and pushes the game's scene panels. Each open method loads a scene by id, attaches
 * an action handler as session, centers it and pushes it; the fill methods look up children by
 * numeric id and return quietly when one is missing.
 */
public final class ScreenPanel {
    private static int[][] groupIds = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074}, {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
    private static short counter = 0;
    private static Vector pending = new Vector();
    private static final Hashtable registry = new Hashtable();
    private Hashtable properties;
    private Cache layout;
    private ScreenPanel parent;
    private ScreenPanel parent2;
    private int flags2;
    private int state = 0;
    short kind = -1;
    private ActionHandler2 session;
    private Tile content;
    private Cache panel;
    private Object data;
    static String[] labels = optionTitles;

    private static void setButtonLabel(ScreenPanel screen, String text) {
        if (screen == null) {
            return;
        }
        try {
            PageNavigator nav;
            if ((nav = (PageNavigator) screen.data) == null) return;
            nav.setSecondaryPaginator(null);
            ListView list;
            if ((list = screen.getListView(6818)) == null) return;
            list.select(list.selectedIndex);
            int count = list.size();
            for (int index = 0; index < count; ++index) {
                Cache row;
                if ((row = (Cache) list.itemAt(index)) == null) continue;
                // Name and byte lookups use a 1-based id while the default value uses the 0-based
                // row index; row 0 reads byteValueAt(1) and defaultValueAt(0).
                int stringId = index + 1;
                row.setData(new Byte(ConstantTables.byteValueAt(stringId)));
                TextView label;
                if ((label = (TextView) row.findChild(6809)) != null) {
                    label.setText(ConstantTables.altNameAt(stringId));
                }
                CheckBoxView box;
                if ((box = (CheckBoxView) row.findChild(6810)) == null) continue;
                box.setValue(ConstantTables.defaultValueAt(index), 0);
            }
            TextView title;
            if ((title = (TextView) screen.getChildById(6819)) == null) return;
            // The title is chosen by comparing the text with string table entries 114 and 115; any
            // other text leaves the title unchanged. A null text throws here and is swallowed by
            // the catch.
            if (text.equals(StringTable.getString(114))) {
                title.setText("查看订单");
                return;
            }
            if (!text.equals(StringTable.getString(115))) return;
            title.setText("发布订单");
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static void openHomePage() {
        ScreenPanel screen = ScreenPanel.loadScene(212);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
    }

    public static void openProfilePage() {
        Player player;
        // Without a current player no profile screen is loaded.
        if ((player = GameState.player) == null) {
            return;
        }
        ScreenPanel screen = ScreenPanel.loadScene(155);
        Bindings bindings = Bindings.of(player);
        PageNavigator nav;
        (nav = PageNavigator.create(screen)).setBindings(bindings);
        nav.setListener(player);
        MenuScreens screens = MenuScreens.getInstance();
        screen.session = screens;
        screen.center();
        // The screen is registered with Navigator before it is pushed.
        AttributePanel.register(screen);
        ScreenPanel.push(screen);
    }

    public static void openCreditsPage() {
        ScreenPanel screen = ScreenPanel.loadScene(215);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
        // The flag change and openPanel act on the screen after it has been pushed.
        screen.setFlag(false, 16);
        ScreenPanel.openPanel(screen);
    }

    public static void openSkillPage() {
        ScreenPanel screen = ScreenPanel.loadScene(213);
        screen.session = ActionHandler.getInstance();
        ListView list;
        if ((list = screen.getListView(21301)) != null) {
            list.select(0);
        }
        screen.center();
        ScreenPanel.push(screen);
    }

    public static void openClassSelect() {
        GameObject warrior;
        (warrior = new GameObject()).setType((byte) 0);
        warrior.setVariant((byte) ListUtil.between(0, 2));
        warrior.setName("无名侠客");
        GameObject mage;
        (mage = new GameObject()).setType((byte) 1);
        mage.setVariant((byte) ListUtil.between(0, 2));
        mage.setName("无名法师");
        Vector vector;
        (vector = new Vector()).addElement(warrior);
        vector.addElement(mage);
        ScreenPanel screen;
        PageNavigator nav;
        (nav = PageNavigator.create(screen = ScreenPanel.loadScene(107))).data = vector;
        ScreenPanel.fillListItems(screen);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
    }

    private static void fillListItems(ScreenPanel screen) {
        if (screen == null) {
            return;
        }
        try {
            PageNavigator nav;
            if ((nav = screen.getNavigator()) == null) return;
            Vector vector;
            if ((vector = (Vector) nav.data) == null) return;
            ListView list;
            if ((list = screen.getListView(10701)) == null) return;
            if (list.selected == null) {
                list.select(0);
            }
            for (int index = 0; index < list.size(); ++index) {
                Cache cache;
                GameObject unit;
                // Rows and units are paired by index, so row order must match the vector built in
                // openClassSelect. If the list has more rows than the vector, elementAt throws,
                // the catch below ends the loop, and later rows stay unfilled.
                if ((cache = (Cache) list.itemAt(index)) == null || (unit = (GameObject) vector.elementAt(index)) == null) continue;
                cache.setData(unit);
                unit.initialize();
                unit.refresh();
                ButtonView button;
                if ((button = (ButtonView) cache.findChild(10703)) != null) {
                    IconRef ref;
                    button.setIcon(IconRef.load(ref = unit.getIcon(), true));
                }
                TextView tv;
                if ((tv = (TextView) cache.findChild(10704)) == null) continue;
                tv.setText(unit.getTitle());
            }
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static void openRankPage() {
        GameState.loadChannels();
        ScreenPanel screen = ScreenPanel.loadScene(104);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.fillChannelList(screen);
        ScreenPanel.push(screen);
    }

    public static void fillChannelList(ScreenPanel screen) {
        if (screen == null) {
            return;
        }
        try {
            ListView list;
            if ((list = screen.getListView(10401)) == null) return;
            // The column count is read before clear() so the scroll at the end can move back by
            // one grid row's worth of items.
            int gridCols = 0;
            if (list.getGrid() != null) {
                gridCols = list.getGrid().getColumns();
            }
            list.clear();
            Cache cache;
            if ((cache = (Cache) screen.getChildById(10402)) == null) {
                return;
            }
            Vector vector = GameState.channels;
            for (int index = 0; index < vector.size(); ++index) {
                Cache row;
                Drop drop;
                if ((drop = (Drop) vector.elementAt(index)) == null) continue;
                (row = (Cache) cache.copy()).setData(drop);
                TextView tv;
                if ((tv = (TextView) row.findChild(10403)) != null) {
                    tv.setText("[" + drop.category + "]" + drop.name);
                }
                list.addItem(row);
            }
            list.relayout();
            // Re-selecting the old index keeps the cursor in place across a rebuild; if that index
            // no longer exists, selection falls back to row 0.
            list.select(list.selectedIndex);
            if (list.selected == null) {
                list.select(0);
            }
            list.scrollBy(0, -gridCols);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static void openBagPanel(Dispatcher dispatcher) {
        if (null == dispatcher) {
            return;
        }
        Dispatcher built;
        // A null build result shows a warning instead of the panel.
        if ((built = Dispatcher.build(dispatcher, false, dispatcher.expanded)) == null) {
            ScreenPanel.openWarnDialog("\u041f\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0444\u0443\u043d\u043a\u0446\u0438\u044e \u043e\u0448\u0438\u0431\u043a\u0443!");
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = ScreenPanel.loadScene(102)).setDispatcher(built);
        ScreenPanel.fillTaskList(screen, true);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
    }

    public static void openQuestPanel() {
        // Nothing opens while the game state reports busy.
        if (GameState.isBusy()) {
            return;
        }
        Dispatcher dispatcher;
        if ((dispatcher = Dispatcher.build(null, true, true)) == null) {
            ScreenPanel.openWarnDialog("\u041f\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0444\u0443\u043d\u043a\u0446\u0438\u044e \u043e\u0448\u0438\u0431\u043a\u0443!");
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = ScreenPanel.loadScene(102)).setDispatcher(dispatcher);
        ScreenPanel.fillTaskList(screen, true);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
    }

    private static void fillTaskList(ScreenPanel screen, boolean rebuild) {
        if (screen == null) {
            return;
        }
        try {
            Player player = GameState.player;
            ScreenPanel.updateStats(screen, player, false);
            Dispatcher dispatcher;
            // A screen without a navigator throws here and the catch returns, leaving the list
            // untouched.
            if ((dispatcher = screen.getNavigator().getDispatcher()) == null) return;
            ListView list;
            if ((list = screen.getListView(10201)) == null) return;
            list.clear();
            Cache cache;
            if ((cache = (Cache) screen.getChildById(10202)) == null) {
                return;
            }
            Vector vector;
            if ((vector = dispatcher.getChildren()) == null) return;
            // An empty child list returns after the clear above, leaving the list empty.
            if (vector.size() <= 0) return;
            for (int index = 0; index < vector.size(); ++index) {
                Cache row;
                Dispatcher child;
                if ((child = (Dispatcher) vector.elementAt(index)) == null) continue;
                (row = (Cache) cache.copy()).setData(child);
                TextView tv;
                if ((tv = (TextView) row.findChild(10203)) != null) {
                    tv.setText(child.getTitle());
                }
                Tile status;
                if ((status = row.findChild(10204)) != null) {
                    String string = child.getStatus();
                    // Only TextView and CounterWidget status tiles get text; any other tile type
                    // is left as it is.
                    if (status instanceof TextView) {
                        ((TextView) status).setText(string);
                    } else if (status instanceof CounterWidget) {
                        ((CounterWidget) status).setText(string);
                    }
                }
                list.addItem(row);
            }
            if (list.selected == null) {
                list.select(0);
            }
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static ScreenPanel openMailInsert(byte mode, ScreenPanel parentScreen, Object attachments) {
        if (!Platform.isReady()) {
            return null;
        }
        ScreenPanel screen = ScreenPanel.loadScene(96);
        screen.kind = (short) mode;
        screen.parent = parentScreen;
        screen.layout.setData(GameState.player);
        Cache cache;
        // Container 44 is required. Missing children are copied from scene 2 by key without
        // replacing ones this scene already has. If it is still absent, a warning is shown and the
        // screen is returned without being pushed.
        if ((cache = (Cache) screen.getChildById(44)) == null) {
            // take the children this scene lacks from the shared scene 2
            ScreenPanel template;
            Enumeration enumeration = (template = ScreenPanel.loadScene(2)).properties.keys();
            while (enumeration.hasMoreElements()) {
                Integer key = (Integer) enumeration.nextElement();
                if (screen.properties.get(key) == null) {
                    screen.addChild((Tile) template.properties.get(key));
                }
            }
            Cache container;
            if ((container = (Cache) screen.getChildById(44)) == null) {
                ScreenPanel.openWarnDialog("背包操作容器不存在!");
                return screen;
            }
            screen.layout.addChild(container);
        }
        TextView title = (TextView) screen.getChildById(9601);
        TextView action = (TextView) screen.getChildById(38);
        if (mode == 0) {
            if (title != null) {
                title.setText("\u90ae\u4ef6\u9644\u4ef6\u9009\u62e9");
            }
            if (action != null) {
                action.setText("\u63d2\u5165");
                action.setCommand(11150);
            }
            Inventory.prepare(GameState.player, 1);
            if (attachments != null) {
                // In mode 0 the attachments must be an Item2 array; each item's useType is used as
                // a storage index and that stored item is marked. A useType that indexes no item
                // makes getItem fail and the exception propagates out of this method.
                Item2[] items = (Item2[]) attachments;
                for (int index = 0; items != null && index < items.length; ++index) {
                    Item2 item;
                    if ((item = items[index]) == null) continue;
                    GameState.player.storage.getItem((int) item.useType).setMarked(true);
                }
            }
        } else if (mode == 1) {
            if (title != null) {
                title.setText("\u6211\u8981\u4f9b\u5e94\u7269\u54c1");
            }
        } else if (mode == 2) {
            if (title != null) {
                title.setText("\u63d2\u5165\u7269\u54c1");
            }
            if (action != null) {
                action.setText("\u63d2\u5165");
                action.setCommand(11150);
            }
        }
        screen.session = ActionHandler.getInstance();
        screen.center();
        screen.layout.setMarker(new Marker((byte) 0));
        // The refresh runs before push so the first frame already shows the rebuilt rows and
        // selection.
        ScreenPanel.refreshMailView(screen, true);
        ScreenPanel.push(screen);
        return screen;
    }

    public static void refreshMailView(ScreenPanel screen, boolean rebuild) {
        if (screen == null) {
            return;
        }
        try {
            ListView list;
            if ((list = (ListView) screen.getChildById(34)) == null) return;
            if (list.selected == null) {
                list.select(0);
            }
            if (rebuild) {
                ScreenPanel.updateSlotRows(screen, GameState.player);
                list.setFocused(true);
                list.setActive(true);
                ScreenPanel.handleSelection(screen, list.selected);
            }
            // With no selected row this throws; the catch ends the refresh before the counter text
            // or row 11356 are touched.
            Item2 item = (Item2) list.selected.getData();
            CounterWidget counterWidget;
            if ((counterWidget = (CounterWidget) screen.getChildById(9602)) == null) return;
            // The describe width is the counter's width less 14; a 200-wide counter gets 186.
            counterWidget.setText(item != null ? item.describe(GameState.player, counterWidget.getWidth() - 14, true) : "");
            Tile tile;
            if ((tile = (Cache) screen.getChildById(11356)) == null) return;
            tile.setVisible(false);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static ScreenPanel openWarehouse(byte mode, Player player) {
        if (player == null || player.storage == null) {
            return null;
        }
        ScreenPanel screen = ScreenPanel.loadScene(95);
        screen.kind = (short) mode;
        screen.layout.setData(player);
        PageNavigator nav;
        (nav = PageNavigator.create(screen)).setListener(player);
        screen.setFlag(false, 8192);
        Bag bag = new Bag(GameState.player.getNation());
        nav.setFilter(bag);
        Cache cache;
        // Same scene 2 merge as openMailInsert, but here a missing container returns null so
        // nothing is pushed.
        if ((cache = (Cache) screen.getChildById(44)) == null) {
            // take the children this scene lacks from the shared scene 2
            ScreenPanel template;
            Enumeration enumeration = (template = ScreenPanel.loadScene(2)).properties.keys();
            while (enumeration.hasMoreElements()) {
                Integer key = (Integer) enumeration.nextElement();
                if (screen.properties.get(key) == null) {
                    screen.addChild((Tile) template.properties.get(key));
                }
            }
            Cache container;
            if ((container = (Cache) screen.getChildById(44)) == null) {
                ScreenPanel.openWarnDialog("\u0421\u043a\u043b\u0430\u0434 \u0440\u044e\u043a\u0437\u0430\u043a \u043a\u043e\u043d\u0442\u0435\u0439\u043d\u0435\u0440 \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442!");
                return null;
            }
            screen.layout.addChild(container);
        }
        TextView tv;
        if ((tv = (TextView) screen.getChildById(9504)) == null) {
            ScreenPanel.openWarnDialog("\u0421\u043a\u043b\u0430\u0434 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442!");
            return null;
        }
        // Modes 0, 1, 2 and 4 run an open check and return null unpushed on failure; modes 3 and 5
        // set the same titles as 0 and 4 without any check. Other modes keep the scene's default
        // title.
        if (mode == 0) {
            if (!GameState.canOpenStorage(player)) {
                ScreenPanel.openWarnDialog("\u6253\u5f00\u4ed3\u5e93\u5931\u8d25!");
                return null;
            }
            tv.setText("个人仓库");
        } else if (mode == 3) {
            tv.setText("个人仓库");
        } else if (mode == 1) {
            if (!bag.open(false)) {
                return null;
            }
            tv.setText("\u56fd\u5bb6\u4ed3\u5e93");
        } else if (mode == 2) {
            if (!bag.open(true)) {
                return null;
            }
            tv.setText("\u56fd\u5bb6\u798f\u5229");
        } else if (mode == 4) {
            String string = "VIP仓库";
            if (!GameState.canOpenVipStorage(player)) {
                return null;
            }
            tv.setText(string);
        } else if (mode == 5) {
            tv.setText("VIP仓库");
        }
        screen.session = ActionHandler.getInstance();
        screen.center();
        // Storage is synced before the first refresh so slot states read in refreshQueryList
        // reflect the player's current storage key.
        GameState.syncStorage(player.getStorageKey());
        screen.layout.setMarker(new Marker((byte) 0));
        ScreenPanel.refreshQueryList(screen, true);
        ScreenPanel.push(screen);
        return screen;
    }

    public static void refreshQueryList(ScreenPanel screen, boolean rebuild) {
        if (screen == null) {
            return;
        }
        try {
            short kind = screen.kind;
            PageNavigator nav;
            if ((nav = (PageNavigator) screen.data) == null) return;
            Player player;
            if ((player = nav.getPlayer()) == null) return;
            Bag bag;
            if ((bag = nav.getBag()) == null) return;
            ListView list;
            if ((list = (ListView) screen.getChildById(9502)) == null) return;
            if (rebuild) {
                CheckBoxView template;
                // Kind 1 grows the list for a bag larger than 60 slots by appending template
                // copies for indices 60 to capacity-1; a capacity of 80 appends 20 rows. Each call
                // with rebuild set appends again.
                if (kind == 1 && (template = (CheckBoxView) screen.getChildById(9503)) != null && bag.capacity > 60) {
                    for (int index = 60; index < bag.capacity; ++index) {
                        list.addItem((CheckBoxView) template.copy());
                    }
                    list.relayout();
                }
                // Kinds 4 and 5 always append 30 rows, for indices 60 to 89.
                if ((kind == 4 || kind == 5) && (template = (CheckBoxView) screen.getChildById(9503)) != null) {
                    for (int index = 60; index < 90; ++index) {
                        list.addItem((CheckBoxView) template.copy());
                    }
                    list.relayout();
                }
            }
            for (int index = 0; index < list.size(); ++index) {
                CheckBoxView slot = (CheckBoxView) list.itemAt(index);
                boolean available = false;
                Item2 item = null;
                // List row index maps to different slot ranges per kind: kinds 1 and 2 read the
                // bag at the row index, kinds 4 and 5 read storage at index + 150, and kinds 0 and
                // 3 read storage at index + 90. Row 0 of kind 4 is storage slot 150; row 0 of kind
                // 0 is slot 90.
                if (kind != 0 && kind != 3) {
                    if (kind == 1 || kind == 2) {
                        available = bag.isSlotOpen(index);
                        item = bag.getItem(index);
                    } else if (kind == 4 || kind == 5) {
                        int slotIndex = index + 150;
                        available = player.storage.isVipSlotOpen(slotIndex);
                        item = player.storage.getItem(slotIndex);
                    }
                } else {
                    int slotIndex = index + 90;
                    available = player.storage.isStorageSlotOpen(slotIndex);
                    item = player.storage.getItem(slotIndex);
                }
                // A closed slot is only locked and never bound, so it keeps whatever item display
                // it had before.
                if (!available) {
                    slot.setLocked(true);
                    continue;
                }
                ScreenPanel.bindItemSlot(item, slot, screen.hasFlag(8192));
            }
            if (rebuild) {
                list.select(0);
                list.setFocused(true);
                list.setActive(true);
                ScreenPanel.handleSelection(screen, list.selected);
            }
            ScreenPanel.updateSlotRows(screen, nav.getPlayer());
            TextView tv;
            // The label here follows flag 8192, which openWarehouse clears before the first
            // refresh.
            if ((tv = (TextView) screen.getChildById(11316)) != null) {
                if (screen.hasFlag(8192)) {
                    tv.setText("关闭查询");
                } else {
                    tv.setText("查询");
                }
            }
            Tile tile;
            if ((tile = (Cache) screen.getChildById(11356)) == null) return;
            tile.setVisible(false);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static void openServerSelect() {
        // A null or empty server list stops here with a warning before any scene is loaded.
        if (Constants.servers == null || Constants.servers.size() <= 0) {
            ScreenPanel.openWarnDialog("\u6ca1\u6709\u670d\u52a1\u5668\u5217\u8868\u53ef\u4ee5\u8fdb\u5165!");
            return;
        }
        ScreenPanel screen = ScreenPanel.loadScene(214);
        screen.session = ActionHandler.getInstance();
        screen.center();
        TextView tv;
        if ((tv = (TextView) screen.getChildById(21401)) != null) {
            tv.setText(Constants.getServerName());
        }
        // The screen is pushed only when populateMembers succeeds; otherwise it is loaded but
        // never shown.
        if (!ScreenPanel.populateMembers(screen, true)) {
            return;
        }
        ScreenPanel.push(screen);
    }

}
