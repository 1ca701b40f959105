// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The pets and mercenaries of the roles, in the layouts of the client's builders and readers:
 * 22305 a role's companions (GameObject.syncPlayer), 22300 another character's profile
 * (Player.load), 22314 a mercenary's fighting mode (Mount.setMode), 20525 a mercenary dismissed
 * (NetClient.requestRelease), 22316 a pet resting (Mount.toggleRest), 22313 another player's pet
 * shown (GameObject.sendPetRequest). Sending pets out and back is WORLD_OP (OpCommands).
 */
final class CompanionCommands {
    /** Mercenary places of a role (Player.readCompanions keeps at least two). */
    static final int MERCENARY_PLACES = 2;

    private CompanionCommands() {
    }

    static void register(GameServer s) {
        s.on(22305, Need.ROLE, CompanionCommands::companions);
        s.on(22300, Need.ROLE, CompanionCommands::profile);
        s.on(22314, Need.ROLE, CompanionCommands::mercenaryMode);
        s.on(20525, Need.ROLE, CompanionCommands::dismiss);
        s.on(22316, Need.ROLE, CompanionCommands::rest);
        s.on(22313, Need.ROLE, CompanionCommands::showPet);
    }

    /**
     * P (ComposeRequest.readFrom): R8, b grade, b star, b quality, i aptitudeA, i aptitudeB, s
     * freePoints, i growthLevel, i growthExp, b displayType, i variant, i skillPoints, S desc, b vip.
     */
    static void pet(Wire.Out o, World.Pet pet) {
        Records.object(o, pet.id, pet.name, "Lv." + pet.level, "", pet.level, pet.code, 0, 0, 0, 0, 0, 0);
        o.b(pet.grade).b(pet.star).b(pet.quality).i(pet.aptitudeA).i(pet.aptitudeB).s(pet.points).i(pet.level).i(pet.growthExp);
        o.b(pet.kind).i(pet.variant).i(pet.skillPoints).str(pet.desc).b(0);
    }

    /**
     * The companions block (Player.readCompanions): b n, n x P, b index of the pet sent out (-1
     * none), b m, m x mercenary (Mount.read: R8, s id, i category, i fightType, i 0, i energy, i 0,
     * i level, i 0, i 0, i level).
     */
    static void companions(Wire.Out o, World.Role r) {
        o.b(r.pets.size());
        int out = -1;
        for (int k = 0; k < r.pets.size(); k++) {
            pet(o, r.pets.get(k));
            if (r.pets.get(k).mode > 0 && out < 0) {
                out = k;
            }
        }
        o.b(out).b(r.mercenaries.size());
        for (World.Mercenary m : r.mercenaries) {
            Records.object(o, m.id, m.name, "Lv." + m.level, "", m.level, m.code, 0, 0, 0, 0, 0, 0);
            o.s(m.id).i(m.category).i(m.fightType).i(0).i(m.energy).i(0).i(m.level).i(0).i(0).i(m.level);
        }
    }

    /** 22305 COMPANIONS: i roleId -> b status ERR, the companions block of that role. */
    private static void companions(Call c) {
        World.Role r = c.world.roles.get(c.in.i());
        if (r == null) {
            c.fail(-1, "Нет такого персонажа.");
            return;
        }
        c.out.b(0);
        companions(c.out, r);
    }

    /** 22300 PROFILE: i roleId -> b status ERR, the profile of PLAYER_INFO, ITEMS (full), the companions block. */
    private static void profile(Call c) {
        World.Role r = c.world.roles.get(c.in.i());
        if (r == null) {
            c.fail(-1, "Нет такого персонажа.");
            return;
        }
        c.out.b(0);
        Pushes.profile(c.out, r);
        c.out.raw(Pushes.items(c.world, r, true, null));
        companions(c.out, r);
    }

    private static World.Mercenary mercenary(World.Role r, int id) {
        for (World.Mercenary m : r.mercenaries) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /**
     * 22314 MERCENARY_MODE: i id, b mode (1 rest, 2 fight) -> b status, S message. A mercenary
     * without energy does not fight.
     */
    private static void mercenaryMode(Call c) {
        World.Mercenary m = mercenary(c.role(), c.in.i());
        int mode = c.in.b();
        if (m == null || mode < 1 || mode > 2) {
            c.fail(-1, "Нет такого наемника.");
            return;
        }
        if (mode == 2 && m.energy <= 0) {
            c.fail(-2, "Энергия исчерпана.");
            return;
        }
        m.fightType = mode;
        c.out.b(0).str(mode == 2 ? m.name + " в бою." : m.name + " отдыхает.");
    }

    /** 20525 DISMISS: i id -> empty frame; the mercenary leaves the role. */
    private static void dismiss(Call c) {
        World.Mercenary m = mercenary(c.role(), c.in.i());
        if (m != null) {
            c.role().mercenaries.remove(m);
        }
    }

    /** 22316 PET_REST: i petId, B rest -> b status, S message. */
    private static void rest(Call c) {
        int id = c.in.i();
        boolean rest = c.in.bool();
        for (World.Pet p : c.role().pets) {
            if (p.id == id) {
                p.resting = rest;
                c.out.b(0).str(rest ? p.name + " отдыхает." : p.name + " снова с вами.");
                return;
            }
        }
        c.fail(-1, "Нет такого питомца.");
    }

    /** 22313 PET_SHOW: b op, i ownerId, i petId -> b status, S message (the pet of another role). */
    private static void showPet(Call c) {
        c.in.b();
        World.Role owner = c.world.roles.get(c.in.i());
        int id = c.in.i();
        for (World.Pet p : owner == null ? List.<World.Pet>of() : owner.pets) {
            if (p.id == id) {
                c.out.b(0).str(p.name + ", уровень " + p.level + ": " + p.desc);
                return;
            }
        }
        c.fail(-1, "Нет такого питомца.");
    }
}
