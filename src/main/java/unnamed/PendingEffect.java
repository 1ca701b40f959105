package unnamed;

/**
 * A timed battle effect queued on a unit (Player.effects): each turn it applies its stat change
 * again until its duration runs out; its status id is the unit's state bit while it lasts.
 */
public class PendingEffect {
    private final Battle battle;
    private final short stat;
    private final int value;
    private final byte statusId;
    private byte duration;
    private final short counter;
    private final int stamp;

    public PendingEffect(Battle battle, short stat, int value, byte statusId, byte duration, short counter, int stamp) {
        this.battle = battle;
        this.stat = stat;
        this.value = value;
        this.statusId = statusId;
        this.duration = duration;
        this.counter = counter;
        this.stamp = stamp;
    }

    /** The status id (0 = a plain stat effect). */
    public byte getType() {
        return this.statusId;
    }

    public boolean isExpired() {
        return this.duration <= 0;
    }

    /** Applies the stat change once, without using up a turn. */
    public void apply(Player unit) {
        if (unit != null && this.stat >= 0 && this.value != 0)
            unit.applyStat(this.stat, this.value);
    }

    /**
     * One turn: applies the stat change and uses up one turn of the duration. Returns the result
     * record of the change, or null when nothing changed.
     */
    public Event tick(Player unit) {
        if (this.duration <= 0)
            return null;
        this.duration--;
        if (unit == null || this.stat < 0 || this.value == 0)
            return null;
        unit.applyStat(this.stat, this.value);
        // Flags as ConstantTables.applyStatChange sets them: 2 for an HP change, 66 for another stat.
        return Event.createResult(unit.slot, this.value, this.stat == 2 ? 2 : 66, this.counter);
    }
}
