package unnamed;

import java.util.Hashtable;

/**
 * Two client helpers: the error shown when a game mode cannot start, and the record of item tips
 * the player has looked at.
 */
public final class Flags
{
    /** Item -> the list (record count) it was viewed in. */
    private static final Hashtable viewed = new Hashtable();

    private Flags()
    {
    }

    /** Error dialog while a mode is loading; the caller then returns to state 14. */
    public static void showError(String message)
    {
        ScreenPanel.createTypedDialog(StringTable.getString(14), message, (byte) 5, true);
    }

    /** Records that the tip of the item was viewed in the given list. */
    public static void markViewed(Item2 item, int list)
    {
        if (item == null)
        {
            return;
        }
        viewed.put(item, new Integer(list));
    }
}
