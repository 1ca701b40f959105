package unnamed;

/**
 * Map id ranges.
 */
public final class MapInfo {
    /**
     * Instance maps (dungeons) have ids 30000 to 31999; they are not the player's real map.
     */
    public static boolean isInstanceMap(int mapId) {
        return mapId >= 30000 && mapId <= 31999;
    }
}
