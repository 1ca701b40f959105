package unnamed;

import java.util.Vector;

/**
 * Items of a player by slot. The slot of an item is its Item2.useType, in one numbering shared by
 * all the player's containers: 0..29 equipment (Player.equipment), 30..89 the bag
 * (Player.inventory), 90..149 the storage and 150.. the VIP storage (Player.storage).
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
        item.quantity -= count;
        if (item.quantity <= 0)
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

    public Item2 findBySerial(int serial) {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null && this.items[i].serial == serial)
                return this.items[i];
        }
        return null;
    }

    /** Pieces of the item id over all stacks. */
    public int countOf(int itemId) {
        int n = 0;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null && this.items[i].itemId == itemId)
                n += this.items[i].quantity;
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
     * One line per broken item (durability 0); with all, also the worn items below their maximum
     * durability.
     */
    public void appendDamaged(boolean all, StringBuffer buffer) {
        for (int i = 0; i < this.items.length; i++) {
            Item2 item = this.items[i];
            if (item == null || item.baseValue <= 0)
                continue;
            if (item.durability <= 0 || all && item.durability < item.baseValue)
                buffer.append("\n").append(item.getColoredName(false));
        }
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
        for (int i = EQUIP_END; i < this.items.length; i++) {
            if (this.items[i] != null && this.items[i].isEquipment())
                v.addElement(this.items[i]);
        }
        return v;
    }

    public Vector getWeapons() {
        throw new IllegalStateException("unwritten");
    }

    public Vector getArmors() {
        throw new IllegalStateException("unwritten");
    }

    public Vector getMaterials() {
        throw new IllegalStateException("unwritten");
    }

    public Vector getScrolls() {
        throw new IllegalStateException("unwritten");
    }

    public Vector getGems() {
        throw new IllegalStateException("unwritten");
    }

    public Vector getGemItems() {
        throw new IllegalStateException("unwritten");
    }

    public Vector getScrollItems() {
        throw new IllegalStateException("unwritten");
    }

    public Vector getStoneItems() {
        throw new IllegalStateException("unwritten");
    }

    public Vector getPetItems() {
        throw new IllegalStateException("unwritten");
    }

    public Vector findGems(Item2 item) {
        throw new IllegalStateException("unwritten");
    }

    public boolean hasItems(boolean all, Object filter) {
        throw new IllegalStateException("unwritten");
    }

    public void setUseType(short slot, int state) {
        throw new IllegalStateException("unwritten");
    }

    // ---------------------------------------------------------------- statics

    /** The first item of the type in the inventory. */
    public static Item2 findByType(Inventory inventory, byte type) {
        if (inventory == null)
            return null;
        for (int slot = 0; slot < inventory.items.length; slot++) {
            Item2 item = inventory.items[slot];
            if (item != null && item.type == type)
                return item;
        }
        return null;
    }

    /** Equipment slots whose items count together with an item of the type. */
    public static byte[] getLinkedSlots(byte type) {
        throw new IllegalStateException("unwritten");
    }

    public static String priceText(Inventory inventory, int price) {
        throw new IllegalStateException("unwritten");
    }

    public static void findFirstUnlockedSlot(Player player, int kind) {
        throw new IllegalStateException("unwritten");
    }

    public static void prepare(Player player, int kind) {
        throw new IllegalStateException("unwritten");
    }

    public static void refresh(Player player, int kind) {
        throw new IllegalStateException("unwritten");
    }

    public static void useSlot(Player player, int kind) {
        throw new IllegalStateException("unwritten");
    }
}
