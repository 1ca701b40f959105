package unnamed;

/**
 * Static access to the player's parties (ScreenPanel mercenary list, tab 1): the mercenary party
 * of the local player.
 */
public final class PartyManager {

    private PartyManager() {
    }

    /** The party the player is currently in, or null. */
    public static Party getCurrentParty() {
        return getParty();
    }

    /** Whether the party is formed and active; false for null. */
    public static boolean isActive(Party party) {
        return party != null && party.isFormed();
    }

    /** The party whose free slots are listed, or null. */
    public static Party getParty() {
        return GameState.player == null ? null : new Party(GameState.player);
    }
}
