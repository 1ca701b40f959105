package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

/**
 * An entry of the mall and equipment shop lists (pages of screens 68, 151 and 207): an item with
 * its owned count and capacity, duration and power, plus the static builders and actions of those
 * lists.
 */
public class EquipItemData extends Item2 {
    public int capacity;
    /** Minutes. */
    public int duration;
    /** The player whose sale or order the entry is. */
    public int ownerId;

    /** Results of the last canCombine, for collectResults. */
    private static Vector results;

    /** Market command codes of request 22330. */
    private static final byte BUY = 1;
    private static final byte SELL = 2;
    static final byte SUPPLY = 3;
    /** Hangs a bag item for sale (its price in the count), takes a hanging sale back. */
    static final byte HANG = 4;
    static final byte CANCEL = 5;
    /** Takes what was supplied to one's purchase order into the bag; cancels one's order. */
    private static final byte COLLECT = 6;
    private static final byte DROP = 7;

    /** The price: gold (the price field) and aurea (the cost field), the non-zero ones. */
    public String getPriceText() {
        StringBuffer sb = new StringBuffer();
        if (this.price > 0)
            sb.append(GameObject.getCoinName(11)).append(this.price);
        if (this.cost > 0) {
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(GameObject.getCoinName(12)).append(this.cost);
        }
        return sb.toString();
    }

    /**
     * A market entry: R1 (Item2.readInto), then i capacity, i duration (minutes), i power, i
     * owner id, i gold price, i aurea price (R1 of a material carries no price of its own).
     */
    public static EquipItemData read(Packet packet) {
        EquipItemData e = new EquipItemData();
        Item2.readInto(e, packet);
        e.capacity = packet.readInt();
        e.duration = packet.readInt();
        e.power = packet.readInt();
        e.ownerId = packet.readInt();
        e.price = packet.readInt();
        e.cost = (short) packet.readInt();
        return e;
    }

    /** The local player's bag as an entry of the first screen: used slots out of the capacity. */
    public static EquipItemData create() {
        EquipItemData e = new EquipItemData();
        Player p = GameState.player;
        if (p != null && p.inventory != null) {
            e.capacity = p.inventory.getCapacity();
            e.quantity = e.capacity - p.inventory.getFreeSlots();
        }
        return e;
    }

    /**
     * A new pick of the market: request 22326; the reply is b status (negative: S message), B
     * has, [has: market entry]. Null when nothing was picked.
     */
    public static EquipItemData pickEquip() {
        Packet reply = request(new Packet(22326));
        if (reply == null || !reply.readBoolean())
            return null;
        return read(reply);
    }

    /**
     * The page request of a market screen for loadEquipList: its scene (slot), its type and
     * whether every entry (flag 1024) is wanted.
     */
    public static Object[] collectItems(ScreenPanel screen, boolean all) {
        return new Object[] { new Integer(screen == null ? 0 : screen.getSlot()), new Integer(screen == null ? 0 : screen.getType()), new Boolean(all) };
    }

    /** The items the last successful canCombine returned. */
    public static Vector collectResults() {
        return results == null ? new Vector() : results;
    }

    /** The local player's entries hanging for sale. */
    public static Vector getEntries() {
        return fetch((byte) 0, 0);
    }

    /** The local player's purchase orders. */
    public static Vector getEntriesAlt() {
        return fetch((byte) 1, 0);
    }

    /** The goods of the market shop. */
    public static Vector getShopItems() {
        return fetch((byte) 4, 0);
    }

    /** The purchase orders of a category: {Vector entries, Integer count}. */
    public static Object[] getGroups(byte group) {
        return withCount(fetch((byte) 2, group));
    }

    /** The entries of a category: {Vector entries, Integer count}. */
    public static Object[] getItems(int category) {
        return withCount(fetch((byte) 3, category));
    }

    private static Object[] withCount(Vector v) {
        return new Object[] { v, new Integer(v.size()) };
    }

    /**
     * Market lists: request 22328 (b list, i arg): 0 own sales, 1 own purchase orders, 2 the
     * orders of category arg, 3 the entries of category arg, 4 the shop, 5 the stall of player
     * arg. The reply is b n, n x market entry. An empty Vector when the request failed.
     */
    private static Vector fetch(byte list, int arg) {
        Vector v = new Vector();
        Packet request = new Packet(22328);
        request.write(list);
        request.write(arg);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return v;
        int n = reply.readByte();
        for (int i = 0; i < n; i++)
            v.addElement(read(reply));
        return v;
    }

    /**
     * A page of a market screen (data from collectItems): request 22318 (i scene, i type, B all, b
     * pageSize, s page); the reply is s total, b n, n x market entry.
     */
    public static Object[] loadEquipList(Object[] data, int pageSize, int page) {
        if (data == null || data.length < 3)
            return null;
        Packet request = new Packet(22318);
        request.write(((Integer) data[0]).intValue());
        request.write(((Integer) data[1]).intValue());
        request.write(((Boolean) data[2]).booleanValue());
        request.write((byte) pageSize);
        request.write((short) page);
        return readPage(request);
    }

    /**
     * A page of the supply list (requestType 114): the entries of the category total that item
     * can supply. Request 22319 (i category, i item id, b pageSize, s page); the reply is s total,
     * b n, n x market entry.
     */
    public static Object[] loadEquipSlot(int total, Item2 item, int pageSize, int page) {
        Packet request = new Packet(22319);
        request.write(total);
        request.write(item == null ? 0 : item.itemId);
        request.write((byte) pageSize);
        request.write((short) page);
        return readPage(request);
    }

    private static Object[] readPage(Packet request) {
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return null;
        short total = reply.readShort();
        int n = reply.readByte();
        Vector rows = new Vector();
        for (int i = 0; i < n; i++)
            rows.addElement(read(reply));
        return new Object[] { rows, new Integer(total) };
    }

    /**
     * Combines items into item (Calculator form 18: container, source, destination): request
     * 22331 (i item id, b dest, i container, i source); the reply is b status (negative: S
     * message), then b n, n x R1, the results (collectResults).
     */
    public static boolean canCombine(Player player, Item2 item, byte dest, int container, int source) {
        if (player == null || !Platform.isReady())
            return false;
        Packet request = new Packet(22331);
        request.write(item == null ? 0 : item.itemId);
        request.write(dest);
        request.write(container);
        request.write(source);
        Packet reply = request(request);
        if (reply == null)
            return false;
        Vector v = new Vector();
        int n = reply.readByte();
        for (int i = 0; i < n; i++)
            v.addElement(Item2.readFull(reply));
        results = v;
        return true;
    }

    /** The entry may be chosen: in stock, with room left under its capacity (0 = no limit). */
    public static boolean isEquipReady(EquipItemData equip) {
        return equip != null && equip.quantity > 0 && (equip.capacity <= 0 || equip.quantity < equip.capacity);
    }

    /** An order of another player, which may be taken (string 123). */
    public static boolean isTypeA(EquipItemData equip) {
        return equip != null && equip.ownerId != GameState.getPlayerId();
    }

    /** An order of the local player, which may be cancelled (string 124). */
    public static boolean isTypeB(EquipItemData equip) {
        return equip != null && equip.ownerId == GameState.getPlayerId();
    }

    /**
     * Buys count pieces of the entry after the funds check (gold price x count, aurea cost x
     * count): market command BUY.
     */
    public static boolean tryApply(Player player, EquipItemData equip, int mode, ScreenPanel screen) {
        if (player == null || equip == null)
            return false;
        if (!GameObject.checkFunds(equip.price * mode, equip.cost * mode, 0, true))
            return false;
        return command(BUY, equip, mode);
    }

    /** Sells count pieces of a bag item: market command SELL; the pieces leave the bag. */
    public static boolean tryApplyItem(Player player, Item2 item, int mode) {
        if (player == null || item == null || !command(SELL, item, mode))
            return false;
        if (player.inventory != null)
            player.inventory.consume(item.useType, mode);
        return true;
    }

    /** Supplies the order (string 114): market command SUPPLY for the option's count. */
    public static void applyEquipOption(ScreenPanel screen, EquipItemData equip, int option) {
        if (equip != null && command(SUPPLY, equip, option) && screen != null)
            screen.notifyHandler(108);
    }

    /** Action 19 on a selection: the item's description. */
    public static void handleEquip(Object selected, ScreenPanel screen) {
        if (selected instanceof Item2) {
            Item2 item = (Item2) selected;
            ScreenPanel.showInfo(screen, item, item.getColoredName(true));
        }
    }

    /**
     * A command of the menu of one's purchase order (kind 63, on the order screen 152): 11122 takes
     * what was supplied to it into the bag, 11123 cancels it (market commands COLLECT, DROP); the
     * screen then shows the orders again.
     */
    public static void handleCommand(ScreenPanel screen, Object equipment, int command) {
        if (!(equipment instanceof Item2) || command != 11122 && command != 11123)
            return;
        if (command(command == 11122 ? COLLECT : DROP, (Item2) equipment, 1) && screen != null) {
            GameState.setRecords(getEntriesAlt());
            ScreenPanel.refreshDetail(screen, true);
        }
    }

    /**
     * Identification of the picked item (string 23, item menu 11099): the appraisal request (not
     * confirmed) is answered with b status ERR and R1, the identified version; the dialog of type
     * 17 then compares the two and offers to identify again (152) or take the new properties
     * (153). x and rect give the place of the pick (not used). True when the dialog opened.
     */
    public static boolean open(ScreenPanel screen, Item2 item, int x, int[] rect) {
        if (item == null || !Platform.isReady())
            return false;
        if (!NetClient.send(NetClient.buildAppraiseRequest((byte) 1, item.useType, item.useType, false)))
            return false;
        Packet reply = NetClient.receive();
        if (reply == null)
            return false;
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return false;
        }
        Item2 result = Item2.readFull(reply);
        ScreenPanel dialog = ScreenPanel.createTitledStyled(Item2.buildComparison(result, item, (byte) 1),
                new String[] { StringTable.getString(152), StringTable.getString(153), StringTable.getString(4) },
                item, ActionHandler.getInstance(), (byte) 17, screen);
        if (dialog == null)
            return false;
        PageNavigator nav = PageNavigator.create(dialog);
        nav.setPaginator(result);
        nav.setListener(GameState.player);
        nav.recordCount = 1;
        return true;
    }

    /**
     * Action 11007 on a unit: what it sells (market list 5: an NPC's goods, a player's stall) in
     * the item shop (scene 41 kind 0), to buy from it and sell to it.
     */
    public static void show(GameObject obj) {
        if (obj == null)
            return;
        ScreenPanel.openShop(fetch((byte) 5, obj.getId()), obj, 0);
    }

    /**
     * Market command 22330 (b command, i item id, s slot, i count); the reply is b status, then S
     * message (shown when not empty). True when the status is not negative.
     */
    static boolean command(byte command, Item2 item, int count) {
        if (!Platform.isReady())
            return false;
        Packet request = new Packet(22330);
        request.write(command);
        request.write(item.itemId);
        request.write(item.useType);
        request.write(count);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return false;
        byte status = reply.readByte();
        String message = reply.readString();
        if (!ListUtil.isEmpty(message))
            ScreenPanel.openWarnDialog(message);
        return status >= 0;
    }

    /**
     * Puts the bag item up for sale on the market (the supply of string 114, "Я хочу поставить"):
     * at the gold price the player types, market command HANG; the screen it was picked in (if
     * any) closes. True when it hangs.
     */
    public static boolean offer(ScreenPanel screen, Item2 item) {
        Packet price = Calculator.submit(Calculator.prompt(0, item.name, "Цена (золото):", "", 9, TextField.NUMERIC));
        int gold = price == null ? 0 : ListUtil.parseInt(price.readString(), 0);
        if (gold <= 0 || !command(HANG, item, gold)) {
            return false;
        }
        if (screen != null) {
            screen.markDirty();
        }
        return true;
    }

    /** Takes the player's hanging sale back into the bag: market command CANCEL; true when done. */
    public static boolean cancel(EquipItemData order) {
        return order != null && command(CANCEL, order, 1);
    }

    /** Sends a request whose reply starts with b status (negative: S message, shown). */
    private static Packet request(Packet request) {
        Packet reply;
        if (!Platform.isReady() || !NetClient.send(request) || (reply = NetClient.receive()) == null)
            return null;
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return null;
        }
        return reply;
    }
}
