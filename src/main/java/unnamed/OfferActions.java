package unnamed;

/**
 * Offer menu of a market panel (panel 108 of the option list, MenuScreens.dispatch): submits the
 * chosen value for the parent's selection and the navigator's offer.
 */
public final class OfferActions {

    private OfferActions() {
    }

    /** Sends the offer with the chosen value for the selected entry. */
    public static void submit(ScreenPanel parent, int value, Object selection, Object offer) {
        throw new IllegalStateException("unwritten");
    }
}
