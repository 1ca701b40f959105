package unnamed;

/**
 * The stall screen of the player panel (panel 3, key 6).
 */
public final class StallActions {

    private StallActions() {
    }

    /** Opens the stall screen in the given mode (1 = own stall). */
    public static void open(ScreenPanel owner, byte mode) {
        throw new IllegalStateException("unwritten");
    }
}
