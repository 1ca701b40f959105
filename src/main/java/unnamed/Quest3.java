/*
 * Holds one quest definition decoded from a byte record, where the flag word decides which
 * optional blocks the record contains, and ties it to player state and to server round trips. read
 * fills the fields, and localize fills player-specific placeholders into the texts. isAllowedFor
 * checks the minimum level and the requirement conditions, meetsCompletion checks the goals, and
 * getStatus combines both with the player's active list. handleAction turns list-panel commands
 * into requests through NetClient (accept, start, abandon, submit, offline cancel). After success
 * it runs applyOnStart or applyOnComplete, which chain a map move, an action, a pending step, a
 * dialog or a follow-up quest.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Quest3 {

    /**
     * Bit set decoded in read as an unsigned 16-bit value. Bits 512, 1024, 32768 and 64 decide
     * which optional blocks read consumes. Other bits drive the is* predicates and the start and
     * completion hooks.
     */
    public int flags;
    private short id;
    public String title;
    private byte MinLevel;
    public String hint;
    public String description;
    private short locationId;
    private byte scope;
    public int experience;
    public int aurea;
    public int copper;
    public short influence;
    private short cityPride;
    private short warValue;
    private short nationalWarValue;
    private short nationalLandValue;
    private short nationalPride;
    private short nationalPrideBonus;
    private short population;
    private short materials;
    private short stone;
    private short iron;
    public String introText;
    public String progressText;
    public String resultText;
    /**
     * Both item arrays stay null when the record's count byte is zero or negative, so every reader
     * must null-check them.
     */
    public Item2 rewards[];
    public Item2 optionalItems[];
    /**
     * Null means no conditions. isAllowedFor then checks only the level, and meetsCompletion
     * reports the goals as met.
     */
    public Condition requirements[], goals[];
    /**
     * Filled only for offline quests, always with exactly three ints; tryConfirm passes them to
     * GameObject.checkFunds.
     */
    public int parameters[];
    /**
     * Map id of the walk target; targetX and targetY are read only when targetId is positive and
     * otherwise stay 0.
     */
    public short targetId;
    public byte targetX, targetY;
    /**
     * Read only when flag 1024 is set. applyOnStart moves to mapTaskId and its coordinates, while
     * applyOnComplete uses the talk fields.
     */
    private short mapTaskId;
    private byte mapTaskX, mapTaskY;
    private short talkId;
    private byte talkX, talkY;
    /**
     * actionId runs in applyOnStart and actionCode in applyOnComplete. npcId selects a follow-up
     * quest obtained through the callback on completion.
     */
    public short actionId;
    private short actionCode;
    private short npcId;
    public static short lastActiveId;
    public static byte lastCityIndex;
    public static byte lastState;
    /**
     * Set to the quest id just before a non-timed submission in handleAction, whether or not that
     * submission then succeeds.
     */
    public static int lastQuestIdHeld;

    public final boolean isTimed() {
        if ((flags & 2097152) > 0) {
            return true;
        }
        return false;
    }

    public final boolean isMain() {
        if ((flags & 1) > 0) {
            return true;
        }
        return false;
    }

    public final boolean isOffline() {
        if ((flags & 64) > 0) {
            return true;
        }
        return false;
    }

    private boolean isLocal() {
        if ((flags & 32) > 0) {
            return true;
        }
        return false;
    }

    public final boolean isAuto() {
        if ((flags & 4096) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Offline quests are never hidden, even when bit 8192 is set.
     */
    public final boolean isHiddenFromList() {
        if (isOffline()) {
            return false;
        }
        if ((flags & 8192) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null callback, so quest lists built from it drop everything when no NPC
     * is involved.
     */
    public final boolean isAvailableFor(Callback oCallback, int mapId) {
        if (oCallback == null) {
            return false;
        }
        // Local quests (bit 32) match only on scope against the callback's group id, and the map
        // id is ignored entirely.
        if (isLocal()) {
            if (scope != oCallback.groupId) {
                return false;
            }
        } else {
            if (ConstantTables.isItemRange(mapId)) {
                return false;
            }
            if (ConstantTables.isAdvancedRange(mapId)) {
                return false;
            }
            int currentMapId = mapId;
            // A map id in the 30000 range is replaced by GameState.lastMapId before comparing. For
            // example, with lastMapId 12 and locationId 12 the location check passes.
            if (ConstantTables.isRange30000(mapId)) {
                currentMapId = GameState.lastMapId;
            }
            // Both checks apply only when the resolved id is valid; for an invalid id a non-local
            // quest passes without any location or scope match.
            if (ConstantTables.isValidId(currentMapId) && locationId != currentMapId) {
                return false;
            }
            if (ConstantTables.isValidId(currentMapId) && scope != oCallback.getId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the id is stored; every other field keeps its default of zero or null until read or a
     * caller assigns it.
     */
    public Quest3(short id) {
        rewards = null;
        optionalItems = null;
        requirements = null;
        goals = null;
        parameters = null;
        this.id = id;
    }

    /**
     * Any exception during parsing, including EOFException from a truncated record, yields null
     * rather than a partial quest. Both streams are closed in either case.
     */
    public static Quest3 fromBytes(byte data[]) {
        if (data == null) {
            return null;
        }
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        Quest3 quest;
        try {
            quest = read(input);
            return quest;
        } catch (Exception exception) {
            return null;
        } finally {
            ListUtil.closeQuietly(byteStream);
            ListUtil.closeQuietly(input);
        }
    }

    /**
     * Fields must be read in exactly this order. A block is consumed only when its flag bit is
     * set, so a misread flag shifts every later field and usually ends in an exception caught by
     * fromBytes.
     */
    private static Quest3 read(DataInputStream input) throws IOException {
        Quest3 quest;
        (quest = new Quest3(input.readShort())).title = input.readUTF();
        quest.MinLevel = input.readByte();
        quest.hint = input.readUTF();
        quest.description = input.readUTF();
        // The mask keeps the short unsigned. A stored 0x8000 becomes 32768 instead of -32768,
        // which is what lets the later test against 32768 work.
        quest.flags = input.readShort() & 0xffff;
        quest.locationId = input.readShort();
        quest.scope = input.readByte();
        quest.targetId = input.readShort();
        if (quest.targetId > 0) {
            quest.targetX = input.readByte();
            quest.targetY = input.readByte();
        }
        quest.introText = input.readUTF();
        quest.progressText = input.readUTF();
        quest.resultText = input.readUTF();
        quest.experience = input.readInt();
        // Both are stored as signed shorts, so the int fields only ever hold values from -32768 to
        // 32767.
        quest.aurea = input.readShort();
        quest.copper = input.readShort();
        // city and nation rewards
        if ((quest.flags & 512) != 0) {
            quest.influence = input.readShort();
            quest.nationalLandValue = input.readShort();
            quest.nationalPride = input.readShort();
            quest.population = input.readShort();
            quest.materials = input.readShort();
            quest.stone = input.readShort();
            quest.iron = input.readShort();
            quest.warValue = input.readShort();
            quest.cityPride = input.readShort();
            quest.nationalPrideBonus = input.readShort();
        }
        if ((quest.flags & 32768) != 0) {
            quest.nationalWarValue = input.readShort();
        }
        // follow-up actions on start and on completion
        if ((quest.flags & 1024) != 0) {
            quest.mapTaskId = input.readShort();
            if (quest.mapTaskId > 0) {
                quest.mapTaskX = input.readByte();
                quest.mapTaskY = input.readByte();
            }
            quest.talkId = input.readShort();
            if (quest.talkId > 0) {
                quest.talkX = input.readByte();
                quest.talkY = input.readByte();
            }
            quest.actionId = input.readShort();
            quest.actionCode = input.readShort();
            quest.npcId = input.readShort();
        }
        // Three ints for the funds check, followed by two bytes that are read only to keep the
        // stream position.
        if (quest.isOffline()) {
            quest.parameters = new int[3];
            quest.parameters[0] = input.readInt();
            quest.parameters[1] = input.readInt();
            quest.parameters[2] = input.readInt();
            input.readByte();
            input.readByte();
        }
        // Each list is prefixed by a signed count byte. Zero or negative leaves the array null, so
        // a list holds at most 127 entries. Item2.readBrief and Condition.read consume their own
        // entries.
        byte count;
        if ((count = input.readByte()) > 0) {
            quest.rewards = new Item2[count];
            for (int i = 0; i < count; i++) {
                Item2 item;
                item = Item2.readBrief(input);
                quest.rewards[i] = item;
            }
        }
        if ((count = input.readByte()) > 0) {
            quest.optionalItems = new Item2[count];
            for (int i = 0; i < count; i++) {
                Item2 item;
                item = Item2.readBrief(input);
                quest.optionalItems[i] = item;
            }
        }
        if ((count = input.readByte()) > 0) {
            quest.requirements = new Condition[count];
            for (int i = 0; i < count; i++) {
                quest.requirements[i] = Condition.read(input);
            }
        }
        if ((count = input.readByte()) > 0) {
            quest.goals = new Condition[count];
            for (int i = 0; i < count; i++) {
                quest.goals[i] = Condition.read(input);
            }
        }
        // Placeholders are filled once, at load time, with the player current then; the title is
        // never localized.
        quest.hint = localize(quest.hint);
        quest.description = localize(quest.description);
        quest.introText = localize(quest.introText);
        quest.progressText = localize(quest.progressText);
        quest.resultText = localize(quest.resultText);
        return quest;
    }

    /**
     * Returns the text unchanged when it is empty or when there is no player. {1} becomes the
     * player's name, and {2} to {6} take the left word when getBitFlag() is 0, otherwise the right
     * one. For example, with getBitFlag() 1, "{4}" becomes "Сестра".
     */
    public static String localize(String text) {
        if (ListUtil.isEmpty(text)) {
            return text;
        }
        GameObject oGameObject;
        if ((oGameObject = GameState.player) == null) {
            return text;
        }
        // placeholders {2}..{6} take the male or female form
        text = Localizer.replace(text, "{1}", oGameObject.getName(), true);
        String word = oGameObject.getBitFlag() == 0 ? "Герои" : "Женщина";
        text = Localizer.replace(text, "{2}", word, true);
        word = oGameObject.getBitFlag() == 0 ? "Сын" : "Девушка";
        text = Localizer.replace(text, "{3}", word, true);
        word = oGameObject.getBitFlag() == 0 ? "Брат" : "Сестра";
        text = Localizer.replace(text, "{4}", word, true);
        word = oGameObject.getBitFlag() == 0 ? "Отродье" : "Девушка";
        text = Localizer.replace(text, "{5}", word, true);
        word = oGameObject.getBitFlag() == 0 ? "Принц" : "Принцесса";
        text = Localizer.replace(text, "{6}", word, true);
        return text;
    }

    /**
     * Returns 0 for an active quest whose goals are met, 1 for an active unmet quest, 2 for an
     * inactive quest the player may take, and 3 otherwise. A quest with no goals therefore reports
     * 0 as soon as it is active. The player must not be null.
     */
    public final byte getStatus(Player oPlayer) {
        byte status = 0;
        if (oPlayer.getActiveQuest(id) != null) {
            if (meetsCompletion(oPlayer)) {
                status = 0;
            } else {
                status = 1;
            }
        } else if (isAllowedFor(oPlayer)) {
            status = 2;
        } else {
            status = 3;
        }
        return status;
    }

    /**
     * Non-zero amounts go onto one line, each followed by two spaces, and a newline is added only
     * if any were written. Reward item names follow, and the yellow header appears only if the
     * combined text is non-empty. For example, copper 5 with nothing else gives "Медь5  " and a
     * newline. gold is supplied by the caller, not stored.
     */
    public final String describeRewards(boolean showOptional, int gold) {
        StringBuffer stringbuffer = new StringBuffer();
        String text = "";
        if (experience > 0) {
            text = text + Localizer.format("Опыт%U", experience + "  ");
        }
        if (gold > 0) {
            text = text + "Золото" + gold + "  ";
        }
        if (aurea > 0) {
            // Offline quests show "(Неизвестно)" instead of the stored amount.
            text = text + "Aurea" + (isOffline() ? "(Неизвестно)" : aurea + "") + "  ";
        }
        if (copper > 0) {
            text = text + "Медь" + copper + "  ";
        }
        if (influence > 0) {
            text = text + Localizer.format("Вклад%U", influence + "  ");
        }
        if (cityPride > 0) {
            text = text + Localizer.format("%U процветание города", cityPride + "  ");
        }
        if (warValue > 0) {
            text = text + Localizer.format("Город военное значение% U", warValue + "  ");
        }
        if (nationalWarValue > 0) {
            text = text + Localizer.format("Национальная военная значение% U", nationalWarValue + "  ");
        }
        if (nationalLandValue > 0) {
            text = text + Localizer.format("Национальная земельная% U", nationalLandValue + "  ");
        }
        if (nationalPride > 0) {
            String bonus = "";
            if (nationalPrideBonus > 0) {
                // The colored bonus is placed right after the pride number inside the same
                // formatted entry.
                bonus = ColorText.colorize("+" + nationalPrideBonus, 65280);
            }
            text = text + Localizer.format("Степень национального процветания% U", nationalPride + bonus + "  ");
        }
        if (population > 0) {
            text = text + Localizer.format("Национальный население Кол-во% U", population + "  ");
        }
        if (materials > 0) {
            text = text + Localizer.format("Национальный пиломатериалы% U", materials + "  ");
        }
        if (stone > 0) {
            text = text + Localizer.format("Национальный Камень% U", stone + "  ");
        }
        if (iron > 0) {
            text = text + Localizer.format("Национальный Утюг% U", iron + "  ");
        }
        if (!ListUtil.isEmpty(text)) {
            text = text + "\n";
        }
        String rewardText;
        if (!ListUtil.isEmpty(rewardText = text + Item2.listNames(rewards))) {
            stringbuffer.append(ColorText.colorize("Награды:", 0xffff00) + rewardText);
        }
        // The section is added whenever the array exists, even if all its entries are null, unlike
        // the check in hasOptionalItems.
        if (showOptional && optionalItems != null) {
            stringbuffer.append(ColorText.colorize("Необязательные элементы:", 0xffff00));
            stringbuffer.append("\n");
            stringbuffer.append(Item2.listNames(optionalItems));
        }
        return stringbuffer.toString();
    }

    /**
     * Builds the description, the optional hint in parentheses, a blank line, the goals under
     * their header, and then rewards with optional items but no gold line.
     */
    public String describe(boolean showHint) {
        StringBuffer stringbuffer;
        String goalText;
        (stringbuffer = new StringBuffer()).append(description);
        stringbuffer.append("\n");
        if (showHint && !ListUtil.isEmpty(hint)) {
            stringbuffer.append("(" + ColorText.colorize(hint, 0xffff00) + ")");
            stringbuffer.append("\n");
        }
        stringbuffer.append("\n");
        if (!ListUtil.isEmpty(goalText = joinConditions(goals))) {
            stringbuffer.append(ColorText.colorize("Голы:", 0xffff00) + goalText);
            stringbuffer.append("\n");
        }
        stringbuffer.append(describeRewards(true, 0));
        return stringbuffer.toString();
    }

    /**
     * Returns null for a null array. Null conditions and those describing to an empty string are
     * skipped, and newlines go only between kept entries. For example, texts "a", "", "c" give
     * "a\nc"; all skipped gives "".
     */
    public static String joinConditions(Condition conditions[]) {
        if (conditions == null) {
            return null;
        }
        StringBuffer stringbuffer = new StringBuffer();
        String text = null;
        for (int i = 0; i < conditions.length; i++) {
            Condition condition;
            if ((condition = conditions[i]) == null || ListUtil.isEmpty(text = condition.describe())) {
                continue;
            }
            if (stringbuffer.length() > 0) {
                stringbuffer.append("\n");
            }
            stringbuffer.append(text);
        }
        return stringbuffer.toString();
    }

    /**
     * True only if at least one entry is non-null, so an array of nulls counts as empty.
     */
    public final boolean hasOptionalItems() {
        if (optionalItems != null && optionalItems.length > 0) {
            for (int i = 0; i < optionalItems.length; i++) {
                if (optionalItems[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The level is checked before any condition, and every requirement must hold; there is no
     * early success.
     */
    public final boolean isAllowedFor(Player oPlayer) {
        if (oPlayer == null) {
            return false;
        }
        if (MinLevel > oPlayer.getLevel()) {
            return false;
        }
        if (requirements == null) {
            return true;
        }
        for (int i = 0; i < requirements.length; i++) {
            if (!requirements[i].isSatisfied(oPlayer)) {
                return false;
            }
        }
        return true;
    }

    public final boolean meetsCompletion(Player oPlayer) {
        if (goals == null) {
            return true;
        }
        for (int i = 0; i < goals.length; i++) {
            Condition goal;
            if (!(goal = goals[i]).isSatisfied(oPlayer)) {
                return false;
            }
        }
        return true;
    }

    public final short getId() {
        return id;
    }

    /**
     * Non-positive ids and a null player are always blocked. Mode bits: 1 blocks marked quests, 2
     * blocks active unfinished ones, 4 blocks active finished ones, and 8 blocks quests that are
     * neither active nor marked. For example, mode 6 blocks any active quest, while mode 8 lets
     * through only active or marked ones.
     */
    public static boolean isBlockedFor(Player oPlayer, int questId, byte mode) {
        if (questId <= 0) {
            return true;
        }
        if (oPlayer == null) {
            return true;
        }
        if ((mode & 1) != 0 && isMarked(oPlayer, questId)) {
            return true;
        }
        Quest3 quest;
        if ((quest = oPlayer.getActiveQuest((short) questId)) != null) {
            boolean completed;
            if (completed = quest.meetsCompletion(oPlayer)) {
                if ((mode & 4) != 0) {
                    return true;
                }
            } else if ((mode & 2) != 0) {
                return true;
            }
        } else if ((mode & 8) != 0 && !isMarked(oPlayer, questId)) {
            return true;
        }
        return false;
    }

    /**
     * questFlags is a bit array indexed by quest id, least significant bit first. For example,
     * questId 19 reads byte 2 and tests mask 1 << 3 = 8. An id beyond the array gives false.
     */
    public static boolean isMarked(Player oPlayer, int questId) {
        if (oPlayer == null) {
            return false;
        }
        byte bits[];
        if (questId < 0 || (bits = oPlayer.questFlags) == null) {
            return false;
        }
        // one bit per quest id
        int index = questId / 8;
        int bit = questId % 8;
        if (index >= 0 && index < bits.length && (bits[index] & 1 << bit) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Applies the same filter as openReturnList, so when this returns true the list opened there
     * has at least one row.
     */
    public static boolean hasAvailableFor(Player oPlayer, Callback oCallback) {
        Quest3 quests[];
        if ((quests = oPlayer.activeQuests) == null || quests.length < 0) {
            return false;
        }
        int mapId = GameState.getMapId();
        Quest3 quest = null;
        for (int i = 0; i < quests.length; i++) {
            if ((quest = quests[i]) != null && quest.isAvailableFor(oCallback, mapId) && quest.meetsCompletion(oPlayer)) {
                return true;
            }
        }
        return false;
    }

    /** The quests the NPC takes back (hasAvailableFor): its quest list (mode 2), the NPC its renderer. */
    public static void openReturnList(Player oPlayer, Callback oCallback) {
        // The quests vector and the rows vector are filled in step, so a row index selects the
        // matching quest in createList.
        Vector vector = new Vector();
        Vector rows = new Vector();
        int mapId = GameState.getMapId();
        for (int i = 0; i < oPlayer.activeQuests.length; i++) {
            Quest3 quest = oPlayer.activeQuests[i];
            if (quest != null && quest.isAvailableFor(oCallback, mapId) && quest.meetsCompletion(oPlayer)) {
                vector.addElement(quest);
                rows.addElement(new Object[]{
                        quest.title
                });
            }
        }
        PageNavigator pagenavigator;
        (pagenavigator = new PageNavigator(null)).setRenderer(oCallback);
        ScreenPanel.createList(oCallback.getName(), oCallback.dialogText, rows, vector, null, (byte) 2, pagenavigator);
    }

    /**
     * Sends the start request and blocks on the reply. The player is checked before the result
     * byte is read. A negative result carries a message, which is shown unless the result is -26
     * or -27. On success the player reads the quest data from the same packet and all panels
     * close.
     */
    public static boolean tryStart(int questId) {
        Packet oPacket;
        if (!NetClient.send(oPacket = NetClient.startQuestRequest(questId))) {
            return false;
        }
        if ((oPacket = NetClient.receive()) == null) {
            return false;
        }
        Player player;
        if ((player = GameState.player) == null) {
            return false;
        }
        byte result;
        if ((result = oPacket.readByte()) < 0) {
            String message = oPacket.readString();
            if (result != -26 && result != -27) {
                ScreenPanel.openWarnDialog(message);
            }
            return false;
        }
        player.readQuestData(oPacket);
        ScreenPanel.closeAll();
        return true;
    }

    /**
     * After the optional walk, at most one follow-up runs, in this priority: action, map move,
     * pending step 3, auto dialog. For example, with both actionId and mapTaskId positive, only
     * runAction happens.
     */
    private void applyOnStart(Callback oCallback) {
        // walk to the quest target when it lies on the current map
        if ((flags & 256) != 0) {
            Quest3 quest = this;
            GameObject oGameObject;
            if ((oGameObject = GameState.player) != null) {
                int mapId = GameState.getMapId();
                // Uses the same 30000-range substitution as isAvailableFor, so the target map is
                // compared with the same id the availability check used.
                if (ConstantTables.isRange30000(mapId)) {
                    mapId = GameState.lastMapId;
                }
                GameMap oMap;
                if (mapId == quest.targetId && (oMap = GameState.gameMap) != null) {
                    oMap.moveTo(oGameObject, oGameObject.getTileX(), oGameObject.getTileY(), quest.targetX, quest.targetY, 6);
                }
            }
        }
        if (actionId > 0) {
            GameState.runAction(actionId);
            return;
        }
        if (mapTaskId > 0) {
            GameState.goTo(mapTaskId, mapTaskX, mapTaskY);
            return;
        }
        // For hidden quests the auto dialog is still reached when processPendingStep returns
        // false.
        if (isHiddenFromList()) {
            GameState.setPendingStep(3);
            if (GameState.processPendingStep()) {
                return;
            }
        }
        if (isAuto()) {
            Callback.showQuestDialog(GameState.player, this, oCallback, (byte) 12);
            return;
        } else {
            return;
        }
    }

    /**
     * For non-offline quests with bit 16384, step 7 is queued with the callback's id, or -1
     * without a callback. The chain stops if processPendingStep returns true. Otherwise the first
     * of action, talk move and follow-up quest runs, and with none of them set the dialogs close.
     * The npcId branch needs a non-null callback.
     */
    private void applyOnComplete(Callback oCallback) {
        if (!isOffline() && (flags & 16384) != 0) {
            GameState.setPendingStep(7);
            if (oCallback != null) {
                GameState.pendingNpcId = oCallback.getId();
            } else {
                GameState.pendingNpcId = -1;
            }
            if (GameState.processPendingStep()) {
                return;
            }
        }
        if (actionCode > 0) {
            GameState.runAction(actionCode);
            return;
        }
        if (talkId > 0) {
            GameState.goTo(talkId, talkX, talkY);
            return;
        }
        if (npcId > 0) {
            Quest3 oQuest;
            if ((oQuest = oCallback.getQuest(npcId)) != null) {
                ScreenPanel.closeAll();
                Callback.offerQuest(oQuest, oCallback);
            }
            return;
        } else {
            GameState.closeDialogs(true);
            return;
        }
    }

    /**
     * The panel's navigator supplies the player and, when no quest is passed, the quest. Every
     * command returns early except 11023, 11025, 11030 and 11026, which set the flag. A true flag
     * notifies the parent panel with 110, and after 11023 or 11030 also sends command 9.
     */
    public static boolean handleAction(ScreenPanel oScreenPanel, Callback oCallback, Item2 oItem, int command,
            Quest3 oQuest) {
        boolean flag = false;
        Player player = null;
        PageNavigator pagenavigator;
        if ((pagenavigator = oScreenPanel.getNavigator()) != null) {
            player = pagenavigator.getListener();
            if (oQuest == null) {
                oQuest = pagenavigator.getSorter();
            }
        }
        if (command == -1) {
            return true;
        }
        if (command == 11095) {
            Callback.showQuestDialogOver(player, oQuest, oCallback, (byte) 6, oScreenPanel.getParent());
            return true;
        }
        if (command == 11094) {
            if (oQuest == null) {
                return false;
            }
            // An answer of 20 from the dialog is taken as declining, here and in the abandon
            // branch.
            if (ScreenPanel.showDialogTyped("Оффлайн задача", "Оффлайн задача убрать игроков из, по-прежнему?", 3) == 20) {
                return false;
            }
            Packet oPacket;
            if (!NetClient.send(oPacket = NetClient.cancelOfflineRequest(oQuest.id))) {
                return false;
            }
            // The reply is not read; the role is reloaded only if one is current.
            if (NetClient.currentRole != null) {
                ActionHandler.loadRole();
            }
            return true;
        }
        if (command == 11027) {
            if (oItem != null) {
                oItem.tryUse();
            }
            return false;
        }
        if (command == 1000) {
            oQuest.applyOnStart(oCallback);
            return true;
        }
        if (command == 11023) {
            if (oQuest.isTimed()) {
                flag = Quest.refreshQuest(oQuest, false);
            } else {
                flag = tryConfirm(oCallback, player, oQuest);
            }
        } else if (command == 11024) {
            // A local quest opened from a parent panel with slot 46 and type 15 shows the tab of
            // the current region instead of contacting the server.
            ScreenPanel parentPanel;
            if ((parentPanel = oScreenPanel.getParent()) != null && parentPanel.getSlot() == 46
                    && parentPanel.getType() == 15 && oQuest.isLocal()) {
                Tab oTab;
                if ((oTab = Tab.find(GameState.getRegionId())) != null) {
                    Tab.show(oTab.content);
                }
                return true;
            }
            return tryStart(oQuest.id);
        } else if (command == 11025) {
            if (oQuest.isTimed()) {
                if ((oQuest = (Quest) oQuest) == null) {
                    flag = false;
                } else if (ScreenPanel.showDialogTyped(StringTable.getString(29), "Отказаться от вызов задачи нужно ждать 15 минут до повторного приемника (с использованием сусального золота может сразу обновить)", 6) == 20) {
                    flag = false;
                } else {
                    Packet oPacket1;
                    // Timed quests are abandoned by sending packet 14533 without waiting for a
                    // reply.
                    if (!NetClient.send(oPacket1 = new Packet(14533))) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                }
            } else if (ScreenPanel.showDialogTyped(StringTable.getString(29), Localizer.format("Вы уверены, что хотите отказаться от задачи &lt;/ cff0000% U / P&gt;?", oQuest.title), 6) == 20) {
                return false;
            } else {
                if (oQuest == null) {
                    flag = false;
                } else if (player.getActiveQuest(oQuest.id) == null) {
                    flag = false;
                } else {
                    Packet oPacket2;
                    if (!NetClient.send(oPacket2 = NetClient.abandonQuestRequest(oQuest.id))) {
                        flag = false;
                    } else {
                        player.removeQuest(oQuest);
                        GameState.refreshQuestList(true, true);
                        flag = true;
                    }
                }
            }
        } else if (command == 11030) {
            flag = Quest.refreshQuest(oQuest, true);
        } else if (command == 11026) {
            // Timed submission sends 14532 and hands the reply to completeQuest with quest id 0.
            if (oQuest.isTimed()) {
                Packet request;
                Packet reply;
                Player currentPlayer;
                if (!NetClient.send(request = new Packet(14532))) {
                    flag = false;
                } else if ((reply = NetClient.receive()) == null) {
                    flag = false;
                } else {
                    NetClient.completeQuest(currentPlayer = GameState.player, 0, reply);
                    ScreenPanel.openWarnDialog("Представьте успех миссии!");
                    flag = true;
                }
            } else {
                // without a chosen item take the first optional one
                if (oQuest.hasOptionalItems() && oItem == null) {
                    for (int i = 0; i < oQuest.optionalItems.length; i++) {
                        if (oQuest.optionalItems[i] != null) {
                            oItem = oQuest.optionalItems[i];
                            break;
                        }
                    }

                }
                if (player == null || oCallback == null || oQuest == null) {
                    flag = false;
                } else {
                    lastQuestIdHeld = oQuest.id;
                    boolean declined = false;
                    // the server may ask for a confirmation before experience is granted
                    if (oQuest.experience > 0 && player.hasFlag(0x100000)) {
                        Packet request;
                        Packet reply;
                        // A true boolean in the reply is followed by a message. Answering 10 opens
                        // the shop and cancels the submission, while any other answer, or a false
                        // reply, lets it proceed.
                        if (NetClient.send(request = new Packet(11097)) && (reply = NetClient.receive()) != null && reply.readBoolean()) {
                            String message = reply.readString();
                            if (ScreenPanel.showDialogTyped(StringTable.getString(15), message, 3) == 10) {
                                GameState.openShop(true, false);
                                declined = true;
                            }
                        }
                    }
                    if (declined) {
                        flag = false;
                    } else {
                        Packet submit;
                        // The item id is -1 when neither the caller nor the optional list provided
                        // an item.
                        if (!NetClient.send(submit = NetClient.submitQuestRequest((short) oCallback.getId(), oQuest.id, oItem != null ? oItem.itemId : -1))) {
                            flag = false;
                        } else {
                            if (oQuest != null) {
                                // The quest is removed and the list refreshed before
                                // applyOnComplete, so follow-up hooks see the updated list.
                                player.removeQuest(oQuest);
                            }
                            GameState.refreshQuests(true);
                            oQuest.applyOnComplete(oCallback);
                            flag = true;
                        }
                    }
                }
                // Only after a successful submission of one of these two ids do all panels close
                // and a Festival open with mode 7.
                if (flag && (oQuest.id == 2510 || oQuest.id == 2211)) {
                    ScreenPanel.closeAll();
                    Festival festival;
                    (festival = new Festival()).mode = 7;
                    Festival.open((byte) 2, null, festival);
                }
            }
        }
        if (flag) {
            ScreenPanel parentPanel;
            if ((parentPanel = oScreenPanel.getParent()) != null) {
                parentPanel.notifyHandler(110);
            }
            if (command == 11023 || command == 11030) {
                ActionHandler.handleCommand(parentPanel, 9, null);
            }
        }
        return flag;
    }

    public static void openOfflineList(Callback oCallback) {
        Packet oPacket;
        // The reply is a count byte followed by, for each entry, an id, a title, a description and
        // an influence value. A count of zero or less shows a warning and opens nothing.
        if (!NetClient.send(oPacket = NetClient.offlineQuestsRequest())) {
            return;
        }
        if ((oPacket = NetClient.receive()) == null) {
            return;
        }
        byte count;
        if ((count = oPacket.readByte()) <= 0) {
            ScreenPanel.openWarnDialog("Нет задачи могут быть доступны оффлайн!");
            return;
        }
        Vector vector = new Vector();
        for (int i = 0; i < count; i++) {
            Quest3 oQuest;
            (oQuest = new Quest3(oPacket.readShort())).title = oPacket.readString();
            oQuest.description = oPacket.readString();
            oQuest.influence = oPacket.readShort();
            vector.addElement(oQuest);
        }

        // Rows hold one title per quest in the same order as the vector, matching the list layout
        // of openReturnList.
        Vector rows = new Vector();
        for (int i = 0; i < vector.size(); i++) {
            Quest3 oQuest = (Quest3) vector.elementAt(i);
            rows.addElement(new Object[]{
                    oQuest.title
            });
        }

        // Without a callback the list gets an empty name and text, and the navigator gets a null
        // renderer.
        String name = "";
        String text = "";
        if (oCallback != null) {
            name = oCallback.getName();
            text = oCallback.dialogText;
        }
        PageNavigator pagenavigator;
        (pagenavigator = new PageNavigator(null)).setRenderer(oCallback);
        ScreenPanel.createList(name, text, rows, vector, null, (byte) 2, pagenavigator);
    }

    /**
     * Offline quests must first pass the funds check on their three parameters. A false boolean in
     * the reply means the quest is accepted: it is added, its hint is shown, and the start hooks
     * run. A true boolean means the accept finished the quest at once. A non-zero result byte then
     * brings a message dialog; otherwise completion runs with this quest's id, followed by the
     * completion hooks.
     */
    private static boolean tryConfirm(Callback oCallback, Player oPlayer, Quest3 oQuest) {
        if (oPlayer == null || oCallback == null || oQuest == null) {
            return false;
        }
        if (oQuest.isOffline() && oQuest.parameters != null && oQuest.parameters.length == 3) {
            int first = oQuest.parameters[0];
            int second = oQuest.parameters[1];
            int third = oQuest.parameters[2];
            if (!GameObject.checkFunds(first, second, third, false)) {
                return false;
            }
        }
        short callbackId = (short) oCallback.getId();
        Packet oPacket;
        if (!NetClient.send(oPacket = NetClient.acceptQuestRequest(callbackId, oQuest.id))) {
            return false;
        }
        if ((oPacket = NetClient.receive()) == null) {
            return false;
        }
        boolean completed;
        if (!(completed = oPacket.readBoolean())) {
            oPlayer.addQuest(oQuest);
            if (!ListUtil.isEmpty(oQuest.hint)) {
                ScreenFactory.showMessage(Localizer.format("Презентация:%U", oQuest.hint));
            }
            GameState.refreshQuests(true);
            oQuest.applyOnStart(oCallback);
            return true;
        }
        byte result;
        if ((result = oPacket.readByte()) != 0) {
            String message = oPacket.readString();
            ScreenPanel.openDialog(message);
            return false;
        }
        NetClient.completeQuest(oPlayer, oQuest.id, oPacket);
        GameState.refreshQuests(true);
        oQuest.applyOnComplete(oCallback);
        return true;
    }
}
