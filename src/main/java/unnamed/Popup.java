package unnamed;

/**
 * The in-game pop-up window. The active one is updated every world frame (MainCanvas state 20).
 */
public class Popup {
    /** The pop-up on screen, or null. */
    public static Popup active;

    /** The text it puts up, and whether its window takes the keys at once. */
    private String text;
    private boolean focused;

    /**
     * Opens the pop-up (main menu 11361 passes false and ""): the text, or the game announcement
     * when it is empty, goes up with the next world frame that finds no window open.
     */
    public static void show(boolean flag, String text) {
        Popup popup = new Popup();
        popup.text = ListUtil.isEmpty(text) ? ClientState.announcement : text;
        popup.focused = flag;
        active = popup;
    }

    /** Per world frame: once no window is open, the text goes up in a window and the pop-up is done. */
    public void update() {
        if (ScreenPanel.hasCurrent()) {
            return;
        }
        active = null;
        ScreenPanel.createWindow(null, this.text, 3, (byte) 104, this.focused);
    }
}
