package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen-wide drawing helpers: background fills, outlined and digit-image text, the loading screen,
 * the world HUD line, and the short ripples drawn where the pointer was released. An instance is a
 * full-screen effect that MainCanvas updates each frame while it is the active one.
 */
public final class Effects
{
    /** Screen width, set by the MainCanvas constructor. */
    public static int screenWidth;
    /** Title art of the splash and login screens ("/common/ti.png"); null when missing. */
    public static Image titleImage;
    /** State 20 draws the world only while this is true. */
    public static boolean sceneVisible = true;
    /** Set by the panel stack: true while no shaded modal panel is open. */
    public static boolean paused;
    /** Icon frames drawn on item cells (ScreenPanel drawIcon). */
    public static ImageLoader iconBase;
    /** The full-screen effect updated every frame, or null. */
    public static Effects activeEffect;

    /** How long a touch mark is shown, in milliseconds. */
    private static final int MARK_TIME = 300;
    /** Radius a touch mark grows to, in pixels. */
    private static final int MARK_RADIUS = 12;
    /** Touch marks shown at most at the same time; a new one replaces the oldest. */
    private static final int MAX_MARKS = 4;
    /** Active touch marks: {x, y, kind, start time (low 31 bits)}. */
    private static final Vector marks = new Vector();
    /** "Карта" (menu command 11281) shows the map overview on top of the screen. */
    private static boolean mapShown;

    /** Frames this effect still runs. */
    private int frames;

    /** Counts the effect down while the game is not paused; at the end it stops being active. */
    public void update()
    {
        if (!paused)
        {
            --this.frames;
        }
        if (this.frames <= 0 && activeEffect == this)
        {
            activeEffect = null;
        }
    }

    /** Startup (state 2): the item icon frames and the digit font. */
    public static void init()
    {
        iconBase = ImageLoader.load("/common/", (short) 1);
        loadImages(2001);
    }

    /** Drops the touch marks and the active effect (on state changes and when sessions close). */
    public static void reset()
    {
        marks.removeAllElements();
        activeEffect = null;
    }

    /** Shows or hides the map overview. */
    public static void show()
    {
        mapShown = !mapShown;
    }

    /** A frame set of "/common/"; 2001 is the digit font. */
    public static ImageLoader loadImages(int id)
    {
        return ImageLoader.load("/common/", (short) id);
    }

    public static void clear(Graphics g)
    {
        fillBackground(g, 0x000000);
    }

    public static void fillBackground(Graphics g, int rgb)
    {
        g.setColor(rgb);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    public static void drawLoading(Graphics g)
    {
        clear(g);
        drawText(g, 0, 0xFFFFFF, "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...", MainCanvas.centerX, MainCanvas.centerY,
                Graphics.BASELINE | Graphics.HCENTER);
    }

    /** Dims what is behind a modal panel: every second line is drawn black. */
    public static void drawShade(Graphics g)
    {
        g.setColor(0x000000);
        for (int y = 0; y < MainCanvas.screenHeight; y += 2)
        {
            g.drawLine(0, y, MainCanvas.screenWidth, y);
        }
    }

    /** A ripple where the pointer was released; kind 1 is a tap. */
    public static void addTouchMark(int x, int y, int kind)
    {
        if (marks.size() >= MAX_MARKS)
        {
            marks.removeElementAt(0);
        }
        marks.addElement(new int[] { x, y, kind, (int) (System.currentTimeMillis() & 0x7FFFFFFF) });
    }

    /** The touch marks: circles that grow and disappear within MARK_TIME. */
    public static void drawEffects(Graphics g)
    {
        int now = (int) (System.currentTimeMillis() & 0x7FFFFFFF);
        for (int i = marks.size() - 1; i >= 0; i--)
        {
            int[] mark = (int[]) marks.elementAt(i);
            int age = now - mark[3];
            if (age < 0 || age >= MARK_TIME)
            {
                marks.removeElementAt(i);
                continue;
            }
            int r = 2 + MARK_RADIUS * age / MARK_TIME;
            g.setColor(mark[2] == 1 ? 0xFFFFFF : 0xFFFF00);
            g.drawArc(mark[0] - r, mark[1] - r, r * 2, r * 2, 0, 360);
        }
    }

    /** The map overview when it is shown (Effects.show). */
    public static void drawOverlay(Graphics g)
    {
        if (mapShown && GameState.gameMap != null)
        {
            GameState.gameMap.drawOverview(g);
        }
    }

    /** World HUD line: name, level and an HP bar of the player, top left. */
    public static void drawPlayerInfo(Graphics g, Player player)
    {
        if (player == null)
        {
            return;
        }
        Font font = Localizer.font;
        String text = player.getName() + " " + Localizer.format(StringTable.getString(177), player.getLevel() + "");
        drawText(g, 0, 0xFFFFFF, text, 2, 2, Graphics.TOP | Graphics.LEFT);
        int barY = 4 + font.getHeight();
        drawBar(g, 2, barY, 60, 4, player.getStat(2), player.getStat(29), 0xFF0000);
    }

    /** A horizontal bar of value out of max, with a dark background. */
    static void drawBar(Graphics g, int x, int y, int w, int h, int value, int max, int rgb)
    {
        g.setColor(0x202020);
        g.fillRect(x, y, w, h);
        if (max > 0 && value > 0)
        {
            g.setColor(rgb);
            g.fillRect(x, y, value >= max ? w : w * value / max, h);
        }
    }

    /** Text with a one-pixel outline in shadowRgb. */
    public static void drawText(Graphics g, int shadowRgb, int rgb, String s, int x, int y, int anchor)
    {
        if (s == null)
        {
            return;
        }
        g.setFont(Localizer.font);
        g.setColor(shadowRgb);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(rgb);
        g.drawString(s, x, y, anchor);
    }

    /** Outlined text on a dark box a few pixels larger than the text. */
    public static void drawBoxedText(Graphics g, int shadowRgb, int rgb, String s, int x, int y, int anchor)
    {
        if (s == null)
        {
            return;
        }
        Font font = Localizer.font;
        int w = font.stringWidth(s) + 8;
        int h = font.getHeight() + 6;
        int left = alignX(x, w, anchor);
        int top = alignY(y, h, anchor);
        g.setColor(0x000000);
        g.fillRect(left, top, w, h);
        g.setColor(0x808080);
        g.drawRect(left, top, w - 1, h - 1);
        drawText(g, shadowRgb, rgb, s, left + 4, top + 3, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Text drawn with the digit frames of font: frame style * 10 + digit for '0'..'9'; other
     * characters leave a gap of one digit. gap pixels separate the characters. Without a font the
     * text is drawn as outlined white text.
     */
    public static void drawImageText(Graphics g, ImageLoader font, int style, String s, int x, int y, int gap, int anchor)
    {
        if (s == null)
        {
            return;
        }
        if (font == null)
        {
            drawText(g, 0, 0xFFFFFF, s, x, y, anchor);
            return;
        }
        int step = font.frameWidth + gap;
        int left = alignX(x, s.length() * step - gap, anchor);
        int top = alignY(y, font.frameHeight, anchor);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9')
            {
                font.drawFrame(g, style * 10 + (c - '0'), left + i * step, top, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    private static int alignX(int x, int w, int anchor)
    {
        if ((anchor & Graphics.HCENTER) != 0)
        {
            return x - w / 2;
        }
        if ((anchor & Graphics.RIGHT) != 0)
        {
            return x - w;
        }
        return x;
    }

    private static int alignY(int y, int h, int anchor)
    {
        if ((anchor & Graphics.VCENTER) != 0)
        {
            return y - h / 2;
        }
        if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
        {
            return y - h;
        }
        return y;
    }
}
