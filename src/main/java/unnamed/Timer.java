package unnamed;

import java.util.Vector;

/**
 * A reward campaign (scene 116, ScreenPanel.openRewardPanel; PageNavigator timer slot). The
 * campaign holds the player's points and rank, the milestone rewards (rewards, Timer) and the
 * reward entries (entries, Timer); a milestone or entry has its required points, progress and
 * goal, the reward type and count and the item shown.
 */
public class Timer {
    public String title;
    public String description;
    public int points;
    public int maxPoints;
    public int targetPoints;
    public int requiredPoints;
    public int rank;
    public int requiredLevel;
    public int progress;
    public int goal;
    public int rewardType;
    public int rewardCount;
    public Item2 item;
    public Item2 mount;
    public Item2 costume;
    public ComposeRequest pet;
    public Vector rewards = new Vector();
    public Vector entries = new Vector();
    public boolean claimed;

    /** Progress has reached a positive goal. */
    public boolean isComplete() {
        return goal > 0 && progress >= goal;
    }

    public boolean isClaimed() {
        return claimed;
    }

    /** Complete and not claimed yet. */
    public boolean isClaimable() {
        return isComplete() && !claimed;
    }

    /** Fetches the current campaign and opens it (exit kind 17). */
    public static void start(Object arg) {
        throw new IllegalStateException("unwritten");
    }

    /** Re-fills the campaign panel after a claim. */
    public static void refresh(ScreenPanel panel) {
        ScreenPanel.fillRewardEntries(panel, 0, false);
    }
}
