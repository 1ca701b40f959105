package unnamed;

import java.util.Vector;

/**
 * One HTTP exchange. The ConnectionWorker thread runs it through ConnectionState.update and marks
 * it done with finish(true, 4); the game thread polls hasState(4) and then reads statusCode and the
 * reply frames.
 */
public final class HttpRequest
{
    public final String url;
    public byte[] body;
    /** POST with body when true, GET otherwise (configure). */
    public boolean post;
    /** Passed to ConnectionState.update as its retry argument when flag 2 is set. */
    public boolean retryFlag;
    /** HTTP status of the last attempt; -1 when it failed with an exception. */
    public int statusCode;
    public byte[] responseBody;
    private int flags;
    private int state;

    public HttpRequest(String url)
    {
        this.url = url;
    }

    /** hasBody selects POST (body sent) or GET; flags are kept for hasFlag (2: may retry). */
    public final void configure(boolean hasBody, int flags)
    {
        this.post = hasBody;
        this.flags = flags;
    }

    public final boolean hasFlag(int bit)
    {
        return (flags & bit) != 0;
    }

    /** Sets (on) or clears the state bits; 4 marks the exchange done. */
    public final synchronized void finish(boolean on, int bit)
    {
        if (on)
        {
            state |= bit;
        }
        else
        {
            state &= ~bit;
        }
    }

    public final synchronized boolean hasState(int bit)
    {
        return (state & bit) != 0;
    }

    /** True while the exchange is handed over and not done yet. */
    public final boolean isRunning()
    {
        return !hasState(4);
    }

    /** The first frame of the reply (the answer to the request), or null when there is none. */
    public final Packet getResponse()
    {
        Vector frames = Packet.parseFrames(responseBody);
        if (frames.isEmpty())
        {
            return null;
        }
        return (Packet) frames.elementAt(0);
    }
}
