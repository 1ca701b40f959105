package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads bundled resources: the scene layouts, one file per scene ("/layout/<sceneId>.txt"), and
 * packs. A pack is a resource directory ("<dir><id>/") whose entries are read by name and kept in
 * a cache until clearCache().
 */
public final class Loader {
    private static final String LAYOUT_DIR = "/layout/";
    private static final String LAYOUT_SUFFIX = ".txt";

    /** The pack of the map being entered, opened in states 15/16 and closed when they are left. */
    public static Loader mapPack;

    /** Pack entries read so far, keyed by resource path. */
    private static final Hashtable cache = new Hashtable();

    /** Resource path prefix of this pack's entries. */
    private final String dir;

    private Loader(String dir) {
        this.dir = dir;
    }

    /** Startup (state 2): no pack is open and no entry is cached. */
    public static void init() {
        closePack();
        clearCache();
    }

    /**
     * Returns the layout of a scene. A scene without a layout file gives an empty array, which
     * the layout reader reads as a root with no children: never null, since ScreenPanel keeps
     * the result in a Hashtable.
     */
    public static byte[] readBytes(int sceneId) {
        byte[] bytes = readResource(LAYOUT_DIR + sceneId + LAYOUT_SUFFIX);
        return bytes != null ? bytes : new byte[0];
    }

    /** Opens the pack "<dir><id>/". Opening reads nothing; entries are read by read(name). */
    public static Loader openPack(String dir, int id) {
        return new Loader(dir + id + "/");
    }

    /** Closes the map pack; its cached entries stay until clearCache(). */
    public static void closePack() {
        mapPack = null;
    }

    public static void clearCache() {
        cache.clear();
    }

    /** Returns the bytes of one entry of this pack, or null when the pack has no such entry. */
    public byte[] read(String name) {
        String path = this.dir + name;
        byte[] bytes = (byte[]) cache.get(path);
        if (bytes == null && (bytes = readResource(path)) != null) {
            cache.put(path, bytes);
        }
        return bytes;
    }

    /** Returns the whole resource, or null when it is missing or cannot be read. */
    private static byte[] readResource(String path) {
        InputStream in = Loader.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
