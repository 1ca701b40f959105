package unnamed;

/**
 * An entry chosen for a published task (TaskData.items, keyed by its key).
 */
public class TaskItem {
    public int key;

    public int getKey() {
        return key;
    }
}
