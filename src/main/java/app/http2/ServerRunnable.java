/*
 * Binds server.c, then repeatedly accepts sockets from it. Each socket is wrapped in a
 * ClientSession and handed to server.h.dispatch, until server.c reports that it is closed.
 */
package app.http2;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;

import org.nanohttpd.protocols.http.NanoHTTPD;

public class ServerRunnable implements Runnable {
    public final int timeout;

    /**
     * bound turns true only after a successful bind. If bind fails, error keeps the exception and
     * no connection is ever accepted.
     */
    public boolean bound = false;
    public NanoHTTPD server;
    public IOException error;

    public ServerRunnable(NanoHTTPD server, int timeout) {
        this.server = server;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            // The address is built from a together with b, or from b alone when a is null.
            this.server.c.bind(this.server.a != null ? new InetSocketAddress(this.server.a, this.server.b) : new InetSocketAddress(this.server.b));
            this.bound = true;
        } catch (IOException e) {
            this.error = e;
            return;
        }
        do {
            try {
                final Socket finalAccept = this.server.c.accept();
                // A timeout of zero or less leaves the accepted socket's read timeout at its
                // default.
                if (this.timeout > 0) {
                    finalAccept.setSoTimeout(this.timeout);
                }
                final InputStream inputStream = finalAccept.getInputStream();
                this.server.h.dispatch(new ClientSession(this.server, inputStream, finalAccept));
            } catch (IOException e) {
                NanoHTTPD.m.log(Level.FINE, "Communication with the client broken", e);
            }
        } while (!this.server.c.isClosed());
    }
}
