// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The login-streak rewards of the client's StateHolder (11072, 11073; world.txt [streak]): a
 * reward is claimed once, when the role's streak of days and its level reach the reward's.
 */
final class StreakCommands {
    private StreakCommands() {
    }

    static void register(GameServer s) {
        s.on(11072, Need.ROLE, StreakCommands::list);
        s.on(11073, Need.ROLE, StreakCommands::claim);
    }

    private static boolean claimable(World.Role r, World.StreakReward v) {
        return !r.streakClaimed.contains(v.id) && r.streak >= v.days && r.level() >= v.level;
    }

    private static World.Item item(int[] entry) {
        World.Item it = new World.Item();
        it.defId = World.field(entry, 0);
        it.count = Math.max(1, World.field(entry, 1));
        return it;
    }

    /**
     * 11072 STREAK_REWARDS: -> b 0, i streak, b n, n x (i id, S title, B claimable, b days, b level,
     * B claimed, i points (items: 1), i aurea, i copper, b items, items x R1).
     */
    private static void list(Call c) {
        World.Role r = c.role();
        c.out.b(0).i(r.streak).b(c.world.streakRewards.size());
        for (World.StreakReward v : c.world.streakRewards.values()) {
            c.out.i(v.id).str(v.title).bool(claimable(r, v)).b(v.days).b(v.level).bool(r.streakClaimed.contains(v.id));
            c.out.i(v.items.isEmpty() ? 0 : 1).i(v.aurea).i(v.copper).b(v.items.size());
            for (int[] entry : v.items) {
                Records.item(c.out, c.world, item(entry), 0);
            }
        }
    }

    /**
     * 11073 STREAK_CLAIM: i id -> s result (< 0: S msg), i 1, then items: b 1 and RW (the items go
     * to the bag), money: b 0, i aurea, i copper (the role's after the payment).
     */
    private static void claim(Call c) {
        World.Role r = c.role();
        World.StreakReward v = c.world.streakRewards.get(c.in.i());
        if (v == null || !claimable(r, v)) {
            c.out.s(-1).str(v == null ? "Нет такой награды." : r.streakClaimed.contains(v.id) ? "Награда уже получена."
                : "Награда ещё не доступна.");
            return;
        }
        List<Integer> changed = new ArrayList<>();
        for (int[] entry : v.items) {
            List<Integer> slots = c.world.give(r, item(entry));
            if (slots == null) {
                c.out.s(-2).str("В сумке нет места.");
                c.pushItems(changed);
                return;
            }
            changed.addAll(slots);
        }
        r.streakClaimed.add(v.id);
        r.addStat(World.Stat.AUREA, v.aurea);
        r.addStat(World.Stat.COPPER, v.copper);
        c.out.s(0).i(1);
        if (v.items.isEmpty()) {
            c.out.b(0).i(r.stat(World.Stat.AUREA)).i(r.stat(World.Stat.COPPER));
            return;
        }
        c.out.b(1).b(v.items.size());
        for (int[] entry : v.items) {
            World.ItemDef d = Records.def(c.world, World.field(entry, 0));
            c.out.b(0).str(d.name).i(Math.max(1, World.field(entry, 1))).b(d.rarity);
        }
        c.pushItems(changed);
    }
}
