package unnamed;

import java.util.Vector;

/**
 * The record of the current mission, behind the HUD tile / command 11355
 * (ActionHandler.handleAction): RECORD (22210) asks the server for it, and the activity record
 * screen (scene 128, ScreenPanel.openRecordScreen) shows it.
 */
public final class Record {
    private Record() {
    }

    /** Opens the screen of command 11355; a refusal (no mission) is shown as a warning. */
    public static void open() {
        Packet reply;
        if (!NetClient.send(new Packet(22210)) || (reply = NetClient.receive()) == null) {
            return;
        }
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        ScreenPanel.openRecordScreen(read(reply));
    }

    /**
     * i current, i total, i hits, i hitTotal, i score, i count, S note, B reward [Item2.readSummary],
     * i copper, i goldLeaf, i gold, b n, n x material (S name, b icon, B done).
     */
    static RecordData read(Packet p) {
        RecordData data = new RecordData();
        data.current = p.readInt();
        data.total = p.readInt();
        data.hits = p.readInt();
        data.hitTotal = p.readInt();
        data.score = p.readInt();
        data.count = p.readInt();
        data.note = p.readString();
        if (p.readBoolean()) {
            data.reward = Item2.readSummary(p);
        }
        data.copper = p.readInt();
        data.goldLeaf = p.readInt();
        data.gold = p.readInt();
        data.materials = new Vector();
        for (int n = p.readByte(); n > 0; n--) {
            Material m = new Material();
            m.name = p.readString();
            m.iconIndex = p.readByte();
            m.done = p.readBoolean();
            data.materials.addElement(m);
        }
        return data;
    }
}
