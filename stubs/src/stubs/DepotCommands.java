// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The nation warehouse and welfare store (the warehouse screen's modes 1 and 2, Bag.open):
 * NATION_DEPOT (22740) lists one of them, NATION_DEPOT_OP (22741) puts a bag item in, takes an
 * item out or deletes one. Only the nation's members see them; only its king takes from the
 * warehouse or deletes, any member takes a welfare gift; nothing is put into the welfare store.
 */
final class DepotCommands {
    private DepotCommands() {
    }

    static void register(GameServer s) {
        s.on(22740, Need.ROLE, DepotCommands::list);
        s.on(22741, Need.ROLE, DepotCommands::act);
    }

    /** World lines "slot itemId count" into the store. */
    static void items(List<String> lines, Map<Integer, World.Item> into) {
        for (String v : lines) {
            int[] f = World.ints(v);
            World.Item it = new World.Item();
            it.defId = World.field(f, 1);
            it.count = Math.max(1, World.field(f, 2));
            into.put(World.field(f, 0), it);
        }
    }

    /**
     * The nation of the id (the role's own when the id names none, as the client's nation id is
     * 0) if the role is a member, else null after the refusal.
     */
    private static NationCommands.Nation member(Call c, int id) {
        NationCommands.Nation n = c.world.nations.get(id);
        if (n == null) {
            n = NationCommands.nationOf(c.world, c.role().id);
        }
        if (n == null || !n.members.contains(c.role().id)) {
            c.fail(-1, "Вы не состоите в этой стране.");
            return null;
        }
        return n;
    }

    /**
     * 22740 NATION_DEPOT: i nation, B welfare -> b status ERR, b size, b slots open, b n, n x R1
     * (useType = its slot).
     */
    private static void list(Call c) {
        NationCommands.Nation n = member(c, c.in.i());
        if (n == null) {
            return;
        }
        TreeMap<Integer, World.Item> store = c.in.bool() ? n.welfare : n.depot;
        c.out.b(0).b(n.depotSize).b(n.depotOpen).b(store.size());
        for (Map.Entry<Integer, World.Item> e : store.entrySet()) {
            Records.item(c.out, c.world, e.getValue(), e.getKey());
        }
    }

    /**
     * 22741 NATION_DEPOT_OP: b op (1 put, 2 take, 3 delete), i nation, B welfare, s slot (the bag's
     * for 1, the store's else), i itemId -> b status ERR, S message; ITEMS pushed for the bag.
     */
    private static void act(Call c) {
        int op = c.in.b();
        NationCommands.Nation n = member(c, c.in.i());
        if (n == null) {
            return;
        }
        boolean welfare = c.in.bool();
        int slot = c.in.s();
        int defId = c.in.i();
        TreeMap<Integer, World.Item> store = welfare ? n.welfare : n.depot;
        World.Role r = c.role();
        World.Item it = op == 1 ? r.items.get(slot) : store.get(slot);
        boolean king = n.king == r.id;
        if (it == null || it.defId != defId || op == 1 && (slot < 30 || slot >= 90)) {
            c.fail(-1, "Такого предмета нет.");
        } else if (op == 1) {
            int free = -1;
            for (int k = 0; k < n.depotOpen && free < 0; k++) {
                free = store.containsKey(k) ? -1 : k;
            }
            if (welfare) {
                c.fail(-1, "В фонд благосостояния предметы не сдают.");
            } else if (free < 0) {
                c.fail(-1, "Склад страны полон.");
            } else {
                store.put(free, c.world.takeFromSlot(r, slot, it.count));
                c.pushItems(List.of(slot));
                c.out.b(0).str("Предмет сдан в казну страны.");
            }
        } else if (!king && (op == 3 || !welfare)) {
            c.fail(-1, "Это может только король.");
        } else if (op == 3) {
            store.remove(slot);
            c.out.b(0).str("Предмет удалён со склада.");
        } else {
            List<Integer> slots = c.world.give(r, it.copy());
            if (slots == null) {
                c.fail(-2, "В сумке нет места.");
                return;
            }
            store.remove(slot);
            c.pushItems(slots);
            c.out.b(0).str("Предмет получен.");
        }
    }
}
