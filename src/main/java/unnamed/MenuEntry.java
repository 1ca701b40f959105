package unnamed;

/**
 * The value of a row of a kind-49 list menu; ActionHandler.confirmEntry takes it and closes every
 * panel when it succeeds.
 */
public class MenuEntry {
}
