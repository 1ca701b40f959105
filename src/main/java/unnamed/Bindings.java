package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Name card of a player (scene 94) and the album state of the photo page (scene 33): name, hp,
 * job, title, note, the card values, and the album's counter, sort, search and refresh fields.
 */
public class Bindings {
    public String name = "";
    public int hp;
    public byte job;
    public String title = "";
    public String note = "";
    public String value = "";
    public String description = "";
    public String extraText = "";
    public short index = -1;
    public String text = "";
    public byte mode;
    public byte level;
    public String counterText = "";
    public int sortIndex;
    public String searchText = "";
    public long refreshTime;

    public static Bindings of(Player player) {
        throw new IllegalStateException("unwritten");
    }

    /** The time of the album's last refresh as its page shows it (hh:mm), empty before the first. */
    public static String of(long refreshTime) {
        if (refreshTime <= 0) {
            return "";
        }
        Calendar time = Calendar.getInstance();
        time.setTime(new Date(refreshTime));
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
    }

    public static void openBind(ScreenPanel parent) {
        throw new IllegalStateException("unwritten");
    }

    public static void openUnbind(ScreenPanel parent) {
        throw new IllegalStateException("unwritten");
    }

    public static void openStatus(ScreenPanel parent) {
        throw new IllegalStateException("unwritten");
    }

    public IconRef getPrimaryIcon() {
        throw new IllegalStateException("unwritten");
    }

    public IconRef getSecondaryIcon() {
        throw new IllegalStateException("unwritten");
    }

    public int getTotal() {
        throw new IllegalStateException("unwritten");
    }

    public boolean canRegenerate() {
        throw new IllegalStateException("unwritten");
    }

    public boolean isBound() {
        throw new IllegalStateException("unwritten");
    }

    public void verify(ScreenPanel parent) {
        throw new IllegalStateException("unwritten");
    }
}
