package unnamed;

import java.util.Vector;

/**
 * The king-hegemony arena ranking (scene 175). The root record holds the ranking levels in
 * children (index is the current one) and the rows of the shown page in records; each row is an
 * Arena too, with its rank label, player name and score.
 */
public final class Arena
{
    /** The ranking levels (Arena), and the index of the current one. */
    public Vector children;
    public int index;
    /** Index of the level shown (picked in the level menu). */
    public int tier;
    /** Level of this ranking. */
    public byte level;
    public String name;
    public String description;
    /** Rows of the shown page (Arena). */
    public Vector records;
    /** Row: rank text, player name and score; flagValue marks the row (text flag 16384). */
    public String rankLabel;
    public String playerName;
    public int score;
    public int flagValue;

    /** The level at i, or null when there is none. */
    public Arena getEntryAt(int i)
    {
        if (this.children == null || ListUtil.isOutOfRange(i, this.children))
        {
            return null;
        }
        return (Arena) this.children.elementAt(i);
    }

    /**
     * One page of the ranking of the arena's level into records: {Vector rows, Integer total},
     * or null when it cannot be read.
     */
    public static Object[] loadArenaPage(ScreenPanel host, Arena arena, int level, int pageSize, int page)
    {
        throw new IllegalStateException("unwritten");
    }

    /** Fetches the ranking and shows it (ScreenPanel.showLevelPanel). */
    public static void open()
    {
        throw new IllegalStateException("unwritten");
    }

    /**
     * The level menu of the ranking panel: one row per level, carrying the level; the pick is
     * handled as menu kind 57 (the panel's page is reloaded for that level).
     */
    public static void open(ScreenPanel parent, Arena arena)
    {
        if (parent == null || arena == null || arena.children == null || arena.children.isEmpty())
        {
            return;
        }
        Vector labels = new Vector();
        Vector values = new Vector();
        for (int i = 0; i < arena.children.size(); i++)
        {
            Arena entry = (Arena) arena.children.elementAt(i);
            labels.addElement(entry != null && entry.name != null ? entry.name : "");
            values.addElement(new Integer(entry != null ? entry.level : 0));
        }
        ScreenPanel.createSimple(ListUtil.toStringArray(labels), values, arena.tier, ActionHandler.getInstance(), (short) 57, parent);
    }

    /** Signs up for the arena. */
    public static void join()
    {
        throw new IllegalStateException("unwritten");
    }
}
