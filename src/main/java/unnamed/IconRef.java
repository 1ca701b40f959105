package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The picture of a map object, a unit or an item, with its own animation state: each holder (a
 * map object, a button) keeps its own copy.
 * <p>
 * A picture is one or more frame sets (ImageLoader "&lt;dir&gt;&lt;id&gt;.png", id = the low 16
 * bits of the code) drawn bottom to top, or one plain image (wrap). A sprite set holds ACTIONS
 * runs of FRAMES frames facing one way, then the same runs facing the other way. An icon set
 * holds the icon, then a small copy of it drawn when the icon is scaled. Missing art loads as
 * blank frames.
 * <p>
 * A shell is a copy shown outside the map (buttons, portraits): the tint and fade that the map
 * gives an object are not drawn on it.
 */
public final class IconRef {
    /** Objects of kinds 1 and 2. */
    private static final String OBJECT_DIR = "/object/";
    /** Units drawn from one code: pets, partners, transformed characters. */
    private static final String UNIT_DIR = "/unit/";
    /** Characters drawn from three layered codes. */
    private static final String ROLE_DIR = "/role/";
    /** Item, buff and unit icons. */
    private static final String ICON_DIR = "/icon/";
    /** Icon shown while something is being loaded. */
    private static final int LOADING_ICON = 0;

    /** Actions 0 to 4: GameObject shows 0 when idle (4 when a picture lacks it) and 2 when selected. */
    private static final int ACTIONS = 5;
    private static final int FRAMES = 4;
    private static final int TICKS_PER_FRAME = 3;

    private static final int FADE_COLOR = 0x80000000;
    private static final int TINT_COLOR = 0x50FF0000;
    private static final int SELECT_COLOR = 0xFFFF00;

    private final String dir;
    private final int[] parts;
    private final ImageLoader[] sets;
    /** Frame sets loaded so far. */
    private int loaded;
    private final boolean sprite;
    private final Image image;
    private final boolean shell;

    /** Drawn under this picture at the same point (GameObject links its parent's cell here). */
    public IconRef linked;

    private int action;
    private int ticks;
    private boolean flipped;
    private boolean faded;
    private boolean tinted;
    private boolean scaled;
    private boolean selected;
    private boolean visible = true;

    private IconRef(String dir, int[] parts, boolean sprite, Image image, boolean shell) {
        this.dir = dir;
        this.parts = parts;
        this.sets = new ImageLoader[parts.length];
        this.sprite = sprite;
        this.image = image;
        this.shell = shell;
    }

    /** Object of kind 1 or 2 from its code. */
    public static IconRef create(int code, boolean shell) {
        return new IconRef(OBJECT_DIR, new int[] { code }, true, null, shell);
    }

    /** Unit drawn from one code. */
    public static IconRef createSingle(int code, boolean shell) {
        return new IconRef(UNIT_DIR, new int[] { code }, true, null, shell);
    }

    /** Character from its body, second and third layer codes; a zero code has no layer. */
    public static IconRef createComposite(int code, int subCode, int extraCode, boolean shell) {
        int count = (code != 0 ? 1 : 0) + (subCode != 0 ? 1 : 0) + (extraCode != 0 ? 1 : 0);
        int[] parts = new int[count];
        int n = 0;
        if (code != 0) {
            parts[n++] = code;
        }
        if (subCode != 0) {
            parts[n++] = subCode;
        }
        if (extraCode != 0) {
            parts[n++] = extraCode;
        }
        return new IconRef(ROLE_DIR, parts, true, null, shell);
    }

    /** Figure of the local player shown outside the map, from the player's body code. */
    public static IconRef forPlayer(int code) {
        return new IconRef(ROLE_DIR, new int[] { code }, true, null, true);
    }

    public static IconRef load(int iconId) {
        return new IconRef(ICON_DIR, new int[] { iconId }, false, null, false);
    }

    public static IconRef load(int iconId, boolean shell) {
        return new IconRef(ICON_DIR, new int[] { iconId }, false, null, shell);
    }

    public static IconRef loadingIcon() {
        return new IconRef(ICON_DIR, new int[] { LOADING_ICON }, false, null, true);
    }

    /** A plain image as a picture; null for a null image. */
    public static IconRef wrap(Image image) {
        if (image == null) {
            return null;
        }
        return new IconRef(null, new int[0], false, image, true);
    }

    /**
     * A copy for another holder, with the same art, action and looks, and its own animation;
     * null for a null source.
     */
    public static IconRef copy(IconRef source, boolean shell) {
        if (source == null) {
            return null;
        }
        IconRef c = new IconRef(source.dir, source.parts, source.sprite, source.image, shell);
        for (int i = 0; i < source.sets.length; i++) {
            c.sets[i] = source.sets[i];
        }
        c.loaded = source.loaded;
        c.action = source.action;
        c.flipped = source.flipped;
        c.faded = source.faded;
        c.tinted = source.tinted;
        c.scaled = source.scaled;
        c.visible = source.visible;
        return c;
    }

    /**
     * Advances the animation one frame tick, and loads one frame set still missing, so a
     * picture made on the map loads over several frames.
     */
    public final void tick() {
        this.ticks++;
        if (this.loaded < this.sets.length) {
            loadNext();
        }
    }

    /** Percentage of the frame sets loaded; 100 when nothing is left to load. */
    public final int getPercent() {
        if (this.sets.length == 0) {
            return 100;
        }
        return this.loaded * 100 / this.sets.length;
    }

    /**
     * Starts the given action from its first frame. False, with the action unchanged, when the
     * picture has no such action: sprites have actions 0 to ACTIONS - 1, icons and images only
     * the still picture 0.
     */
    public final boolean setAction(int action) {
        if (action < 0 || action >= (this.sprite ? ACTIONS : 1)) {
            return false;
        }
        this.action = action;
        this.ticks = 0;
        return true;
    }

    public final boolean isFlipped() {
        return this.flipped;
    }

    public final void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public final void setFaded(boolean faded) {
        this.faded = faded;
    }

    public final void setTinted(boolean tinted) {
        this.tinted = tinted;
    }

    public final void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Draws the picture with its bottom centre at x, y: first the linked picture, then each layer,
     * then the map's fade or tint (not on a shell), then the selection frame.
     */
    public final void draw(Graphics g, int x, int y) {
        if (!this.visible) {
            return;
        }
        if (this.linked != null) {
            this.linked.draw(g, x, y);
        }
        int anchor = Graphics.HCENTER | Graphics.BOTTOM;
        int w;
        int h;
        if (this.image != null) {
            w = this.image.getWidth();
            h = this.image.getHeight();
            g.drawRegion(this.image, 0, 0, w, h, this.flipped ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, anchor);
        } else {
            while (this.loaded < this.sets.length) {
                loadNext();
            }
            if (this.sets.length == 0) {
                return;
            }
            int frame;
            if (this.sprite) {
                frame = (this.flipped ? ACTIONS * FRAMES : 0) + this.action * FRAMES + this.ticks / TICKS_PER_FRAME % FRAMES;
            } else {
                frame = this.scaled ? 1 : 0;
            }
            for (int i = 0; i < this.sets.length; i++) {
                this.sets[i].drawFrame(g, frame, x, y, anchor);
            }
            w = this.sets[0].frameWidth;
            h = this.sets[0].frameHeight;
        }
        int left = x - w / 2;
        int top = y - h;
        if (!this.shell) {
            if (this.faded) {
                shade(g, FADE_COLOR, left, top, w, h);
            } else if (this.tinted) {
                shade(g, TINT_COLOR, left, top, w, h);
            }
        }
        if (this.selected) {
            g.setColor(SELECT_COLOR);
            g.drawRect(left - 1, top - 1, w + 1, h + 1);
        }
    }

    private void loadNext() {
        this.sets[this.loaded] = ImageLoader.load(this.dir, (short) this.parts[this.loaded]);
        this.loaded++;
    }

    /** Covers the area with a translucent colour (alpha in the top byte), one row at a time. */
    private static void shade(Graphics g, int argb, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] row = new int[w];
        for (int i = 0; i < w; i++) {
            row[i] = argb;
        }
        for (int j = 0; j < h; j++) {
            g.drawRGB(row, 0, w, x, y + j, w, 1, true);
        }
    }
}
