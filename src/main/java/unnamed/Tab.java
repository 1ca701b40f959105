package unnamed;

/**
 * A region tab of the quest screen (Quest3 command 11024, screen 46 tab 15): a regional quest
 * (Quest3 flag 32) is not started on its own but on the tab of the region, the country's tasks.
 */
public class Tab {
    public Object content;

    /** The tab of the region: the country of the player (Bag.current), or null without either. */
    public static Tab find(int regionId) {
        Bag country = regionId > 0 ? Bag.current() : null;
        if (country == null) {
            return null;
        }
        Tab tab = new Tab();
        tab.content = country;
        return tab;
    }

    /** Shows the content of a tab: the country's tasks of today to take (scene 76, mode 2). */
    public static void show(Object content) {
        ScreenPanel.openTasks((Bag) content, (byte) 2);
    }
}
