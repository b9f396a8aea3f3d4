package org.nanohttpd.protocols.http.request;

/**
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.request.Method (not served): the method the app tests
 * for, as nanohttpd 2.3.1's fi.iki.elonen.NanoHTTPD.Method value, so it equals what IHTTPSession.getMethod() returns.
 */
public final class Method {

    public static final fi.iki.elonen.NanoHTTPD.Method POST = fi.iki.elonen.NanoHTTPD.Method.POST;

    private Method() {
    }
}
