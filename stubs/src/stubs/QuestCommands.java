// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * network.md §4.6 as Quest3 and Quest read the replies. A quest is done when the character holds
 * its item (count "need"), or, without an item, when its progress reached "need"; handing it in
 * pays its exp, money and reward items. The completion block (NetClient.completeQuest, a proposal
 * of network.md) is S rewardText, then U of the stats paid.
 */
final class QuestCommands {
    /** Quest3 flag of an offline task. */
    private static final int OFFLINE = 64;
    private static final int[] PAID = {World.Stat.EXP, World.Stat.GOLD, World.Stat.AUREA, World.Stat.COPPER};

    private QuestCommands() {
    }

    static void register(GameServer s) {
        s.on(20300, Need.ROLE, QuestCommands::start);
        s.on(20301, Need.ROLE, QuestCommands::accept);
        s.on(20302, Need.ROLE, QuestCommands::submit);
        s.on(20303, Need.ROLE, QuestCommands::abandon);
        s.on(20304, Need.ACCOUNT, QuestCommands::cancelOffline);
        s.on(20305, Need.ROLE, QuestCommands::offlineList);
        s.on(11097, Need.ROLE, QuestCommands::askBeforeSubmit);
        s.on(14534, Need.ROLE, QuestCommands::timedCurrent);
        s.on(14531, Need.ROLE, QuestCommands::timedRefresh);
        s.on(14532, Need.ROLE, QuestCommands::timedSubmit);
        s.on(14533, Need.ROLE, QuestCommands::timedAbandon);
    }

    /**
     * The quest as Quest3.fromBytes reads it (DataOutput): s id, UTF title, b minLevel, UTF hint,
     * UTF desc, s flags, s locationId (its NPC), b scope, s targetId (0), UTF intro, UTF progress,
     * UTF result, i exp, s aurea, s copper, [offline: i, i, i, b, b], b nRewards, n x (s itemId, b
     * count, UTF name, b image, b rarity), b 0 optional items, b 0 requirements, b 0 goals.
     */
    static byte[] questRecord(World world, World.QuestDef q) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeShort(q.id);
            out.writeUTF(q.name);
            out.writeByte(0);
            out.writeUTF("");
            out.writeUTF(q.desc);
            out.writeShort(q.offline ? OFFLINE : 0);
            out.writeShort(q.npc);
            out.writeByte(0);
            out.writeShort(0);
            out.writeUTF("");
            out.writeUTF(q.item != 0 ? "Принесите: " + Records.def(world, q.item).name + " ×" + Math.max(1, q.need) : "");
            out.writeUTF("");
            out.writeInt(q.exp);
            out.writeShort(q.aurea);
            out.writeShort(q.copper);
            if (q.offline) {
                out.writeInt(0);
                out.writeInt(0);
                out.writeInt(0);
                out.writeByte(0);
                out.writeByte(0);
            }
            out.writeByte(q.rewards.size());
            for (int[] reward : q.rewards) {
                World.ItemDef d = Records.def(world, World.field(reward, 0));
                out.writeShort(d.id);
                out.writeByte(Math.max(1, World.field(reward, 1)));
                out.writeUTF(d.name);
                out.writeByte(d.image);
                out.writeByte(d.rarity);
            }
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * 20300 QUEST_START: i questId -> b result (< 0: S msg), then the quest as bytes
     * (Player.readQuestData). An offline task marks the role (state bit 512) and counts as a task.
     */
    private static void start(Call c) {
        World.QuestDef q = c.world.quests.get(c.in.i());
        World.Role r = c.role();
        if (q == null) {
            c.fail(-1, "Нет такого задания.");
            return;
        }
        if (r.quests.containsKey(q.id) || r.questsDone.contains(q.id)) {
            c.fail(-2, "Это задание уже взято.");
            return;
        }
        r.quests.put(q.id, 0);
        if (q.offline) {
            r.offline.add(q.id);
            r.state |= 512;
            r.taskCount = r.offline.size();
        }
        c.out.b(0).bytes(questRecord(c.world, q));
    }

    private static boolean isDone(World.Role r, World.QuestDef q) {
        if (q.item != 0) {
            return r.count(q.item) >= Math.max(1, q.need);
        }
        return r.quests.getOrDefault(q.id, 0) >= q.need;
    }

    /** Pays the quest out; the completion block (S rewardText, U) goes into out. */
    private static void complete(Call c, World.QuestDef q, Wire.Out out) {
        World.Role r = c.role();
        List<Integer> changed = new ArrayList<>();
        if (q.item != 0) {
            List<Integer> slots = c.world.take(r, q.item, Math.max(1, q.need));
            if (slots != null) {
                changed.addAll(slots);
            }
        }
        r.quests.remove(q.id);
        r.questsDone.add(q.id);
        StringBuilder text = new StringBuilder("Задание «" + q.name + "» выполнено.");
        int[] paid = {q.exp, q.gold, q.aurea, q.copper};
        String[] names = {"опыт", "золото", "aurea", "медь"};
        for (int k = 0; k < PAID.length; k++) {
            r.addStat(PAID[k], paid[k]);
            if (paid[k] > 0) {
                text.append(' ').append(names[k]).append(" +").append(paid[k]);
            }
        }
        for (int[] reward : q.rewards) {
            World.Item it = new World.Item();
            it.defId = World.field(reward, 0);
            it.count = Math.max(1, World.field(reward, 1));
            List<Integer> slots = c.world.give(r, it);
            if (slots != null) {
                changed.addAll(slots);
                text.append(' ').append(Records.def(c.world, it.defId).name).append(" ×").append(it.count);
            }
        }
        out.str(text.toString());
        Records.updates(out, r, PAID);
        c.pushItems(changed);
    }

    /**
     * 20301 QUEST_ACCEPT: s npcId, s questId -> B completedNow; false = taken; true: b result (!= 0:
     * S msg), then the completion block. A quest with nothing to do completes at once.
     */
    private static void accept(Call c) {
        int npcId = c.in.s();
        World.QuestDef q = c.world.quests.get((int) c.in.s());
        World.Role r = c.role();
        if (q == null || (q.npc != 0 && q.npc != npcId)) {
            c.out.bool(true).b(-1).str("Нет такого задания.");
            return;
        }
        if (r.questsDone.contains(q.id)) {
            c.out.bool(true).b(-2).str("Задание уже выполнено.");
            return;
        }
        r.quests.putIfAbsent(q.id, 0);
        if (q.item == 0 && q.need <= 0) {
            c.out.bool(true).b(0);
            complete(c, q, c.out);
            return;
        }
        c.out.bool(false);
    }

    /**
     * 20302 QUEST_SUBMIT: s npcId, s questId, i itemId (-1 = none) -> empty (the client takes the
     * quest off at once). A done quest pays out: PLAYER_UPDATE and a NOTICE with the reward text
     * are pushed; one not done stays taken and a NOTICE says so.
     */
    private static void submit(Call c) {
        c.in.s();
        World.QuestDef q = c.world.quests.get((int) c.in.s());
        c.in.i();
        World.Role r = c.role();
        if (q == null || !r.quests.containsKey(q.id)) {
            return;
        }
        if (!isDone(r, q)) {
            c.push(Pushes.NOTICE, Pushes.notice(q.name, "Задание ещё не выполнено."));
            return;
        }
        Wire.Out block = new Wire.Out();
        complete(c, q, block);
        Wire.In done = new Wire.In(block.toBytes());
        c.push(Pushes.NOTICE, Pushes.notice(q.name, done.str()));
        c.pushStats(PAID);
    }

    /** 20303 QUEST_ABANDON: s questId -> empty. */
    private static void abandon(Call c) {
        int id = c.in.s();
        World.Role r = c.role();
        r.quests.remove(id);
        if (r.offline.remove(Integer.valueOf(id))) {
            offlineChanged(r);
        }
    }

    private static void offlineChanged(World.Role r) {
        r.taskCount = r.offline.size();
        if (r.offline.isEmpty()) {
            r.state &= ~512;
        }
    }

    /**
     * 20304 OFFLINE_CANCEL: s questId -> empty. Sent from the role list too (Quest3, before it
     * reloads the roles), so any role of the account may cancel its task.
     */
    private static void cancelOffline(Call c) {
        int id = c.in.s();
        for (World.Role r : c.world.rolesOf(c.session.account.id)) {
            if (r.offline.remove(Integer.valueOf(id))) {
                r.quests.remove(id);
                offlineChanged(r);
            }
        }
    }

    /** 20305 OFFLINE_LIST: -> b n, n x (s id, S title, S desc, s influence): the offline tasks of the world. */
    private static void offlineList(Call c) {
        List<World.QuestDef> list = new ArrayList<>();
        for (World.QuestDef q : c.world.quests.values()) {
            if (q.offline) {
                list.add(q);
            }
        }
        c.out.b(list.size());
        for (World.QuestDef q : list) {
            c.out.s(q.id).str(q.name).str(q.desc).s(q.influence);
        }
    }

    /** 11097 EXP_CONFIRM: -> B ask (never: this world asks nothing before paying exp). */
    private static void askBeforeSubmit(Call c) {
        c.out.bool(false);
    }

    /**
     * R16 (Quest.readFields): b kind, [kind not 2/3/4: S desc, b mode, S target, s maxProgress, s
     * progress, i exp, i aurea, i copper, b nRewards, n x (S name, b count, b image, b rarity)]; kind
     * 3 when the role has no timed quest.
     */
    private static void timedRecord(Call c, Wire.Out o) {
        World.Role r = c.role();
        World.TimedQuest q = c.world.timedQuests.get(r.timedQuest);
        if (q == null) {
            o.b(3);
            return;
        }
        o.b(q.kind);
        if (q.kind == 2 || q.kind == 3 || q.kind == 4) {
            if (q.kind == 2) {
                o.l(0);
            }
            return;
        }
        o.str(q.desc).b(q.mode).str(q.target).s(q.need).s(Math.min(r.timedProgress, q.need)).i(q.exp).i(q.aurea).i(q.copper);
        o.b(q.rewards.size());
        for (int[] reward : q.rewards) {
            World.ItemDef d = Records.def(c.world, World.field(reward, 0));
            o.str(d.name).b(Math.max(1, World.field(reward, 1))).b(d.image).b(d.rarity);
        }
    }

    /** 14534 TIMED_CURRENT: -> R16, i coinKind (12 = aurea), i refreshCost, b level, b rank. */
    private static void timedCurrent(Call c) {
        World.Role r = c.role();
        if (r.timedQuest == 0 && !c.world.timedQuests.isEmpty()) {
            r.timedQuest = c.world.timedQuests.firstKey();
            r.timedProgress = 0;
        }
        timedRecord(c, c.out);
        World.TimedQuest q = c.world.timedQuests.get(r.timedQuest);
        c.out.i(World.Stat.AUREA).i(q == null ? 0 : q.refreshCost).b(r.level()).b(0);
    }

    /**
     * 14531 TIMED_REFRESH: B paid -> i money (aurea), i boundMoney (copper), R16. The next timed
     * quest of the world replaces the current one; a paid refresh costs its aurea.
     */
    private static void timedRefresh(Call c) {
        boolean paid = c.in.bool();
        World.Role r = c.role();
        World.TimedQuest now = c.world.timedQuests.get(r.timedQuest);
        int cost = now == null ? 0 : now.refreshCost;
        if (!paid || r.stat(World.Stat.AUREA) >= cost) {
            if (paid) {
                r.addStat(World.Stat.AUREA, -cost);
            }
            Integer next = c.world.timedQuests.higherKey(r.timedQuest);
            if (next == null && !c.world.timedQuests.isEmpty()) {
                next = c.world.timedQuests.firstKey();
            }
            r.timedQuest = next == null ? 0 : next;
            r.timedProgress = 0;
        }
        c.out.i(r.stat(World.Stat.AUREA)).i(r.stat(World.Stat.COPPER));
        timedRecord(c, c.out);
    }

    /** 14532 TIMED_SUBMIT: -> the completion block (S rewardText, U). */
    private static void timedSubmit(Call c) {
        World.Role r = c.role();
        World.TimedQuest q = c.world.timedQuests.get(r.timedQuest);
        if (q == null || r.timedProgress < q.need) {
            c.out.str("Задание ещё не выполнено.").b(0);
            return;
        }
        World.QuestDef paid = new World.QuestDef();
        paid.name = q.desc;
        paid.exp = q.exp;
        paid.aurea = q.aurea;
        paid.copper = q.copper;
        paid.rewards.addAll(q.rewards);
        r.quests.put(0, 0);
        complete(c, paid, c.out);
        r.questsDone.remove(Integer.valueOf(0));
        r.timedQuest = 0;
        r.timedProgress = 0;
    }

    /** 14533 TIMED_ABANDON: -> empty. */
    private static void timedAbandon(Call c) {
        c.role().timedQuest = 0;
        c.role().timedProgress = 0;
    }
}
