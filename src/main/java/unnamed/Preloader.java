package unnamed;

/**
 * Loads the frame sets of a mode before it starts, so its first frames do not wait on reads.
 * Missing images load as blank sets.
 */
public final class Preloader {
    /** "/common/" sets drawn on the world map: 5, the team dungeon grid (Team). */
    private static final short[] MAP_SETS = { 5 };
    /** "/common/" sets drawn in battle: 2001, the digit font (Effects.loadImages(2001)). */
    private static final short[] BATTLE_SETS = { 2001 };

    /** Map loading (states 15/16). */
    public static void loadMap() {
        load(MAP_SETS);
    }

    /** Battle start (state 30). */
    public static void loadBattle() {
        load(BATTLE_SETS);
    }

    private static void load(short[] ids) {
        for (int i = 0; i < ids.length; i++) {
            ImageLoader.load("/common/", ids[i]);
        }
    }
}
