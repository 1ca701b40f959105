package unnamed;

/** Row data of list 20606: a title and its description, shown in a detail dialog. */
public class InfoCard {
    public String title = "";
    public String description = "";

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
