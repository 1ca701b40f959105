// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import stubs.GameServer.Call;

/**
 * The ways the server puts a role into a combat mode: an option of an activity (world.txt "enter =
 * option mode", 16007) pushes the frame that opens the mode in the client. Modes: arena
 * (ARENA_ENTER 21003), sky (SKYARENA_ENTER 21005), raid (the first [raid] of world.txt, its RAID_INFO
 * frame 20505), escort (the first [escort], ESCORT_START 21013), siege (the first [siege], its
 * SIEGE_INFO frame 20507), war (WAR_ENTER 21060, WarCommands), game (MINIGAME 21061, empty).
 */
final class Entries {
    private Entries() {
    }

    /** Puts the role into the mode; the text is the answer of the option. */
    static String enter(Call c, String mode) {
        World.Role r = c.role();
        switch (mode) {
            case "arena":
                if (r.arenaRounds <= 0) {
                    return "На сегодня бои на арене закончились.";
                }
                r.inArena = true;
                c.push(21003, new Wire.Out().b(0).i(0).s(r.arenaWins).b(r.arenaRounds).i(0));
                return "Добро пожаловать на арену!";
            case "sky": {
                r.inSky = true;
                Wire.Out o = new Wire.Out();
                SkyCommands.state(o, r);
                c.push(21005, o);
                return "Вы на небесной арене.";
            }
            case "raid": {
                World.Raid raid = c.world.raids.isEmpty() ? null : c.world.raids.firstEntry().getValue();
                if (raid == null) {
                    return "Рейдов сейчас нет.";
                }
                RaidCommands.start(r, raid);
                c.push(20505, RaidCommands.info(r));
                return "Рейд «" + raid.name + "» начался.";
            }
            case "escort":
                return c.world.escorts.isEmpty() ? "Сопровождений сейчас нет." : EscortCommands.start(c, c.world.escorts.firstEntry().getValue());
            case "siege":
                if (c.world.sieges.isEmpty()) {
                    return "Осад сейчас нет.";
                }
                RaidCommands.startSiege(r, c.world.sieges.firstEntry().getValue());
                c.push(20507, RaidCommands.siegeInfo(r));
                return "Осада «" + c.world.sieges.firstEntry().getValue().name + "» началась.";
            case "war":
                return WarCommands.enter(c);
            case "game":
                c.push(21061, new Wire.Out());
                return "Мини-игра начинается.";
            default:
                return "Этот вход закрыт.";
        }
    }
}
