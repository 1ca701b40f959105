package unnamed;

/**
 * The player's mercenary party (PartyManager.getParty()): its places are the player's mercenary
 * slots (Player.getChildren, from the companions block), and each free one gets a mercenary
 * placeholder in list 6101.
 */
public class Party {
    /** The player whose mercenaries make up the party. */
    private final Player owner;

    Party(Player owner) {
        this.owner = owner;
    }

    /** Number of slots of the party that hold no mercenary. */
    public byte getFreeSlots() {
        GameObject[] places = this.owner.getChildren();
        byte free = 0;
        for (int i = 0; places != null && i < places.length; i++) {
            if (places[i] == null) {
                free++;
            }
        }
        return free;
    }

    /** The party has its places: the player's companions were fetched. */
    boolean isFormed() {
        return this.owner.getChildren() != null;
    }
}
