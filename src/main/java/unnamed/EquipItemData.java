package unnamed;

import java.util.Vector;

/**
 * An entry of the mall and equipment shop lists (pages of screens 68, 151 and 207): an item with
 * its owned count and capacity, duration and power, plus the static builders and actions of those
 * lists.
 */
public class EquipItemData extends Item2 {
    public int capacity;
    /** Minutes. */
    public int duration;

    public String getPriceText() {
        throw new IllegalStateException("unwritten");
    }

    public static EquipItemData create() {
        throw new IllegalStateException("unwritten");
    }

    public static EquipItemData pickEquip() {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] buildList(ScreenPanel screen, boolean all) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] collectItems(ScreenPanel screen, boolean all) {
        throw new IllegalStateException("unwritten");
    }

    public static Vector collectResults() {
        throw new IllegalStateException("unwritten");
    }

    public static Vector getEntries() {
        throw new IllegalStateException("unwritten");
    }

    public static Vector getEntriesAlt() {
        throw new IllegalStateException("unwritten");
    }

    public static Vector getShopItems() {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] getGroups(byte group) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] getItems(int category) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] itemsByCategory(byte category) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadEquipList(Object[] data, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadEquipSlot(int total, Item2 item, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canCombine(Player player, Item2 item, byte dest, int container, int source) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isEquipReady(EquipItemData equip) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isTypeA(EquipItemData equip) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isTypeB(EquipItemData equip) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean tryApply(Player player, EquipItemData equip, int mode, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean tryApplyItem(Player player, Item2 item, int mode) {
        throw new IllegalStateException("unwritten");
    }

    public static void applyEquipOption(ScreenPanel screen, EquipItemData equip, int option) {
        throw new IllegalStateException("unwritten");
    }

    public static void handleEquip(Object selected, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void handleCommand(ScreenPanel screen, Object equipment, int command) {
        throw new IllegalStateException("unwritten");
    }

    public static void open(ScreenPanel screen, Item2 item, int x, int[] rect) {
        throw new IllegalStateException("unwritten");
    }

    public static void show(GameObject obj) {
        throw new IllegalStateException("unwritten");
    }
}
