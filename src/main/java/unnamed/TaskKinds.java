package unnamed;

/**
 * Kinds of dialog entries (TaskEntry.kind).
 */
public final class TaskKinds {

    private TaskKinds() {
    }

    /**
     * Whether a dialog of this kind asks for confirmation (dialog flag 512): kinds 6 and 7, the
     * entries with dialog modes of their own, whose answer needs the platform ready
     * (ActionHandler.sendRequest declines it otherwise).
     */
    public static boolean needsConfirm(byte kind) {
        return kind == 6 || kind == 7;
    }
}
