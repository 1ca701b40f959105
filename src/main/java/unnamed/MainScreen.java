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
     * World input of one frame, called after the panel stack had its chance: while no panel is
     * open, a pointer release selects the HUD tile under it and reports it with code 0, and the
     * key goes to the HUD's handleKey. keyDown (the held key) is not read here: walking is left
     * to Player.updateMovement, which MainCanvas runs just before.
     */
    public static void handleInput(int key, int keyDown) {
        if (panel == null || ScreenPanel.hasCurrent()) {
            return;
        }
        panel.handleTap();
        panel.handleKey(key);
    }
}
