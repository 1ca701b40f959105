// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * Shops and the market of EquipItemData: the lists (22328) and the commands (22330) of the item
 * shop, a unit's goods (an NPC's [npc] goods, a role's stall) and the market's hanging sales. A
 * market entry is R1, i capacity, i duration (minutes), i power, i owner id, i gold price, i aurea
 * price. Prices are in gold (stat 11); what a bag item sells for is its definition's price in copper.
 */
final class ShopCommands {
    private static final byte BUY = 1;
    private static final byte SELL = 2;

    private ShopCommands() {
    }

    static void register(GameServer s) {
        s.on(22328, Need.ROLE, ShopCommands::list);
        s.on(22330, Need.ROLE, ShopCommands::command);
        s.on(22410, Need.ROLE, ShopCommands::mallPage);
        s.on(22411, Need.ROLE, ShopCommands::mallBuy);
    }

    /** The entries of the [mall]: {entry id, item id, price in aurea, category}. */
    private static List<int[]> mall(World w) {
        List<int[]> entries = new ArrayList<>();
        for (World.Section s : w.trade.getOrDefault("mall", List.of())) {
            for (String v : s.all("entry")) {
                entries.add(World.ints(v));
            }
        }
        return entries;
    }

    /**
     * 22410 MALL_PAGE: b category (0 = all), b pageSize, s page (from 1) -> s total, b n, n x (i
     * entry id, S name, S hint (the item's description), i descId (string 62), i icon, b grade, b
     * level, i price in aurea).
     */
    private static void mallPage(Call c) {
        int category = c.in.b();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        List<int[]> shown = new ArrayList<>();
        for (int[] e : mall(c.world)) {
            if (category == 0 || World.field(e, 3) == category) {
                shown.add(e);
            }
        }
        int from = Math.min(shown.size(), (page - 1) * size);
        int to = Math.min(shown.size(), from + size);
        c.out.s(shown.size()).b(to - from);
        for (int[] e : shown.subList(from, to)) {
            World.ItemDef d = Records.def(c.world, World.field(e, 1));
            c.out.i(World.field(e, 0)).str(d.name).str(d.desc).i(62).i(d.image).b(d.rarity).b(d.level).i(World.field(e, 2));
        }
    }

    /** 22411 MALL_BUY: i entry id -> b status, S message; the item comes into the bag for its aurea. */
    private static void mallBuy(Call c) {
        int id = c.in.i();
        World.Role r = c.role();
        for (int[] e : mall(c.world)) {
            if (World.field(e, 0) != id) {
                continue;
            }
            int price = World.field(e, 2);
            if (r.stat(World.Stat.AUREA) < price) {
                c.fail(-2, "Не хватает Aurea.");
                return;
            }
            World.Item it = new World.Item();
            it.defId = World.field(e, 1);
            List<Integer> slots = c.world.give(r, it);
            if (slots == null) {
                c.fail(-3, "В сумке нет места.");
                return;
            }
            r.addStat(World.Stat.AUREA, -price);
            c.out.b(0).str("Куплено: " + Records.def(c.world, it.defId).name + " за " + price + " Aurea.");
            c.pushItems(slots);
            c.pushStats(World.Stat.AUREA);
            return;
        }
        c.fail(-1, "Этого товара нет.");
    }

    /** The market entry of an item: R1 in the slot, then its capacity, duration, power, owner and prices. */
    static void entry(Wire.Out o, World world, World.Item it, int slot, int owner, int gold, int aurea) {
        Records.item(o, world, it, slot);
        o.i(0).i(0).i(0).i(owner).i(gold).i(aurea);
    }

    /**
     * 22328 MARKET_LIST: b list, i arg -> b n, n x entry. List 5: what unit arg sells, an NPC's goods
     * (slot = the index of the goods) or the stall of role arg (slot = the bag slot); the role buys
     * from that unit until it opens another.
     */
    private static void list(Call c) {
        int list = c.in.b();
        int arg = c.in.i();
        World.Role r = c.role();
        Wire.Out rows = new Wire.Out();
        int n = 0;
        if (list == 5) {
            r.shop = arg;
            World.Npc npc = c.world.npcs.get(arg);
            World.Role seller = c.world.roles.get(arg);
            if (npc != null) {
                for (int k = 0; k < npc.goods.size(); k++, n++) {
                    int[] g = npc.goods.get(k);
                    World.Item it = new World.Item();
                    it.defId = World.field(g, 0);
                    entry(rows, c.world, it, k, arg, World.field(g, 1), World.field(g, 2));
                }
            } else if (seller != null) {
                for (int slot : seller.stall.keySet()) {
                    entry(rows, c.world, seller.items.get(slot), slot, arg, seller.stall.get(slot), 0);
                    n++;
                }
            }
        }
        c.out.b(n);
        for (byte b : rows.toBytes()) {
            c.out.b(b);
        }
    }

    /**
     * 22330 MARKET_COMMAND: b command, i itemId, s slot, i count -> b status, S message (shown when
     * not empty). 1 buys count of the entry in slot of the unit the role shops at, for its gold
     * price (an NPC's goods, a stall's item: its seller is paid and the sale recorded); 2 sells
     * count of the bag item in slot for its copper price. ITEMS and the money are pushed.
     */
    private static void command(Call c) {
        int command = c.in.b();
        int defId = c.in.i();
        int slot = c.in.s();
        int count = Math.max(1, c.in.i());
        World.Role r = c.role();
        if (command == BUY) {
            buy(c, r, defId, slot, count);
        } else if (command == SELL) {
            World.Item it = r.items.get(slot);
            if (slot < 30 || it == null || it.defId != defId) {
                c.fail(-1, "Этот предмет нельзя продать.");
                return;
            }
            World.ItemDef d = Records.def(c.world, defId);
            if (c.world.takeFromSlot(r, slot, count) == null) {
                c.fail(-2, "Столько нет.");
                return;
            }
            r.addStat(World.Stat.COPPER, d.price * count);
            c.out.b(0).str("Продано: " + d.name + " ×" + count + " за " + d.price * count + " меди.");
            c.pushItems(Arrays.asList(slot));
            c.pushStats(World.Stat.COPPER);
        } else {
            c.fail(-9, "Это действие недоступно.");
        }
    }

    private static void buy(Call c, World.Role r, int defId, int slot, int count) {
        World.Npc npc = c.world.npcs.get(r.shop);
        World.Role seller = c.world.roles.get(r.shop);
        int price;
        World.Item goods;
        if (npc != null && npc.map == r.map && slot >= 0 && slot < npc.goods.size()
            && World.field(npc.goods.get(slot), 0) == defId) {
            goods = new World.Item();
            goods.defId = defId;
            goods.count = count;
            price = World.field(npc.goods.get(slot), 1) * count;
        } else if (seller != null && seller != r && seller.stall.containsKey(slot) && seller.items.get(slot).defId == defId) {
            goods = seller.items.get(slot).copy();
            count = goods.count;
            price = seller.stall.get(slot);
        } else {
            c.fail(-1, "Этого здесь не продают.");
            return;
        }
        if (r.stat(World.Stat.GOLD) < price) {
            c.fail(-2, "Не хватает золота.");
            return;
        }
        List<Integer> slots = c.world.give(r, goods);
        if (slots == null) {
            c.fail(-3, "В сумке нет места.");
            return;
        }
        r.addStat(World.Stat.GOLD, -price);
        String name = Records.def(c.world, defId).name;
        if (seller != null && npc == null) {
            seller.items.remove(slot);
            seller.stall.remove(slot);
            seller.addStat(World.Stat.GOLD, price);
            seller.sales.add(name + " ×" + count + " — " + r.name + ", " + price + " золота");
        }
        c.out.b(0).str("Куплено: " + name + " ×" + count + " за " + price + " золота.");
        c.pushItems(new ArrayList<>(slots));
        c.pushStats(World.Stat.GOLD);
    }
}
