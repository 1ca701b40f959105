package unnamed;

/**
 * The trade list of scene 167 (list 16701, navigator context): the root buys, each row holds an
 * item and its state (1 = buyable).
 */
public class TradeSlot {
    public Item2 item;
    public byte state;

    /** Buys the item at the given row. */
    public void buy(ScreenPanel screen, int itemId, byte index) {
        throw new IllegalStateException("unwritten");
    }
}
