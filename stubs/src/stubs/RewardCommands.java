// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * Top-ups and rewards: the top-up (22400, charged by the payment service, Billing), the recharge
 * tree of the [recharge] channels (22402, its amounts charged the same way) and the recharge
 * rewards of the [recharge] tiers (22401), each claimed as its achievement (20412). The
 * yuan a role has recharged are its stat 910.
 */
final class RewardCommands {
    /** Stat of a role: the yuan it has recharged. */
    static final int RECHARGED = 910;
    /** Stat of a role: 1 + the login-lottery card it drew today, 0 before the draw. */
    static final int CARD_DRAWN = 912;
    private static final int CARDS = 16;
    /** Stat of a role: the days it has logged in (the sign-in's count). */
    static final int LOGIN_DAYS = 913;
    /** Stats of a role: the welfare gifts it has claimed, and when (s) the next one's time began. */
    static final int GIFTS_TAKEN = 914;
    static final int GIFT_SINCE = 915;

    private RewardCommands() {
    }

    static void register(GameServer s) {
        s.on(22400, Need.ROLE, RewardCommands::recharge);
        s.on(22401, Need.ROLE, RewardCommands::rechargeRewards);
        s.on(22402, Need.ROLE, RewardCommands::rechargeTree);
        s.on(22420, Need.ROLE, RewardCommands::cards);
        s.on(22421, Need.ROLE, RewardCommands::drawCard);
        s.on(22430, Need.ROLE, RewardCommands::signIn);
        s.on(22440, Need.ROLE, RewardCommands::welfareGift);
        s.on(22441, Need.ROLE, RewardCommands::claimGift);
    }

    /** The [welfare] gifts for the time online, one after another: {minutes, itemId, count}. */
    private static List<int[]> gifts(World w) {
        List<int[]> gifts = new ArrayList<>();
        for (String v : section(w, "welfare").all("gift")) {
            gifts.add(World.ints(v));
        }
        return gifts;
    }

    /** Seconds left until the role's next gift is due; its time begins when it is first asked for. */
    private static int secondsLeft(World.Role r, int[] gift) {
        int now = (int) (System.currentTimeMillis() / 1000);
        if (r.stat(GIFT_SINCE) == 0) {
            r.setStat(GIFT_SINCE, now);
        }
        return Math.max(0, r.stat(GIFT_SINCE) + World.field(gift, 0) * 60 - now);
    }

    /** The role's next gift: B has, [i seconds left, R1 the reward, B false (no goods offered)]. */
    private static void writeGift(Call c, World.Role r) {
        List<int[]> gifts = gifts(c.world);
        boolean has = r.stat(GIFTS_TAKEN) < gifts.size();
        c.out.bool(has);
        if (has) {
            int[] gift = gifts.get(r.stat(GIFTS_TAKEN));
            World.Item it = new World.Item();
            it.defId = World.field(gift, 1);
            it.count = Math.max(1, World.field(gift, 2));
            c.out.i(secondsLeft(r, gift));
            Records.item(c.out, c.world, it, 0);
            c.out.bool(false);
        }
    }

    /** 22440 WELFARE_GIFT: -> the role's next gift for the time online. */
    private static void welfareGift(Call c) {
        writeGift(c, c.role());
    }

    /**
     * 22441 WELFARE_CLAIM: -> b status, S message, then the next gift: the due gift comes into the
     * bag; one not due yet, none left or a full bag is refused (status negative).
     */
    private static void claimGift(Call c) {
        World.Role r = c.role();
        List<int[]> gifts = gifts(c.world);
        if (r.stat(GIFTS_TAKEN) >= gifts.size()) {
            c.out.b(-1).str("Подарков больше нет.");
            writeGift(c, r);
            return;
        }
        int[] gift = gifts.get(r.stat(GIFTS_TAKEN));
        int left = secondsLeft(r, gift);
        World.Item it = new World.Item();
        it.defId = World.field(gift, 1);
        it.count = Math.max(1, World.field(gift, 2));
        List<Integer> slots = left > 0 ? null : c.world.give(r, it);
        if (slots == null) {
            c.out.b(-2).str(left > 0 ? "Ещё рано: осталось " + (left + 59) / 60 + " мин." : "В сумке нет места.");
            writeGift(c, r);
            return;
        }
        r.addStat(GIFTS_TAKEN, 1);
        r.setStat(GIFT_SINCE, (int) (System.currentTimeMillis() / 1000));
        c.out.b(0).str("Получено: " + Records.def(c.world, it.defId).name + " ×" + it.count + ".");
        writeGift(c, r);
        c.pushItems(slots);
    }

    /**
     * 22430 SIGN_IN: -> i login days, i the day of the next box not opened (the last day when all
     * are), i that box's achievement (-1: all opened), b n, n x (i day, B
     * opened, R1 the reward). The [signin] boxes (day = achievementId dayNumber) are achievements:
     * a box whose day the role has reached can be opened (its achievement becomes claimable, and
     * WORLD_OP 3 opens it).
     */
    private static void signIn(Call c) {
        World.Role r = c.role();
        List<int[]> days = new ArrayList<>();
        for (String v : section(c.world, "signin").all("day")) {
            days.add(World.ints(v));
        }
        int next = 0;
        int open = -1;
        for (int[] d : days) {
            int id = World.field(d, 0);
            int status = r.achievements.getOrDefault(id, 0);
            if (status == 0 && r.stat(LOGIN_DAYS) >= World.field(d, 1)) {
                r.achievements.put(id, status = 1);
            }
            if (status < 2 && next == 0) {
                next = World.field(d, 1);
                open = id;
            }
        }
        c.out.i(r.stat(LOGIN_DAYS)).i(next > 0 || days.isEmpty() ? next : World.field(days.get(days.size() - 1), 1)).i(open);
        c.out.b(days.size());
        for (int[] d : days) {
            World.Achievement a = c.world.achievements.get(World.field(d, 0));
            World.Item it = new World.Item();
            it.defId = a == null ? 0 : a.rewardItem;
            c.out.i(World.field(d, 1)).bool(r.achievements.getOrDefault(World.field(d, 0), 0) == 2);
            Records.item(c.out, c.world, it, 0);
        }
    }

    /** Card i of the login lottery: the [cards] card = itemId count entries, round and round. */
    private static int[] card(World w, int i) {
        List<String> all = section(w, "cards").all("card");
        return all.isEmpty() ? new int[] {0, 0} : World.ints(all.get(i % all.size()));
    }

    /**
     * The login lottery's cards: B drawn today, b 16, 16 x (B face up, [R1 the prize], S text);
     * drawn, every card is face up, else every card is face down ("?").
     */
    private static void writeCards(Call c, World.Role r) {
        boolean drawn = r.stat(CARD_DRAWN) > 0;
        c.out.bool(drawn).b(CARDS);
        for (int i = 0; i < CARDS; i++) {
            int[] prize = card(c.world, i);
            c.out.bool(drawn);
            if (drawn) {
                World.Item it = new World.Item();
                it.defId = World.field(prize, 0);
                it.count = Math.max(1, World.field(prize, 1));
                Records.item(c.out, c.world, it, 0);
            }
            c.out.str(drawn ? Records.def(c.world, World.field(prize, 0)).name + " ×" + Math.max(1, World.field(prize, 1)) : "?");
        }
    }

    /** 22420 LOGIN_LOTTERY: -> the cards. */
    private static void cards(Call c) {
        writeCards(c, c.role());
    }

    /**
     * 22421 LOGIN_LOTTERY_DRAW: -> b status ERR (one draw a day, a full bag), the cards (face
     * up), S the prize: one card at random, its prize comes into the bag.
     */
    private static void drawCard(Call c) {
        World.Role r = c.role();
        if (r.stat(CARD_DRAWN) > 0) {
            c.fail(-1, "Сегодня вы уже тянули карту.");
            return;
        }
        int pick = new java.util.Random(r.id * 17L + System.currentTimeMillis() / 86400000L).nextInt(CARDS);
        int[] prize = card(c.world, pick);
        World.Item it = new World.Item();
        it.defId = World.field(prize, 0);
        it.count = Math.max(1, World.field(prize, 1));
        List<Integer> slots = c.world.give(r, it);
        if (slots == null) {
            c.fail(-2, "В сумке нет места.");
            return;
        }
        r.setStat(CARD_DRAWN, pick + 1);
        c.out.b(0);
        writeCards(c, r);
        c.out.str("Вам выпало: " + Records.def(c.world, it.defId).name + " ×" + it.count + ".");
        c.pushItems(slots);
    }

    /** The first section of the kind, or an empty one. */
    static World.Section section(World w, String kind) {
        List<World.Section> all = w.trade.getOrDefault(kind, List.of());
        return all.isEmpty() ? new World.Section(kind, "") : all.get(0);
    }

    /** The tiers of the [recharge]: {achievement id, amount in yuan}. */
    private static List<int[]> tiers(World w) {
        List<int[]> tiers = new ArrayList<>();
        for (String v : section(w, "recharge").all("tier")) {
            tiers.add(World.ints(v));
        }
        return tiers;
    }

    /**
     * 22400 RECHARGE: i amount (yuan), S recipient (empty: the role itself) -> b status, S message.
     * The payment service charges the account; paid, the recipient gets rate aurea a yuan, its
     * recharged total grows and the tiers it reaches become claimable.
     */
    private static void recharge(Call c) {
        int amount = c.in.i();
        String name = c.in.str().trim();
        World.Role to = name.isEmpty() ? c.role() : c.world.roleByName(name);
        if (amount <= 0) {
            c.fail(-1, "Неверная сумма.");
            return;
        }
        if (to == null) {
            c.fail(-2, "Нет такого игрока: " + name + ".");
            return;
        }
        String receipt = topUp(c, to, amount);
        if (receipt == null) {
            c.fail(-3, "Платёж не прошёл: оплата не подтверждена.");
            return;
        }
        c.out.b(0).str(receipt);
    }

    /**
     * The payment service charges the account the amount; paid, the recipient gets rate aurea a
     * yuan, its recharged total grows and the tiers it reaches become claimable. The receipt, or
     * null while unpaid.
     */
    private static String topUp(Call c, World.Role to, int amount) {
        if (!Billing.service.charge(c.session.account.name, amount)) {
            return null;
        }
        int aurea = amount * section(c.world, "recharge").num("rate", 10);
        to.addStat(World.Stat.AUREA, aurea);
        to.addStat(RECHARGED, amount);
        for (int[] t : tiers(c.world)) {
            if (to.stat(RECHARGED) >= World.field(t, 1) && to.achievements.getOrDefault(World.field(t, 0), 0) == 0) {
                to.achievements.put(World.field(t, 0), 1);
            }
        }
        if (to == c.role()) {
            c.pushStats(World.Stat.AUREA);
        }
        return "Пополнено: " + amount + " юаней, " + to.name + " получает " + aurea + " Aurea.";
    }

    /**
     * 22402 RECHARGE_TREE: i node -> b n, n x (i id, S title, S status): what lies below the node
     * among the [recharge] channels (0: the payment channels; below a channel its amounts, with the
     * aurea they bring). Below an amount lies its receipt: the amount is charged as a top-up of
     * the role, and while the payment service has not taken it nothing lies below.
     */
    private static void rechargeTree(Call c) {
        int node = c.in.i();
        World.Section s = section(c.world, "recharge");
        List<String[]> below = new ArrayList<>();
        int amount = 0;
        for (String v : s.all("channel")) {
            String[] f = World.fields(v);
            int[] n = World.ints(v);
            if (World.field(n, 0) == node) {
                amount = World.field(n, 2);
            } else if (World.field(n, 1) == node) {
                int yuan = World.field(n, 2);
                below.add(new String[] {f[0], f[f.length - 1], yuan > 0 ? yuan * s.num("rate", 10) + " Aurea" : ""});
            }
        }
        String receipt = amount > 0 ? topUp(c, c.role(), amount) : null;
        if (receipt != null) {
            below.add(new String[] {"0", receipt, ""});
        }
        c.out.b(below.size());
        for (String[] b : below) {
            c.out.i(World.parseInt(b[0], 0)).str(b[1]).str(b[2]);
        }
    }

    /**
     * 22401 RECHARGE_REWARDS: -> i recharged, i the next tier's amount (0: none), S title, S text, b
     * n, n x (i achievement id, S its name, i amount, b state (0 not reached, 1 claimable, 2
     * claimed), R1 its reward item).
     */
    private static void rechargeRewards(Call c) {
        World.Role r = c.role();
        World.Section s = section(c.world, "recharge");
        List<int[]> tiers = tiers(c.world);
        int next = 0;
        for (int[] t : tiers) {
            if (next == 0 && World.field(t, 1) > r.stat(RECHARGED)) {
                next = World.field(t, 1);
            }
        }
        c.out.i(r.stat(RECHARGED)).i(next).str(s.get("title", "")).str(s.get("text", "")).b(tiers.size());
        for (int[] t : tiers) {
            World.Achievement a = c.world.achievements.get(World.field(t, 0));
            int status = r.achievements.getOrDefault(World.field(t, 0), 0);
            World.Item it = new World.Item();
            it.defId = a == null ? 0 : a.rewardItem;
            c.out.i(World.field(t, 0)).str(a == null ? "" : a.name).i(World.field(t, 1)).b(Math.min(status, 2));
            Records.item(c.out, c.world, it, 0);
        }
    }
}
