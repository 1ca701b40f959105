// Stand-in camera, not a device's: a capture player whose view is a blank image and whose snapshot
// is a blank grey PNG (default 160 x 120, or the width= and height= asked in the snapshot type).
// Made by the stand-in Manager for "capture://video".
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.media.control.VideoControl;

import org.microemu.midp.media.BasicPlayer;

final class CapturePlayer extends BasicPlayer implements VideoControl
{
    private static final int WIDTH = 160;
    private static final int HEIGHT = 120;

    public Control getControl(String type)
    {
        return "VideoControl".equals(type) || VideoControl.class.getName().equals(type) ? this : null;
    }

    public Control[] getControls()
    {
        return new Control[] { this };
    }

    public String getContentType()
    {
        return "image/png";
    }

    public void close()
    {
        setState(CLOSED);
    }

    public Object initDisplayMode(int mode, Object arg)
    {
        if (mode != USE_GUI_PRIMITIVE)
        {
            throw new IllegalArgumentException("only USE_GUI_PRIMITIVE");
        }
        byte[] png = picture(WIDTH, HEIGHT);
        return new ImageItem(null, Image.createImage(png, 0, png.length), Item.LAYOUT_CENTER, "camera");
    }

    public byte[] getSnapshot(String type) throws MediaException
    {
        if (getState() != STARTED)
        {
            throw new MediaException("camera not started");
        }
        return picture(size(type, "width=", WIDTH), size(type, "height=", HEIGHT));
    }

    /** A blank grey PNG of the given size (what this camera sees). */
    private static byte[] picture(int width, int height)
    {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(picture, "png", png);
        }
        catch (IOException e)
        {
            // an in-memory stream does not fail
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** The number after name in a snapshot type such as "encoding=png&width=320&height=240", else fallback. */
    private static int size(String type, String name, int fallback)
    {
        int at = type == null ? -1 : type.indexOf(name);
        if (at < 0)
        {
            return fallback;
        }
        int end = at + name.length();
        while (end < type.length() && Character.isDigit(type.charAt(end)))
        {
            end++;
        }
        return end > at + name.length() ? Integer.parseInt(type.substring(at + name.length(), end)) : fallback;
    }
}
