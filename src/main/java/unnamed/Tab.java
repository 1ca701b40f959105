package unnamed;

/**
 * A region tab of the quest screen (Quest3 command 11024, screen 46 tab 15).
 */
public class Tab {
    public Object content;

    /** The tab of the region, or null. */
    public static Tab find(int regionId) {
        throw new IllegalStateException("unwritten");
    }

    /** Shows the content of a tab. */
    public static void show(Object content) {
        throw new IllegalStateException("unwritten");
    }
}
