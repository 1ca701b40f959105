package unnamed;

/**
 * The kind-1 board of the escort task (Team.kind == 1): a Team whose state replies Team.handleResult
 * passes to handleState, and whose widget positions (three rows of x, y) the panel copies from
 * its layout.
 */
public class ItemData extends Team {
    /** Row 0 the board origin, row 1 button 9002, row 2 the layout origin. */
    public int[][] positions = new int[3][2];

    public static void handleState(Packet packet, ItemData board) {
        throw new IllegalStateException("unwritten");
    }

    public static Object[] loadItemData(int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }
}
