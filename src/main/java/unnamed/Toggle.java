package unnamed;

/**
 * A HUD element that menu kinds 67 and 68 switch on and off (ActionHandler.dispatchAction).
 */
public final class Toggle {
    private Toggle() {
    }

    public static void show(byte id) {
        throw new IllegalStateException("unwritten");
    }

    public static void hide(byte id) {
        throw new IllegalStateException("unwritten");
    }
}
