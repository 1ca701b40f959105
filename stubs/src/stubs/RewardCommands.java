// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * Top-ups and rewards: the top-up (22400, charged by the payment service, Billing) and the
 * recharge rewards of the [recharge] tiers (22401), each claimed as its achievement (20412). The
 * yuan a role has recharged are its stat 910.
 */
final class RewardCommands {
    /** Stat of a role: the yuan it has recharged. */
    static final int RECHARGED = 910;

    private RewardCommands() {
    }

    static void register(GameServer s) {
        s.on(22400, Need.ROLE, RewardCommands::recharge);
        s.on(22401, Need.ROLE, RewardCommands::rechargeRewards);
    }

    /** The first section of the kind, or an empty one. */
    static World.Section section(World w, String kind) {
        List<World.Section> all = w.trade.getOrDefault(kind, List.of());
        return all.isEmpty() ? new World.Section(kind, "") : all.get(0);
    }

    /** The tiers of the [recharge]: {achievement id, amount in yuan}. */
    private static List<int[]> tiers(World w) {
        List<int[]> tiers = new ArrayList<>();
        for (String v : section(w, "recharge").all("tier")) {
            tiers.add(World.ints(v));
        }
        return tiers;
    }

    /**
     * 22400 RECHARGE: i amount (yuan), S recipient (empty: the role itself) -> b status, S message.
     * The payment service charges the account; paid, the recipient gets rate aurea a yuan, its
     * recharged total grows and the tiers it reaches become claimable.
     */
    private static void recharge(Call c) {
        int amount = c.in.i();
        String name = c.in.str().trim();
        World.Role to = name.isEmpty() ? c.role() : c.world.roleByName(name);
        if (amount <= 0) {
            c.fail(-1, "Неверная сумма.");
            return;
        }
        if (to == null) {
            c.fail(-2, "Нет такого игрока: " + name + ".");
            return;
        }
        if (!Billing.service.charge(c.session.account.name, amount)) {
            c.fail(-3, "Платёж не прошёл: оплата не подтверждена.");
            return;
        }
        int aurea = amount * section(c.world, "recharge").num("rate", 10);
        to.addStat(World.Stat.AUREA, aurea);
        to.addStat(RECHARGED, amount);
        for (int[] t : tiers(c.world)) {
            if (to.stat(RECHARGED) >= World.field(t, 1) && to.achievements.getOrDefault(World.field(t, 0), 0) == 0) {
                to.achievements.put(World.field(t, 0), 1);
            }
        }
        c.out.b(0).str("Пополнено: " + amount + " юаней, " + to.name + " получает " + aurea + " Aurea.");
        if (to == c.role()) {
            c.pushStats(World.Stat.AUREA);
        }
    }

    /**
     * 22401 RECHARGE_REWARDS: -> i recharged, i the next tier's amount (0: none), S title, S text, b
     * n, n x (i achievement id, S its name, i amount, b state (0 not reached, 1 claimable, 2
     * claimed), R1 its reward item).
     */
    private static void rechargeRewards(Call c) {
        World.Role r = c.role();
        World.Section s = section(c.world, "recharge");
        List<int[]> tiers = tiers(c.world);
        int next = 0;
        for (int[] t : tiers) {
            if (next == 0 && World.field(t, 1) > r.stat(RECHARGED)) {
                next = World.field(t, 1);
            }
        }
        c.out.i(r.stat(RECHARGED)).i(next).str(s.get("title", "")).str(s.get("text", "")).b(tiers.size());
        for (int[] t : tiers) {
            World.Achievement a = c.world.achievements.get(World.field(t, 0));
            int status = r.achievements.getOrDefault(World.field(t, 0), 0);
            World.Item it = new World.Item();
            it.defId = a == null ? 0 : a.rewardItem;
            c.out.i(World.field(t, 0)).str(a == null ? "" : a.name).i(World.field(t, 1)).b(Math.min(status, 2));
            Records.item(c.out, c.world, it, 0);
        }
    }
}
