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
     * Clears the pending state of the item panel before its item action runs: the key hints it
     * showed (its flag 16384, the hints of items with effect 179 and 180) are used up.
     */
    public static void clear(ScreenPanel panel) {
        shortcutA = false;
        shortcutB = false;
        panel.setFlag(false, 16384);
        clearPending(panel);
    }

    /** Clears the pending state of the panel before any of its action codes runs: its hint popups close. */
    public static void clearPending(ScreenPanel panel) {
        AudioUtil.apply(panel.getLayout());
    }
}
