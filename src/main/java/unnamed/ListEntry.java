package unnamed;

/**
 * A row of the generic paged list (request 20016, scene 161): an image and an item.
 */
public class ListEntry {
    public int imageId;
    public Item2 item;

    /**
     * Reads one entry: s imageId, then the item, in full (Item2.readFull) when full is set, else
     * its summary (Item2.readSummary).
     */
    public static ListEntry read(Packet packet, boolean full) {
        ListEntry entry = new ListEntry();
        entry.imageId = packet.readShort();
        entry.item = full ? Item2.readFull(packet) : Item2.readSummary(packet);
        return entry;
    }
}
