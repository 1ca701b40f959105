package unnamed;

/**
 * Slot helpers of the player panel (MenuScreens.dispatch, panel 67).
 */
public final class SlotActions {

    private SlotActions() {
    }

    /** Clears the player's slot group (0 or 3) before the panel caches are reset. */
    public static void clear(Player player, int group) {
        throw new IllegalStateException("unwritten");
    }
}
