package unnamed;

import java.util.Vector;

/**
 * The forge of scene 128 (PageNavigator keyHandler slot; Record.open, ScreenPanel.openRecordScreen):
 * the progress counters, a note, the result item, the currency rows that start the refining and the
 * materials (DocumentRecord), and whether a forge master is open. A currency row (list 12811)
 * carries currencyType (0 gold, 1 gold leaf, 2 copper) and amount. A group of the forge list
 * (request 11518, scene 129) is a ForgeItems too: its grade (count) and its items (Item2).
 */
public class ForgeItems {
    public int current;
    public int total;
    public int hits;
    public int hitTotal;
    public int score;
    public int count;
    public String note;
    public Item2 result;
    public int copper;
    public int goldLeaf;
    public int gold;
    public int currencyType;
    public int amount;
    public Vector materials;
    public Vector items;
    /** A forge master is open: the next refining is of a better quality. */
    public boolean master;

    /** The item at index of items, or null. */
    public Item2 getItem(int index) {
        if (ListUtil.isOutOfRange(index, items)) {
            return null;
        }
        return (Item2) items.elementAt(index);
    }

    /** Whether a forge master is already open. */
    public boolean hasMaster() {
        return master;
    }

    /**
     * Starts the refining paid in the currency of the row (12807, list 12811): FORGE (22250) b
     * currencyType -> b status, S message; the forge on screen is read again.
     */
    public static void open(ScreenPanel screen, ForgeItems forge) {
        if (forge == null || !GameObject.checkFunds(forge.currencyType == 0 ? forge.amount : 0,
                forge.currencyType == 1 ? forge.amount : 0, forge.currencyType == 2 ? forge.amount : 0, true)) {
            return;
        }
        Packet request = new Packet(22250);
        request.write((byte) forge.currencyType);
        send(screen, request);
    }

    /**
     * Opens a random forge master for the document's cost in gold (dialog 59 of a material row):
     * FORGE_MASTER (22251) i cost -> b status, S message; the forge on screen is read again.
     */
    public static void open(ScreenPanel screen, DocumentRecord record) {
        if (record == null || !GameObject.checkFunds(record.cost, 0, 0, true)) {
            return;
        }
        Packet request = new Packet(22251);
        request.write(record.cost);
        send(screen, request);
    }

    private static void send(ScreenPanel screen, Packet request) {
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null) {
            return;
        }
        reply.readByte();
        ScreenPanel.openWarnDialog(reply.readString());
        ForgeItems forge = Record.load();
        PageNavigator nav;
        if (forge != null && screen != null && (nav = screen.getNavigator()) != null) {
            nav.setKeyHandler(forge);
            ScreenPanel.refreshPrizeView(screen, true);
        }
    }
}
