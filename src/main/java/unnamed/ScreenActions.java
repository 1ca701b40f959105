package unnamed;

/**
 * Screen opener of the depot list (ActionHandler, scene 92).
 */
public final class ScreenActions {
    private ScreenActions() {
    }

    /** Opens the depot entry picked in list 9201 with the screen's dialog value. */
    public static void openDepotEntry(Object value, Depot selected, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }
}
