package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * State 60: a screen that waits for any key or tap and then returns to the world (state 13).
 */
public final class MiniGame
{
    private MiniGame()
    {
    }

    public static void update(int key)
    {
        int x = MainCanvas.pointerX(MainCanvas.releasePointer);
        if (key != 0 || x != -1)
        {
            GameState.requestState(13);
        }
    }

    public static void draw(Graphics g)
    {
        Effects.clear(g);
        Effects.drawText(g, 0, 0xFFFFFF, "\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u043b\u044e\u0431\u0443\u044e \u043a\u043b\u0430\u0432\u0438\u0448\u0443 \u0434\u043b\u044f \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0435\u043d\u0438\u044f",
                MainCanvas.centerX, MainCanvas.centerY, Graphics.TOP | Graphics.HCENTER);
    }

    /** Leaving state 60. */
    public static void exit()
    {
        Effects.reset();
    }
}
