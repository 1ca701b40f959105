package unnamed;

import java.util.Enumeration;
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
 * tasks, the store and exchange tables, the members picked for a task);</li>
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
    /** Bits of hasFlag / setFlag, apart from the status the server sends. */
    private int flags;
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
    /** Members (GameObject) picked in the member picker (scene 98) for a task, by Integer id. */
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
    /** The tasks picked for publishing as the server sent them ("id;id;"). */
    private String published = "";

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

    /** Empties the members picked in the member picker. */
    public void clearSelection() {
        this.lockedItems.clear();
    }

    /** Whether the tasks picked on the mission screen are still those the server sent. */
    public boolean isUnchanged() {
        return picks().equals(published);
    }

    /** The ids of the tasks picked for publishing (state bit 1), each followed by ";". */
    private String picks() {
        String text = "";
        for (int i = 0; tasks != null && i < tasks.size(); i++) {
            Task task = (Task) tasks.elementAt(i);
            if (task.hasState(1))
                text = text + task.id + ";";
        }
        return text;
    }

    // ---- the records -------------------------------------------------------------------------
    // COUNTRY 22720 (i id, S name: id 0 looks the nation up by name) -> b status ERR, N.
    // COUNTRY_ACT 22721 (i nationId, i action, i arg, S text): the action is the menu id the user
    //   picked (10303/10304: the store screen takes or hands in the item of a row), arg the row,
    //   unit or nation it acts on -> b status, S message (shown), then on success B hasRecord, [N
    //   of the nation].
    // COUNTRY_LIST 22722 (i nationId, b list, b mode, b subCategory, b grade, b pageSize, s page)
    //   -> s total, b n, n rows of the list (see loadList).
    // COUNTRY_STORE 22723 (i nationId, B exchange) -> b n, n x (b tab, i itemId, i price, S name).
    // CITY 22724 () -> b status ERR, the player's city (see readCity).
    // COUNTRY_TASKS 22725 (i nationId, b type, i value): types 1 tomorrow, 2 the editable list,
    //   3 today -> two lists b n, n x (s questId, S title, S desc, i amount); types 4 the missions
    //   of a building (value), 5 the tasks to assign -> i points, i pointsMax, b n, n x (s id,
    //   S name, i level, b cost, i limit, S desc, b state: 1 published).
    // FORCE 22726 (i nationId) -> i forceId (0 none), S label, b n, n x (i id, S name, b code, B locked).
    // N: i id, S name, S title, S description, S notice, i level, i ownerId, b kind, b activation,
    //   b rank, b status (1 member), B enabled (recruiting), B flag (notice online), 22 x i (hp,
    //   curHp, maxHp, exp, speed, hitRate, defense, curMp, maxMp, attack, magic, critRate,
    //   strength, agility, wisdom, vitality, charisma, luck, morale, fame, percent, slots),
    //   5 x i (funds, supplies, materials, prestige, contribution), i maxSlots, b n, n x (s
    //   building, b level), i missionPoints, i missionPointsMax, i missionX, i missionY, b n, n x
    //   (s building, b count), i cooldownLeft, i waveCount, i waveMax, b n, n x (b order, b state,
    //   B cooling, i minutes).

    static final int COUNTRY = 22720;
    static final int COUNTRY_ACT = 22721;
    static final int COUNTRY_LIST = 22722;
    static final int COUNTRY_STORE = 22723;
    static final int CITY = 22724;
    static final int COUNTRY_TASKS = 22725;
    static final int FORCE = 22726;
    static final int NATION_DEPOT = 22740;
    static final int NATION_DEPOT_OP = 22741;
    /** What one level of a building costs from the funds: (level + 1) x this. */
    static final int BUILDING_COST = 100;

    /** Building rows of the nation: {building, level}. */
    private int[][] buildings = new int[0][];
    /** Per order row of the government tab: its state. */
    private byte[] orderStates = new byte[0];
    /** State of the nation: 1 activated, 2 may be activated (7432). */
    private int activation;
    /** The order row getState last read: the one the order actions use. */
    private int orderRow;
    /** The city's resources: important, poor, money, food, stone, wood, iron, sulfur, horse, ship. */
    private int[] resources = new int[10];
    /** Rows of the welfare store and of the exchange: {tab, itemId, price} with their names. */
    private Vector store = new Vector();
    private Vector exchange = new Vector();
    /** The nation warehouse (or welfare store, open(welfare)) by slot; capacity its size, slots those open. */
    private Item2[] depot = new Item2[0];
    private boolean welfare;
    /** Order ids of the government tab of the nation read last. */
    private static byte[] orderIds = new byte[0];

    /** Fetches the nation of the id (or of the name when the id is 0); null after a refusal. */
    static Bag load(int id, String name) {
        Bag bag = new Bag(-1);
        return load(bag, id, name) ? bag : null;
    }

    private static boolean load(Bag into, int id, String name) {
        Packet request = new Packet(COUNTRY);
        request.write(id);
        request.write(name == null ? "" : name);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return false;
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return false;
        }
        into.read(reply);
        return true;
    }

    private void read(Packet p) {
        id = p.readInt();
        name = p.readString();
        title = p.readString();
        description = p.readString();
        rewardLevel = hint = p.readString();
        level = p.readInt();
        ownerId = p.readInt();
        kind = p.readByte();
        activation = p.readByte();
        rank = p.readByte();
        status = p.readByte();
        closed = enabled = p.readBoolean();
        noticeClosed = flag = p.readBoolean();
        int[] stats = new int[22];
        for (int i = 0; i < stats.length; i++)
            stats[i] = p.readInt();
        hp = stats[0]; curHp = stats[1]; maxHp = stats[2]; exp = stats[3]; speed = stats[4];
        hitRate = stats[5]; defense = stats[6]; curMp = stats[7]; maxMp = stats[8]; attack = stats[9];
        magic = stats[10]; critRate = stats[11]; strength = stats[12]; agility = stats[13];
        wisdom = stats[14]; vitality = stats[15]; charisma = stats[16]; luck = stats[17];
        morale = stats[18]; fame = stats[19]; percent = stats[20]; slots = stats[21];
        funds = p.readInt();
        supplies = p.readInt();
        materials = p.readInt();
        prestige = p.readInt();
        contribution = p.readInt();
        maxSlots = p.readInt();
        buildings = new int[p.readByte()][];
        for (int i = 0; i < buildings.length; i++)
            buildings[i] = new int[] { p.readShort(), p.readByte() };
        missionPoints = p.readInt();
        missionPointsMax = p.readInt();
        missionX = p.readInt();
        missionY = p.readInt();
        pairs = new Vector();
        for (int i = p.readByte(); i > 0; i--)
            pairs.addElement(new int[] { p.readShort(), p.readByte() });
        cooldownLeft = p.readInt();
        waveCount = p.readInt();
        waveMax = p.readInt();
        int n = p.readByte();
        orderIds = new byte[n];
        orderStates = new byte[n];
        cooldowns = new Object[n][];
        for (int i = 0; i < n; i++) {
            orderIds[i] = p.readByte();
            orderStates[i] = p.readByte();
            cooldowns[i] = new Object[] { new Boolean(p.readBoolean()), new Integer(p.readInt()) };
        }
    }

    /**
     * Sends the action of the menu for the nation of the bag (the player's own nation when bag is
     * null) and shows the server's message. On success the nation's record, when sent, is read
     * into the bag. False when it failed or was refused.
     */
    static boolean act(Bag bag, int action, int arg, String text) {
        if (!Platform.isReady())
            return false;
        Packet request = new Packet(COUNTRY_ACT);
        request.write(bag == null ? 0 : bag.id);
        request.write(action);
        request.write(arg);
        request.write(text == null ? "" : text);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return false;
        byte result = reply.readByte();
        ScreenPanel.openWarnDialog(reply.readString());
        if (result < 0)
            return false;
        if (reply.readBoolean() && bag != null)
            bag.read(reply);
        return true;
    }

    /** The text the user types into a form titled title, or null when it was left. */
    private static String ask(String title, String text) {
        Packet input = Calculator.submit(Calculator.create(title, text));
        return input == null ? null : input.readString();
    }

    private static int idOf(Bag bag) {
        return bag == null ? 0 : bag.id;
    }

    public String getDisplayName() {
        return this.name;
    }

    /** A force row of the force list: its name and member count. */
    public String getSummary() {
        return this.name + " (" + this.count + ")";
    }

    /** Title of the battle options of a troop slot. */
    public String getHeader() {
        return this.title;
    }

    /** The city's population over its room. */
    public String summary() {
        return this.slots + "/" + this.capacity;
    }

    /** Code of a member row of the force, shown through describeCode. */
    public int code() {
        return this.kind;
    }

    /** The buildings standing (level above 0). */
    public int getCount() {
        int n = 0;
        for (int i = 0; i < buildings.length; i++)
            if (buildings[i][1] > 0)
                n++;
        return n;
    }

    /** The level of a nation row of the diplomacy list of the nation of groupId. */
    public int getCount(int groupId) {
        return this.level;
    }

    /** State of the nation menu: 2 offers the activation (7432). */
    public int getState() {
        return this.activation;
    }

    /** State of the order at index (1 use, 3 answer, 9 stack, 10 deploy, other open); the order actions act on it. */
    public byte getState(int index) {
        orderRow = index;
        return ListUtil.isOutOfRange(index, orderStates) ? 0 : orderStates[index];
    }

    public boolean hasFlag(int mask) {
        return ListUtil.hasBit(mask, this.flags);
    }

    /**
     * Bit 2048: the tasks were published, so the mission screen reads the nation again on close;
     * bit 4194304: a member nation that applied to the force.
     */
    public void setFlag(boolean on, int mask) {
        this.flags = ListUtil.setBit(on, mask, this.flags);
    }

    /** True while the player belongs to no nation. */
    public boolean isEmpty() {
        return this.id <= 0;
    }

    /** The nation is activated: the challenge tab shows only its title. */
    public boolean isReady() {
        return this.activation == 1;
    }

    /** Demolishes the building at index (7507); true if the view must be refreshed. */
    public boolean isReady(int index) {
        return act(this, 7507, index, null);
    }

    /** Builds or upgrades the building at index (7508); true if the view must be refreshed. */
    public boolean isAvailable(int index) {
        return act(this, 7508, index, null);
    }

    /** Text of the building at index: name, level and what its next level costs. */
    public String getEntryInfo(int index, boolean full) {
        if (index < 0 || index >= buildings.length)
            return "";
        int[] row = buildings[index];
        return ConstantTables.buildingCountryName(row[0]) + "\n" + Localizer.format(StringTable.getString(177), row[1] + "")
                + "\n" + getValue(row[0], row[1]);
    }

    /** Whether the player may assign tasks (10503). */
    public boolean isReadyFor(Player player) {
        return isKing(player);
    }

    /** Whether the player may publish a mission (a member). */
    public boolean isAvailableFor(Player player) {
        return player != null && this.status == 1;
    }

    /** Whether the player may demolish a building. */
    public boolean isAllowed(Player player) {
        return isKing(player);
    }

    /** Whether the player may build or upgrade. */
    public boolean canManage(Player player) {
        return isKing(player);
    }

    /** Whether the player sees the mission and government tabs. */
    public boolean hasAuthority(Player player) {
        return isKing(player);
    }

    public boolean isKing(GameObject unit) {
        return unit != null && unit.getId() == this.ownerId;
    }

    public boolean isMember(GameObject unit) {
        return unit != null && (this.status == 1 || isKing(unit));
    }

    /** Whether the unit may edit the notice (7429). */
    public boolean canAfford(GameObject unit) {
        return isKing(unit);
    }

    /** Whether the unit sees the applicants tab (7721). */
    public boolean canEdit(GameObject unit) {
        return isKing(unit);
    }

    /** Tax adjustment down (7905). */
    public boolean canCancel() {
        return act(this, 7905, 0, null);
    }

    /** Tax adjustment up (7906). */
    public boolean canRetreat() {
        return act(this, 7906, 0, null);
    }

    /** Uses the order of the row getState read (7910): deploy. */
    public boolean canDeploy() {
        return act(this, 7910, orderRow, null);
    }

    public boolean canUse(byte state) {
        return act(this, 7910, orderRow, null);
    }

    public boolean canStack(byte state) {
        return act(this, 7910, orderRow, null);
    }

    public boolean canOpen(byte state) {
        return act(this, 7910, orderRow, null);
    }

    /** Opens or closes the recruiting (7903); false when the server refused. */
    public boolean applyEnabled(boolean enabled) {
        return act(this, 7903, enabled ? 1 : 0, null);
    }

    /** Turns the notice online on or off (8012); false when the server refused. */
    public boolean toggle(boolean flag) {
        return act(this, 8012, flag ? 1 : 0, null);
    }

    /** Edits the notice (7429): the text is asked for first; true when the server took it. */
    public boolean update() {
        String text = ask("\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435", this.rewardLevel);
        return text != null && act(this, 7429, 0, text);
    }

    /** Applies for immigration into the nation (7431). */
    public void reset() {
        act(this, 7431, 0, null);
    }

    /**
     * Loads the nation warehouse (welfare store when welfare is set); false on failure, which is
     * shown: NATION_DEPOT (22740) i nation, B welfare -> b status ERR, b capacity, b slots open, b
     * n, n x R1 (its useType the slot).
     */
    public boolean open(boolean welfare) {
        Packet request = new Packet(NATION_DEPOT);
        request.write(id);
        request.write(welfare);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return false;
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return false;
        }
        this.welfare = welfare;
        this.capacity = reply.readByte();
        this.slots = reply.readByte();
        this.depot = new Item2[this.capacity];
        for (int n = reply.readByte(); n > 0; n--) {
            Item2 item = new Item2();
            Item2.readInto(item, reply);
            if (item.useType >= 0 && item.useType < this.capacity)
                this.depot[item.useType] = item;
        }
        return true;
    }

    public boolean isSlotOpen(int index) {
        return index >= 0 && index < this.slots;
    }

    public Item2 getItem(int index) {
        return index >= 0 && index < this.depot.length ? this.depot[index] : null;
    }

    /**
     * An action on the warehouse opened last: NATION_DEPOT_OP (22741) b op (1 a bag item in, 2 a
     * warehouse item taken into the bag, 3 a warehouse item deleted), i nation, B welfare, s slot,
     * i itemId -> b status ERR, S message (shown). True when the server took it; the warehouse is
     * read again.
     */
    boolean depotOp(int op, Item2 item) {
        if (item == null)
            return false;
        Packet request = new Packet(NATION_DEPOT_OP);
        request.write((byte) op);
        request.write(id);
        request.write(this.welfare);
        request.write(item.useType);
        request.write(item.itemId);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return false;
        boolean done = reply.readByte() >= 0;
        ScreenPanel.openWarnDialog(reply.readString());
        return done && open(this.welfare);
    }

    public Troop troopAt(int index) {
        return ListUtil.isOutOfRange(index, troops) ? null : (Troop) troops.elementAt(index);
    }

    public GameObject unitAt(int slot) {
        return ListUtil.isOutOfRange(slot, units) ? null : (GameObject) units.elementAt(slot);
    }

    public int getRowCount() {
        return buildings.length;
    }

    public int getRowValue(int row, int column) {
        return buildings[row][column];
    }

    private String resource(int k) {
        return String.valueOf(resources[k]);
    }

    public String importantText() {
        return resource(0);
    }

    public String poorText() {
        return resource(1);
    }

    public String moneyText() {
        return resource(2);
    }

    public String foodText() {
        return resource(3);
    }

    public String stoneText() {
        return resource(4);
    }

    public String woodText() {
        return resource(5);
    }

    public String ironText() {
        return resource(6);
    }

    public String sulfurText() {
        return resource(7);
    }

    public String horseText() {
        return resource(8);
    }

    public String shipText() {
        return resource(9);
    }

    /** Name and price of the rows of the tab (tabs 10301.. in order). */
    private static String[][] names(Vector rows, int tab) {
        Vector picked = pick(rows, tab);
        String[][] out = new String[picked.size()][];
        for (int i = 0; i < out.length; i++) {
            Object[] row = (Object[]) picked.elementAt(i);
            out[i] = new String[] { (String) row[1], String.valueOf(((int[]) row[0])[2]) };
        }
        return out;
    }

    private static int[][] items(Vector rows, int tab) {
        Vector picked = pick(rows, tab);
        int[][] out = new int[picked.size()][];
        for (int i = 0; i < out.length; i++)
            out[i] = (int[]) ((Object[]) picked.elementAt(i))[0];
        return out;
    }

    private static Vector pick(Vector rows, int tab) {
        Vector out = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.elementAt(i);
            if (10301 + ((int[]) row[0])[0] == tab)
                out.addElement(row);
        }
        return out;
    }

    public String[][] getStoreNames(int tab) {
        return names(store, tab);
    }

    public int[][] getStoreItems(int tab) {
        return items(store, tab);
    }

    public String[][] getExchangeNames(int tab) {
        return names(exchange, tab);
    }

    public int[][] getExchangeItems(int tab) {
        return items(exchange, tab);
    }

    private Vector loadStore(boolean isExchange) {
        Vector rows = new Vector();
        Packet request = new Packet(COUNTRY_STORE);
        request.write(id);
        request.write(isExchange);
        Packet reply;
        if (NetClient.send(request) && (reply = NetClient.receive()) != null) {
            for (int n = reply.readByte(); n > 0; n--) {
                int[] row = new int[] { reply.readByte(), reply.readInt(), reply.readInt() };
                rows.addElement(new Object[] { row, reply.readString() });
            }
        }
        return rows;
    }

    public void requestStore() {
        store = loadStore(false);
    }

    public void requestExchange() {
        exchange = loadStore(true);
    }

    /** Loads the tasks (type 1..3: the two drop lists; 4, 5: the task rows) of the nation. */
    private static void loadTasks(Bag country, int type, int value) {
        Packet request = new Packet(COUNTRY_TASKS);
        request.write(country.id);
        request.write((byte) type);
        request.write(value);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return;
        if (type <= 3) {
            country.locked = type == 2;
            country.primaryItems = readDrops(reply);
            country.secondaryItems = readDrops(reply);
            return;
        }
        country.missionPoints = reply.readInt();
        country.missionPointsMax = reply.readInt();
        country.tasks = new Vector();
        for (int n = reply.readByte(); n > 0; n--) {
            Task task = new Task();
            task.template = task;
            task.id = reply.readShort();
            task.name = reply.readString();
            task.level = reply.readInt();
            task.kind = reply.readByte();
            task.limit = reply.readInt();
            task.description = reply.readString();
            task.state = reply.readByte();
            country.tasks.addElement(task);
        }
        country.published = country.picks();
    }

    private static Vector readDrops(Packet reply) {
        Vector rows = new Vector();
        for (int n = reply.readByte(); n > 0; n--) {
            Quest3 quest = new Quest3(reply.readShort());
            quest.title = reply.readString();
            quest.description = reply.readString();
            Drop drop = new Drop();
            drop.quest = quest;
            drop.name = quest.title;
            drop.amount = reply.readInt();
            rows.addElement(drop);
        }
        return rows;
    }

    public void requestMissions(int value) {
        loadTasks(this, 4, value);
    }

    public void requestAssignTasks() {
        loadTasks(this, 5, 0);
    }

    public static void requestTasks(Bag country, byte mode) {
        loadTasks(country, mode, 0);
    }

    public static void requestTomorrowTasks(Bag country) {
        loadTasks(country, 1, 0);
    }

    public static void refreshTasks(Bag country) {
        loadTasks(country, 2, 0);
    }

    /**
     * The player's current city (scene 136): i id, S name, S title, i level, i population, i
     * room, i score, i health, i attack, i defense, i maxDefense, i speed, i maxSpeed, i count, i
     * percent, i total, 10 x i resources, b n, n x troop (s slot, S name, S desc, i current, i
     * max, S status); null after a refusal.
     */
    public static Bag current() {
        Bag city = new Bag(-1);
        return readCity(city) ? city : null;
    }

    private static boolean readCity(Bag city) {
        Packet reply;
        if (!NetClient.send(new Packet(CITY)) || (reply = NetClient.receive()) == null)
            return false;
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return false;
        }
        city.id = reply.readInt();
        city.name = reply.readString();
        city.title = reply.readString();
        int[] v = new int[13];
        for (int i = 0; i < v.length; i++)
            v[i] = reply.readInt();
        city.level = v[0]; city.slots = v[1]; city.capacity = v[2]; city.score = v[3]; city.health = v[4];
        city.attack = v[5]; city.defense = v[6]; city.maxDefense = v[7]; city.speed = v[8];
        city.maxSpeed = v[9]; city.count = v[10]; city.percent = v[11]; city.total = v[12];
        for (int i = 0; i < city.resources.length; i++)
            city.resources[i] = reply.readInt();
        city.troops = new Vector();
        for (int n = reply.readByte(); n > 0; n--) {
            Troop troop = new Troop();
            troop.slot = reply.readShort();
            troop.info = new Quest3((short) troop.slot);
            troop.name = troop.info.title = reply.readString();
            troop.info.description = reply.readString();
            troop.current = reply.readInt();
            troop.max = reply.readInt();
            troop.status = reply.readString();
            city.troops.addElement(troop);
        }
        return true;
    }

    /** Id of the nation of that name, or -1 (with the server's message) when there is none. */
    public static int indexOf(String name) {
        Bag nation = load(0, name);
        return nation == null ? -1 : nation.id;
    }

    public static String describeCode(int code) {
        return code == 1 ? "\u0413\u043b\u0430\u0432\u0430" : "\u0423\u0447\u0430\u0441\u0442\u043d\u0438\u043a";
    }

    /** A building of that level can be demolished. */
    public static boolean isCheck(int building, int level) {
        return level > 0;
    }

    /** What the next level of the building costs from the funds. */
    public static int getValue(int building, int level) {
        return (level + 1) * BUILDING_COST;
    }

    /** Order ids of the government tab of the nation read last. */
    public static byte[] loadBytes() {
        return orderIds;
    }

    /** Joins the battle of the id (a troop slot's attack or show action). */
    public static void open(int id) {
        act(null, 30100, id, null);
    }

    /** Sets the war mode (30101 attack, 30102 defence). */
    public static void setMode(int mode) {
        act(null, 30100 + mode, 0, null);
    }

    /** Reads the nation of the bag again. */
    public static void refresh(Bag bag) {
        resetBag(bag);
    }

    /** Assigns the members picked in the member picker to the task of the id (9802). */
    public static void arrange(int selectedId, Bag bag) {
        String ids = "";
        for (Enumeration e = bag.lockedItems.keys(); e.hasMoreElements();)
            ids = ids + e.nextElement() + ";";
        act(bag, 9802, selectedId, ids);
    }

    /** Publishes the tasks picked on the mission screen (9709); on success the nation is read again when it closes. */
    public static void publish(int type, Bag country) {
        if (act(country, 9709, type, country.picks())) {
            country.published = country.picks();
            country.setFlag(true, 2048);
        }
    }

    /** Takes the item of the row (tab, item, price) of the nation's store (10303); true if the totals changed. */
    public static boolean canAccept(Bag country, int[] row) {
        return act(country, 10303, row[1], null);
    }

    /** Hands in the item of the exchange's row (10304) for its price; true if the totals changed. */
    public static boolean canSubmit(Bag country, int[] row) {
        return act(country, 10304, row[1], null);
    }

    /** Enters the nation of the bag (11016, and 8007 on a row of the diplomacy list). */
    public static void applyBag(Bag bag, ScreenPanel screen) {
        if (bag != null && act(bag, 11016, bag.id, null) && screen != null)
            screen.markDirty();
    }

    /** Enters a nation by its name (7430): asks for the name, then goes on as 7446. */
    public static void applyBagAction(Bag bag, ScreenPanel screen) {
        ActionHandler.dispatchAction(7446, screen, null);
    }

    /** Accepts (7722) or refuses (7723) all applicants, then reloads the member list. */
    public static void applyBagFilter(ScreenPanel screen, Bag bag, boolean accept) {
        if (act(bag, accept ? 7722 : 7723, 0, null))
            screen.getNavigator().reloadPage();
    }

    /** Accepts (13805) or refuses (13806) all who applied for the war. */
    public static void applyBagRule(Bag bag, boolean accept, ScreenPanel screen) {
        if (act(bag, accept ? 13805 : 13806, 0, null))
            screen.getNavigator().reloadPage();
    }

    /** Accepts (14218) or refuses (14219) the nation's application to the force. */
    public static void applyCityBag(Bag bag, Bag city, boolean accept, ScreenPanel screen) {
        if (city != null && act(bag, accept ? 14218 : 14219, city.id, null))
            resetCity(bag);
    }

    /** Hands the lead of the force to the nation (30108). */
    public static void applyCityTarget(Bag bag, Bag city, ScreenPanel screen) {
        if (city != null && act(bag, 30108, city.id, null))
            resetCity(bag);
    }

    /** Accepts (30035) or refuses (30036) the unit's application for the war. */
    public static void applyGameObjectBag(Bag bag, GameObject unit, boolean accept, ScreenPanel screen) {
        if (unit != null && act(bag, accept ? 30035 : 30036, unit.getId(), null))
            screen.getNavigator().reloadPage();
    }

    /** Sends the unit of the war list to the front (30104). */
    public static void applyObjectBag(GameObject unit, ScreenPanel screen) {
        if (unit != null)
            act(screen.getNavigator().getFilter(), 30104, unit.getId(), null);
    }

    /** Upgrades the city's troop (30103). */
    public static void applyTroopBag(Bag bag, Troop troop, ScreenPanel screen) {
        if (troop != null && act(bag, 30103, troop.slot, null) && readCity(bag))
            ScreenPanel.refreshStatusList(screen, bag, false);
    }

    /** Accepts (30035) or refuses (30036) the unit's application to the nation. */
    public static void applyUnitBag(ScreenPanel screen, Bag bag, GameObject unit, boolean accept) {
        if (unit != null && act(bag, accept ? 30035 : 30036, unit.getId(), null))
            screen.getNavigator().reloadPage();
    }

    /** Activates the nation (7432). */
    public static void assignIndex(int index, Bag bag) {
        act(bag, 7432, index, null);
    }

    /** Applies to join the force of the target (14224). */
    public static void assignTarget(Bag target, Bag bag) {
        act(bag, 14224, target.id, null);
    }

    /** Leaves the force (14204). */
    public static void openBagTarget(Bag bag, ScreenPanel screen) {
        if (act(bag, 14204, 0, null) && resetCity(bag))
            ScreenPanel.refreshNationPanel(screen, bag, true);
    }

    /** Founds a force (14209): its name is asked for first. */
    public static void closeBagTarget(Bag bag, ScreenPanel screen) {
        String text = ask("\u0418\u043c\u044f", "");
        if (text != null && act(bag, 14209, 0, text) && resetCity(bag))
            ScreenPanel.refreshNationPanel(screen, bag, true);
    }

    /** Expels the nation from the force (30107). */
    public static void openCityTarget(Bag bag, Bag city, ScreenPanel screen) {
        if (city != null && act(bag, 30107, city.id, null) && resetCity(bag))
            ScreenPanel.refreshNationPanel(screen, bag, true);
    }

    /** Asks the force for reinforcements for the nation (30110). */
    public static void releaseBag(Bag city) {
        act(null, 30110, idOf(city), null);
    }

    /** Shows the nation of the id (8006): its country page, read only. */
    public static void removeAt(int index) {
        Bag nation = load(index, null);
        if (nation != null)
            ScreenPanel.openCountryInfo(nation, ScreenPanel.current(), (byte) 1);
    }

    /** Shows the owner's role (14090, 14220). */
    public static void removeBagEntry(Player owner) {
        if (owner != null)
            ActionHandler.handleAction(ScreenPanel.current(), 11010, owner);
    }

    /** Shows the enemy nation (14290). */
    public static void removeBagEntry(int targetId) {
        removeAt(targetId);
    }

    /** Declares a war exercise on the nation (8010 on a grouped list). */
    public static void reset(Bag bag) {
        setLocked(bag, true);
    }

    /** Reads the nation of the bag again. */
    public static void resetBag(Bag bag) {
        load(bag, bag.id, null);
    }

    /** Applies for the war of the player's nation (13628). */
    public static void resetBagAll() {
        act(null, 13628, 0, null);
    }

    /**
     * Reads the force of the nation (FORCE 22726) into the bag: its id (factionId; endTime 1 while
     * the nation is in a force), its label and its member nations (an applicant has flag 4194304).
     */
    public static boolean resetCity(Bag bag) {
        Packet request = new Packet(FORCE);
        request.write(bag.id);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return false;
        bag.factionId = reply.readInt();
        bag.endTime = bag.factionId > 0 ? 1 : 0;
        bag.label = reply.readString();
        bag.members = new Vector();
        for (int n = reply.readByte(); n > 0; n--) {
            Bag member = new Bag(reply.readInt());
            member.name = reply.readString();
            member.kind = reply.readByte();
            member.locked = reply.readBoolean();
            member.setFlag(member.locked, 4194304);
            member.parent = bag;
            bag.members.addElement(member);
        }
        return true;
    }

    /** Enters the nation of the id the bag's index names (7441). */
    public static void save(Bag bag) {
        act(bag, 7441, bag.index, null);
    }

    /** Leaves the nation (11018). */
    public static void sellBag(Bag bag) {
        act(bag, 11018, 0, null);
    }

    public static void setBagMode(Bag bag, byte mode) {
        bag.mode = mode;
    }

    /** Declares a war (30111) or a war exercise (30112) on the nation. */
    public static void setLocked(Bag bag, boolean locked) {
        if (bag != null)
            act(bag, 8010, locked ? 1 : 0, null);
    }

    /** Orders the mission rows by building. */
    public static void sortBag(Bag bag) {
        Vector rows = bag.pairs;
        for (int i = 1; rows != null && i < rows.size(); i++)
            for (int j = i; j > 0 && ((int[]) rows.elementAt(j - 1))[0] > ((int[]) rows.elementAt(j))[0]; j--) {
                Object row = rows.elementAt(j);
                rows.setElementAt(rows.elementAt(j - 1), j);
                rows.setElementAt(row, j - 1);
            }
    }

    /** Reads the city of the bag again (its troops). */
    public static void clearBagSlots(Bag bag) {
        readCity(bag);
    }

    /**
     * One page of a list of the nation (COUNTRY_LIST): rows of list 0 (members; mode = bag.kind,
     * 3 the applicants), 2 (the city's units) and 3, 4 (the players of the two sides of the
     * battlefield) are R8 (lists 3, 4 then S detail); list 1 (nations) rows are i id, S name, S
     * title, B at war, i level; list 5 (the battlefield's troops) rows S name, i level, S desc;
     * lists 6, 7 (the force's troop slots) S attack, S show, S extra, i attackAction, i
     * showAction, b reinforcements; list 8 (the forces) i id, S name, i count, b n, n x (i id, S
     * name); list 9 (the war supplies of the nation of scene 124, mode = the tab) R1, S message, S
     * description.
     */
    static Object[] loadList(Bag bag, int list, int mode, int pageSize, int page) {
        Packet request = new Packet(COUNTRY_LIST);
        request.write(idOf(bag));
        request.write((byte) list);
        request.write((byte) mode);
        request.write(bag == null ? 0 : bag.subCategory);
        request.write(bag == null ? 0 : bag.grade);
        request.write((byte) pageSize);
        request.write((short) page);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return null;
        short total = reply.readShort();
        Vector rows = new Vector();
        for (int n = reply.readByte(); n > 0; n--)
            rows.addElement(readRow(reply, list, bag));
        return new Object[] { rows, new Integer(total) };
    }

    private static Object readRow(Packet p, int list, Bag owner) {
        if (list == 0 || list == 2 || list == 3 || list == 4) {
            GameObject unit = new GameObject(GameObject.KIND_SOLDIER);
            GameObject.readFrom(p, unit);
            if (list >= 3)
                unit.detail = p.readString();
            return unit;
        }
        if (list == 9) {
            JSlot slot = new JSlot();
            slot.item = Item2.readFull(p);
            slot.message = p.readString();
            slot.description = p.readString();
            slot.linked = slot;
            return slot;
        }
        Bag row = new Bag(-1);
        if (list == 1) {
            row.id = row.index = p.readInt();
            row.name = p.readString();
            row.title = p.readString();
            row.flag = p.readBoolean();
            row.level = p.readInt();
        } else if (list == 5) {
            row.name = p.readString();
            row.level = p.readInt();
            row.description = p.readString();
        } else if (list == 8) {
            row.id = p.readInt();
            row.name = p.readString();
            row.count = p.readInt();
            row.candidates = new Vector();
            for (int n = p.readByte(); n > 0; n--) {
                Bag candidate = new Bag(p.readInt());
                candidate.name = p.readString();
                row.candidates.addElement(candidate);
            }
        } else {
            row.attackText = p.readString();
            row.showText = p.readString();
            row.extraText = p.readString();
            row.attackAction = p.readInt();
            row.showAction = p.readInt();
            row.reinforcementCount = p.readByte();
        }
        row.parent = owner;
        return row;
    }

    private static Object[] nations(Bag filter, int mode, int pageSize, int page) {
        Object[] result = loadList(filter, 1, mode, pageSize, page);
        if (result != null)
            filter.members = (Vector) result[0];
        return result;
    }

    /** The diplomacy list (scene 79 type 0): the nations by id. */
    public static Object[] loadBagByFilter(Bag filter, int pageSize, int page) {
        return nations(filter, 0, pageSize, page);
    }

    /** The diplomacy list of the war (type 1): the nations by level. */
    public static Object[] loadBagSorted(Bag filter, int pageSize, int page) {
        return nations(filter, 1, pageSize, page);
    }

    /** The diplomacy list by force (type 3). */
    public static Object[] loadBagGrouped(Bag filter, int pageSize, int page) {
        return nations(filter, 3, pageSize, page);
    }

    /** The members tab of the country page (the applicants when kind is 3). */
    public static Object[] loadBagEntries(Bag filter, int pageSize, int page) {
        Object[] result = loadList(filter, 0, filter.kind, pageSize, page);
        if (result != null)
            filter.roles = filter.unitList = (Vector) result[0];
        return result;
    }

    /** The members the member picker offers. */
    public static Object[] loadBagWithCount(int pageSize, int page, int count, Bag filter) {
        return loadList(filter, 0, 0, pageSize, page);
    }

    /** The units of the city (scene 136, tab 13624). */
    public static Object[] loadBagCounts(Bag filter, int pageSize, int page) {
        Object[] result = loadList(filter, 2, filter.filterMode, pageSize, page);
        if (result != null)
            filter.units = (Vector) result[0];
        return result;
    }

    /** The tab of scene 140 selected in list 14001: 14002/14003 the two sides' players, 14004 the troops. */
    public static Object[] loadBagForScreen(ScreenPanel host, Bag filter, int pageSize, int page) {
        int tab = selectedTab(host, 14001, 14002);
        Object[] result = loadList(filter, tab - 14002 + 3, 0, pageSize, page);
        if (result != null) {
            Vector rows = (Vector) result[0];
            if (tab == 14002)
                filter.primaryUnits = rows;
            else if (tab == 14003)
                filter.secondaryUnits = rows;
            else
                filter.troops = rows;
        }
        return result;
    }

    /** The tab of scene 141 selected in list 14101: 14103/14104 the troop slots, 14105 the forces. */
    public static Object[] loadBagForScreenSorted(ScreenPanel host, Bag filter, int pageSize, int page) {
        int tab = selectedTab(host, 14101, 14103);
        Object[] result = loadList(filter, tab - 14103 + 6, 0, pageSize, page);
        if (result != null) {
            Vector rows = (Vector) result[0];
            if (tab == 14103)
                filter.units = rows;
            else if (tab == 14104)
                filter.units2 = rows;
            else
                filter.members = rows;
        }
        return result;
    }

    private static int selectedTab(ScreenPanel host, int list, int def) {
        ListView tabs = host == null ? null : host.getListView(list);
        return tabs == null || tabs.selectedItem == null ? def : tabs.selectedItem.getId();
    }
}
