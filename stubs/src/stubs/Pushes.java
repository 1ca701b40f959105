// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The frames the server pushes (network.md §4.9), as the client's NetClient.processResponse reads
 * them: 21000..21014, PLAYER_INFO (21015, GameState.readPlayerInfo) and ITEMS (21016,
 * Inventory.read) of the world entry.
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
    static final int TRANSFORM = 21019;
    /** ANNOUNCEMENT (ClientState.announcement): S text. */
    static final int ANNOUNCEMENT = 21020;

    private Pushes() {
    }

    /**
     * PLAYER_INFO (Player.readProfile, then GameState.readPlayerInfo): R8 of the character, b job,
     * b race, b profession, i nation, i regionId, i accountId, i roleId, b vipLevel, b
     * tempVipLevel, i vipCount, i guildId, i rideId, S ownerName, S description, U of all its stats
     * (level = stat 105) with its sex and class as stats 103 and 104, then i featureFlags, i
     * cityCount (the cities the role owns).
     */
    static Wire.Out playerInfo(World world, World.Role r) {
        Wire.Out o = new Wire.Out();
        profile(o, r);
        o.i(world.features).i(world.cities.containsKey(r.id) ? 1 : 0);
        return o;
    }

    /** The profile of PLAYER_INFO (Player.readProfile), without the feature flags. */
    static void profile(Wire.Out o, World.Role r) {
        Records.role(o, r, r.options);
        o.b(r.job).b(0).b(0).i(0).i(0).i(r.accountId).i(r.id).b(r.vip).b(0).i(0).i(r.guild).i(0).str("").str("");
        TreeMap<Integer, Integer> stats = new TreeMap<>(r.stats);
        stats.put(103, r.sex);
        stats.put(104, r.job);
        Records.updates(o, stats);
    }

    /**
     * ITEMS (Inventory.read): B full (the list replaces every slot), [full: b bag slots, b storage
     * slots, b VIP storage slots (a VIP role's VIP storage is as large as its storage)], s n, n x
     * (s slot, B present, [R1 when present]). Slots are Inventory's: 0..29 equipment, 30..89 bag,
     * 90..149 storage, 150.. VIP storage.
     */
    static Wire.Out items(World world, World.Role r, boolean full, List<Integer> slots) {
        Wire.Out o = new Wire.Out();
        List<Integer> list = full ? new ArrayList<>(r.items.keySet()) : slots;
        o.bool(full);
        if (full) {
            o.b(r.bag).b(r.storage).b(r.vip > 0 ? r.storage : 0);
        }
        o.s(list.size());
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

    /**
     * TRANSFORM (21019, as a transform item's reply is read: StatsInfo.readFrom, then
     * Player.applyResponse): b 0 stat changes, B transformed, [s effectId, l ms left, 3 x (s type, s
     * value), S skills], b 0 base stats.
     */
    static Wire.Out transform(World.Role r) {
        Wire.Out o = new Wire.Out();
        o.b(0).bool(r.transform != null);
        if (r.transform != null) {
            o.s(r.transform[0]).l(r.transform[1] * 60000L);
            for (int k = 2; k < 8; k++) {
                o.s(r.transform[k]);
            }
            o.str(r.transformSkills);
        }
        o.b(0);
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
        List<Integer> ids = new ArrayList<>(t.members);
        // the leader first: the client takes the first member for the leader (ItemGroup.firstId)
        ids.remove(Integer.valueOf(t.leader));
        ids.add(0, t.leader);
        for (int id : ids) {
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
