package unnamed;

import java.util.Vector;

/**
 * A group of the forge list (request 11518): an icon and its items (Item2); result is the item
 * the forge produced.
 */
public class ForgeItems {
    public byte icon;
    public Vector items;
    public Item2 result;

    /** Whether a forge master is already open. */
    public boolean hasMaster() {
        throw new IllegalStateException("unwritten");
    }

    /** Opens the forge screen of a group. */
    public static void open(ScreenPanel screen, ForgeItems forge) {
        throw new IllegalStateException("unwritten");
    }

    /** Opens a random forge master for the document's cost. */
    public static void open(ScreenPanel screen, DocumentRecord record) {
        throw new IllegalStateException("unwritten");
    }
}
