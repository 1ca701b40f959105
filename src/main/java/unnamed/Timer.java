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

    /**
     * Opens the recharge (exit kind 17, 11264; the argument is not used): the current campaign, or
     * where none runs the recharge tree (ScreenPanel.openRewardPanel with null).
     */
    public static void start(Object arg) {
        ScreenPanel.openRewardPanel(load());
    }

    /** Re-fills the campaign panel after a claim, with the campaign asked again. */
    public static void refresh(ScreenPanel panel) {
        Timer campaign = load();
        if (campaign != null) {
            panel.getNavigator().setTimer(campaign);
        }
        ScreenPanel.fillRewardEntries(panel, 0, false);
    }

    /**
     * The recharge campaign, request 22401 (RechargeReward.read's layout): the points are the yuan
     * recharged, each tier an entry (claimed when its state is 2) and, until claimed, a milestone
     * of rewards; a tier is claimed as its achievement. Null without tiers: no campaign runs.
     */
    private static Timer load() {
        Packet p;
        if (!NetClient.send(new Packet(22401)) || (p = NetClient.receive()) == null) {
            return null;
        }
        Timer campaign = new Timer();
        campaign.points = p.readInt();
        campaign.progress = campaign.points;
        campaign.targetPoints = p.readInt();
        campaign.title = p.readString();
        campaign.description = p.readString();
        int n = p.readByte();
        if (n <= 0) {
            return null;
        }
        for (int i = 0; i < n; i++) {
            Timer tier = new Timer();
            tier.rewardType = p.readInt();
            tier.title = p.readString();
            tier.requiredPoints = tier.goal = p.readInt();
            tier.claimed = p.readByte() == 2;
            tier.progress = campaign.points;
            tier.item = Item2.readFull(p);
            campaign.maxPoints = tier.goal;
            campaign.entries.addElement(tier);
            if (!tier.claimed) {
                campaign.rewards.addElement(tier);
            }
        }
        return campaign;
    }
}
