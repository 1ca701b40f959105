// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * network.md §4.4 and the item commands of §4.1: waypoints and the teleport stone, identifying
 * items, item definitions, boxes, the market list. Item slots are the client's Inventory slots:
 * 0..29 equipment, 30..89 bag, 90..149 storage, 150.. VIP storage.
 */
final class ItemCommands {
    /** Item flag: may be identified (Item2 flag 16). */
    private static final int IDENTIFIABLE = 16;
    /** First effect of a box item (ActionHandler: use item with effect 179). */
    private static final int BOX_EFFECT = 179;
    /** First effect of an item that offers its contents as items to pick one of (Gallery). */
    private static final int PICK_EFFECT = 180;
    /** First effect of a transformation card (its value the card's effect id). */
    private static final int CARD_EFFECT = 185;

    private ItemCommands() {
    }

    static void register(GameServer s) {
        s.on(16008, Need.ROLE, ItemCommands::waypoints);
        s.on(10525, Need.ROLE, ItemCommands::teleport);
        s.on(12041, Need.ROLE, ItemCommands::identifiable);
        s.on(20015, Need.ROLE, ItemCommands::appraise);
        s.on(20016, Need.ROLE, ItemCommands::listPage);
        s.on(20018, Need.ACCOUNT, ItemCommands::itemInfo);
        s.on(12034, Need.ROLE, ItemCommands::boxContents);
        s.on(12032, Need.ROLE, ItemCommands::openBox);
        s.on(12042, Need.ROLE, ItemCommands::useCard);
    }

    /**
     * 16008 WAYPOINTS: b mapIndex (1 or 2) -> b n, n x (i mapId, b 0, i posId, b type, S name, S
     * desc, i level needed, b stones, b flags, i price): the [waypoint] entries of that group. The
     * client asks the teleport stones of its "level" byte (Waypoint.teleportTo) and offers the
     * teleport of a waypoint with a price; both carry the stones it costs.
     */
    private static void waypoints(Call c) {
        int group = c.in.b();
        List<World.Waypoint> list = new ArrayList<>();
        for (World.Waypoint w : c.world.waypoints.values()) {
            if (w.group == group) {
                list.add(w);
            }
        }
        c.out.b(list.size());
        for (World.Waypoint w : list) {
            c.out.i(w.map).b(0).i(w.pos).b(w.type).str(w.name).str(w.desc).i(w.level).b(w.price).b(w.flags).i(w.price);
        }
    }

    /**
     * 10525 TELEPORT: i mapId, i 64 -> b err (!= 0: S msg), else b n, [n > 0: s slot, i itemId of
     * the teleport stones used], U. The waypoint of the map sets the stones it costs (none for a
     * VIP) and the level it needs; the new scene follows as a pushed SYNC (mask 64) and the map
     * contents (SYNC 0x1C00), which NetClient.handleSync applies.
     */
    private static void teleport(Call c) {
        int mapId = c.in.i();
        c.in.i();
        World.Role r = c.role();
        World.Waypoint wp = null;
        for (World.Waypoint w : c.world.waypoints.values()) {
            if (w.map == mapId) {
                wp = w;
            }
        }
        World.MapDef m = c.world.maps.get(mapId);
        if (wp == null || m == null) {
            c.out.b(1).str("Туда нельзя переместиться.");
            return;
        }
        if (r.level() < wp.level) {
            c.out.b(2).str("Нужен уровень " + wp.level + ".");
            return;
        }
        int cost = r.vip > 0 ? 0 : wp.price;
        int stoneSlot = -1;
        if (cost > 0) {
            for (Map.Entry<Integer, World.Item> e : r.items.entrySet()) {
                if (e.getKey() >= 30 && e.getValue().defId == c.world.teleportStone && e.getValue().count >= cost) {
                    stoneSlot = e.getKey();
                    break;
                }
            }
            if (stoneSlot < 0) {
                c.out.b(3).str("Не хватает камней телепорта: нужно " + cost + ".");
                return;
            }
            c.world.takeFromSlot(r, stoneSlot, cost);
        }
        r.map = m.id;
        r.x = m.x;
        r.y = m.y;
        c.out.b(0);
        if (stoneSlot >= 0) {
            c.out.b(1).s(stoneSlot).i(c.world.teleportStone);
        } else {
            c.out.b(0);
        }
        c.out.b(0);
        pushScene(c);
        CoreCommands.announce(c);
    }

    /** The scene and the map contents of the role's map, as pushed SYNC replies. */
    static void pushScene(Call c) {
        for (int mask : new int[] {64, 0x1C00}) {
            Call scene = new Call(c.server, c.session, 20004, new byte[0], null);
            CoreCommands.syncReply(scene, mask);
            c.push(20004, scene.out);
        }
    }

    /**
     * 12041 IDENTIFY_LIST: i itemId (the identifying item) -> b state ERR, b n, n x i serial: the bag
     * items that may be identified. The serial of an item is its slot (the client's item records
     * carry no serial of their own).
     */
    private static void identifiable(Call c) {
        c.in.i();
        World.Role r = c.role();
        List<Integer> slots = new ArrayList<>();
        for (Map.Entry<Integer, World.Item> e : r.items.entrySet()) {
            if (e.getKey() >= 30 && (e.getValue().flags & IDENTIFIABLE) != 0) {
                slots.add(e.getKey());
            }
        }
        c.out.b(0).b(slots.size());
        for (int slot : slots) {
            c.out.i(slot);
        }
    }

    /**
     * 20015 APPRAISE: b subType, s slot, i serial, B confirm. Not confirmed: b status ERR, R1 of the
     * item as this appraisal makes it (identified, with a first bonus effect rolled: strength 1 up
     * to 5 + its level), kept until it is taken; confirmed: empty, the kept appraisal becomes the item
     * (ITEMS pushed). The client's reader (EquipItemData.open) takes the status and R1, where
     * network.md has no reply.
     */
    private static void appraise(Call c) {
        c.in.b();
        int slot = c.in.s();
        c.in.i();
        boolean confirm = c.in.bool();
        World.Role r = c.role();
        World.Item it = r.items.get(slot);
        World.Item appraised = r.appraisals.remove(slot);
        if (confirm) {
            if (it != null && appraised != null && appraised.defId == it.defId) {
                r.items.put(slot, appraised);
                c.pushItems(Arrays.asList(slot));
            }
            return;
        }
        if (it == null || (it.flags & IDENTIFIABLE) == 0) {
            c.fail(-1, "Этот предмет не нужно опознавать.");
            return;
        }
        appraised = it.copy();
        appraised.flags &= ~IDENTIFIABLE;
        appraised.bonus = new int[] {1, 1 + (int) (Math.random() * (5 + Records.def(c.world, it.defId).level))};
        r.appraisals.put(slot, appraised);
        c.out.b(0);
        Records.item(c.out, c.world, appraised, slot);
    }

    /**
     * 20016 LIST_PAGE (scene 161): b pageSize, s page (from 1) -> s total, [total > 0: b n, n x (s
     * imageId, R1)]: the [market] sales.
     */
    private static void listPage(Call c) {
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        List<World.Sale> all = c.world.market;
        c.out.s(all.size());
        if (all.isEmpty()) {
            return;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        c.out.b(to - from);
        for (int k = from; k < to; k++) {
            World.Sale sale = all.get(k);
            World.Item it = new World.Item();
            it.defId = sale.defId;
            it.count = sale.count;
            c.out.s(sale.image);
            Records.item(c.out, c.world, it, k);
        }
    }

    /** 20018 ITEM_INFO: i itemId -> R1d (the definition). */
    private static void itemInfo(Call c) {
        Records.itemDetails(c.out, Records.def(c.world, c.in.i()), 1);
    }

    private static World.Item boxAt(Call c, int slot, int defId) {
        World.Item it = c.role().items.get(slot);
        if (it == null || it.defId != defId) {
            return null;
        }
        World.ItemDef d = c.world.items.get(defId);
        return d != null && (d.effects[0][0] == BOX_EFFECT || d.effects[0][0] == PICK_EFFECT) && !d.contents.isEmpty() ? it : null;
    }

    /**
     * 12034 BOX_LIST: i slot, i itemId -> b status ERR, b n, n x (s itemId, S name, s slot, s star, s
     * star2, s quality, s value, b count): what the box holds (value = the item's image).
     */
    private static void boxContents(Call c) {
        int slot = c.in.i();
        int defId = c.in.i();
        World.Item box = boxAt(c, slot, defId);
        if (box == null) {
            c.fail(-1, "Этот предмет нельзя открыть.");
            return;
        }
        List<int[]> contents = c.world.items.get(defId).contents;
        c.out.b(0).b(contents.size());
        for (int[] content : contents) {
            World.ItemDef d = Records.def(c.world, World.field(content, 0));
            c.out.s(d.id).str(d.name).s(slot).s(0).s(0).s(d.rarity).s(d.image).b(Math.max(1, World.field(content, 1)));
        }
    }

    /**
     * 12042 CARD_USE: i itemId, i slot -> b status ERR; 1 (the card in effect is this one: its time
     * is extended by the card's turns in minutes): S message, l ms left; 0: the transformation as
     * TRANSFORM reads it (Pushes.transform: the card's effect id, its turns in minutes, its second
     * and third effects as the three (type, value), its name as the skills). One card is used up;
     * ITEMS pushed.
     */
    private static void useCard(Call c) {
        int defId = c.in.i();
        int slot = c.in.i();
        World.Role r = c.role();
        World.Item it = r.items.get(slot);
        World.ItemDef d = c.world.items.get(defId);
        if (it == null || it.defId != defId || d == null || d.effects[0][0] != CARD_EFFECT) {
            c.fail(-1, "Этот предмет нельзя использовать.");
            return;
        }
        c.world.takeFromSlot(r, slot, 1);
        c.pushItems(List.of(slot));
        if (r.transform != null && r.transform[0] == d.effects[0][1]) {
            r.transform[1] += d.turns;
            c.out.b(1).str("Время превращения продлено.").l(r.transform[1] * 60000L);
            return;
        }
        r.transform = new int[] {d.effects[0][1], d.turns, d.effects[1][0], d.effects[1][1], d.effects[2][0], d.effects[2][1], 0, 0};
        r.transformSkills = d.name;
        Wire.Out t = Pushes.transform(r);
        c.out.b(0).raw(t);
    }

    /**
     * 12032 BOX_OPEN (RaidAction.sendAction): s slot, i itemId, i choice -> b error ERR, RW, B
     * success. One box is used; the chosen content (choice = its item id), or every content when
     * choice names none, goes to the bag.
     */
    private static void openBox(Call c) {
        int slot = c.in.s();
        int defId = c.in.i();
        int choice = c.in.i();
        World.Role r = c.role();
        World.Item box = boxAt(c, slot, defId);
        if (box == null) {
            c.fail(-1, "Этот предмет нельзя открыть.");
            return;
        }
        List<int[]> give = new ArrayList<>();
        for (int[] content : c.world.items.get(defId).contents) {
            if (World.field(content, 0) == choice) {
                give.add(content);
            }
        }
        if (give.isEmpty()) {
            give.addAll(c.world.items.get(defId).contents);
        }
        TreeMap<Integer, World.Item> before = new TreeMap<>();
        for (Map.Entry<Integer, World.Item> e : r.items.entrySet()) {
            before.put(e.getKey(), e.getValue().copy());
        }
        c.world.takeFromSlot(r, slot, 1);
        List<Integer> changed = new ArrayList<>(List.of(slot));
        List<Object[]> rewards = new ArrayList<>();
        for (int[] content : give) {
            World.Item it = new World.Item();
            it.defId = World.field(content, 0);
            it.count = Math.max(1, World.field(content, 1));
            List<Integer> slots = c.world.give(r, it);
            if (slots == null) {
                r.items.clear();
                r.items.putAll(before);
                c.fail(-2, "В сумке нет места.");
                return;
            }
            changed.addAll(slots);
            World.ItemDef d = Records.def(c.world, it.defId);
            rewards.add(new Object[] {0, d.name, it.count, d.rarity});
        }
        c.out.b(0);
        Records.rewards(c.out, rewards);
        c.out.bool(false);
        c.pushItems(changed);
    }
}
