package unnamed;

/**
 * Rich-text markup: "/cRRGGBB" (six hex digits) starts a colour and "/p" ends it, so
 * colorize("Gold", 0xFFFF00) gives "/cFFFF00Gold/p". "/iIIIIRRFF" (eight hex digits: image id,
 * rarity, frame) stands for an inline item icon.
 */
public final class ColorText
{
    private ColorText()
    {
    }

    /** text wrapped in a colour tag of the low 24 bits of rgb; null text gives "". */
    public static String colorize(String text, int rgb)
    {
        if (text == null)
        {
            return "";
        }
        return "/c" + hex(rgb & 0xFFFFFF, 6) + text + "/p";
    }

    /** text in the colour of an item quality (ConstantTables.levelColor); the quality comes first. */
    public static String colorize(int quality, String text)
    {
        return colorize(text, ConstantTables.levelColor(quality));
    }

    /**
     * An opening colour tag with no "/p": the text that follows, up to the end of the string, takes
     * the colour of the quality in the second argument. Both callers pass (2, 2) in front of an
     * item grade; the first argument does not change the tag.
     */
    public static String colorize(int style, int quality)
    {
        return "/c" + hex(ConstantTables.levelColor(quality) & 0xFFFFFF, 6);
    }

    /** The inline icon tag of an item image with its rarity frame. */
    public static String iconTag(int image, int rarity, int frame)
    {
        return "/i" + hex(image & 0xFFFF, 4) + hex(rarity & 0xFF, 2) + hex(frame & 0xFF, 2);
    }

    private static String hex(int value, int digits)
    {
        String s = Integer.toHexString(value).toUpperCase();
        StringBuffer sb = new StringBuffer(digits);
        for (int i = s.length(); i < digits; i++)
        {
            sb.append('0');
        }
        return sb.append(s).toString();
    }
}
