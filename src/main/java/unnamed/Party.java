package unnamed;

/**
 * The player's mercenary party (PartyManager.getParty()): its free slots each get a mercenary
 * placeholder in list 6101.
 */
public class Party {

    /** Number of slots of the party that hold no mercenary. */
    public byte getFreeSlots() {
        throw new IllegalStateException("unwritten");
    }
}
