/*
 * Checks the slot rules of Inventory and the stat rules of Player and Item2 directly on objects
 * built in memory, with no packet or server involved. The item helper fills in only the type, the
 * id, the stack count (in tier) and a durability, so each test sets just the fields its rule
 * reads.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The slot rules of Inventory and the stat rules of Player and Item2 that the jobs rest on. */
class EntityRulesTest
{
    private static Item2 item(int type, int itemId, int count)
    {
        Item2 item = new Item2();
        item.type = (byte) type;
        item.itemId = itemId;
        item.tier = (short) count;
        // A non-zero durability keeps the item from counting as broken. The bonus test shows that
        // a durability of 0 drops an item's effect.
        item.durability = 10;
        return item;
    }

    @Test
    void bagAddsToFreeOpenSlotsOnlyAndMovesSwap()
    {
        Inventory inv = new Inventory();
        // With lastIndex one past EQUIP_END, this bag has room for exactly two items, in slots 30
        // and 31: the third add fails and getCapacity reports 2.
        inv.lastIndex = Inventory.EQUIP_END + 1;
        Item2 a = item(25, 1, 1);
        Item2 b = item(25, 2, 1);
        assertTrue(inv.add(a));
        assertTrue(inv.add(b));
        // add writes the chosen slot into useType, filling the lowest free slot first.
        assertEquals(30, a.useType);
        assertEquals(31, b.useType);
        assertFalse(inv.add(item(25, 3, 1)));
        assertEquals(0, inv.getFreeSlots());
        assertEquals(2, inv.getCapacity());

        // move swaps the two items and rewrites each one's useType to its new slot.
        inv.move(30, 31);
        assertSame(b, inv.getItem(30));
        assertSame(a, inv.getItem(31));
        assertEquals(31, a.useType);
        inv.remove((short) 30);
        // Freeing slot 30 makes it the first free slot again, ahead of any later one.
        assertEquals(30, inv.findFreeSlot());
        assertNull(inv.getItem(-1));
    }

    @Test
    void consumeUsesTheStackAndEmptiesTheSlot()
    {
        Inventory inv = new Inventory();
        inv.setItem(item(26, 7, 3), 40);
        // Two stacks of the same id: countOf sums them, 3 + 2 = 5. Consuming all of slot 40
        // empties the slot and leaves the 2 in slot 41.
        inv.setItem(item(26, 7, 2), 41);
        assertEquals(5, inv.countOf(7));
        inv.consume((short) 40, 2);
        assertEquals(1, inv.getItem(40).tier);
        inv.consume((short) 40, 1);
        assertNull(inv.getItem(40));
        assertEquals(2, inv.countOf(7));
    }

    @Test
    void findsByIdAndWornType()
    {
        Inventory inv = new Inventory();
        Item2 worn = item(13, 10, 1);
        Item2 spare = item(13, 11, 1);
        inv.setItem(spare, 35);
        // findByType looks only at worn slots, so the spare in bag slot 35 is not found until a
        // matching item is put on at slot 13.
        assertNull(Inventory.findByType(inv, (byte) 13));
        inv.setItem(worn, 13);
        assertSame(worn, Inventory.findByType(inv, (byte) 13));
        assertSame(spare, inv.find(11));
        assertTrue(spare.isComparable());
        assertFalse(worn.isComparable());
    }

    @Test
    void slotRangesAndCategoryListsCoverTheBagOnly()
    {
        Inventory inv = new Inventory();
        inv.storageCapacity = 2;
        inv.vipCapacity = 1;
        assertTrue(inv.isStored((short) 30));
        assertFalse(inv.isStored((short) 90));
        assertTrue(inv.isLocked(90));
        assertTrue(inv.isStorageSlotOpen(91));
        assertFalse(inv.isStorageSlotOpen(92));
        assertTrue(inv.isVipSlotOpen(150));
        assertFalse(inv.isVipSlotOpen(151));

        // Slot 3 is outside the bag, so its type-13 item is left out and getWeapons returns only
        // the type-14 item at slot 32.
        inv.setItem(item(13, 1, 1), 3);
        inv.setItem(item(14, 2, 1), 32);
        inv.setItem(item(5, 3, 1), 33);
        inv.setItem(item(30, 4, 1), 34);
        inv.setItem(item(33, 5, 1), 95);
        Vector weapons = inv.getWeapons();
        assertEquals(1, weapons.size());
        assertEquals(2, ((Item2) weapons.elementAt(0)).itemId);
        assertEquals(1, inv.getArmors().size());
        assertEquals(1, inv.getGems().size());
        assertEquals(0, inv.getStoneItems().size());
    }

    @Test
    void statsRouteCurrenciesObjectCodesAndClampHp()
    {
        Player p = new Player();
        p.setStat(11, 300);
        p.setStat(13, 40);
        assertEquals(300, p.gold);
        assertEquals(40, p.getStat(13));
        p.setStat(106, 30);
        assertEquals(30, p.getDurability());
        assertEquals(30, p.getStat(106));
        // Stat 29 caps stat 2: 90 + 50 is clamped to 100, and subtracting 500 stops at 0.
        p.setStat(29, 100);
        p.setStat(2, 90);
        p.addStat(2, 50);
        assertEquals(100, p.getStat(2));
        p.addStat(2, -500);
        assertEquals(0, p.getStat(2));
        // An id far outside the named stats is still stored and read back.
        p.setStat(40000, 7);
        assertEquals(7, p.getStat(40000));
        p.applyStat(118, 5);
        assertEquals(5, p.getStat(118));

        // canUpgrade turns true once stat 0 reaches stat 1: at 99 against 100 it is false, and one
        // more point makes it true.
        p.setStat(0, 99);
        p.setStat(1, 100);
        assertFalse(p.canUpgrade());
        p.addStat(0, 1);
        assertTrue(p.canUpgrade());
    }

    @Test
    void wornItemsAndPassiveSkillsGiveBonusesAndWeapon()
    {
        Player p = new Player();
        p.inventory = new Inventory();
        Item2 sword = item(13, 1, 1);
        sword.effect1Id = 142;
        sword.effect1Value = 15;
        p.inventory.setItem(sword, 13);
        Item2 broken = item(2, 2, 1);
        broken.effect1Id = 142;
        broken.effect1Value = 50;
        broken.durability = 0;
        p.inventory.setItem(broken, 2);
        // The broken item's 50 is ignored because its durability is 0, so only the sword's 15
        // counts.
        assertEquals(15, p.getBonus(1, 142));
        assertEquals(13, p.getWeaponKind());
        assertTrue(p.isWeapon());

        Skill passive = new Skill();
        passive.type = 1;
        passive.effectKind1 = 142;
        passive.effectValue1 = 5;
        Skill active = new Skill();
        active.type = 2;
        active.effectKind1 = 142;
        active.effectValue1 = 100;
        p.putSkill(passive);
        active.id = 1;
        p.putSkill(active);
        // Only the type-1 skill adds its value to the bonus; the type-2 skill's 100 is left out.
        assertEquals(5, p.getSkillBonus(1, 142));

        Item2 armour = item(3, 3, 1);
        armour.baseValue = 200;
        armour.useType = 4;
        assertEquals(240, armour.getMaxDurability(p));

        sword.durability = 0;
        assertEquals(-400, p.getWeaponKind());
    }

    @Test
    void itemUseNeedsStockLevelAndNoExpiry()
    {
        Player p = new Player();
        // canUse compares requiredLevel with stat 106, so 10 passes and 11 fails. An expireTime in
        // the past, or a stack of 0, also refuses use, while -1 means the item has no expiry.
        p.setStat(106, 10);
        Item2 potion = item(27, 5, 2);
        potion.requiredLevel = 10;
        assertTrue(Item2.canUse(p, potion, null));
        potion.requiredLevel = 11;
        assertFalse(Item2.canUse(p, potion, null));
        potion.requiredLevel = 0;
        potion.expireTime = System.currentTimeMillis() - 1;
        assertFalse(Item2.canUse(p, potion, null));
        potion.expireTime = -1;
        potion.tier = 0;
        assertFalse(Item2.canUse(p, potion, null));
        assertTrue(potion.isInGroup(1));
        assertTrue(potion.isInGroup(2));
        assertFalse(item(28, 6, 1).isInGroup(2));
    }
}
