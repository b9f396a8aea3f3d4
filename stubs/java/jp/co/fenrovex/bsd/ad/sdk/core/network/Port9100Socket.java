package jp.co.fenrovex.bsd.ad.sdk.core.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import app.net.bjnp.Transport;

/**
 * Stand-in for the printer SDK's Port9100Socket (the SDK's jar is not available): a raw TCP
 * connection to the printer's port 9100, the same Transport contract as its sibling ChmpSocket
 * (open returns 0 or a negative code, write returns the byte count written or -1, read returns the
 * bytes available within the read timeout or null).
 */
public class Port9100Socket implements Transport {
    public static final int PORT = 9100;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 1000;

    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private final byte[] readBuffer = new byte[4096];

    public Port9100Socket() {
    }

    @Override
    public synchronized int open(String address) {
        if (address == null) {
            return -1;
        }
        if (socket != null) {
            return 0;
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(address, PORT), CONNECT_TIMEOUT_MS);
            s.setSoTimeout(READ_TIMEOUT_MS);
            s.setTcpNoDelay(true);
            in = s.getInputStream();
            out = s.getOutputStream();
            socket = s;
            return 0;
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignore) {
            }
            return -4;
        }
    }

    @Override
    public synchronized int write(byte[] data, int offset, int length) {
        if (out == null) {
            return -1;
        }
        try {
            out.write(data, offset, length);
            out.flush();
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public synchronized byte[] read() {
        if (in == null) {
            return null;
        }
        try {
            int n = in.read(readBuffer);
            return (n <= 0) ? null : Arrays.copyOf(readBuffer, n);
        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
        socket = null;
        in = null;
        out = null;
    }
}
