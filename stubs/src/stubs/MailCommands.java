// Stand-in for the game server, not the real one: a plain local server for the J2ME client.
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.GameServer.Call;
import stubs.GameServer.Need;

/**
 * network.md §4.3, mail, as MailMessage and ScreenPanel.openMailPanel read the replies. A mail's
 * type is its box bit: 32 player, 8 reward, 4 top-up, 2/16 system, 1 the sender's copy, 64 returned,
 * 128 receipt; status 1..3 new (3 = trade mail with fees), 4..6 read. A player mail with money,
 * items or fees is also listed in the box of bit 8 (inBox).
 */
final class MailCommands {
    /** Boxes of the five counters of the mail panel (MailMessage.counts). */
    private static final int[] COUNTED_BOXES = {32, 8, 4, 16 | 2, 128 | 64};
    /** useType of the first lot in a mail's item records (attachments count from 0). */
    private static final int LOT_BASE = 50;

    private MailCommands() {
    }

    static void register(GameServer s) {
        s.on(20200, Need.ROLE, MailCommands::counts);
        s.on(20201, Need.ROLE, MailCommands::list);
        s.on(20202, Need.ROLE, MailCommands::read);
        s.on(20203, Need.ROLE, MailCommands::collect);
        s.on(20204, Need.ROLE, MailCommands::delete);
        s.on(20205, Need.ROLE, MailCommands::giveBack);
        s.on(20206, Need.ROLE, MailCommands::sendById);
        s.on(20207, Need.ROLE, MailCommands::sendByName);
        s.on(20208, Need.ROLE, MailCommands::sendTrade);
        s.on(20209, Need.ROLE, MailCommands::service);
        s.on(11051, Need.ROLE, MailCommands::report);
        s.on(20019, Need.ROLE, MailCommands::mailItem);
    }

    private static boolean isNew(World.Mail m) {
        return m.status >= 1 && m.status <= 3;
    }

    /**
     * Whether the mail is listed in the box: its type has a bit of the box, and the box of bit 8
     * (mails with something to take, where the client offers take, pay, reject and reply) also
     * lists the mails still holding money, items or fees.
     */
    private static boolean inBox(World.Mail m, int box) {
        boolean contents = !m.items.isEmpty() || !m.lots.isEmpty();
        for (int k = 0; k < 3; k++) {
            contents |= m.gifts[k] > 0 || m.fees[k] > 0;
        }
        return (m.type & box) != 0 || (box & 8) != 0 && m.type == 32 && contents && !m.taken;
    }

    private static World.Mail own(Call c, long id) {
        World.Mail m = c.world.mails.get(id);
        return m != null && m.to == c.role().id ? m : null;
    }

    /** 20200 MAIL_COUNTS: -> 5 x i, the new mails of the boxes player, reward, top-up, system, returned/receipt. */
    private static void counts(Call c) {
        for (int box : COUNTED_BOXES) {
            int n = 0;
            for (World.Mail m : c.world.mails.values()) {
                if (m.to == c.role().id && inBox(m, box) && isNew(m) && !m.taken) {
                    n++;
                }
            }
            c.out.i(n);
        }
    }

    /**
     * 20201 MAIL_LIST: i box, b pageSize, s page (from 1) -> s total, b n, n x (l mailId, S name, b
     * status, B hasTitle, [S title], B locked); newest first.
     */
    private static void list(Call c) {
        int box = c.in.i();
        int size = Math.max(1, c.in.b());
        int page = Math.max(1, c.in.s());
        List<World.Mail> all = new ArrayList<>();
        for (World.Mail m : c.world.mails.descendingMap().values()) {
            if (m.to == c.role().id && inBox(m, box)) {
                all.add(m);
            }
        }
        int from = Math.min(all.size(), (page - 1) * size);
        List<World.Mail> shown = all.subList(from, Math.min(all.size(), from + size));
        c.out.s(all.size()).b(shown.size());
        for (World.Mail m : shown) {
            m.box = box;
            c.out.l(m.id).str(m.fromName).b(m.status).bool(!m.title.isEmpty());
            if (!m.title.isEmpty()) {
                c.out.str(m.title);
            }
            c.out.bool(m.locked);
        }
    }

    /**
     * 20202 MAIL_READ: l mailId -> R14: i 0, i flags, B taken, S body, S "", i goldGift, i aureaGift, i
     * copperGift, i goldFee, i aureaFee, i copperFee, b nAtt, nAtt x R1, b nLots, nLots x R1, [flags 8
     * or 2: S title], [flags 16: S signature]. A new mail becomes read. The flags are the bits of the
     * box it was listed in, which the client gave the mail and routes it by (MailMessage.send), with
     * its type's: a player mail in the box of bit 8 is offered reply, report, reject and take there.
     */
    private static void read(Call c) {
        World.Mail m = own(c, c.in.l());
        if (m == null) {
            m = new World.Mail();
            m.taken = true;
        }
        if (isNew(m)) {
            m.status += 3;
        }
        int flags = m.box | m.type;
        c.out.i(0).i(flags).bool(m.taken).str(m.body).str("");
        for (int v : m.gifts) {
            c.out.i(v);
        }
        for (int v : m.fees) {
            c.out.i(v);
        }
        c.out.b(m.items.size());
        for (int k = 0; k < m.items.size(); k++) {
            Records.item(c.out, c.world, m.items.get(k), k);
        }
        c.out.b(m.lots.size());
        for (int k = 0; k < m.lots.size(); k++) {
            Records.item(c.out, c.world, m.lots.get(k), LOT_BASE + k);
        }
        if (flags == 8 || flags == 2) {
            c.out.str(m.title);
        }
        if (flags == 16) {
            c.out.str(m.signature);
        }
    }

    /**
     * 20203 MAIL_COLLECT: l mailId, i itemId (the chosen lot, 0 = none) -> S message. The fees are
     * paid (to the sender, as a receipt mail), then the money, the attachments and the chosen lot
     * go to the bag; nothing changes when the fees cannot be paid or the bag has no room.
     */
    private static void collect(Call c) {
        World.Mail m = own(c, c.in.l());
        int lotId = c.in.i();
        World.Role r = c.role();
        if (m == null || m.taken) {
            c.out.str("Письмо уже получено.");
            return;
        }
        for (int k = 0; k < 3; k++) {
            if (r.stat(World.Stat.GOLD + k) < m.fees[k]) {
                c.out.str("Не хватает денег, чтобы оплатить письмо.");
                return;
            }
        }
        List<World.Item> give = new ArrayList<>(m.items);
        for (World.Item lot : m.lots) {
            if (lotId != 0 && lot.defId == lotId) {
                give.add(lot);
                break;
            }
        }
        List<Integer> changed = new ArrayList<>();
        TreeMap<Integer, World.Item> before = snapshot(r);
        for (World.Item it : give) {
            List<Integer> slots = c.world.give(r, it);
            if (slots == null) {
                r.items.clear();
                r.items.putAll(before);
                c.out.str("В сумке нет места.");
                return;
            }
            changed.addAll(slots);
        }
        StringBuilder text = new StringBuilder("Получено:");
        boolean paid = false;
        for (int k = 0; k < 3; k++) {
            r.addStat(World.Stat.GOLD + k, m.gifts[k] - m.fees[k]);
            paid |= m.fees[k] > 0;
            if (m.gifts[k] > 0) {
                text.append(' ').append(Records.moneyName(World.Stat.GOLD + k)).append(" ×").append(m.gifts[k]);
            }
        }
        for (World.Item it : give) {
            text.append(' ').append(Records.def(c.world, it.defId).name).append(" ×").append(it.count);
        }
        if (paid) {
            World.Mail receipt = new World.Mail();
            receipt.id = c.world.newId();
            receipt.to = m.from;
            receipt.from = r.id;
            receipt.fromName = r.name;
            receipt.type = 128;
            receipt.title = "Оплата: " + m.title;
            receipt.body = r.name + " оплатил письмо.";
            receipt.gifts = m.fees.clone();
            deliver(c, receipt);
        }
        m.taken = true;
        c.out.str(text.toString());
        c.pushStats(World.Stat.GOLD, World.Stat.AUREA, World.Stat.COPPER);
        c.pushItems(changed);
    }

    private static TreeMap<Integer, World.Item> snapshot(World.Role r) {
        TreeMap<Integer, World.Item> copy = new TreeMap<>();
        for (Map.Entry<Integer, World.Item> e : r.items.entrySet()) {
            copy.put(e.getKey(), e.getValue().copy());
        }
        return copy;
    }

    /** 20204 MAIL_DELETE: l mailId -> empty. */
    private static void delete(Call c) {
        World.Mail m = own(c, c.in.l());
        if (m != null) {
            c.world.mails.remove(m.id);
        }
    }

    /**
     * 20205 MAIL_RETURN: l mailId -> empty. A received mail not taken goes back to its sender as a
     * returned mail (type 64) with its money and items; on the sender's copy (type 1) the mail is
     * called back the same way while the recipient has not taken it.
     */
    private static void giveBack(Call c) {
        World.Mail m = own(c, c.in.l());
        if (m == null) {
            return;
        }
        World.Mail original = m.type == 1 ? c.world.mails.get(m.link) : m;
        if (original == null || original.taken || original.from == 0) {
            return;
        }
        World.Mail back = new World.Mail();
        back.id = c.world.newId();
        back.to = original.from;
        back.from = original.to;
        World.Role holder = c.world.roles.get(original.to);
        back.fromName = holder == null ? "" : holder.name;
        back.type = 64;
        back.title = original.title;
        back.body = original.body;
        back.gifts = original.gifts.clone();
        back.items.addAll(original.items);
        c.world.mails.remove(original.id);
        if (m.type == 1) {
            c.world.mails.remove(m.id);
        }
        deliver(c, back);
    }

    private static void sendById(Call c) {
        World.Role to = c.world.roles.get(c.in.i());
        send(c, to, false);
    }

    private static void sendByName(Call c) {
        World.Role to = c.world.roleByName(c.in.str());
        send(c, to, false);
    }

    private static void sendTrade(Call c) {
        World.Role to = c.world.roleByName(c.in.str());
        send(c, to, true);
    }

    /**
     * 20206/20207/20208 MAIL_SEND (to an id, a name, or a trade mail to a name) + MAILBODY: S title,
     * S body, i goldGift, i aureaGift, i copperGift, i goldFee, i aureaFee, i copperFee, b nAtt, nAtt
     * x (s slot, s count) -> empty. The gifts and attachments leave the sender (as the client's
     * applyCost does); the recipient gets a player mail (status 3, a trade mail, when it asks for
     * fees), the sender a copy (type 1). A refused mail changes nothing and a NOTICE answers.
     */
    private static void send(Call c, World.Role to, boolean trade) {
        World.Role r = c.role();
        String title = c.in.str();
        String body = c.in.str();
        int[] gifts = {c.in.i(), c.in.i(), c.in.i()};
        int[] fees = {c.in.i(), c.in.i(), c.in.i()};
        int n = c.in.b();
        int[][] attached = new int[Math.max(0, n)][];
        for (int k = 0; k < attached.length; k++) {
            attached[k] = new int[] {c.in.s(), c.in.s()};
        }
        String refusal = null;
        if (to == null) {
            refusal = "Нет такого игрока.";
        } else if (to == r) {
            refusal = "Нельзя писать самому себе.";
        }
        for (int k = 0; k < 3 && refusal == null; k++) {
            if (gifts[k] < 0 || fees[k] < 0 || r.stat(World.Stat.GOLD + k) < gifts[k]) {
                refusal = "Не хватает денег.";
            }
        }
        for (int[] a : attached) {
            World.Item it = r.items.get(a[0]);
            if (refusal == null && (a[0] < 30 || it == null || it.count < Math.max(1, a[1]))) {
                refusal = "Нет такого предмета в сумке.";
            }
        }
        if (refusal != null) {
            c.refuse("Почта", refusal);
            return;
        }
        World.Mail m = new World.Mail();
        m.id = c.world.newId();
        m.to = to.id;
        m.from = r.id;
        m.fromName = r.name;
        m.type = 32;
        boolean withFees = fees[0] > 0 || fees[1] > 0 || fees[2] > 0;
        m.status = trade || withFees ? 3 : 1;
        m.title = title;
        m.body = body;
        m.gifts = gifts;
        m.fees = fees;
        List<Integer> changed = new ArrayList<>();
        for (int[] a : attached) {
            World.Item taken = c.world.takeFromSlot(r, a[0], Math.max(1, a[1]));
            if (taken != null) {
                m.items.add(taken);
                changed.add(a[0]);
            }
        }
        for (int k = 0; k < 3; k++) {
            r.addStat(World.Stat.GOLD + k, -gifts[k]);
        }
        World.Mail copy = new World.Mail();
        copy.id = c.world.newId();
        copy.to = r.id;
        copy.from = to.id;
        copy.fromName = to.name;
        copy.type = 1;
        copy.status = m.status + 3;
        copy.title = title;
        copy.body = body;
        copy.gifts = gifts.clone();
        copy.fees = fees.clone();
        copy.items.addAll(m.items);
        copy.link = m.id;
        c.world.mails.put(copy.id, copy);
        deliver(c, m);
        c.pushStats(World.Stat.GOLD, World.Stat.AUREA, World.Stat.COPPER);
        c.pushItems(changed);
    }

    /** Puts the mail into the world; an online recipient gets a NOTICE. */
    static void deliver(Call c, World.Mail m) {
        c.world.mails.put(m.id, m);
        GameServer.Session s = c.server.sessionOf(m.to);
        if (s != null) {
            c.server.push(s, Pushes.NOTICE, Pushes.notice("Почта", "Новое письмо от " + m.fromName + "."));
        }
    }

    /** 20209 MAIL_SERVICE: i type, S text -> empty; kept in the world's service box. */
    private static void service(Call c) {
        int type = c.in.i();
        String text = c.in.str();
        c.world.serviceMails.add(c.role().name + " [" + type + "]: " + text);
    }

    /** 11051 MAIL_REPORT: l mailId -> empty. */
    private static void report(Call c) {
        World.Mail m = own(c, c.in.l());
        if (m != null) {
            m.reported = true;
        }
    }

    /** 20019 MAIL_ITEM: l mailId, b useType (attachment index, lots from 50) -> R1. */
    private static void mailItem(Call c) {
        World.Mail m = own(c, c.in.l());
        int index = c.in.b();
        World.Item it = null;
        if (m != null && index >= 0 && index < m.items.size()) {
            it = m.items.get(index);
        } else if (m != null && index >= LOT_BASE && index - LOT_BASE < m.lots.size()) {
            it = m.lots.get(index - LOT_BASE);
        }
        if (it == null) {
            it = new World.Item();
        }
        Records.item(c.out, c.world, it, index);
    }
}
