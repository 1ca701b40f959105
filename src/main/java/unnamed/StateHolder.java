package unnamed;

import java.util.Vector;

/**
 * Login-streak rewards (PageNavigator stateHolder slot, list 11303). The root holds the streak
 * and the reward rows; each row holds its cost, bonus, points, the streak days and the player
 * level it needs, its items and whether it was claimed.
 */
public class StateHolder {
    /** Sent with the sell request 11073. */
    public int id;
    public boolean hasOptions;
    /** Item2 rewards of the row. */
    public Vector items = new Vector();
    public int count;
    public String title = "";

    /** Root. */
    public int streak;
    public Vector opponents;

    /** Row. */
    public int points;
    public int cost;
    public int bonus;
    public boolean claimed;
    /** Streak days needed. */
    public int requiredLevel;
    public int requiredPlayerLevel;

    public static StateHolder createDefault() {
        throw new IllegalStateException("unwritten");
    }

    public String getTitle() {
        return title;
    }
}
