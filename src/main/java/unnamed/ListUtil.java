package unnamed;

import com.hz.GameMIDlet;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

/**
 * Static helpers for menu lists, index checks, bit masks, packed pairs, numbers and streams.
 */
public final class ListUtil
{
    private static final Random random = new Random();

    private ListUtil()
    {
    }

    /**
     * Adds one menu row: the label to labels and its id to ids. A null label means the option does
     * not apply, and nothing is added.
     */
    public static void addOption(Vector labels, String label, Vector ids, int id)
    {
        if (label != null)
        {
            labels.addElement(label);
            ids.addElement(new Integer(id));
        }
    }

    /**
     * Same as the four-argument form, and adds extraValue (an icon or a position) to extra for the
     * same row.
     */
    public static void addOption(Vector labels, String label, Vector ids, int id, Vector extra, int extraValue)
    {
        if (label != null)
        {
            labels.addElement(label);
            ids.addElement(new Integer(id));
            extra.addElement(new Integer(extraValue));
        }
    }

    /** The elements of v as a String[]; a null vector gives an empty array. */
    public static String[] toStringArray(Vector v)
    {
        if (v == null)
        {
            return new String[0];
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    /** The Integer, Short or Byte elements of v as an int[]; any other element gives -1. */
    public static int[] toIntArray(Vector v)
    {
        if (v == null)
        {
            return new int[0];
        }
        int[] result = new int[v.size()];
        for (int i = 0; i < result.length; i++)
        {
            Object o = v.elementAt(i);
            if (o instanceof Integer)
            {
                result[i] = ((Integer) o).intValue();
            }
            else if (o instanceof Short)
            {
                result[i] = ((Short) o).shortValue();
            }
            else if (o instanceof Byte)
            {
                result[i] = ((Byte) o).byteValue();
            }
            else
            {
                result[i] = -1;
            }
        }
        return result;
    }

    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    public static boolean hasText(String s)
    {
        return !isEmpty(s);
    }

    /** True when i is not a valid index of v (also when v is null). */
    public static boolean isOutOfRange(int i, Vector v)
    {
        return v == null || i < 0 || i >= v.size();
    }

    public static boolean isOutOfRange(int i, Object[] a)
    {
        return a == null || i < 0 || i >= a.length;
    }

    public static boolean isOutOfRange(int i, int[] a)
    {
        return a == null || i < 0 || i >= a.length;
    }

    public static boolean isOutOfRange(int i, short[] a)
    {
        return a == null || i < 0 || i >= a.length;
    }

    public static boolean isOutOfRange(int i, byte[] a)
    {
        return a == null || i < 0 || i >= a.length;
    }

    public static int sizeOf(Vector v)
    {
        return v == null ? 0 : v.size();
    }

    /** True when any bit of mask is set in value. */
    public static boolean hasBit(int mask, int value)
    {
        return (value & mask) != 0;
    }

    /** value with the bits of mask set (on) or cleared. */
    public static int setBit(boolean on, int mask, int value)
    {
        return on ? value | mask : value & ~mask;
    }

    /** The byte read as unsigned, 0 to 255. */
    public static short toUnsigned(byte b)
    {
        return (short) (b & 0xFF);
    }

    /** A counter read from a packet (readValue is a 4-byte int), used as is. */
    public static int toInt(int value)
    {
        return value;
    }

    /**
     * value as a fixed-point number with the given count of decimals: (123, 1) gives "12.3",
     * (5, 1) gives "0.5", (-15, 1) gives "-1.5".
     */
    public static String formatFixed(int value, int decimals)
    {
        if (decimals <= 0)
        {
            return String.valueOf(value);
        }
        long abs = value < 0 ? -(long) value : value;
        long scale = 1;
        for (int i = 0; i < decimals; i++)
        {
            scale *= 10;
        }
        String fraction = String.valueOf(abs % scale);
        StringBuffer sb = new StringBuffer();
        if (value < 0)
        {
            sb.append('-');
        }
        sb.append(abs / scale).append('.');
        for (int i = fraction.length(); i < decimals; i++)
        {
            sb.append('0');
        }
        return sb.append(fraction).toString();
    }

    /** s as a decimal int, or def when s is null or not a number. */
    public static int parseInt(String s, int def)
    {
        if (s == null)
        {
            return def;
        }
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (NumberFormatException e)
        {
            return def;
        }
    }

    public static void closeQuietly(InputStream in)
    {
        if (in != null)
        {
            try
            {
                in.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void closeQuietly(OutputStream out)
    {
        if (out != null)
        {
            try
            {
                out.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /** Two 16-bit values in one int: hi in the upper half, lo in the lower half. */
    public static int pack(int hi, int lo)
    {
        return (hi << 16) | (lo & 0xFFFF);
    }

    /** The hi value of pack. */
    public static int first(int packed)
    {
        return packed >> 16;
    }

    /** The lo value of pack. */
    public static int second(int packed)
    {
        return (short) packed;
    }

    /** base + delta, kept within min and max. */
    public static int clamp(int base, int delta, int min, int max)
    {
        int sum = base + delta;
        if (sum < min)
        {
            return min;
        }
        return sum > max ? max : sum;
    }

    public static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
        }
    }

    /** A random index from 0 to n - 1. */
    public static int randomIndex(int n)
    {
        return random.nextInt(n);
    }

    /** A random value from lo up to, not including, hi. */
    public static int between(int lo, int hi)
    {
        return lo + random.nextInt(hi - lo);
    }

    /** True when the point (px, py) lies inside the rectangle x, y, w, h. */
    public static boolean contains(int x, int y, int w, int h, int px, int py)
    {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    public static boolean isCameraSupported()
    {
        return "true".equals(System.getProperty("supports.video.capture"));
    }

    /**
     * Asks the platform to open the URL (browser, download). True when the MIDlet must exit before
     * the request can run; false as well when the platform refuses it.
     */
    public static boolean platformRequest(String url)
    {
        try
        {
            return GameMIDlet.instance.platformRequest(url);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /** True on a device with a touch screen (the canvas receives pointer events). */
    public static boolean checkDevice()
    {
        return MainCanvas.instance != null && MainCanvas.instance.hasPointerEvents();
    }

    /**
     * The start check of a channel build (state 2, channel set): a build made for the handset its
     * JAD names ("240x320") ends the game before the login on a screen of another size.
     */
    public static boolean shouldQuit()
    {
        return !isEmpty(GameState.handset)
                && !GameState.handset.equals(MainCanvas.screenWidth + "x" + MainCanvas.screenHeight);
    }
}
