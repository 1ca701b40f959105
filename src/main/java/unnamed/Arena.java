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
     * or null when it cannot be read. RANKING_PAGE (12527): b level, b pageSize, s page -> b
     * status (ERR), s total, b n, n x (S rank, S player, i score, B the player's own row).
     */
    public static Object[] loadArenaPage(ScreenPanel host, Arena arena, int level, int pageSize, int page)
    {
        if (arena == null)
        {
            return null;
        }
        Packet request = new Packet(12527);
        request.write((byte) level);
        request.write((byte) pageSize);
        request.write((short) page);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
        {
            return null;
        }
        if (reply.readByte() < 0)
        {
            ScreenPanel.openWarnDialog(reply.readString());
            return null;
        }
        int total = reply.readShort();
        arena.records = new Vector();
        int n = reply.readByte();
        for (int i = 0; i < n; i++)
        {
            Arena row = new Arena();
            row.rankLabel = reply.readString();
            row.playerName = reply.readString();
            row.score = reply.readInt();
            row.flagValue = reply.readBoolean() ? 16384 : 0;
            arena.records.addElement(row);
        }
        for (int i = 0; arena.children != null && i < arena.children.size(); i++)
        {
            if (arena.getEntryAt(i).level == level)
            {
                arena.index = i;
            }
        }
        return new Object[] { arena.records, new Integer(total) };
    }

    /**
     * Fetches the ranking and shows it (ScreenPanel.showLevelPanel). RANKING (12526): -> b status
     * (ERR), S description, b n, n x (b level, S name) of the ranking's levels.
     */
    public static void open()
    {
        Packet reply;
        if (!NetClient.send(new Packet(12526)) || (reply = NetClient.receive()) == null)
        {
            return;
        }
        if (reply.readByte() < 0)
        {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        Arena arena = new Arena();
        arena.description = reply.readString();
        arena.children = new Vector();
        int n = reply.readByte();
        for (int i = 0; i < n; i++)
        {
            Arena level = new Arena();
            level.level = reply.readByte();
            level.name = reply.readString();
            arena.children.addElement(level);
        }
        ScreenPanel.showLevelPanel(arena);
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

    /** Shows the player's own rating (menu entry "Мой рейтинг"). MY_RATING (12520): -> S text. */
    public static void join()
    {
        Packet reply;
        if (NetClient.send(new Packet(12520)) && (reply = NetClient.receive()) != null)
        {
            ScreenPanel.openWarnDialog(reply.readString());
        }
    }
}
