package unnamed;

import java.util.Vector;

/**
 * The event lottery of scene 160 (PageNavigator.getLottery), and each of its prizes.
 */
public class Lottery {
    public String title;
    public String rules;
    public String cost;
    public String chance;
    public String mode;
    public String goldReward;
    public String pointReward;
    public String bonusReward;
    public int usedDraws;
    public int maxDraws;
    /** Prizes (Lottery). */
    public Vector prizes;

    /** Prize: an item (item) or another reward drawn from Images.prizeFrames. */
    public boolean isItem;
    public Item2 item;
    /** One-based frame in Images.prizeFrames. */
    public int iconIndex;

    /** The prize at index, or null. */
    public Lottery getPrize(int index) {
        if (this.prizes == null || index < 0 || index >= this.prizes.size()) {
            return null;
        }
        return (Lottery) this.prizes.elementAt(index);
    }
}
