// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * network.md §4.7, the part without battles: the arena lobby as ArenaManager reads it (enter,
 * opponents, refresh, the 5 s poll, leave). The opponents are the other characters of the world,
 * ranked by level. Challenges, the sky and hero arenas, raids, escorts and war need the battle
 * records (owner-defined, 21010) and are not served.
 */
final class ArenaCommands {
    private ArenaCommands() {
    }

    static void register(GameServer s) {
        s.on(14536, Need.ROLE, ArenaCommands::enter);
        s.on(14537, Need.ROLE, ArenaCommands::opponents);
        s.on(14539, Need.ROLE, ArenaCommands::refresh);
        s.on(20500, Need.ROLE, ArenaCommands::poll);
        s.on(20501, Need.ROLE, ArenaCommands::leave);
    }

    /** The cooldown block (ArenaManager.readCooldown): i cooldownMs (0), s wins, b roundsLeft. */
    private static void cooldown(Call c) {
        World.Role r = c.role();
        c.out.i(0).s(r.arenaWins).b(r.arenaRounds);
    }

    /** 14536 ARENA_ENTER: b mode -> b result ERR, cooldown block. */
    private static void enter(Call c) {
        c.in.b();
        World.Role r = c.role();
        if (r.arenaRounds <= 0) {
            c.fail(-1, "На сегодня бои на арене закончились.");
            return;
        }
        r.inArena = true;
        c.out.b(0);
        cooldown(c);
    }

    /**
     * 14537 ARENA_OPPONENTS: b minRank, b maxRank, s limit -> b result ERR, i total, b n, n x (i id,
     * S name, i rank, b level, b status (1 in the world), i points, i rating, b tries): the other
     * characters ranked by level, ranks minRank..maxRank (from 1), at most limit.
     */
    private static void opponents(Call c) {
        int min = Math.max(1, c.in.b());
        int max = c.in.b();
        int limit = c.in.s();
        World.Role r = c.role();
        List<World.Role> ranked = new ArrayList<>(c.world.roles.values());
        ranked.sort((a, b) -> b.level() != a.level() ? Integer.compare(b.level(), a.level()) : Integer.compare(a.id, b.id));
        List<int[]> shown = new ArrayList<>();
        for (int k = 0; k < ranked.size(); k++) {
            int rank = k + 1;
            if (ranked.get(k) != r && rank >= min && (max <= 0 || rank <= max) && (limit <= 0 || shown.size() < limit)) {
                shown.add(new int[] {k, rank});
            }
        }
        c.out.b(0).i(ranked.size() - 1).b(shown.size());
        for (int[] e : shown) {
            World.Role o = ranked.get(e[0]);
            c.out.i(o.id).str(o.name).i(e[1]).b(o.level()).b(c.server.sessionOf(o.id) != null ? 1 : 0);
            c.out.i(o.arenaPoints).i(o.arenaWins).b(o.arenaRounds);
        }
    }

    /** 14539 ARENA_REFRESH: -> b result ERR. */
    private static void refresh(Call c) {
        if (!c.role().inArena) {
            c.fail(-1, "Вы не на арене.");
            return;
        }
        c.out.b(0);
    }

    /** 20500 ARENA_POLL: -> b result: 0 with the cooldown block while in the arena, 1 (arena closed) otherwise. */
    private static void poll(Call c) {
        if (!c.role().inArena) {
            c.out.b(1);
            return;
        }
        c.out.b(0);
        cooldown(c);
    }

    /** 20501 ARENA_LEAVE: -> i arenaPoints. */
    private static void leave(Call c) {
        World.Role r = c.role();
        r.inArena = false;
        c.out.i(r.arenaPoints);
    }
}
