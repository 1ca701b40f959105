package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The guide window (states 66/67). GameState sets pending when a guide step is due; the world
 * update opens it on a frame without a queued message, and any key or tap closes it back to the
 * world.
 */
public final class Guide
{
    /** A guide step is due. */
    public static boolean pending;
    /** The guide window is open. */
    public static boolean shown;

    /** The window has been drawn at least once since reset, so a key held from before is ignored. */
    private boolean drawn;

    public static boolean hasPending()
    {
        return pending && !shown;
    }

    public static void open()
    {
        if (MainCanvas.guide == null)
        {
            MainCanvas.guide = new Guide();
        }
        GameState.requestState(66);
    }

    /** State 66 enter. */
    public void reset()
    {
        this.drawn = false;
    }

    public void update(int key)
    {
        if (!this.drawn)
        {
            return;
        }
        int x = MainCanvas.pointerX(MainCanvas.releasePointer);
        if (key != 0 || x != -1)
        {
            shown = false;
            GameState.requestState(20);
        }
    }

    public void draw(Graphics g)
    {
        Effects.drawBoxedText(g, 0, 0xFFFFFF, StringTable.getString(15), MainCanvas.centerX, MainCanvas.centerY - 20,
                Graphics.TOP | Graphics.HCENTER);
        Effects.drawText(g, 0, 0xFFFF00, "\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u043b\u044e\u0431\u0443\u044e \u043a\u043b\u0430\u0432\u0438\u0448\u0443 \u0434\u043b\u044f \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0435\u043d\u0438\u044f",
                MainCanvas.centerX, MainCanvas.centerY + 10, Graphics.TOP | Graphics.HCENTER);
        this.drawn = true;
    }
}
