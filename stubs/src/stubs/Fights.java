// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.Random;

/**
 * BATTLE_START (21010), as the client's NetClient.handleBattleStart reads it: l seed, b mode, i
 * turn time (0: the client's own), b n, n x (R21, U of the battle stats 36 attack, 43 accuracy,
 * 46 hit floor). The role fights from cell 0 as kind 3 (the player's orders), its foes from cell
 * 20 on as kind 4 (they attack by themselves). A fighter's stats follow its power
 * (HeroCommands.power for a role), so the stronger side is the one that wins the server's count.
 */
final class Fights {
    static final int BATTLE_START = 21010;
    private static final Random SEEDS = new Random();

    private Fights() {
    }

    /** A foe of the role: a role or a monster of the given power. */
    static final class Foe {
        final int id;
        final String name;
        final int job;
        final int level;
        final int power;
        final int look;

        Foe(int id, String name, int job, int level, int power, int look) {
            this.id = id;
            this.name = name;
            this.job = job;
            this.level = level;
            this.power = power;
            this.look = look;
        }
    }

    static Foe of(World.Role r) {
        return new Foe(r.id, r.name, r.job, r.level(), HeroCommands.power(r), r.look);
    }

    /** The battle of the role against the foes. */
    static Wire.Out start(World.Role r, Foe... foes) {
        Wire.Out o = new Wire.Out();
        o.l(SEEDS.nextLong()).b(0).i(0).b(1 + foes.length);
        int power = HeroCommands.power(r);
        unit(o, 0, r.id, r.name, 3, r.job, r.level(), Math.max(1, r.stat(2)), Math.max(1, r.stat(29)), r.stat(3), r.stat(30), r.look, power);
        for (int k = 0; k < foes.length; k++) {
            Foe f = foes[k];
            int hp = f.power * 5 / 2;
            unit(o, 20 + k, f.id, f.name, 4, f.job, f.level, hp, hp, 0, 0, f.look, f.power);
        }
        return o;
    }

    private static void unit(Wire.Out o, int cell, int id, String name, int kind, int job, int level, int hp, int maxHp, int mp,
        int maxMp, int look, int power) {
        o.b(cell).i(id).str(name).b(kind).b(job).s(level).i(hp).i(maxHp).i(mp).i(maxMp).i(look);
        o.b(3).s(36).i(power * 2 / 5).s(43).i(80).s(46).i(50);
    }
}
