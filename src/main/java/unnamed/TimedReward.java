package unnamed;

/**
 * The timed reward of scene 162 (ScreenPanel.showTimedReward; its menu, MenuScreens.showRewardMenu):
 * the reward item, the time when it can be claimed and the goods on offer, if any; the welfare
 * page's gifts for the time online come one after another.
 */
public class TimedReward {
    /** The current timed reward, or null when there is none. */
    public static TimedReward current;
    /** Absolute time in milliseconds from which the reward can be claimed. */
    public long endTime;
    public Item2 reward;
    /** The goods on offer, or null. */
    public Item2 offer;

    /** The time left until endTime as text. */
    public String getCountdownText() {
        return Localizer.formatTime(Localizer.remaining(endTime));
    }

    /**
     * The current gift of the time online, request 22440 (current null when none is left); the
     * reply is B has, [i seconds left, R1 the reward, B offered, [R1 the goods]].
     */
    public static void load() {
        Packet p;
        if (NetClient.send(new Packet(22440)) && (p = NetClient.receive()) != null) {
            current = read(p);
        }
    }

    private static TimedReward read(Packet p) {
        if (!p.readBoolean()) {
            return null;
        }
        TimedReward gift = new TimedReward();
        gift.endTime = System.currentTimeMillis() + p.readInt() * 1000L;
        gift.reward = Item2.readFull(p);
        if (p.readBoolean()) {
            gift.offer = Item2.readFull(p);
        }
        return gift;
    }

    /**
     * Claims the reward (menu entry 16205): request 22441; the reply is b status (negative: S
     * message, shown), S message, shown, then the next gift as load reads it. The screen shows
     * the next gift, or closes when none is left.
     */
    public void claim() {
        Packet p;
        if (!Platform.isReady() || !NetClient.send(new Packet(22441)) || (p = NetClient.receive()) == null) {
            return;
        }
        byte status = p.readByte();
        String message = p.readString();
        if (status >= 0) {
            current = read(p);
            ScreenPanel screen = ScreenPanel.findById(162);
            if (screen != null && current != null) {
                screen.getNavigator().data = current;
                ScreenPanel.refreshTimedReward(screen);
            } else if (screen != null) {
                screen.markDirty();
            }
        }
        ScreenPanel.openWarnDialog(message);
    }
}
