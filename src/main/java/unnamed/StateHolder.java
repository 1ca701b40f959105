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

    /**
     * The rewards as the server has them now, or null when they cannot be read. STREAK_REWARDS
     * (11072): -> b status (ERR), i streak, b n, n x (i id, S title, B claimable, b days, b level,
     * B claimed, i points, i cost (aurea), i bonus (copper), b items, items x R1).
     */
    public static StateHolder createDefault() {
        Packet reply;
        if (!NetClient.send(new Packet(11072)) || (reply = NetClient.receive()) == null) {
            return null;
        }
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return null;
        }
        StateHolder root = new StateHolder();
        root.streak = reply.readInt();
        root.opponents = new Vector();
        for (int n = reply.readByte(); n > 0; n--) {
            StateHolder row = new StateHolder();
            row.id = reply.readInt();
            row.title = reply.readString();
            row.hasOptions = reply.readBoolean();
            row.requiredLevel = reply.readByte();
            row.requiredPlayerLevel = reply.readByte();
            row.claimed = reply.readBoolean();
            row.points = reply.readInt();
            row.cost = reply.readInt();
            row.bonus = reply.readInt();
            for (row.count = reply.readByte(); row.items.size() < row.count;) {
                row.items.addElement(Item2.readFull(reply));
            }
            root.opponents.addElement(row);
        }
        return root;
    }

    public String getTitle() {
        return title;
    }
}
