package unnamed;

/**
 * Frees cached art when no screen is open and at exit.
 */
public final class ResourceCache {
    /** Drops the cached frame sets (the next load reads them again) and runs the collector. */
    public static void release() {
        ImageLoader.clearCache();
        System.gc();
    }
}
