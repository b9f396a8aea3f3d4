package org.nanohttpd.protocols.http.response;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.response.Response (not served); it is nanohttpd 2.3.1's
 * fi.iki.elonen.NanoHTTPD.Response, and the two a(...) factories are newFixedLengthResponse under the obfuscated
 * name the app calls.
 */
public class Response extends fi.iki.elonen.NanoHTTPD.Response {

    protected Response(IStatus status, String mimeType, InputStream data, long totalBytes) {
        super(status, mimeType, data, totalBytes);
    }

    /** newFixedLengthResponse: sends totalBytes bytes of data. */
    public static Response a(IStatus status, String mimeType, InputStream data, long totalBytes) {
        return new Response(status, mimeType, data, totalBytes);
    }

    /** newFixedLengthResponse: the text encoded by nanohttpd (the MIME type's charset, else UTF-8 when needed). */
    public static Response a(IStatus status, String mimeType, String txt) {
        fi.iki.elonen.NanoHTTPD.Response encoded = fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(status, mimeType, txt);
        InputStream data = encoded.getData();
        try {
            return new Response(encoded.getStatus(), encoded.getMimeType(), data, data.available());
        } catch (IOException e) {
            throw new IllegalStateException(e); // an in-memory stream does not fail
        }
    }
}
