// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.Random;

import stubs.GameServer.Call;

/**
 * BATTLE_START (21010), as the client's NetClient.handleBattleStart reads it: l seed, b mode, i
 * turn time (0: the client's own), b n, n x (R21, U of the battle stats 36 attack, 43 accuracy,
 * 46 hit floor). The role fights from cell 0 as kind 3 (the player's orders), its foes from cell
 * 20 on as kind 4 (they attack by themselves). A fighter's stats follow its power
 * (HeroCommands.power for a role); the client plays the battle out from the seed, and won() plays
 * it the same way for the verdict the server keeps.
 */
final class Fights {
    static final int BATTLE_START = 21010;
    static final Random SEEDS = new Random();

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

    /**
     * The battle of the role against the foes, with the seed its rolls come from; played: the
     * receiving client gives the role's orders (kind 3) and the foes attack by themselves (kind 4),
     * else the other way round (the one challenged in a duel).
     */
    static Wire.Out start(long seed, World.Role r, boolean played, Foe... foes) {
        Wire.Out o = new Wire.Out();
        o.l(seed).b(0).i(0).b(1 + foes.length);
        int power = HeroCommands.power(r);
        unit(o, 0, r.id, r.name, played ? 3 : 4, r.job, r.level(), hp(r), Math.max(1, r.stat(29)), r.stat(3), r.stat(30), r.look, power);
        for (int k = 0; k < foes.length; k++) {
            Foe f = foes[k];
            unit(o, 20 + k, f.id, f.name, played ? 4 : 3, f.job, f.level, hp(f), hp(f), 0, 0, f.look, f.power);
        }
        return o;
    }

    /** The role's battle against the foe pushed to the caller's session; whether the role wins it (won). */
    static boolean fight(Call c, World.Role r, Foe foe) {
        long seed = SEEDS.nextLong();
        c.push(BATTLE_START, start(seed, r, true, foe));
        return won(seed, r, foe);
    }

    private static int hp(World.Role r) {
        return Math.max(1, r.stat(2));
    }

    private static int hp(Foe f) {
        return f.power * 5 / 2;
    }

    /** The attack (battle stat 36) of a fighter of the power. */
    private static int attack(int power) {
        return power * 2 / 5;
    }

    /**
     * Whether the role wins the battle start(seed, r, played, foe) sends, played as the client's
     * Battle.playRound plays it for these two fighters: each round the role (cell 0) strikes
     * before the foe (cell 20, of the same speed), which strikes back even when struck down in
     * that round; a strike draws from the battle's Random its hit (accuracy 80 against no
     * evasion), its damage (the attack, stat 36, times 95..105 %) and a critical (no chance);
     * after the round a side without HP is beaten (both: neither wins), and after 30 rounds
     * nobody has won.
     */
    static boolean won(long seed, World.Role r, Foe foe) {
        Random rolls = new Random(seed);
        int[] hp = {hp(r), hp(foe)};
        for (int turn = 0; turn < 30 && hp[0] > 0 && hp[1] > 0; turn++) {
            strike(rolls, attack(HeroCommands.power(r)), hp, 1);
            strike(rolls, attack(foe.power), hp, 0);
        }
        return hp[0] > 0 && hp[1] <= 0;
    }

    /** One strike at hp[target] (Battle.rollStrikeOutcome): the hit, the spread, the critical. */
    private static void strike(Random rolls, int attack, int[] hp, int target) {
        boolean hit = roll(rolls, 100) < 80;
        int damage = Math.max(1, 100 * attack * (95 + roll(rolls, 11)) / 10000);
        roll(rolls, 100);
        if (hit) {
            hp[target] = Math.max(0, hp[target] - damage);
        }
    }

    /** Battle.nextRandom. */
    private static int roll(Random rolls, int bound) {
        return Math.abs(rolls.nextInt()) % bound;
    }

    private static void unit(Wire.Out o, int cell, int id, String name, int kind, int job, int level, int hp, int maxHp, int mp,
        int maxMp, int look, int power) {
        o.b(cell).i(id).str(name).b(kind).b(job).s(level).i(hp).i(maxHp).i(mp).i(maxMp).i(look);
        o.b(3).s(36).i(attack(power)).s(43).i(80).s(46).i(50);
    }
}
