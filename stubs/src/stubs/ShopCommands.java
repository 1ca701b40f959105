// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * Shops and the market of EquipItemData: the lists (22328, 22319) and the commands (22330) of the
 * item shop, a unit's goods (an NPC's [npc] goods, a role's stall), the market's hanging sales (the
 * [market] sales and those the roles hang) and purchase orders (its orders, which the roles
 * supply), and the item mall (22410, 22411). A
 * market entry is R1, i capacity, i duration (minutes), i power, i owner id, i gold price, i aurea
 * price. Prices are in gold (stat 11); what a bag item sells for is its definition's price in copper.
 */
final class ShopCommands {
    private static final byte BUY = 1;
    private static final byte SELL = 2;
    private static final byte SUPPLY = 3;
    private static final byte HANG = 4;
    private static final byte CANCEL = 5;
    private static final byte COLLECT = 6;
    private static final byte DROP = 7;
    /** The shop a role opens with the market's list 3: the market's hanging sales. */
    private static final int MARKET = -1;

    private ShopCommands() {
    }

    static void register(GameServer s) {
        s.on(22328, Need.ROLE, ShopCommands::list);
        s.on(22330, Need.ROLE, ShopCommands::command);
        s.on(22319, Need.ROLE, ShopCommands::orderPage);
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

    /** The item of the mall's entry entryId, or null. */
    static World.ItemDef mallItem(World w, int entryId) {
        for (int[] e : mall(w)) {
            if (World.field(e, 0) == entryId) {
                return Records.def(w, World.field(e, 1));
            }
        }
        return null;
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
     * 22328 MARKET_LIST: b list, i arg -> b n, n x entry. List 3: the hanging sales of item
     * category arg (the client's Item2.getCategory, 0 every one; slot = the sale's id), the role then buys on the market; 4: the role's own
     * hanging sales; 5: what unit arg sells, an NPC's goods (slot = the index of the goods) or the
     * stall of role arg (slot = the bag slot); the role buys from that unit until it opens another.
     */
    private static void list(Call c) {
        int list = c.in.b();
        int arg = c.in.i();
        World.Role r = c.role();
        Wire.Out rows = new Wire.Out();
        int n = 0;
        if (list == 1 || list == 2) {
            // 2: the purchase orders of the category arg (0 all); 1: the role's own (those it placed)
            for (World.Sale order : c.world.orders) {
                if (list == 2 && order.count > 0 && (arg == 0 || Records.category(Records.def(c.world, order.defId).type) == arg)
                        || list == 1 && order.seller == r.id) {
                    entry(rows, c.world, saleItem(order), order.id, order.seller, order.price, 0);
                    n++;
                }
            }
        } else if (list == 3 || list == 4) {
            // 3: the hanging sales of the category arg (0 all); 4: the role's own
            if (list == 3) {
                r.shop = MARKET;
            }
            for (World.Sale sale : c.world.market) {
                World.Item it = saleItem(sale);
                boolean shown = list == 4 ? sale.seller == r.id
                    : arg == 0 || Records.category(Records.def(c.world, it.defId).type) == arg;
                if (shown) {
                    entry(rows, c.world, it, sale.id, sale.seller, sale.price, 0);
                    n++;
                }
            }
        } else if (list == 5) {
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
     * 22319 SUPPLY_LIST (EquipItemData.loadEquipSlot): i category (0 all), i itemId (0 any), b
     * pageSize, s page (from 1) -> s total, b n, n x entry: the purchase orders the role may supply
     * (slot = the order's id, count = the pieces still wanted, gold = paid a piece).
     */
    private static void orderPage(Call c) {
        int category = c.in.i();
        int defId = c.in.i();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        List<World.Sale> shown = new ArrayList<>();
        for (World.Sale order : c.world.orders) {
            if (order.count > 0 && (defId == 0 || order.defId == defId)
                && (category == 0 || Records.category(Records.def(c.world, order.defId).type) == category)) {
                shown.add(order);
            }
        }
        int from = Math.min(shown.size(), (page - 1) * size);
        int to = Math.min(shown.size(), from + size);
        c.out.s(shown.size()).b(to - from);
        for (World.Sale order : shown.subList(from, to)) {
            entry(c.out, c.world, saleItem(order), order.id, order.seller, order.price, 0);
        }
    }

    /** Supplies up to count pieces of the bag's item to the purchase order id, for its gold a piece. */
    private static void supply(Call c, World.Role r, int defId, int id, int count) {
        World.Sale order = null;
        for (World.Sale o : c.world.orders) {
            if (o.id == id && o.defId == defId) {
                order = o;
            }
        }
        if (order == null) {
            c.fail(-1, "Этого заказа больше нет.");
            return;
        }
        // as many as are wanted, of those the bag holds
        count = Math.min(Math.min(count, order.count), r.count(defId));
        List<Integer> slots = count > 0 ? c.world.take(r, defId, count) : null;
        if (slots == null) {
            c.fail(-2, "Этого нет в сумке.");
            return;
        }
        order.count -= count;
        if (order.seller != 0) {
            // a role's order keeps what it gets until that role takes it
            order.supplied += count;
        } else if (order.count <= 0) {
            c.world.orders.remove(order);
        }
        r.addStat(World.Stat.GOLD, order.price * count);
        c.out.b(0).str("Поставлено: " + Records.def(c.world, defId).name + " ×" + count + " за " + order.price * count + " золота.");
        c.pushItems(slots);
        c.pushStats(World.Stat.GOLD);
    }

    /**
     * 22330 MARKET_COMMAND: b command, i itemId, s slot, i count -> b status, S message (shown when
     * not empty). 1 buys count of the entry in slot of the unit the role shops at, for its gold
     * price (an NPC's goods, a stall's item or a hanging sale: its seller is paid and the sale
     * recorded); 2 sells count of the bag item in slot for its copper price; 3 supplies count of
     * the item to the purchase order slot (supply); 4 hangs the bag item
     * in slot for sale at count gold; 5 takes the hanging sale slot back into the bag; 6 takes what
     * was supplied to the role's purchase order slot, 7 cancels that order. ITEMS and the money are
     * pushed.
     */
    private static void command(Call c) {
        int command = c.in.b();
        int defId = c.in.i();
        int slot = c.in.s();
        int count = Math.max(1, c.in.i());
        World.Role r = c.role();
        if (command == BUY && r.shop == MARKET) {
            buySale(c, r, defId, slot);
        } else if (command == BUY) {
            buy(c, r, defId, slot, count);
        } else if (command == SUPPLY) {
            supply(c, r, defId, slot, count);
        } else if (command == HANG) {
            World.Item it = r.items.get(slot);
            if (slot < 30 || it == null || it.defId != defId || (it.flags & 2) != 0) {
                c.fail(-1, "Этот предмет нельзя продать.");
                return;
            }
            World.Sale sale = new World.Sale();
            // a sale's id is the slot of its entry (a short)
            for (World.Sale other : c.world.market) {
                sale.id = Math.max(sale.id, other.id);
            }
            sale.id++;
            sale.seller = r.id;
            sale.price = count;
            sale.defId = defId;
            sale.count = it.count;
            sale.item = r.items.remove(slot);
            c.world.market.add(sale);
            c.out.b(0).str("Выставлено на продажу: " + Records.def(c.world, defId).name + " за " + count + " золота.");
            c.pushItems(Arrays.asList(slot));
        } else if (command == CANCEL) {
            World.Sale sale = saleOf(c.world, slot);
            List<Integer> slots;
            if (sale == null || sale.seller != r.id) {
                c.fail(-1, "Это не ваша продажа.");
            } else if ((slots = c.world.give(r, saleItem(sale))) == null) {
                c.fail(-3, "В сумке нет места.");
            } else {
                c.world.market.remove(sale);
                c.out.b(0).str("Продажа снята: " + Records.def(c.world, sale.defId).name + ".");
                c.pushItems(slots);
            }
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
        } else if (command == COLLECT || command == DROP) {
            ownOrder(c, r, command == DROP, slot);
        } else {
            c.fail(-9, "Это действие недоступно.");
        }
    }

    /**
     * Commands 6 and 7 on the role's own purchase order id: what was supplied to it comes into the
     * bag; 7 (drop) also cancels it, as does taking the last piece it wanted.
     */
    private static void ownOrder(Call c, World.Role r, boolean drop, int id) {
        World.Sale order = null;
        for (World.Sale o : c.world.orders) {
            if (o.id == id && o.seller == r.id) {
                order = o;
            }
        }
        World.Item got = new World.Item();
        List<Integer> slots = null;
        if (order != null) {
            got.defId = order.defId;
            got.count = order.supplied;
        }
        if (order == null) {
            c.fail(-1, "Это не ваш заказ.");
        } else if (!drop && order.supplied == 0) {
            c.fail(-2, "Поставок ещё нет.");
        } else if (order.supplied > 0 && (slots = c.world.give(r, got)) == null) {
            c.fail(-3, "В сумке нет места.");
        } else {
            order.supplied = 0;
            if (drop || order.count <= 0) {
                c.world.orders.remove(order);
            }
            String name = Records.def(c.world, order.defId).name;
            c.out.b(0).str(drop ? "Заказ отменён: " + name + "." : "Получено по заказу: " + name + " ×" + got.count + ".");
            if (slots != null) {
                c.pushItems(slots);
            }
        }
    }

    private static World.Sale saleOf(World w, int id) {
        for (World.Sale sale : w.market) {
            if (sale.id == id) {
                return sale;
            }
        }
        return null;
    }

    /** The item a hanging sale holds (the market's own sales: count pieces of the item). */
    private static World.Item saleItem(World.Sale sale) {
        if (sale.item != null) {
            return sale.item;
        }
        World.Item it = new World.Item();
        it.defId = sale.defId;
        it.count = sale.count;
        return it;
    }

    /** Buys the hanging sale with the id: the role pays its gold price to its seller (a role). */
    private static void buySale(Call c, World.Role r, int defId, int id) {
        World.Sale sale = saleOf(c.world, id);
        if (sale == null || sale.defId != defId) {
            c.fail(-1, "Этой продажи больше нет.");
            return;
        }
        if (sale.seller == r.id) {
            c.fail(-4, "Это ваша продажа.");
            return;
        }
        if (r.stat(World.Stat.GOLD) < sale.price) {
            c.fail(-2, "Не хватает золота.");
            return;
        }
        List<Integer> slots = c.world.give(r, saleItem(sale));
        if (slots == null) {
            c.fail(-3, "В сумке нет места.");
            return;
        }
        c.world.market.remove(sale);
        r.addStat(World.Stat.GOLD, -sale.price);
        World.Role seller = c.world.roles.get(sale.seller);
        String name = Records.def(c.world, defId).name;
        if (seller != null) {
            seller.addStat(World.Stat.GOLD, sale.price);
            seller.sales.add(name + " ×" + sale.count + " — " + r.name + ", " + sale.price + " золота");
        }
        c.out.b(0).str("Куплено: " + name + " ×" + sale.count + " за " + sale.price + " золота.");
        c.pushItems(slots);
        c.pushStats(World.Stat.GOLD);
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
