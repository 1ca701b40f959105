package unnamed;

/**
 * A HUD element that menu kinds 67 and 68 switch on and off (ActionHandler.dispatchAction): id 1
 * is the banner of the world HUD (MainCanvas.bannerVisible, tiles 51 and 52 of scene 211).
 */
public final class Toggle {
    private Toggle() {
    }

    public static void show(byte id) {
        set(id, true);
    }

    public static void hide(byte id) {
        set(id, false);
    }

    private static void set(byte id, boolean shown) {
        if (id == 1) {
            MainCanvas.bannerVisible = shown;
            ScreenPanel.refreshHud(MainScreen.panel);
        }
    }
}
