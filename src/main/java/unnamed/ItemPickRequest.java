package unnamed;

import java.util.Vector;

/**
 * Payload of the item picker (scene 168): the items (Item2) to choose from and the player they
 * belong to.
 */
public class ItemPickRequest {
    public Vector items;
    public Player owner;
}
