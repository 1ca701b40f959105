package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A number label (its text is always String.valueOf(n)): the digits drawn right-aligned and
 * centred vertically, with a dark outline so they read on any picture.
 */
public class LabelWidget extends Tile {
    Tile blank() {
        return new LabelWidget();
    }

    public void paint(Graphics g) {
        if (!this.visible || this.text == null) {
            return;
        }
        int x = getX() + this.width - 1 + this.offsetX;
        int y = getY() + (this.height - Localizer.font.getHeight()) / 2 + this.offsetY;
        int anchor = Graphics.TOP | Graphics.RIGHT;
        g.setFont(Localizer.font);
        g.setColor(0);
        g.drawString(this.text, x - 1, y, anchor);
        g.drawString(this.text, x + 1, y, anchor);
        g.drawString(this.text, x, y - 1, anchor);
        g.drawString(this.text, x, y + 1, anchor);
        g.setColor(this.enabled ? this.color : COLOR_DISABLED);
        g.drawString(this.text, x, y, anchor);
    }
}
