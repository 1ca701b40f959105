/*
 * Pages a list for one ScreenPanel, either by slicing a local Vector of items or by fetching one
 * page at a time through a loader chosen by the host's slot id. Navigation calls change
 * currentPage and mostly end in updatePage. updatePage fills pageRows and totalCount, recomputes
 * pageCount, clamps the page and, when rows were loaded, calls notifyHost to redraw the host and
 * its "page/count" labels. Bits in flags pick the behaviour: 2 for local slicing, 1 for whether
 * reloadPage has fetched yet, 4 for whether refresh fetches again, and 8 for applying the current
 * PageState after paging. The many typed fields are context objects that screens set and that
 * updatePage and notifyHost hand to the loaders and refresh calls.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class PageNavigator {


    /**
     * Sets or clears the bits of flagMask in flags through ListUtil.setBit; the flags field lists
     * what bits 1, 2, 4 and 8 control.
     */
    public final void setFlag(boolean value, int flagMask) {
        flags = ListUtil.setBit(value, flagMask, this.flags);
    }

    public final boolean hasFlag(int flagMask) {
        return ListUtil.hasBit(flagMask, this.flags);
    }
    /**
     * Mode bits: 2 makes updatePage slice allItems instead of fetching, 1 records that reloadPage
     * has fetched once, 4 makes refresh fetch again instead of only redrawing, and 8 makes
     * updatePage apply currentPageState.
     */
    int flags;
    /**
     * Panel whose getSlot value picks both the loader in updatePage and the redraw in notifyHost;
     * with no host, updatePage returns false and notifyHost does nothing.
     */
    private ScreenPanel host;
    /**
     * Screen-specific payload: removeListener treats it as a Vector of Photo, the equip loaders
     * cast it to Object[], screen 84 reads it as the search string, and notifyHost overwrites it
     * with pageRows for screens 121, 168 and 201.
     */
    public Object data;
    private GameObject source;
    private Player listener;
    private ComposeRequest locator;
    private GameObject loader;
    private Callback renderer;
    private Quest3 sorter;
    /**
     * Bag handed to the loaders and refreshes of screens 74, 79, 98, 136, 140 and 141.
     */
    private Bag filter;
    private Summary summary;
    private Arena converter;
    private ItemGroup cursor;
    private CityInfo selector;
    private MailMessage indexer;
    private Item2 paginator;
    /**
     * Read only by EquipItemData.loadEquipSlot, which updatePage calls when requestType is 114.
     */
    private Item2 secondaryPaginator;
    private EquipItemData resultSet;
    private Skill tracker;
    private Team viewer;
    /**
     * Achievement passed to the loaders of screens 92, 115 and 206.
     */
    private Achievement formatter;
    private RaidBattle decorator;
    private ArenaManager itemSource;
    private Photo pageChangeListener;
    private Bindings bindings;
    private LotteryState encoder;
    private TeamRaid frame;
    private Dispatcher dispatcher;
    private Handler handler;
    private TechNode adapter;
    private DialogMenu mapper;
    private StateHolder stateHolder;
    private Festival theme;
    private Timer timer;
    private Battler layout;
    private Waypoint sortOrder;
    private Recipe toolbar;
    private BagState menu;
    private JSlot tabs;
    private BuffHandler dialog;
    private ForgeItems keyHandler;
    private Printer printer;
    private SharpeningService exporter;
    private Exit importer;
    private Auditor auditor;
    private Hero validator;
    /**
     * Passed unchanged to the loaders of screens 44, 82, 84, 92, 98, 175 and 205, and to the
     * requestType 114 equip loader.
     */
    public int recordCount;
    /**
     * Picks the equip loader for screens 68, 151 and 207 (62 or 114), and is sent as a byte to the
     * screen 84 photo search.
     */
    public int requestType;
    public int status;
    public Vector entries;
    /**
     * Troop-type filter of the war screens (ScreenPanel scenes 131/135): -1 for all types, -2 while
     * the filter menu is open, otherwise the type passed to Summary.troopName.
     */
    public int filterMode;
    /**
     * Id picked on the screen, e.g. the task the member picker assigns to (scene 98), the mail a
     * reply goes to; the mission points the mission screen opened with (scene 97).
     */
    public int selectedId;
    /**
     * Maximum count of the country member and mission pickers (scenes 97/98).
     */
    public int limit;
    /**
     * Dialog value and context type of the NPC task and depot dialogs.
     */
    public Object value;
    public int type;
    private Topic topic;
    private Lottery lottery;
    private Depot depot;
    private Object offer;
    private Object selection;
    /**
     * Full list used only when flag 2 is set; buildPageRows slices it into pageRows.
     */
    private Vector allItems;
    /**
     * Rows of the page shown; each successful load replaces them, and they are handed to the
     * host's refresh.
     */
    private Vector pageRows;
    /**
     * Zero-based; loaders are asked for currentPage + 1.
     */
    private int currentPage;
    /**
     * Computed by updatePage as totalCount divided by pageSize, rounded up, with a minimum of 1;
     * hasNext and navigate read it.
     */
    private int pageCount;
    private int totalCount;
    /**
     * Rows per page; when it is 0 or less, updatePage leaves pageCount untouched, which avoids
     * dividing by zero.
     */
    private int pageSize;
    /**
     * Saved states keyed by Integer page index; putPageState creates the table on first use.
     */
    private Hashtable pageStates;
    /**
     * Chosen by openPage; updatePage applies it when flag 8 is set.
     */
    private PageState currentPageState;

    /**
     * Registers itself as the panel's data so the panel can reach its navigator. A null parent is
     * accepted, but updatePage then returns false.
     */
    public PageNavigator(ScreenPanel parent) {
        this.host = parent;
        if (parent != null) {
            parent.setData(this);
        }
    }

    public static PageNavigator create(ScreenPanel parent) {
        return new PageNavigator(parent);
    }

    /**
     * Removes the first Photo in data whose ownerId equals that of info. It does nothing when info
     * is null or data is not a Vector, and it skips null and non-Photo elements.
     */
    public final void removeListener(Photo info) {
        if (info == null) {
            return;
        }
        if (this.data == null) {
            return;
        }
        if (!(this.data instanceof Vector)) {
            return;
        }
        Vector<Object> list = (Vector<Object>) (Vector<Object>) this.data;
        for (int i = 0; i < list.size(); i++) {
            Object o;
            if ((o = list.elementAt(i)) == null) {
                continue;
            }
            if (o instanceof Photo) {
                Photo groupInfo;
                if ((groupInfo = (Photo) o).ownerId == info.ownerId) {
                    list.removeElement(groupInfo);
                    // Returning right after the removal avoids going on over a Vector whose later
                    // indices have just shifted down by one.
                    return;
                }
            }
        }
    }

    /**
     * Stores a fresh PageState, built from this navigator and totalPages, under pageIndex; a
     * second call for the same index replaces the earlier state.
     */
    public final void putPageState(int pageIndex, int totalPages, int totalItems, Vector rows) {
        PageState state = new PageState(this, totalPages, 0, null);
        if (this.pageStates == null) {
            this.pageStates = new Hashtable();
        }
        this.pageStates.put(new Integer(pageIndex), state);
    }

    public final boolean openPage(int pageIndex, boolean refreshOnly) {
        // pageStates is read without a null check, so putPageState must have run before this is
        // called.
        this.currentPageState = (PageState) this.pageStates.get(new Integer(pageIndex));
        if (this.currentPageState == null) {
            // An unknown index shows a warning with the index filled into the format text, and the
            // page stays as it was.
            ScreenPanel.openWarnDialog(Localizer.format("\u0421\u0442\u0440\u0430\u043d\u0438\u0446\u0430 \u043e\u0448\u0438\u0431\u043a\u0438 \u043a\u044d\u0448\u0430, \u043a\u043b\u044e\u0447 =%U \u043d\u0435 \u0438\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0438\u0440\u043e\u0432\u0430\u043d!", new StringBuffer().append(pageIndex).append("").toString()));
            return false;
        }
        this.currentPageState.refresh();
        // refreshOnly true always fetches through updatePage; false goes through reloadPage, which
        // fetches only while flag 1 is still unset and otherwise only redraws.
        if (!refreshOnly) {
            reloadPage();
        } else {
            updatePage();
        }
        return true;
    }

    /**
     * Calls flush on the state stored under offset when both the table and the entry exist;
     * otherwise it does nothing.
     */
    public final void flushState(int offset) {
        if (this.pageStates == null) {
            return;
        }
        PageState state;
        if ((state = (PageState) this.pageStates.get(new Integer(offset))) == null) {
            return;
        }
        state.flush();
    }

    /**
     * Appends to allItems, creating it when needed. The caller must rebuild the page to see the
     * change.
     */
    public final void addItem(Object item) {
        // A null item is ignored.
        if (item == null) {
            return;
        }
        if (this.allItems == null) {
            this.allItems = new Vector();
        }
        this.allItems.addElement(item);
    }

    /**
     * Drops the first element equal to item from allItems; as with addItem, the page is not
     * rebuilt here.
     */
    public final void removeItem(Object item) {
        if (item == null) {
            return;
        }
        if (!(this.allItems == null) && !this.allItems.isEmpty()) {
            this.allItems.removeElement(item);
            return;
        }
    }

    /**
     * Copies the slice from currentPage * pageSize up to pageSize items on into a new pageRows,
     * skipping indices that ListUtil.isOutOfRange rejects, and sets totalCount to the full size.
     * Returns false only when allItems is null.
     */
    private boolean buildPageRows() {
        if (this.allItems == null) {
            return false;
        }
        this.totalCount = this.allItems.size();
        this.pageRows = new Vector();
        int start = this.currentPage * this.pageSize;
        int end = start + this.pageSize;
        for (int i = start; i < end; i++) {
            if (!ListUtil.isOutOfRange(i, this.allItems)) {
                this.pageRows.addElement(this.allItems.elementAt(i));
            }
        }
        // An empty page while items remain, as after removing the last item of the last page,
        // steps back one page and rebuilds. For example, 10 items at pageSize 5 on currentPage 2
        // cover indices 10 to 14, past the end, so currentPage becomes 1 and rows 5 to 9 are
        // shown. This repeats until a page has rows or page 0 is reached.
        if (this.pageRows.isEmpty() && this.totalCount > 0 && this.currentPage > 0) {
            this.currentPage--;
            buildPageRows();
        }
        return true;
    }

    public final boolean hasPrevious() {
        return this.currentPage > 0;
    }

    /**
     * Uses pageCount from the last updatePage; before any update pageCount is 0, so this returns
     * false.
     */
    public final boolean hasNext() {
        return this.currentPage < this.pageCount - 1;
    }

    /**
     * The first call sets flag 1 and fetches. Later calls only redraw the host from the rows
     * already held, without fetching.
     */
    public final void reloadPage() {
        if (!hasFlag(1)) {
            setFlag(true, 1);
            updatePage();
            return;
        }
        notifyHost();
    }

    /**
     * With flag 4 set, the page is fetched again; otherwise the host is only redrawn from the held
     * rows.
     */
    public final void refresh() {
        if (hasFlag(4)) {
            updatePage();
            return;
        }
        notifyHost();
    }

    public final void goToFirstPage() {
        this.currentPage = 0;
        updatePage();
    }

    /**
     * Key code 2 maps to action 902 (previous page) and 3 to 903 (next page). Any other code maps
     * to -1, which navigate does not consume, so the caller can handle the key.
     */
    public final boolean handleKey(int keyCode) {
        int action = -1;
        if (keyCode == 2) {
            action = 902;
        } else if (keyCode == 3) {
            action = 903;
        }
        return navigate(action);
    }

    /**
     * Returns true for 902 and 903 even when the move is refused at the first or last page. In
     * that case a warning is shown instead of a fetch, and the key is still counted as consumed.
     */
    public final boolean navigate(int keyAction) {
        boolean consumed = false;
        if (keyAction == 902) {
            if (this.currentPage <= 0) {
                ScreenPanel.openWarnDialog("\u041f\u0440\u0438\u0448\u043b\u0430 \u0434\u043e\u043c\u043e\u0439!");
            } else {
                this.currentPage--;
                updatePage();
            }
            consumed = true;
        } else if (keyAction == 903) {
            // The last page index is pageCount - 1, so with 3 pages the move stops at currentPage
            // 2.
            if (this.currentPage >= this.pageCount - 1) {
                ScreenPanel.openWarnDialog("\u0414\u043e\u043b\u0436\u043d\u043e \u0437\u0430\u043a\u043e\u043d\u0447\u0438\u0442\u044c\u0441\u044f!");
            } else {
                this.currentPage++;
                updatePage();
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * Loads the current page and redraws the host. Returns true only when pageRows ends up
     * non-empty. Returns false with no host, when no loader matches the slot, or when the loader
     * answers null.
     */
    public final boolean updatePage() {
        if (this.host == null) {
            return false;
        }
        Object[] response;
        response = null;
        boolean loaded = false;
        // Without flag 2, each slot id has its own loader. It gets pageSize and the one-based page
        // number and answers {Vector rows, Integer total}.
        if (!hasFlag(2)) {
            int screenId = this.host.getSlot();
            short screenType = this.host.getType();
            // Loaders count pages from 1, so currentPage 0 is requested as page 1.
            int requestedPage = this.currentPage + 1;
            if (screenId == 44) {
                response = MailMessage.loadMailbox(this.recordCount, this.pageSize, requestedPage);
            } else if (screenId == 61) {
                // request the page and read its entries from the reply
                Object[] result;
                // Sends pageSize as a byte and the page as a short. A failed send or a missing
                // reply leaves result null, which ends updatePage with false.
                if (!NetClient.send(NetClient.createRequest(Constants.LIST_PAGE_REQUEST, (byte) this.pageSize, (short) requestedPage))) {
                    result = null;
                } else {
                    Packet reply;
                    if ((reply = NetClient.receive()) == null) {
                        result = null;
                    } else {
                        Vector items = new Vector();
                        short total;
                        // The reply starts with the total as a short. A byte count and the entries
                        // follow only when the total is positive, so a total of 0 gives an empty
                        // list.
                        if ((total = reply.readShort()) > 0) {
                            byte count = reply.readByte();
                            for (int i = 0; i < count; i++) {
                                items.addElement(ListEntry.read(reply, true));
                            }
                        }
                        result = new Object[]{items, new Integer(total)};
                    }
                }
                response = result;
            } else if (screenId == 60) {
                response = GameObject.loadUnits(this.host, this.pageSize, requestedPage);
            } else if ((screenId == 68 || screenId == 151) && this.requestType == 62) {
                response = EquipItemData.loadEquipList((Object[]) (Object[]) this.data, this.pageSize, requestedPage);
            } else if (screenId == 207 && this.requestType != 114) {
                response = EquipItemData.loadEquipList((Object[]) (Object[]) this.data, this.pageSize, requestedPage);
            } else if ((screenId == 68 || screenId == 151 || screenId == 207) && this.requestType == 114) {
                response = EquipItemData.loadEquipSlot(this.recordCount, this.secondaryPaginator, this.pageSize, requestedPage);
            } else if (screenId == 82) {
                response = GameObject.loadUnitsFor(this, this.recordCount, this.pageSize, requestedPage);
            } else if (screenId == 79) {
                // Screen 79 picks its Bag loader by host type 0, 1 or 3; other types leave
                // response null.
                if (screenType == 0) {
                    response = Bag.loadBagByFilter(this.filter, this.pageSize, requestedPage);
                } else if (screenType == 1) {
                    response = Bag.loadBagSorted(this.filter, this.pageSize, requestedPage);
                } else if (screenType == 3) {
                    response = Bag.loadBagGrouped(this.filter, this.pageSize, requestedPage);
                }
            } else if (screenId == 74) {
                response = Bag.loadBagEntries(this.filter, this.pageSize, requestedPage);
            } else if (screenId == 89) {
                response = Team.readTeamList(this.pageSize, requestedPage);
            } else if (screenId == 112) {
                response = ItemData.loadItemData(this.pageSize, requestedPage);
            } else if (screenId == 92) {
                response = Achievement.loadList(this.formatter, this.recordCount, this.pageSize, requestedPage);
            } else if (screenId == 206) {
                response = Achievement.loadChildren(this.formatter, this.pageSize, requestedPage);
            } else if (screenId == 83) {
                response = Photo.loadComments(this.source, this.pageSize, requestedPage);
            } else if (screenId == 84) {
                response = Photo.searchPhotos(this.recordCount, (String) this.data, this.pageSize, requestedPage, (byte) this.requestType);
            } else if (screenId == 98) {
                response = Bag.loadBagWithCount(this.pageSize, requestedPage, this.recordCount, this.filter);
            } else if (screenId == 131) {
                response = Summary.loadSummary(this.summary, this.filterMode, this.pageSize, requestedPage);
            } else if (screenId == 136) {
                response = Bag.loadBagCounts(this.filter, this.pageSize, requestedPage);
            } else if (screenId == 141) {
                response = Bag.loadBagForScreenSorted(this.host, this.filter, this.pageSize, requestedPage);
            } else if (screenId == 140) {
                response = Bag.loadBagForScreen(this.host, this.filter, this.pageSize, requestedPage);
            } else if (screenId == 202) {
                response = TechNode.upgrade(this.adapter, this.pageSize, requestedPage);
            } else if (screenId == 204) {
                response = GameObject.loadUnitList(this.loader, this.pageSize, requestedPage);
            } else if (screenId == 209) {
                response = LotteryState.fetchState(this.host, this.encoder, this.pageSize, requestedPage);
            } else if (screenId == 205) {
                response = ArenaManager.requestOpponents(this.host, this.itemSource, this.recordCount, this.pageSize, requestedPage);
            } else if (screenId == 208) {
                response = GameObject.loadUnitSummary(this.loader, this.pageSize, requestedPage);
            } else if (screenId == 115) {
                response = Achievement.loadSubItems(this.formatter, this.pageSize, requestedPage);
            } else if (screenId == 123) {
                response = BagState.loadBagState(this.menu, this.pageSize, requestedPage);
            } else if (screenId == 124) {
                response = JSlot.loadSlots(this.tabs, this.pageSize, requestedPage);
            } else if (screenId == 125) {
                response = BuffHandler.loadBuffs(this.dialog, this.pageSize, requestedPage);
            } else if (screenId == 126) {
                response = Topic.loadCommentPage(this.topic, this.pageSize, requestedPage);
            } else if (screenId == 175) {
                response = Arena.loadArenaPage(this.host, this.converter, this.recordCount, this.pageSize, requestedPage);
            }
            // A null response returns at once, leaving the previous pageRows and totalCount in
            // place and skipping the redraw.
            if (response == null) {
                return false;
            }
            this.pageRows = new Vector();
            this.totalCount = 0;
            // A response not of length 2 leaves an empty page with total 0 and no redraw, though
            // the page counts below are still recomputed.
            if (response != null && response.length == 2) {
                this.pageRows = (Vector) response[0];
                this.totalCount = ((Integer) response[1]).intValue();
                loaded = true;
            }
        } else {
            // In local mode, slicing counts as loaded whenever allItems is set.
            loaded = buildPageRows();
        }
        // pageCount is totalCount over pageSize, rounded up, with a minimum of 1. For example, 23
        // items at 10 per page give 2 with remainder 3, so 3 pages, and 0 items give 1 page.
        // currentPage is then clamped to the last page.
        if (this.pageSize > 0) {
            this.pageCount = this.totalCount / this.pageSize;
            if (this.totalCount % this.pageSize > 0) {
                this.pageCount += 1;
            }
            if (this.pageCount < 1) {
                this.pageCount = 1;
            }
            if (this.currentPage > this.pageCount - 1) {
                this.currentPage = this.pageCount - 1;
            }
        }
        // The PageState acts after the counts are settled and before the host is redrawn.
        if (hasFlag(8) && this.currentPageState != null) {
            this.currentPageState.apply();
        }
        if (loaded) {
            notifyHost();
        }
        // Empty or missing rows report false even when the load itself succeeded.
        return this.pageRows != null && !this.pageRows.isEmpty() ? true : false;
    }

    /**
     * Hands the page to the host's refresh for its slot id. It then writes the "page/count" text
     * to children 904 and 964 when they exist. Slots without a case still get the labels.
     */
    private void notifyHost() {
        if (this.host == null) {
            return;
        }
        int screenId = this.host.getSlot();
        // An exception from any step is caught and dropped, which also skips the label and layout
        // steps after it.
        try {
            switch (screenId) {
                case 84:
                    ScreenPanel.fillList(this.host, this.pageRows);
                    break;

                case 60:
                    ScreenPanel.showItems(this.host, this.pageRows);
                    break;

                case 61:
                    ScreenPanel.validateSelection(this.host, this.pageRows);
                    break;

                case 68:
                case 207:
                    ScreenPanel.fillItemList(this.host, this.pageRows);
                    ScreenPanel.readText(this.host, Constants.LIST_PAGE_TEXT, true);
                    break;

                case 151:
                    ScreenPanel.refreshBuy(this.host, this.pageRows);
                    break;

                case 44:
                    ScreenPanel.fillAttachmentRows(this.host, this.pageRows);
                    break;

                case 82:
                    ScreenPanel.showMonsterList(this.host, this.pageRows);
                    break;

                case 79:
                    ScreenPanel.refreshChallengePanel(this.host, this.filter, false);
                    break;

                case 74:
                    ScreenPanel.fillFilterList(this.host, this.filter, true);
                    break;

                case 89:
                    ScreenPanel.updateArmySlots(this.host, this.pageRows);
                    break;

                case 92:
                    ScreenPanel.updateTitleSlots(this.host, this.pageRows, false);
                    break;

                case 206:
                    ScreenPanel.refreshAchievements(this.host);
                    break;

                case 112:
                    ScreenPanel.updateQueueSlots(this.host, this.pageRows);
                    break;

                case 83:
                    ScreenPanel.fillComments(this.host, this.pageRows, false);
                    break;

                case 98:
                    ScreenPanel.refreshMemberPicker(this.host, this.pageRows);
                    break;

                case 131:
                    ScreenPanel.refreshArmyList(this.host, false);
                    break;

                case 136:
                    ScreenPanel.refreshFilterPanel(this.host, this.filter);
                    break;

                case 141:
                    ScreenPanel.refreshNationPanel(this.host, this.filter, false);
                    break;

                case 140:
                    ScreenPanel.refreshMemberSlots(this.host, this.filter, false);
                    break;

                case 202:
                    ScreenPanel.updateSkillInfo(this.host);
                    break;

                case 204:
                    ScreenPanel.updateRoleSaleInfo(this.host, false);
                    break;

                // Slot 209 has no break, so it runs both refreshContest and the slot 205 formation
                // refresh.
                case 209:
                    ScreenPanel.refreshContest(this.host, false);
                case 205:
                    ScreenPanel.updateFormationSlots(this.host, false);
                    break;

                case 208:
                    ScreenPanel.refreshFriendList(this.host, false);
                    break;

                case 115:
                    ScreenPanel.refreshSkillSlots(this.host);
                    break;

                // Slots 201, 121 and 168 receive the rows through data rather than as an argument,
                // so data is overwritten here.
                case 201:
                    this.data = this.pageRows;
                    ScreenPanel.refreshShop(this.host, false);
                    break;

                case 126:
                    ScreenPanel.refreshFolderView(this.host);
                    break;

                case 123:
                    ScreenPanel.refreshEquipSlots(this.host);
                    break;

                case 124:
                    ScreenPanel.refreshJSlots(this.host);
                    break;

                case 73:
                    ScreenPanel.refreshPanel(this.host, this.pageRows);
                    break;

                case 121:
                    this.data = this.pageRows;
                    ScreenPanel.refreshSynthesisMaterials(this.host);
                    break;

                case 175:
                    ScreenPanel.refreshRegionKingPanel(this.host);
                    break;

                case 41:
                    ScreenPanel.fillShop(this.host, this.pageRows);
                    break;

                case 42:
                    ScreenPanel.fillItemList(this.host, this.pageRows);
                    break;

                case 125:
                    ScreenPanel.refreshDetailView(this.host);
                    break;

                case 153:
                    ScreenPanel.refreshTrade(this.host, this.pageRows);
                    break;

                case 173:
                    ScreenPanel.refreshRankPanel(this.host, this.pageRows);
                    break;

                case 168:
                    this.data = this.pageRows;
                    ScreenPanel.refreshItemPicker(this.host);
                    break;
            }
            // Both labels get the same text; for example, currentPage 0 of 3 pages shows 1/3.
            TextView pageLabel = (TextView) this.host.getChildById(904);
            if (pageLabel != null) {
                pageLabel.setText(pageLabel());
            }
            pageLabel = (TextView) this.host.getChildById(964);
            if (pageLabel != null) {
                pageLabel.setText(pageLabel());
            }
            AudioUtil.apply(this.host.getLayout());
        } catch (Exception ex) {
        }
    }

    private String pageLabel() {
        return new StringBuffer().append(this.currentPage + 1).append("/").append(this.pageCount).toString();
    }

    /**
     * One-based position of a row across all pages: currentPage 2, pageSize 10 and offset 3 give
     * 24.
     */
    public final int itemIndex(int offset) {
        return this.currentPage * this.pageSize + offset + 1;
    }

    public final Vector getPageRows() {
        return this.pageRows;
    }

    /**
     * A null list is replaced by an empty Vector, so local paging then builds an empty page
     * instead of returning false.
     */
    public final void setAllItems(Vector items) {
        this.allItems = items;
        if (this.allItems == null) {
            this.allItems = new Vector();
        }
    }

    public final Vector getAllItems() {
        return this.allItems;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    /**
     * The next updatePage overwrites this value.
     */
    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final Player getListener() {
        return this.listener;
    }

    public final void setListener(Player mailMessage) {
        this.listener = mailMessage;
    }

    public final Skill getTracker() {
        return this.tracker;
    }

    public final void setTracker(Skill skill) {
        this.tracker = skill;
    }

    public final Callback getRenderer() {
        return this.renderer;
    }

    public final void setRenderer(Callback callback) {
        this.renderer = callback;
    }

    public final Quest3 getSorter() {
        return this.sorter;
    }

    public final void setSorter(Quest3 group) {
        this.sorter = group;
    }

    public final Bag getFilter() {
        return this.filter;
    }

    public final void setFilter(Bag equipItemData) {
        this.filter = equipItemData;
    }

    public final Item2 getPaginator() {
        return this.paginator;
    }

    public final void setPaginator(Item2 item2) {
        this.paginator = item2;
    }

    /**
     * Only the requestType 114 equip loader in updatePage reads this value.
     */
    public final void setSecondaryPaginator(Item2 item2) {
        this.secondaryPaginator = item2;
    }

    public final GameObject getSource() {
        return this.source;
    }

    public final void setSource(GameObject skillBank) {
        this.source = skillBank;
    }

    public final GameObject getLoader() {
        return this.loader;
    }

    public final void setLoader(GameObject socialHandler) {
        this.loader = socialHandler;
    }

    public final Photo getPageChangeListener() {
        return this.pageChangeListener;
    }

    public final void setPageChangeListener(Photo talk) {
        this.pageChangeListener = talk;
    }

    public final Bindings getBindings() {
        return this.bindings;
    }

    public final void setBindings(Bindings battleRound) {
        this.bindings = battleRound;
    }

    public final LotteryState getEncoder() {
        return this.encoder;
    }

    public final void setEncoder(LotteryState frame2) {
        this.encoder = frame2;
    }

    public final ArenaManager getItemSource() {
        return this.itemSource;
    }

    public final void setItemSource(ArenaManager tabulatedRules2) {
        this.itemSource = tabulatedRules2;
    }

    public final RaidBattle getDecorator() {
        return this.decorator;
    }

    public final void setDecorator(RaidBattle tabulatedRules) {
        this.decorator = tabulatedRules;
    }

    public final MailMessage getIndexer() {
        return this.indexer;
    }

    public final void setIndexer(MailMessage mailMessage) {
        this.indexer = mailMessage;
    }

    public final EquipItemData getResultSet() {
        return this.resultSet;
    }

    public final void setResultSet(EquipItemData orderInfo) {
        this.resultSet = orderInfo;
    }

    public final Team getViewer() {
        return this.viewer;
    }

    public final void setViewer(Team dispatcher) {
        this.viewer = dispatcher;
    }

    public final Achievement getFormatter() {
        return this.formatter;
    }

    /**
     * Returns this so calls can be chained, for example after create.
     */
    public final PageNavigator setFormatter(Achievement groupInfo) {
        this.formatter = groupInfo;
        return this;
    }

    public final CityInfo getSelector() {
        return this.selector;
    }

    public final void setSelector(CityInfo cityInfo) {
        this.selector = cityInfo;
    }

    public final Dispatcher getDispatcher() {
        return this.dispatcher;
    }

    public final void setDispatcher(Dispatcher summary) {
        this.dispatcher = summary;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final void setHandler(Handler gMView4) {
        this.handler = gMView4;
    }

    public final ComposeRequest getLocator() {
        return this.locator;
    }

    public final void setLocator(ComposeRequest composeResponse) {
        this.locator = composeResponse;
    }

    public final Summary getSummary() {
        return this.summary;
    }

    public final void setSummary(Summary tabulatedRules) {
        this.summary = tabulatedRules;
    }

    public final ItemGroup getCursor() {
        return this.cursor;
    }

    public final void setCursor(ItemGroup bag) {
        this.cursor = bag;
    }

    public final TechNode getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(TechNode user) {
        this.adapter = user;
    }

    public final DialogMenu getMapper() {
        return this.mapper;
    }

    public final void setMapper(DialogMenu pet) {
        this.mapper = pet;
    }

    public final StateHolder getStateHolder() {
        return this.stateHolder;
    }

    public final void setStateHolder(StateHolder banner) {
        this.stateHolder = banner;
    }

    public final Festival getTheme() {
        return this.theme;
    }

    public final void setTheme(Festival jSlot) {
        this.theme = jSlot;
    }

    public final Timer getTimer() {
        return this.timer;
    }

    public final void setTimer(Timer item) {
        this.timer = item;
    }

    public final Battler getLayout() {
        return this.layout;
    }

    public final void setLayout(Battler battler) {
        this.layout = battler;
    }

    public final Waypoint getSortOrder() {
        return this.sortOrder;
    }

    public final void setSortOrder(Waypoint renewBoxListGetData) {
        this.sortOrder = renewBoxListGetData;
    }

    public final TeamRaid getFrame() {
        return this.frame;
    }

    public final void setFrame(TeamRaid frame2) {
        this.frame = frame2;
    }

    public final Recipe getToolbar() {
        return this.toolbar;
    }

    public final void setToolbar(Recipe recipe) {
        this.toolbar = recipe;
    }

    public final BagState getMenu() {
        return this.menu;
    }

    public final void setMenu(BagState bagState) {
        this.menu = bagState;
    }

    public final JSlot getTabs() {
        return this.tabs;
    }

    public final void setTabs(JSlot jSlot) {
        this.tabs = jSlot;
    }

    public final BuffHandler getDialog() {
        return this.dialog;
    }

    public final void setDialog(BuffHandler buffHandler) {
        this.dialog = buffHandler;
    }

    public final ForgeItems getKeyHandler() {
        return this.keyHandler;
    }

    public final void setKeyHandler(ForgeItems forgeItems) {
        this.keyHandler = forgeItems;
    }

    public final Printer getPrinter() {
        return this.printer;
    }

    public final void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public final SharpeningService getExporter() {
        return this.exporter;
    }

    public final void setExporter(SharpeningService sharpeningService) {
        this.exporter = sharpeningService;
    }

    public final Exit getImporter() {
        return this.importer;
    }

    public final void setImporter(Exit exit) {
        this.importer = exit;
    }

    public final Auditor getAuditor() {
        return this.auditor;
    }

    public final void setAuditor(Auditor auditor) {
        this.auditor = auditor;
    }

    public final Hero getValidator() {
        return this.validator;
    }

    public final void setValidator(Hero socialHandler) {
        this.validator = socialHandler;
    }

    public final Arena getConverter() {
        return this.converter;
    }

    public final void setConverter(Arena arenaGetItem) {
        this.converter = arenaGetItem;
    }
    /**
     * Zero-based page shown (PageState saves it per tab).
     */
    final int getCurrentPage() {
        return this.currentPage;
    }

    final int getPageCount() {
        return this.pageCount;
    }

    /**
     * Puts back the paging PageState saved for a tab. Null rows leave the page to be fetched.
     */
    final void restorePage(int pageSize, int page, int pageCount, int totalCount, Vector rows) {
        this.pageSize = pageSize;
        this.currentPage = page;
        // The page count is taken as given rather than recomputed from totalCount, and no redraw
        // happens here.
        this.pageCount = pageCount;
        this.totalCount = totalCount;
        this.pageRows = rows;
    }

    public final Topic getTopic() {
        return this.topic;
    }

    public final void setTopic(Topic topic) {
        this.topic = topic;
    }

    public final Lottery getLottery() {
        return this.lottery;
    }

    public final Depot getDepot() {
        return this.depot;
    }

    public final Object getOffer() {
        return this.offer;
    }

    public final Object getSelection() {
        return this.selection;
    }
}
