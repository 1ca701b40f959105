package unnamed;

/**
 * The game settings screen (scene 88) of menu command 11322.
 */
public final class Options
{
    private Options()
    {
    }

    /**
     * Opens the game settings: with withPlayer those of the character (arg when it is a Player,
     * else the logged-in one), otherwise the local options only.
     */
    public static void open(Object arg, boolean withPlayer)
    {
        Player owner = arg instanceof Player ? (Player) arg : GameState.player;
        ScreenPanel.showCreateDialog(withPlayer ? owner : null);
    }
}
