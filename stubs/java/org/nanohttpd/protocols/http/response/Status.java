package org.nanohttpd.protocols.http.response;

/**
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.response.Status (not served): the status the app uses,
 * as nanohttpd 2.3.1's fi.iki.elonen.NanoHTTPD.Response.Status value.
 */
public final class Status {

    public static final fi.iki.elonen.NanoHTTPD.Response.Status OK = fi.iki.elonen.NanoHTTPD.Response.Status.OK;

    private Status() {
    }
}
