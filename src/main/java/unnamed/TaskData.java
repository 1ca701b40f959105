package unnamed;

import java.util.Hashtable;

/**
 * State of the task publishing screens (PageNavigator.getTask()): the budget, whether the task is
 * editable, the chosen entries (TaskItem by Integer key) and flag bits (2048 = restore on close).
 */
public class TaskData {
    public int budget;
    public boolean editable;
    public Hashtable items = new Hashtable();
    private int flags;

    public boolean hasFlag(int mask) {
        return ListUtil.hasBit(mask, flags);
    }

    public void setFlag(boolean on, int mask) {
        flags = ListUtil.setBit(on, mask, flags);
    }

    /** Whether the selection is still the one the screen opened with. */
    public boolean isUnchanged() {
        throw new IllegalStateException("unwritten");
    }

    /** Drops the changes made on the screen. */
    public void reset() {
        throw new IllegalStateException("unwritten");
    }

    /** Whether the selected task (row data of list 10307) can be accepted. */
    public static boolean canAccept(TaskData task, int[] entry) {
        throw new IllegalStateException("unwritten");
    }

    /** Whether the selected task (row data of list 10307) can be handed in. */
    public static boolean canSubmit(TaskData task, int[] entry) {
        throw new IllegalStateException("unwritten");
    }

    /** Restores the selection saved when the screen opened. */
    public static void restore(TaskData task) {
        throw new IllegalStateException("unwritten");
    }

    /** Shows the item of an entry for editing. */
    public static void showItem(Item2 item, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    /** Publishes the task for the context type. */
    public static void publish(int type, TaskData task) {
        throw new IllegalStateException("unwritten");
    }
}
