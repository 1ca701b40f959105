// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The world screen's commands: RECORD (22210), the record of the character's current mission
 * (the first quest it has taken) that the HUD tile 11355 shows (Record.open, scene 128).
 */
final class WorldCommands {
    private WorldCommands() {
    }

    static void register(GameServer s) {
        s.on(22210, Need.ROLE, WorldCommands::record);
    }

    /**
     * 22210 RECORD: -> b status ERR (no quest taken); i current, i total (the items held, or the
     * progress, against the need), i hits, i hitTotal (quests done of all taken and done), i score
     * (its exp), i count (quests taken), S note (its text), B reward [s itemId, b count, S name, b
     * image, b rarity, b type, s 0], i copper, i goldLeaf (aurea), i gold, b n, n x (S name, b
     * icon, B done): the item to hand in, done once enough is held.
     */
    private static void record(Call c) {
        World.Role r = c.role();
        World.QuestDef q = r.quests.isEmpty() ? null : c.world.quests.get(r.quests.firstKey());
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
            c.out.b(0);
            return;
        }
        World.ItemDef d = Records.def(c.world, q.item);
        c.out.b(1).str(d.name).b(d.image).bool(current >= total);
    }
}
