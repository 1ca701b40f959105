package unnamed;

/**
 * Game settings that are not options bits: kept in the settings record by Settings.load/save.
 */
public final class Config {
    /** Sound on or off; ScreenFactory.playSound plays nothing while it is false. */
    public static boolean soundEnabled = true;
}
