// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames the server pushes (network.md §4.9). 21000..21014 are read by the client's
 * NetClient.processResponse; PLAYER_INFO (21015) and ITEMS (21016) are this stand-in's layouts for
 * the world entry, whose readers the client does not have yet.
 */
final class Pushes {
    static final int FATAL = 21000;
    static final int NOTICE = 21001;
    static final int PLAYER_UPDATE = 21002;
    static final int FORMATION = 21007;
    static final int PLAYER_SKILLS = 21008;
    static final int INVITE = 21011;
    static final int PARTY = 21014;
    static final int PLAYER_INFO = 21015;
    static final int ITEMS = 21016;

    private Pushes() {
    }

    /**
     * PLAYER_INFO: R8 of the character (as GameObject.readFrom reads it), b sex (bit flag), b job
     * (slot), i look, then U of all its stats (level = stat 106).
     */
    static Wire.Out playerInfo(World.Role r) {
        Wire.Out o = new Wire.Out();
        Records.role(o, r);
        o.b(r.sex).b(r.job).i(r.look);
        Records.updates(o, r.stats);
        return o;
    }

    /**
     * ITEMS: B full (the list replaces every slot), s n, n x (s slot, B present, [R1 when present]).
     * Slots are Inventory's: 0..29 equipment, 30..89 bag, 90..149 storage, 150.. VIP storage.
     */
    static Wire.Out items(World world, World.Role r, boolean full, List<Integer> slots) {
        Wire.Out o = new Wire.Out();
        List<Integer> list = full ? new ArrayList<>(r.items.keySet()) : slots;
        o.bool(full).s(list.size());
        for (int slot : list) {
            World.Item it = r.items.get(slot);
            o.s(slot).bool(it != null);
            if (it != null) {
                Records.item(o, world, it, slot);
            }
        }
        return o;
    }

    /** PLAYER_SKILLS (Skill.readPlayerSkills): b n, n x R3, b nShortcuts, n x s skillId, s autoSkillId. */
    static Wire.Out skills(World world, World.Role r) {
        Wire.Out o = new Wire.Out();
        List<World.RoleSkill> known = new ArrayList<>();
        for (World.RoleSkill k : r.skills) {
            if (world.skills.containsKey(k.id)) {
                known.add(k);
            }
        }
        o.b(known.size());
        for (World.RoleSkill k : known) {
            Records.skillFull(o, world.skills.get(k.id), k.level);
        }
        o.b(r.shortcuts.size());
        for (int id : r.shortcuts) {
            o.s(id);
        }
        o.s(r.autoSkill);
        return o;
    }

    /** FORMATION (Skill.setCurrentSkill): B has, [R4]. */
    static Wire.Out formation(World world, World.Role r) {
        Wire.Out o = new Wire.Out();
        int index = -1;
        for (int k = 0; k < r.formations.size(); k++) {
            if (r.formations.get(k).id == r.activeFormation) {
                index = k;
            }
        }
        o.bool(index >= 0);
        if (index >= 0) {
            Records.formation(o, world, r, index);
        }
        return o;
    }

    /**
     * PARTY (ItemGroup.read, R19): b n, b type, n x (i id, S name, b level, b job, i hp, i maxHp, i
     * mp, i mapId, i lineId).
     */
    static Wire.Out party(World world, World.Team t) {
        Wire.Out o = new Wire.Out();
        o.b(t.members.size()).b(t.type);
        for (int id : t.members) {
            World.Role m = world.roles.get(id);
            if (m == null) {
                m = new World.Role();
                m.id = id;
            }
            o.i(m.id).str(m.name).b(m.level()).b(m.job).i(m.stat(2)).i(m.stat(29)).i(m.stat(3)).i(m.map).i(1);
        }
        return o;
    }

    static Wire.Out notice(String title, String text) {
        return new Wire.Out().str(title).str(text);
    }
}
