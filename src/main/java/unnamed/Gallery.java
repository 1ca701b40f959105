package unnamed;

import java.util.Vector;

/**
 * The items of the item list scene (164, list 16401) that an item with effect 180 offers to pick
 * from; it remembers the owner (the item picked from) and its slot, which the pick is sent for.
 */
public class Gallery {
    public Vector items;
    public Object owner;
    public int slot;

    /**
     * Opens what the item offers (12034 i slot, i itemId -> b status ERR, b n, n x (s itemId, S
     * name, s slot, s star, s star2, s quality, s image, b count), as a box's choice) as items to
     * pick one of (key 5: menu 128 of MenuScreens).
     */
    public static void showDetails(Item2 item) {
        ScreenPanel.closeAll();
        Packet request = new Packet(12034);
        request.write((int) item.useType);
        request.write(item.itemId);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null) {
            return;
        }
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        Gallery gallery = new Gallery();
        gallery.owner = item;
        gallery.slot = item.useType;
        gallery.items = new Vector();
        for (int n = reply.readByte(); n > 0; n--) {
            Item2 offered = new Item2();
            offered.itemId = reply.readShort();
            offered.name = reply.readString();
            reply.readShort();
            reply.readShort();
            reply.readShort();
            offered.rarity = (byte) reply.readShort();
            offered.image = reply.readShort();
            offered.quantity = reply.readByte();
            gallery.items.addElement(offered);
        }
        ScreenPanel.showItemList(gallery);
    }

    /** Takes the item of id itemId for the owner item in slot (12032, RaidAction.sendAction). */
    public static void send(Object owner, int slot, int itemId) {
        RaidAction.sendAction((short) slot, ((Item2) owner).itemId, itemId);
    }
}
