package unnamed;

/**
 * The in-game pop-up window. The active one is updated every world frame (MainCanvas state 20).
 */
public class Popup {
    /** The pop-up on screen, or null. */
    public static Popup active;

    /** Opens the pop-up (main menu 11361 passes false and ""). */
    public static void show(boolean flag, String text) {
        throw new IllegalStateException("unwritten");
    }

    public void update() {
        throw new IllegalStateException("unwritten");
    }
}
