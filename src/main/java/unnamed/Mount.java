package unnamed;

/**
 * A mercenary or mount (kind GameObject.KIND_MOUNT): follows its owner on the map as one of the
 * owner's attachments and group members, and appears in the mercenary panels.
 */
public class Mount extends Player {
    /** Identifies the mount among its owner's attachments (GameObject.findAttachment). */
    public short mountId;
    public int category;
    public int fightType;
    public int mountType;
    public int energy;
    public int progress;
    public int level1;
    public int level2;
    public int level3;
    private int counterValue;
    private boolean placeholder;

    public Mount() {
        setKind(KIND_MOUNT);
    }

    /** A free slot of the party's mercenary list. */
    public static Mount create(Party party, boolean selected) {
        Mount m = new Mount();
        m.placeholder = true;
        return m;
    }

    public boolean isPlaceholder() {
        return this.placeholder;
    }

    public int getCounterValue() {
        return this.counterValue;
    }

    public String describeStatus(boolean full) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canOpen(Mount mount, int id, boolean prompt) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canUse(Mount mount, Object location, boolean prompt) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean setMode(Mount mount, byte mode) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean ride(Mount mount, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }
}
