package unnamed;

import java.util.Vector;

/**
 * The kind-1 board of the escort task (Team.kind == 1): a Team whose state replies Team.handleResult
 * passes to handleState, and whose widget positions (three rows of x, y) the panel copies from
 * its layout.
 */
public class ItemData extends Team {
    /** Row 0 the board origin, row 1 button 9002, row 2 the layout origin. */
    public int[][] positions = new int[3][2];

    /**
     * The kind-1 state of an escort refresh (after Team.kind): b phase (2 = this side's turn), i
     * move cooldown ms, i move timeout ms, S notice (shown when not empty). Without a board the
     * state is read and dropped.
     */
    public static void handleState(Packet packet, ItemData board) {
        byte phase = packet.readByte();
        int cooldown = packet.readInt();
        int timeout = packet.readInt();
        String notice = packet.readString();
        if (board == null)
            return;
        board.setPhase(phase);
        board.setTimers(cooldown, timeout);
        if (!ListUtil.isEmpty(notice))
            board.pendingNotice = notice;
        ScreenPanel.refreshGrid(false);
    }

    /**
     * A page of the boards of screen 112: request 22323 (b pageSize, s page); the reply is s total,
     * b n, n x (i mapId, b side, S notice). Null when the request failed.
     */
    public static Object[] loadItemData(int pageSize, int page) {
        Packet request = new Packet(22323);
        request.write((byte) pageSize);
        request.write((short) page);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return null;
        short total = reply.readShort();
        int n = reply.readByte();
        Vector rows = new Vector();
        for (int i = 0; i < n; i++) {
            ItemData board = new ItemData();
            board.mapId = reply.readInt();
            board.side = reply.readByte();
            board.pendingNotice = reply.readString();
            rows.addElement(board);
        }
        return new Object[] { rows, new Integer(total) };
    }
}
