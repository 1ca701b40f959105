package unnamed;

import java.util.Vector;

/**
 * The world HUD (scene 211). MainCanvas builds the panel once when state 20 is entered, draws it
 * under the panel stack and hands it the world input through handleInput. The panel is never
 * pushed (ScreenPanel.setBasePanel).
 */
public final class MainScreen {
    /** The HUD panel; null until the world is first entered. */
    public static ScreenPanel panel;

    /** Queued HUD and world events; a map change discards them. */
    public static Vector events = new Vector();

    /** The screen mode ScreenPanel.setScreenMode applies after an options change. */
    public static byte screenMode;

    private MainScreen() {
    }

    /**
     * World input of one frame, called after the panel stack had its chance, so only while no
     * panel is open: the left soft key (or a tap on its tile 50) opens the main menu, the right
     * one (or its tile 998) the system menu (command 11242); a tap on another HUD tile runs its
     * command, a tap on an NPC opens its window (scene 37), one on another character its target
     * menu, a tap elsewhere on the map walks the player there. A direction key, pressed or held
     * (keyDown), walks one tile at a time while no walk is under way; any other key goes to the
     * HUD (1..9, 0 pick a tile, 5 runs the picked one).
     */
    public static void handleInput(int key, int keyDown) {
        if (panel == null || ScreenPanel.hasCurrent()) {
            return;
        }
        int x = MainCanvas.pointerX(MainCanvas.releasePointer);
        int y = MainCanvas.pointerY(MainCanvas.releasePointer);
        Tile tapped = x != -1 && y != -1 && panel.getLayout() != null ? panel.getLayout().tileAt(x, y) : null;
        int tappedId = tapped != null ? tapped.getId() : 0;
        if (key == -6 || tappedId == 50) {
            MenuScreens.showMainMenu();
            return;
        }
        if (key == -7 || tappedId == 998) {
            ActionHandler.dispatchNoContext(11242);
            return;
        }
        Player player = GameState.player;
        GameMap map = GameState.gameMap;
        boolean idle = player != null && map != null && player.hasNoPath();
        GameObject object = tapped == null && x != -1 && y != -1 && map != null ? map.objectAt(x, y) : null;
        if (tapped != null) {
            panel.handleTap();
        } else if (object instanceof Callback) {
            GameState.openScreen((short) 0, (Callback) object);
        } else if (object != null) {
            GameState.setSelectedUnit(object.getId());
            MenuScreens.showTargetMenu(panel, player, object, true);
        } else if (x != -1 && y != -1 && idle) {
            map.walkTo(player, x, y);
        }
        byte dir = directionOf(key != 0 ? key : keyDown);
        if (dir < 0) {
            panel.handleKey(key);
        } else if (idle) {
            map.step(player, dir, GameState.getFollowSpeed(player));
        }
    }

    /** The walking direction of a key (0 down, 1 up, 2 left, 3 right), or -1. */
    private static byte directionOf(int key) {
        switch (key) {
            case 56:
                return 0;
            case 50:
                return 1;
            case 52:
                return 2;
            case 54:
                return 3;
            default:
                return -1;
        }
    }
}
