/*
 * Runs each client session on its own new daemon thread, counting every dispatched session and
 * recording it.
 */
package app.http.dispatch;

import app.http2.ClientSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestDispatcher {

    public long requestCount;
    public final List<ClientSession> requests = Collections.synchronizedList(new ArrayList());

    public void dispatch(ClientSession request) {
        ++this.requestCount;
        this.requests.add(request);
        Thread t = new Thread(request);
        t.setDaemon(true);
        // The name carries the running count, so the third dispatch yields "#3".
        t.setName("NanoHttpd Request Processor (#" + this.requestCount + ")");
        t.start();
    }
}
