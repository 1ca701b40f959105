package unnamed;

/**
 * The task screens of the main menu (commands 11350 and 11351).
 */
public final class Tasks {

    private Tasks() {
    }

    /** Opens the task screen of the given tab (1 or 2). */
    public static void open(byte tab) {
        throw new IllegalStateException("unwritten");
    }
}
