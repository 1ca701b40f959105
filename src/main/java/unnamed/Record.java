package unnamed;

import java.util.Vector;

/**
 * The forge behind the HUD tile / command 11355 (ActionHandler.handleAction): RECORD (22210) asks
 * the server for it, and the forge screen (scene 128, ScreenPanel.openRecordScreen) shows it.
 */
public final class Record {
    private Record() {
    }

    /** Opens the screen of command 11355; a refusal is shown as a warning. */
    public static void open() {
        ScreenPanel.openRecordScreen(load());
    }

    /** Asks for the forge; null (after a warning) when the server refuses. */
    static ForgeItems load() {
        Packet reply;
        if (!NetClient.send(new Packet(22210)) || (reply = NetClient.receive()) == null) {
            return null;
        }
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return null;
        }
        return read(reply);
    }

    /**
     * i current, i total, i hits, i hitTotal, i score, i count, S note, B result [Item2.readSummary],
     * i copper, i goldLeaf, i gold, b n, n x material (S name, b icon, B done, S description, i
     * cost of a master), B master.
     */
    static ForgeItems read(Packet p) {
        ForgeItems data = new ForgeItems();
        data.current = p.readInt();
        data.total = p.readInt();
        data.hits = p.readInt();
        data.hitTotal = p.readInt();
        data.score = p.readInt();
        data.count = p.readInt();
        data.note = p.readString();
        if (p.readBoolean()) {
            data.result = Item2.readSummary(p);
        }
        data.copper = p.readInt();
        data.goldLeaf = p.readInt();
        data.gold = p.readInt();
        data.materials = new Vector();
        for (int n = p.readByte(); n > 0; n--) {
            DocumentRecord m = new DocumentRecord();
            m.name = p.readString();
            m.iconIndex = p.readByte();
            m.done = p.readBoolean();
            m.description = p.readString();
            m.cost = p.readInt();
            data.materials.addElement(m);
        }
        data.master = p.readBoolean();
        return data;
    }
}
