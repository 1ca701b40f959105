package unnamed;

/**
 * Static access to the player's parties (ScreenPanel mercenary list, tab 1).
 */
public final class PartyManager {

    private PartyManager() {
    }

    /** The party the player is currently in, or null. */
    public static Party getCurrentParty() {
        throw new IllegalStateException("unwritten");
    }

    /** Whether the party is formed and active; false for null. */
    public static boolean isActive(Party party) {
        throw new IllegalStateException("unwritten");
    }

    /** The party whose free slots are listed, or null. */
    public static Party getParty() {
        throw new IllegalStateException("unwritten");
    }
}
