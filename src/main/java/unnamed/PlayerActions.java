package unnamed;

/**
 * Target menu of another player (panel 5 of the option list, MenuScreens.dispatch).
 */
public final class PlayerActions {

    private PlayerActions() {
    }

    /**
     * Runs the chosen action of the target menu; true when it succeeded and the menu is rebuilt.
     */
    public static boolean apply(ScreenPanel sender, Player player, GameObject target, int value) {
        throw new IllegalStateException("unwritten");
    }
}
