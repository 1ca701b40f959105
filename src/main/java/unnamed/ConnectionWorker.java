/*
 * Runs network connection work on background threads and passes each HTTP result to
 * ConnectionState. A mode 0 worker is started for each ConnectRequest. It makes one connect call
 * and stores 1 for status 200, or 2 otherwise, on the request. A single shared mode 1 worker holds
 * at most one pending HttpRequest and sleeps on its own monitor until enqueue fills that slot or
 * stop ends it. Both paths end in handleResponse, which updates the connection state, may start an
 * agent switch, and finishes the response.
 */
package unnamed;

public final class ConnectionWorker implements Runnable
{
    // 0: single connection attempt, 1: long-lived response queue worker
    private byte mode = -1;
    /**
     * One-slot queue: null means nothing is pending, and handleResponse sets it back to null after
     * finishing the response.
     */
    private HttpRequest response;
    private ConnectRequest request;
    private static ConnectionWorker instance = null;

    private boolean running = true;
    /**
     * True only while the thread sits in wait(), so notifyWaiter sends no notify while a response
     * is being handled.
     */
    private boolean waiting = false;

    /**
     * Synchronized because notify must be called while holding this worker's monitor.
     */
    private synchronized void notifyWaiter()
    {
        if (waiting)
        {
            notify();
        }
    }

    public static void stop()
    {
        if (instance == null)
        {
            return;
        }

        instance.running = false;
        instance.notifyWaiter();
        // the stopped worker gives up its slot, so a later enqueue starts a new one
        instance = null;
    }

    public static void startRequest(ConnectRequest request)
    {
        ConnectionWorker worker = new ConnectionWorker();
        worker.request = request;
        worker.mode = 0;

        Thread thread;
        (thread = new Thread(worker)).start();
    }

    /**
     * Returns false and queues nothing when the shared worker still holds an unhandled response,
     * so the caller keeps ownership of the rejected response.
     */
    public static boolean enqueue(HttpRequest response)
    {
        if (instance == null)
        {
            (instance = new ConnectionWorker()).response = response;
            instance.mode = 1;

            Thread thread;
            (thread = new Thread(instance)).start();
        }
        else
        {
            if (instance.response != null)
            {
                return false;
            }

            instance.response = response;
            instance.notifyWaiter();
        }
        return true;
    }

    public final void run()
    {
        switch (mode)
        {
            case 0:
                try
                {
                    ConnectionWorker worker;
                    if ((worker = this).request == null)
                    {
                        return;
                    }

                    // An existing session means a connection is already up, so the attempt is
                    // skipped and request.result stays unchanged.
                    if (NetClient.session != null)
                    {
                        return;
                    }

                    String url = worker.request.url;

                    NetClient.statusText = "Попробуйте подключиться 2, пожалуйста, подождите ...";
                    NetClient.statusTime = System.currentTimeMillis();
                    HttpRequest result = NetClient.connect(url, NetClient.connectParams());
                    worker.response = result;
                    // Passing true lets an existing session suppress the agent-switch path when
                    // the status is not 200.
                    worker.handleResponse(true);
                    boolean ok = result.statusCode == 200;
                    if (ok)
                    {
                        worker.request.result = 1;
                    }
                    else
                    {
                        worker.request.result = 2;
                    }

                    // Clearing the request makes any later run of this worker return at once.
                    worker.request = null;
                }
                catch (Exception e)
                {
                }
                return;
            case 1:
            {
                ConnectionWorker worker = this;
                while (worker.running)
                {
                    synchronized (worker)
                    {
                        // wait until a response is queued or the worker is stopped
                        while (worker.response == null && worker.running)
                        {
                            try
                            {
                                worker.waiting = true;
                                worker.wait();
                                worker.waiting = false;
                            }
                            catch (Exception e)
                            {
                            }
                            // Once stop has cleared running, the thread exits without handling any
                            // response still in the slot.
                            if (!worker.running)
                            {
                                return;
                            }
                        }
                    }
                    if (worker.response != null)
                    {
                        worker.handleResponse(false);
                    }
                }
                return;
            }
        }
    }

    /**
     * Always returns true.
     */
    private final boolean handleResponse(boolean preferCurrent)
    {
        if (response == null)
        {
            return true;
        }

        dispatchResponse();

        boolean displayState = false;

        // Example: status 200 marks the state connected, while status 503 with busy false and
        // preferCurrent false starts a switch and dispatches the same response a second time.
        if (response.statusCode == 200)
        {
            ConnectionState.setConnected();
        }
        else if (!ConnectionState.busy)
        {
            displayState = true;
            if (preferCurrent && NetClient.session != null)
            {
                displayState = false;
            }
            if (displayState)
            {
                ConnectionState.beginSwitch();

                NetClient.statusText = Localizer.format("Переключение агента (%U), пожалуйста, будьте терпеливы ...",
                    ConnectionState.open ? "Открыто" : "Близко");
                NetClient.statusTime = System.currentTimeMillis();

                // Dispatched again after beginSwitch so ConnectionState sees this response under
                // the switching state.
                dispatchResponse();
            }
        }

        // Finishing and then nulling the slot lets the next enqueue fill it.
        response.finish(true, 4);
        response = null;
        return true;
    }

    private final void dispatchResponse()
    {
        if (response == null)
        {
            return;
        }

        // The response's own retryFlag is passed only when flag 2 is set; otherwise false is
        // passed.
        if (response.hasFlag(2))
        {
            ConnectionState.update(response, response.retryFlag);
        }
        else
        {
            ConnectionState.update(response, false);
        }
    }
}
