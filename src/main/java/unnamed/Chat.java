package unnamed;

/**
 * Chat menus (menu kind 46).
 */
public final class Chat {
    private Chat() {
    }

    /** Runs the chat menu entry at index for the list behind navigator, opened from parent. */
    public static void handleMenuAction(PageNavigator navigator, ScreenPanel parent, int index) {
        throw new IllegalStateException("unwritten");
    }
}
