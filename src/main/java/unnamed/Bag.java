package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The nation/war/city record behind PageNavigator.filter (getFilter/setFilter, getBag,
 * getCountry). One class serves several shapes, each filling its own fields:
 * <ul>
 * <li>nation or city (name, title, level, resources, members, units, troops, the nation
 * warehouse and welfare store);</li>
 * <li>a unit's stat block (hp, mp, attack, defense, speed, ...);</li>
 * <li>challenge and diplomacy entries (title, rank, slots, percent, enemy, attack and show
 * actions);</li>
 * <li>the country panel (funds, supplies, materials, prestige, contribution, mission points,
 * tasks, the store and exchange tables, the member selection);</li>
 * <li>the filter of a list screen (category, sub-category, grade, view mode, filter index and
 * value).</li>
 * </ul>
 * Rows of members, candidates, children and troops are Bags too. The page loaders return
 * {Vector rows, Integer total} like the other PageNavigator loaders, or null.
 */
public class Bag {
    /** Nation, order or list id the record was made for (-1 = none). */
    public int id;
    public int index;
    public int kind;
    public int mode;
    public int phase;
    public int status;
    public String name;
    public String title;
    public String label;
    public String description;
    public String message;
    public String hint;
    public int level;
    public byte rank;
    public int ownerId;
    public Player owner;
    public int targetId;
    public int factionId;
    /** The record this one belongs to, or null for a top-level record. */
    public Bag parent;
    public boolean closed;
    public boolean noticeClosed;
    public boolean enabled;
    public boolean flag;
    public boolean locked;
    public long endTime;

    // nation / city
    public int score;
    public int health;
    public int attack;
    public int defense;
    public int maxDefense;
    public int speed;
    public int maxSpeed;
    public int count;
    public int percent;
    public int total;
    public int slots;
    public Vector members;
    public Vector children;
    public Vector candidates;
    public Vector roles;
    public Vector unitList;
    public Vector units;
    public Vector units2;
    public Vector primaryUnits;
    public Vector secondaryUnits;
    public Vector troops;
    public Vector primaryItems;
    public Vector secondaryItems;
    /** int[] rows of the mission-point list. */
    public Vector pairs;
    /** Units (GameObject) kept out of the arrangement, by Integer id. */
    public Hashtable lockedItems = new Hashtable();
    /** Per status row: {Boolean cooling, Integer cooldown}. */
    public Object[][] cooldowns;
    public int cooldownLeft;
    public int waveCount;
    public int waveMax;
    public int missionX;
    public int missionY;
    /** Warehouse slots. */
    public int capacity;
    public int maxSlots;

    // unit stat block
    public int hp;
    public int curHp;
    public int maxHp;
    public int curMp;
    public int maxMp;
    public int exp;
    public int hitRate;
    public int magic;
    public int critRate;
    public int strength;
    public int agility;
    public int wisdom;
    public int vitality;
    public int charisma;
    public int luck;
    public int morale;
    public int fame;
    public String rewardLevel;

    // diplomacy and battle options
    public String enemyName;
    public String attackText;
    public String showText;
    public String extraText;
    public int attackAction;
    public int showAction;
    public int reinforcementCount;

    // country panel
    public int funds;
    public int supplies;
    public int materials;
    public int prestige;
    public int contribution;
    public int missionPoints;
    public int missionPointsMax;
    /** Tasks (Task) of the country. */
    public Vector tasks;
    /** Members (Player) picked in the member picker. */
    public Vector selectedMembers = new Vector();

    // list filter
    public byte category;
    public byte subCategory;
    public byte grade;
    public byte viewMode;
    public int filterIndex;
    public int filterMode;
    public int filterValue;

    public Bag(int id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public int getKind() {
        return this.kind;
    }

    public int getLevel() {
        return this.level;
    }

    public byte getRank() {
        return this.rank;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /** Whether the unit is among the locked items. */
    public boolean contains(GameObject unit) {
        return unit != null && this.lockedItems.containsKey(new Integer(unit.getId()));
    }

    /** Empties the member selection of the country panel. */
    public void clearSelection() {
        this.selectedMembers.removeAllElements();
    }

    /** Whether the member is picked in the member picker. */
    public boolean isSelected(Player member) {
        return member != null && this.selectedMembers.contains(member);
    }

    public String getDisplayName() {
        throw new IllegalStateException("unwritten");
    }

    public String getSummary() {
        throw new IllegalStateException("unwritten");
    }

    public String getHeader() {
        throw new IllegalStateException("unwritten");
    }

    public String summary() {
        throw new IllegalStateException("unwritten");
    }

    /** Code of a member row, shown through describeCode. */
    public int code() {
        throw new IllegalStateException("unwritten");
    }

    public int getCount() {
        throw new IllegalStateException("unwritten");
    }

    /** Count of this row within the group of the given id. */
    public int getCount(int groupId) {
        throw new IllegalStateException("unwritten");
    }

    public int getState() {
        throw new IllegalStateException("unwritten");
    }

    /** State of the order at index (1 use, 3 answer, 9 stack, 10 deploy, other open). */
    public byte getState(int index) {
        throw new IllegalStateException("unwritten");
    }

    public boolean hasFlag(int mask) {
        throw new IllegalStateException("unwritten");
    }

    public boolean isEmpty() {
        throw new IllegalStateException("unwritten");
    }

    public boolean isReady() {
        throw new IllegalStateException("unwritten");
    }

    /** Builds the entry at index when it is ready; true if the view must be refreshed. */
    public boolean isReady(int index) {
        throw new IllegalStateException("unwritten");
    }

    public boolean isAvailable(int index) {
        throw new IllegalStateException("unwritten");
    }

    public String getEntryInfo(int index, boolean full) {
        throw new IllegalStateException("unwritten");
    }

    public boolean isReadyFor(Player player) {
        throw new IllegalStateException("unwritten");
    }

    public boolean isAvailableFor(Player player) {
        throw new IllegalStateException("unwritten");
    }

    public boolean isAllowed(Player player) {
        throw new IllegalStateException("unwritten");
    }

    public boolean canManage(Player player) {
        throw new IllegalStateException("unwritten");
    }

    public boolean hasAuthority(Player player) {
        throw new IllegalStateException("unwritten");
    }

    public boolean isKing(GameObject unit) {
        throw new IllegalStateException("unwritten");
    }

    public boolean isMember(GameObject unit) {
        throw new IllegalStateException("unwritten");
    }

    public boolean canAfford(GameObject unit) {
        throw new IllegalStateException("unwritten");
    }

    public boolean canEdit(GameObject unit) {
        throw new IllegalStateException("unwritten");
    }

    public boolean canEnlist() {
        throw new IllegalStateException("unwritten");
    }

    public boolean canCancel() {
        throw new IllegalStateException("unwritten");
    }

    public boolean canRetreat() {
        throw new IllegalStateException("unwritten");
    }

    public boolean canDeploy() {
        throw new IllegalStateException("unwritten");
    }

    public boolean canUse(byte state) {
        throw new IllegalStateException("unwritten");
    }

    public boolean canStack(byte state) {
        throw new IllegalStateException("unwritten");
    }

    public boolean canOpen(byte state) {
        throw new IllegalStateException("unwritten");
    }

    /** Requests enabled; false when the server refused. */
    public boolean applyEnabled(boolean enabled) {
        throw new IllegalStateException("unwritten");
    }

    /** Requests flag; false when the server refused. */
    public boolean toggle(boolean flag) {
        throw new IllegalStateException("unwritten");
    }

    /** Refreshes the record from the server; true if it changed. */
    public boolean update() {
        throw new IllegalStateException("unwritten");
    }

    public void reset() {
        throw new IllegalStateException("unwritten");
    }

    /** Loads the nation warehouse (welfare store when welfare is set); false on failure. */
    public boolean open(boolean welfare) {
        throw new IllegalStateException("unwritten");
    }

    public boolean isSlotOpen(int index) {
        throw new IllegalStateException("unwritten");
    }

    public Item2 getItem(int index) {
        throw new IllegalStateException("unwritten");
    }

    public Troop troopAt(int index) {
        throw new IllegalStateException("unwritten");
    }

    public GameObject unitAt(int slot) {
        throw new IllegalStateException("unwritten");
    }

    public int getRowCount() {
        throw new IllegalStateException("unwritten");
    }

    public int getRowValue(int row, int column) {
        throw new IllegalStateException("unwritten");
    }

    public String importantText() {
        throw new IllegalStateException("unwritten");
    }

    public String poorText() {
        throw new IllegalStateException("unwritten");
    }

    public String moneyText() {
        throw new IllegalStateException("unwritten");
    }

    public String foodText() {
        throw new IllegalStateException("unwritten");
    }

    public String stoneText() {
        throw new IllegalStateException("unwritten");
    }

    public String woodText() {
        throw new IllegalStateException("unwritten");
    }

    public String ironText() {
        throw new IllegalStateException("unwritten");
    }

    public String sulfurText() {
        throw new IllegalStateException("unwritten");
    }

    public String horseText() {
        throw new IllegalStateException("unwritten");
    }

    public String shipText() {
        throw new IllegalStateException("unwritten");
    }

    public String[][] getStoreNames(int tab) {
        throw new IllegalStateException("unwritten");
    }

    public int[][] getStoreItems(int tab) {
        throw new IllegalStateException("unwritten");
    }

    public String[][] getExchangeNames(int tab) {
        throw new IllegalStateException("unwritten");
    }

    public int[][] getExchangeItems(int tab) {
        throw new IllegalStateException("unwritten");
    }

    public void requestStore() {
        throw new IllegalStateException("unwritten");
    }

    public void requestExchange() {
        throw new IllegalStateException("unwritten");
    }

    public void requestMissions(int value) {
        throw new IllegalStateException("unwritten");
    }

    public void requestAssignTasks() {
        throw new IllegalStateException("unwritten");
    }

    public static void requestTasks(Bag country, byte mode) {
        throw new IllegalStateException("unwritten");
    }

    public static void requestTomorrowTasks(Bag country) {
        throw new IllegalStateException("unwritten");
    }

    public static void refreshTasks(Bag country) {
        throw new IllegalStateException("unwritten");
    }

    /** The player's current city, or null. */
    public static Bag current() {
        throw new IllegalStateException("unwritten");
    }

    public static Bag getInstance(byte type) {
        throw new IllegalStateException("unwritten");
    }

    /** Index of the nation of that name, or a negative value when there is none. */
    public static int indexOf(String name) {
        throw new IllegalStateException("unwritten");
    }

    public static String describeCode(int code) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canDemolish(int buildingId, int buildingIndex) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isCheck(int value0, int value1) {
        throw new IllegalStateException("unwritten");
    }

    public static int getValue(int value0, int value1) {
        throw new IllegalStateException("unwritten");
    }

    /** Action ids of the status rows. */
    public static byte[] loadBytes() {
        throw new IllegalStateException("unwritten");
    }

    public static void open(int id) {
        throw new IllegalStateException("unwritten");
    }

    public static void setMode(int mode) {
        throw new IllegalStateException("unwritten");
    }

    public static void refresh(Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void arrange(int selectedId, Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyBag(Bag bag, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyBagAction(Bag bag, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyBagFilter(ScreenPanel screen, Bag bag, boolean accept) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyBagRule(Bag bag, boolean accept, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyCityBag(Bag bag, Bag city, boolean accept, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyCityTarget(Bag bag, Bag city, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyGameObjectBag(Bag bag, GameObject unit, boolean accept, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyObjectBag(GameObject unit, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyTroopBag(Bag bag, Troop troop, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyUnitBag(ScreenPanel screen, Bag bag, GameObject unit, boolean accept) {
        throw new IllegalStateException("unwritten");
    }

    public static void assignIndex(int index, Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void assignTarget(Bag target, Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void openBagTarget(Bag bag, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void closeBagTarget(Bag bag, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void openCityTarget(Bag bag, Bag city, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void releaseBag(Bag city) {
        throw new IllegalStateException("unwritten");
    }

    public static void removeAt(int index) {
        throw new IllegalStateException("unwritten");
    }

    public static void removeBagEntry(Player owner) {
        throw new IllegalStateException("unwritten");
    }

    public static void removeBagEntry(int targetId) {
        throw new IllegalStateException("unwritten");
    }

    public static void reset(Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void resetBag(Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void resetBagAll() {
        throw new IllegalStateException("unwritten");
    }

    public static void resetCity(Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void save(Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void sellBag(Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void setBagMode(Bag bag, byte mode) {
        throw new IllegalStateException("unwritten");
    }

    public static void setLocked(Bag bag, boolean locked) {
        throw new IllegalStateException("unwritten");
    }

    public static void sortBag(Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static void clearBagSlots(Bag bag) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadBagByFilter(Bag filter, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadBagSorted(Bag filter, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadBagGrouped(Bag filter, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadBagEntries(Bag filter, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadBagWithCount(int pageSize, int page, int count, Bag filter) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadBagCounts(Bag filter, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadBagForScreen(ScreenPanel host, Bag filter, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadBagForScreenSorted(ScreenPanel host, Bag filter, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }
}
