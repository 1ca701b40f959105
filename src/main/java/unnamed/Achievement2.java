package unnamed;

/**
 * A row of the recharge-reward list (scene 167, list 16701): the menu offers "view goods" when
 * the row has a reward, and "choose recipients" when mode is 1.
 */
public class Achievement2 {
    /** The reward item of the row, or null. */
    public Item2 reward;
    /** 1 = the reward can be sent to chosen recipients. */
    public int mode;
}
