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
    /** Quest flag: follow-up actions (a client command run at the start and at the completion). */
    private static final int FOLLOW_UP = 1024;
    /** QUESTS push of the world entry (Player.readQuests). */
    static final int QUESTS = 21018;
    /** Condition types of a quest's goal (Condition.read): 2 a counter, 7 items in the bag. */
    private static final int GOAL_COUNT = 2;
    private static final int GOAL_ITEMS = 7;
    /** A dropped challenge task can be taken again after this wait (the client says 15 minutes). */
    static final long TIMED_COOLDOWN_MS = 15 * 60 * 1000L;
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
     * UTF desc, s flags, s locationId (the map of its NPC), b scope (the NPC), s targetId (the NPC's
     * map, where Quest.track walks), [b x, b y], UTF intro, UTF progress, UTF result, i exp, s aurea,
     * s copper, [action: s 0, s 0, s action (start), s action (completion), s 0], [offline: i, i,
     * i, b, b], b nRewards, n x (s itemId, b count, UTF name, b image, b
     * rarity), b 0 optional items, b 0 requirements, b nGoals, goals (Condition.read: b type, b 0,
     * b length, payload): the items to hand in (7: i itemId, UTF name, b count) or the count to
     * reach (2: s questId, UTF name, b need, b progress of the role).
     */
    static byte[] questRecord(World world, World.QuestDef q, World.Role r) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        World.Npc npc = world.npcs.get(q.npc);
        try {
            out.writeShort(q.id);
            out.writeUTF(q.name);
            out.writeByte(0);
            out.writeUTF("");
            out.writeUTF(q.desc);
            out.writeShort((q.offline ? OFFLINE : 0) | (q.action != 0 ? FOLLOW_UP : 0));
            out.writeShort(npc == null ? 0 : npc.map);
            out.writeByte(q.npc);
            out.writeShort(npc == null ? 0 : npc.map);
            if (npc != null) {
                out.writeByte(npc.x);
                out.writeByte(npc.y);
            }
            out.writeUTF("");
            out.writeUTF(q.item != 0 ? "Принесите: " + Records.def(world, q.item).name + " ×" + Math.max(1, q.need) : "");
            out.writeUTF("");
            out.writeInt(q.exp);
            out.writeShort(q.aurea);
            out.writeShort(q.copper);
            if (q.action != 0) {
                out.writeShort(0);
                out.writeShort(0);
                out.writeShort(q.action);
                out.writeShort(q.action);
                out.writeShort(0);
            }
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
            ByteArrayOutputStream goal = new ByteArrayOutputStream();
            DataOutputStream g = new DataOutputStream(goal);
            if (q.item != 0) {
                g.writeInt(q.item);
                g.writeUTF(Records.def(world, q.item).name);
                g.writeByte(Math.max(1, q.need));
            } else if (q.need > 0) {
                g.writeShort(q.id);
                g.writeUTF(q.name);
                g.writeByte(q.need);
                g.writeByte(Math.min(q.need, r.quests.getOrDefault(q.id, 0)));
            }
            out.writeByte(goal.size() > 0 ? 1 : 0);
            if (goal.size() > 0) {
                out.writeByte(q.item != 0 ? GOAL_ITEMS : GOAL_COUNT);
                out.writeByte(0);
                out.writeByte(goal.size());
                out.write(goal.toByteArray());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** QUESTS: b n, n x bytes (the role's quests as questRecord), bytes (a bit per quest id done). */
    static Wire.Out quests(World world, World.Role r) {
        List<World.QuestDef> taken = new ArrayList<>();
        for (int id : r.quests.keySet()) {
            if (world.quests.containsKey(id)) {
                taken.add(world.quests.get(id));
            }
        }
        Wire.Out o = new Wire.Out().b(taken.size());
        for (World.QuestDef q : taken) {
            o.bytes(questRecord(world, q, r));
        }
        int last = 0;
        for (int id : r.questsDone) {
            last = Math.max(last, id);
        }
        byte[] marks = new byte[r.questsDone.isEmpty() ? 0 : last / 8 + 1];
        for (int id : r.questsDone) {
            marks[id / 8] |= 1 << (id % 8);
        }
        return o.bytes(marks);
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
        take(r, q);
        c.out.b(0).bytes(questRecord(c.world, q, r));
    }

    /** The role takes the quest; an offline task marks the role (state bit 512) and counts as a task. */
    private static void take(World.Role r, World.QuestDef q) {
        r.quests.putIfAbsent(q.id, 0);
        if (q.offline && !r.offline.contains(q.id)) {
            r.offline.add(q.id);
            r.state |= 512;
            r.taskCount = r.offline.size();
        }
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
     * S msg), then the completion block. A quest with nothing to do (not an offline task, which
     * runs while the role is away) completes at once.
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
        take(r, q);
        if (!q.offline && q.item == 0 && q.need <= 0) {
            c.out.bool(true).b(0);
            complete(c, q, c.out);
            return;
        }
        c.out.bool(false);
    }

    /**
     * 20302 QUEST_SUBMIT: s npcId, s questId, i itemId (-1 = none) -> empty (the client then takes
     * the quest off). A done quest pays out: PLAYER_UPDATE and a NOTICE with the reward text are
     * pushed; one not done stays taken and a NOTICE answers.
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
            c.refuse(q.name, "Задание ещё не выполнено.");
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
     * R16 (Quest.readFields): b kind, [kind 0/1: S desc, b mode, S target, s maxProgress, s
     * progress, i exp, i aurea, i copper, b nRewards, n x (S name, b count, b image, b rarity)],
     * [kind 2: l expiry]. The kind is the role's state: 0 taken and open, 1 taken and done, 2
     * cooling down after a drop, 3 one can be taken, 4 all of today's are done.
     */
    private static void timedRecord(Call c, Wire.Out o) {
        World.Role r = c.role();
        World.TimedQuest q = c.world.timedQuests.get(r.timedQuest);
        if (q == null) {
            if (r.timedDone >= c.world.timedQuests.size()) {
                o.b(4);
            } else if (r.timedCooldown > System.currentTimeMillis()) {
                o.b(2).l(r.timedCooldown);
            } else {
                o.b(3);
            }
            return;
        }
        o.b(r.timedProgress >= q.need ? 1 : 0);
        o.str(q.desc).b(q.mode).str(q.target).s(q.need).s(Math.min(r.timedProgress, q.need)).i(q.exp).i(q.aurea).i(q.copper);
        o.b(q.rewards.size());
        for (int[] reward : q.rewards) {
            World.ItemDef d = Records.def(c.world, World.field(reward, 0));
            o.str(d.name).b(Math.max(1, World.field(reward, 1))).b(d.image).b(d.rarity);
        }
    }

    /** The aurea a paid refresh costs: the current task's price, else the first one's. */
    private static int refreshCost(Call c) {
        World.TimedQuest q = c.world.timedQuests.get(c.role().timedQuest);
        if (q == null && !c.world.timedQuests.isEmpty()) {
            q = c.world.timedQuests.firstEntry().getValue();
        }
        return q == null ? 0 : q.refreshCost;
    }

    /**
     * 14534 TIMED_CURRENT: -> R16, i coinKind (12 = aurea), i refreshCost, b done today, b tasks a
     * day (the challenge tasks of the world).
     */
    private static void timedCurrent(Call c) {
        timedRecord(c, c.out);
        c.out.i(World.Stat.AUREA).i(refreshCost(c)).b(c.role().timedDone).b(c.world.timedQuests.size());
    }

    /**
     * 14531 TIMED_REFRESH: B paid -> i money (aurea), i boundMoney (copper), R16. Free, it takes a
     * task when one can be taken; paid (its aurea, what aurea lacks in gold, as the client's
     * GameObject.checkFunds allows), the next task of the world replaces the current one, also while
     * cooling down. Without the money, or with nothing to take, nothing changes.
     */
    private static void timedRefresh(Call c) {
        boolean paid = c.in.bool();
        World.Role r = c.role();
        int cost = refreshCost(c);
        int aurea = r.stat(World.Stat.AUREA);
        boolean open = r.timedQuest == 0 && r.timedDone < c.world.timedQuests.size();
        boolean take = paid ? open || r.timedQuest != 0 : open && r.timedCooldown <= System.currentTimeMillis();
        if (take && (!paid || aurea + r.stat(World.Stat.GOLD) >= cost)) {
            if (paid) {
                r.addStat(World.Stat.AUREA, -Math.min(aurea, cost));
                r.addStat(World.Stat.GOLD, -Math.max(0, cost - aurea));
            }
            Integer next = c.world.timedQuests.higherKey(r.timedQuest);
            r.timedQuest = next != null ? next : c.world.timedQuests.firstKey();
            r.timedProgress = 0;
            r.timedCooldown = 0;
        }
        c.out.i(r.stat(World.Stat.AUREA)).i(r.stat(World.Stat.COPPER));
        timedRecord(c, c.out);
    }

    /** 14532 TIMED_SUBMIT: -> the completion block (S rewardText, U); a task not done pays nothing. */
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
        r.timedDone++;
    }

    /** 14533 TIMED_ABANDON: -> empty; the next task can be taken after the cooldown. */
    private static void timedAbandon(Call c) {
        World.Role r = c.role();
        if (r.timedQuest != 0) {
            r.timedQuest = 0;
            r.timedProgress = 0;
            r.timedCooldown = System.currentTimeMillis() + TIMED_COOLDOWN_MS;
        }
    }
}
