package unnamed;

/**
 * Openers of the activity screens (actions 11358 and 11359).
 */
public final class Activity {
    private Activity() {
    }

    /** Opens the list of current events on the given tab. */
    public static void openEvents(byte tab) {
        throw new IllegalStateException("unwritten");
    }

    /** Opens the list of event items on the given tab. */
    public static void openItems(byte tab) {
        throw new IllegalStateException("unwritten");
    }
}
