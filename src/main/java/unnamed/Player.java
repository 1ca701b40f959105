package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A character: the local player (GameState.player), other players' profiles and every battle
 * participant (Battle.units). Combat stats are kept by id (getStat/setStat/addStat); currencies
 * 11/12/13 are the gold, aurea and copper fields; GameObject codes 102..121 stay with the
 * superclass (getStat/applyStat).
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
    /** Stats 0 and 1: experience and the experience the next level needs. */
    private static final int STAT_EXP = 0;
    private static final int STAT_NEXT_EXP = 1;
    /** State bits of a character (GameObject flags, as R8 carries them). */
    private static final int FLAG_ONLINE = 1;
    private static final int FLAG_BANNED = 2;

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

    // skills
    /** Learned skills (Skill). */
    public Vector skills;
    /** Formation skills (Skill). */
    public Vector formations;
    public Skill activeFormation;
    public short[] shortcuts;
    /** The skill auto-fight uses (the skill list marks it), -1 for none. */
    public int autoSkillId;
    public int remainingSkillPoints;

    // arena and profile
    public int arenaPoints;
    public int arenaRating;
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
    private int avatarId;
    private Bag bag;
    private int guildId;
    int rideId;
    private int storageKey;
    private String ownerName = "";
    private String mainName = "";
    private String description = "";
    private Player owner;
    private Player partner;
    private ComposeRequest companion;
    /** The pets (ComposeRequest) of the player, as the companions block sent them. */
    public Vector pets;
    private GameObject heroUnit;
    private GameObject mainUnit;
    private int updateDepth;

    public Player() {
        super(KIND_SOLDIER);
    }

    // ---------------------------------------------------------------- stats

    /**
     * Combat stat by id: 2 hp, 3 mp, 29 max hp, 30 max mp, 31 initiative, 33..61 ratings, 250 the
     * reserve; 11/12/13 are the currencies, 4 the free attribute points, 5 the skill points and
     * 6..10 the attributes (the fields the attribute screen takes back when a round is undone).
     */
    public int getStat(int id) {
        if (id >= STAT_ID && id <= STAT_SCORE)
            return super.getStat(id);
        switch (id) {
            case 4:
                return this.freePoints;
            case 5:
                return this.remainingSkillPoints;
            case 6:
                return this.strength;
            case 7:
                return this.constitution;
            case 8:
                return this.agility;
            case 9:
                return this.intelligence;
            case 10:
                return this.perception;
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
        if (id >= STAT_ID && id <= STAT_SCORE) {
            setObjectStat(id, value);
            return;
        }
        switch (id) {
            case 4:
                this.freePoints = (short) value;
                return;
            case 5:
                this.remainingSkillPoints = value;
                return;
            case 6:
                this.strength = (byte) value;
                return;
            case 7:
                this.constitution = (short) value;
                return;
            case 8:
                this.agility = (short) value;
                return;
            case 9:
                this.intelligence = (short) value;
                return;
            case 10:
                this.perception = (short) value;
                return;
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

    /** GameObject codes 102..121 set the object's own fields, which getStat reads back. */
    private void setObjectStat(int id, int value) {
        switch (id) {
            case STAT_ID:
                this.id = value;
                return;
            case STAT_BIT_FLAG:
                this.bitFlag = (byte) value;
                return;
            case STAT_SLOT:
                this.slot = (byte) value;
                return;
            case STAT_LEVEL:
                this.level = (byte) value;
                return;
            case STAT_DURABILITY:
                this.durability = (byte) value;
                return;
            case STAT_FLAGS:
                this.flags = value;
                return;
            case STAT_EFFECT_MASK:
                this.effectMask = value;
                return;
            case STAT_ORDER:
                this.order = value;
                return;
            case STAT_BONUS:
                this.bonus = (byte) value;
                return;
            case STAT_POS_X:
                this.posX = value;
                return;
            case STAT_POS_Y:
                this.posY = value;
                return;
            case STAT_STRENGTH:
                this.strength = (byte) value;
                return;
            case STAT_SCORE:
                this.score = value;
                return;
        }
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
     * The player data of a transformation reply (request 12042, after StatsInfo): B transformed,
     * [CardTransform record], then the base stats block: b n, n x (s stat id, i value).
     */
    public void applyResponse(Packet packet) {
        this.transform = packet.readBoolean() ? CardTransform.read(packet) : null;
        int n = packet.readByte();
        for (int i = 0; i < n; i++) {
            int id = packet.readShort();
            int value = packet.readInt();
            if (id >= 0 && id < this.baseStats.length)
                this.baseStats[id] = value;
        }
    }

    /**
     * "total(+bonus)" when the total exceeds the base attribute, otherwise the total alone.
     */
    public static String formatStat(int base, int total) {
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
        return getStat(STAT_EXP);
    }

    public int getQuantity() {
        return this.enchantPoints;
    }

    public int getWinRate() {
        return this.winRate;
    }

    /** After skills changed: HP and MP are kept within their maxima and the display redrawn. */
    public void refreshStats() {
        addStat(STAT_HP, 0);
        addStat(STAT_MP, 0);
        refreshStatus();
    }

    /** Redraws the status display after the stats changed (as NetClient.applyUpdates does). */
    public void refreshStatus() {
        MainCanvas.queueCommand(1, true);
    }

    /**
     * The effect's total from a source: 1 the worn items that are not broken (Item2
     * getEffectTotal, star bonus included), 2 the transformation card's attributes; 0 otherwise.
     */
    public int getBonus(int source, int effectId) {
        int total = 0;
        if (source == 1 && this.inventory != null) {
            for (int slot = 0; slot < Inventory.EQUIP_END; slot++) {
                Item2 item = this.inventory.getItem(slot);
                if (item != null && item.durability > 0)
                    total += item.getEffectTotal(effectId);
            }
        } else if (source == 2 && this.transform != null) {
            CardTransform t = this.transform;
            if (t.attr1Type == effectId)
                total += t.attr1Value;
            if (t.attr2Type == effectId)
                total += t.attr2Value;
            if (t.attr3Type == effectId)
                total += t.attr3Value;
        }
        return total;
    }

    /** The effect from the passive skills, plus the active formation's in battle. */
    public int getSkillBonus(int effectId, boolean inBattle) {
        int total = getSkillBonus(1, effectId);
        if (inBattle && this.activeFormation != null)
            total += this.activeFormation.sumEffectOfKind(effectId);
        return total;
    }

    /** The effect summed over the learned skills of the type (1 passive, 2 active...). */
    public int getSkillBonus(int kind, int effectId) {
        int total = 0;
        for (int i = 0; this.skills != null && i < this.skills.size(); i++) {
            Skill s = (Skill) this.skills.elementAt(i);
            if (s != null && s.type == kind)
                total += s.sumEffectOfKind(effectId);
        }
        return total;
    }

    /**
     * Durability of the items of slots 8 and 10 (mount and pet gear): raised by the percentage of
     * effect 143 of the passive skills instead of effect 142.
     */
    public int adjustDurability(int durability, short useType) {
        int bonus = getSkillBonus(1, 143);
        return bonus > 0 ? durability + durability * bonus / 100 : durability;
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

    /** Alive and below full HP: an HP gain shows as healing. */
    public boolean canRecover() {
        int hp = getStat(STAT_HP);
        return hp > 0 && hp < getStat(STAT_MAX_HP);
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

    /**
     * Attack type (Battle.calcStatForType: 0/1 physical, 2/3 ranged, 4/5 magic, 6 sure hit): the
     * skill's, else the worn weapon's (Item2 stat 8), else 0.
     */
    public byte getAttackType(Skill skill) {
        if (skill != null)
            return skill.power;
        Item2 weapon = getWeapon();
        int type = weapon == null ? 0 : weapon.getStat(8);
        return (byte) (type < 0 ? 0 : type);
    }

    /** The style of a plain attack's action record: the attack type without a skill. */
    public byte getAttackStyle() {
        return getAttackType(null);
    }

    /** The item type of the worn weapon (Item2 stat 9: -400 when broken), -1 without one. */
    public int getWeaponKind() {
        Item2 weapon = getWeapon();
        return weapon == null ? -1 : weapon.getStat(9);
    }

    /** The first worn item of the weapon category (1), or null. */
    private Item2 getWeapon() {
        for (int slot = 0; this.inventory != null && slot < Inventory.EQUIP_END; slot++) {
            Item2 item = this.inventory.getItem(slot);
            if (item != null && item.getCategory() == 1)
                return item;
        }
        return null;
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

    /**
     * The quests of the character at world entry (QUESTS push 21018): b n, n quest records
     * (readQuestData), then the marks of the quests done (bytes, a bit per quest id).
     */
    public void readQuests(Packet packet) {
        this.activeQuests = null;
        for (int n = packet.readByte(), i = 0; i < n; i++) {
            readQuestData(packet);
        }
        this.questFlags = packet.readBytes();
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
        if (item == null)
            return null;
        if (player != null && item.isWearable() && item.modelId > 0) {
            // a weapon replaces the second layer of the figure, other gear the third
            boolean weapon = item.getCategory() == 1;
            return IconRef.createComposite(player.getCode(), weapon ? item.modelId : player.getSubCode(),
                    weapon ? player.getExtraCode() : item.modelId, true);
        }
        return IconRef.load(item.image, true);
    }

    /** Text comparing item with the worn item of the same type; null unless both are equipment. */
    public static String getComparison(Player player, Item2 item) {
        if (player == null || item == null || player.equipment == null)
            return null;
        return Item2.buildComparison(item, Inventory.findByType(player.equipment, item.type), (byte) 0);
    }

    /** VIP activation (11302) from the menu: with the given card, else the bag's VIP card. */
    public static void useItem(Item2 item, ScreenPanel screen) {
        Player p = GameState.player;
        if (item == null && p != null && p.inventory != null)
            item = p.inventory.getItem(17);
        GameObject.openRecharge(item, screen);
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

    /** The pet that follows the player (sent out), or null. */
    public void setCompanion(ComposeRequest pet) {
        this.companion = pet;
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
        return getWeapon() != null;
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

    public boolean isBanned() {
        return hasFlag(FLAG_BANNED);
    }

    /** The security lock of the local player is on (GameState flag 4). */
    public boolean isLocked() {
        return this == GameState.player && GameState.hasFlag(4);
    }

    /** The local player while connected; another character by its online state bit. */
    public boolean isOnline() {
        return this == GameState.player ? GameState.isConnected() : hasFlag(FLAG_ONLINE);
    }

    /** Enough experience for the next level (stat 0 reached stat 1). */
    public boolean canUpgrade() {
        int next = getStat(STAT_NEXT_EXP);
        return next > 0 && getStat(STAT_EXP) >= next;
    }

    /** A status to look at (the main menu's "Статус"): a transformation card is in effect. */
    public boolean hasPendingStatus() {
        return this.transform != null;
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

    /**
     * Per frame in the world: the facing follows the head step of the path (0 down, 1 up, 2 left,
     * 3 right), and the piece walks while steps are queued.
     */
    public void updateMovement() {
        if (this.pathSteps.isEmpty()) {
            setMoving(false);
            return;
        }
        Event step = (Event) this.pathSteps.elementAt(0);
        if (step.dx != 0) {
            setDirection((byte) (step.dx < 0 ? 2 : 3));
        } else if (step.dy != 0) {
            setDirection((byte) (step.dy < 0 ? 1 : 0));
        }
        setMoving(true);
    }

    /**
     * Back on the map after a full screen: the figure stands idle, the screen's grid (scene 90,
     * ScreenPanel.refreshGrid) closes, and a map loaded while the screen held its start back (state
     * 15, after the screen's battle) starts, from the map pack as there.
     */
    public void resetView() {
        setMoving(false);
        updateCell(false);
        ScreenPanel.closeById(90);
        if (GameState.gameMap != null && !GameState.gameMap.hasState(GameMap.STATE_STARTED)) {
            Loader.mapPack = Loader.openPack("/map/", 1);
            GameState.gameMap.start();
            Loader.closePack();
        }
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

    /**
     * Fetches another character's profile into a new Player: request 22300 (i id); the reply is b
     * status (negative: S message), then the profile (readProfile), the items block
     * (Inventory.read) and the companions block (readCompanions).
     */
    public static boolean load(GameObject obj, Player into) {
        if (obj == null || into == null)
            return false;
        Packet request = new Packet(22300);
        request.write(obj.getId());
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return false;
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return false;
        }
        into.readProfile(reply);
        Inventory.read(into, reply);
        into.readCompanions(reply);
        return true;
    }

    /**
     * PLAYER_INFO push (21015): the local character's profile. Into a new Player when into is
     * null; returns the player filled.
     */
    public static Player readInfo(Packet packet, Player into) {
        Player p = into != null ? into : new Player();
        p.readProfile(packet);
        return p;
    }

    /**
     * A character's profile: R8 (GameObject.readFrom), then b job, b race, b profession, i nation,
     * i regionId, i accountId, i roleId, b vipLevel, b tempVipLevel, i vipCount, i guildId, i
     * rideId (mount ridden, 0 none), S ownerName (spouse), S description, then the stats block U
     * (b n, n x (s id, i value), applied with setStat).
     */
    public void readProfile(Packet packet) {
        GameObject.readFrom(packet, this);
        this.job = packet.readByte();
        this.race = packet.readByte();
        this.profession = packet.readByte();
        this.nation = packet.readInt();
        this.regionId = packet.readInt();
        this.accountId = packet.readInt();
        this.roleId = packet.readInt();
        this.vipLevel = packet.readByte();
        this.tempVipLevel = packet.readByte();
        this.vipCount = packet.readInt();
        this.guildId = packet.readInt();
        this.rideId = packet.readInt();
        this.ownerName = packet.readString();
        this.description = packet.readString();
        NetClient.readPlayerData(this, -1, packet);
    }

    /**
     * The companions block: b nPets, nPets x pet (ComposeRequest.read, owned by this player), b
     * active pet index (-1 none), b nMounts, nMounts x mercenary (Mount.read). The pets replace
     * the pet list, the mercenaries the player's attachments.
     */
    public void readCompanions(Packet packet) {
        int n = packet.readByte();
        Vector list = new Vector();
        for (int i = 0; i < n; i++) {
            // the slot is the pet's place in the list, which the pet operations name
            ComposeRequest pet = ComposeRequest.read(packet, this);
            pet.slot = (byte) i;
            list.addElement(pet);
        }
        this.pets = list;
        int active = packet.readByte();
        this.companion = active >= 0 && active < n ? (ComposeRequest) list.elementAt(active) : null;
        n = packet.readByte();
        GameObject[] mounts = new GameObject[Math.max(n, 2)];
        for (int i = 0; i < n; i++)
            mounts[i] = Mount.read(packet);
        this.children = mounts;
    }

    /**
     * The list mode of the player page (screen 60) by its tab (list 240, StringTable.groupNames):
     * 2 friends, 3 blacklist, 4 master and apprentice, 5 temporary; 0 without the tabs.
     */
    public static int getMode(ScreenPanel screen) {
        ListView tabs;
        if (screen == null || (tabs = screen.getListView(240)) == null)
            return 0;
        return tabs.selectedIndex + 2;
    }

    /** Action 11252: another character's profile. */
    public static void inspect(GameObject obj) {
        Player role = new Player();
        if (load(obj, role))
            ScreenPanel.showRole(role, 0);
    }

    /** Action 11336: the first mercenary of another character. */
    public static void showMount(GameObject obj) {
        Player owner = new Player();
        if (!load(obj, owner))
            return;
        GameObject[] mounts = owner.getChildren();
        for (int i = 0; mounts != null && i < mounts.length; i++) {
            if (mounts[i] instanceof Mount) {
                ScreenPanel.openNavigator((Mount) mounts[i], (short) 3, null);
                return;
            }
        }
        ScreenPanel.openWarnDialog("\u041d\u0435\u0442 \u043d\u0430\u0435\u043c\u043d\u0438\u043a\u0430");
    }

    /** Actions 11292..11297 and 11315 on another player (social request kind 2, op = action). */
    public static void openAction(GameObject obj, byte action, Object arg) {
        if (obj != null)
            sendRequest((byte) 2, action, new Integer(obj.getId()));
    }

    public static void addFriend(Player player, GameObject obj) {
        if (obj != null)
            sendRequest((byte) 0, (byte) 1, new Integer(obj.getId()));
    }

    public static void removeFriend(Player player, GameObject obj) {
        if (obj != null)
            sendRequest((byte) 0, (byte) 2, new Integer(obj.getId()));
    }

    public static boolean addBlacklist(GameObject obj) {
        return obj != null && sendRequest((byte) 1, (byte) 1, new Integer(obj.getId()));
    }

    public static boolean createTeam(Player player) {
        return player != null && sendRequest((byte) 3, (byte) 1, new Integer(player.getId()));
    }

    public static boolean leaveTeam(Player player) {
        return player != null && sendRequest((byte) 3, (byte) 2, new Integer(player.getId()));
    }

    public static boolean inviteToTeam(Player player, GameObject obj) {
        return obj != null && sendRequest((byte) 3, (byte) 3, new Integer(obj.getId()));
    }

    public static boolean kickFromTeam(Player player, GameObject obj) {
        return obj != null && sendRequest((byte) 3, (byte) 4, new Integer(obj.getId()));
    }

    /**
     * Social request 22301 (b kind, b op, i target id): kind 0 friends and 1 blacklist (op 1 add,
     * 2 remove), 2 an action on a player (op = the action), 3 the team (op 1 create, or dissolve
     * the team one leads, "Растворить" 11012; 2 leave; 3 invite, or put out a member, "Удаление"
     * 11014; 4 make a member the leader, "Капитан обновления" 11015), 4 a unit role (op = the role). The reply is b status, then S message, shown
     * when not empty. True when the status is not negative.
     */
    public static boolean sendRequest(byte kind, byte op, Integer targetId) {
        if (targetId == null || !Platform.isReady())
            return false;
        Packet request = new Packet(22301);
        request.write(kind);
        request.write(op);
        request.write(targetId.intValue());
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return false;
        byte status = reply.readByte();
        String message = reply.readString();
        if (!ListUtil.isEmpty(message))
            ScreenPanel.openWarnDialog(message);
        return status >= 0;
    }

    /** Removes the id from the friend list (target 0) or the blacklist (target 1). */
    public static boolean sendTo(byte target, int id) {
        return sendRequest(target, (byte) 2, new Integer(id));
    }

    /** Gives the unit a role (14 a tech-tree post, 18 an arena troop): social request kind 4. */
    public static void assignUnitRole(ScreenPanel screen, GameObject unit, int role) {
        if (unit != null && sendRequest((byte) 4, (byte) role, new Integer(unit.getId())) && screen != null)
            screen.markDirty();
    }
}
