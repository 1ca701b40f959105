package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A layer of a Cache that frames a tile: the focus or selection frame. The frame follows its
 * target wherever the target moves, blinks slowly, and is drawn only while active and while the
 * target is shown.
 */
public class Marker {
    private static final int[] COLORS = { 0xFFFF00, 0xFFA000 };

    /** The look of the frame; 0 (the only one used) is a double frame. */
    private final int type;
    public boolean active = true;
    private Tile target;

    public Marker(int type) {
        this.type = type;
    }

    public void setTarget(Tile target) {
        this.target = target;
    }

    /** Draws the frame around the target, when the target and all its owners are visible. */
    void paint(Graphics g) {
        if (!this.active || this.target == null) {
            return;
        }
        for (Tile t = this.target; t != null; t = t.container) {
            if (!t.visible) {
                return;
            }
        }
        int x = this.target.getX();
        int y = this.target.getY();
        int w = this.target.width;
        int h = this.target.height;
        g.setColor(COLORS[MainCanvas.frameCounter >> 3 & 1]);
        g.drawRect(x - 1, y - 1, w + 1, h + 1);
        if (this.type == 0) {
            g.drawRect(x, y, w - 1, h - 1);
        }
    }
}
