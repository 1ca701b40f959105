package unnamed;

/**
 * Login lottery (scene 160, list 16001, entries 16002-16017). The statics hold the lottery state;
 * each entry shows either its item or its text.
 */
public class Printer {
    public static boolean enabled;
    /** Selected index of list 16001 when an entry was last shown. */
    public static int returnTarget;

    /** True when the entry holds an item; otherwise its text is shown. */
    public boolean hasItem;
    public Item2 item;
    public String text = "";

    public static boolean isEnabled() {
        return enabled;
    }

    public static void close() {
        throw new IllegalStateException("unwritten");
    }
}
