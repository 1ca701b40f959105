package unnamed;

/**
 * The screen of menu command 11322.
 */
public final class Options
{
    private Options()
    {
    }

    public static void open(Object arg, boolean flag)
    {
        throw new IllegalStateException("unwritten");
    }
}
