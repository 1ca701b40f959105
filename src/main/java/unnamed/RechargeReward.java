package unnamed;

import java.util.Vector;

/**
 * Recharge reward tiers (scene 167, ScreenPanel.showRecharge). The root holds the accumulated
 * total, the target of the progress bar, a description and the tiers; each tier (getEntry) has a
 * title, the amount that reaches it, its reward item and a state (1 = reached).
 */
public class RechargeReward {
    public int target;
    public int total;
    public String description;
    public Vector entries;

    public String title;
    public int amount;
    public Item2 reward;
    public int state;

    /** The tier at index, or null when there is none. */
    public RechargeReward getEntry(int index) {
        if (ListUtil.isOutOfRange(index, entries)) {
            return null;
        }
        return (RechargeReward) entries.elementAt(index);
    }

    public String getTitle() {
        return title;
    }
}
