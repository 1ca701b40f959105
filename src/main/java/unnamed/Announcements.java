package unnamed;

/**
 * The game announcement in the world view, looked at every world frame (MainCanvas state 20): a
 * new text of ClientState.announcement is put up once as a floating message line of the HUD
 * overlay (ScreenFactory); the whole text stays readable in the menu's announcement page.
 */
public final class Announcements {
    /** The announcement last put up. */
    private static String shown = "";

    private Announcements() {
    }

    public static void update() {
        String text = ClientState.announcement;
        // Waits while the overlay has no focus panel, so a text that arrives during a map change
        // is put up once the HUD is back.
        if (ListUtil.isEmpty(text) || text.equals(shown) || !ScreenFactory.isEnabled()) {
            return;
        }
        shown = text;
        ScreenFactory.showMessage(text);
    }
}
