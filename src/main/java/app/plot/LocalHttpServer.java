/*
 * Extends NanoHTTPD on a fixed port and passes every incoming request to one RequestHandler that
 * is built with a reference to this server. The context and handler fields are kept for that
 * request code to use, and createTextResponse and getStorageDir are helpers it can call back into.
 * Listening only begins when start() is called, which PrinterManager.open does.
 */
package app.plot;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import app.http2.RequestHandler;

import org.nanohttpd.protocols.http.NanoHTTPD;
import org.nanohttpd.protocols.http.response.Status;

/**
 * The phone-side upload server of the picture screens (the QR code they show is http://&lt;phone-ip&gt;:8080).
 * It listens on port 8080 on all interfaces; app.http2.RequestHandler answers each request: GET serves the upload
 * page (index.html / index_en.html) and its files from the assets, POST stores the uploaded picture as
 * &lt;storage&gt;/upload.jpg and sends the screen's handler a message with what 10.
 */
public class LocalHttpServer extends NanoHTTPD {

    public static final int PORT = 8080;

    public final Context context;
    public final Handler handler;
    /**
     * Built during field initialization, which runs before the constructor body sets context and
     * handler, so the RequestHandler constructor cannot rely on those two fields yet.
     */
    private final RequestHandler requestHandler = new RequestHandler(this);

    public LocalHttpServer(Context context, Handler handler) {
        // super(PORT) only records the port; nothing is bound until start().
        super(PORT);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public fi.iki.elonen.NanoHTTPD.Response serve(IHTTPSession session) {
        return (org.nanohttpd.protocols.http.response.Response) this.requestHandler.apply(session);
    }

    /** A 200 reply with the given plain text. */
    public org.nanohttpd.protocols.http.response.Response createTextResponse(String text) {
        return org.nanohttpd.protocols.http.response.Response.a(Status.OK, MIME_PLAINTEXT, text);
    }

    /** The folder the upload is stored in, the one the screens read upload.jpg from: the external cache when
     *  storage is mounted or built in, the internal cache otherwise. */
    public String getStorageDir(Context context) {
        // Uses the context argument and not the field. External cache is chosen when storage is
        // mounted or is built in, and the internal cache only when storage is both unmounted and
        // removable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }
}
