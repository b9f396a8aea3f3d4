/*
 * Wraps one accepted socket and its input stream so a dispatcher can run it on a thread and end it
 * from outside. run asks the server for a new client handler and runs it on the calling thread.
 * close passes first the stream and then the socket to NanoHTTPD.a.
 */
package app.http2;

import java.io.InputStream;
import java.net.Socket;

import org.nanohttpd.protocols.http.NanoHTTPD;

/**
 * One accepted connection (NanoHTTPD's ClientHandler). ServerRunnable hands it to the server's RequestDispatcher,
 * which runs it on its own thread; nanohttpd's session code then reads the requests from the socket, answers each
 * through the server's serve() and closes the socket when the client is done.
 */
public class ClientSession implements Runnable {

    public final NanoHTTPD server;
    public final InputStream inputStream;
    public final Socket socket;

    public ClientSession(NanoHTTPD server, InputStream inputStream, Socket socket) {
        this.server = server;
        this.inputStream = inputStream;
        this.socket = socket;
    }

    @Override
    public void run() {
        // This call holds the running thread until the handler returns, which is for the whole
        // connection.
        this.server.createClientHandler(this.socket, this.inputStream).run();
    }

    /** Ends the connection, e.g. when the server stops. */
    public void close() {
        NanoHTTPD.a(this.inputStream);
        NanoHTTPD.a(this.socket);
    }
}
