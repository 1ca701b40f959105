package unnamed;

/**
 * One prize row of a LotteryState: the prize list (id, title, level, grade, cost) and the winner
 * list (winner name in label, description, title, the gold and copper amounts and the reward
 * item).
 */
public class LotteryPrize extends GameObject {
    public String description = "";
    /** Gold leaf won. */
    public int amount;
    public int cost;
    public Item2 reward;
    private byte grade;

    public final void setGrade(byte grade) {
        this.grade = grade;
    }

    public static void applyContest(ScreenPanel screen, GameObject prize, int command) {
        throw new IllegalStateException("unwritten");
    }
}
