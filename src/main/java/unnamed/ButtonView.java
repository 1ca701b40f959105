package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture: an IconRef (an animated figure, animated while the view is active, or an icon) or
 * a still image, drawn with its bottom centre at the bottom centre of the view, moved by the
 * inner offset. A selected view is framed.
 */
public class ButtonView extends Tile {
    private static final int SELECTED_COLOR = 0xFFFF00;

    public boolean selected;
    private IconRef icon;
    private Image image;

    Tile blank() {
        return new ButtonView();
    }

    void copyFrom(Tile src) {
        super.copyFrom(src);
        ButtonView b = (ButtonView) src;
        this.selected = b.selected;
        this.icon = IconRef.copy(b.icon, true);
        this.image = b.image;
    }

    /** The picture; null clears it. */
    public void setIcon(IconRef icon) {
        this.icon = icon;
        this.image = null;
    }

    public void setImage(Image image) {
        this.image = image;
        this.icon = null;
    }

    public void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        int x = getX();
        int y = getY();
        paintFrame(g, x, y);
        int bx = x + this.width / 2 + this.offsetX;
        int by = y + this.height + this.offsetY;
        if (this.icon != null) {
            if (this.active) {
                this.icon.tick();
            }
            this.icon.draw(g, bx, by);
        } else if (this.image != null) {
            g.drawImage(this.image, bx, by, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (this.selected) {
            g.setColor(SELECTED_COLOR);
            g.drawRect(x, y, this.width - 1, this.height - 1);
        }
    }
}
