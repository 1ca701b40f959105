package unnamed;

/**
 * The profile-card editor, opened from the profile card (scene 155) with key 50.
 */
public final class CardEditor {
    private CardEditor() {
    }

    public static void open(ScreenPanel owner) {
        throw new IllegalStateException("unwritten");
    }
}
