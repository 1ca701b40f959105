// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The world screen's commands: the forge that the HUD tile 11355 shows (Record.open, scene 128):
 * RECORD (22210) its state, FORGE (22250) a refining, FORGE_MASTER (22251) a master opened. The
 * forge works on the character's current mission (the first quest it has taken): its item to hand
 * in is the material, its first reward the result, its money the price in each currency. The
 * function window's daily activity (tab 16: ACTIVITY 22211, Exit.createDefault, and the claim of
 * its chests 14554) and story chapters (tab 19: CHAPTERS 22212, Auditor.createDefault, a
 * section's detail 14558 and a chapter's reward 14559).
 */
final class WorldCommands {
    private WorldCommands() {
    }

    static void register(GameServer s) {
        s.on(22210, Need.ROLE, WorldCommands::record);
        s.on(22211, Need.ROLE, WorldCommands::activity);
        s.on(14554, Need.ROLE, WorldCommands::claimChest);
        s.on(22212, Need.ROLE, WorldCommands::chapters);
        s.on(14558, Need.ROLE, WorldCommands::section);
        s.on(14559, Need.ROLE, WorldCommands::claimChapter);
        s.on(22250, Need.ROLE, WorldCommands::forge);
        s.on(22251, Need.ROLE, WorldCommands::master);
    }

    /** Gold a forge master costs. */
    static final int MASTER_COST = 5;

    private static World.QuestDef mission(Call c) {
        World.Role r = c.role();
        return r.quests.isEmpty() ? null : c.world.quests.get(r.quests.firstKey());
    }

    /** A section's state: 0 its chapter is closed, 2 done (its quest handed in, its map reached), else 1. */
    private static int sectionState(World.Role r, World.Chapter ch, Object[] sec) {
        int target = (Integer) sec[1];
        if (r.level() < ch.level) {
            return 0;
        }
        boolean done = (Integer) sec[0] == 2 ? r.questsDone.contains(target) : r.map == target;
        return done ? 2 : 1;
    }

    /**
     * 22212 CHAPTERS: -> i current (the last chapter open at the role's level), b n, n x (i
     * number, S name, i level, B opened, i reward count, B taken, i number, b m, m x (i section id
     * = number * 100 + index, i number, i index + 1, S title, b state, B true)).
     */
    private static void chapters(Call c) {
        World.Role r = c.role();
        int current = 0;
        for (World.Chapter ch : c.world.chapters.values()) {
            if (r.level() >= ch.level) {
                current = ch.number;
            }
        }
        c.out.i(current).b(c.world.chapters.size());
        for (World.Chapter ch : c.world.chapters.values()) {
            c.out.i(ch.number).str(ch.name).i(ch.level).bool(r.level() >= ch.level).i(World.field(ch.reward, 1));
            c.out.bool(r.chaptersClaimed.contains(ch.number)).i(ch.number).b(ch.sections.size());
            for (int k = 0; k < ch.sections.size(); k++) {
                Object[] sec = ch.sections.get(k);
                c.out.i(ch.number * 100 + k).i(ch.number).i(k + 1).str((String) sec[3]).b(sectionState(r, ch, sec)).bool(true);
            }
        }
    }

    /**
     * 14558 SECTION: i section id, i chapter -> b type (1: "Автоход" offered), B canOpen, S text, b
     * kind, i target, i extra; a section of a closed chapter only tells the level it needs.
     */
    private static void section(Call c) {
        int id = c.in.i();
        World.Chapter ch = c.world.chapters.get(c.in.i());
        int k = id % 100;
        if (ch == null || k >= ch.sections.size()) {
            c.out.b(0).bool(false).str("").b(0).i(0).i(0);
            return;
        }
        Object[] sec = ch.sections.get(k);
        int state = sectionState(c.role(), ch, sec);
        String text = state == 0 ? "Нужен уровень " + ch.level + "." : (String) sec[3] + (state == 2 ? ": пройдено." : ": в пути.");
        c.out.b(state == 1 ? 1 : 0).bool(true).str(text).b((Integer) sec[0]).i((Integer) sec[1]).i((Integer) sec[2]);
    }

    /**
     * 14559 CHAPTER_REWARD: i chapter -> b status ERR (no such chapter, closed (below its level),
     * taken, a full bag), b 1, b 1, RW, i gold, i aurea, i copper of the role; ITEMS pushed. A
     * chapter's reward comes with its opening; its sections follow.
     */
    private static void claimChapter(Call c) {
        World.Role r = c.role();
        World.Chapter ch = c.world.chapters.get(c.in.i());
        if (ch == null) {
            c.fail(-1, "Нет такой главы.");
            return;
        }
        if (r.level() < ch.level) {
            c.fail(-2, "Нужен уровень " + ch.level + ".");
            return;
        }
        if (r.chaptersClaimed.contains(ch.number)) {
            c.fail(-3, "Награда главы уже получена.");
            return;
        }
        World.Item item = new World.Item();
        item.defId = World.field(ch.reward, 0);
        item.count = Math.max(1, World.field(ch.reward, 1));
        List<Integer> changed = c.world.give(r, item);
        if (changed == null) {
            c.fail(-4, "Рюкзак полон.");
            return;
        }
        r.chaptersClaimed.add(ch.number);
        World.ItemDef def = Records.def(c.world, item.defId);
        List<Object[]> got = new ArrayList<>();
        got.add(new Object[] {0, def.name, item.count, def.rarity});
        c.out.b(0).b(1).b(1);
        Records.rewards(c.out, got);
        c.out.i(r.stat(World.Stat.GOLD)).i(r.stat(World.Stat.AUREA)).i(r.stat(World.Stat.COPPER));
        c.push(Pushes.ITEMS, Pushes.items(c.world, r, false, changed));
    }

    /** The role's activity: the points of its daily tasks done. */
    private static int activity(World w, World.Role r) {
        int sum = 0;
        for (World.Daily d : w.daily.values()) {
            Integer progress = r.daily.get(d.id);
            if (!d.chest && progress != null && progress >= d.need) {
                sum += d.points;
            }
        }
        return sum;
    }

    /**
     * 22211 ACTIVITY: -> i activity, S rules, b n, n x chest (i id, i activity needed, b status (0
     * not yet, 1 claimable, 2 claimed), S contents), b m, m x task (S desc, i progress, i need, i
     * points, b kind, b sub, i arg1, i arg2, B auto).
     */
    private static void activity(Call c) {
        World.Role r = c.role();
        int activity = activity(c.world, r);
        List<World.Daily> chests = new ArrayList<>();
        List<World.Daily> tasks = new ArrayList<>();
        for (World.Daily d : c.world.daily.values()) {
            (d.chest ? chests : tasks).add(d);
        }
        c.out.i(activity).str(c.world.dailyRules).b(chests.size());
        for (World.Daily d : chests) {
            int status = r.chestsClaimed.contains(d.id) ? 2 : activity >= d.need ? 1 : 0;
            c.out.i(d.id).i(d.need).b(status).str(d.desc);
        }
        c.out.b(tasks.size());
        for (World.Daily d : tasks) {
            int progress = Math.min(d.need, r.daily.getOrDefault(d.id, 0));
            c.out.str(d.desc).i(progress).i(d.need).i(d.points).b(d.kind).b(d.sub).i(d.arg1).i(d.arg2).bool(d.auto);
        }
    }

    /**
     * 14554 CHEST: i chest id -> b result ERR (no such chest, too little activity, claimed, a full
     * bag), b 1, b 1, RW (what it held), i gold, i aurea, i copper of the role; ITEMS pushed.
     */
    private static void claimChest(Call c) {
        World.Role r = c.role();
        World.Daily d = c.world.daily.get(c.in.i());
        if (d == null || !d.chest) {
            c.fail(-1, "Нет такого сундука.");
            return;
        }
        if (r.chestsClaimed.contains(d.id)) {
            c.fail(-2, "Сундук уже получен.");
            return;
        }
        if (activity(c.world, r) < d.need) {
            c.fail(-3, "Нужно активности: " + d.need + ".");
            return;
        }
        World.Item item = new World.Item();
        item.defId = World.field(d.reward, 0);
        item.count = Math.max(1, World.field(d.reward, 1));
        List<Integer> changed = c.world.give(r, item);
        if (changed == null) {
            c.fail(-4, "Рюкзак полон.");
            return;
        }
        r.chestsClaimed.add(d.id);
        List<Object[]> got = new ArrayList<>();
        World.ItemDef def = Records.def(c.world, item.defId);
        got.add(new Object[] {0, def.name, item.count, def.rarity});
        c.out.b(0).b(1).b(1);
        Records.rewards(c.out, got);
        c.out.i(r.stat(World.Stat.GOLD)).i(r.stat(World.Stat.AUREA)).i(r.stat(World.Stat.COPPER));
        c.push(Pushes.ITEMS, Pushes.items(c.world, r, false, changed));
    }

    /**
     * 22210 RECORD: -> b status ERR (no quest taken); i current, i total (the items held, or the
     * progress, against the need), i hits, i hitTotal (quests done of all taken and done), i score
     * (its exp), i count (quests taken), S note (its text), B reward [s itemId, b count, S name, b
     * image, b rarity, b type, s 0], i copper, i goldLeaf (aurea), i gold, b n, n x (S name, b
     * icon, B done, S description, i cost of a master): the item to hand in, done once enough is
     * held; B master (one is open).
     */
    private static void record(Call c) {
        World.Role r = c.role();
        World.QuestDef q = mission(c);
        if (q == null) {
            c.fail(-1, "Нет текущего задания.");
            return;
        }
        int total = q.item != 0 ? Math.max(1, q.need) : q.need;
        int current = Math.min(total, q.item != 0 ? r.count(q.item) : r.quests.get(q.id));
        int done = r.questsDone.size();
        c.out.b(0).i(current).i(total).i(done).i(done + r.quests.size()).i(q.exp).i(r.quests.size()).str(q.desc);
        c.out.bool(!q.rewards.isEmpty());
        if (!q.rewards.isEmpty()) {
            int[] reward = q.rewards.get(0);
            World.ItemDef d = Records.def(c.world, World.field(reward, 0));
            c.out.s(d.id).b(Math.max(1, World.field(reward, 1))).str(d.name).b(d.image).b(d.rarity).b(d.type).s(0);
        }
        c.out.i(q.copper).i(q.aurea).i(q.gold);
        if (q.item == 0) {
            c.out.b(0).bool(r.forgeMaster);
            return;
        }
        World.ItemDef d = Records.def(c.world, q.item);
        c.out.b(1).str(d.name).b(d.image).bool(current >= total).str(d.desc).i(MASTER_COST).bool(r.forgeMaster);
    }

    /**
     * 22250 FORGE: b currency (0 gold, 1 aurea, 2 copper) -> b status ERR, S message. The mission's
     * items are refined into its first reward (two with a master open, which then goes), paid with
     * the mission's price in that currency; ITEMS and the money pushed.
     */
    private static void forge(Call c) {
        int currency = c.in.b();
        World.Role r = c.role();
        World.QuestDef q = mission(c);
        int stat = 11 + Math.max(0, Math.min(2, currency));
        int price = q == null ? 0 : currency == 0 ? q.gold : currency == 1 ? q.aurea : q.copper;
        if (q == null || q.item == 0 || q.rewards.isEmpty()) {
            c.fail(-1, "Нечего перерабатывать.");
        } else if (price <= 0) {
            c.fail(-1, "Эта валюта здесь не принимается.");
        } else if (r.stat(stat) < price) {
            c.fail(-1, "Не хватает денег.");
        } else if (r.count(q.item) < Math.max(1, q.need)) {
            c.fail(-1, "Не хватает материалов.");
        } else {
            World.Item product = new World.Item();
            product.defId = World.field(q.rewards.get(0), 0);
            product.count = Math.max(1, World.field(q.rewards.get(0), 1)) * (r.forgeMaster ? 2 : 1);
            List<Integer> taken = c.world.take(r, q.item, Math.max(1, q.need));
            List<Integer> given = c.world.give(r, product);
            if (given == null) {
                c.world.give(r, item(q.item, Math.max(1, q.need)));
                c.fail(-2, "В сумке нет места.");
                return;
            }
            r.setStat(stat, r.stat(stat) - price);
            r.forgeMaster = false;
            taken.addAll(given);
            c.pushItems(taken);
            c.pushStats(stat);
            c.out.b(0).str("Переработано: " + Records.def(c.world, product.defId).name + " x" + product.count);
        }
    }

    private static World.Item item(int defId, int count) {
        World.Item it = new World.Item();
        it.defId = defId;
        it.count = count;
        return it;
    }

    /** 22251 FORGE_MASTER: i cost -> b status ERR, S message; a master opens for MASTER_COST gold. */
    private static void master(Call c) {
        c.in.i();
        World.Role r = c.role();
        if (r.forgeMaster) {
            c.fail(-1, "Мастер уже открыт.");
        } else if (r.stat(11) < MASTER_COST) {
            c.fail(-1, "Не хватает золота.");
        } else {
            r.setStat(11, r.stat(11) - MASTER_COST);
            r.forgeMaster = true;
            c.pushStats(11);
            c.out.b(0).str("Мастер открыт: следующая переработка даст вдвое больше.");
        }
    }
}
