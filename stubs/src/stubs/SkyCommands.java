// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The sky arena of the client's Battler (12510, 12511, 12513, 12514, poll 20502): FLOORS floors,
 * each kept by a guardian of power 60 + 20 x floor; a challenge (12510) is a battle with the
 * guardian (Fights), whose won battle (Fights.won) gives the floor and a point. R15 (Battler.readFrom): s 0, S guardian,
 * i attack, i defense, i hp (the guardian's), b 0, b floor, i 0, i role power, i rating (role
 * power), i 0, i challenges made, S title (the guardian), b floor, b 0, s floor, i score, s 0, s 0,
 * B victorious (every floor won), s guardian look.
 */
final class SkyCommands {
    private static final int FLOORS = 10;

    private SkyCommands() {
    }

    static void register(GameServer s) {
        s.on(12510, Need.ROLE, SkyCommands::challenge);
        s.on(12511, Need.ROLE, SkyCommands::enter);
        s.on(12513, Need.ROLE, SkyCommands::action);
        s.on(12514, Need.ROLE, SkyCommands::leave);
        s.on(20502, Need.ROLE, SkyCommands::poll);
    }

    private static int guardianPower(int floor) {
        return 60 + 20 * floor;
    }

    private static String guardian(int floor) {
        return "Страж " + floor + "-го яруса";
    }

    static void state(Wire.Out o, World.Role r) {
        int f = r.skyFloor;
        int p = guardianPower(f);
        o.s(0).str(guardian(f)).i(p).i(p / 2).i(p * 10).b(0).b(f).i(0).i(HeroCommands.power(r));
        o.i(HeroCommands.power(r)).i(0).i(r.skyRounds).str(guardian(f)).b(f).b(0).s(f).i(r.skyScore);
        o.s(0).s(0).bool(r.skyVictorious).s(300 + f);
    }

    /** 12511 SKY_ENTER: -> b status ERR, R15; the role is in the sky arena. */
    private static void enter(Call c) {
        World.Role r = c.role();
        r.inSky = true;
        c.out.b(0);
        state(c.out, r);
    }

    /** 20502 SKY_POLL: -> b 0 + R15 while the role is in the sky arena, else b 1 (leave). */
    private static void poll(Call c) {
        World.Role r = c.role();
        if (!r.inSky) {
            c.out.b(1);
            return;
        }
        c.out.b(0);
        state(c.out, r);
    }

    /**
     * 12510 SKY_CHALLENGE: -> b status ERR; pushes the battle with the floor's guardian (21010). A
     * won challenge takes the role a floor up (the last one makes it victorious) and gives a point;
     * the poll shows the new state.
     */
    private static void challenge(Call c) {
        World.Role r = c.role();
        if (!r.inSky) {
            c.fail(-1, "Вы не на небесной арене.");
            return;
        }
        if (r.skyVictorious) {
            c.fail(-2, "Все стражи уже побеждены, приходите завтра.");
            return;
        }
        r.skyRounds++;
        int floor = r.skyFloor;
        Fights.Foe guardian = new Fights.Foe(-floor, guardian(floor), 0, floor * 2, guardianPower(floor), 300 + floor);
        if (Fights.fight(c, r, guardian)) {
            r.skyScore++;
            if (floor >= FLOORS) {
                r.skyVictorious = true;
            } else {
                r.skyFloor++;
            }
        }
        c.out.b(0);
    }

    /**
     * 12513 SKY_ACTION: b action (1 schedule, 2 the guardian), s floor -> b status ERR, S message, i
     * score.
     */
    private static void action(Call c) {
        int action = c.in.b();
        c.in.s();
        World.Role r = c.role();
        String message;
        if (action == 1) {
            message = "Ярусов: " + FLOORS + ". Вы на " + r.skyFloor + "-м, вызовов сегодня: " + r.skyRounds + ".";
        } else if (action == 2) {
            message = guardian(r.skyFloor) + ": сила " + guardianPower(r.skyFloor) + ", ваша сила "
                + HeroCommands.power(r) + ".";
        } else {
            c.fail(-1, "Нет такого действия.");
            return;
        }
        c.out.b(0).str(message).i(r.skyScore);
    }

    /** 12514 SKY_LEAVE: -> b status ERR; the role leaves the sky arena. */
    private static void leave(Call c) {
        c.role().inSky = false;
        c.out.b(0);
    }
}
