package unnamed;

/**
 * The guard before an action that moves or spends something (mail with money, skills, attribute
 * points, sharpening, pets...): such actions are refused while the security lock is engaged
 * (GameState flag 4, set and cleared by the lock commands 11043/11045).
 */
public final class Platform
{
    private Platform()
    {
    }

    /** True when a protected action may run now; otherwise tells the player the lock is on. */
    public static boolean isReady()
    {
        if (!GameState.hasFlag(4))
        {
            return true;
        }
        ScreenPanel.openWarnDialog("安全锁已开启，请先解除安全锁!");
        return false;
    }
}
