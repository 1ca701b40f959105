package unnamed;

/**
 * The value of a row of a kind-49 list menu; ActionHandler.confirmEntry takes it and closes every
 * panel when it succeeds.
 */
public class MenuEntry {
    /** What the entry reads; the question asked before it runs. */
    public String label;
    /** The command it runs (ActionHandler.handleAction). */
    public int command;
}
