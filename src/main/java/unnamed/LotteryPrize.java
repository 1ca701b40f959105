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

    /**
     * Takes part in the prize's draw: after a confirmation naming its cost in copper, request
     * 22320 (i prize id, b command) is sent; the reply is s result (negative: S message only),
     * then S message, shown in a dialog. The screen is marked dirty when the server accepted.
     */
    public static void applyContest(ScreenPanel screen, GameObject prize, int command) {
        if (!(prize instanceof LotteryPrize) || !Platform.isReady())
            return;
        LotteryPrize p = (LotteryPrize) prize;
        if (p.cost > 0) {
            String text = Localizer.format("%U\n%U", new String[] { p.getTitle(),
                    ColorText.colorize(GameObject.getCoinName(13) + p.cost, 16776960) });
            if (ScreenPanel.showDialogTyped(StringTable.getString(15), text, 3) != 10)
                return;
            if (!GameObject.checkFunds(0, 0, p.cost, false))
                return;
        }
        Packet request = new Packet(22320);
        request.write(p.getId());
        request.write((byte) command);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return;
        short result = reply.readShort();
        ScreenPanel.openWarnDialog(reply.readString());
        if (result >= 0 && screen != null)
            screen.markDirty();
    }
}
