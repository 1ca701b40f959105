// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The siege of the client's TeamRaid (20507..20509; world.txt [siege]): the role's army attacks
 * strongholds; an attack kills power / (5 x level) of a stronghold's troops (at least one), and a
 * stronghold without troops is taken with its resources, as far as the battlefield's caps allow.
 *
 * The raid of the client's RaidBattle (20503..20506; world.txt [raid]): the role attacks monster
 * groups of the raid one battle at a time (Fights) until its time runs out. A group of level L has
 * the power 15 x L; a won battle takes one group of it away and gives L honor, a lost one ends the
 * raid. The outcome counts once the battle is over (BATTLE_TIME after the attack): polls that come
 * earlier see the groups as they were. Entered from an activity option (Entries).
 */
final class RaidCommands {
    /** How long the server takes to fight out an attack, ms. */
    private static final long BATTLE_TIME = 2000L;

    private RaidCommands() {
    }

    static void register(GameServer s) {
        s.on(20503, Need.ROLE, RaidCommands::poll);
        s.on(20504, Need.ROLE, RaidCommands::attack);
        s.on(20505, Need.ROLE, RaidCommands::info);
        s.on(20506, Need.ROLE, RaidCommands::leave);
        s.on(20507, Need.ROLE, RaidCommands::siegeInfo);
        s.on(20508, Need.ROLE, RaidCommands::siegeLeave);
        s.on(20509, Need.ROLE, RaidCommands::siegeAttack);
    }

    /** Starts the raid for the role: its groups in full, its time from now. */
    static void start(World.Role r, World.Raid raid) {
        r.raid = raid;
        r.raidEnd = System.currentTimeMillis() + raid.minutes * 60000L;
        r.raidHonor = 0;
        r.raidTarget = -1;
        r.raidLeft.clear();
        for (int[] m : raid.monsters) {
            r.raidLeft.put(World.field(m, 0), World.field(m, 2));
        }
    }

    private static int level(World.Raid raid, int id) {
        for (int[] m : raid.monsters) {
            if (World.field(m, 0) == id) {
                return World.field(m, 1);
            }
        }
        return 0;
    }

    /** Counts the last attack once its battle is over, and tells whether the raid still runs. */
    private static boolean running(World.Role r) {
        if (r.raid != null && r.raidTarget >= 0 && r.raidDone > 0 && System.currentTimeMillis() >= r.raidDone) {
            r.raidDone = 0;
            if (r.raidWon) {
                r.raidLeft.put(r.raidTarget, r.raidLeft.get(r.raidTarget) - 1);
                r.raidHonor += level(r.raid, r.raidTarget);
            } else {
                r.raidEnd = 0;
            }
        }
        return r.raid != null && System.currentTimeMillis() < r.raidEnd;
    }

    /** RAID_INFO (20505) payload: b status ERR, i remainingMs, i honor, b 0, b n, n x (b id, b level, s count). */
    static Wire.Out info(World.Role r) {
        Wire.Out o = new Wire.Out();
        if (!running(r)) {
            return o.b(-1).str("Вы не в рейде.");
        }
        o.b(0).i((int) (r.raidEnd - System.currentTimeMillis())).i(r.raidHonor).b(0).b(r.raid.monsters.size());
        for (int[] m : r.raid.monsters) {
            int id = World.field(m, 0);
            o.b(id).b(World.field(m, 1)).s(r.raidLeft.get(id));
        }
        return o;
    }

    /** 20505 RAID_INFO: -> the raid as info() writes it. */
    private static void info(Call c) {
        c.out.raw(info(c.role()));
    }

    /**
     * 20503 RAID_POLL: -> b 0, i remainingMs, i honor, b attacked group, b n, n x (b id, s count)
     * while the raid runs; b 1 when its time is over or it was lost, b 2 when every group is gone.
     */
    private static void poll(Call c) {
        World.Role r = c.role();
        boolean on = running(r);
        boolean cleared = r.raid != null && r.raidLeft.values().stream().allMatch(n -> n <= 0);
        if (!on || cleared) {
            c.out.b(cleared ? 2 : 1);
            r.raid = null;
            return;
        }
        c.out.b(0).i((int) (r.raidEnd - System.currentTimeMillis())).i(r.raidHonor).b(r.raidTarget).b(r.raidLeft.size());
        r.raidLeft.forEach((id, n) -> c.out.b(id).s(n));
    }

    /**
     * 20504 RAID_ATTACK: b group -> the reply frame is BATTLE_START (21010) against the group; a
     * group that is gone, no raid, or a battle not over yet gets an empty 20504 frame.
     */
    private static void attack(Call c) {
        World.Role r = c.role();
        int id = c.in.b();
        Integer left = r.raidLeft.get(id);
        if (!running(r) || left == null || left <= 0 || r.raidDone > 0) {
            return;
        }
        int level = level(r.raid, id);
        r.raidTarget = id;
        Fights.Foe legion = new Fights.Foe(-id, "Легион " + level + " ур.", 0, level, 15 * level, 500 + id);
        long seed = Fights.SEEDS.nextLong();
        r.raidWon = Fights.won(seed, r, legion);
        r.raidDone = System.currentTimeMillis() + BATTLE_TIME;
        c.replyCmd = Fights.BATTLE_START;
        c.out.raw(Fights.start(seed, r, true, legion));
    }

    /** 20506 RAID_LEAVE: -> empty; the role leaves the raid. */
    private static void leave(Call c) {
        c.role().raid = null;
    }

    /** Starts the siege for the role: its strongholds in full, its time from now. */
    static void startSiege(World.Role r, World.Siege siege) {
        r.siege = siege;
        r.siegeEnd = System.currentTimeMillis() + siege.minutes * 60000L;
        r.siegeTaken = new int[5];
        r.siegeLeft.clear();
        for (int[] h : siege.strongholds) {
            r.siegeLeft.put(World.field(h, 0), World.field(h, 2));
        }
    }

    /**
     * SIEGE_INFO (20507) payload: b status ERR, i remainingMs, 5 x (i cap, i taken) for iron, stone,
     * wood, gold and copper, b n, n x (b id, b level, s troops, i icon, i iron, i stone, i wood, i
     * gold, i copper).
     */
    static Wire.Out siegeInfo(World.Role r) {
        Wire.Out o = new Wire.Out();
        if (r.siege == null || System.currentTimeMillis() >= r.siegeEnd) {
            return o.b(-1).str("Осада закончилась.");
        }
        o.b(0).i((int) (r.siegeEnd - System.currentTimeMillis()));
        for (int k = 0; k < 5; k++) {
            o.i(World.field(r.siege.caps, k)).i(r.siegeTaken[k]);
        }
        o.b(r.siege.strongholds.size());
        for (int[] h : r.siege.strongholds) {
            o.b(World.field(h, 0)).b(World.field(h, 1)).s(r.siegeLeft.get(World.field(h, 0))).i(World.field(h, 3));
            for (int k = 0; k < 5; k++) {
                o.i(World.field(h, 4 + k));
            }
        }
        return o;
    }

    /** 20507 SIEGE_INFO: -> the siege as siegeInfo() writes it (also the 5 s poll). */
    private static void siegeInfo(Call c) {
        c.out.raw(siegeInfo(c.role()));
    }

    /** 20508 SIEGE_LEAVE: -> empty; the role leaves the siege. */
    private static void siegeLeave(Call c) {
        c.role().siege = null;
    }

    /** 20509 SIEGE_ATTACK: b id -> b status ERR, S outcome. */
    private static void siegeAttack(Call c) {
        World.Role r = c.role();
        int id = c.in.b();
        Integer left = r.siegeLeft.get(id);
        int[] h = null;
        for (int[] s : r.siege == null ? new java.util.ArrayList<int[]>() : r.siege.strongholds) {
            if (World.field(s, 0) == id) {
                h = s;
            }
        }
        if (h == null || left == null || System.currentTimeMillis() >= r.siegeEnd) {
            c.fail(-1, "Такой крепости нет.");
            return;
        }
        if (left <= 0) {
            c.fail(-2, "Крепость уже взята.");
            return;
        }
        int killed = Math.min(left, Math.max(1, HeroCommands.power(r) / (5 * World.field(h, 1))));
        r.siegeLeft.put(id, left - killed);
        if (left - killed > 0) {
            c.out.b(0).str("Гарнизон потерял " + killed + ", осталось " + (left - killed) + ".");
            return;
        }
        StringBuilder taken = new StringBuilder();
        for (int k = 0; k < 5; k++) {
            int got = Math.min(World.field(h, 4 + k), World.field(r.siege.caps, k) - r.siegeTaken[k]);
            r.siegeTaken[k] += Math.max(0, got);
            if (got > 0) {
                taken.append(' ').append(new String[] {"железо", "камень", "дерево", "золото", "медь"}[k]).append(' ').append(got);
            }
        }
        c.out.b(0).str("Крепость взята! Ресурсы:" + taken);
    }
}
