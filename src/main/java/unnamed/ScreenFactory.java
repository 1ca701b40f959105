package unnamed;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The HUD overlay: the focus panel, the floating message lines and the sound.
 * MainCanvas calls init once, update every frame before the panel stack, and draw/drawTop under
 * and over the panel stack. A message line stays up LIFETIME ms; at most MAX_LINES are kept, the
 * oldest going first.
 */
public final class ScreenFactory {
    private static final int LIFETIME = 3000;
    private static final int MAX_LINES = 4;
    private static final int LINE_GAP = 2;

    /** The factory's focus: the world HUD, or the active game screen's team panel. */
    public static ScreenPanel panel;

    /** Message texts (markup allowed), oldest first. */
    private static Vector lines;
    /** Expiry times of the lines (Long, ms), in the same order. */
    private static Vector expiries;
    /** The sound playing now, or null. */
    private static javax.microedition.media.Player sound;

    private ScreenFactory() {
    }

    public static void init() {
        lines = new Vector();
        expiries = new Vector();
        panel = null;
    }

    /** Drops the lines whose time is up. */
    public static void update() {
        long now = System.currentTimeMillis();
        while (!expiries.isEmpty() && ((Long) expiries.elementAt(0)).longValue() <= now) {
            lines.removeElementAt(0);
            expiries.removeElementAt(0);
        }
    }

    /**
     * The lines are drawn once a frame: here, under the panel stack, while no panel is open, and
     * by drawTop, over the stack, while one is, so a window never hides them.
     */
    public static void draw(Graphics g) {
        if (!ScreenPanel.hasCurrent()) {
            drawLines(g);
        }
    }

    public static void drawTop(Graphics g) {
        if (ScreenPanel.hasCurrent()) {
            drawLines(g);
        }
    }

    /**
     * Sets the focus panel. init is true when the world HUD has just been built; the lines queued
     * before it are dropped then.
     */
    public static void setPanel(ScreenPanel focus, boolean init) {
        panel = focus;
        if (init) {
            lines.removeAllElements();
            expiries.removeAllElements();
        }
    }

    /**
     * Plays a sound resource once (loop 0), loop times (loop > 0) or for ever (loop -1), stopping
     * the one before. Nothing plays while Config.soundEnabled is off; a missing resource or a
     * device without the format plays nothing.
     */
    public static void playSound(String name, int loop) {
        if (!Config.soundEnabled || ListUtil.isEmpty(name)) {
            return;
        }
        stopSound();
        InputStream in = null;
        try {
            in = ScreenFactory.class.getResourceAsStream(name);
            if (in == null) {
                return;
            }
            sound = Manager.createPlayer(in, contentType(name));
            if (loop != 0) {
                sound.setLoopCount(loop);
            }
            sound.start();
        } catch (Exception e) {
            stopSound();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /** Queues a floating message line (markup text, see ColorText); empty text is ignored. */
    public static void showMessage(String text) {
        if (ListUtil.isEmpty(text)) {
            return;
        }
        if (lines.size() >= MAX_LINES) {
            lines.removeElementAt(0);
            expiries.removeElementAt(0);
        }
        lines.addElement(text);
        expiries.addElement(new Long(System.currentTimeMillis() + LIFETIME));
    }

    /** Messages are shown while the factory has a focus panel (the world HUD or a team panel). */
    public static boolean isEnabled() {
        return panel != null;
    }

    /** The lines centred one under the other, newest last, from a fifth of the screen height. */
    private static void drawLines(Graphics g) {
        if (lines.isEmpty()) {
            return;
        }
        int h = Localizer.font.getHeight() + 2 * LINE_GAP;
        int y = MainCanvas.screenHeight / 5;
        g.setFont(Localizer.font);
        for (int i = 0; i < lines.size(); i++) {
            String text = (String) lines.elementAt(i);
            int w = TextView.richWidth(text) + 4 * LINE_GAP;
            int x = (MainCanvas.screenWidth - w) / 2;
            g.setColor(0x000000);
            g.fillRect(x, y, w, h);
            TextView.drawRich(g, text, x + 2 * LINE_GAP, y + LINE_GAP, 0xFFFFFF);
            y += h + LINE_GAP;
        }
    }

    private static void stopSound() {
        if (sound != null) {
            try {
                sound.close();
            } catch (Exception e) {
            }
            sound = null;
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".wav")) {
            return "audio/x-wav";
        }
        if (n.endsWith(".amr")) {
            return "audio/amr";
        }
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "audio/midi";
    }
}
