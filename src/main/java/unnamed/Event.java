package unnamed;

import java.util.Vector;

/**
 * One record of a battle log or of a map path.
 * <ul>
 * <li>Action (Battle.addAction): a unit in cell acts on a target cell, with a skill, an item or a
 * plain attack; the results it caused are attached with setResults.</li>
 * <li>Result: a value change on the unit in cell (HP or another stat), with flags: 2 HP change,
 * 8 defeated, 64 other stat, 512 finished, 16 kept apart when results are merged.</li>
 * <li>Stance: the unit in cell took a stance (value).</li>
 * <li>Move: one step of a map object (GameObject path queue), dx and dy in pixels.</li>
 * </ul>
 */
public final class Event {
    public static final byte TYPE_ACTION = 1;
    public static final byte TYPE_RESULT = 2;
    public static final byte TYPE_STANCE = 3;
    public static final byte TYPE_MOVE = 4;
    public static final byte TYPE_MOUNT_MOVE = 5;

    /** Status bit of a step that has run; the path queue then drops it. */
    public static final int STATUS_DONE = 2;

    public byte type;
    /** Battle cell of the unit concerned (0..33). */
    public byte cell;
    /** Result: the change (negative for damage). Stance: the stance. */
    public int value;
    public int flags;
    /** Result: counter value handed on by the effect that caused it. */
    public int counter;
    /** Result: a cost the unit paid itself (MP or HP of a skill) rather than an effect on it. */
    public boolean cost;

    /** Action: the target cell. */
    public int target;
    /** Action: target area (skill area, item range; -1 for a plain attack). */
    public byte range;
    /** Action: attack style of the unit, or the skill's. */
    public byte style;
    /** Action: motion to play (2 for an item). */
    public int motion;
    /** Action: effect shown on the actor (1301 for a ranged weapon, 1215 for an item). */
    public int castEffect;
    /** Action: effect shown on the targets. */
    public int hitEffect;
    /** Action: skill or item name to show, or null. */
    public String text;
    /** Action: the results it caused. */
    public Event[] results;

    /** Move: the object that moves (for a mount step, its leader). */
    public int id;
    public int dx;
    public int dy;
    /** Move: kind of the moving object. */
    public byte kind;
    /** Mount move: the mount of the leader that moves. */
    public short mountId;
    /** Move: STATUS_* bits. */
    public int status;

    public static Event createAction(byte cell, int target, byte range, byte style, int motion,
            int castEffect, int hitEffect, String text) {
        Event e = new Event(TYPE_ACTION, cell);
        e.target = target;
        e.range = range;
        e.style = style;
        e.motion = motion;
        e.castEffect = castEffect;
        e.hitEffect = hitEffect;
        e.text = text;
        return e;
    }

    public static Event createResult(byte cell, int value, int flags, int counter) {
        return createResult(false, cell, value, flags, counter);
    }

    public static Event createResult(boolean cost, byte cell, int value, int flags, int counter) {
        Event e = new Event(TYPE_RESULT, cell);
        e.cost = cost;
        e.value = value;
        e.flags = flags;
        e.counter = counter;
        return e;
    }

    public static Event createStance(byte cell, byte stance) {
        Event e = new Event(TYPE_STANCE, cell);
        e.value = stance;
        return e;
    }

    public static Event createMove(int id, int dx, int dy, byte kind) {
        Event e = new Event(TYPE_MOVE, (byte) -1);
        e.id = id;
        e.dx = dx;
        e.dy = dy;
        e.kind = kind;
        return e;
    }

    public static Event createMountMove(int id, int dx, int dy, byte kind, short mountId) {
        Event e = createMove(id, dx, dy, kind);
        e.type = TYPE_MOUNT_MOVE;
        e.mountId = mountId;
        return e;
    }

    /**
     * Sets the status of every step in the queue. With STATUS_DONE among the bits, the queue
     * drops each step at its next turn without moving.
     */
    public static void resetSteps(Vector steps, int status) {
        for (int i = 0; i < steps.size(); i++) {
            Event step = (Event) steps.elementAt(i);
            if (step != null) {
                step.status = status;
            }
        }
    }

    private Event(byte type, byte cell) {
        this.type = type;
        this.cell = cell;
    }

    public final void setResults(Event[] results) {
        this.results = results;
    }

    public final boolean hasStatus(int bits) {
        return (this.status & bits) != 0;
    }

    /**
     * Runs one move step: the object moves by dx, dy and the step is done. The mover is the
     * object with id, or, for a mount step, its mount mountId; when that object is of another kind
     * than the step, it is the object following it (a follower's steps carry its leader's id).
     */
    public final void step() {
        GameObject mover = GameState.findObject(this.id);
        if (mover != null) {
            if (this.type == TYPE_MOUNT_MOVE) {
                mover = mover.findAttachment(this.mountId);
            } else if (mover.getKind() != this.kind) {
                mover = mover.getParent();
            }
        }
        if (mover != null) {
            mover.moveBy(this.dx, this.dy);
        }
        this.status |= STATUS_DONE;
    }
}
