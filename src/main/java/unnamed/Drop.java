package unnamed;

/**
 * A drop row: a channel/category entry (list 10402) or an item of a quest (list 7605).
 */
public class Drop {
    public String category;
    public String name;
    public int amount;

    /** Text of the row's description label. */
    public String getDescription() {
        throw new IllegalStateException("unwritten");
    }

    /** The quest this drop belongs to, or null. */
    public Quest3 getQuest() {
        throw new IllegalStateException("unwritten");
    }
}
