package unnamed;

/**
 * Openers of the activity screens (actions 11358 and 11359, and the calendar 11262): tabs of the
 * function window (scene 37).
 */
public final class Activity {
    private Activity() {
    }

    /** Opens the list of current events (tab 13, the events of 16004) in the window of group tab. */
    public static void openEvents(byte tab) {
        ScreenPanel.createSkillWindow(tab, 13);
    }

    /** Opens the daily activity with its reward items (tab 16) in the window of group tab. */
    public static void openItems(byte tab) {
        ScreenPanel.createSkillWindow(tab, 16);
    }
}
