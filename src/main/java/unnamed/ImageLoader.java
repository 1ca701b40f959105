package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A frame set: the image "<dir><id>.png", a horizontal strip of square frames (frame width =
 * image height). A missing or unreadable image gives a blank set: one transparent frame.
 */
public class ImageLoader {
    private static final int BLANK_SIZE = 16;

    /** Sets loaded so far, keyed by image path; dropped by ResourceCache.release(). */
    private static final Hashtable loaded = new Hashtable();

    private final Image image;
    public final int frameWidth;
    public final int frameHeight;
    private final int frameCount;

    private ImageLoader(Image image) {
        this.image = image;
        this.frameHeight = image.getHeight();
        this.frameWidth = Math.min(image.getWidth(), this.frameHeight);
        this.frameCount = image.getWidth() / this.frameWidth;
    }

    public static ImageLoader load(String dir, short id) {
        String path = dir + id + ".png";
        ImageLoader set = (ImageLoader) loaded.get(path);
        if (set == null) {
            Image image;
            try {
                image = Image.createImage(path);
            } catch (Exception e) {
                image = Image.createRGBImage(new int[BLANK_SIZE * BLANK_SIZE], BLANK_SIZE, BLANK_SIZE, true);
            }
            set = new ImageLoader(image);
            loaded.put(path, set);
        }
        return set;
    }

    static void clearCache() {
        loaded.clear();
    }

    /** Draws one frame; a frame index outside the set draws nothing. */
    public void drawFrame(Graphics g, int frame, int x, int y, int anchor) {
        if (frame < 0 || frame >= this.frameCount) {
            return;
        }
        g.drawRegion(this.image, frame * this.frameWidth, 0, this.frameWidth, this.frameHeight,
                Sprite.TRANS_NONE, x, y, anchor);
    }
}
