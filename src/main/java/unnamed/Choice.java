package unnamed;

/**
 * A row of a dialog list (list 10701): the category and option it stands for.
 */
public class Choice {
    public byte category;
    public byte option;

    public byte getCategory() {
        return this.category;
    }

    public byte getOption() {
        return this.option;
    }
}
