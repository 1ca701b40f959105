// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/** The monster guide (GameObject.loadUnitsFor, screen 82): 22307. */
final class MonsterCommands {
    private MonsterCommands() {
    }

    static void register(GameServer s) {
        s.on(22307, Need.ROLE, MonsterCommands::guide);
    }

    /**
     * 22307 MONSTER_GUIDE: i kind (1 every monster, 2 those met), b pageSize, s page (from 1) -> s
     * total, b n, n x (R8 (id 0 and no name for a monster not met), s number, S level, S summary, S
     * skills, S detail (the summary; empty while not met)), s met, s all.
     */
    private static void guide(Call c) {
        int kind = c.in.i();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        World.Role r = c.role();
        List<World.Monster> shown = new ArrayList<>();
        int met = 0;
        for (World.Monster m : c.world.monsters.values()) {
            boolean known = r.monstersMet.contains(m.id);
            met += known ? 1 : 0;
            if (kind != 2 || known) {
                shown.add(m);
            }
        }
        shown.sort((x, y) -> Integer.compare(x.number, y.number));
        int from = Math.min(shown.size(), (page - 1) * size);
        List<World.Monster> rows = shown.subList(from, Math.min(shown.size(), from + size));
        c.out.s(shown.size()).b(rows.size());
        for (World.Monster m : rows) {
            boolean known = r.monstersMet.contains(m.id);
            Records.object(c.out, known ? m.id : 0, known ? m.name : "", "", "", 0, m.code, 0, 0, 0, 0, 0, 0);
            c.out.s(m.number).str(known ? m.level : "").str(known ? m.summary : "").str(known ? m.skills : "");
            c.out.str(known ? m.summary : "");
        }
        c.out.s(met).s(c.world.monsters.size());
    }
}
