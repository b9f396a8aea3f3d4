package standin.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import jp.co.fenrovex.bsd.ad.sdk.core.network.ChmpSocket;

/**
 * Stand-in for the native part ("sdk-core") of the printer SDK's ChmpSocket, as a Robolectric shadow:
 * the control channel to a printer as one TCP connection to its port 8611 (the printer's port in
 * this app's code), carrying CLSS commands and answers as plain XML, each ending with
 * {@code </cmd>}. The app opens only the control channel (ChmpSocket(0)); a read hands one whole
 * answer to setData, or fails when none comes within a second.
 */
@Implements(ChmpSocket.class)
public class ShadowChmpSocket {
    private static final int PORT = 8611;

    @RealObject
    private ChmpSocket real;
    private Socket socket;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    @Implementation
    protected boolean OpenCHMPControl(String address) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(address, PORT), 3000);
            s.setSoTimeout(1000);
            socket = s;
            return true;
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
                // not connected anyway
            }
            return false;
        }
    }

    @Implementation
    protected int WriteCHMP(byte[] data, int length) {
        try {
            socket.getOutputStream().write(data, 0, length);
            socket.getOutputStream().flush();
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected boolean ReadCHMP() {
        try {
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[4096];
            int end;
            while ((end = ClssXml.endOfCommand(pending.toByteArray())) < 0) {
                int n = in.read(buf);
                if (n < 0) {
                    return false;
                }
                pending.write(buf, 0, n);
            }
            byte[] all = pending.toByteArray();
            pending.reset();
            pending.write(all, end, all.length - end);
            real.setData(all, end);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected boolean CloseCHMP() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // closed either way
        }
        socket = null;
        return true;
    }
}
