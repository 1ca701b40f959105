package unnamed;

/**
 * A country task row (list 9701 of the country task screen): its template (which carries the
 * name), the level, the run limit (-1 = unlimited), a description and state bits (1 = checked).
 */
public class Task {
    public String name;
    public int level;
    public int limit;
    public String description;
    public int state;
    public Task template;

    public Task getTemplate() {
        return template;
    }

    public String getDescription() {
        return description;
    }

    public boolean hasState(int mask) {
        return ListUtil.hasBit(mask, state);
    }
}
