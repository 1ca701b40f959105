package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A character: the local player (GameState.player), other players' profiles and every battle
 * participant (Battle.units). Combat stats are kept by id (getStat/setStat/addStat); currencies
 * 11/12/13 are the gold, aurea and copper fields; GameObject codes 102..121 stay with the
 * superclass (getStatValue/applyStat).
 */
public class Player extends GameObject {
    /** Match status: 0 may be challenged, ACTIVE is in a match and may be watched. */
    public static final byte ACTIVE = 1;
    /** Military rank of the local player, checked by Summary.canCommand. */
    public static int MILITARY_RANK;

    private static final int STAT_HP = 2;
    private static final int STAT_MP = 3;
    private static final int STAT_MAX_HP = 29;
    private static final int STAT_MAX_MP = 30;
    private static final int STAT_RESERVE = 250;
    /** Battle flag of a unit that has fallen and left the field. */
    private static final int BATTLE_FINISHED = 536870912;

    private int[] stats = new int[256];
    private int[] baseStats = new int[256];
    private Hashtable extraStats;

    // battle state
    public short[] actionSlots;
    public Vector effects;
    public int guardCharges;
    public int reserve;
    public int stamp;
    public int minValue;
    public int maxValue;
    public int hp;
    public int maxHp;
    public Object battleSprite;
    public Object battleEffect;
    public Object skillSprite;
    public Object skillEffect;
    public Object hitSprite;
    public Object hitEffect;
    private int battleFlags;
    private boolean busy;
    private boolean guarding;
    private byte form;
    private byte battleMode;

    // base attributes
    public short agility;
    public short constitution;
    public short intelligence;
    public short perception;
    public short freePoints;
    public int pointsA;
    public int pointsB;
    public int attributeBonus;
    public int attributeExtra;

    // currencies
    public int gold;
    public int aurea;
    public int copper;
    public int money;
    public int boundMoney;
    public int coins;
    public int gems;
    public int balance;
    public int bonusBalance;
    public int costGold;
    public int costAurea;
    public int costBind;
    public int honor;
    public int reputation;
    public int reserve1;
    public int reserve2;
    public int reserve3;
    public int resource;
    private int enchantPoints;

    // containers
    /** The bag. */
    public Inventory inventory;
    public Inventory storage;
    public Inventory equipment;
    public Inventory vipItems;
    public Stall stall;
    public CardTransform transform;

    // quests
    public Quest3[] activeQuests;
    public byte[] questFlags;
    public MainQuest[] mainQuests;

    // skills
    /** Learned skills (Skill). */
    public Vector skills;
    /** Formation skills (Skill). */
    public Vector formations;
    public Skill activeFormation;
    public short[] shortcuts;
    public int autoSkillId;
    public int defaultSkillId;
    public int remainingSkillPoints;

    // arena and profile
    public int arenaPoints;
    public int arenaRating;
    public int arenaScore;
    public int arenaState;
    public byte arenaTries;
    public int winRate;
    public int status;
    public int rating;
    public int power;
    public int extraA;
    public int savedRankA;
    public int savedRankB;
    public int savedCompeteScore;
    public int savedSkyScore;
    public String savedPartner;
    public int savedTeacher;
    public String savedAffair;
    public String savedSupport;
    public short titleStat1;
    public short titleStat2;
    public short titleStat3;
    public short titleStat4;
    public int titleAttrA;
    public int titleAttrB;
    public int titleValueA;
    public int titleValueB;
    private int statA;
    private int statB;
    private int statC;

    public int warValue;

    // lottery counters
    public int lotteryCountA;
    public int lotteryCountB;
    public int lotteryCountC;

    // pet stats
    public int petPower;
    public int petSpeed;
    public int petDefense;

    // world
    public int mapId;
    public int lineId;
    public int cityCount;
    public String pendingName;
    public Packet pendingRequest;
    public Object pendingStatus;
    private int nation;
    private int accountId;
    private int roleId;
    private String uid = "";
    private byte job;
    private byte race;
    private byte profession;
    private int regionId;
    private int vipLevel;
    private int tempVipLevel;
    private int vipCount;
    private int exp;
    private int avatarId;
    private int options;
    private Bag bag;
    private int guildId;
    private int rideId;
    private int storageKey;
    private String ownerName = "";
    private String mainName = "";
    private String description = "";
    private Player owner;
    private Player partner;
    private ComposeRequest companion;
    private GameObject heroUnit;
    private GameObject mainUnit;
    private int updateDepth;

    public Player() {
        super(KIND_SOLDIER);
    }

    // ---------------------------------------------------------------- stats

    /**
     * Combat stat by id: 2 hp, 3 mp, 29 max hp, 30 max mp, 31 initiative, 33..61 ratings, 250 the
     * reserve; 11/12/13 are the currencies.
     */
    public int getStat(int id) {
        switch (id) {
            case 11:
                return this.gold;
            case 12:
                return this.aurea;
            case 13:
                return this.copper;
            case STAT_HP:
                return this.hp;
            case STAT_MAX_HP:
                return this.maxHp;
            case STAT_RESERVE:
                return this.reserve;
        }
        if (id >= 0 && id < this.stats.length)
            return this.stats[id];
        Object v;
        if (this.extraStats != null && (v = this.extraStats.get(new Integer(id))) != null)
            return ((Integer) v).intValue();
        return 0;
    }

    public void setStat(int id, int value) {
        switch (id) {
            case 11:
                this.gold = value;
                return;
            case 12:
                this.aurea = value;
                return;
            case 13:
                this.copper = value;
                return;
            case STAT_HP:
                this.hp = value;
                return;
            case STAT_MAX_HP:
                this.maxHp = value;
                return;
            case STAT_RESERVE:
                this.reserve = value;
                return;
        }
        if (id >= 0 && id < this.stats.length) {
            this.stats[id] = value;
            return;
        }
        if (this.extraStats == null)
            this.extraStats = new Hashtable();
        this.extraStats.put(new Integer(id), new Integer(value));
    }

    /**
     * HP and MP stay within 0 and their maximum (stats 29 and 30).
     */
    public void addStat(int id, int delta) {
        int value = getStat(id) + delta;
        if (id == STAT_HP || id == STAT_MP) {
            int max = getStat(id == STAT_HP ? STAT_MAX_HP : STAT_MAX_MP);
            if (value > max)
                value = max;
            if (value < 0)
                value = 0;
        }
        setStat(id, value);
    }

    /**
     * The stat without equipment and buff bonuses, as last sent by the server (applyResponse).
     */
    public int getBaseStat(int id) {
        if (id >= 0 && id < this.baseStats.length)
            return this.baseStats[id];
        return 0;
    }

    /**
     * Currencies 11..13 and the combat stats; GameObject codes 102..121 keep the superclass
     * meaning.
     */
    public int getStatValue(int stat) {
        if (stat >= STAT_ID && stat <= STAT_SCORE)
            return super.getStatValue(stat);
        return getStat(stat);
    }

    /**
     * Adds value to the stat: currencies, the reserve and combat stats; GameObject codes
     * 102..121 keep the superclass meaning.
     */
    public void applyStat(int stat, int value) {
        if (stat >= STAT_ID && stat <= STAT_SCORE) {
            super.applyStat(stat, value);
            return;
        }
        addStat(stat, value);
    }

    /**
     * Base stats block: count byte, then (stat id short, value int) pairs.
     */
    public void applyResponse(Packet packet) {
        int n = packet.readByte();
        for (int i = 0; i < n; i++) {
            int id = packet.readShort();
            int value = packet.readInt();
            if (id >= 0 && id < this.baseStats.length)
                this.baseStats[id] = value;
        }
    }

    public static String formatStat(short base, int total) {
        return formatStat((int) base, total);
    }

    public static String formatStat(byte base, int total) {
        return formatStat((int) base, total);
    }

    /**
     * "total(+bonus)" when the total exceeds the base attribute, otherwise the total alone.
     */
    private static String formatStat(int base, int total) {
        int bonus = total - base;
        if (bonus > 0)
            return total + "(" + ColorText.colorize("+" + bonus, 65280) + ")";
        return total + "";
    }

    public void setStatA(int value) {
        this.statA = value;
    }

    public void setStatB(int value) {
        this.statB = value;
    }

    public void setStatC(int value) {
        this.statC = value;
    }

    public void setEnchantPoints(int points) {
        this.enchantPoints = points;
    }

    public int getGold() {
        return this.gold;
    }

    public int getExp() {
        return this.exp;
    }

    public int getQuantity() {
        return this.enchantPoints;
    }

    public int getWinRate() {
        return this.winRate;
    }

    public void refreshStats() {
        throw new IllegalStateException("unwritten");
    }

    /** Redraws the status display after the stats changed (as NetClient.applyUpdates does). */
    public void refreshStatus() {
        MainCanvas.queueCommand(1, true);
    }

    public int getBonus(int source, int effectId) {
        throw new IllegalStateException("unwritten");
    }

    public int getSkillBonus(int effectId, boolean inBattle) {
        throw new IllegalStateException("unwritten");
    }

    public int getSkillBonus(int kind, int effectId) {
        throw new IllegalStateException("unwritten");
    }

    public int adjustDurability(int durability, short useType) {
        throw new IllegalStateException("unwritten");
    }

    // ---------------------------------------------------------------- battle

    public boolean hasBattleFlag(int bit) {
        return (this.battleFlags & bit) != 0;
    }

    public void setBattleFlag(boolean on, int bit) {
        if (on) {
            this.battleFlags |= bit;
        } else {
            this.battleFlags &= ~bit;
        }
    }

    public boolean hasStatus(int mask) {
        return (this.status & mask) != 0;
    }

    /** Out of hit points. */
    public boolean isDefeated() {
        return getStat(STAT_HP) <= 0;
    }

    /** Defeated and not yet taken off the field. */
    public boolean isFinished() {
        return isDefeated() && !hasBattleFlag(BATTLE_FINISHED);
    }

    /** Taken off the field. */
    public boolean isDead() {
        return hasBattleFlag(BATTLE_FINISHED);
    }

    public boolean isReady() {
        return !this.busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return this.busy;
    }

    public boolean canRecover() {
        throw new IllegalStateException("unwritten");
    }

    public boolean isSelectable() {
        return !isDead();
    }

    public void setGuarding(boolean guarding) {
        this.guarding = guarding;
    }

    public void consumeGuard() {
        if (this.guardCharges > 0)
            this.guardCharges--;
    }

    public void setForm(byte form) {
        this.form = form;
    }

    public void setMode(byte mode) {
        this.battleMode = mode;
    }

    public void setStance(int stance) {
        setStance((byte) stance);
    }

    public int getActionCount() {
        return this.actionSlots == null ? 0 : this.actionSlots.length;
    }

    public byte getAttackType(Skill skill) {
        throw new IllegalStateException("unwritten");
    }

    public byte getAttackStyle() {
        throw new IllegalStateException("unwritten");
    }

    public int getWeaponKind() {
        throw new IllegalStateException("unwritten");
    }

    public void addPending(PendingEffect effect) {
        if (this.effects == null)
            this.effects = new Vector();
        this.effects.addElement(effect);
    }

    public boolean hasPendingEffects() {
        return this.effects != null && this.effects.size() > 0;
    }

    /**
     * Runs one turn of every pending effect and drops the expired ones; returns the result
     * records (Event) of this turn when collect is set.
     */
    public Vector tickEffects(boolean collect) {
        Vector results = new Vector();
        if (this.effects == null)
            return results;
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            PendingEffect effect = (PendingEffect) this.effects.elementAt(i);
            Event result = effect.tick(this);
            if (collect && result != null)
                results.insertElementAt(result, 0);
            if (effect.isExpired()) {
                this.effects.removeElementAt(i);
                if (effect.getType() != 0)
                    setStateBit(false, ConstantTables.bitFlag(effect.getType()));
            }
        }
        return results;
    }

    /**
     * Clears what one battle left on the character: effects, flags, states and sprites.
     */
    public void resetBattleState() {
        this.effects = null;
        this.battleFlags = 0;
        this.busy = false;
        this.guarding = false;
        this.guardCharges = 0;
        this.actionSlots = null;
        this.battleSprite = null;
        this.battleEffect = null;
        this.skillSprite = null;
        this.skillEffect = null;
        this.hitSprite = null;
        this.hitEffect = null;
        updateStateBits(0);
    }

    public int getBattleState() {
        throw new IllegalStateException("unwritten");
    }

    public int getActionState() {
        throw new IllegalStateException("unwritten");
    }

    // ---------------------------------------------------------------- skills

    public Skill getSkill(int id) {
        if (this.skills == null)
            return null;
        for (int i = 0; i < this.skills.size(); i++) {
            Skill s = (Skill) this.skills.elementAt(i);
            if (s != null && s.id == id)
                return s;
        }
        return null;
    }

    public int getSkillIndex(int id) {
        if (this.skills == null)
            return -1;
        for (int i = 0; i < this.skills.size(); i++) {
            Skill s = (Skill) this.skills.elementAt(i);
            if (s != null && s.id == id)
                return i;
        }
        return -1;
    }

    public int getSkillLevel(int id) {
        Skill s = getSkill(id);
        return s == null ? 0 : s.level;
    }

    /** Replaces the skill with the same id, or adds it. */
    public void putSkill(Skill skill) {
        if (skill == null)
            return;
        if (this.skills == null)
            this.skills = new Vector();
        int i = getSkillIndex(skill.id);
        if (i >= 0) {
            this.skills.setElementAt(skill, i);
        } else {
            this.skills.addElement(skill);
        }
    }

    public void removeSkill(Skill skill) {
        if (skill == null || this.skills == null)
            return;
        int i = getSkillIndex(skill.id);
        if (i >= 0)
            this.skills.removeElementAt(i);
    }

    public int indexOfShortcut(int skillId) {
        if (this.shortcuts == null)
            return -1;
        for (int i = 0; i < this.shortcuts.length; i++) {
            if (this.shortcuts[i] == skillId)
                return i;
        }
        return -1;
    }

    public void removeShortcut(int skillId) {
        int i;
        if ((i = indexOfShortcut(skillId)) < 0)
            return;
        short[] next = new short[this.shortcuts.length - 1];
        System.arraycopy(this.shortcuts, 0, next, 0, i);
        System.arraycopy(this.shortcuts, i + 1, next, i, next.length - i);
        this.shortcuts = next;
    }

    public boolean canEditFormation() {
        return this.formations != null && this.formations.size() > 0;
    }

    /** The skills of the given type (Skill.type), in list order. */
    public static Vector collectSkills(Vector skills, byte type) {
        Vector result = new Vector();
        if (skills == null)
            return result;
        for (int i = 0; i < skills.size(); i++) {
            Skill s = (Skill) skills.elementAt(i);
            if (s != null && s.type == type)
                result.addElement(s);
        }
        return result;
    }

    /** The skills whose occupation matches (0 = any), or null when none. */
    public static Vector filterRows(Vector skills, byte occupation) {
        if (skills == null)
            return null;
        Vector result = new Vector();
        for (int i = 0; i < skills.size(); i++) {
            Skill s = (Skill) skills.elementAt(i);
            if (s != null && (occupation == 0 || s.occupation == occupation))
                result.addElement(s);
        }
        return result.size() > 0 ? result : null;
    }

    // ---------------------------------------------------------------- quests

    public Quest3 getActiveQuest(short id) {
        if (this.activeQuests == null)
            return null;
        for (int i = 0; i < this.activeQuests.length; i++) {
            Quest3 q = this.activeQuests[i];
            if (q != null && q.getId() == id)
                return q;
        }
        return null;
    }

    /** Replaces the quest with the same id, or appends it. */
    public void addQuest(Quest3 quest) {
        if (quest == null)
            return;
        int n = this.activeQuests == null ? 0 : this.activeQuests.length;
        for (int i = 0; i < n; i++) {
            if (this.activeQuests[i] != null && this.activeQuests[i].getId() == quest.getId()) {
                this.activeQuests[i] = quest;
                return;
            }
        }
        Quest3[] next = new Quest3[n + 1];
        if (n > 0)
            System.arraycopy(this.activeQuests, 0, next, 0, n);
        next[n] = quest;
        this.activeQuests = next;
    }

    public void removeQuest(Quest3 quest) {
        if (quest == null || this.activeQuests == null)
            return;
        int n = this.activeQuests.length;
        for (int i = 0; i < n; i++) {
            if (this.activeQuests[i] != null && this.activeQuests[i].getId() == quest.getId()) {
                Quest3[] next = new Quest3[n - 1];
                System.arraycopy(this.activeQuests, 0, next, 0, i);
                System.arraycopy(this.activeQuests, i + 1, next, i, n - 1 - i);
                this.activeQuests = next;
                return;
            }
        }
    }

    /**
     * A started quest: its record as bytes (Quest3.fromBytes), added to the active quests.
     */
    public void readQuestData(Packet packet) {
        addQuest(Quest3.fromBytes(packet.readBytes()));
    }

    // ---------------------------------------------------------------- items

    /** Count of the item id over the bag's stacks. */
    public int getItemCount(int itemId) {
        return this.inventory == null ? 0 : this.inventory.countOf(itemId);
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    /**
     * The icon of the player wearing item (a preview for wearables), or the item's own icon.
     */
    public static IconRef itemIcon(Player player, Item2 item) {
        throw new IllegalStateException("unwritten");
    }

    /** Text comparing item with the worn item of the same type; null unless both are equipment. */
    public static String getComparison(Player player, Item2 item) {
        if (player == null || item == null || player.equipment == null)
            return null;
        return Item2.buildComparison(item, Inventory.findByType(player.equipment, item.type), (byte) 0);
    }

    public static void useItem(Item2 item, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyRoleItem(Item2 item, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    // ---------------------------------------------------------------- identity

    public int getNation() {
        return this.nation;
    }

    public static int currentNation() {
        return GameState.player == null ? 0 : GameState.player.getNation();
    }

    public int getAccountId() {
        return this.accountId;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public String getUid() {
        return this.uid;
    }

    public byte getJob() {
        return this.job;
    }

    public void setJob(byte job) {
        this.job = job;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public void setMp(int mp) {
        setStat(STAT_MP, mp);
    }

    /** The game option flags (Settings.options). */
    public int getOptions() {
        return this.options;
    }

    /** The nation record of the player (trade menu). */
    public Bag getBag() {
        return this.bag;
    }

    public byte getRace() {
        return this.race;
    }

    public byte getProfession() {
        return this.profession;
    }

    public int getRegionId() {
        return this.regionId;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public int getTempVipLevel() {
        return this.tempVipLevel;
    }

    public int getVipCount() {
        return this.vipCount;
    }

    public int getAvatarId() {
        return this.avatarId;
    }

    public IconRef getAvatar() {
        return IconRef.forPlayer(getCode());
    }

    public boolean hasGuild() {
        return this.guildId > 0;
    }

    public int getStorageKey() {
        return this.storageKey;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public String getMainName() {
        return this.mainName;
    }

    public String getDescription(boolean full) {
        return this.description;
    }

    public Player getOwner() {
        return this.owner;
    }

    public Player getPartner() {
        return this.partner;
    }

    /** The current pet. */
    public ComposeRequest getCompanion() {
        return this.companion;
    }

    public GameObject getHeroUnit() {
        return this.heroUnit;
    }

    public GameObject getMainUnit() {
        return this.mainUnit;
    }

    public boolean isMounted() {
        return this.rideId > 0;
    }

    public int getMountId() {
        return this.rideId;
    }

    public boolean isWeapon() {
        throw new IllegalStateException("unwritten");
    }

    /** The channel/display bits kept in the character code (sent by NetClient.buildPacket). */
    public boolean hasBit(int mask) {
        return (getCode() & mask) != 0;
    }

    public void setBit(int mask) {
        setCode(getCode() | mask);
    }

    public void clearBit(int mask) {
        setCode(getCode() & ~mask);
    }

    public boolean hasStarted() {
        throw new IllegalStateException("unwritten");
    }

    public boolean isBanned() {
        throw new IllegalStateException("unwritten");
    }

    public boolean isLocked() {
        throw new IllegalStateException("unwritten");
    }

    public boolean isOnline() {
        throw new IllegalStateException("unwritten");
    }

    public boolean canUpgrade() {
        throw new IllegalStateException("unwritten");
    }

    public boolean hasPendingStatus() {
        return this.pendingStatus != null;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    // ---------------------------------------------------------------- movement and view

    public void beginUpdate() {
        this.updateDepth++;
    }

    /** Ends a batch of stat updates; the last one refreshes the status display once. */
    public void endUpdate() {
        if (this.updateDepth > 0 && --this.updateDepth == 0)
            refreshStatus();
    }

    public boolean isAutoPathing() {
        return hasStateBit(1) && !hasNoPath();
    }

    public void updateMovement() {
        throw new IllegalStateException("unwritten");
    }

    public void resetView() {
        throw new IllegalStateException("unwritten");
    }

    /** A copy of the attribute and stat values, for the attribute panel's undo. */
    public Player copyForSnapshot() {
        Player p = new Player();
        p.setId(getId());
        p.setName(getName());
        p.strength = this.strength;
        p.agility = this.agility;
        p.constitution = this.constitution;
        p.intelligence = this.intelligence;
        p.perception = this.perception;
        p.freePoints = this.freePoints;
        p.pointsA = this.pointsA;
        p.pointsB = this.pointsB;
        System.arraycopy(this.stats, 0, p.stats, 0, this.stats.length);
        System.arraycopy(this.baseStats, 0, p.baseStats, 0, this.baseStats.length);
        p.hp = this.hp;
        p.maxHp = this.maxHp;
        p.equipment = this.equipment;
        return p;
    }

    // ---------------------------------------------------------------- social and screens

    public static boolean load(GameObject obj, Player into) {
        throw new IllegalStateException("unwritten");
    }

    public static int getMode(ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void inspect(GameObject obj) {
        throw new IllegalStateException("unwritten");
    }

    public static void showMount(GameObject obj) {
        throw new IllegalStateException("unwritten");
    }

    public static void openAction(GameObject obj, byte action, Object arg) {
        throw new IllegalStateException("unwritten");
    }

    public static void addFriend(Player player, GameObject obj) {
        throw new IllegalStateException("unwritten");
    }

    public static void removeFriend(Player player, GameObject obj) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean addBlacklist(GameObject obj) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean createTeam(Player player) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean leaveTeam(Player player) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean inviteToTeam(Player player, GameObject obj) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean kickFromTeam(Player player, GameObject obj) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean sendRequest(byte kind, byte op, Integer targetId) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean sendTo(byte target, int id) {
        throw new IllegalStateException("unwritten");
    }

    public static void assignUnitRole(ScreenPanel screen, GameObject unit, int role) {
        throw new IllegalStateException("unwritten");
    }

    public static void clearRole() {
        throw new IllegalStateException("unwritten");
    }
}
