// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The item and world operations of the client's GameState (22200..22203): ITEM_OP, WORLD_OP and
 * STORAGE_REQUEST answer with RESULT, LIST_REQUEST with a list of the kind asked. RESULT
 * (GameState.readResult): b status (negative: S message and nothing else), S message, the ITEMS
 * block (Inventory.read) of the slots the operation changed, U (the role's money, points and level).
 */
final class OpCommands {
    /** Item flag: bound (Item2 flag 2). */
    private static final int BOUND = 2;
    /** Stats a RESULT reports: hp, mp, points, the five attributes, the money, level. */
    private static final int[] RESULT_STATS = {2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 105};
    private static final int VIP_STORAGE = 150;
    /** The slot of the worn VIP card, and how long a card keeps VIP open (30 days). */
    private static final int VIP_CARD = 17;
    private static final int VIP_MINUTES = 30 * 24 * 60;

    private OpCommands() {
    }

    static void register(GameServer s) {
        s.on(22200, Need.ROLE, OpCommands::itemOp);
        s.on(22201, Need.ROLE, OpCommands::worldOp);
        s.on(22202, Need.ROLE, OpCommands::list);
        s.on(22203, Need.ROLE, OpCommands::storage);
    }

    /** RESULT with the changed slots (full: every slot, with the capacities). */
    static void result(Call c, String message, boolean full, List<Integer> slots) {
        World.Role r = c.role();
        c.out.b(0).str(message);
        for (byte b : Pushes.items(c.world, r, full, slots).toBytes()) {
            c.out.b(b);
        }
        Records.updates(c.out, r, RESULT_STATS);
    }

    /** The first free slot of the VIP storage (a VIP role's is as large as its storage), -1 when none. */
    private static int vipSlot(World.Role r) {
        return r.vip > 0 ? r.freeSlot(VIP_STORAGE, r.storage) : -1;
    }

    /**
     * 22200 ITEM_OP: b op, s slot, i itemId, i arg -> RESULT. Ops: 1 equip (onto the worn item of the
     * same type, else the first free equipment slot), 2 unequip, 3 bind, 4 state (1: a star more),
     * 5 discard, 6 use (one piece used up), 8/9 storage in/out, 10/11 VIP storage in/out, 12 sort
     * the bag, 13 inlay (arg: the gem's slot; the gem's first effect goes into the item), 14 take
     * the gem out, 15 level (arg: the enhance level), 16 upgrade (arg: the slot of the material used up), 18 decompose (the item's price in
     * copper), 19 use on (arg: a slot or an id; one piece used up), 20 compose (one piece used up).
     */
    private static void itemOp(Call c) {
        int op = c.in.b();
        int slot = c.in.s();
        int defId = c.in.i();
        int arg = c.in.i();
        World.Role r = c.role();
        if (op == 12) {
            sortBag(c.world, r);
            result(c, "Сумка разобрана.", true, null);
            return;
        }
        World.Item it = r.items.get(slot);
        if (it == null || it.defId != defId) {
            c.fail(-1, "Нет такого предмета.");
            return;
        }
        World.ItemDef d = Records.def(c.world, defId);
        List<Integer> changed = new ArrayList<>(List.of(slot));
        String message = "";
        switch (op) {
            case 1: {
                if (slot < 30 || Records.category(d.type) > 2) {
                    c.fail(-2, "Это нельзя надеть.");
                    return;
                }
                if (r.level() < d.level) {
                    c.fail(-3, "Не хватает уровня.");
                    return;
                }
                int to = -1;
                for (int s = 0; s < 30 && to < 0; s++) {
                    World.Item worn = r.items.get(s);
                    if (worn != null && Records.def(c.world, worn.defId).type == d.type) {
                        to = s;
                    }
                }
                if (to < 0) {
                    to = r.freeSlot(0, 30);
                }
                World.Item worn = r.items.remove(to);
                r.items.remove(slot);
                r.items.put(to, it);
                if (worn != null) {
                    r.items.put(slot, worn);
                }
                changed.add(to);
                message = "Надето: " + d.name + ".";
                break;
            }
            case 2:
            case 9:
            case 11: {
                if (op == 2 ? slot >= 30 : op == 9 ? slot < 90 || slot >= VIP_STORAGE : slot < VIP_STORAGE) {
                    c.fail(-2, "Предмет не там.");
                    return;
                }
                int to = r.freeSlot(30, r.bag);
                if (to < 0) {
                    c.fail(-4, "В сумке нет места.");
                    return;
                }
                r.items.put(to, r.items.remove(slot));
                changed.add(to);
                break;
            }
            case 8:
            case 10: {
                if (slot < 30 || slot >= 90) {
                    c.fail(-2, "Предмет не в сумке.");
                    return;
                }
                int to = op == 8 ? r.freeSlot(90, r.storage) : vipSlot(r);
                if (to < 0) {
                    c.fail(-4, op == 8 ? "На складе нет места." : "VIP-склад закрыт или полон.");
                    return;
                }
                r.items.put(to, r.items.remove(slot));
                changed.add(to);
                break;
            }
            case 3:
                it.flags |= BOUND;
                message = d.name + " привязан.";
                break;
            case 4:
                if (arg == 1) {
                    it.star++;
                }
                break;
            case 5:
                r.items.remove(slot);
                break;
            case 6:
            case 19:
            case 20:
                c.world.takeFromSlot(r, slot, 1);
                message = "Использовано: " + d.name + ".";
                if (op == 6 && d.vip > 0 && slot >= 30) {
                    // a VIP card: it opens (or renews) its VIP level for 30 days, worn in slot 17
                    r.vip = Math.max(r.vip, d.vip);
                    World.Item card = it.copy();
                    card.count = 1;
                    card.flags |= 1;
                    card.minutes = VIP_MINUTES;
                    r.items.put(VIP_CARD, card);
                    changed.add(VIP_CARD);
                    message = "VIP открыт на 30 дней.";
                }
                break;
            case 13: {
                World.Item gem = r.items.get(arg);
                if (gem == null || Records.category(Records.def(c.world, gem.defId).type) != 6 || d.sockets <= 0) {
                    c.fail(-2, "Сюда нельзя вставить камень.");
                    return;
                }
                int[] effect = Records.def(c.world, gem.defId).effects[0];
                it.gemType = Math.max(1, effect[0]);
                it.gemLevel = Math.max(1, effect[1]);
                c.world.takeFromSlot(r, arg, 1);
                changed.add(arg);
                message = "Камень вставлен.";
                break;
            }
            case 14:
                it.gemType = 0;
                it.gemLevel = 0;
                break;
            case 15:
                if (arg < 0 || arg > Math.max(d.enhanceMax, it.enhance)) {
                    c.fail(-2, "Такой уровень недоступен.");
                    return;
                }
                it.enhance = arg;
                break;
            case 16:
                if (c.world.takeFromSlot(r, arg, 1) == null || arg == slot) {
                    c.fail(-2, "Нет материала.");
                    return;
                }
                it.enhance++;
                changed.add(arg);
                message = d.name + " улучшен.";
                break;
            case 18:
                r.items.remove(slot);
                r.addStat(World.Stat.COPPER, d.price * it.count);
                message = "Разложено: " + d.name + ".";
                break;
            default:
                c.fail(-9, "Это действие недоступно.");
                return;
        }
        result(c, message, false, changed);
    }

    /** Bag items packed to the front, by item id, stacks merged up to their stack size. */
    private static void sortBag(World world, World.Role r) {
        List<World.Item> bag = new ArrayList<>();
        for (int s = 30; s < 90; s++) {
            World.Item it = r.items.remove(s);
            if (it != null) {
                bag.add(it);
            }
        }
        bag.sort((a, b) -> a.defId - b.defId);
        int slot = 30;
        World.Item last = null;
        for (World.Item it : bag) {
            int stack = Math.max(1, Records.def(world, it.defId).maxStack);
            if (last != null && last.defId == it.defId && it.flags == last.flags && last.count < stack) {
                int add = Math.min(it.count, stack - last.count);
                last.count += add;
                it.count -= add;
            }
            if (it.count > 0) {
                r.items.put(slot++, it);
                last = it;
            }
        }
    }

    /**
     * 22201 WORLD_OP: b op, i arg, i arg2, [op 8: b n, n x (s slot, i price); op 10: S code] ->
     * RESULT. Ops: 1 unstuck (to the entry tile of the map), 2 join the team of the role arg,
     * 3 claim the achievement arg, 4/5 send out / call back the pet of index arg, 6 release it,
     * 7 give the attribute points back, 8/9 open / close the stall, 10 an invitation code.
     */
    private static void worldOp(Call c) {
        int op = c.in.b();
        int arg = c.in.i();
        int arg2 = c.in.i();
        World.Role r = c.role();
        String message = "";
        List<Integer> changed = new ArrayList<>();
        switch (op) {
            case 1: {
                World.MapDef m = c.world.maps.get(r.map);
                if (m != null) {
                    r.x = m.x;
                    r.y = m.y;
                }
                message = "Вы в безопасном месте.";
                break;
            }
            case 2: {
                World.Role leader = c.world.roles.get(arg);
                World.Team t = leader == null ? null : c.world.teams.get(leader.team);
                if (t == null || r.team != 0) {
                    c.fail(-2, "Нельзя вступить в эту команду.");
                    return;
                }
                t.members.add(r.id);
                r.team = t.id;
                SocialCommands.pushParty(c, t);
                break;
            }
            case 3: {
                Integer status = r.achievements.get(arg);
                if (status == null || status != 1) {
                    c.fail(-2, "Награду нельзя получить.");
                    return;
                }
                r.achievements.put(arg, 2);
                World.Achievement a = c.world.achievements.get(arg);
                if (a != null && a.rewardItem != 0) {
                    // the achievement's reward item comes into the bag
                    World.Item reward = new World.Item();
                    reward.defId = a.rewardItem;
                    List<Integer> slots = c.world.give(r, reward);
                    if (slots == null) {
                        r.achievements.put(arg, 1);
                        c.fail(-3, "В сумке нет места.");
                        return;
                    }
                    changed.addAll(slots);
                    message = "Награда получена: " + Records.def(c.world, a.rewardItem).name + ".";
                } else {
                    message = "Награда получена.";
                }
                break;
            }
            case 4:
            case 5:
            case 6: {
                if (arg < 0 || arg >= r.pets.size()) {
                    c.fail(-2, "Нет такого питомца.");
                    return;
                }
                World.Pet p = r.pets.get(arg);
                if (op == 6) {
                    r.pets.remove(arg);
                } else {
                    p.mode = op == 4 ? Math.max(1, arg2) : 0;
                }
                break;
            }
            case 7: {
                int points = 0;
                for (int stat = 6; stat <= 10; stat++) {
                    points += r.stat(stat);
                    r.setStat(stat, 0);
                }
                r.addStat(World.Stat.POINTS, points);
                message = "Очки характеристик возвращены: " + points + ".";
                break;
            }
            case 8: {
                int n = c.in.b();
                r.stall.clear();
                for (int k = 0; k < n; k++) {
                    int slot = c.in.s();
                    int price = c.in.i();
                    if (r.items.containsKey(slot)) {
                        r.stall.put(slot, price);
                    }
                }
                message = "Лавка открыта.";
                break;
            }
            case 9:
                r.stall.clear();
                message = "Лавка закрыта.";
                break;
            case 10: {
                String code = c.in.str().trim();
                World.Role inviter = c.world.roleByName(code);
                if (inviter == null || inviter == r) {
                    c.fail(-2, "Неверный код приглашения.");
                    return;
                }
                message = "Код принят: вас пригласил " + inviter.name + ".";
                break;
            }
            default:
                c.fail(-9, "Это действие недоступно.");
                return;
        }
        result(c, message, false, changed);
    }

    /**
     * 22202 LIST_REQUEST: b kind, i arg -> s n, n records: 1 chat channels (S category, S name, i
     * members online), 2 the roles on the role's map (R8), 3 its team (R8), 4 what can be crafted
     * (R1 of the items with a synth recipe), 5 the goods of the NPCs on the map (R1), 6 the skills
     * NPC arg teaches (R3, s max level), 7 its pets (R8), 8 set bonuses (none in this world:
     * s pieces, s effect, s value, b vipOnly), 9 the sales of its stall (S line).
     */
    private static void list(Call c) {
        int kind = c.in.b();
        int arg = c.in.i();
        World.Role r = c.role();
        switch (kind) {
            case 1: {
                String[] names = {"Мир", "Регион", "Страна", "Команда", "Шёпот", "Союз"};
                c.out.s(names.length);
                for (int k = 0; k < names.length; k++) {
                    c.out.str("Чат").str(names[k]).i(c.server.onlineCount());
                }
                break;
            }
            case 2:
            case 3: {
                List<World.Role> roles = new ArrayList<>();
                World.Team t = c.world.teams.get(r.team);
                for (World.Role o : c.world.roles.values()) {
                    if (kind == 2 ? o.map == r.map && o != r && c.server.sessionOf(o.id) != null
                        : t != null && t.members.contains(o.id)) {
                        roles.add(o);
                    }
                }
                c.out.s(roles.size());
                for (World.Role o : roles) {
                    Records.role(c.out, o, o.state);
                }
                break;
            }
            case 4:
            case 5: {
                List<Integer> defs = new ArrayList<>();
                if (kind == 4) {
                    for (World.ItemDef d : c.world.items.values()) {
                        if (!d.synth.isEmpty()) {
                            defs.add(d.id);
                        }
                    }
                } else {
                    for (World.Npc n : c.world.npcs.values()) {
                        for (int[] g : n.goods) {
                            if (n.map == r.map) {
                                defs.add(World.field(g, 0));
                            }
                        }
                    }
                }
                c.out.s(defs.size());
                for (int k = 0; k < defs.size(); k++) {
                    World.Item it = new World.Item();
                    it.defId = defs.get(k);
                    Records.item(c.out, c.world, it, k);
                }
                break;
            }
            case 6: {
                World.Npc n = c.world.npcs.get(arg);
                List<Integer> skills = n == null ? List.of() : n.skills;
                c.out.s(skills.size());
                for (int id : skills) {
                    World.SkillDef k = c.world.skills.get(id);
                    Records.skillFull(c.out, k, 1);
                    c.out.s(k.maxLevel);
                }
                break;
            }
            case 7:
                c.out.s(r.pets.size());
                for (World.Pet p : r.pets) {
                    Records.object(c.out, p.id, p.name, "Lv." + p.level, "pet" + p.id, p.level, p.code, p.grade, p.star,
                        p.mode, r.x, r.y, p.quality);
                }
                break;
            case 9:
                c.out.s(r.sales.size());
                for (String line : r.sales) {
                    c.out.str(line);
                }
                break;
            default:
                c.out.s(0);
        }
    }

    /** 22203 STORAGE_REQUEST: i key -> RESULT whose items block is the full list with the capacities. */
    private static void storage(Call c) {
        c.in.i();
        result(c, "", true, null);
    }
}
