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

    /**
     * Fetches the reward steps and shows them (ScreenPanel.showPointRewardPanel). POINT_REWARDS
     * (12529): -> b status (ERR), b n, n x (i id, b stage, S title, S label, i points, i wins, i
     * gold, i gold leaf, i copper, b items, items x R1).
     */
    public static void open()
    {
        Packet reply;
        if (!NetClient.send(new Packet(12529)) || (reply = NetClient.receive()) == null)
        {
            return;
        }
        if (reply.readByte() < 0)
        {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        Tournament root = new Tournament();
        root.matches = new Vector();
        int n = reply.readByte();
        for (int i = 0; i < n; i++)
        {
            Tournament step = new Tournament();
            step.id = reply.readInt();
            step.stage = reply.readByte();
            step.title = reply.readString();
            step.label = reply.readString();
            step.points = reply.readInt();
            step.wins = reply.readInt();
            step.gold = reply.readInt();
            step.goldLeaf = reply.readInt();
            step.copper = reply.readInt();
            step.rewards = new Vector();
            int items = reply.readByte();
            for (int k = 0; k < items; k++)
            {
                step.rewards.addElement(Item2.readFull(reply));
            }
            root.matches.addElement(step);
        }
        ScreenPanel.showPointRewardPanel(root);
    }
}
