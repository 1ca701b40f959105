package unnamed;

import java.util.Vector;

/**
 * The item mall of scene 125 (PageNavigator dialog slot) and its entries: the shop holds the level it
 * was opened at, the chosen entry (target) and its detail; an entry holds a buff with its level,
 * and its children.
 */
public class BuffHandler {
    /** Player level when the shop opened. */
    public byte level;
    /** Filter chosen in menu kind 52. */
    public byte buffSlot;
    public BuffHandler target;
    public BuffHandler detail;
    public Vector children;
    public int selectedIndex;

    public int id;
    public String name;
    public String hint;
    public int descId;
    public int iconId;
    public byte grade;
    public int amount;
    /** The entry a purchase names (its id) and its level. */
    public int buffId;
    public int buffLevel;

    /** The mall's categories (menu kind 52 picks one into buffSlot; 0 = every entry). */
    private static final String[] CATEGORIES = { "Все товары", "Зелья", "Снаряжение", "Прочее" };

    /** Option texts (String) of label 12526: the categories; selectedIndex picks one. */
    public Vector getOptions() {
        Vector options = new Vector();
        for (int i = 0; i < CATEGORIES.length; i++) {
            options.addElement(CATEGORIES[i]);
        }
        return options;
    }

    /**
     * The menu of a mall entry over the mall (kind 54, its picks run in ActionHandler): buying it
     * for its price in aurea and its post, the players' comments on it (scene 126); for the entry
     * the mall shows (value: the mall's button that asked) 12524 and 12523, for the entry picked in
     * the list 12510 and 12509.
     */
    public static void apply(ScreenPanel screen, BuffHandler buff, Object value) {
        if (buff == null) {
            return;
        }
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addOption(labels, "Купить за " + buff.amount + " Aurea", ids, value == null ? 12510 : 12524);
        ListUtil.addOption(labels, "Отзывы", ids, value == null ? 12509 : 12523);
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        ScreenPanel.createSimple(ListUtil.toStringArray(labels), ids, -1, ActionHandler.getInstance(), (short) 54, screen);
    }

    /**
     * Buys the mall entry buffId (its level buffLevel, as the page listed it): request 22411 (i
     * entry id), reply b status, S message (shown).
     */
    public static void applyBuff(int buffId, int buffLevel) {
        Packet request = new Packet(22411);
        request.write(buffId);
        Packet reply;
        if (NetClient.send(request) && (reply = NetClient.receive()) != null) {
            reply.readByte();
            ScreenPanel.openWarnDialog(reply.readString());
        }
    }

    /**
     * Entry 1 of menu 122 ("Охрана Скрининг") over the slot list: its first filter, shown from
     * the first page (the label is the entry picked).
     */
    public static void applyBuff(ScreenPanel screen, JSlot slot, TextView label) {
        filter(screen, slot, 0);
    }

    /** Entry 2 of menu 122 ("Официальная рекомендация"): the list's second filter. */
    public static void removeBuff(ScreenPanel screen, JSlot slot, TextView label) {
        filter(screen, slot, 1);
    }

    private static void filter(ScreenPanel screen, JSlot slot, int tab) {
        if (slot != null && slot.selected != tab) {
            slot.selected = (byte) tab;
            screen.getNavigator().goToFirstPage();
        }
    }

    /** The menu of the entry the shop shows (its target; tile is the mall's button that asked). */
    public static void applyBuffTo(ScreenPanel screen, BuffHandler buff, Tile tile) {
        if (buff != null) {
            apply(screen, buff.target, tile);
        }
    }

    /**
     * Loads one page of entries of the mall's category (buffSlot): {Vector rows, Integer total},
     * or null. Request 22410 (b category, b pageSize, s page); the reply is s total, b n, n x (i
     * id, S name, S hint, i descId, i iconId, b grade, b level, i price). The page becomes the
     * shop's children, its first entry the detail shown.
     */
    public static Object[] loadBuffs(BuffHandler buff, int pageSize, int page) {
        Packet request = new Packet(22410);
        request.write(buff.buffSlot);
        request.write((byte) pageSize);
        request.write((short) page);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null) {
            return null;
        }
        short total = reply.readShort();
        Vector rows = new Vector();
        int n = reply.readByte();
        for (int i = 0; i < n; i++) {
            BuffHandler entry = new BuffHandler();
            entry.id = reply.readInt();
            entry.name = reply.readString();
            entry.hint = reply.readString();
            entry.descId = reply.readInt();
            entry.iconId = reply.readInt();
            entry.grade = reply.readByte();
            entry.level = reply.readByte();
            entry.amount = reply.readInt();
            entry.buffId = entry.id;
            entry.buffLevel = entry.level;
            rows.addElement(entry);
        }
        buff.children = rows;
        buff.selectedIndex = buff.buffSlot;
        buff.detail = rows.isEmpty() ? null : (BuffHandler) rows.elementAt(0);
        buff.target = buff.detail;
        return new Object[] { rows, new Integer(total) };
    }
}
