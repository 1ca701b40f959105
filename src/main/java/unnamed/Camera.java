package unnamed;

/**
 * The view offset of the screen. lookAt sets the point to show, and update, called once per
 * frame, moves the offset a quarter of the remaining distance toward it, so the view glides there
 * in a few frames.
 */
public final class Camera {
    public static int x;
    public static int y;
    private static int targetX;
    private static int targetY;

    public static void lookAt(int x, int y) {
        targetX = x;
        targetY = y;
    }

    public static void update() {
        x = approach(x, targetX);
        y = approach(y, targetY);
    }

    // A distance below 4 would round to no step, so the last pixels are covered one at a time.
    private static int approach(int from, int to) {
        int step = (to - from) / 4;
        if (step == 0 && from != to) {
            step = to > from ? 1 : -1;
        }
        return from + step;
    }
}
