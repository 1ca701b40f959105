// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.List;
import java.util.Map;

/**
 * Writers of the records many replies share, in the order the client's readers read them
 * (network.md §4.0; the client code named at each one).
 */
final class Records {
    private Records() {
    }

    /** Item2.getCategory: 32 -> 3, 30 -> 6, 25/29/33 -> 5, 13..24|34 -> 1, 26..28|31 -> 4, else 2. */
    static int category(int type) {
        if (type == 32) {
            return 3;
        }
        if (type == 30) {
            return 6;
        }
        if (type == 25 || type == 29 || type == 33) {
            return 5;
        }
        if (type >= 13 && type <= 24 || type == 34) {
            return 1;
        }
        if (type >= 26 && type <= 28 || type == 31) {
            return 4;
        }
        return 2;
    }

    /** R1 (Item2.readInto): the state of the item in its slot, then its definition. */
    static void item(Wire.Out o, World world, World.Item it, int slot) {
        World.ItemDef d = def(world, it.defId);
        itemState(o, it, d, slot);
        itemDetails(o, d, it.count, it);
    }

    /** Item2.readState: s tier (= stack count), s durability (-1 in the world: broken, 0), b enhance, b gemType, s gemLevel, s useType (= slot), b flags, [timed: minutes]. */
    static void itemState(Wire.Out o, World.Item it, World.ItemDef d, int slot) {
        o.s(it.count);
        o.s(it.durability < 0 ? 0 : it.durability > 0 ? it.durability : d.durability);
        o.b(it.enhance);
        o.b(it.gemType);
        o.s(it.gemLevel);
        o.s(slot);
        o.b(it.flags);
        if ((it.flags & 1) != 0) {
            if (slot == 17) {
                o.i(it.minutes);
            } else {
                o.s(it.minutes);
            }
        }
    }

    /** R1d (Item2.readDetails): b type, then the layout of the type's category. */
    static void itemDetails(Wire.Out o, World.ItemDef d, int quantity) {
        itemDetails(o, d, quantity, null);
    }

    /** R1d with what an item in a slot has of its own (E: its first bonus, its stars), it may be null. */
    static void itemDetails(Wire.Out o, World.ItemDef d, int quantity, World.Item it) {
        o.b(d.type);
        int category = category(d.type);
        if (category == 3) {
            o.str(d.name).b(d.image).str(d.desc).b(d.rarity).b(d.bind).s(d.cost).b(d.level).b(d.vip);
            return;
        }
        o.s(d.id).str(d.name).b(d.image).str(d.desc).b(d.rarity).b(d.bind).b(d.maxStack);
        switch (category) {
            case 1:
            case 2:
                o.s(d.cost).s(d.price).b(d.durability).i(quantity).b(d.enhanceMax).b(d.sockets).b(d.level);
                for (int k = 0; k < 5; k++) {
                    o.s(d.reqs[k]);
                }
                equipStats(o, d, category, it);
                if (category == 1) {
                    o.b(d.hit);
                } else if (d.type == 12) {
                    o.i(d.special[0]).i(d.special[1]).i(d.special[2]);
                }
                o.b(d.vip);
                for (int k = 0; k < 4; k++) {
                    o.s(d.attrs[k]);
                }
                break;
            case 4:
                o.b(d.level).s(d.price).b(d.durability).i(quantity).b(d.turns).b(d.range);
                o.b(d.effects[0][0]).s(d.effects[0][1]).b(d.effects[1][0]).s(d.effects[1][1]).b(d.vip);
                if (d.effects[0][0] == 181) {
                    o.b(d.effects[2][0]).s(d.effects[2][1]);
                }
                break;
            case 5:
                o.i(quantity);
                break;
            case 6:
                o.i(quantity).b(d.effects[0][0]).s(d.effects[0][1]);
                break;
            default:
                break;
        }
    }

    /** Item2.readEquipStats. */
    private static void equipStats(Wire.Out o, World.ItemDef d, int category, World.Item it) {
        o.s(d.bonus[0]).s(d.bonus[1]).s(d.bonus[2]);
        for (int k = 0; k < 3; k++) {
            o.b(d.effects[k][0]).s(d.effects[k][1]);
        }
        o.str(d.synth);
        int[] bonus = it != null && it.bonus != null ? it.bonus : d.extras[0];
        o.b(bonus[0]).s(bonus[1]).b(d.extras[1][0]).s(d.extras[1][1]);
        if (category == 1) {
            o.b(d.attack[0]).b(d.attack[1]).s(d.attack[2]).s(d.attack[3]);
        }
        o.b(it == null ? 0 : it.star).b(it == null ? 0 : it.starBinding);
    }

    static World.ItemDef def(World world, int defId) {
        World.ItemDef d = world.items.get(defId);
        if (d == null) {
            d = new World.ItemDef();
            d.id = defId;
            d.type = 29;
            d.name = "#" + defId;
        }
        return d;
    }

    /** R2 (Skill.readSkill) of a skill at a level. */
    static void skill(Wire.Out o, World.SkillDef k, int level) {
        o.s(k.id).b(level).str(k.name).b(k.type).str(k.desc).b(k.weapon);
        for (int e = 0; e < 3; e++) {
            o.b(k.effects[e][0]).s(k.effects[e][1]);
        }
        if (k.type != 1) {
            o.b(k.power).b(k.rank).b(k.duration).b(k.attacks).s(k.mp).s(k.hp).b(k.cooldown);
            o.s(k.minDamage).s(k.maxDamage).b(k.penalty);
            o.b(k.extra[0]).b(k.extra[1]).b(k.extra[2]);
        }
    }

    /** R3 (Skill.readSkillFull): R2, then the skill-point and money costs of a level and its requirements. */
    static void skillFull(Wire.Out o, World.SkillDef k, int level) {
        skill(o, k, level);
        o.s(k.sp).s(k.costA).s(k.costB).i(k.costC).b(k.occupation).b(k.reqLevel);
    }

    /**
     * R4 (Skill.readSkillSummary) of the role's k-th formation: b slotIndex (k), i id, b serverIndex
     * (k + 1, what 14015/14013 name it by), b level, S name, b target, 3 x (s kind, s value), b party,
     * B enabled (it is the formation in use).
     */
    static void formation(Wire.Out o, World world, World.Role r, int k) {
        World.RoleFormation rf = r.formations.get(k);
        World.Formation f = world.formations.get(rf.id);
        if (f == null) {
            f = new World.Formation();
            f.id = rf.id;
        }
        o.b(k).i(f.id).b(k + 1).b(rf.level).str(f.name).b(f.target);
        for (int e = 0; e < 3; e++) {
            o.s(f.effects[e][0]).s(f.effects[e][1]);
        }
        o.b(f.party).bool(rf.id == r.activeFormation);
    }

    /** R5 (Skill.readSkillList): b n, n x R4. */
    static void formations(Wire.Out o, World world, World.Role r) {
        o.b(r.formations.size());
        for (int k = 0; k < r.formations.size(); k++) {
            formation(o, world, r, k);
        }
    }

    /**
     * R8 (GameObject.readFrom): i id, S name, S label, S key, b durability (the level, "%Uкласс"), b
     * strength, i code, i subCode, i extraCode, i flags, i effectMask, b rank, [rank 1: S caption, b
     * weight], i order, [order >= 0: S note, b bonus], b tileX, b tileY, b tier.
     */
    static void object(Wire.Out o, int id, String name, String label, String key, int level, int code, int sub,
        int extra, int flags, int x, int y, int tier) {
        o.i(id).str(name).str(label).str(key).b(level).b(0).i(code).i(sub).i(extra).i(flags).i(0).b(0).i(-1);
        o.b(x).b(y).b(tier);
    }

    /**
     * R8 of a role: its look packed into code (bit 0 sex, bits 1-2 job, bits 3-6 level), its level
     * in durability (the client shows it as "%Uкласс" and lets sharpening in from 20), the given
     * bits in flags (its state; for the character itself its game options, 20011).
     */
    static void role(Wire.Out o, World.Role r, int flags) {
        int code = (r.sex & 1) | (r.job & 3) << 1 | (Math.min(r.level(), 15) & 0xF) << 3;
        o.i(r.id).str(r.name).str("Lv." + r.level()).str("").b(r.level()).b(0).i(code).i(r.look).i(0).i(flags).i(0).b(0).i(-1);
        o.b(r.x).b(r.y).b(0);
    }

    /** An entry of the role list (NetClient.handleRoleList): R8, S taskCount. */
    static void roleEntry(Wire.Out o, World.Role r) {
        role(o, r, r.state);
        o.str(String.valueOf(r.taskCount));
    }

    /** R8 of an NPC. */
    static void npc(Wire.Out o, World.Npc n) {
        object(o, n.id, n.name, n.label, "npc" + n.id, 0, n.code, n.sub, n.extra, n.flags, n.x, n.y, n.tier);
    }

    /** U (NetClient.readPlayerData): b n, n x (s statId, i value). */
    static void updates(Wire.Out o, Map<Integer, Integer> stats) {
        o.b(stats.size());
        for (Map.Entry<Integer, Integer> e : stats.entrySet()) {
            o.s(e.getKey()).i(e.getValue());
        }
    }

    /** U of the named stats of a role. */
    static void updates(Wire.Out o, World.Role r, int... ids) {
        o.b(ids.length);
        for (int id : ids) {
            o.s(id).i(r.stat(id));
        }
    }

    /** Name of a money kind (stats 11 gold, 12 aurea, 13 copper; GameObject.getCoinName). */
    static String moneyName(int kind) {
        switch (kind) {
            case 11:
                return "Золото";
            case 12:
                return "Aurea";
            case 13:
                return "Медь";
            default:
                return "Монеты";
        }
    }

    /** RW (NetClient.readRewards): b n, n x (b kind, S name, i amount, b quality); entries are {kind, name, amount, quality}. */
    static void rewards(Wire.Out o, List<Object[]> entries) {
        o.b(entries.size());
        for (Object[] e : entries) {
            o.b((Integer) e[0]).str((String) e[1]).i((Integer) e[2]).b((Integer) e[3]);
        }
    }
}
