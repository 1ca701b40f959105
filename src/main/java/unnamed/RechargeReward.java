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
    /** The achievement a tier is claimed as (Achievement.canAccess). */
    public int id;
    /** 1 when the tier's reward can be claimed (menu entry 16704). */
    public int mode;

    /**
     * The recharge rewards: i total (yuan recharged), i target (the next tier's amount), S title,
     * S description, b n, n x tier (i achievement id, S title, i amount, b state: 0 not reached,
     * 1 reached, 2 claimed; R1 the reward).
     */
    public static RechargeReward read(Packet p) {
        RechargeReward root = new RechargeReward();
        root.total = p.readInt();
        root.target = p.readInt();
        root.title = p.readString();
        root.description = p.readString();
        root.entries = new Vector();
        int n = p.readByte();
        for (int i = 0; i < n; i++) {
            RechargeReward tier = new RechargeReward();
            tier.id = p.readInt();
            tier.title = p.readString();
            tier.amount = p.readInt();
            tier.state = p.readByte();
            tier.mode = tier.state == 1 ? 1 : 0;
            tier.reward = Item2.readFull(p);
            root.entries.addElement(tier);
        }
        return root;
    }

    /**
     * Claims the reward of the tier at index (menu entry 16704, a reached tier): it is the tier's
     * achievement; the page is asked again and refilled.
     */
    public void buy(ScreenPanel screen, int itemId, byte index) {
        RechargeReward tier = getEntry(index);
        Packet reply;
        if (tier == null || !Achievement.canAccess(tier.id, 0) || !NetClient.send(new Packet(22401))
                || (reply = NetClient.receive()) == null) {
            return;
        }
        screen.getNavigator().data = read(reply);
        ScreenPanel.refreshRecharge(screen);
    }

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
