// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The escort task of the client's Team (ESCORT_START 21013, 20511..20513, 20517; world.txt
 * [escort]): the role walks a 4 x 4 grid from its first cell to its last, one neighbour cell a
 * move once the move cooldown is over. A cell of kind 5 is an ambush: the role fights the bandits
 * (a battle, Fights; power as the escort's bandits) or pays the toll in copper; the last cell pays
 * the escort's copper and experience. Entered from an activity option (Entries).
 */
final class EscortCommands {
    static final int ESCORT_START = 21013;
    private static final int SIZE = 4;
    private static final int AMBUSH = 5;
    private static final long COOLDOWN = 2000L;
    private static final long TIMEOUT = 60000L;

    private EscortCommands() {
    }

    static void register(GameServer s) {
        s.on(20511, Need.ROLE, EscortCommands::refresh);
        s.on(20512, Need.ROLE, EscortCommands::move);
        s.on(20513, Need.ROLE, EscortCommands::quit);
        s.on(20517, Need.ROLE, EscortCommands::choose);
    }

    /** Starts the escort, or says why not; ESCORT_START (R22) is pushed. */
    static String start(Call c, World.Escort e) {
        World.Role r = c.role();
        if (r.escortRuns >= e.runs) {
            return "Сегодня сопровождений больше нет.";
        }
        r.escort = e;
        r.escortCell = 0;
        r.escortSeen = 1;
        r.escortPassed = 0;
        r.escortAmbush = -1;
        r.escortOutcome = 0;
        moved(r);
        Wire.Out o = new Wire.Out().b(SIZE).b(SIZE).i((int) COOLDOWN).i((int) TIMEOUT).i(r.escortSeen).s(r.map).b(0).b(0);
        for (int k = 0; k < SIZE * SIZE; k++) {
            o.b(World.field(e.terrain, k));
        }
        c.push(ESCORT_START, o.b(1).b(0));
        return "Сопровождение «" + e.name + "» началось.";
    }

    private static void moved(World.Role r) {
        r.escortCooldown = System.currentTimeMillis() + COOLDOWN;
        r.escortTimeout = System.currentTimeMillis() + TIMEOUT;
    }

    private static int left(long end) {
        return (int) Math.max(0L, end - System.currentTimeMillis());
    }

    /** Ends the escort with the outcome (1 done, 2 failed); the next refresh reports it. */
    private static void finish(World.Role r, int outcome) {
        r.escortOutcome = outcome;
        r.escortRuns++;
        if (outcome == 1) {
            r.addStat(World.Stat.COPPER, r.escort.copper);
            r.addStat(World.Stat.EXP, r.escort.exp);
        }
    }

    /**
     * 20511 ESCORT_REFRESH: i mapId -> running: b 0, b 0 messages, b 0 (the grid kind), R23 (b row,
     * b col, i cooldown left, i timeout left, s mapId, B false); over: b 1, b 0, B done, done: U
     * (experience, copper) | failed: b reason 0, S why, then b runs left, U; no escort: b -1, S msg.
     * Once the move's timeout is over, the role is moved a neighbour cell towards the last one (along
     * its row first), an ambush on the way fought.
     */
    private static void refresh(Call c) {
        c.in.i();
        World.Role r = c.role();
        if (r.escort == null) {
            c.fail(-1, "Сопровождения нет.");
            return;
        }
        if (r.escortOutcome != 0) {
            c.out.b(1).b(0).bool(r.escortOutcome == 1);
            if (r.escortOutcome == 1) {
                Records.updates(c.out, r, World.Stat.EXP, World.Stat.COPPER);
            } else {
                c.out.b(0).str("Разбойники отбили груз!");
            }
            c.out.b(Math.max(0, r.escort.runs - r.escortRuns));
            Records.updates(c.out, r, World.Stat.EXP, World.Stat.COPPER);
            r.escort = null;
            return;
        }
        if (System.currentTimeMillis() >= r.escortTimeout) {
            int cell = r.escortAmbush >= 0 ? r.escortAmbush : r.escortCell + (r.escortCell % SIZE < SIZE - 1 ? 1 : SIZE);
            r.escortAmbush = ambush(r, cell) ? cell : -1;
            if (r.escortAmbush >= 0) {
                pass(c, r, false);
            } else {
                enter(r, cell);
            }
        }
        c.out.b(0).b(0).b(0).b(r.escortCell / SIZE).b(r.escortCell % SIZE).i(left(r.escortCooldown)).i(left(r.escortTimeout));
        c.out.s(r.map).bool(false);
    }

    /**
     * 20512 ESCORT_MOVE: i row, i col -> b n (0: nothing to choose, the refresh shows the move),
     * [n > 0: S event, n x (s option, S label), i cooldown, i timeout]. Only a neighbour cell, once
     * the cooldown is over and no ambush waits; an ambush is passed (20517) before the role is on
     * its cell.
     */
    private static void move(Call c) {
        int row = c.in.i();
        int col = c.in.i();
        World.Role r = c.role();
        int here = r.escortCell;
        boolean next = Math.abs(row - here / SIZE) + Math.abs(col - here % SIZE) == 1;
        if (r.escort == null || r.escortOutcome != 0 || r.escortAmbush >= 0 || !next || row < 0 || row >= SIZE || col < 0
            || col >= SIZE || System.currentTimeMillis() < r.escortCooldown) {
            c.out.b(0);
            return;
        }
        int cell = row * SIZE + col;
        if (ambush(r, cell)) {
            r.escortAmbush = cell;
            c.out.b(2).str("Засада разбойников!").s(1).str("Сражаться").s(2).str("Откупиться: " + r.escort.toll + " меди");
            c.out.i((int) COOLDOWN).i((int) TIMEOUT);
            return;
        }
        enter(r, cell);
        c.out.b(0);
    }

    private static boolean ambush(World.Role r, int cell) {
        return World.field(r.escort.terrain, cell) == AMBUSH && (r.escortPassed & 1 << cell) == 0;
    }

    /** The role steps onto the cell; the last one ends the escort. */
    private static void enter(World.Role r, int cell) {
        r.escortCell = cell;
        r.escortSeen |= 1 << cell;
        moved(r);
        if (cell == SIZE * SIZE - 1) {
            finish(r, 1);
        }
    }

    /**
     * 20517 CELL_CHOICE: s option (1 fight, 2 pay the toll) -> b status ERR, S message. A fight
     * pushes its battle (21010); lost, the escort fails.
     */
    private static void choose(Call c) {
        int option = c.in.s();
        World.Role r = c.role();
        if (r.escort == null || r.escortAmbush < 0) {
            c.fail(-1, "Здесь нечего выбирать.");
            return;
        }
        if (option == 2) {
            if (r.stat(World.Stat.COPPER) < r.escort.toll) {
                c.fail(-2, "Не хватает меди: нужно " + r.escort.toll + ".");
                return;
            }
            r.addStat(World.Stat.COPPER, -r.escort.toll);
            c.pushStats(World.Stat.COPPER);
        }
        pass(c, r, option == 2);
        c.out.b(0).str(option == 2 ? "Разбойники пропустили вас." : "");
    }

    /** The role passes its ambush, paid or fought (the battle pushed; lost, the escort fails), onto its cell. */
    private static void pass(Call c, World.Role r, boolean paid) {
        if (!paid) {
            Fights.Foe bandits = new Fights.Foe(-1, "Разбойники", 0, r.escort.bandits / 15, r.escort.bandits, 600);
            if (!Fights.fight(c, r, bandits)) {
                finish(r, 2);
            }
        }
        r.escortPassed |= 1 << r.escortAmbush;
        if (r.escortOutcome == 0) {
            enter(r, r.escortAmbush);
        }
        r.escortAmbush = -1;
    }

    /** 20513 ESCORT_QUIT: -> U (copper); the escort ends, its pledge is not returned. */
    private static void quit(Call c) {
        World.Role r = c.role();
        if (r.escort != null) {
            r.escort = null;
            r.escortRuns++;
        }
        Records.updates(c.out, r, World.Stat.COPPER);
    }
}
