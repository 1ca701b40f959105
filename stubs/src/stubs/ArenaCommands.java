// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * network.md §4.7: the arena lobby as ArenaManager reads it (enter, opponents, challenge, refresh,
 * the 5 s poll, leave). The opponents are the other characters of the world, ranked by level; none
 * is in a match, so the spectators' list is empty. A challenge costs a round and starts a battle
 * (Fights); a won battle (Fights.won) gives 10 arena points and a win, a lost one 2 points.
 */
final class ArenaCommands {
    private ArenaCommands() {
    }

    static void register(GameServer s) {
        s.on(14536, Need.ROLE, ArenaCommands::enter);
        s.on(14537, Need.ROLE, ArenaCommands::opponents);
        s.on(14538, Need.ROLE, ArenaCommands::challenge);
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

    private static List<World.Role> ranked(World world) {
        List<World.Role> ranked = new ArrayList<>(world.roles.values());
        ranked.sort((a, b) -> b.level() != a.level() ? Integer.compare(b.level(), a.level()) : Integer.compare(a.id, b.id));
        return ranked;
    }

    /**
     * 14537 ARENA_OPPONENTS: b list (0 to challenge, 1 in a match, to watch), b pageSize, s page
     * (from 1), as the client's page navigator sends them -> b result ERR, i total, b n, n x (i id,
     * S name, i rank, b level, b status (0 may be challenged), i points, i rating (the share of
     * battles won, %), b rounds left).
     */
    private static void opponents(Call c) {
        int list = c.in.b();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        World.Role r = c.role();
        List<World.Role> ranked = ranked(c.world);
        List<Integer> shown = new ArrayList<>();
        for (int k = 0; list == 0 && k < ranked.size(); k++) {
            if (ranked.get(k) != r) {
                shown.add(k);
            }
        }
        int from = Math.min(shown.size(), (page - 1) * size);
        int to = Math.min(shown.size(), from + size);
        c.out.b(0).i(shown.size()).b(to - from);
        for (int k : shown.subList(from, to)) {
            World.Role o = ranked.get(k);
            c.out.i(o.id).str(o.name).i(k + 1).b(o.level()).b(0);
            c.out.i(o.arenaPoints).i(o.arenaWins * 100 / Math.max(1, o.arenaFights)).b(o.arenaRounds);
        }
    }

    /**
     * 14538 ARENA_CHALLENGE: i id (an opponent; -1 the nearest in rank; -id watch the opponent's
     * match) -> b result; refused: S msg, [id > 0: b rounds left]. A challenge pushes the battle
     * (21010) and ARENA_POINTS (21004: i awarded, i total, B false).
     */
    private static void challenge(Call c) {
        int id = c.in.i();
        World.Role r = c.role();
        if (id < -1) {
            c.fail(-1, "Этот бой уже закончился.");
            return;
        }
        World.Role foe = c.world.roles.get(id);
        if (id == -1) {
            List<World.Role> ranked = ranked(c.world);
            int k = ranked.indexOf(r);
            foe = ranked.size() < 2 ? null : ranked.get(k > 0 ? k - 1 : k + 1);
        }
        String refusal = !r.inArena ? "Вы не на арене." : r.arenaRounds <= 0 ? "На сегодня бои на арене закончились."
            : foe == null || foe == r ? "Нет такого соперника." : null;
        if (refusal != null) {
            c.fail(-1, refusal);
            if (id > 0) {
                c.out.b(r.arenaRounds);
            }
            return;
        }
        r.arenaRounds--;
        r.arenaFights++;
        boolean won = Fights.fight(c, r, Fights.of(foe));
        int points = won ? 10 : 2;
        r.arenaPoints += points;
        if (won) {
            r.arenaWins++;
        }
        c.out.b(0);
        c.push(21004, new Wire.Out().i(points).i(r.arenaPoints).bool(false));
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
