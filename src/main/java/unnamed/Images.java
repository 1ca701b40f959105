package unnamed;

/**
 * Frame sets shared by several screens, loaded when the class is first used.
 */
public final class Images {
    /** Grade frames; the frame of a grade is GameState.gradeFrame(true, grade). */
    public static final ImageLoader gradeFrames = ImageLoader.load("/common/", (short) 21);
    /** Material icons; frame = one-based iconIndex - 1. */
    public static final ImageLoader materialFrames = ImageLoader.load("/common/", (short) 22);
    /** Icons of non-item prizes; frame = one-based iconIndex - 1. */
    public static final ImageLoader prizeFrames = ImageLoader.load("/common/", (short) 23);
    /** Level/state icons of a list row, frames 0..11. */
    public static final ImageLoader sprites = ImageLoader.load("/common/", (short) 24);
}
