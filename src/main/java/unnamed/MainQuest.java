package unnamed;

/**
 * One main-line quest of Player.mainQuests.
 */
public class MainQuest {
    public String title;

    /** Whether the player has finished this quest. */
    public boolean isCompleted(Player player) {
        throw new IllegalStateException("unwritten");
    }
}
