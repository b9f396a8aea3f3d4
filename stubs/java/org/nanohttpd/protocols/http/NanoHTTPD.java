package org.nanohttpd.protocols.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.http.dispatch.RequestDispatcher;
import app.http2.ClientSession;

/**
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.NanoHTTPD (not served); hands on to nanohttpd 2.3.1's
 * fi.iki.elonen.NanoHTTPD, which parses each request and calls serve(IHTTPSession). As in NanoHTTPD 3, the
 * accept loop is the app's own copy of its internals: app.http2.ServerRunnable accepts on {@link #c} and hands
 * every connection to {@link #h} as an app.http2.ClientSession. Those classes were written against these
 * obfuscated member names: a = host name, b = port, c = server socket, h = dispatcher, m = log, a(x) = safeClose.
 * (Inside this class and its subclasses the simple names Response, ServerRunnable, ClientHandler, IHTTPSession
 * mean fi.iki.elonen.NanoHTTPD's nested types.)
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

    public static final Logger m = Logger.getLogger(NanoHTTPD.class.getName());

    public final String a;
    public final int b;
    public ServerSocket c;
    public RequestDispatcher h = new RequestDispatcher();
    private Thread listener;

    public NanoHTTPD(int port) {
        this(null, port);
    }

    public NanoHTTPD(String hostname, int port) {
        super(hostname, port);
        this.a = hostname;
        this.b = port;
    }

    /** Closes a stream, socket or server socket (all Closeable), logging instead of throwing. */
    public static void a(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            m.log(Level.SEVERE, "Could not close", e);
        }
    }

    /** Binds {@link #c} and runs the app's ServerRunnable on a listener thread; throws if binding fails. */
    @Override
    public void start(int timeout, boolean daemon) throws IOException {
        this.c = getServerSocketFactory().create();
        this.c.setReuseAddress(true);
        app.http2.ServerRunnable runnable = new app.http2.ServerRunnable(this, timeout);
        this.listener = new Thread(runnable);
        this.listener.setDaemon(daemon);
        this.listener.setName("NanoHttpd Main Listener");
        this.listener.start();
        while (!runnable.bound && runnable.error == null) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (runnable.error != null) {
            throw runnable.error;
        }
    }

    /** Closes the server socket and the open connections, then waits for the listener thread. */
    @Override
    public void stop() {
        a(this.c);
        synchronized (this.h.requests) {
            for (ClientSession session : this.h.requests) {
                session.close();
            }
        }
        if (this.listener != null) {
            try {
                this.listener.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Made public so app.http2.ClientSession can run one connection through nanohttpd's own session code. */
    @Override
    public ClientHandler createClientHandler(Socket socket, InputStream inputStream) {
        return super.createClientHandler(socket, inputStream);
    }
}
