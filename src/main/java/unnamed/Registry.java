package unnamed;

/**
 * The default loader a social list pages with on its tab 145 (PageNavigator.setLoader).
 */
public final class Registry {
    public static GameObject defaultEntry;

    private Registry() {
    }
}
