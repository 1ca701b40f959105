package unnamed;

/**
 * The notice window of main menu entry 11360.
 */
public final class Notice {
    private Notice() {
    }

    public static void show(boolean flag) {
        throw new IllegalStateException("unwritten");
    }
}
