package unnamed;

/**
 * A map mission: its icon and the item it produces.
 */
public class Mission {
    public int iconId;
    public Item2 product;
}
