/*
 * Wrapper that exposes the upload server's start and stop as open and close; open throws
 * IOException when the port cannot be bound.
 */
package app.plot;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

/**
 * The phone-side upload server as the UV printer screen names it (that screen shows the QR code
 * http://&lt;phone-ip&gt;:8080 and closes it on what 10): open() starts it, close() stops it.
 */
public class PrinterManager extends LocalHttpServer {

    public PrinterManager(Context context, Handler handler) {
        super(context, handler);
    }

    public void open() throws IOException {
        start();
    }

    public void close() {
        stop();
    }
}
