/*
 * Writes binary records into a Packet in the field order the client's readers expect, reads them
 * back, and checks the resulting Player, Inventory, companion and transform state. writeObject and
 * writeItem lay down the shared object header and the item record, so each test writes only the
 * fields that follow them. A wrong width or a skipped field in either helper shifts every later
 * read in the same packet. Each test builds its own packets and objects, so no state passes
 * between tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The entity readers read back what the server writes in the documented order: each test writes a
 * record into a Packet field by field, as the stand-in server does, and reads it with the client.
 */
class EntityReadersTest
{
    /** R8 (GameObject.readFrom) with rank 0 and no order. */
    static void writeObject(Packet p, int id, String name, int code)
    {
        // The widths matter more than the values: an int, three strings, two bytes, five ints, a
        // byte, an int and three bytes, in that order. One wrong cast misaligns every field after
        // the header.
        p.write(id);
        p.write(name);
        p.write("label");
        p.write("key");
        p.write((byte) 0);
        p.write((byte) 0);
        p.write(code);
        p.write(0);
        p.write(0);
        p.write(0);
        p.write(0);
        p.write((byte) 0);
        p.write(-1);
        // The playerInfo test expects getX() to be 72 after this byte is written as 3, so the
        // reader converts the value rather than storing it as written.
        p.write((byte) 3);
        p.write((byte) 4);
        p.write((byte) 0);
    }

    /**
     * R1 (Item2.readInto) of a category-1 weapon (type 13) or a category-5 material (type 25):
     * count (tier), durability, gem, slot, then the definition with one effect.
     */
    static void writeItem(Packet p, int type, int itemId, String name, int count, int slot, int durability,
        int effectId, int effectValue, int attackType)
    {
        p.write((short) count);
        p.write((short) durability);
        // The sword test reads these back as enhanceLevel 4, gemType 7 and gemLevel 12, which ties
        // their order here to the reader's order.
        p.write((byte) 4);
        p.write((byte) 7);
        p.write((short) 12);
        p.write((short) slot);
        p.write((byte) 2);
        p.write((byte) type);
        p.write((short) itemId);
        p.write(name);
        p.write((byte) 9);
        p.write("desc");
        p.write((byte) 3);
        p.write((byte) 0);
        p.write((byte) 20);
        // A type-25 material ends its record after the count int, while other types go on to the
        // long weapon definition. The next slot header in the items test only lines up if the
        // reader stops at the same point for this type.
        if (type == 25)
        {
            p.write(count);
            return;
        }
        p.write((short) 10);
        p.write((short) 500);
        // 200 does not fit a signed byte, so it is stored as -56. The test still expects baseValue
        // 200, which shows the reader takes this byte as unsigned.
        p.write((byte) 200);
        p.write(count);
        p.write((byte) 5);
        p.write((byte) 0);
        p.write((byte) 10);
        for (int i = 0; i < 5; i++)
        {
            p.write((short) 0);
        }
        p.write((short) 1);
        p.write((short) 2);
        p.write((short) 3);
        // Only the first effect pair carries values. The zero pairs and the empty string after it
        // fill the remaining effect fields.
        p.write((byte) effectId);
        p.write((short) effectValue);
        p.write((byte) 0);
        p.write((short) 0);
        p.write((byte) 0);
        p.write((short) 0);
        p.write("");
        p.write((byte) 0);
        p.write((short) 0);
        p.write((byte) 0);
        p.write((short) 0);
        p.write((byte) attackType);
        p.write((byte) 1);
        // This short becomes attackMin, which the sword test checks as 30.
        p.write((short) 30);
        p.write((short) 40);
        p.write((byte) 0);
        p.write((byte) 0);
        p.write((byte) 5);
        p.write((byte) 0);
        p.write((short) 0);
        p.write((short) 0);
        p.write((short) 0);
        p.write((short) 0);
    }

    @Test
    void playerInfoReadsObjectProfileAndStats()
    {
        Packet p = new Packet(21015);
        // The player-specific fields come after the object header; the asserts below map job to
        // the byte 2, nation to the int 4, accountId to 600 and vipLevel to the byte 2 after 77.
        writeObject(p, 77, "Hero", 0);
        p.write((byte) 2);
        p.write((byte) 1);
        p.write((byte) 3);
        p.write(4);
        p.write(5);
        p.write(600);
        p.write(77);
        p.write((byte) 2);
        p.write((byte) 0);
        p.write(3);
        p.write(9);
        p.write(12);
        p.write("Wife");
        p.write("about");
        // This is the count of (short id, int value) stat pairs that follow, 3 here. Stat 11 is
        // routed into the gold field (see the rules test), which is why 1500 is checked through
        // player.gold.
        p.write((byte) 3);
        p.write((short) 11);
        p.write(1500);
        p.write((short) 106);
        p.write(25);
        p.write((short) 2);
        p.write(80);

        Player player = Player.readInfo(p, null);
        assertEquals(77, player.getId());
        assertEquals("Hero", player.getName());
        assertEquals(2, player.getJob());
        assertEquals(4, player.getNation());
        assertEquals(600, player.getAccountId());
        assertEquals(2, player.getVipLevel());
        assertEquals(12, player.getMountId());
        assertEquals("Wife", player.getOwnerName());
        assertEquals("about", player.getDescription(false));
        assertEquals(1500, player.gold);
        assertEquals(25, player.getStat(106));
        assertEquals(80, player.getStat(2));
        assertEquals(72, player.getX());
    }

    @Test
    void itemsBlockFillsSlotsAndCapacitiesThenUpdatesOneSlot()
    {
        Packet p = new Packet(21016);
        // A leading true means the three capacities come before the slot list. The update at 190
        // writes false and skips them, which is why the capacity is still 20 afterwards.
        p.write(true);
        p.write((byte) 20);
        p.write((byte) 10);
        p.write((byte) 5);
        // Three slot entries follow. Each is a short slot index and a presence flag, with an item
        // record only when the flag is true; slot 31 is listed as empty and reads back null.
        p.write((short) 3);
        p.write((short) 13);
        p.write(true);
        writeItem(p, 13, 501, "Sword", 1, 13, 80, 20, 15, 2);
        p.write((short) 30);
        p.write(true);
        writeItem(p, 25, 602, "Ore", 5, 30, 0, 0, 0, 0);
        p.write((short) 31);
        p.write(false);

        Player player = new Player();
        Inventory.read(player, p);
        Inventory inv = player.inventory;
        // The reader installs a single Inventory as the bag, the equipment and the storage alike.
        assertSame(inv, player.equipment);
        assertSame(inv, player.storage);
        assertEquals(20, inv.getCapacity());
        assertEquals(10, inv.storageCapacity);
        assertEquals(5, inv.vipCapacity);
        Item2 sword = inv.getItem(13);
        assertEquals("Sword", sword.name);
        assertEquals(501, sword.itemId);
        assertEquals(13, sword.type);
        assertEquals(80, sword.durability);
        assertEquals(4, sword.enhanceLevel);
        assertEquals(7, sword.gemType);
        assertEquals(12, sword.gemLevel);
        assertEquals(3, sword.rarity);
        assertTrue(sword.isBound());
        assertEquals(200, sword.baseValue);
        assertEquals(30, sword.attackMin);
        assertEquals(5, inv.countOf(602));
        assertNull(inv.getItem(31));

        Packet update = new Packet(21016);
        update.write(false);
        // The update lists only slot 30 as empty. Slot 13 is left out, so the same sword instance
        // is still there afterwards.
        update.write((short) 1);
        update.write((short) 30);
        update.write(false);
        Inventory.read(player, update);
        assertSame(inv, player.inventory);
        assertNull(inv.getItem(30));
        assertSame(sword, inv.getItem(13));
        assertEquals(20, inv.getCapacity());
    }

    @Test
    void companionsBlockReadsPetsActivePetAndMercenaries()
    {
        Packet p = new Packet(22305);
        // One pet record follows: its object header, then its own fields. Of these the test checks
        // star 3, kind 4, aptitudeB 60, freePoints 7 and the text.
        p.write((byte) 1);
        writeObject(p, 900, "Pet", 0);
        p.write((byte) 2);
        p.write((byte) 3);
        p.write((byte) 4);
        p.write(50);
        p.write(60);
        p.write((short) 7);
        p.write(8);
        p.write(90);
        p.write((byte) 1);
        p.write(2);
        p.write(3);
        p.write("pet text");
        p.write((byte) 1);
        p.write((byte) 0);
        // The mercenary records follow, one here. The short 4 after its header becomes mountId,
        // the key that findAttachment(4) is expected to match.
        p.write((byte) 1);
        writeObject(p, 950, "Merc", 0);
        p.write((short) 4);
        p.write(1);
        p.write(2);
        p.write(3);
        p.write(70);
        p.write(40);
        p.write(1);
        p.write(2);
        p.write(3);
        p.write(9);

        Player owner = new Player();
        owner.readCompanions(p);
        ComposeRequest pet = (ComposeRequest) owner.pets.elementAt(0);
        assertEquals("Pet", pet.getName());
        assertSame(owner, pet.owner);
        assertSame(pet, owner.getCompanion());
        assertEquals(4, pet.getKind());
        assertEquals(3, pet.star);
        assertEquals(60, pet.aptitudeB);
        assertEquals(7, pet.freePoints);
        assertEquals("pet text", pet.getDescription());
        assertEquals(1, pet.getRequiredVip());
        Mount merc = (Mount) owner.getChildren()[0];
        assertEquals("Merc", merc.getName());
        assertEquals(4, merc.mountId);
        // The header was written with 0 in its code field, yet the kind is KIND_MOUNT, so the
        // reader assigns the kind itself.
        assertEquals(GameObject.KIND_MOUNT, merc.getKind());
        assertEquals(70, merc.energy);
        assertEquals(9, merc.getCounterValue());
        assertSame(merc, owner.findAttachment(4));
    }

    @Test
    void transformReplySetsCardAndBaseStats()
    {
        Packet p = new Packet(12042);
        // A true flag means a transform record follows. The pair (6, 10) is what getBonus(2, 6)
        // returns afterwards, and the third pair's 8 becomes attr3Type.
        p.write(true);
        p.write((short) 185);
        p.write(60000L);
        p.write((short) 6);
        p.write((short) 10);
        p.write((short) 0);
        p.write((short) 0);
        p.write((short) 8);
        p.write((short) 3);
        p.write("Fire");
        p.write((byte) 1);
        // One base-stat pair: stat 29 is set to 400.
        p.write((short) 29);
        p.write(400);

        Player player = new Player();
        player.applyResponse(p);
        assertEquals(185, player.transform.effectId);
        assertEquals(8, player.transform.attr3Type);
        assertEquals("Fire", player.transform.skills);
        // 60000 ms were written; the check allows for time passing between the read and the
        // assert.
        assertTrue(player.transform.getRemainingTime() > 50000);
        assertEquals(400, player.getBaseStat(29));
        assertEquals(10, player.getBonus(2, 6));

        Packet none = new Packet(12042);
        // A false flag with zero stat pairs clears the transform and the bonus it gave.
        none.write(false);
        none.write((byte) 0);
        player.applyResponse(none);
        assertNull(player.transform);
        assertFalse(player.getBonus(2, 6) > 0);
    }
}
