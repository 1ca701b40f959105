package unnamed;

/**
 * The scrolling announcement of the world view, advanced every world frame (MainCanvas state 20).
 */
public final class Announcements {
    private Announcements() {
    }

    public static void update() {
        throw new IllegalStateException("unwritten");
    }
}
