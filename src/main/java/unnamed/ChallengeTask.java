package unnamed;

/**
 * The challenge task shown at the top of the quest list (players of level 30 and more).
 */
public class ChallengeTask {
    public int completedCount;
    public int totalCount;
    /** 0 open, 1 finished, 2 cooling down, 3 can be taken, 4 all done. */
    public int status;
    public String title;

    /** The player's current challenge task, or null. */
    public static ChallengeTask current() {
        throw new IllegalStateException("unwritten");
    }
}
