package unnamed;

import java.util.Vector;

/**
 * Paged reward record: the daily sign-in days (scene 171 / sign-in panel), the cumulative login
 * reward pages, and the appraisal groups. A root holds days, pages or groups of Page; each entry
 * holds its items.
 */
public class Page {
    /** Sign-in root. */
    public Vector days;
    public int loginDays;
    public int requiredDays;
    public Item2 item;
    public Player owner;

    /** Day / page entry. */
    public int day;
    public Vector items;
    public boolean claimed;
    public boolean active;

    /** The achievement the next box is opened as (an Integer), null when none. */
    public Object rewardId;

    /** Appraisal groups root and group entries. */
    public Vector groups;
    public int rowCount;
    public int colCount;
    public int groupId;
    public boolean expanded;
    public Vector members;

    /**
     * Lays the groups of a login-reward item (reply 11130) out as the days the sign-in panel
     * shows: each group is the day of its groupId with its members as the items; rowCount is the
     * days logged in, colCount the days needed.
     */
    public void build() {
        this.days = this.groups;
        for (int i = 0; this.groups != null && i < this.groups.size(); i++) {
            Page group = (Page) this.groups.elementAt(i);
            group.day = group.groupId;
            group.items = group.members;
        }
        this.loginDays = this.rowCount;
        this.requiredDays = this.colCount;
    }
}
