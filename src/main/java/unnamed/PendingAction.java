package unnamed;

import java.util.Vector;

/**
 * A client action queued until the game can show it (type 5: a pet entry gained outside state
 * 20, PetEntry.readArenaEntry). shortcutA and shortcutB enable the key hints of items with effect
 * 179 and 180 in the item menu.
 */
public class PendingAction {

    public static boolean shortcutA;
    public static boolean shortcutB;

    /** Queued actions, oldest first. */
    private static Vector queue = new Vector();

    /** 5 = pet entry. */
    public int type;
    public PetEntry payload;

    /** Appends the action to the queue; null is ignored. */
    public static void enqueue(PendingAction action) {
        if (action != null) {
            queue.addElement(action);
        }
    }

    /**
     * Clears the pending state of the item panel before its item action runs: the key hints of
     * the item menu (flag 16384 on it and on the panel it was opened from, the box and effect
     * 180 shortcuts) are not shown again once the player has acted.
     */
    public static void clear(ScreenPanel panel) {
        panel.setFlag(false, 16384);
        if (panel.getParent() != null) {
            panel.getParent().setFlag(false, 16384);
        }
        shortcutA = false;
        shortcutB = false;
    }

    /** Clears the pending state of the panel before any of its action codes runs. */
    public static void clearPending(ScreenPanel panel) {
        throw new IllegalStateException("unwritten");
    }
}
