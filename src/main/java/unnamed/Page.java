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

    public void build() {
        throw new IllegalStateException("unwritten");
    }
}
