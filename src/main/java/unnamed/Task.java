package unnamed;

/**
 * A country task row (list 9701 of the country task screen): its id, template (which carries the
 * name), the level, what picking it costs from the mission points (kind), the run limit (-1 =
 * unlimited; the members it takes when assigned), a description and state bits (1 = picked for
 * publishing). text and value hold the members assigned to it: their ids ("id;id;") and count.
 */
public class Task {
    public int id;
    public String name;
    public int level;
    public byte kind;
    public int limit;
    public String description;
    public int state;
    public Task template;
    public String text;
    public int value;

    public Task getTemplate() {
        return template;
    }

    public String getDescription() {
        return description;
    }

    public boolean hasState(int mask) {
        return ListUtil.hasBit(mask, state);
    }

    public void setState(boolean on, int mask) {
        state = ListUtil.setBit(on, mask, state);
    }
}
