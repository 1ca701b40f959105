package unnamed;

/**
 * Target menu of another player (panel 5 of the option list, MenuScreens.dispatch).
 */
public final class PlayerActions {

    private PlayerActions() {
    }

    /**
     * Runs the chosen action of the target menu on the target (the central switch); true when the
     * menu is still on top afterwards, to be rebuilt with what the action changed. An action that
     * opened a screen or a message of its own, and the return entry (-1), close the menu.
     */
    public static boolean apply(ScreenPanel sender, Player player, GameObject target, int value) {
        if (player == null || target == null || value < 0) {
            return false;
        }
        ActionHandler.handleAction(sender, value, target);
        return ScreenPanel.current() == sender;
    }
}
