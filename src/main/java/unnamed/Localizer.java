package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text formatting with "%U" placeholders, text widths with the UI font, time texts and image
 * loading.
 */
public final class Localizer
{
    /** The UI font; MainCanvas sets it on the Graphics of every paint. */
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private static final String ARROW = " -> ";
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private Localizer()
    {
    }

    /** tpl with its first "%U" replaced by arg (null gives ""). */
    public static String format(String tpl, String arg)
    {
        return format(tpl, new String[] {arg});
    }

    /**
     * tpl with its "%U" slots filled in array order. Slots beyond the array stay as they are. The
     * spaced form "% U" of some texts counts as a slot too.
     */
    public static String format(String tpl, String[] args)
    {
        StringBuffer sb = new StringBuffer();
        int from = 0;
        for (int i = 0; i < args.length; i++)
        {
            int at = tpl.indexOf("%U", from);
            int spaced = tpl.indexOf("% U", from);
            int length = 2;
            if (spaced >= 0 && (at < 0 || spaced < at))
            {
                at = spaced;
                length = 3;
            }
            if (at < 0)
            {
                break;
            }
            sb.append(tpl.substring(from, at));
            if (args[i] != null)
            {
                sb.append(args[i]);
            }
            from = at + length;
        }
        return sb.append(tpl.substring(from)).toString();
    }

    /** The widest label in pixels of the UI font; null labels are skipped. */
    public static int maxWidth(String[] labels)
    {
        int max = 0;
        for (int i = 0; i < labels.length; i++)
        {
            if (labels[i] != null)
            {
                int w = font.stringWidth(labels[i]);
                if (w > max)
                {
                    max = w;
                }
            }
        }
        return max;
    }

    /** "a -> b"; b is green when it rose and red when it fell. */
    public static String compareValues(int a, int b)
    {
        return compare(String.valueOf(a), String.valueOf(b), b - a);
    }

    /** "min1~max1 -> min2~max2" with sep between the bounds, coloured as in compareValues. */
    public static String compareRanges(int min1, int max1, int min2, int max2, String sep)
    {
        return compare(min1 + sep + max1, min2 + sep + max2, (min2 + max2) - (min1 + max1));
    }

    /**
     * "effect1 -> effect2", each described by ConstantTables.formatEffect. For the same effect
     * kind the second text is coloured as in compareValues; a change of kind stays uncoloured.
     */
    public static String compareEffects(short type1, short value1, short type2, short value2)
    {
        return compare(ConstantTables.formatEffect(type1, value1), ConstantTables.formatEffect(type2, value2),
                type1 == type2 ? value2 - value1 : 0);
    }

    private static String compare(String from, String to, int delta)
    {
        if (delta > 0)
        {
            to = ColorText.colorize(to, 0x00FF00);
        }
        else if (delta < 0)
        {
            to = ColorText.colorize(to, 0xFF0000);
        }
        return from + ARROW + to;
    }

    /** text with the first (all false) or every (all true) occurrence of from replaced by to. */
    public static String replace(String text, String from, String to, boolean all)
    {
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int at;
        while ((at = text.indexOf(from, start)) >= 0)
        {
            sb.append(text.substring(start, at)).append(to);
            start = at + from.length();
            if (!all)
            {
                break;
            }
        }
        return sb.append(text.substring(start)).toString();
    }

    /**
     * Joins lines of Object[]{String text, Integer rgb or null}. Each text is wrapped to width
     * pixels (no wrapping when width <= 0), every resulting line is coloured with its rgb when there
     * is one, and each line ends with "\n".
     */
    public static String formatLines(Vector lines, int width)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.size(); i++)
        {
            Object[] line = (Object[]) lines.elementAt(i);
            String text = (String) line[0];
            if (text == null)
            {
                continue;
            }
            Vector rows = wrap(text, width);
            for (int j = 0; j < rows.size(); j++)
            {
                String row = (String) rows.elementAt(j);
                if (line.length > 1 && line[1] != null)
                {
                    row = ColorText.colorize(row, ((Integer) line[1]).intValue());
                }
                sb.append(row).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * text split at its "\n" and then at width pixels of the UI font, at the last space when the
     * row has one, else between characters.
     */
    private static Vector wrap(String text, int width)
    {
        Vector rows = new Vector();
        int start = 0;
        while (true)
        {
            int end = text.indexOf('\n', start);
            String paragraph = end < 0 ? text.substring(start) : text.substring(start, end);
            if (width <= 0)
            {
                rows.addElement(paragraph);
            }
            else
            {
                int rowStart = 0;
                while (font.stringWidth(paragraph.substring(rowStart)) > width)
                {
                    int cut = rowStart + 1;
                    while (cut < paragraph.length()
                            && font.substringWidth(paragraph, rowStart, cut + 1 - rowStart) <= width)
                    {
                        cut++;
                    }
                    int space = paragraph.lastIndexOf(' ', cut);
                    if (space > rowStart)
                    {
                        rows.addElement(paragraph.substring(rowStart, space));
                        rowStart = space + 1;
                    }
                    else
                    {
                        rows.addElement(paragraph.substring(rowStart, cut));
                        rowStart = cut;
                    }
                }
                rows.addElement(paragraph.substring(rowStart));
            }
            if (end < 0)
            {
                return rows;
            }
            start = end + 1;
        }
    }

    /**
     * A count of minutes as text: days, hours and minutes ("1 д 2 ч 5 мин") when longForm is set,
     * else all minutes ("1565 мин").
     */
    public static String formatMinutes(int minutes, boolean longForm)
    {
        if (!longForm || minutes < 60)
        {
            return minutes + " мин";
        }
        StringBuffer sb = new StringBuffer();
        appendPart(sb, minutes / 1440, " д");
        appendPart(sb, minutes / 60 % 24, " ч");
        appendPart(sb, minutes % 60, " мин");
        return sb.toString();
    }

    /** A remaining duration in milliseconds as hours, minutes and seconds ("1 ч 2 мин 5 секунд"). */
    public static String formatTime(long ms)
    {
        long seconds = ms / 1000L;
        if (seconds <= 0)
        {
            return "0 секунд";
        }
        StringBuffer sb = new StringBuffer();
        appendPart(sb, (int) (seconds / 3600L), " ч");
        appendPart(sb, (int) (seconds / 60L % 60L), " мин");
        appendPart(sb, (int) (seconds % 60L), " секунд");
        return sb.toString();
    }

    private static void appendPart(StringBuffer sb, int value, String unit)
    {
        if (value > 0)
        {
            if (sb.length() > 0)
            {
                sb.append(' ');
            }
            sb.append(value).append(unit);
        }
    }

    /** n in Chinese numerals for chapter and section numbers: 1 gives 一, 21 gives 二十一. */
    public static String toNumeral(int n)
    {
        if (n < 0 || n >= 100)
        {
            return String.valueOf(n);
        }
        if (n < 10)
        {
            return DIGITS[n];
        }
        return (n >= 20 ? DIGITS[n / 10] : "") + "十" + (n % 10 != 0 ? DIGITS[n % 10] : "");
    }

    /** Milliseconds left until endTime; zero or less once it has passed. */
    public static long remaining(long endTime)
    {
        return endTime - System.currentTimeMillis();
    }

    /**
     * Draws the time left until endTime as "HH:MM:SS" (withHours) or "MM:SS", in the current
     * colour and font.
     */
    public static void drawCountdown(Graphics g, long endTime, int x, int y, int anchor, boolean withHours)
    {
        long seconds = remaining(endTime) / 1000L;
        if (seconds < 0)
        {
            seconds = 0;
        }
        StringBuffer sb = new StringBuffer();
        if (withHours)
        {
            appendTwoDigits(sb, seconds / 3600L).append(':');
            seconds %= 3600L;
        }
        appendTwoDigits(sb, seconds / 60L).append(':');
        appendTwoDigits(sb, seconds % 60L);
        g.drawString(sb.toString(), x, y, anchor);
    }

    /** drawCountdown without hours. */
    public static void drawRemaining(Graphics g, long endTime, int x, int y, int anchor)
    {
        drawCountdown(g, endTime, x, y, anchor, false);
    }

    private static StringBuffer appendTwoDigits(StringBuffer sb, long value)
    {
        if (value < 10)
        {
            sb.append('0');
        }
        return sb.append(value);
    }

    /** The image at a resource path, or null when it is missing or cannot be decoded. */
    public static Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * An image decoded from data. A mask of one byte per pixel becomes the alpha of each pixel; any
     * other mask (or null) is ignored. Null when data is null or cannot be decoded.
     */
    public static Image createImage(byte[] data, byte[] mask)
    {
        if (data == null)
        {
            return null;
        }
        try
        {
            Image image = Image.createImage(data, 0, data.length);
            int w = image.getWidth();
            int h = image.getHeight();
            if (mask == null || mask.length != w * h)
            {
                return image;
            }
            int[] argb = new int[w * h];
            image.getRGB(argb, 0, w, 0, 0, w, h);
            for (int i = 0; i < argb.length; i++)
            {
                argb[i] = (mask[i] & 0xFF) << 24 | (argb[i] & 0xFFFFFF);
            }
            return Image.createRGBImage(argb, w, h, true);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * img scaled (nearest neighbour) to w x h, or to the largest size within w x h with the same
     * proportions when keepAspect is set. Null gives null.
     */
    public static Image scaleImage(Image img, int w, int h, boolean keepAspect)
    {
        if (img == null || w <= 0 || h <= 0)
        {
            return img;
        }
        int sw = img.getWidth();
        int sh = img.getHeight();
        if (keepAspect)
        {
            if (sw * h > sh * w)
            {
                h = Math.max(1, sh * w / sw);
            }
            else
            {
                w = Math.max(1, sw * h / sh);
            }
        }
        if (w == sw && h == sh)
        {
            return img;
        }
        int[] src = new int[sw * sh];
        img.getRGB(src, 0, sw, 0, 0, sw, sh);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            int row = (y * sh / h) * sw;
            for (int x = 0; x < w; x++)
            {
                dst[y * w + x] = src[row + x * sw / w];
            }
        }
        return Image.createRGBImage(dst, w, h, true);
    }

    /** The label code of a record as read. */
    public static byte localizeCode(byte code)
    {
        return code;
    }
}
