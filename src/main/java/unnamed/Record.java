package unnamed;

/**
 * Opener of the HUD tile / command 11355 (ActionHandler.handleAction). Its screen is not known
 * from the code: no existing opener is reached from this command.
 */
public final class Record {
    private Record() {
    }

    /** Opens the screen of command 11355. */
    public static void open() {
        throw new IllegalStateException("unwritten");
    }
}
