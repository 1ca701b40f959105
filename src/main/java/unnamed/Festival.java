package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A festival event (PageNavigator theme slot) and the festival hooks of the screens.
 */
public class Festival {
    /** Portrait frame shown while a festival runs, or null. */
    public static Image festivalImage;

    /** Screen mode; 7 = opened after quests 2510/2211. */
    public int mode;

    /** Whether a festival is running: its portrait frame is there while it runs. */
    public static boolean isActive() {
        return festivalImage != null;
    }

    /** Opens the festival screen on tab; festival may be null. */
    public static void open(byte tab, Object source, Festival festival) {
        throw new IllegalStateException("unwritten");
    }

    /** Runs the festival menu action of screen. */
    public static void apply(ScreenPanel screen, Festival festival, int action) {
        throw new IllegalStateException("unwritten");
    }

    /** Joins the festival of targetId (Auditor kind 1). */
    public static void join(int targetId, int extra, Player player) {
        throw new IllegalStateException("unwritten");
    }

    /** Enters the festival map of an Exit (subKind 1). */
    public static void enter(int arg1, int arg2, Player player) {
        throw new IllegalStateException("unwritten");
    }

    /**
     * Refreshes the festival marks of panel once the item menu is open over it: the key hint of
     * the panel (flag 16384) has passed to the menu (ActionHandler.showItemMenu).
     */
    public static void refresh(ScreenPanel panel) {
        panel.setFlag(false, 16384);
    }

    /** Refreshes the festival marks of screen after its action 2 or 3, while a festival runs. */
    public static void refreshFestival(ScreenPanel screen) {
        if (festivalImage != null)
            refresh(screen);
    }

    /**
     * Checks the festival item of the pending action of screen: a row taken while the guide's key
     * hint shows (flag 16384) moves the guide on to its next step.
     */
    public static void validate(ScreenPanel screen) {
        if (screen.hasFlag(16384)) {
            GameState.advanceGuide(GameState.guideStep + 1);
        }
    }

    /** Ends the festival handling of screen's event. */
    public static void finish(ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }
}
