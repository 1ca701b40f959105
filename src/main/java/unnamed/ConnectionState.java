package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runs HttpRequests over MIDP's HttpConnection and keeps the agent mode: after a failed exchange
 * ConnectionWorker flips the mode (beginSwitch) and tries once more; a status 200 ends the switch
 * (setConnected). No proxy is configured, so both modes connect to the request's URL directly.
 */
public final class ConnectionState
{
    /** Agent mode, shown as "Открыто"/"Близко" while switching. */
    public static boolean open = false;
    /** A switch is in progress: a further failure does not switch again. */
    public static boolean busy = false;

    private ConnectionState()
    {
    }

    public static void setConnected()
    {
        busy = false;
    }

    public static void beginSwitch()
    {
        open = !open;
        busy = true;
    }

    /**
     * Performs the exchange and stores its status and reply body in request; with retry a failed
     * attempt is made once more. Never throws: a failure leaves statusCode -1.
     */
    public static void update(HttpRequest request, boolean retry)
    {
        if (!exchange(request) && retry)
        {
            exchange(request);
        }
    }

    private static boolean exchange(HttpRequest request)
    {
        HttpConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        request.responseBody = null;
        try
        {
            connection = (HttpConnection) Connector.open(request.url, Connector.READ_WRITE, true);
            connection.setRequestMethod(request.post ? HttpConnection.POST : HttpConnection.GET);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (request.post)
            {
                byte[] body = request.body == null ? new byte[0] : request.body;
                connection.setRequestProperty("Content-Length", String.valueOf(body.length));
                out = connection.openOutputStream();
                out.write(body);
                out.flush();
            }
            int status = connection.getResponseCode();
            if (status == HttpConnection.HTTP_OK)
            {
                in = connection.openInputStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int count;
                while ((count = in.read(chunk)) != -1)
                {
                    reply.write(chunk, 0, count);
                }
                request.responseBody = reply.toByteArray();
            }
            request.statusCode = status;
        }
        catch (Exception e)
        {
            request.statusCode = -1;
            request.responseBody = null;
        }
        finally
        {
            // each close is tried on its own, so a failing stream still releases the connection
            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (connection != null)
                {
                    connection.close();
                }
            }
            catch (Exception e)
            {
            }
        }
        return request.statusCode == HttpConnection.HTTP_OK;
    }
}
