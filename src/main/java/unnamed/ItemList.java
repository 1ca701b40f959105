package unnamed;

import java.util.Vector;

/**
 * Payload of the item list scene (list 16401): the items (Item2) to show.
 */
public class ItemList {
    public Vector items;
}
