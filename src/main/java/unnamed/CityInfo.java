package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A city record (PageNavigator.selector): owner, guild, level, population, tax, allies and the
 * figures of the city details panel.
 */
public class CityInfo {
    public int ownerId;
    public String name = "";
    public String ownerName = "";
    public String guildName = "";
    public String title = "";
    public String description = "";
    public String allyName = "";
    public String enemyName = "";
    public int level;
    public int population;
    public int tax;
    public int defense;
    public int wealth;
    public int prosperity;
    /** Set while a city action is in progress. */
    public boolean locked;

    /** Fetches the city of the owner. */
    public static CityInfo load(int ownerId) {
        throw new IllegalStateException("unwritten");
    }

    public Image getEmblem() {
        throw new IllegalStateException("unwritten");
    }

    public static void applyToCity(int action, CityInfo city, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void handleCommand(int command, CityInfo city, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }
}
