package unnamed;

/**
 * Kinds of dialog entries (TaskEntry.kind).
 */
public final class TaskKinds {

    private TaskKinds() {
    }

    /** Whether a dialog of this kind asks for confirmation (dialog flag 512). */
    public static boolean needsConfirm(byte kind) {
        throw new IllegalStateException("unwritten");
    }
}
