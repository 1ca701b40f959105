package unnamed;

/**
 * The timed reward of scene 162 (ScreenPanel.showTimedReward): the reward item and the time when
 * it can be claimed.
 */
public class TimedReward {
    /** The current timed reward, or null when there is none. */
    public static TimedReward current;

    /** Absolute time in milliseconds. */
    public long endTime;
    public Item2 reward;

    /** The time left until endTime as text. */
    public String getCountdownText() {
        return Localizer.formatTime(Localizer.remaining(endTime));
    }
}
