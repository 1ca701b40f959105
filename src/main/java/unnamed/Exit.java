package unnamed;

import java.util.Vector;

/**
 * The daily activity of the NPC window (tab 16, scene 169; PageNavigator importer slot). The root
 * holds the activity points, the task rows (items, list 16902) and the reward rows (rewards,
 * list 16910). A task row has its status (0 open, 1 claimable, 2 done), points, state, the claim
 * target (request 14554), progress/total and the goal kind (kind, subKind, arg1, arg2, autoOpen);
 * a reward row has its progress, goal, reward and description.
 */
public class Exit {
    public Vector items;
    public Vector rewards;
    public int activity;

    public int status;
    public int points;
    public byte state;
    public long target;
    public int progress;
    public int total;
    public int goal;
    public int reward;
    public String description;
    public byte kind;
    public byte subKind;
    public int arg1;
    public int arg2;
    public boolean autoOpen;

    /** Loads the activity of the player for the NPC window. */
    public static Exit createDefault() {
        throw new IllegalStateException("unwritten");
    }

    /** Applies the chosen task row to the window (list 16902, command 16904). */
    public static void applyExit(Exit exit, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    /** Opens the activity window. */
    public static void open(ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    /** Opens the reward list of the activity (command 16908). */
    public static void openExitPanel(ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }
}
