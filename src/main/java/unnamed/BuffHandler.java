package unnamed;

import java.util.Vector;

/**
 * The shop of scene 125 (PageNavigator dialog slot) and its entries: the shop holds the level it
 * was opened at, the chosen entry (target) and its detail; an entry holds a buff with its level,
 * and its children.
 */
public class BuffHandler {
    /** Player level when the shop opened. */
    public byte level;
    /** Filter chosen in menu kind 52. */
    public byte buffSlot;
    public BuffHandler target;
    public BuffHandler detail;
    public Vector children;
    public int selectedIndex;

    public int id;
    public String name;
    public String hint;
    public int descId;
    public int iconId;
    public byte grade;
    public int amount;
    public int buffId;
    public int buffLevel;

    /** Option texts (String) of label 12526; selectedIndex picks one. */
    public Vector getOptions() {
        throw new IllegalStateException("unwritten");
    }

    /** Runs the shop action of screen for the entry; value may be null. */
    public static void apply(ScreenPanel screen, BuffHandler buff, Object value) {
        throw new IllegalStateException("unwritten");
    }

    /** Buys the buff of the given id and level. */
    public static void applyBuff(int buffId, int buffLevel) {
        throw new IllegalStateException("unwritten");
    }

    /** Applies the buff of the skill slot chosen in menu 122 (entry 1). */
    public static void applyBuff(ScreenPanel screen, JSlot slot, TextView label) {
        throw new IllegalStateException("unwritten");
    }

    /** Removes the buff of the skill slot chosen in menu 122 (entry 2). */
    public static void removeBuff(ScreenPanel screen, JSlot slot, TextView label) {
        throw new IllegalStateException("unwritten");
    }

    /** Buys the shop's buff for the target chosen with tile. */
    public static void applyBuffTo(ScreenPanel screen, BuffHandler buff, Tile tile) {
        throw new IllegalStateException("unwritten");
    }

    /** Loads one page of entries: {Vector rows, Integer total}, or null. */
    public static Object[] loadBuffs(BuffHandler buff, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }
}
