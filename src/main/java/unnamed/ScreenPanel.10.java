package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {
    /**
     * Rows differ in length: four hold three ids and three hold two, so a fixed row width cannot
     * be assumed.
     */
    private static int[][] groupIds = new int[][] { { 10030, 10070, 10071 }, { 10031, 10068, 10069 }, { 10032, 10073, 10074 }, { 10037, 10075, 10076 }, { 10038, 10077 }, { 10039, 10078 }, { 10040, 10079, 10080 } };
    static String[] labels = ScreenPanel.optionTitles;
    /**
     * Starts at -1, which matches no case in the kind switches, so a panel whose kind is never set
     * gets none of the kind-specific setup.
     */
    short kind = -1;
    private static Vector pending = new Vector();
    private int state = 0;
    private Cache layout;
    private Hashtable properties;
    private ScreenPanel parent;
    private ScreenPanel parent2;
    private ActionHandler2 session;
    private Object data;
    private static final Hashtable registry = new Hashtable();
    private Cache panel;
    private static short counter = 0;
    
    /**
     * Opens scene 64 with its grid filled for the given id. The player mode is set before the
     * scene loads.
     */
    public static void openPanel(final int id) {
        GameState.setMode(
                GameState.player, 
                32768, 
                false
        );
        final ScreenPanel screen = 
                loadScene(64);
        PageNavigator.create(
                screen
        );
        screen.session = 
                ActionHandler.getInstance();
        screen.center();
        final ListView list = 
                screen.getList(5);
        // Returning here leaves the scene unpushed, but the player mode set above stays in effect.
        if (list == null) {
            return;
        }
        list.reset();
        fillGridWith(screen, null, id);
        ScreenPanel.push(screen);
    }
    
    /**
     * Same as fillGridWith with no single handler, so list 1 is fully rebuilt.
     */
    public static void fillGrid(final ScreenPanel p, final int id) {
        fillGridWith(
                p, 
                null, 
                id
        );
    }
    
    /**
     * Fills grid list 5 from the collected handlers, then fills list 1 for the selected id. With
     * no handler2, list 1 is rebuilt from every matching handler. Otherwise only handler2 is
     * inserted at the front, up to 20 entries. Any exception stops the fill silently and keeps
     * whatever was already changed.
     */
    public static void fillGridWith(
            final ScreenPanel handler, 
            final Handler handler2, 
            final int n) {
        if (handler == null) {
            return;
        }
        try {
            final Vector vector = 
                    new Vector();
            final Vector vector2 = 
                    new Vector();
            Handler.collect(
                    vector, 
                    vector2
            );
            // collect fills two parallel vectors, and setItems pairs them by index. Both must
            // therefore be non-empty and of equal length, or the grid is left as it was.
            if (vector.size() <= 0 
                    || vector2.size() <= 0 
                    || vector.size() != vector2.size()) {
                return;
            }
            final ListView list = 
                    handler.getList(
                            5
                    );
            if (list == null) {
                return;
            }
            list.setItems(
                    ListUtil.toArray(
                            vector
                    ), 
                    vector2, 
                    n
            );
            list.setOwner(
                    handler
            );
            // With nothing selected, the first entry is chosen so that list.tile is set before its
            // value is read.
            if (list.tile == null) {
                list.setIndex(
                        0
                );
            }
            // -1 marks a selected value that is not an Integer, and that ends the fill.
            int id = -1;
            final Object value = 
                    list.tile.getValue();
            if (value != null 
                    && value instanceof Integer) {
                id = 
                        (Integer) value;
            }
            if (id == -1) {
                return;
            }
            list.setSelected(
                    new Integer(
                            id
                    )
            );
            final ListView list2 = 
                    handler.getList(
                            1
                    );
            if (list2 == null) {
                return;
            }
            // Widget 8 is a template. It is copied once per entry and never added to list 1
            // itself.
            final Tile tile = 
                    handler.getWidget(
                            8
                    );
            if (tile == null) {
                return;
            }
            // These styles are set on the template before any copy is taken below.
            if (tile instanceof TextView) {
                ((TextView) tile).setStyle(
                        2, 
                        true
                );
                ((TextView) tile).setStyle(
                        16, 
                        true
                );
            }
            if (handler2 == null) {
                list2.clear();
                final Vector listByCode = 
                        Handler.listByCode(
                                id
                        );
                for (int i = 0; 
                        i < listByCode.size(); 
                        ++i) {
                    final Handler handler3 = 
                            (Handler) listByCode.elementAt(
                                    i
                            );
                    // An id of 10 matches every handler returned by listByCode whatever its type.
                    // Any other id keeps only handlers whose type equals it.
                    if (handler3 != null 
                            && (id == 10 
                                    || handler3.type == id)) {
                        final Tile copy = 
                                tile.
                                        copy();
                        copy.bindHandler(
                                handler3
                        );
                        // Only TextView and CounterWidget copies show the icon id. Other tile
                        // types are bound but show nothing from it.
                        if (copy instanceof TextView) {
                            ((TextView) copy).setValue(
                                    handler3.getIconId()
                            );
                        }
                        else if (copy instanceof CounterWidget) {
                            ((CounterWidget) copy).setCount(
                                    handler3.getIconId()
                            );
                        }
                        list2.addChild(
                                copy
                        );
                    }
                }
                list2.layout();
                list2.setIndex(
                        0
                );
            }
            else {
                // Applies the same filter as the rebuild branch. A single handler is added only
                // when the id is 10 or equals its type.
                if (id != 10 
                        && id != handler2.type) {
                    return;
                }
                final Tile copy2 = 
                        tile.
                                copy();
                copy2.bindHandler(
                        handler2
                );
                if (copy2 instanceof TextView) {
                    ((TextView) copy2).setValue(
                            handler2
                                    .getIconId()
                    );
                }
                else if (copy2 instanceof CounterWidget) {
                    ((CounterWidget) copy2).setCount(
                            handler2.getIconId()
                    );
                }
                // The newest handler always goes to position 0.
                list2.insert(
                        copy2, 
                        0
                );
                final int size;
                // The list holds at most 20 entries. Size is read after the insert, so a 21st
                // entry drops the current last child. The local size keeps the count from before
                // the removal.
                if ((size = list2.size()) 
                        > 20) {
                    list2.remove(
                            list2.get(
                                    size - 1
                            ), 
                            false
                    );
                }
                // Runs after trimming, so it applies to whichever child is last now.
                list2.last().setFlag(
                        0
                );
                list2.layout();
                // A size of 1 means the list holds only the item just inserted, so the selection
                // goes to index 0 instead of advancing.
                if (size > 1) {
                    final ListView list3 = 
                            list2;
                    // After inserting at the front, every earlier item moves down one slot, so the
                    // index advances by one to keep the same item selected. It is capped at 19,
                    // the last index of a 20-item list. For example, index 5 becomes 6, and index
                    // 19 stays 19.
                    list3.setIndex(
                            (list3.index 
                                    < 19)
                                    ? list3.index + 1
                                    : 19
                    );
                    list2.scrollTo(
                            list2.tile
                    );
                }
                else {
                    list2.setIndex(
                            0
                    );
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * A null mount opens nothing. The panel fields are assigned before setup and update receive
     * the panel.
     */
    public static void openNavigator(
            final Mount mount, 
            final short kind, 
            final ScreenPanel parent) {
        if (mount == null) {
            return;
        }
        final ScreenPanel loadScene = 
                loadScene(62);
        loadScene.session = 
                new AttributePanel(mount);
        loadScene.kind = kind;
        loadScene.parent = parent;
        loadScene.data = mount;
        AttributePanel.setup(loadScene, mount, -1, true);
        AttributePanel.update(loadScene, mount);
        loadScene.center();
        push(loadScene);
    }
    
    /**
     * Opens scene 61 for tab b: 0, 1, 2 or 4. The panel is pushed only if title widget 6104 and
     * list 6101 exist, the tab has entries, and checkSelection succeeds.
     */
    public static void openPlayerTab(final Player player, final byte b) {
        final ScreenPanel loadScene = 
                ScreenPanel.loadScene(61);
        final PageNavigator create = 
                PageNavigator.create(
                        loadScene
                );
        create.setListener(
                player
        );
        loadScene.kind = (short) b;
        loadScene.session = 
                ActionHandler.getInstance();
        final TextView textView = 
                (TextView) loadScene
                        .getWidget(
                                6104
                        );
        if (textView == null) {
            return;
        }
        final Tile tabList = 
                loadScene.getList(
                        240
                );
        if (b == 2 
                || b == 4) {
            textView.setText(
                    "\u5ba0\u7269\u5217\u8868"
            );
            textView.setVisible(
                    true
            );
            create.setFlag(
                    true, 
                    2
            );
            create.setFlag(
                    true, 
                    4
            );
            GameObject.syncPlayer(
                    player
            );
        }
        else if (b == 1) {
            textView
                    .setText(
                            "\u041d\u0430\u0435\u043c\u043d\u0438\u043a \u0441\u043f\u0438\u0441\u043e\u043a"
                    );
            textView.setVisible(
                    true
            );
            create.setFlag(
                    true, 
                    2
            );
            create.setFlag(
                    true, 
                    4
            );
            GameObject.syncPlayer(
                    player
            );
        }
        else if (b == 0) {
            textView
                    .setText(
                            "\u041d\u0430\u0435\u043c\u043d\u044b\u0435 \u041c\u0430\u0433\u0430\u0437\u0438\u043d\u044b"
                    );
            // Tab 0 hides the tab list, and checkSelection skips the tab override for kind 0 as
            // well.
            if (tabList != null) {
                tabList.setVisible(
                        false
                );
            }
        }
        final Cache list = 
                loadScene.getList(
                        6101
                );
        if (list == null) {
            return;
        }
        // The total count is the number of slots in list 6101.
        create.setTotalCount(
                list.size()
        );
        Object o = null;
        // No player, an inactive current party, or no party all leave the list null, and that
        // shows the empty dialog.
        if (b == 1) {
            final GameObject owner = 
                    player;
            Vector dependents;
            if (player == null) {
                dependents = null;
            }
            else if (!PartyManager.isActive(
                    PartyManager.getCurrentParty()
            )) {
                dependents = null;
            }
            else {
                final Party party = 
                        PartyManager.getParty();
                if (party == null) {
                    dependents = null;
                }
                else {
                    // the owner's followers, then one entry per free party slot
                    final Vector collected = 
                            new Vector();
                    final GameObject[] followers;
                    // Followers come first and null followers are skipped. Then each free party
                    // slot adds one entry from Mount.create. A zero count adds none.
                    if ((followers = owner.getFollowers()) != null 
                            && followers.length > 0) {
                        for (int i = 0; 
                                i < followers.length; 
                                ++i) {
                            if (followers[i] != null) {
                                collected.addElement(
                                        followers[i]
                                );
                            }
                        }
                    }
                    final byte freeSlots = 
                            party.getFreeSlots();
                    for (int i = 0; 
                            i < freeSlots; 
                            ++i) {
                        collected.addElement(
                                Mount.create(
                                        party, 
                                        false
                                )
                        );
                    }
                    dependents = collected;
                }
            }
            if (dependents == null 
                    || dependents.size() <= 0) {
                showDialog(
                        "\u041d\u0430\u0435\u043c\u043d\u0438\u043a \u0441\u043f\u0438\u0441\u043e\u043a", 
                        "\u60a8\u8fd8\u672a\u62e5\u6709\u5c5e\u4e8e\u81ea\u5df2\u7684\u4f63\u5175\uff01", 
                        true
                );
                return;
            }
            create.entries = 
                    dependents;
        }
        else if (b == 2) {
            final Vector list2 = 
                    ComposeRequest.listFor(
                            player
                    );
            if (list2 == null 
                    || list2.size() <= 0) {
                showDialog(
                        "\u5ba0\u7269\u5217\u8868", 
                        "\u60a8\u8fd8\u672a\u62e5\u6709\u5c5e\u4e8e\u81ea\u5df2\u7684\u5ba0\u7269\uff01", 
                        true
                );
                return;
            }
            // With exactly one entry and no navigator entries yet, that entry is attached directly
            // if ready. The panel is then dropped without being shown, whether or not the entry
            // was ready.
            if (list2.size() == 1 
                    && (create.entries == null || create.entries
                            .size() 
                            <= 0)) {
                final ComposeRequest request = 
                        (ComposeRequest) list2
                                .elementAt(
                                        0
                                );
                if (ComposeRequest.isReady(
                        request
                )) {
                    attachTyped(
                            request, 
                            (ScreenPanel) null, 
                            (byte) 0
                    );
                }
                return;
            }
        }
        else if (b == 4) {
            // For tab 4 the returned list is not kept; checkSelection asks for it again through
            // the navigator's listener.
            ComposeRequest.listFor(
                    player
            );
            final Tile p4 = 
                    loadScene.getWidget(
                            11213
                    );
            if (p4 != null) {
                p4.setVisible(
                        false
                );
            }
        }
        // updateSelectedSlots reads detail widgets 6501 to 6503 from parent2, so parent2 is set
        // before the panel is shown.
        final ScreenPanel parent2 = 
                loadScene(65);
        loadScene.parent2 = parent2;
        loadScene.setFlag(
                true, 
                64
        );
        // Called with b true, so it only adds the slot template, loads the entries and sets the
        // header. It does not fill the slots.
        if (!checkSelection(
                loadScene, 
                null, 
                true
        )) {
            return;
        }
        loadScene.center();
        ScreenPanel.push(
                loadScene
        );
    }
    
    /**
     * Fills the slots of list 6101 from the vector by index and refreshes the detail box. Its
     * result is checkSelection's result.
     */
    public static boolean validateSelection(
            final ScreenPanel screenPanel, 
            final Vector vector) {
        return checkSelection(
                screenPanel, 
                vector, 
                false
        );
    }
    
    /**
     * With b true it sets up the list template, entries and header. With b false it fills each
     * slot from v by index. It returns false when the panel lacks a navigator, list 6101 or the
     * needed template.
     */
    private static boolean checkSelection(
            final ScreenPanel p, 
            Vector v, 
            final boolean b) {
        if (p == null) {
            return false;
        }
        try {
            short kind = p.kind;
            final PageNavigator pageNavigator;
            if ((pageNavigator = p
                    .getNavigator()) == null) {
                return false;
            }
            final ListView list;
            if ((list = p.getList(
                    6101
            )) == null) {
                return false;
            }
            if (list.tile == null) {
                list.setIndex(
                        0
                );
            }
            ListView list2;
            if ((list2 = 
                    p.getList(
                            240
                    )) != null 
                    && kind != 0) {
                if (list2.tile == null) {
                    list2.setIndex(
                            0
                    );
                }
                final int resultCode;
                // The selected entry of tab list 240 can override the kind. Result 11203 selects
                // kind 2 unless the kind is already 4, and result 11213 selects kind 1. The
                // override only changes this local copy; p.kind keeps its value, and
                // updateSelectedSlots switches on p.kind.
                if ((resultCode = list2.tile.getResultCode()) 
                        == 11203) {
                    if (kind != 4) {
                        kind = 2;
                    }
                }
                else if (resultCode == 11213) {
                    kind = 1;
                }
            }
            if (b) {
                Tile f = null;
                // Kinds 2 and 4 use slot template 6103, and kinds 1 and 0 use 6102. Any other kind
                // has no template and returns false.
                if (kind == 2 
                        || kind == 4) {
                    f = p
                            .getWidget(
                                    6103
                            );
                }
                else if (kind == 1 
                        || kind == 0) {
                    f = p
                            .getWidget(
                                    6102
                            );
                }
                if (f == null) {
                    return false;
                }
                list.add(
                        f
                );
                Vector entries = null;
                // Kind 0 passes null entries to the navigator.
                if (kind == 1) {
                    entries = pageNavigator.entries;
                }
                else if (kind == 2) {
                    entries = ComposeRequest.listFor(
                            GameState.player
                    );
                }
                else if (kind == 4) {
                    entries = 
                            ComposeRequest.listFor(
                                    pageNavigator.getListener()
                            );
                }
                pageNavigator.setAllItems(
                        entries
                );
                final TextView textView;
                if ((textView = (TextView) p
                        .getWidget(
                                6106
                        )) != null) {
                    if (kind == 2 
                            || kind == 1 
                            || kind == 4) {
                        textView.setText(
                                "\u72b6\u6001"
                        );
                    }
                    else {
                        textView.setText(
                                "\u5b9e\u529b"
                        );
                    }
                }
                // Any kind other than 0 counts as success even when updatePage returns false. Kind
                // 0 with no page shows the message and returns false, so the caller does not push
                // the panel.
                if (pageNavigator.updatePage() 
                        || kind != 0) {
                    return true;
                }
                showMessage(
                        "\u041d\u0435\u0442 \u043c\u0430\u0433\u0430\u0437\u0438\u043d \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u043d\u0430\u043d\u044f\u0442\u044c \u043d\u0430\u0435\u043c\u043d\u0438\u043a\u043e\u0432 \u043d\u0430\u0435\u043c\u043d\u0438\u043a\u043e\u0432!"
                );
                return false;
            }
            else {
                int n2 = 0;
                // List-slot fill mode per kind: 4 for kind 0, 3 for kind 1, and 2 for kinds 2 and
                // 4. Any other kind leaves it at 0.
                switch (kind) {
                    case 0: {
                        n2 = 4;
                        break;
                    }
                    case 1: {
                        n2 = 3;
                        break;
                    }
                    case 2:
                    case 4: {
                        n2 = 2;
                        break;
                    }
                }
                Object value = null;
                for (int i = 0; 
                        i < list.size(); 
                        ++i) {
                    GameObject attach = null;
                    if (!ListUtil.isNullAt(
                            i, 
                            v
                    )) {
                        attach = (Player) v
                                .elementAt(
                                        i
                                );
                    }
                    // A unit with state bit 64 set gets an empty slot, just like a missing entry.
                    if (attach != null 
                            && attach.hasStateBit(
                                    64
                            )) {
                        attach = null;
                    }
                    final Cache tile = 
                            (Cache) list.get(
                                    i
                            );
                    tile.attach(
                            attach
                    );
                    fillUnitSlot(
                            tile, 
                            attach, 
                            n2
                    );
                }
                updateSelectedSlots(
                        p
                );
            }
        }
        catch (Exception ex) {}
        return true;
    }
    
    /**
     * Shows one detail box on parent2 beside the selected slot of list 6101, for the Player held
     * by that slot.
     */
    public static void updateSelectedSlots(final ScreenPanel screenPanel) {
        try {
            final ScreenPanel parent2;
            final Cache cache = 
                    (Cache) (parent2 = screenPanel
                            .parent2)
                            .getWidget(
                                    6501
                            );
            final Cache cache2 = 
                    (Cache) parent2
                            .getWidget(
                                    6502
                            );
            final Cache cache3 = 
                    (Cache) parent2
                            .getWidget(
                                    6503
                            );
            // All three detail boxes are detached first so that at most one is shown afterwards.
            // If a box is missing, or nothing is selected, none of them is shown.
            parent2.layout.remove(
                    cache, 
                    false
            );
            parent2.layout.remove(
                    cache3, 
                    false
            );
            parent2.layout.remove(
                    cache2, 
                    false
            );
            if (cache == null 
                    || cache3 == null 
                    || cache2 == null) {
                return;
            }
            final ListView list;
            if ((list = screenPanel
                    .getList(
                            6101
                    )) == null) {
                return;
            }
            final Tile tile;
            final Player player;
            if ((player = 
                    (Player) (tile = list.tile)
                            .getValue()) == null) {
                return;
            }
            Cache cache4 = null;
            int mode = 0;
            // The kind picks the detail box and its fill mode: kind 0 uses 6503 with mode 4, kind
            // 1 uses 6502 with mode -1, and kinds 2 and 4 use 6501 with mode 2. These modes differ
            // from the ones checkSelection uses for the list slots.
            switch (screenPanel.kind) {
                case 0: {
                    cache4 = cache3;
                    mode = 4;
                    break;
                }
                case 1: {
                    cache4 = cache2;
                    mode = -1;
                    break;
                }
                case 2:
                case 4: {
                    cache4 = cache;
                    mode = 2;
                    break;
                }
            }
            int y;
            if (list.index 
                    >= list
                            .size() / 2) {
                // In the lower half of the list, the detail box is bottom-aligned with the
                // selected tile so it stays on screen. For example, a tile at y 200 with height 20
                // and a box of height 80 gives y = 200 - 80 + 20 = 140. In the upper half, the box
                // is top-aligned with the tile.
                y = tile.getPosY() 
                        - cache4
                                .getHeight() 
                        + tile.getHeight();
            }
            else {
                y = tile.getPosY();
            }
            // Right-aligned with a 5-pixel margin. For example, a screen width of 240 and a box
            // width of 100 give x = 135.
            cache4.setPosition(
                    MainCanvas.screenWidth 
                            - cache4.getWidth() 
                            - 5, 
                    y
            );
            fillUnitSlot(
                    cache4, 
                    player, 
                    mode
            );
            parent2.layout.addChild(
                    cache4
            );
            parent2.layout.layout();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Opens shop scene 201 for kind b. The tab setup in refreshShop runs before the first
     * updatePage call.
     */
    public static void openShop(final byte b) {
        final ScreenPanel loadScene = 
                loadScene(201);
        loadScene.kind = (short) b;
        final PageNavigator create = 
                PageNavigator.create(
                        loadScene
                );
        create.data = 
                new Vector();
        final Cache list = 
                loadScene
                        .getList(
                                20102
                        );
        if (list == null) {
            return;
        }
        create.setTotalCount(
                list.size()
        );
        Object o = null;
        boolean b2 = false;
        // Kinds 0 and 5 list craft items, kinds 1 to 3 list shop items, and kind 4 lists recipes.
        // An empty or null list returns before the push, so the shop never opens. Recipes are not
        // passed to setRecords.
        if (b == 0 
                || b == 5) {
            final Vector list2 = 
                    GameState.listCraftItems();
            if (list2 == null 
                    || list2.isEmpty()) {
                return;
            }
            GameState.setRecords(
                    list2
            );
            create.setAllItems(
                    list2
            );
            create.setFlag(
                    true, 
                    2
            );
            // Only the craft kinds clear the paginator and the result set.
            create.setPaginator(
                    null
            );
            create.setResultSet(
                    null
            );
            b2 = true;
        }
        else if (b == 1 
                || b == 2 
                || b == 3) {
            final Vector shopItems = 
                    GameState.listShopItems();
            if (shopItems == null 
                    || shopItems.isEmpty()) {
                return;
            }
            GameState.setRecords(
                    shopItems
            );
            create.setAllItems(
                    shopItems
            );
            create.setFlag(
                    true, 
                    2
            );
            b2 = true;
        }
        else if (b == 4) {
            final Vector loadRecipes = 
                    Recipe.loadRecipes();
            if (loadRecipes == null 
                    || loadRecipes.isEmpty()) {
                return;
            }
            create.setAllItems(
                    loadRecipes
            );
            create.setFlag(
                    true, 
                    2
            );
            b2 = true;
        }
        if (b2) {
            loadScene.layout.attach(
                    new AudioUtil(
                            2 * 
                                    (MainCanvas.screenWidth 
                                            / 3), 
                            2, 
                            true
                    )
            );
        }
        refreshShop(
                loadScene, 
                true
        );
        create.updatePage();
        loadScene.session = 
                ActionHandler.getInstance();
        loadScene.center();
        ScreenPanel.push(
                loadScene
        );
    }
    
    /**
     * Refreshes the shop slots, the detail box 20107 and the action button 20111. With b true it
     * first hides all four tab widgets and then shows the one for the kind, along with the title
     * and action-label texts.
     */
    public static void refreshShop(
            final ScreenPanel p, 
            final boolean b) {
        if (p == null) {
            return;
        }
        try {
            final short kind = p.kind;
            final PageNavigator pageNavigator;
            if ((pageNavigator = p
                    .getNavigator()) == null) {
                return;
            }
            if (b) {
                final Tile pointsTab;
                if ((pointsTab = p.getWidget(
                        20104
                )) != null) {
                    pointsTab
                            .setVisible(
                                    false
                            );
                }
                final Tile composeTab;
                if ((composeTab = p.getWidget(
                        20103
                )) != null) {
                    composeTab
                            .setVisible(
                                    false
                            );
                }
                final Tile arenaTab;
                if ((arenaTab = p.getWidget(
                        20109
                )) != null) {
                    arenaTab
                            .setVisible(
                                    false
                            );
                }
                final Tile skyTab;
                if ((skyTab = p.getWidget(
                        20110
                )) != null) {
                    skyTab
                            .setVisible(
                                    false
                            );
                }
                final TextView textView = 
                        (TextView) p
                                .getWidget(
                                        20101
                                );
                final TextView textView2 = 
                        (TextView) p
                                .getWidget(
                                        20105
                                );
                switch (kind) {
                    case 0:
                    case 5: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u5408\u6210\u5546\u5e97"
                                    );
                            // Kind 5 shares kind 0's setup, and only its title text is replaced.
                            if (5 == kind) {
                                textView
                                        .setText(
                                                "\u9644\u9b54\u9053\u5177\u5546\u5e97"
                                        );
                            }
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u5408\u6210"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11183
                                    );
                        }
                        composeTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                    case 1: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u79ef\u5206\u5546\u5e97"
                                    );
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u041e\u0431\u043c\u0435\u043d"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11187
                                    );
                        }
                        pointsTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                    case 2: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u7ade\u6280\u5546\u5e97"
                                    );
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u041e\u0431\u043c\u0435\u043d"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11187
                                    );
                        }
                        arenaTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                    case 3: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u5929\u7a7a\u5546\u5e97"
                                    );
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u041e\u0431\u043c\u0435\u043d"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11187
                                    );
                        }
                        skyTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                    case 4: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u5ba0\u7269\u5408\u6210\u5546\u5e97"
                                    );
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u5408\u6210"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11195
                                    );
                        }
                        composeTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                }
            }
            // The recipe kind returns on every path, including exceptions, so the shop-item
            // refresh below only runs for the other kinds.
            if (kind == 4) {
                final ScreenPanel recipePanel = 
                        p;
                if (recipePanel == null) {
                    return;
                }
                try {
                    final PageNavigator recipeNavigator;
                    if ((recipeNavigator = recipePanel
                            .getNavigator()) == null) {
                        return;
                    }
                    final Vector vector;
                    // With no recipes nothing below is refreshed, though the tab texts set above
                    // stay.
                    if ((vector = (Vector) recipeNavigator.data) == null 
                            || vector.size() <= 0) {
                        return;
                    }
                    final ListView list;
                    if ((list = recipePanel
                            .getList(
                                    20102
                            )) == null) {
                        return;
                    }
                    Object o = null;
                    final TextView actionLabel;
                    if ((actionLabel = (TextView) recipePanel
                            .getWidget(
                                    15104
                            )) != null) {
                        actionLabel
                                .setText(
                                        "\u64cd\u4f5c"
                                );
                    }
                    for (int i = 0; 
                            i < list.size(); 
                            ++i) {
                        final Cache tile2;
                        if ((tile2 = (Cache) list.get(
                                i
                        )) != null) {
                            Recipe attach = null;
                            if (!ListUtil.isNullAt(
                                    i, 
                                    vector
                            )) {
                                attach = (Recipe) vector
                                        .elementAt(
                                                i
                                        );
                            }
                            tile2.attach(
                                    attach
                            );
                            fillRecipeSlot(
                                    tile2, 
                                    attach
                            );
                        }
                    }
                    if (list.tile == null) {
                        list.setIndex(
                                0
                        );
                    }
                    IconRef fromId = null;
                    if (list.tile.getValue() != null) {
                        final Recipe obj = 
                                (Recipe) list.tile
                                        .getValue();
                        fillRecipeSlot(
                                (Cache) recipePanel
                                        .getWidget(
                                                20107
                                        ), 
                                obj
                        );
                        final ListView listView = 
                                list;
                        final ScreenPanel screenPanel = 
                                recipePanel;
                        if (screenPanel != null 
                                && listView != null 
                                && screenPanel.layout != null) {
                            final Object overlay;
                            if ((overlay = screenPanel.layout.getOverlay(
                                    0
                            )) != null 
                                    && overlay instanceof AudioUtil) {
                                final AudioUtil cursor = 
                                        (AudioUtil) overlay;
                                Recipe selected = null;
                                final Tile selectedTile;
                                if ((selectedTile = listView.tile) != null) {
                                    selected = (Recipe) listView.tile
                                            .getValue();
                                }
                                // True when the selection is in the upper half of the list. It is
                                // passed to the cursor as its placement side.
                                final boolean b2 = listView.index 
                                        < listView.size() / 2;
                                String f3 = null;
                                if (selected != null) {
                                    f3 = selected.workshop.getName();
                                }
                                cursor.update(
                                        f3, 
                                        selectedTile, 
                                        b2, 
                                        2
                                );
                                cursor.setTarget(
                                        AudioUtil.toCursor(
                                                f3
                                        )
                                );
                            }
                        }
                        // The action button shows the recipe's workshop icon and is hidden when
                        // there is none.
                        if (obj != null 
                                && obj.workshop != null) {
                            fromId = 
                                    IconRef.fromId(
                                            obj.workshop.getId(), 
                                            false
                                    );
                        }
                    }
                    final ButtonView buttonView;
                    if ((buttonView = (ButtonView) recipePanel
                            .getWidget(
                                    20111
                            )) != null) {
                        buttonView
                                .setIcon(
                                        fromId
                                );
                        buttonView
                                .setVisible(
                                        fromId != null
                                );
                    }
                    fillSummary(
                            recipePanel, 
                            GameState.player, 
                            false
                    );
                    return;
                }
                catch (Exception ex) {
                    return;
                }
            }
            final Vector vector2 = 
                    (Vector) pageNavigator
                            .data;
            final ListView list3;
            if ((list3 = p.getList(
                    20102
            )) == null) {
                return;
            }
            for (int j = 0; 
                    j < list3.size(); 
                    ++j) {
                final Cache tile3;
                if ((tile3 = (Cache) list3
                        .get(
                                j
                        )) != null) {
                    Item2 attach2 = null;
                    if (!ListUtil.isNullAt(
                            j, 
                            vector2
                    )) {
                        attach2 = (Item2) vector2
                                .elementAt(
                                        j
                                );
                    }
                    tile3.attach(
                            attach2
                    );
                    fillItemSlot(
                            tile3, 
                            attach2
                    );
                }
            }
            if (list3.tile == null) {
                list3.setIndex(
                        0
                );
            }
            final Item2 item2 = 
                    (Item2) list3.tile
                    .getValue();
            fillItemSlot(
                    (Cache) p.getWidget(
                            20107
                    ), 
                    item2
            );
            fillList(
                    p, 
                    list3
            );
            // The action button is shown only for a socketed item.
            final boolean b3 = 
                    item2 != null 
                            && item2.isSocketed();
            final ButtonView buttonView2;
            if ((buttonView2 = (ButtonView) p
                    .getWidget(
                            20111
                    )) != null) {
                if (b3) {
                    buttonView2.setIcon(
                            Player.toEntry(
                                    GameState.player, 
                                    item2
                            )
                    );
                }
                buttonView2.setVisible(
                        b3
                );
            }
            fillSummary(
                    p, 
                    GameState.player, 
                    false
            );
        }
        catch (Exception ex) {}
    }
}
