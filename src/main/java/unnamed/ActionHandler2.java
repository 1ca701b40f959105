package unnamed;

/**
 * The handler a ScreenPanel reports to (its session). ActionHandler and MenuScreens are shared
 * singletons; AttributePanel is made per screen.
 */
public interface ActionHandler2 {
    /**
     * Called by ScreenPanel.notifyHandler(code): 0 confirm, 1 back in the list states, 2/3 left and
     * right, 4/5 up and down, 6 left soft key, 7..13 keys 1, 3, 7, 9, *, 0, # in states 44/64/90,
     * 14 close-all notice, 111 bag changed, and the codes other screens send.
     */
    void dispatch(ScreenPanel sender, int code);

    /**
     * Called by ScreenPanel.handleKey on key -7 (right soft key, back).
     */
    void dismiss(ScreenPanel sender);
}
