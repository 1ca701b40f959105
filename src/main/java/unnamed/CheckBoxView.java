package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An item icon slot: the icon of an item ("/icon/<id>.png") in the frame of its rarity
 * (Images.gradeFrames), or one frame of a frame set; a count, a badge, a check mark, a grey
 * state and enhancement glows drawn over it. Icon -1 is an empty slot.
 */
public class CheckBoxView extends Tile {
    private static final String ICON_DIR = "/icon/";
    /** Colour of the hatch over a greyed slot. */
    private static final int GRAY = 0x404040;
    private static final int[] GLOW_COLORS = { 0x00FF00, 0x00A0FF, 0xC040FF, 0xFF8000 };

    public boolean checked;
    /** Whether the slot takes the size of its picture. */
    public boolean autoSize;
    /** Whether the slot draws its border. */
    public boolean showBorder;
    /** Whether the slot draws the rarity frame. */
    public boolean framed = true;
    private int iconId = -1;
    private int rarity = -1;
    private int itemId;
    /** A frame set drawn instead of the icon, with its frame. */
    private ImageLoader sheet;
    private int frame;
    private int count;
    private int badge = -1;
    private boolean grayed;
    /** Pairs of effect id and slot. */
    private Vector effects;

    Tile blank() {
        return new CheckBoxView();
    }

    void copyFrom(Tile src) {
        super.copyFrom(src);
        CheckBoxView c = (CheckBoxView) src;
        this.checked = c.checked;
        this.autoSize = c.autoSize;
        this.showBorder = c.showBorder;
        this.framed = c.framed;
        this.iconId = c.iconId;
        this.rarity = c.rarity;
        this.itemId = c.itemId;
        this.sheet = c.sheet;
        this.frame = c.frame;
        this.count = c.count;
        this.badge = c.badge;
        this.grayed = c.grayed;
    }

    /** The item icon and its rarity; (-1, -1) empties the slot. */
    public void setIcon(int iconId, int rarity) {
        this.iconId = iconId;
        this.rarity = rarity;
        this.sheet = null;
        fitTo(iconId >= 0 ? ImageLoader.load(ICON_DIR, (short) iconId) : null);
    }

    /** The icon alone; -1 empties the slot. */
    public void setIconId(int iconId) {
        this.iconId = iconId;
        this.sheet = null;
        fitTo(iconId >= 0 ? ImageLoader.load(ICON_DIR, (short) iconId) : null);
    }

    /** The item shown, kept for its tooltip. */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /** Shows one frame of a frame set instead of an icon. Every caller passes anchor 0 and mode 3: the frame is centred in the slot. */
    public void setImage(ImageLoader sheet, int frame, int anchor, int mode) {
        this.sheet = sheet;
        this.frame = frame;
        this.iconId = -1;
        fitTo(sheet);
    }

    /** The frame of the current frame set. */
    public void setFrame(int frame) {
        this.frame = frame;
    }

    /** The number drawn on the icon (0 = none). */
    public void setCount(int count) {
        this.count = count;
    }

    /** A number drawn at the top right corner (-1 = none). */
    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Checked unless 0. */
    public void setChecked(int state) {
        this.checked = state != 0;
    }

    public void setGrayed(boolean grayed) {
        this.grayed = grayed;
    }

    /** A glow of effect effectId on the slot's corner slot (0-3). */
    public void addEffect(int effectId, int slot) {
        if (this.effects == null) {
            this.effects = new Vector();
        }
        this.effects.addElement(new int[] { effectId, slot });
    }

    public void clearEffects() {
        this.effects = null;
    }

    private void fitTo(ImageLoader set) {
        if (this.autoSize && set != null) {
            this.width = set.frameWidth;
            this.height = set.frameHeight;
            invalidate();
        }
    }

    public void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        int x = getX();
        int y = getY();
        paintFrame(g, x, y);
        int cx = x + this.width / 2 + this.offsetX;
        int cy = y + this.height / 2 + this.offsetY;
        int center = Graphics.HCENTER | Graphics.VCENTER;
        if (this.sheet != null) {
            this.sheet.drawFrame(g, this.frame, cx, cy, center);
        } else if (this.iconId >= 0) {
            ImageLoader.load(ICON_DIR, (short) this.iconId).drawFrame(g, 0, cx, cy, center);
            if (this.framed && this.rarity >= 0) {
                Images.gradeFrames.drawFrame(g, this.rarity, cx, cy, center);
            }
        }
        if (this.effects != null) {
            for (int i = 0; i < this.effects.size(); i++) {
                int[] e = (int[]) this.effects.elementAt(i);
                g.setColor(GLOW_COLORS[(e[0] & 0x7FFFFFFF) % GLOW_COLORS.length]);
                int ex = (e[1] & 1) == 0 ? x + 1 : x + this.width - 4;
                int ey = (e[1] & 2) == 0 ? y + 1 : y + this.height - 4;
                g.fillRect(ex, ey, 3, 3);
            }
        }
        if (this.grayed || !this.enabled) {
            // a hatch every other pixel: MicroEmulator draws drawRGB's half-transparent pixels opaque
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            g.clipRect(x, y, this.width, this.height);
            g.setColor(GRAY);
            for (int k = -this.height; k < this.width; k += 2) {
                g.drawLine(x + k, y, x + k + this.height - 1, y + this.height - 1);
            }
            g.setClip(clipX, clipY, clipW, clipH);
        }
        if (this.count > 0) {
            TextView.drawCount(g, this.count, x + this.width - 1, y + this.height);
        }
        if (this.badge >= 0) {
            TextView.drawCount(g, this.badge, x + this.width - 1, y + Localizer.font.getHeight());
        }
        if (this.checked) {
            TextView.drawCheck(g, x, y, this.height);
        }
        if (this.showBorder || this.focus) {
            g.setColor(this.focus ? 0xFFFF00 : 0xA0A0A0);
            g.drawRect(x, y, this.width - 1, this.height - 1);
        }
    }
}
