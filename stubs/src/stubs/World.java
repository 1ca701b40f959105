// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The world the stand-in serves, kept in memory. It is read from a plain text file (stubs/world.txt):
 * sections "[kind id]" followed by "key = value" lines; a key may repeat to make a list, and list
 * values are fields separated by spaces (a "|" separates a last free-text field). world.txt
 * describes every section and key at its top.
 */
final class World {
    /** Player stat ids the stand-in changes itself (Player.getStat/setStat of the client). */
    static final class Stat {
        static final int EXP = 0;
        static final int POINTS = 4;
        static final int SKILL_POINTS = 5;
        static final int GOLD = 11;
        static final int AUREA = 12;
        static final int COPPER = 13;
        static final int LEVEL = 105;

        private Stat() {
        }
    }

    // ---- the model --------------------------------------------------------------------------

    static final class Server {
        String name;
        String host;
        int port;
        int status;
        boolean captcha;
    }

    static final class Account {
        int id;
        String name;
        String password;
        /** A captcha was answered right (servers with captcha = 1 ask for it before login). */
        boolean captchaPassed;
        /** Identity document: 0 none, 1 submitted (waiting), 2 verified. */
        int idState;
        String idNumber = "";
        boolean foreignId;
    }

    static final class ItemDef {
        int id;
        int type;
        String name = "";
        int image;
        String desc = "";
        int rarity;
        int bind;
        int maxStack = 1;
        int cost;
        int price;
        int durability;
        int enhanceMax;
        int sockets;
        int level;
        int vip;
        int[] reqs = new int[5];
        int[] bonus = new int[3];
        int[][] effects = new int[3][2];
        String synth = "";
        int[][] extras = new int[2][2];
        int[] attack = new int[4];
        int hit;
        int[] attrs = new int[4];
        int[] special = new int[3];
        int turns;
        int range;
        /** What a box (first effect 179) holds: def id, count. */
        final List<int[]> contents = new ArrayList<>();
    }

    static final class Item {
        int defId;
        int count = 1;
        int durability;
        int enhance;
        int gemType;
        int gemLevel;
        int flags;
        int minutes;
        int star;
        int starBinding;
        /** The first bonus effect (id, value) an appraisal gave it (20015), or null: its definition's. */
        int[] bonus;

        Item copy() {
            Item c = new Item();
            c.defId = defId;
            c.count = count;
            c.durability = durability;
            c.enhance = enhance;
            c.gemType = gemType;
            c.gemLevel = gemLevel;
            c.flags = flags;
            c.minutes = minutes;
            c.star = star;
            c.starBinding = starBinding;
            c.bonus = bonus;
            return c;
        }
    }

    static final class SkillDef {
        int id;
        String name = "";
        int type;
        String desc = "";
        int weapon;
        int[][] effects = new int[3][2];
        int power;
        int rank;
        int duration;
        int attacks = 1;
        int mp;
        int hp;
        int cooldown;
        int minDamage;
        int maxDamage;
        int penalty;
        int[] extra = new int[3];
        int maxLevel = 1;
        /** Skill points to learn/raise one level, and the three money costs (gold, aurea, copper). */
        int sp;
        int costA;
        int costB;
        int costC;
        int occupation;
        int reqLevel;
        /** Item (def id) that teaches the skill as a book; 0 = none. */
        int book;
    }

    static final class Formation {
        int id;
        String name = "";
        int target;
        int[][] effects = new int[3][2];
        int party = 5;
        /** Item that teaches it. */
        int book;
    }

    static final class RoleSkill {
        int id;
        int level;
        int bonus;
    }

    static final class Pet {
        int id;
        String name = "";
        int code;
        int grade;
        int star;
        int quality;
        int level = 1;
        int aptitudeA;
        int aptitudeB;
        /** Free points, growth experience, kind (displayType), skill points; variant: the recipe it was made by. */
        int points;
        int growthExp;
        int kind;
        int skillPoints;
        int variant;
        String desc = "";
        /** Sent out (WORLD_OP 4: the mode, 1 = it fights), 0 = called back. */
        int mode;
        /** Resting (22316): it neither follows nor fights. */
        boolean resting;
    }

    /** A mercenary of a role (Mount on the client). */
    static final class Mercenary {
        int id;
        String name = "";
        int code;
        int category;
        /** 1 resting, 2 fighting. */
        int fightType = 1;
        int energy = 100;
        int level = 1;
    }

    static final class RoleFormation {
        int id;
        int level = 1;
    }

    static final class Role {
        int id;
        int accountId;
        String name = "";
        int sex;
        int job;
        int look;
        /** The row-5 option ("Вид") picked when the role was created. */
        int kind;
        int map;
        int x;
        int y;
        int dir;
        /** State bits: 4 = marked for deletion, 512 = offline tasks running. */
        int state;
        long deleteAt;
        int taskCount;
        final TreeMap<Integer, Integer> stats = new TreeMap<>();
        final TreeMap<Integer, Item> items = new TreeMap<>();
        /** Appraisals asked for and not taken yet (20015): slot -> the item as appraised. */
        final TreeMap<Integer, Item> appraisals = new TreeMap<>();
        final List<RoleSkill> skills = new ArrayList<>();
        final List<Integer> shortcuts = new ArrayList<>();
        int autoSkill;
        final List<RoleFormation> formations = new ArrayList<>();
        int activeFormation = -1;
        /** Quests taken: quest id -> progress. */
        final TreeMap<Integer, Integer> quests = new TreeMap<>();
        final List<Integer> questsDone = new ArrayList<>();
        final List<Integer> friends = new ArrayList<>();
        final List<Integer> blacklist = new ArrayList<>();
        int team;
        int guild;
        final List<Integer> titles = new ArrayList<>();
        int title = -1;
        /** Achievements: id -> status (0 open, 1 claimable, 2 claimed). */
        final TreeMap<Integer, Integer> achievements = new TreeMap<>();
        /** The monsters met (the guide shows them). */
        final List<Integer> monstersMet = new ArrayList<>();
        int vip;
        int options;
        int channels;
        String lockPassword = "";
        boolean locked;
        int storage = 20;
        int bag = 30;
        final List<Pet> pets = new ArrayList<>();
        final List<Mercenary> mercenaries = new ArrayList<>();
        /** The transformation card in effect: effectId, minutes left, three (type, value); null none. */
        int[] transform;
        String transformSkills = "";
        /** Photo album: likes, dislikes, greetings and comments of the album. */
        int likes;
        int dislikes;
        int greetings;
        final List<Comment> albumComments = new ArrayList<>();
        /** Offline tasks taken: quest ids. */
        final List<Integer> offline = new ArrayList<>();
        /** Current timed quest (TimedQuest id), 0 = none; challenge tasks done today; end of the cooldown after a drop (ms). */
        int timedQuest;
        int timedProgress;
        int timedDone;
        long timedCooldown;
        boolean personalEvent;
        boolean nationalEvent;
        boolean tournament;
        /** Arena: in the arena lobby, its points, wins and the rounds left today. */
        boolean inArena;
        int arenaPoints;
        int arenaWins;
        int arenaRounds = 5;
        /** Arena battles fought. */
        int arenaFights;
        /** King arena (12517..12523): challenges left today, extra tries bought, points, cooldown end (ms). */
        int heroTries = 5;
        int heroBought;
        int heroPoints;
        long heroCooldown;
        /** The raid the role is in (null: none), its end (ms), the honor won, the groups left (id -> count) and the one attacked. */
        Raid raid;
        long raidEnd;
        int raidHonor;
        final TreeMap<Integer, Integer> raidLeft = new TreeMap<>();
        int raidTarget = -1;
        /** The outcome of the last attack (won), applied when its battle is over (raidDone, ms). */
        boolean raidWon;
        long raidDone;
        /** The siege the role is in (null: none), its end (ms), the resources taken (five kinds) and the troops left per stronghold. */
        Siege siege;
        long siegeEnd;
        int[] siegeTaken = new int[5];
        final TreeMap<Integer, Integer> siegeLeft = new TreeMap<>();
        /**
         * The escort the role runs (null: none), its cell, the cells seen (bits), the ambushes
         * passed (bits), the cell whose ambush waits for a choice (-1 none), when it may move
         * again and when its move times out (ms), its outcome (0 running, 1 done, 2 failed), and
         * the runs made today.
         */
        Escort escort;
        int escortCell;
        int escortSeen;
        int escortPassed;
        int escortAmbush = -1;
        long escortCooldown;
        long escortTimeout;
        int escortOutcome;
        int escortRuns;
        /** Days logged in one after another, and the streak rewards claimed. */
        int streak = 1;
        final List<Integer> streakClaimed = new ArrayList<>();
        /** King arena wins, and the point rewards (HeroStep ids) claimed. */
        int heroWins;
        final List<Integer> heroClaimed = new ArrayList<>();
        /** Sky arena (12510..12514, 20502): in it, its floor (from 1), score, challenges made, all floors won. */
        boolean inSky;
        int skyFloor = 1;
        int skyScore;
        int skyRounds;
        boolean skyVictorious;
        /** Lottery draws made today (11064) and the best number drawn (11063). */
        int lotteryDraws;
        int lotteryNumber;
        /** Enchant points (sharpening 11519..11520). */
        int enchantPoints;
        /** A forge master is open (22251) for the next refining. */
        boolean forgeMaster;
        /** The open stall (WORLD_OP 8): slot -> price; its sales records (LIST_REQUEST kind 9). */
        final TreeMap<Integer, Integer> stall = new TreeMap<>();
        final List<String> sales = new ArrayList<>();
        /** Daily activity: task id -> progress; the chests claimed today. */
        final TreeMap<Integer, Integer> daily = new TreeMap<>();
        final List<Integer> chestsClaimed = new ArrayList<>();
        /** Story chapters whose reward was taken. */
        final List<Integer> chaptersClaimed = new ArrayList<>();
        /** The unit (NPC or role) whose goods the role last opened (market list 5): it buys from it. */
        int shop;

        int stat(int id) {
            Integer v = stats.get(id);
            return v == null ? 0 : v;
        }

        void setStat(int id, int value) {
            stats.put(id, value);
        }

        int level() {
            return stat(Stat.LEVEL);
        }

        void addStat(int id, int delta) {
            setStat(id, stat(id) + delta);
        }

        /** Bag slots are 30 .. 30 + bag - 1, storage slots 90 .. 90 + storage - 1. */
        int freeSlot(int first, int size) {
            for (int slot = first; slot < first + size; slot++) {
                if (!items.containsKey(slot)) {
                    return slot;
                }
            }
            return -1;
        }

        int count(int defId) {
            int n = 0;
            for (Map.Entry<Integer, Item> e : items.entrySet()) {
                if (e.getKey() >= 30 && e.getValue().defId == defId) {
                    n += e.getValue().count;
                }
            }
            return n;
        }
    }

    static final class MapDef {
        int id;
        String name = "";
        int x;
        int y;
        int state;
    }

    static final class Npc {
        int id;
        int map;
        int x;
        int y;
        String name = "";
        String label = "";
        int code;
        int sub;
        int extra;
        int flags;
        int tier;
        /** Shop goods: item def id and price. */
        final List<int[]> goods = new ArrayList<>();
        final List<Integer> quests = new ArrayList<>();
        /** Skills it teaches (skill ids). */
        final List<Integer> skills = new ArrayList<>();
    }

    static final class Waypoint {
        int id;
        int group;
        int map;
        int pos;
        int type;
        String name = "";
        String desc = "";
        int level;
        int flags;
        int price;
    }

    static final class Mail {
        long id;
        int to;
        int from;
        String fromName = "";
        /** Box bit: 32 player, 8 reward, 4 top-up, 2/16 system, 1 sent copy, 64 returned, 128 receipt. */
        int type = 32;
        /** 1..3 new (3 = trade), 4..6 read. */
        int status = 1;
        String title = "";
        String body = "";
        String signature = "";
        int[] gifts = new int[3];
        int[] fees = new int[3];
        final List<Item> items = new ArrayList<>();
        final List<Item> lots = new ArrayList<>();
        boolean taken;
        boolean locked;
        boolean reported;
        /** The box the mail was last listed in (its bits, 0 = none). */
        int box;
        /** The mail a sent copy or a receipt belongs to (0 = none). */
        long link;
    }

    static final class QuestDef {
        int id;
        String name = "";
        String desc = "";
        int npc;
        /** Goal: kill/collect count (progress needed); item def id to hand in (0 = none). */
        int need;
        int item;
        int exp;
        int gold;
        int aurea;
        int copper;
        final List<int[]> rewards = new ArrayList<>();
        /** An offline task (20305 list) with its influence. */
        boolean offline;
        int influence;
        /** The client command its start and its completion run (Quest3 actionId/actionCode; 0 none). */
        int action;
    }

    static final class TimedQuest {
        int id;
        String desc = "";
        int mode;
        String target = "";
        int need;
        int exp;
        int aurea;
        int copper;
        final List<int[]> rewards = new ArrayList<>();
        /** Cost of a paid refresh in money (Player money) and bound money. */
        int refreshCost;
    }

    /**
     * A task of the daily activity (chest false: its goal, the activity it gives, where it leads)
     * or one of its chests (chest true: the activity it needs, its reward).
     */
    static final class Daily {
        int id;
        boolean chest;
        String desc = "";
        int need;
        int points;
        int kind;
        int sub;
        int arg1;
        int arg2;
        boolean auto;
        int[] reward = new int[0];
    }

    /**
     * A story chapter (function window tab 19): the level that opens it, its reward and its
     * sections {kind (1 a place: target map, extra tile; 2 a quest: target), target, extra, title}.
     */
    static final class Chapter {
        int number;
        String name = "";
        int level;
        int[] reward = new int[0];
        final List<Object[]> sections = new ArrayList<>();
    }

    static final class Activity {
        int id;
        String title = "";
        String text = "";
        String prompt = "";
        int status;
        /** Options: id, label; rewards: option id, def id (or 11/12/13 money kind with amount), count. */
        final List<Object[]> options = new ArrayList<>();
        final List<int[]> rewards = new ArrayList<>();
        /** Message of the remote menu action (20014); "" = none. */
        String action = "";
        /** The client command its entry runs (the menu's last number; 0 none). */
        int command;
        /** Options that put the role into a combat mode (Entries): option id -> mode. */
        final Map<Integer, String> enters = new HashMap<>();
        final List<Integer> claimedBy = new ArrayList<>();
    }

    static final class Team {
        int id;
        int type;
        int leader;
        final List<Integer> members = new ArrayList<>();
    }

    static final class Guild {
        int id;
        String name = "";
        int leader;
        final List<Integer> members = new ArrayList<>();
    }

    static final class Title {
        int id;
        String name = "";
        int[][] effects = new int[2][2];
    }

    static final class Achievement {
        int id;
        int group;
        String name = "";
        String key = "";
        int order;
        String title = "";
        String desc = "";
        int exp;
        int gold;
        int honor;
        int points;
        int rewardItem;
    }

    /** A monster of the guide. */
    static final class Monster {
        int id;
        int number;
        String name = "";
        int code;
        String level = "";
        String summary = "";
        String skills = "";
    }

    static final class Photo {
        int id;
        int owner;
        int kind;
        byte[] image = new byte[0];
    }

    static final class Comment {
        int id;
        String author = "";
        String text = "";
        boolean marked;
    }

    /** A point reward of the king arena (12529, 12528): the points and wins it needs, its money and items. */
    static final class HeroStep {
        int id;
        String title = "";
        String label = "";
        int points;
        int wins;
        int[] money = new int[3];
        final List<int[]> items = new ArrayList<>();
    }

    /** A raid (20503..20506): its time and its monster groups (id level count). */
    static final class Raid {
        int id;
        String name = "";
        int minutes;
        final List<int[]> monsters = new ArrayList<>();
    }

    /**
     * The national war's battlefield (WAR_ENTER 21060): its state flags (1 the national war, 2 the
     * role defends, 4 it runs), its round and its twelve slots (name rank durability armies
     * soldiers attackBonus attackValue defenceBonus defenceValue).
     */
    static final class War {
        int flags;
        int round;
        final List<String> names = new ArrayList<>();
        final List<int[]> slots = new ArrayList<>();
        /** Strategies of the two order lists: id level warValue rounds allyEffect amount, and "name/desc". */
        final List<int[]> plans = new ArrayList<>();
        final List<String> planTexts = new ArrayList<>();
    }

    /**
     * A siege (20507..20509): its time, the resource caps of its battlefield (iron stone wood gold
     * copper) and its strongholds (id level troops icon iron stone wood gold copper).
     */
    static final class Siege {
        int id;
        String name = "";
        int minutes;
        int[] caps = new int[5];
        final List<int[]> strongholds = new ArrayList<>();
    }

    /** An escort task on a 4 x 4 grid (20511..20513, 20517): cell kinds row by row, its pay and runs a day. */
    static final class Escort {
        int id;
        String name = "";
        int[] terrain = new int[16];
        int copper;
        int exp;
        int runs;
        int toll;
        int bandits;
    }

    /** A login-streak reward (11072/11073): the days and level it needs, its items or aurea and copper. */
    static final class StreakReward {
        int id;
        String title = "";
        int days;
        int level;
        int aurea;
        int copper;
        final List<int[]> items = new ArrayList<>();
    }

    /** A pet recipe of the workshop (11509..11513): its pet, cost and materials (itemId count). */
    static final class Recipe {
        int id;
        String name = "";
        int code;
        int grade;
        int star;
        int quality;
        String desc = "";
        int[] cost = new int[3];
        final List<int[]> materials = new ArrayList<>();
    }

    /** The lottery (11064/11065): draws free a day, the daily limit, prices, prizes, winners. */
    static final class Lottery {
        int free = 1;
        int limit = 5;
        int aurea;
        int copper;
        String message = "";
        /** itemId level grade cost */
        final List<int[]> prizes = new ArrayList<>();
        /** itemId count | role name */
        final List<Object[]> winners = new ArrayList<>();
    }

    /** An entry of the guide (16005): a folder (no text) or a page, under its parent (0 = top). */
    static final class Guide {
        int id;
        int parent;
        String name = "";
        String text = "";
    }

    static final class Sale {
        int defId;
        int count;
        int image;
        /** Its id, the role that hangs it (0: the market's own), its price in gold, the item itself. */
        int id;
        int seller;
        int price;
        Item item;
        /** Of a role's purchase order: the pieces supplied to it, that it has not taken yet. */
        int supplied;
    }

    // ---- the world ----------------------------------------------------------------------------

    final List<Server> servers = new ArrayList<>();
    String version = "";
    /** featureFlags of PLAYER_INFO: the client's features that are open (GameState.FEATURE_*). */
    int features;
    int teleportStone;
    String lockInfo = "";
    String eventText = "";
    String nationEventText = "";
    String siegeTips = "";
    /** The game announcement pushed at world entry (ANNOUNCEMENT). */
    String announcement = "";
    /** The national siege was activated (14549); the level a tournament sign-up (12525) needs. */
    boolean siegeActive;
    int tournamentLevel;
    final TreeMap<String, Account> accounts = new TreeMap<>();
    final TreeMap<Integer, Role> roles = new TreeMap<>();
    final TreeMap<Integer, ItemDef> items = new TreeMap<>();
    final TreeMap<Integer, SkillDef> skills = new TreeMap<>();
    final TreeMap<Integer, Formation> formations = new TreeMap<>();
    final TreeMap<Integer, MapDef> maps = new TreeMap<>();
    final TreeMap<Integer, Npc> npcs = new TreeMap<>();
    final TreeMap<Integer, Waypoint> waypoints = new TreeMap<>();
    final TreeMap<Long, Mail> mails = new TreeMap<>();
    final TreeMap<Integer, QuestDef> quests = new TreeMap<>();
    final TreeMap<Integer, TimedQuest> timedQuests = new TreeMap<>();
    final TreeMap<Integer, Activity> activities = new TreeMap<>();
    /** The daily activity's tasks and chests, and its rules. */
    final TreeMap<Integer, Daily> daily = new TreeMap<>();
    String dailyRules = "";
    final TreeMap<Integer, Chapter> chapters = new TreeMap<>();
    final TreeMap<Integer, Team> teams = new TreeMap<>();
    final TreeMap<Integer, Guild> guilds = new TreeMap<>();
    final TreeMap<Integer, Title> titles = new TreeMap<>();
    final TreeMap<Integer, Achievement> achievements = new TreeMap<>();
    final TreeMap<Integer, Monster> monsters = new TreeMap<>();
    final TreeMap<Integer, Photo> photos = new TreeMap<>();
    final List<Sale> market = new ArrayList<>();
    /** The market's purchase orders (a Sale each: what is wanted, how many, the gold a piece). */
    final List<Sale> orders = new ArrayList<>();
    final TreeMap<Integer, Recipe> recipes = new TreeMap<>();
    final TreeMap<Integer, HeroStep> heroSteps = new TreeMap<>();
    final TreeMap<Integer, StreakReward> streakRewards = new TreeMap<>();
    final TreeMap<Integer, Raid> raids = new TreeMap<>();
    final TreeMap<Integer, Escort> escorts = new TreeMap<>();
    final TreeMap<Integer, Siege> sieges = new TreeMap<>();
    War war;
    final Lottery lottery = new Lottery();
    final TreeMap<Integer, Guide> guides = new TreeMap<>();
    /** Nations, cities (by owner), forces and armies: NationCommands. */
    final TreeMap<Integer, NationCommands.Nation> nations = new TreeMap<>();
    final TreeMap<Integer, NationCommands.City> cities = new TreeMap<>();
    final TreeMap<Integer, NationCommands.Force> forces = new TreeMap<>();
    final TreeMap<Integer, NationCommands.Army> armies = new TreeMap<>();
    /** Sections the trade and reward commands read as they stand ([mall], [recharge] ...), by kind. */
    final Map<String, List<Section>> trade = new TreeMap<>();
    /** New roles: the stats and items every created role starts with. */
    final Role template = new Role();
    final List<String> serviceMails = new ArrayList<>();
    /** Comments (16013) by target id. */
    final Map<Integer, List<String>> comments = new TreeMap<>();
    /** Invitations waiting for an answer (20010), by request id: {type, from role, to role, team id}. */
    final Map<Integer, int[]> invites = new TreeMap<>();

    private int nextId = 100000;

    synchronized int newId() {
        return ++nextId;
    }

    /**
     * Puts count pieces of the item into the bag: onto stacks of the same item up to its stack
     * size, then into free bag slots. Returns the slots changed; null (nothing changed) when the
     * bag has no room for all of them.
     */
    List<Integer> give(Role r, Item item) {
        ItemDef d = items.get(item.defId);
        int stack = d == null ? 1 : Math.max(1, d.maxStack);
        int left = item.count;
        List<Integer> changed = new ArrayList<>();
        TreeMap<Integer, Item> before = new TreeMap<>();
        for (Map.Entry<Integer, Item> e : r.items.entrySet()) {
            before.put(e.getKey(), e.getValue().copy());
        }
        for (Map.Entry<Integer, Item> e : r.items.entrySet()) {
            Item it = e.getValue();
            int slot = e.getKey();
            if (left > 0 && slot >= 30 && slot < 30 + r.bag && it.defId == item.defId && it.count < stack) {
                int add = Math.min(left, stack - it.count);
                it.count += add;
                left -= add;
                changed.add(slot);
            }
        }
        while (left > 0) {
            int slot = r.freeSlot(30, r.bag);
            if (slot < 0) {
                r.items.clear();
                r.items.putAll(before);
                return null;
            }
            Item it = item.copy();
            it.count = Math.min(left, stack);
            left -= it.count;
            r.items.put(slot, it);
            changed.add(slot);
        }
        return changed;
    }

    /** Takes count pieces of the item from the bag; the slots changed, or null when it has fewer. */
    List<Integer> take(Role r, int defId, int count) {
        if (r.count(defId) < count) {
            return null;
        }
        List<Integer> changed = new ArrayList<>();
        for (Integer slot : new ArrayList<>(r.items.keySet())) {
            Item it = r.items.get(slot);
            if (count > 0 && slot >= 30 && it.defId == defId) {
                int n = Math.min(count, it.count);
                it.count -= n;
                count -= n;
                if (it.count <= 0) {
                    r.items.remove(slot);
                }
                changed.add(slot);
            }
        }
        return changed;
    }

    /** Takes count pieces from one slot; the item taken (null when the slot has fewer). */
    Item takeFromSlot(Role r, int slot, int count) {
        Item it = r.items.get(slot);
        if (it == null || count <= 0 || it.count < count) {
            return null;
        }
        Item taken = it.copy();
        taken.count = count;
        it.count -= count;
        if (it.count <= 0) {
            r.items.remove(slot);
        }
        return taken;
    }

    Account accountById(int id) {
        for (Account a : accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Role roleByName(String name) {
        for (Role r : roles.values()) {
            if (r.name.equals(name)) {
                return r;
            }
        }
        return null;
    }

    List<Role> rolesOf(int accountId) {
        List<Role> list = new ArrayList<>();
        for (Role r : roles.values()) {
            if (r.accountId == accountId) {
                list.add(r);
            }
        }
        return list;
    }

    // ---- loading ------------------------------------------------------------------------------

    /** One "[kind id]" block of the file. */
    static final class Section {
        final String kind;
        final String id;
        final Map<String, List<String>> values = new LinkedHashMap<>();

        Section(String kind, String id) {
            this.kind = kind;
            this.id = id;
        }

        String get(String key, String def) {
            List<String> v = values.get(key);
            return v == null || v.isEmpty() ? def : v.get(v.size() - 1);
        }

        int num(String key, int def) {
            String v = get(key, null);
            return v == null ? def : parseInt(v, def);
        }

        List<String> all(String key) {
            List<String> v = values.get(key);
            return v == null ? new ArrayList<>() : v;
        }

        int[] nums(String key, int n) {
            int[] out = new int[n];
            String v = get(key, null);
            if (v != null) {
                String[] parts = v.trim().split("\\s+");
                for (int k = 0; k < n && k < parts.length; k++) {
                    out[k] = parseInt(parts[k], 0);
                }
            }
            return out;
        }
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Fields of a list value: numbers split on spaces, and the text after "|" as the last one. */
    static String[] fields(String value) {
        String text = null;
        int bar = value.indexOf('|');
        if (bar >= 0) {
            text = value.substring(bar + 1).trim();
            value = value.substring(0, bar);
        }
        String trimmed = value.trim();
        String[] parts = trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
        if (text == null) {
            return parts;
        }
        String[] out = new String[parts.length + 1];
        System.arraycopy(parts, 0, out, 0, parts.length);
        out[parts.length] = text;
        return out;
    }

    static int[] ints(String value) {
        String[] f = fields(value);
        int[] out = new int[f.length];
        for (int k = 0; k < f.length; k++) {
            out[k] = parseInt(f[k], 0);
        }
        return out;
    }

    static int field(int[] values, int index) {
        return index < values.length ? values[index] : 0;
    }

    static List<Section> parse(Reader source) throws IOException {
        List<Section> sections = new ArrayList<>();
        Section current = null;
        BufferedReader in = new BufferedReader(source);
        String line;
        int number = 0;
        while ((line = in.readLine()) != null) {
            number++;
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) {
                continue;
            }
            if (t.startsWith("[") && t.endsWith("]")) {
                String[] head = t.substring(1, t.length() - 1).trim().split("\\s+", 2);
                current = new Section(head[0], head.length > 1 ? head[1].trim() : "");
                sections.add(current);
                continue;
            }
            int eq = t.indexOf('=');
            if (eq < 0 || current == null) {
                throw new IOException("world file line " + number + ": expected [section] or key = value");
            }
            String key = t.substring(0, eq).trim();
            String value = t.substring(eq + 1).trim();
            current.values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return sections;
    }

    static World load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return build(parse(r));
        }
    }

    static World parseText(String text) throws IOException {
        return build(parse(new StringReader(text)));
    }

    private static World build(List<Section> sections) {
        World w = new World();
        for (Section s : sections) {
            int id = parseInt(s.id, 0);
            switch (s.kind) {
                case "game":
                    w.version = s.get("version", "");
                    w.features = s.num("features", 0xFFFF);
                    w.teleportStone = s.num("teleportStone", 0);
                    w.lockInfo = s.get("lockInfo", "");
                    w.eventText = s.get("eventText", "");
                    w.nationEventText = s.get("nationEventText", "");
                    w.siegeTips = s.get("siegeTips", "");
                    w.announcement = s.get("announcement", "");
                    w.tournamentLevel = s.num("tournamentLevel", 0);
                    w.dailyRules = s.get("dailyRules", "");
                    break;
                case "chapter": {
                    Chapter ch = new Chapter();
                    ch.number = id;
                    ch.name = s.get("name", "");
                    ch.level = s.num("level", 1);
                    ch.reward = ints(s.get("reward", ""));
                    for (String v : s.all("section")) {
                        int[] f = ints(v.contains("|") ? v.substring(0, v.indexOf('|')) : v);
                        String[] t = fields(v);
                        ch.sections.add(new Object[] {field(f, 0), field(f, 1), field(f, 2), v.contains("|") ? t[t.length - 1] : ""});
                    }
                    w.chapters.put(id, ch);
                    break;
                }
                case "dailytask":
                case "dailychest": {
                    Daily d = new Daily();
                    d.id = id;
                    d.chest = s.kind.equals("dailychest");
                    d.desc = s.get("desc", "");
                    d.need = s.num("need", 1);
                    d.points = s.num("points", 0);
                    d.kind = s.num("kind", 0);
                    d.sub = s.num("sub", 0);
                    d.arg1 = s.num("arg1", 0);
                    d.arg2 = s.num("arg2", 0);
                    d.auto = s.num("auto", 0) != 0;
                    d.reward = ints(s.get("reward", ""));
                    w.daily.put(id, d);
                    break;
                }
                case "server": {
                    Server v = new Server();
                    v.name = s.get("name", "Server " + s.id);
                    v.host = s.get("host", "127.0.0.1");
                    v.port = s.num("port", 28080);
                    v.status = s.num("status", 0);
                    v.captcha = s.num("captcha", 0) != 0;
                    w.servers.add(v);
                    break;
                }
                case "account": {
                    Account a = new Account();
                    a.name = s.id;
                    a.id = s.num("id", 0);
                    a.password = s.get("password", "");
                    w.accounts.put(a.name, a);
                    break;
                }
                case "newrole":
                    readRole(s, w.template);
                    break;
                case "role": {
                    Role r = new Role();
                    r.id = id;
                    readRole(s, r);
                    Account owner = w.accounts.get(s.get("account", ""));
                    r.accountId = owner == null ? 0 : owner.id;
                    w.roles.put(r.id, r);
                    break;
                }
                case "item":
                    w.items.put(id, readItemDef(s, id));
                    break;
                case "skill":
                    w.skills.put(id, readSkill(s, id));
                    break;
                case "formation": {
                    Formation f = new Formation();
                    f.id = id;
                    f.name = s.get("name", "");
                    f.target = s.num("target", 0);
                    f.party = s.num("party", 5);
                    f.book = s.num("book", 0);
                    for (int k = 0; k < 3; k++) {
                        f.effects[k] = s.nums("effect" + (k + 1), 2);
                    }
                    w.formations.put(id, f);
                    break;
                }
                case "map": {
                    MapDef m = new MapDef();
                    m.id = id;
                    m.name = s.get("name", "");
                    m.x = s.num("x", 0);
                    m.y = s.num("y", 0);
                    m.state = s.num("state", 0);
                    w.maps.put(id, m);
                    break;
                }
                case "npc": {
                    Npc n = new Npc();
                    n.id = id;
                    n.map = s.num("map", 0);
                    n.x = s.num("x", 0);
                    n.y = s.num("y", 0);
                    n.name = s.get("name", "");
                    n.label = s.get("label", "");
                    n.code = s.num("code", 0);
                    n.sub = s.num("sub", 0);
                    n.extra = s.num("extra", 0);
                    n.flags = s.num("flags", 0);
                    n.tier = s.num("tier", 0);
                    for (String g : s.all("goods")) {
                        n.goods.add(ints(g));
                    }
                    for (String q : s.all("quest")) {
                        n.quests.add(parseInt(q, 0));
                    }
                    for (String q : s.all("teaches")) {
                        n.skills.add(parseInt(q, 0));
                    }
                    w.npcs.put(id, n);
                    break;
                }
                case "recipe": {
                    Recipe v = new Recipe();
                    v.id = id;
                    v.name = s.get("name", "");
                    v.code = s.num("code", 0);
                    v.grade = s.num("grade", 1);
                    v.star = s.num("star", 1);
                    v.quality = s.num("quality", 1);
                    v.desc = s.get("desc", "");
                    v.cost = ints(s.get("cost", "0 0 0"));
                    for (String m : s.all("material")) {
                        v.materials.add(ints(m));
                    }
                    w.recipes.put(id, v);
                    break;
                }
                case "herostep": {
                    HeroStep h = new HeroStep();
                    h.id = id;
                    h.title = s.get("title", "");
                    h.label = s.get("label", "");
                    h.points = s.num("points", 0);
                    h.wins = s.num("wins", 0);
                    h.money = ints(s.get("money", "0 0 0"));
                    for (String v : s.all("item")) {
                        h.items.add(ints(v));
                    }
                    w.heroSteps.put(id, h);
                    break;
                }
                case "raid": {
                    Raid v = new Raid();
                    v.id = id;
                    v.name = s.get("name", "");
                    v.minutes = s.num("minutes", 30);
                    for (String m : s.all("monster")) {
                        v.monsters.add(ints(m));
                    }
                    w.raids.put(id, v);
                    break;
                }
                case "war": {
                    War v = new War();
                    v.flags = s.num("flags", 0);
                    v.round = s.num("round", 1);
                    for (String m : s.all("slot")) {
                        String[] f = m.split("\\|", 2);
                        v.slots.add(ints(f[0]));
                        v.names.add(f.length > 1 ? f[1].trim() : "");
                    }
                    for (String m : s.all("plan")) {
                        String[] f = m.split("\\|", 2);
                        v.plans.add(ints(f[0]));
                        v.planTexts.add(f.length > 1 ? f[1].trim() : "");
                    }
                    w.war = v;
                    break;
                }
                case "siege": {
                    Siege v = new Siege();
                    v.id = id;
                    v.name = s.get("name", "");
                    v.minutes = s.num("minutes", 30);
                    v.caps = ints(s.get("caps", "0 0 0 0 0"));
                    for (String m : s.all("stronghold")) {
                        v.strongholds.add(ints(m));
                    }
                    w.sieges.put(id, v);
                    break;
                }
                case "escort": {
                    Escort v = new Escort();
                    v.id = id;
                    v.name = s.get("name", "");
                    v.terrain = ints(s.get("terrain", ""));
                    v.copper = s.num("copper", 0);
                    v.exp = s.num("exp", 0);
                    v.runs = s.num("runs", 3);
                    v.toll = s.num("toll", 0);
                    v.bandits = s.num("bandits", 100);
                    w.escorts.put(id, v);
                    break;
                }
                case "streak": {
                    StreakReward v = new StreakReward();
                    v.id = id;
                    v.title = s.get("title", "");
                    v.days = s.num("days", 1);
                    v.level = s.num("level", 0);
                    v.aurea = s.num("aurea", 0);
                    v.copper = s.num("copper", 0);
                    for (String m : s.all("item")) {
                        v.items.add(ints(m));
                    }
                    w.streakRewards.put(id, v);
                    break;
                }
                case "lottery":
                    w.lottery.free = s.num("free", 1);
                    w.lottery.limit = s.num("limit", 5);
                    w.lottery.aurea = s.num("aurea", 0);
                    w.lottery.copper = s.num("copper", 0);
                    w.lottery.message = s.get("message", "");
                    for (String v : s.all("prize")) {
                        w.lottery.prizes.add(ints(v));
                    }
                    for (String v : s.all("winner")) {
                        int bar = v.indexOf('|');
                        w.lottery.winners.add(new Object[] {ints(bar < 0 ? v : v.substring(0, bar)),
                            bar < 0 ? "" : v.substring(bar + 1).trim()});
                    }
                    break;
                case "guide": {
                    Guide g = new Guide();
                    g.id = id;
                    g.parent = s.num("parent", 0);
                    g.name = s.get("name", "");
                    g.text = s.get("text", "");
                    w.guides.put(id, g);
                    break;
                }
                case "waypoint": {
                    Waypoint p = new Waypoint();
                    p.id = id;
                    p.group = s.num("group", 1);
                    p.map = s.num("map", 0);
                    p.pos = s.num("pos", 0);
                    p.type = s.num("type", 0);
                    p.name = s.get("name", "");
                    p.desc = s.get("desc", "");
                    p.level = s.num("level", 0);
                    p.flags = s.num("flags", 0);
                    p.price = s.num("price", 0);
                    w.waypoints.put(id, p);
                    break;
                }
                case "mail": {
                    Mail m = new Mail();
                    m.id = id;
                    Role to = w.roleByName(s.get("to", ""));
                    m.to = to == null ? parseInt(s.get("to", "0"), 0) : to.id;
                    Role from = w.roleByName(s.get("from", ""));
                    m.from = from == null ? 0 : from.id;
                    m.fromName = s.get("from", "");
                    m.type = s.num("type", 32);
                    m.status = s.num("status", 1);
                    m.title = s.get("title", "");
                    m.body = s.get("body", "");
                    m.signature = s.get("signature", "");
                    m.gifts = s.nums("gifts", 3);
                    m.fees = s.nums("fees", 3);
                    m.locked = s.num("locked", 0) != 0;
                    for (String v : s.all("item")) {
                        m.items.add(readItem(ints(v), 0));
                    }
                    for (String v : s.all("lot")) {
                        m.lots.add(readItem(ints(v), 0));
                    }
                    w.mails.put(m.id, m);
                    break;
                }
                case "quest": {
                    QuestDef q = new QuestDef();
                    q.id = id;
                    q.name = s.get("name", "");
                    q.desc = s.get("desc", "");
                    q.npc = s.num("npc", 0);
                    q.need = s.num("need", 0);
                    q.item = s.num("item", 0);
                    q.exp = s.num("exp", 0);
                    q.gold = s.num("gold", 0);
                    q.aurea = s.num("aurea", 0);
                    q.copper = s.num("copper", 0);
                    q.offline = s.num("offline", 0) != 0;
                    q.influence = s.num("influence", 0);
                    q.action = s.num("action", 0);
                    for (String v : s.all("reward")) {
                        q.rewards.add(ints(v));
                    }
                    w.quests.put(id, q);
                    break;
                }
                case "timedquest": {
                    TimedQuest q = new TimedQuest();
                    q.id = id;
                    q.desc = s.get("desc", "");
                    q.mode = s.num("mode", 0);
                    q.target = s.get("target", "");
                    q.need = s.num("need", 1);
                    q.exp = s.num("exp", 0);
                    q.aurea = s.num("aurea", 0);
                    q.copper = s.num("copper", 0);
                    q.refreshCost = s.num("refreshCost", 0);
                    for (String v : s.all("reward")) {
                        q.rewards.add(ints(v));
                    }
                    w.timedQuests.put(id, q);
                    break;
                }
                case "activity": {
                    Activity a = new Activity();
                    a.id = id;
                    a.title = s.get("title", "");
                    a.text = s.get("text", "");
                    a.prompt = s.get("prompt", "");
                    a.status = s.num("status", 1);
                    a.action = s.get("action", "");
                    a.command = s.num("command", 0);
                    for (String v : s.all("option")) {
                        String[] f = fields(v);
                        a.options.add(new Object[] {parseInt(f[0], 0), f.length > 1 ? f[f.length - 1] : ""});
                    }
                    for (String v : s.all("reward")) {
                        a.rewards.add(ints(v));
                    }
                    for (String v : s.all("enter")) {
                        String[] f = fields(v);
                        a.enters.put(parseInt(f[0], 0), f.length > 1 ? f[1] : "");
                    }
                    w.activities.put(id, a);
                    break;
                }
                case "team": {
                    Team t = new Team();
                    t.id = id;
                    t.type = s.num("type", 0);
                    for (String v : s.all("member")) {
                        Role m = w.roleByName(v);
                        if (m != null) {
                            t.members.add(m.id);
                            m.team = id;
                        }
                    }
                    Role leader = w.roleByName(s.get("leader", ""));
                    t.leader = leader != null ? leader.id : t.members.isEmpty() ? 0 : t.members.get(0);
                    w.teams.put(id, t);
                    break;
                }
                case "guild": {
                    Guild g = new Guild();
                    g.id = id;
                    g.name = s.get("name", "");
                    for (String v : s.all("member")) {
                        Role m = w.roleByName(v);
                        if (m != null) {
                            g.members.add(m.id);
                            m.guild = id;
                        }
                    }
                    Role leader = w.roleByName(s.get("leader", ""));
                    g.leader = leader == null ? 0 : leader.id;
                    w.guilds.put(id, g);
                    break;
                }
                case "title": {
                    Title t = new Title();
                    t.id = id;
                    t.name = s.get("name", "");
                    t.effects[0] = s.nums("effect1", 2);
                    t.effects[1] = s.nums("effect2", 2);
                    w.titles.put(id, t);
                    break;
                }
                case "monster": {
                    Monster m = new Monster();
                    m.id = id;
                    m.number = s.num("number", id);
                    m.name = s.get("name", "");
                    m.code = s.num("code", 0);
                    m.level = s.get("level", "");
                    m.summary = s.get("summary", "");
                    m.skills = s.get("skills", "");
                    w.monsters.put(id, m);
                    break;
                }
                case "achievement": {
                    Achievement a = new Achievement();
                    a.id = id;
                    a.group = s.num("group", 1);
                    a.name = s.get("name", "");
                    a.key = s.get("key", "");
                    a.order = s.num("order", id);
                    a.title = s.get("title", "");
                    a.desc = s.get("desc", "");
                    a.exp = s.num("exp", 0);
                    a.gold = s.num("gold", 0);
                    a.honor = s.num("honor", 0);
                    a.points = s.num("points", 0);
                    a.rewardItem = s.num("item", 0);
                    w.achievements.put(id, a);
                    break;
                }
                case "photo": {
                    Photo p = new Photo();
                    p.id = id;
                    Role owner = w.roleByName(s.get("owner", ""));
                    p.owner = owner == null ? 0 : owner.id;
                    p.image = java.util.Base64.getDecoder().decode(s.get("image", "").replaceAll("\\s", ""));
                    w.photos.put(id, p);
                    break;
                }
                case "market":
                    for (String v : s.all("sale")) {
                        int[] f = ints(v);
                        Sale sale = new Sale();
                        sale.defId = field(f, 0);
                        sale.count = Math.max(1, field(f, 1));
                        sale.image = field(f, 2);
                        sale.price = field(f, 3);
                        sale.id = w.market.size() + 1;
                        w.market.add(sale);
                    }
                    for (String v : s.all("order")) {
                        int[] f = ints(v);
                        Sale order = new Sale();
                        order.defId = field(f, 0);
                        order.count = Math.max(1, field(f, 1));
                        order.image = field(f, 2);
                        order.price = field(f, 3);
                        order.seller = field(f, 4);
                        order.id = w.orders.size() + 1;
                        w.orders.add(order);
                    }
                    break;
                case "nation":
                case "city":
                case "force":
                case "army":
                    NationCommands.read(w, s, id);
                    break;
                case "mall":
                case "recharge":
                case "vip":
                case "signin":
                case "gifts":
                case "welfare":
                case "cards":
                    w.trade.computeIfAbsent(s.kind, k -> new ArrayList<>()).add(s);
                    break;
                default:
                    throw new IllegalArgumentException("world file: unknown section [" + s.kind + "]");
            }
        }
        // names of mail senders that are roles of the world
        for (Mail m : w.mails.values()) {
            if (m.fromName.isEmpty() && m.from != 0 && w.roles.containsKey(m.from)) {
                m.fromName = w.roles.get(m.from).name;
            }
        }
        for (Account a : w.accounts.values()) {
            w.nextId = Math.max(w.nextId, a.id);
        }
        for (Role r : w.roles.values()) {
            w.nextId = Math.max(w.nextId, r.id);
        }
        for (Integer p : w.photos.keySet()) {
            w.nextId = Math.max(w.nextId, p);
        }
        for (Long m : w.mails.keySet()) {
            w.nextId = (int) Math.max(w.nextId, m);
        }
        for (Account a : w.accounts.values()) {
            if (a.id == 0) {
                a.id = w.newId();
            }
        }
        // accounts named by roles are resolved again now that every account has an id
        for (Section s : sections) {
            if (s.kind.equals("role")) {
                Account owner = w.accounts.get(s.get("account", ""));
                Role r = w.roles.get(parseInt(s.id, 0));
                if (owner != null && r != null) {
                    r.accountId = owner.id;
                }
                if (r != null) {
                    for (String v : s.all("friend")) {
                        Role f = w.roleByName(v);
                        if (f != null) {
                            r.friends.add(f.id);
                        }
                    }
                }
            }
        }
        return w;
    }

    /** Named stats of a role section (the others are "stat.N = value"). */
    static final String[][] STAT_NAMES = {
        {"exp", "0"}, {"nextExp", "1"}, {"hp", "2"}, {"mp", "3"}, {"points", "4"}, {"skillPoints", "5"},
        {"strength", "6"}, {"constitution", "7"}, {"agility", "8"}, {"intelligence", "9"}, {"perception", "10"},
        {"gold", "11"}, {"aurea", "12"}, {"copper", "13"}, {"maxHp", "29"}, {"maxMp", "30"}, {"level", "105"},
    };

    private static void readRole(Section s, Role r) {
        r.name = s.get("name", r.name);
        r.sex = s.num("sex", r.sex);
        r.job = s.num("job", r.job);
        r.look = s.num("look", r.look);
        r.map = s.num("map", r.map);
        r.x = s.num("x", r.x);
        r.y = s.num("y", r.y);
        r.dir = s.num("dir", r.dir);
        r.state = s.num("state", r.state);
        r.taskCount = s.num("tasks", r.taskCount);
        r.vip = s.num("vip", r.vip);
        r.enchantPoints = s.num("enchant", r.enchantPoints);
        r.storage = s.num("storage", r.storage);
        r.bag = s.num("bag", r.bag);
        r.lockPassword = s.get("lock", r.lockPassword);
        r.locked = !r.lockPassword.isEmpty();
        r.autoSkill = s.num("autoSkill", r.autoSkill);
        r.title = s.num("title", r.title);
        r.activeFormation = s.num("activeFormation", r.activeFormation);
        r.timedQuest = s.num("timedQuest", r.timedQuest);
        r.timedProgress = s.num("timedProgress", r.timedProgress);
        r.timedDone = s.num("timedDone", r.timedDone);
        int deleteMinutes = s.num("deleteMinutes", 0);
        if (deleteMinutes > 0) {
            r.deleteAt = System.currentTimeMillis() + deleteMinutes * 60000L;
        }
        for (String[] named : STAT_NAMES) {
            String v = s.get(named[0], null);
            if (v != null) {
                r.stats.put(Integer.parseInt(named[1]), parseInt(v, 0));
            }
        }
        for (Map.Entry<String, List<String>> e : s.values.entrySet()) {
            if (e.getKey().startsWith("stat.")) {
                r.stats.put(parseInt(e.getKey().substring(5), 0), parseInt(e.getValue().get(e.getValue().size() - 1), 0));
            }
        }
        for (String v : s.all("item")) {
            int[] f = ints(v);
            r.items.put(field(f, 0), readItem(f, 1));
        }
        for (String v : s.all("skill")) {
            int[] f = ints(v);
            RoleSkill k = new RoleSkill();
            k.id = field(f, 0);
            k.level = Math.max(1, field(f, 1));
            k.bonus = field(f, 2);
            r.skills.add(k);
        }
        for (String v : s.all("shortcut")) {
            r.shortcuts.add(parseInt(v, 0));
        }
        for (String v : s.all("formation")) {
            int[] f = ints(v);
            RoleFormation k = new RoleFormation();
            k.id = field(f, 0);
            k.level = Math.max(1, field(f, 1));
            r.formations.add(k);
        }
        for (String v : s.all("quest")) {
            int[] f = ints(v);
            r.quests.put(field(f, 0), field(f, 1));
        }
        for (String v : s.all("questDone")) {
            r.questsDone.add(parseInt(v, 0));
        }
        for (String v : s.all("daily")) {
            int[] f = ints(v);
            r.daily.put(field(f, 0), field(f, 1));
        }
        for (String v : s.all("monsters")) {
            for (int m : ints(v)) {
                r.monstersMet.add(m);
            }
        }
        for (String v : s.all("titles")) {
            for (int t : ints(v)) {
                r.titles.add(t);
            }
        }
        for (String v : s.all("achievement")) {
            int[] f = ints(v);
            r.achievements.put(field(f, 0), field(f, 1));
        }
        for (String v : s.all("pet")) {
            String[] f = fields(v);
            int[] n = ints(v.contains("|") ? v.substring(0, v.indexOf('|')) : v);
            Pet pet = new Pet();
            pet.id = field(n, 0);
            pet.code = field(n, 1);
            pet.grade = field(n, 2);
            pet.star = field(n, 3);
            pet.quality = field(n, 4);
            pet.level = Math.max(1, field(n, 5));
            pet.aptitudeA = field(n, 6);
            pet.aptitudeB = field(n, 7);
            pet.points = field(n, 8);
            pet.growthExp = field(n, 9);
            pet.kind = field(n, 10);
            pet.skillPoints = field(n, 11);
            pet.name = v.contains("|") ? f[f.length - 1] : "";
            r.pets.add(pet);
        }
        for (String v : s.all("mercenary")) {
            int[] n = ints(v.contains("|") ? v.substring(0, v.indexOf('|')) : v);
            Mercenary m = new Mercenary();
            m.id = field(n, 0);
            m.code = field(n, 1);
            m.category = field(n, 2);
            m.fightType = Math.max(1, field(n, 3));
            m.energy = field(n, 4);
            m.level = Math.max(1, field(n, 5));
            m.name = v.contains("|") ? v.substring(v.indexOf('|') + 1).trim() : "";
            r.mercenaries.add(m);
        }
        String card = s.get("transform", null);
        if (card != null) {
            r.transform = java.util.Arrays.copyOf(ints(card.contains("|") ? card.substring(0, card.indexOf('|')) : card), 8);
            r.transformSkills = card.contains("|") ? card.substring(card.indexOf('|') + 1).trim() : "";
        }
        r.arenaPoints = s.num("arenaPoints", r.arenaPoints);
        r.arenaWins = s.num("arenaWins", r.arenaWins);
        r.arenaRounds = s.num("arenaRounds", r.arenaRounds);
        r.streak = s.num("streak", r.streak);
        r.likes = s.num("likes", r.likes);
        r.dislikes = s.num("dislikes", r.dislikes);
        r.greetings = s.num("greetings", r.greetings);
    }

    /** An item from list fields: def id, count, durability, enhance, flags, minutes (from start). */
    static Item readItem(int[] f, int start) {
        Item it = new Item();
        it.defId = field(f, start);
        it.count = Math.max(1, field(f, start + 1));
        it.durability = field(f, start + 2);
        it.enhance = field(f, start + 3);
        it.flags = field(f, start + 4);
        it.minutes = field(f, start + 5);
        it.star = field(f, start + 6);
        return it;
    }

    private static ItemDef readItemDef(Section s, int id) {
        ItemDef d = new ItemDef();
        d.id = id;
        d.type = s.num("type", 0);
        d.name = s.get("name", "");
        d.image = s.num("image", 0);
        d.desc = s.get("desc", "");
        d.rarity = s.num("rarity", 0);
        d.bind = s.num("bind", 0);
        d.maxStack = s.num("stack", 1);
        d.cost = s.num("cost", 0);
        d.price = s.num("price", 0);
        d.durability = s.num("durability", 0);
        d.enhanceMax = s.num("enhanceMax", 0);
        d.sockets = s.num("sockets", 0);
        d.level = s.num("level", 0);
        d.vip = s.num("vip", 0);
        d.reqs = s.nums("reqs", 5);
        d.bonus = s.nums("bonus", 3);
        for (int k = 0; k < 3; k++) {
            d.effects[k] = s.nums("effect" + (k + 1), 2);
        }
        d.synth = s.get("synth", "");
        d.extras[0] = s.nums("extra1", 2);
        d.extras[1] = s.nums("extra2", 2);
        d.attack = s.nums("attack", 4);
        d.hit = s.num("hit", 0);
        d.attrs = s.nums("attrs", 4);
        d.special = s.nums("special", 3);
        d.turns = s.num("turns", 0);
        d.range = s.num("range", 0);
        for (String v : s.all("contains")) {
            d.contents.add(ints(v));
        }
        return d;
    }

    private static SkillDef readSkill(Section s, int id) {
        SkillDef k = new SkillDef();
        k.id = id;
        k.name = s.get("name", "");
        k.type = s.num("type", 0);
        k.desc = s.get("desc", "");
        k.weapon = s.num("weapon", 0);
        for (int e = 0; e < 3; e++) {
            k.effects[e] = s.nums("effect" + (e + 1), 2);
        }
        k.power = s.num("power", 0);
        k.rank = s.num("rank", 0);
        k.duration = s.num("duration", 0);
        k.attacks = s.num("attacks", 1);
        k.mp = s.num("mp", 0);
        k.hp = s.num("hp", 0);
        k.cooldown = s.num("cooldown", 0);
        k.minDamage = s.num("minDamage", 0);
        k.maxDamage = s.num("maxDamage", 0);
        k.penalty = s.num("penalty", 0);
        k.extra = s.nums("extra", 3);
        k.maxLevel = s.num("maxLevel", 1);
        k.sp = s.num("sp", 0);
        k.costA = s.num("costA", 0);
        k.costB = s.num("costB", 0);
        k.costC = s.num("costC", 0);
        k.occupation = s.num("occupation", 0);
        k.reqLevel = s.num("reqLevel", 0);
        k.book = s.num("book", 0);
        return k;
    }
}
