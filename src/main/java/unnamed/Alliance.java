package unnamed;

/**
 * A row of list 20102 (action 11195 shows its recipe).
 */
public class Alliance {
    /** Shows the recipe of the selected row; a null row shows nothing. */
    public static void showRecipe(ScreenPanel screen, Alliance selected) {
        throw new IllegalStateException("unwritten");
    }
}
