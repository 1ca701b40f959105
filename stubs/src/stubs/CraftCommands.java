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
 * Crafting and sharpening: the pet workshop of Recipe (11509..11513, the [recipe] entries: a pet
 * made of materials for money), the forge list (11518) and SharpeningService (11519..11521, 11524).
 * The pet record P is ComposeRequest.readFrom: R8 (code = the look), b grade, b star, b quality,
 * i aptitudeA, i aptitudeB, s freePoints, i growthLevel, i growthExp, b displayType, i variant (=
 * the recipe id, what the client sends back), i skillPoints, S description, b requiredVip.
 */
final class CraftCommands {
    /** Enchant points one sharpening with a stone costs (11520). */
    private static final int SHARPEN_COST = 10;
    /** Item effect of the enchanting items (Item2.effect1Id 181). */
    private static final int ENCHANT_EFFECT = 181;

    private CraftCommands() {
    }

    static void register(GameServer s) {
        s.on(11509, Need.ROLE, CraftCommands::recipes);
        s.on(11510, Need.ROLE, CraftCommands::recipeDetail);
        s.on(11511, Need.ROLE, CraftCommands::recipePreview);
        s.on(11512, Need.ROLE, CraftCommands::craft);
        s.on(11513, Need.ROLE, CraftCommands::craftCheck);
        s.on(11518, Need.ROLE, CraftCommands::forgeList);
        s.on(11519, Need.ROLE, CraftCommands::absorb);
        s.on(11520, Need.ROLE, CraftCommands::sharpen);
        s.on(11521, Need.ROLE, CraftCommands::stones);
        s.on(11524, Need.ROLE, CraftCommands::buySharpening);
    }

    /** P of the recipe's pet. */
    private static void pet(Wire.Out o, World.Recipe v) {
        Records.object(o, v.id, v.name, "", "recipe" + v.id, 1, v.code, 0, 0, 0, 0, 0, 0);
        o.b(v.grade).b(v.star).b(v.quality).i(0).i(0).s(0).i(1).i(0).b(0).i(v.id).i(0).str(v.desc).b(0);
    }

    /**
     * 11509 RECIPES: i sessionId -> b status ERR, b n, n x (P, S desc, b materials, i m, m x (i
     * recipeId (what 11511 sends back), S name, s icon, b level (1..), b count, i gold, i aurea, i
     * copper, b rarity): the materials, each a line of the recipe's choice).
     */
    private static void recipes(Call c) {
        c.in.i();
        c.out.b(0).b(c.world.recipes.size());
        for (World.Recipe v : c.world.recipes.values()) {
            pet(c.out, v);
            c.out.str(v.desc).b(v.materials.size()).i(v.materials.size());
            for (int k = 0; k < v.materials.size(); k++) {
                int[] m = v.materials.get(k);
                World.ItemDef d = Records.def(c.world, World.field(m, 0));
                c.out.i(v.id).str(d.name).s(d.image).b(k + 1).b(World.field(m, 1));
                c.out.i(v.cost[0]).i(v.cost[1]).i(v.cost[2]).b(d.rarity);
            }
        }
    }

    private static World.Recipe recipe(Call c, int id) {
        return c.world.recipes.get(id);
    }

    /**
     * 11510 RECIPE_DETAIL: i code, b slot, i sessionId, i recipeId -> B ok; ok: b needCount, s icon,
     * b level, b n, n x (B ready (the bag holds it), s itemId, S name, b type, b count), i gold, i
     * aurea, i copper, S note; else S message.
     */
    private static void recipeDetail(Call c) {
        c.in.i();
        c.in.b();
        c.in.i();
        World.Recipe v = recipe(c, c.in.i());
        if (v == null) {
            c.out.bool(false).str("Нет такого рецепта.");
            return;
        }
        World.Role r = c.role();
        c.out.bool(true).b(v.materials.size()).s(v.code).b(v.grade).b(v.materials.size());
        for (int[] m : v.materials) {
            World.ItemDef d = Records.def(c.world, World.field(m, 0));
            c.out.bool(r.count(d.id) >= World.field(m, 1)).s(d.id).str(d.name).b(d.type).b(World.field(m, 1));
        }
        c.out.i(v.cost[0]).i(v.cost[1]).i(v.cost[2]).str(v.desc);
    }

    /** 11511 RECIPE_PREVIEW: b category, b index, i cityId, i recipeId -> P, s result (the recipe id), b grade; an unknown recipe shows no pet. */
    private static void recipePreview(Call c) {
        c.in.b();
        c.in.b();
        c.in.i();
        World.Recipe v = recipe(c, c.in.i());
        if (v == null) {
            v = new World.Recipe();
        }
        pet(c.out, v);
        c.out.s(v.id).b(v.grade);
    }

    /** What the recipe lacks: the message, or null when the role has every material and the money. */
    private static String lack(Call c, World.Recipe v) {
        World.Role r = c.role();
        for (int[] m : v.materials) {
            if (r.count(World.field(m, 0)) < World.field(m, 1)) {
                return "Не хватает: " + Records.def(c.world, World.field(m, 0)).name + ".";
            }
        }
        if (r.stat(World.Stat.GOLD) < v.cost[0] || r.stat(World.Stat.AUREA) < v.cost[1]
            || r.stat(World.Stat.COPPER) < v.cost[2]) {
            return "Не хватает денег.";
        }
        return null;
    }

    /**
     * 11513 CRAFT_CHECK: i code, b slot, i sessionId, i recipeId -> B ok, S message (ok: the question
     * to confirm), [ok: b n, n x s itemId (the materials), i gold, i aurea, i copper].
     */
    private static void craftCheck(Call c) {
        c.in.i();
        c.in.b();
        c.in.i();
        World.Recipe v = recipe(c, c.in.i());
        String lack = v == null ? "Нет такого рецепта." : lack(c, v);
        if (lack != null) {
            c.out.bool(false).str(lack);
            return;
        }
        c.out.bool(true).str("Создать питомца «" + v.name + "»?").b(v.materials.size());
        for (int[] m : v.materials) {
            c.out.s(World.field(m, 0));
        }
        c.out.i(v.cost[0]).i(v.cost[1]).i(v.cost[2]);
    }

    /**
     * 11512 CRAFT: s code, b slot, i sessionId, b n, n x s itemId, i gold, i aurea, i copper, i
     * recipeId -> RW (the pet made; empty when refused), i gold, i aurea, i copper (the new money),
     * i n, n x s slot (the slots emptied; ITEMS pushed for every slot changed). The materials and
     * the money are taken, the pet joins the role's pets.
     */
    private static void craft(Call c) {
        c.in.s();
        c.in.b();
        c.in.i();
        int n = c.in.b();
        for (int k = 0; k < n; k++) {
            c.in.s();
        }
        c.in.i();
        c.in.i();
        c.in.i();
        World.Recipe v = recipe(c, c.in.i());
        World.Role r = c.role();
        List<Object[]> made = new ArrayList<>();
        List<Integer> changed = new ArrayList<>();
        if (v != null && lack(c, v) == null) {
            for (int[] m : v.materials) {
                changed.addAll(c.world.take(r, World.field(m, 0), World.field(m, 1)));
            }
            r.addStat(World.Stat.GOLD, -v.cost[0]);
            r.addStat(World.Stat.AUREA, -v.cost[1]);
            r.addStat(World.Stat.COPPER, -v.cost[2]);
            World.Pet p = new World.Pet();
            p.id = c.world.newId();
            p.name = v.name;
            p.code = v.code;
            p.grade = v.grade;
            p.star = v.star;
            p.quality = v.quality;
            p.variant = v.id;
            p.desc = v.desc;
            r.pets.add(p);
            made.add(new Object[] {0, v.name, 1, v.quality});
        }
        Records.rewards(c.out, made);
        c.out.i(r.stat(World.Stat.GOLD)).i(r.stat(World.Stat.AUREA)).i(r.stat(World.Stat.COPPER));
        List<Integer> emptied = new ArrayList<>();
        for (int slot : changed) {
            if (!r.items.containsKey(slot) && !emptied.contains(slot)) {
                emptied.add(slot);
            }
        }
        c.out.i(emptied.size());
        for (int slot : emptied) {
            c.out.s(slot);
        }
        c.pushItems(changed);
    }

    /**
     * 11518 FORGE_LIST: i npcId -> b nGroups, nGroups x (b icon (the item category), b n, n x R1):
     * the items that can be sharpened (enhanceMax > 0), by category.
     */
    private static void forgeList(Call c) {
        c.in.i();
        TreeMap<Integer, List<World.ItemDef>> groups = new TreeMap<>();
        for (World.ItemDef d : c.world.items.values()) {
            if (d.enhanceMax > 0) {
                groups.computeIfAbsent(Records.category(d.type), k -> new ArrayList<>()).add(d);
            }
        }
        c.out.b(groups.size());
        for (Map.Entry<Integer, List<World.ItemDef>> g : groups.entrySet()) {
            c.out.b(g.getKey()).b(g.getValue().size());
            for (int k = 0; k < g.getValue().size(); k++) {
                World.Item it = new World.Item();
                it.defId = g.getValue().get(k).id;
                Records.item(c.out, c.world, it, k);
            }
        }
    }

    /** Enchant points an absorbed equipment gives: 10 + its level + 5 per enhance level. */
    private static int absorbValue(World world, World.Item it) {
        return 10 + Records.def(world, it.defId).level + 5 * it.enhance;
    }

    /**
     * 11519 ABSORB: b mode (1 ask, 2 do), b n, n x (s slot, i itemId) -> i value (negative: S message),
     * i enchantPoints (after the absorption). Mode 2 takes the items (ITEMS pushed).
     */
    private static void absorb(Call c) {
        int mode = c.in.b();
        int n = c.in.b();
        World.Role r = c.role();
        List<Integer> slots = new ArrayList<>();
        int value = 0;
        for (int k = 0; k < n; k++) {
            int slot = c.in.s();
            World.Item it = r.items.get(slot);
            if (it == null || it.defId != c.in.i() || slot < 30 || slot >= 90
                || Records.category(Records.def(c.world, it.defId).type) > 2) {
                c.out.i(-1).str("Поглотить можно только снаряжение из сумки.");
                return;
            }
            slots.add(slot);
            value += absorbValue(c.world, it);
        }
        if (mode == 2) {
            for (int slot : slots) {
                r.items.remove(slot);
            }
            r.enchantPoints += value;
            c.out.i(value).i(r.enchantPoints);
            c.pushItems(slots);
            return;
        }
        c.out.i(value).i(r.enchantPoints + value);
    }

    /** The bag item at the slot when it is the item id. */
    private static World.Item at(World.Role r, int slot, int defId) {
        World.Item it = r.items.get(slot);
        return it != null && it.defId == defId ? it : null;
    }

    /**
     * 11520 SHARPEN: s slot, i itemId (the equipment), s slot, i itemId (the enchanting item, effect
     * 181, one used up) -> b status ERR, R1 (the equipment, one enhance level up), i enchantPoints.
     * It costs SHARPEN_COST enchant points; the equipment's level may not be below the item's.
     */
    private static void sharpen(Call c) {
        int slot = c.in.s();
        int defId = c.in.i();
        int stoneSlot = c.in.s();
        int stoneId = c.in.i();
        World.Role r = c.role();
        World.Item it = at(r, slot, defId);
        World.Item stone = at(r, stoneSlot, stoneId);
        if (it == null || stone == null || !canEnchant(c.world, stoneId, defId)) {
            c.fail(-1, "Этим предметом нельзя зачаровать это снаряжение.");
            return;
        }
        if (r.enchantPoints < SHARPEN_COST) {
            c.fail(-2, "Не хватает очков зачарования: нужно " + SHARPEN_COST + ".");
            return;
        }
        if (it.enhance >= Math.max(1, Records.def(c.world, defId).enhanceMax)) {
            c.fail(-3, "Предмет уже заточен до предела.");
            return;
        }
        r.enchantPoints -= SHARPEN_COST;
        c.world.takeFromSlot(r, stoneSlot, 1);
        it.enhance++;
        c.out.b(0);
        Records.item(c.out, c.world, it, slot);
        c.out.i(r.enchantPoints);
        c.pushItems(Arrays.asList(stoneSlot));
    }

    /** Whether the enchanting item (effect 181) can go on the equipment: not below its level. */
    private static boolean canEnchant(World world, int stoneId, int defId) {
        World.ItemDef stone = Records.def(world, stoneId);
        World.ItemDef d = Records.def(world, defId);
        return stone.effects[0][0] == ENCHANT_EFFECT && Records.category(d.type) <= 2 && d.level >= stone.level;
    }

    /**
     * 11521 STONES: i itemId (the enchanting item, effect 181) -> b status ERR, b n, n x (s itemId, i
     * count): the equipment in the bag it can enchant (SharpeningService.showItemOffer offers these;
     * network.md reads the request the other way round).
     */
    private static void stones(Call c) {
        int stoneId = c.in.i();
        World.Role r = c.role();
        if (Records.def(c.world, stoneId).effects[0][0] != ENCHANT_EFFECT) {
            c.fail(-1, "Этот предмет не зачаровывает.");
            return;
        }
        TreeMap<Integer, Integer> gear = new TreeMap<>();
        for (Map.Entry<Integer, World.Item> e : r.items.entrySet()) {
            int defId = e.getValue().defId;
            if (e.getKey() >= 30 && e.getKey() < 90 && canEnchant(c.world, stoneId, defId)) {
                gear.merge(defId, e.getValue().count, Integer::sum);
            }
        }
        c.out.b(0).b(gear.size());
        for (Map.Entry<Integer, Integer> e : gear.entrySet()) {
            c.out.s(e.getKey()).i(e.getValue());
        }
    }

    /**
     * 11524 BUY_SHARPENING: i actorId, s offerSlot, i offerId, s slot, i itemId -> b status ERR, i
     * gold, i aurea (the new balances), R1 (the item, one enhance level up). It costs the offer's
     * cost in gold (at least 1), not enchant points.
     */
    private static void buySharpening(Call c) {
        c.in.i();
        c.in.s();
        int offerId = c.in.i();
        int slot = c.in.s();
        int defId = c.in.i();
        World.Role r = c.role();
        World.Item it = at(r, slot, defId);
        int price = Math.max(1, Records.def(c.world, offerId).cost);
        if (it == null) {
            c.fail(-1, "Нет такого предмета.");
            return;
        }
        if (r.stat(World.Stat.GOLD) < price) {
            c.fail(-2, "Не хватает золота: нужно " + price + ".");
            return;
        }
        r.addStat(World.Stat.GOLD, -price);
        it.enhance++;
        c.out.b(0).i(r.stat(World.Stat.GOLD)).i(r.stat(World.Stat.AUREA));
        Records.item(c.out, c.world, it, slot);
    }
}
