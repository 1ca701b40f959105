package unnamed;

import java.util.Vector;

/**
 * Items of a player by slot. The slot of an item is its Item2.useType, in one numbering shared by
 * all the player's containers: 0..29 equipment (Player.equipment), 30..89 the bag
 * (Player.inventory), 90..149 the storage and 150.. the VIP storage (Player.storage). The four
 * Player fields refer to one Inventory (read fills them together), so each of them finds any
 * slot. The count of a stack is the item's tier.
 */
public class Inventory {
    public static final int EQUIP_END = 30;
    public static final int BAG_END = 90;
    public static final int STORAGE_END = 150;
    private static final int SIZE = 210;

    private final Item2[] items = new Item2[SIZE];
    /** Last open slot of the bag. */
    public int lastIndex = EQUIP_END - 1;
    /** Open storage slots (from slot 90) and VIP storage slots (from slot 150). */
    public int storageCapacity;
    public int vipCapacity;

    // ---------------------------------------------------------------- slots

    /** The item in the slot, or null for an empty or unknown slot. */
    public Item2 getItem(int slot) {
        if (slot < 0 || slot >= this.items.length)
            return null;
        return this.items[slot];
    }

    /** Puts item into the slot (null empties it); the item's useType becomes the slot. */
    public void setItem(Item2 item, int slot) {
        if (slot < 0 || slot >= this.items.length)
            return;
        this.items[slot] = item;
        if (item != null)
            item.useType = (short) slot;
    }

    /** Adds item to the first free open bag slot; false when the bag is full. */
    public boolean add(Item2 item) {
        int slot = findFreeSlot();
        if (slot < 0)
            return false;
        setItem(item, slot);
        return true;
    }

    public void remove(short slot) {
        setItem(null, slot);
    }

    /** Moves the item of slot from to slot to, swapping with what is there. */
    public void move(int from, int to) {
        Item2 a = getItem(from);
        Item2 b = getItem(to);
        setItem(a, to);
        setItem(b, from);
    }

    /** Uses count pieces of the stack in the slot; an emptied stack leaves the slot. */
    public void consume(short slot, int count) {
        Item2 item = getItem(slot);
        if (item == null)
            return;
        item.tier -= count;
        item.quantity = item.tier;
        if (item.tier <= 0)
            remove(slot);
    }

    /** First free open bag slot, or -1. */
    public int findFreeSlot() {
        for (int slot = EQUIP_END; slot <= this.lastIndex && slot < BAG_END; slot++) {
            if (this.items[slot] == null)
                return slot;
        }
        return -1;
    }

    public int getFreeSlots() {
        int n = 0;
        for (int slot = EQUIP_END; slot <= this.lastIndex && slot < BAG_END; slot++) {
            if (this.items[slot] == null)
                n++;
        }
        return n;
    }

    public int getCapacity() {
        return this.lastIndex - EQUIP_END + 1;
    }

    /** A storage slot (90..149). */
    public boolean isLocked(int slot) {
        return slot >= BAG_END && slot < STORAGE_END;
    }

    /** A VIP storage slot (150..). */
    public boolean isSlotted(int slot) {
        return slot >= STORAGE_END;
    }

    /** A bag slot (30..89). */
    public boolean isStored(short slot) {
        return slot >= EQUIP_END && slot < BAG_END;
    }

    public boolean isStorageSlotOpen(int slot) {
        return slot >= BAG_END && slot - BAG_END < this.storageCapacity;
    }

    public boolean isVipSlotOpen(int slot) {
        return slot >= STORAGE_END && slot - STORAGE_END < this.vipCapacity;
    }

    // ---------------------------------------------------------------- finding and counting

    /** The first item with the item id. */
    public Item2 find(int itemId) {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null && this.items[i].itemId == itemId)
                return this.items[i];
        }
        return null;
    }

    /** Pieces of the item id over all stacks. */
    public int countOf(int itemId) {
        int n = 0;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null && this.items[i].itemId == itemId)
                n += this.items[i].tier;
        }
        return n;
    }

    public boolean hasItem(int itemId) {
        return find(itemId) != null;
    }

    /** Equipped pieces of the set (the set id is Item2.getSocketCount). */
    public int countSetPieces(int setId) {
        int n = 0;
        for (int slot = 0; slot < EQUIP_END; slot++) {
            if (this.items[slot] != null && this.items[slot].getSocketCount() == setId)
                n++;
        }
        return n;
    }

    /**
     * One line per broken worn item (durability 0); with all, also the worn items below their
     * maximum durability. True when there is one; a null buffer only asks (the HUD alert 937).
     */
    public boolean appendDamaged(boolean all, StringBuffer buffer) {
        boolean damaged = false;
        for (int i = 0; i < EQUIP_END; i++) {
            Item2 item = this.items[i];
            if (item == null || item.baseValue <= 0)
                continue;
            if (item.durability <= 0 || all && item.durability < item.baseValue) {
                damaged = true;
                if (buffer != null)
                    buffer.append("\n").append(item.getColoredName(false));
            }
        }
        return damaged;
    }

    /** The items of the group (Item2.isInGroup). */
    public Vector getItems(int group) {
        Vector v = new Vector();
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null && this.items[i].isInGroup(group))
                v.addElement(this.items[i]);
        }
        return v;
    }

    public Vector getEquipItems() {
        Vector v = new Vector();
        for (int i = EQUIP_END; i < BAG_END; i++) {
            if (this.items[i] != null && this.items[i].isEquipment())
                v.addElement(this.items[i]);
        }
        return v;
    }

    /** Bag items of the weapon category (1). */
    public Vector getWeapons() {
        return collect(KIND_WEAPON);
    }

    /** Bag items of the armour category (2). */
    public Vector getArmors() {
        return collect(KIND_ARMOR);
    }

    /** Bag materials (types 25 and 29). */
    public Vector getMaterials() {
        return collect(KIND_MATERIAL);
    }

    /** Bag consumables and scrolls (category 4). */
    public Vector getScrolls() {
        return collect(KIND_CONSUMABLE);
    }

    /** Bag gems (type 30). */
    public Vector getGems() {
        return collect(KIND_GEM);
    }

    /** Bag gems whose effect can be inlaid (Item2.isSocketable). */
    public Vector getGemItems() {
        return collect(KIND_SOCKET_GEM);
    }

    /** Bag scrolls that teach (type 31). */
    public Vector getScrollItems() {
        return collect(KIND_SCROLL);
    }

    /** Bag sharpening stones (type 33). */
    public Vector getStoneItems() {
        return collect(KIND_STONE);
    }

    /** Bag pet cards (type 32). */
    public Vector getPetItems() {
        return collect(KIND_PET);
    }

    private static final int KIND_WEAPON = 0;
    private static final int KIND_ARMOR = 1;
    private static final int KIND_MATERIAL = 2;
    private static final int KIND_CONSUMABLE = 3;
    private static final int KIND_GEM = 4;
    private static final int KIND_SOCKET_GEM = 5;
    private static final int KIND_SCROLL = 6;
    private static final int KIND_STONE = 7;
    private static final int KIND_PET = 8;

    /** The bag items (slots 30..89) of a kind, in slot order. */
    private Vector collect(int kind) {
        Vector v = new Vector();
        for (int slot = EQUIP_END; slot < BAG_END; slot++) {
            Item2 item = this.items[slot];
            if (item != null && isOfKind(item, kind))
                v.addElement(item);
        }
        return v;
    }

    private static boolean isOfKind(Item2 item, int kind) {
        switch (kind) {
            case KIND_WEAPON:
                return item.getCategory() == 1;
            case KIND_ARMOR:
                return item.getCategory() == 2;
            case KIND_MATERIAL:
                return item.type == 25 || item.type == 29;
            case KIND_CONSUMABLE:
                return item.getCategory() == 4;
            case KIND_GEM:
                return item.type == 30;
            case KIND_SOCKET_GEM:
                return item.type == 30 && Item2.isSocketable(item.effect1Id);
            case KIND_SCROLL:
                return item.type == 31;
            case KIND_STONE:
                return item.type == 33;
            case KIND_PET:
                return item.type == 32;
        }
        return false;
    }

    /** The bag's gems that can be inlaid into item; null when it takes none or there are none. */
    public Vector findGems(Item2 item) {
        if (item == null || !item.canEnhance())
            return null;
        Vector gems = getGemItems();
        return gems.size() > 0 ? gems : null;
    }

    /**
     * ITEMS push (21016) and the items block of a profile: B full, [full: b bag slots, b storage
     * slots, b VIP storage slots], s n, n x (s slot, B present, [present: R1 = Item2.readInto]). A
     * full list replaces every slot and the capacities; otherwise the listed slots change. The
     * player's inventory, equipment, storage and VIP items all become this one Inventory.
     */
    public static void read(Player player, Packet packet) {
        boolean full = packet.readBoolean();
        Inventory inv = player.inventory;
        if (full || inv == null)
            inv = new Inventory();
        if (full) {
            inv.lastIndex = EQUIP_END + packet.readByte() - 1;
            inv.storageCapacity = packet.readByte();
            inv.vipCapacity = packet.readByte();
        }
        int n = packet.readShort();
        for (int i = 0; i < n; i++) {
            short slot = packet.readShort();
            Item2 item = null;
            if (packet.readBoolean()) {
                item = new Item2();
                Item2.readInto(item, packet);
                // the item that stays in its slot keeps its object, so the screens showing it see it change
                Item2 old = player.inventory == null ? null : player.inventory.getItem(slot);
                if (old != null && old.itemId == item.itemId && old.type == item.type) {
                    item.copyTo(old);
                    item.copyStateTo(old);
                    item = old;
                }
            }
            inv.setItem(item, slot);
        }
        player.inventory = inv;
        player.equipment = inv;
        player.storage = inv;
        player.vipItems = inv;
    }

    // ---------------------------------------------------------------- statics

    /** The worn item of the type (equipment slots 0..29), or null. */
    public static Item2 findByType(Inventory inventory, byte type) {
        if (inventory == null)
            return null;
        for (int slot = 0; slot < EQUIP_END; slot++) {
            Item2 item = inventory.items[slot];
            if (item != null && item.type == type)
                return item;
        }
        return null;
    }

    /**
     * Equipment slots whose items count together with an item of the type: a worn item sits in the
     * slot of its type (0..29), so that slot; null for other types.
     */
    public static byte[] getLinkedSlots(byte type) {
        if (type < 0 || type >= EQUIP_END)
            return null;
        return new byte[] { type };
    }

    /** The price line of a trade offer, in copper; red when the bag's owner cannot pay it. */
    public static String priceText(Inventory inventory, int price) {
        Player p = GameState.player;
        boolean cannotPay = p != null && p.inventory == inventory && p.getStat(13) < price;
        return Localizer.format("\u0426\u0435\u043d\u0430:%U", ColorText.colorize(price + " " + GameObject.getCoinName(13), cannotPay ? 16711680 : 16776960));
    }

    /** Clears one client-side mark on every item: 0 on the shelf, 1 picked, 3 kept for sharpening. */
    public static void clearMarks(Player player, int kind) {
        Inventory inv;
        if (player == null || (inv = player.inventory) == null)
            return;
        for (int slot = 0; slot < inv.items.length; slot++) {
            Item2 item = inv.items[slot];
            if (item == null)
                continue;
            if (kind == 0)
                item.setOnShelf(false);
            else if (kind == 1)
                item.setMarked(false);
            else if (kind == 3)
                item.setNoDrop(false);
        }
    }
}
