package unnamed;

import java.util.Vector;

/**
 * The point rewards of the king-hegemony arena (scene 176). The root record lists the reward
 * steps in matches; each step (a Tournament too) has its title, label, the points and wins it
 * needs, its reward items or the gold, gold leaf and copper it gives, and its stage: 1 not
 * reached, 2 claimed, 3 claimable.
 */
public final class Tournament
{
    public int id;
    public byte stage;
    public int gold;
    public int goldLeaf;
    public int copper;
    /** Reward steps (Tournament). */
    public Vector matches;
    /** Reward items (Item2). */
    public Vector rewards;
    public String title;
    public String label;
    public int points;
    public int wins;

    /** Fetches the reward steps and shows them (ScreenPanel.showPointRewardPanel). */
    public static void open()
    {
        throw new IllegalStateException("unwritten");
    }
}
