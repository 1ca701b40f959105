// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * The boards: the lottery (LotteryState, 11064/11065, the [lottery] of the world), the guide
 * (TechNode.fetchList, 16005, the [guide] entries) and the ranking (TechNode.fetchTree/upgrade,
 * 13541..13543, computed from the roles). Paged lists take the PageNavigator's page size and page
 * (from 1) and answer with the total count first.
 */
final class BoardCommands {
    /** Ranking kinds of 13541: level, wealth (copper), arena points. */
    private static final String[] RANKINGS = {"Уровень", "Богатство", "Арена"};
    private static final String[] RANKING_INFO = {
        "Игроки по уровню и опыту.", "Игроки по меди в кошельке.", "Игроки по очкам арены."};
    private static final String[] JOBS = {"Все", "Класс 1", "Класс 2", "Класс 3", "Класс 4"};

    private BoardCommands() {
    }

    static void register(GameServer s) {
        s.on(11064, Need.ROLE, BoardCommands::lottery);
        s.on(11065, Need.ROLE, BoardCommands::winners);
        s.on(11063, Need.ROLE, BoardCommands::draw);
        s.on(16005, Need.ROLE, BoardCommands::guide);
        s.on(13541, Need.ROLE, BoardCommands::rankings);
        s.on(13542, Need.ROLE, BoardCommands::ranking);
        s.on(13543, Need.ROLE, BoardCommands::rankingInfo);
    }

    /** [from, to) of the page (from 1) of the size in a list of n. */
    private static int[] page(int size, int page, int n) {
        size = Math.max(1, size);
        int from = Math.min(n, Math.max(0, page - 1) * size);
        return new int[] {from, Math.min(n, from + size)};
    }

    /** Every this many draws of a day bring a mystery gift (11063). */
    private static final int GIFT_EVERY = 3;

    /**
     * 11064 LOTTERY: b pageSize, s page -> s total (prizes), i 1, i number (the best drawn), b draws
     * today, i aurea price, i copper price, b free draws, b daily limit, i 0, i 0, i gold, i aurea,
     * i copper (the role's), b 0, B false, B false, i n, n x (i itemId, S name, b level, b grade, i
     * cost) of the page, b free draws left, S message.
     */
    private static void lottery(Call c) {
        int size = c.in.b();
        int pg = c.in.s();
        World.Role r = c.role();
        World.Lottery l = c.world.lottery;
        c.out.s(l.prizes.size()).i(1).i(r.lotteryNumber).b(r.lotteryDraws).i(l.aurea).i(l.copper).b(l.free).b(l.limit);
        c.out.i(0).i(0).i(r.stat(World.Stat.GOLD)).i(r.stat(World.Stat.AUREA)).i(r.stat(World.Stat.COPPER));
        c.out.b(0).bool(false).bool(false);
        int[] p = page(size, pg, l.prizes.size());
        c.out.i(p[1] - p[0]);
        for (int k = p[0]; k < p[1]; k++) {
            int[] prize = l.prizes.get(k);
            c.out.i(World.field(prize, 0)).str(Records.def(c.world, World.field(prize, 0)).name);
            c.out.b(World.field(prize, 1)).b(World.field(prize, 2)).i(World.field(prize, 3));
        }
        c.out.b(GIFT_EVERY - r.lotteryDraws % GIFT_EVERY).str(l.message);
    }

    /**
     * 11063 LOTTERY_DRAW: b code (1 a free draw, 2 paid in aurea, 3 paid in copper, at the prices of
     * the [lottery]) -> s status ERR, i 1, i the best number before, i the number drawn (1..9999), b
     * draws today, b draws left to the next mystery gift, B gift, [RW]. The best number is kept;
     * every third draw of the day brings one piece of a prize as the mystery gift.
     */
    private static void draw(Call c) {
        int code = c.in.b();
        World.Role r = c.role();
        World.Lottery l = c.world.lottery;
        int cost = code == 2 ? l.aurea : code == 3 ? l.copper : 0;
        int stat = code == 2 ? World.Stat.AUREA : World.Stat.COPPER;
        String refusal = r.lotteryDraws >= l.limit ? "Сегодня попытки кончились."
            : code == 1 && r.lotteryDraws >= l.free ? "Бесплатные попытки кончились."
            : code != 1 && r.lotteryDraws < l.free ? "Сначала бесплатная попытка."
            : code < 1 || code > 3 ? "Неизвестная попытка." : r.stat(stat) < cost ? "Не хватает денег." : null;
        if (refusal != null) {
            c.out.s(-1).str(refusal);
            return;
        }
        r.addStat(stat, -cost);
        r.lotteryDraws++;
        int before = r.lotteryNumber;
        int drawn = 1 + new java.util.Random(r.id * 31L + r.lotteryDraws).nextInt(9999);
        r.lotteryNumber = Math.max(before, drawn);
        boolean gift = r.lotteryDraws % GIFT_EVERY == 0 && !l.prizes.isEmpty();
        c.out.s(0).i(1).i(before).i(drawn).b(r.lotteryDraws).b(GIFT_EVERY - r.lotteryDraws % GIFT_EVERY).bool(gift);
        if (gift) {
            World.Item it = new World.Item();
            it.defId = World.field(l.prizes.get(r.lotteryDraws / GIFT_EVERY % l.prizes.size()), 0);
            List<Integer> slots = c.world.give(r, it);
            World.ItemDef d = Records.def(c.world, it.defId);
            Records.rewards(c.out, List.<Object[]>of(new Object[] {0, d.name, 1, d.rarity}));
            c.pushItems(slots);
        }
        c.pushStats(stat);
    }

    /**
     * 11065 LOTTERY_WINNERS: b pageSize, s page -> s total, i n, n x (S role name, S prize
     * description, S prize name, i count, i 1 (times won), S prize name, b item type, b rarity).
     */
    private static void winners(Call c) {
        int size = c.in.b();
        int pg = c.in.s();
        List<Object[]> all = c.world.lottery.winners;
        c.out.s(all.size());
        int[] p = page(size, pg, all.size());
        c.out.i(p[1] - p[0]);
        for (int k = p[0]; k < p[1]; k++) {
            int[] prize = (int[]) all.get(k)[0];
            World.ItemDef d = Records.def(c.world, World.field(prize, 0));
            int count = Math.max(1, World.field(prize, 1));
            c.out.str((String) all.get(k)[1]).str(d.desc).str(d.name).i(count).i(1);
            c.out.str(d.name).b(d.type).b(d.rarity);
        }
    }

    /**
     * 16005 GUIDE: i parent (0 = the top) -> i n, S title (the parent's name), b n, n x (i id, b kind
     * (1 a page, 0 a folder), S name, [kind 1: S text]).
     */
    private static void guide(Call c) {
        int parent = c.in.i();
        List<World.Guide> list = new ArrayList<>();
        for (World.Guide g : c.world.guides.values()) {
            if (g.parent == parent) {
                list.add(g);
            }
        }
        World.Guide top = c.world.guides.get(parent);
        c.out.i(list.size()).str(top == null ? "Руководство" : top.name).b(list.size());
        for (World.Guide g : list) {
            boolean page = !g.text.isEmpty();
            c.out.i(g.id).b(page ? 1 : 0).str(g.name);
            if (page) {
                c.out.str(g.text);
            }
        }
    }

    /** 13541 RANKINGS: -> b n, n x (b kind, S name, b m, m x (b job filter (0 all, job + 1), S name)). */
    private static void rankings(Call c) {
        c.out.b(RANKINGS.length);
        for (int k = 0; k < RANKINGS.length; k++) {
            c.out.b(k + 1).str(RANKINGS[k]).b(JOBS.length);
            for (int j = 0; j < JOBS.length; j++) {
                c.out.b(j).str(JOBS[j]);
            }
        }
    }

    private static int score(World.Role r, int kind) {
        return kind == 2 ? r.stat(World.Stat.COPPER) : kind == 3 ? r.arenaPoints : r.level();
    }

    /**
     * 13542 RANKING: b kind, b job filter (-1 or 0: all), b pageSize, s page -> s total (-1: no such
     * ranking), b 2, 2 x S column, b n, n x (i role id, S name, b 0, s 0, b 2, 2 x S (place and
     * name, the score: the two columns the board shows)) of the page, best first.
     */
    private static void ranking(Call c) {
        int kind = c.in.b();
        int job = c.in.b();
        int size = c.in.b();
        int pg = c.in.s();
        if (kind < 1 || kind > RANKINGS.length) {
            c.out.s(-1);
            return;
        }
        List<World.Role> roles = new ArrayList<>();
        for (World.Role r : c.world.roles.values()) {
            if (job <= 0 || r.job == job - 1) {
                roles.add(r);
            }
        }
        roles.sort(Comparator.comparingInt((World.Role r) -> -score(r, kind)).thenComparingInt(r -> r.id));
        c.out.s(roles.size()).b(2).str("Место, игрок").str(RANKINGS[kind - 1]);
        int[] p = page(size, pg, roles.size());
        c.out.b(p[1] - p[0]);
        for (int k = p[0]; k < p[1]; k++) {
            World.Role r = roles.get(k);
            c.out.i(r.id).str(r.name).b(0).s(0).b(2);
            c.out.str((k + 1) + ". " + r.name).str(String.valueOf(score(r, kind)));
        }
    }

    /** 13543 RANKING_INFO: b kind -> S text. */
    private static void rankingInfo(Call c) {
        int kind = c.in.b();
        c.out.str(kind >= 1 && kind <= RANKING_INFO.length ? RANKING_INFO[kind - 1] : "Нет такого рейтинга.");
    }
}
