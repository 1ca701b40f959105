/*
 * Holds one grid cell whose two coordinates are packed into a single int by ListUtil.pack and read
 * back with ListUtil.first and second. The Image is stored beside them and can be set directly or
 * built from image and mask bytes.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageCell
{
    private Image image;
    private int packed;
    
    public ImageCell(final int gx, final int gy) {
        super();
        packed = ListUtil.pack(gx, gy);
    }
    
    public final int getX() {
        return ListUtil.first(packed);
    }
    
    public final int getY() {
        return ListUtil.second(packed);
    }
    
    public final Image getImage() {
        return image;
    }
    
    public final void setImage(final Image image) {
        this.image = image;
    }
    
    /**
     * Cells are compared only by their packed coordinate int, never by image, and a null argument
     * never matches.
     */
    public final boolean isSameCell(final ImageCell other) {
        if (other == null) {
            return false;
        }
        if (other.packed == packed) {
            return true;
        }
        return false;
    }
    
    public final void loadImage(final byte[] imgData, final byte[] maskData) {
        image = Localizer.createImage(imgData, maskData);
    }
}
