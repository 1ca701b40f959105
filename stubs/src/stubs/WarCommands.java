// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The national war's battlefield of the client's Summary (world.txt [war]): its entry (WAR_ENTER
 * 21060, from an activity option) and its strategies (20521 the two order lists, 20522 the use of
 * one: a strategy of a higher level than the round cannot be used yet).
 */
final class WarCommands {
    private WarCommands() {
    }

    static void register(GameServer s) {
        s.on(20521, Need.ROLE, WarCommands::plans);
        s.on(20522, Need.ROLE, WarCommands::useStrategy);
    }

    /**
     * Pushes WAR_ENTER: b flags, i open slots (with armies or soldiers), i unlocked slots, i round,
     * 12 x (S name, b rank, i durability, i armies, i soldiers, b attack bonus, s value, b defence
     * bonus, s value).
     */
    static String enter(Call c) {
        World.War war = c.world.war;
        if (war == null) {
            return "Войны сейчас нет.";
        }
        Wire.Out o = new Wire.Out();
        int open = 0;
        for (int k = 0; k < war.slots.size(); k++) {
            int[] slot = war.slots.get(k);
            open |= World.field(slot, 2) > 0 || World.field(slot, 3) > 0 ? 1 << k : 0;
        }
        o.b(war.flags).i(open).i((1 << war.slots.size()) - 1).i(war.round);
        for (int k = 0; k < 12; k++) {
            int[] slot = k < war.slots.size() ? war.slots.get(k) : new int[0];
            o.str(k < war.names.size() ? war.names.get(k) : "").b(World.field(slot, 0)).i(World.field(slot, 1));
            o.i(World.field(slot, 2)).i(World.field(slot, 3)).b(World.field(slot, 4)).s(World.field(slot, 5));
            o.b(World.field(slot, 6)).s(World.field(slot, 7));
        }
        c.push(21060, o);
        return "Вы на поле битвы.";
    }

    /** R9 (UnitInfo.read) of a strategy: its level, war value, rounds and the effect on the allies. */
    private static void plan(Wire.Out o, int[] p, String text) {
        String[] t = text.split("/", 2);
        o.s(World.field(p, 0)).str(t[0]).str(t.length > 1 ? t[1] : "").b(World.field(p, 1)).b(0).b(0).i(World.field(p, 2));
        o.b(World.field(p, 3)).b(World.field(p, 4)).s(World.field(p, 5)).b(0).s(0).b(0).s(0).b(0).s(0).b(0).s(0).b(0);
    }

    /**
     * 20521 BATTLE_PLANS: -> s 0, i 0, i 0, i round, s n, n x R9 (the strategies the round allows),
     * s n, n x R9 (those of higher levels).
     */
    private static void plans(Call c) {
        World.War war = c.world.war;
        int round = war == null ? 0 : war.round;
        c.out.s(0).i(0).i(0).i(round);
        for (int pass = 0; pass < 2; pass++) {
            int n = 0;
            for (int k = 0; war != null && k < war.plans.size(); k++) {
                n += (World.field(war.plans.get(k), 1) <= round) == (pass == 0) ? 1 : 0;
            }
            c.out.s(n);
            for (int k = 0; war != null && k < war.plans.size(); k++) {
                if ((World.field(war.plans.get(k), 1) <= round) == (pass == 0)) {
                    plan(c.out, war.plans.get(k), war.planTexts.get(k));
                }
            }
        }
    }

    /** 20522 USE_STRATEGY: s id -> b status ERR. */
    private static void useStrategy(Call c) {
        int id = c.in.s();
        World.War war = c.world.war;
        for (int k = 0; war != null && k < war.plans.size(); k++) {
            if (World.field(war.plans.get(k), 0) == id) {
                if (World.field(war.plans.get(k), 1) > war.round) {
                    c.fail(-2, "Эту хитрость можно применить с " + World.field(war.plans.get(k), 1) + "-го раунда.");
                } else {
                    c.out.b(0);
                }
                return;
            }
        }
        c.fail(-1, "Нет такой хитрости.");
    }
}
