package unnamed;

import java.util.Vector;

/**
 * Item picker opened by an item with effect 180 (scene 164, list 16401): the items the box offers
 * to choose from, and the box the picked item is sent for (owner: its bag slot, slot: its item id).
 */
public class Gallery {
    public short owner;
    public int slot;
    public Vector items;

    /**
     * Opens the picker of the box item: what it offers is asked as the effect-179 box's choices are
     * (12034: i slot, i itemId -> b status ERR, b n, n x (s itemId, S name, s slot, s star, s star2,
     * s quality, s image, b count)), each offer an item of the list.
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
        gallery.owner = item.useType;
        gallery.slot = item.itemId;
        gallery.items = new Vector();
        int n = reply.readByte();
        for (int i = 0; i < n; i++) {
            Item2 offer = new Item2();
            offer.itemId = reply.readShort();
            offer.name = reply.readString();
            reply.readShort();
            reply.readShort();
            reply.readShort();
            offer.rarity = (byte) reply.readShort();
            offer.image = reply.readShort();
            offer.quantity = reply.readByte();
            gallery.items.addElement(offer);
        }
        ScreenPanel.showItemList(gallery);
    }

    /** Takes the item picked (menu 16402) out of the box: the box's choice, as RaidAction sends it. */
    public static void send(short owner, int slot, int itemId) {
        RaidAction.sendAction(owner, slot, itemId);
    }
}
