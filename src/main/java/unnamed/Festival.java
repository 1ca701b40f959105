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

    /** Refreshes the festival marks of panel. */
    public static void refresh(ScreenPanel panel) {
        throw new IllegalStateException("unwritten");
    }

    /** Refreshes the festival entries of screen after its action 2 or 3. */
    public static void refreshFestival(ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    /** Checks the festival item of the pending action of screen. */
    public static void validate(ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    /** Ends the festival handling of screen's event. */
    public static void finish(ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }
}
