package unnamed;

/**
 * Screen openers of the task and purchase lists (ActionHandler, scenes 97 and 98).
 */
public final class ScreenActions {
    private ScreenActions() {
    }

    /** Confirms the row picked in list 9805 for the task on screen. */
    public static void confirmPurchase(ScreenPanel screen, TaskData task, Choice choice) {
        throw new IllegalStateException("unwritten");
    }

    /** Opens the task list from the task-entry screen (list 9701). */
    public static void openTaskList(ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }
}
