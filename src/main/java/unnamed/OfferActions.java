package unnamed;

/**
 * Offer menu of a market panel (panel 108 of the option list, MenuScreens.dispatch): submits the
 * chosen value for the parent's selection and the navigator's offer.
 */
public final class OfferActions {

    private OfferActions() {
    }

    /**
     * Runs the chosen option (value) on the entry offered, else on the parent's selection, as the
     * order menus run theirs (OrderActions.apply).
     */
    public static void submit(ScreenPanel parent, int value, Object selection, Object offer) {
        Object entry = offer != null ? offer : selection;
        if (entry instanceof Item2) {
            OrderActions.apply(parent, (Item2) entry, value);
        }
    }
}
