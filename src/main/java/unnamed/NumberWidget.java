package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A gauge: a bar filled in the foreground colour in proportion value / max, over its
 * background (dark grey when the scene gives none).
 */
public class NumberWidget extends Tile {
    private static final int TRACK_COLOR = 0x303030;

    private int max;
    private int value;

    Tile blank() {
        return new NumberWidget();
    }

    void copyFrom(Tile src) {
        super.copyFrom(src);
        NumberWidget n = (NumberWidget) src;
        this.max = n.max;
        this.value = n.value;
    }

    /** The maximum first, then the value. */
    public void setValues(int max, int value) {
        this.max = max;
        this.value = value;
    }

    public void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        int x = getX();
        int y = getY();
        if (this.background < 0) {
            g.setColor(TRACK_COLOR);
            g.fillRect(x, y, this.width, this.height);
        }
        paintFrame(g, x, y);
        int fill = 0;
        if (this.max > 0 && this.value > 0) {
            fill = this.value >= this.max ? this.width : (int) ((long) this.width * this.value / this.max);
        }
        g.setColor(this.enabled ? this.color : COLOR_DISABLED);
        g.fillRect(x, y, fill, this.height);
    }
}
