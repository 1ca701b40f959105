// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The world screen's commands: the forge that the HUD tile 11355 shows (Record.open, scene 128):
 * RECORD (22210) its state, FORGE (22250) a refining, FORGE_MASTER (22251) a master opened. The
 * forge works on the character's current mission (the first quest it has taken): its item to hand
 * in is the material, its first reward the result, its money the price in each currency.
 */
final class WorldCommands {
    private WorldCommands() {
    }

    static void register(GameServer s) {
        s.on(22210, Need.ROLE, WorldCommands::record);
        s.on(22250, Need.ROLE, WorldCommands::forge);
        s.on(22251, Need.ROLE, WorldCommands::master);
    }

    /** Gold a forge master costs. */
    static final int MASTER_COST = 5;

    private static World.QuestDef mission(Call c) {
        World.Role r = c.role();
        return r.quests.isEmpty() ? null : c.world.quests.get(r.quests.firstKey());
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
