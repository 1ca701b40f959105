package unnamed;

/**
 * One connection attempt run by ConnectionWorker.startRequest: result stays 0 while pending, then
 * 1 for HTTP status 200 and 2 for any other status.
 */
public final class ConnectRequest
{
    public final String url;
    public volatile int result = 0;

    public ConnectRequest(String url)
    {
        this.url = url;
    }
}
