package unnamed;

/**
 * The notice window of main menu entry 11360: the game announcement (ClientState.announcement).
 */
public final class Notice {
    private Notice() {
    }

    /** Shows the game announcement in a window; without one, flag says so. */
    public static void show(boolean flag) {
        if (ListUtil.isEmpty(ClientState.announcement)) {
            if (flag) {
                ScreenPanel.openWarnDialog("\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0439 \u043d\u0435\u0442.");
            }
            return;
        }
        ScreenPanel.openNamedDialog("\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435", ClientState.announcement);
    }
}
