package unnamed;

/**
 * The ranking screen (command 11244).
 */
public final class RankEntry {

    private RankEntry() {
    }

    /** Opens the ranking screen; the argument is the ranking to show, or null for the default. */
    public static void open(Object ranking) {
        throw new IllegalStateException("unwritten");
    }
}
