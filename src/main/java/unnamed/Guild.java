package unnamed;

/**
 * Guild state of the player and the login-lottery opener (action 11344).
 */
public final class Guild {
    /** Set before reload() when the player rejoins the guild scene (key 104). */
    public static boolean rejoin;

    private Guild() {
    }

    /** Whether the player belongs to a guild. */
    public static boolean isInGuild() {
        return GameState.player != null && GameState.player.hasGuild();
    }

    /** Reloads the guild data; reads rejoin. */
    public static void reload() {
        throw new IllegalStateException("unwritten");
    }

    /**
     * Opens the list of action 11344, the login lottery (scene 160): its cards, asked from the
     * server (request 22420, reply as Printer.fill reads it).
     */
    public static void openList() {
        Packet reply;
        if (!NetClient.send(new Packet(22420)) || (reply = NetClient.receive()) == null) {
            return;
        }
        ScreenPanel screen = ScreenPanel.loadScene(160);
        PageNavigator.create(screen).setPrinter(new Printer());
        Printer.fill(screen, reply);
        screen.initHandler();
        screen.center();
        ScreenPanel.push(screen);
    }
}
