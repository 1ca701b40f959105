package unnamed;

/**
 * Guild hall reward state (navigator context of scene 162): the reward is due once expiry has
 * passed.
 */
public class Guildhall {
    /** Time (System.currentTimeMillis) from which the reward can be claimed. */
    public long expiry;
    /** The goods on offer, or null. */
    public Item2 offer;
    public Item2 reward;

    /** Claims the reward. */
    public void claim() {
        throw new IllegalStateException("unwritten");
    }
}
