// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The king arena of the client's Hero (12517..12524, 12532), its ranking by level brackets of ten
 * (12520, 12526, 12527) and its point rewards (12528, 12529, world.txt [herostep]): every role is
 * a hero, ranked
 * by its arena points, then its power (10 x level + attributes). A challenge costs one try and
 * starts a cooldown; the stronger side wins. R6 (Hero.readHero): i id, S name, i rank, i power, i
 * attack, i defense, i speed, i health (the job, which the client names), b tier (the look, the
 * portrait's icon), B active (it may be challenged).
 */
final class HeroCommands {
    /** Cooldown after a challenge, ms. */
    private static final long COOLDOWN = 60000L;
    /** Gold an extra try costs, aurea clearing the cooldown costs, extra tries a day. */
    private static final int TRY_COST = 10;
    private static final int CLEAR_PRICE = 2;
    private static final int EXTRA_LIMIT = 3;
    /** Aurea a paid refresh of the hero list costs. */
    private static final int REFRESH_PRICE = 1;
    /** Heroes listed (the best ones). */
    private static final int LISTED = 10;

    private HeroCommands() {
    }

    static void register(GameServer s) {
        s.on(12517, Need.ROLE, HeroCommands::state);
        s.on(12518, Need.ROLE, HeroCommands::quit);
        s.on(12519, Need.ROLE, HeroCommands::adjust);
        s.on(12520, Need.ROLE, HeroCommands::myRating);
        s.on(12526, Need.ROLE, HeroCommands::ranking);
        s.on(12527, Need.ROLE, HeroCommands::rankingPage);
        s.on(12528, Need.ROLE, HeroCommands::claim);
        s.on(12529, Need.ROLE, HeroCommands::rewards);
        s.on(12524, Need.ROLE, HeroCommands::paidRefresh);
        s.on(12532, Need.ROLE, HeroCommands::rules);
        s.on(12521, Need.ROLE, HeroCommands::buyTry);
        s.on(12522, Need.ROLE, HeroCommands::challenge);
        s.on(12523, Need.ROLE, HeroCommands::clearCooldown);
    }

    static int power(World.Role r) {
        int p = 10 * r.level();
        for (int stat = 6; stat <= 10; stat++) {
            p += r.stat(stat);
        }
        return p;
    }

    private static List<World.Role> ranked(World world) {
        List<World.Role> roles = new ArrayList<>(world.roles.values());
        roles.sort(Comparator.comparingInt((World.Role r) -> -r.heroPoints).thenComparingInt(r -> -power(r))
            .thenComparingInt(r -> r.id));
        return roles;
    }

    private static long cooldownLeft(World.Role r) {
        return Math.max(0L, r.heroCooldown - System.currentTimeMillis());
    }

    /**
     * 12517 HERO_STATE: -> b result ERR, b tries left, l cooldown left (ms, 0 none), i rank, i attack
     * (points), i power, s extra try cost (gold), s list refresh price (aurea), s cooldown price
     * (aurea), s 0, b extra tries left today, b n, n x R6 (the best heroes; active: ranked above the
     * role).
     */
    private static void state(Call c) {
        World.Role r = c.role();
        List<World.Role> all = ranked(c.world);
        int rank = all.indexOf(r) + 1;
        c.out.b(0).b(r.heroTries).l(cooldownLeft(r)).i(rank).i(r.heroPoints).i(power(r));
        c.out.s(TRY_COST).s(REFRESH_PRICE).s(CLEAR_PRICE).s(0).b(EXTRA_LIMIT - r.heroBought);
        heroes(c.out, all, rank);
    }

    /** b n, n x R6: the best heroes of the list. */
    private static void heroes(Wire.Out o, List<World.Role> all, int rank) {
        int n = Math.min(LISTED, all.size());
        o.b(n);
        for (int k = 0; k < n; k++) {
            World.Role h = all.get(k);
            o.i(h.id).str(h.name).i(k + 1).i(power(h)).i(h.stat(6)).i(h.stat(7)).i(h.stat(8)).i(h.job);
            o.b(h.look).bool(k + 1 < rank);
        }
    }

    /** 12519 HERO_ADJUST: -> b status ERR; the role's data in the list is taken again (not while it waits). */
    private static void adjust(Call c) {
        if (cooldownLeft(c.role()) > 0) {
            c.fail(-1, "Подождите конца охлаждения.");
            return;
        }
        c.out.b(0);
    }

    /** 12524 HERO_REFRESH: -> b status ERR, i gold, i aurea, b n, n x R6; the list again for REFRESH_PRICE aurea. */
    private static void paidRefresh(Call c) {
        World.Role r = c.role();
        if (r.stat(World.Stat.AUREA) < REFRESH_PRICE) {
            c.fail(-1, "Не хватает Aurea.");
            return;
        }
        r.addStat(World.Stat.AUREA, -REFRESH_PRICE);
        List<World.Role> all = ranked(c.world);
        c.out.b(0).i(r.stat(World.Stat.GOLD)).i(r.stat(World.Stat.AUREA));
        heroes(c.out, all, all.indexOf(r) + 1);
    }

    /** 12532 HERO_RULES: -> S text, the arena's rules from its prices and limits. */
    private static void rules(Call c) {
        c.out.str("Вызывайте героев выше себя: победа даёт 10 очков, поражение 2. Попыток в день: 5, ещё "
            + EXTRA_LIMIT + " можно купить по " + TRY_COST + " золота. После вызова " + COOLDOWN / 1000
            + " с охлаждения, снять его стоит " + CLEAR_PRICE + " Aurea; обновить список стоит " + REFRESH_PRICE + " Aurea.");
    }

    /** 12518 HERO_QUIT: -> b result ERR. */
    private static void quit(Call c) {
        c.out.b(0);
    }

    /** 12521 HERO_BUY_TRY: -> b result ERR, b tries left, i copper; one more try for TRY_COST gold. */
    private static void buyTry(Call c) {
        World.Role r = c.role();
        if (r.heroBought >= EXTRA_LIMIT) {
            c.fail(-1, "Сегодня больше нельзя.");
            return;
        }
        if (r.stat(World.Stat.GOLD) < TRY_COST) {
            c.fail(-2, "Не хватает золота.");
            return;
        }
        r.addStat(World.Stat.GOLD, -TRY_COST);
        r.heroBought++;
        r.heroTries++;
        c.out.b(0).b(r.heroTries).i(r.stat(World.Stat.COPPER));
        c.pushStats(World.Stat.GOLD);
    }

    /** 12523 HERO_CLEAR_COOLDOWN: -> b result ERR, i copper, i aurea; the cooldown ends for CLEAR_PRICE aurea. */
    private static void clearCooldown(Call c) {
        World.Role r = c.role();
        if (cooldownLeft(r) == 0) {
            c.fail(-1, "Ожидания нет.");
            return;
        }
        if (r.stat(World.Stat.AUREA) < CLEAR_PRICE) {
            c.fail(-2, "Не хватает Aurea.");
            return;
        }
        r.addStat(World.Stat.AUREA, -CLEAR_PRICE);
        r.heroCooldown = 0;
        c.out.b(0).i(r.stat(World.Stat.COPPER)).i(r.stat(World.Stat.AUREA));
    }

    /** R21 (NetClient.readPlayer) of a fighter. */
    private static void fighter(Wire.Out o, int slot, World.Role r) {
        o.b(slot).i(r.id).str(r.name).b(0).b(r.job).s(r.level());
        o.i(r.stat(2)).i(r.stat(29)).i(r.stat(3)).i(r.stat(30)).i(0);
    }

    /**
     * 12522 HERO_CHALLENGE: i heroId -> b result ERR, i copper, i aurea, i 0, b mode 0, b result (1
     * won, 2 lost), b turns 1, i 0, i 0, i 0, b 2, 2 x R21 (the role in slot 0, the hero in slot 20: the right side),
     * b 0 (no replay scenes), b 2, i points won, i power. A win gives 10 points, a loss 2.
     */
    private static void challenge(Call c) {
        World.Role r = c.role();
        World.Role h = c.world.roles.get(c.in.i());
        if (h == null || h == r) {
            c.fail(-1, "Нет такого героя.");
            return;
        }
        if (r.heroTries <= 0) {
            c.fail(-2, "Попытки на сегодня кончились.");
            return;
        }
        if (cooldownLeft(r) > 0) {
            c.fail(-3, "Подождите " + (cooldownLeft(r) / 1000 + 1) + " с.");
            return;
        }
        boolean won = power(r) >= power(h);
        int points = won ? 10 : 2;
        r.heroTries--;
        r.heroPoints += points;
        if (won) {
            r.heroWins++;
        }
        r.heroCooldown = System.currentTimeMillis() + COOLDOWN;
        c.out.b(0).i(r.stat(World.Stat.COPPER)).i(r.stat(World.Stat.AUREA)).i(0);
        c.out.b(0).b(won ? 1 : 2).b(1).i(0).i(0).i(0).b(2);
        fighter(c.out, 0, r);
        fighter(c.out, 20, h);
        c.out.b(0).b(2).i(points).i(power(r));
    }

    /** Level bracket of a role in the ranking: 1 for levels 1..10, 2 for 11..20, ... */
    private static int bracket(World.Role r) {
        return Math.max(0, r.level() - 1) / 10 + 1;
    }

    private static List<World.Role> bracketRanked(World world, int bracket) {
        List<World.Role> in = new ArrayList<>();
        for (World.Role h : ranked(world)) {
            if (bracket(h) == bracket) {
                in.add(h);
            }
        }
        return in;
    }

    /** 12526 RANKING: -> b status ERR, S description, b n, n x (b level, S name): the brackets that have heroes. */
    private static void ranking(Call c) {
        java.util.TreeSet<Integer> brackets = new java.util.TreeSet<>();
        for (World.Role h : c.world.roles.values()) {
            brackets.add(bracket(h));
        }
        c.out.b(0).str("Герои по очкам арены гегемонии, в своих уровнях.").b(brackets.size());
        for (int b : brackets) {
            c.out.b(b).str((b * 10 - 9) + "-" + (b * 10) + " ур.");
        }
    }

    /** 12527 RANKING_PAGE: b level, b pageSize, s page -> b status ERR, s total, b n, n x (S rank, S name, i points, B own). */
    private static void rankingPage(Call c) {
        int bracket = c.in.b();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        List<World.Role> in = bracketRanked(c.world, bracket);
        int from = Math.min(in.size(), (page - 1) * size);
        int to = Math.min(in.size(), from + size);
        c.out.b(0).s(in.size()).b(to - from);
        for (int k = from; k < to; k++) {
            World.Role h = in.get(k);
            c.out.str((k + 1) + ".").str(h.name).i(h.heroPoints).bool(h == c.role());
        }
    }

    /** 12520 MY_RATING: -> S text, the role's place in its bracket, points and wins. */
    private static void myRating(Call c) {
        World.Role r = c.role();
        int place = bracketRanked(c.world, bracket(r)).indexOf(r) + 1;
        c.out.str("Ваше место: " + place + " (" + (bracket(r) * 10 - 9) + "-" + (bracket(r) * 10) + " ур.), очки: "
            + r.heroPoints + ", победы: " + r.heroWins + ".");
    }

    /** Stage of a reward for the role: 2 claimed, 3 claimable (its points and wins reached), 1 not yet. */
    private static int stage(World.Role r, World.HeroStep h) {
        return r.heroClaimed.contains(h.id) ? 2 : r.heroPoints >= h.points && r.heroWins >= h.wins ? 3 : 1;
    }

    /**
     * 12529 POINT_REWARDS: -> b status ERR, b n, n x (i id, b stage, S title, S label, i points, i
     * wins, i gold, i aurea, i copper, b items, items x R1).
     */
    private static void rewards(Call c) {
        World.Role r = c.role();
        c.out.b(0).b(c.world.heroSteps.size());
        for (World.HeroStep h : c.world.heroSteps.values()) {
            c.out.i(h.id).b(stage(r, h)).str(h.title).str(h.label).i(h.points).i(h.wins);
            c.out.i(h.money[0]).i(h.money[1]).i(h.money[2]).b(h.items.size());
            for (int[] it : h.items) {
                World.Item item = new World.Item();
                item.defId = World.field(it, 0);
                item.count = Math.max(1, World.field(it, 1));
                Records.item(c.out, c.world, item, 0);
            }
        }
    }

    /**
     * 12528 CLAIM_POINT_REWARD: i id -> b status ERR, b 0, b form: with items 1 and RW (the items
     * go to the bag), else 0 and the role's i gold, i aurea, i copper after the money is paid.
     */
    private static void claim(Call c) {
        World.Role r = c.role();
        World.HeroStep h = c.world.heroSteps.get(c.in.i());
        if (h == null || stage(r, h) != 3) {
            c.fail(-1, h == null ? "Нет такой награды." : stage(r, h) == 2 ? "Награда уже получена." : "Очков или побед пока мало.");
            return;
        }
        List<Integer> changed = new ArrayList<>();
        for (int[] it : h.items) {
            World.Item item = new World.Item();
            item.defId = World.field(it, 0);
            item.count = Math.max(1, World.field(it, 1));
            List<Integer> slots = c.world.give(r, item);
            if (slots == null) {
                c.fail(-2, "В сумке нет места.");
                c.pushItems(changed);
                return;
            }
            changed.addAll(slots);
        }
        r.heroClaimed.add(h.id);
        r.addStat(World.Stat.GOLD, h.money[0]);
        r.addStat(World.Stat.AUREA, h.money[1]);
        r.addStat(World.Stat.COPPER, h.money[2]);
        c.out.b(0).b(0);
        if (h.items.isEmpty()) {
            c.out.b(0).i(r.stat(World.Stat.GOLD)).i(r.stat(World.Stat.AUREA)).i(r.stat(World.Stat.COPPER));
        } else {
            c.out.b(1).b(h.items.size());
            for (int[] it : h.items) {
                World.ItemDef d = Records.def(c.world, World.field(it, 0));
                c.out.b(0).str(d.name).i(Math.max(1, World.field(it, 1))).b(d.rarity);
            }
            c.pushStats(World.Stat.GOLD, World.Stat.AUREA, World.Stat.COPPER);
            c.pushItems(changed);
        }
    }
}
