package unnamed;

/**
 * A row of an NPC dialog list (10401) or a task list (7602, 9701). kind: 100/101/102 special
 * commands, 6/7 dialog modes; in a task list it is the cost of the entry. value is the target or
 * count, text/extra/leftLabel/rightLabel the dialog texts; flag bit 1 marks a picked entry.
 */
public class TaskEntry {
    public byte kind;
    public int value;
    public String text;
    public String extra;
    public String leftLabel;
    public String rightLabel;
    public String description;
    public Item2 item;
    private int flags;

    public Item2 getItem() {
        return item;
    }

    public String getDescription() {
        return description;
    }

    public boolean hasFlag(int mask) {
        return ListUtil.hasBit(mask, flags);
    }

    public void setFlag(boolean on, int mask) {
        flags = ListUtil.setBit(on, mask, flags);
    }
}
