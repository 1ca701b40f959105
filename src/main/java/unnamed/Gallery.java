package unnamed;

/**
 * Item picker opened by an item with effect 180 (scene 164, list 16401). It remembers the owner
 * and slot the picked item is sent for.
 */
public class Gallery {
    public Object owner;
    public int slot;

    public static void showDetails(Item2 item) {
        throw new IllegalStateException("unwritten");
    }

    public static void send(Object owner, int slot, int itemId) {
        throw new IllegalStateException("unwritten");
    }
}
