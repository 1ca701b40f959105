package unnamed;

/**
 * A drop row: a channel/category entry (list 10402) or an item of a quest (list 7605).
 */
public class Drop {
    public String category;
    public String name;
    public int amount;
    /** The quest of a quest item row (a country task), or null. */
    public Quest3 quest;

    /** Text of the row's description label. */
    public String getDescription() {
        return quest != null ? quest.description : category;
    }

    /** The quest this drop belongs to, or null. */
    public Quest3 getQuest() {
        return quest;
    }
}
