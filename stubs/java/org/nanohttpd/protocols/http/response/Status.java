package org.nanohttpd.protocols.http.response;

/**
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.response.Status (not served): the statuses the app uses,
 * as nanohttpd 2.3.1's fi.iki.elonen.NanoHTTPD.Response.Status value.
 */
public final class Status {

    public static final fi.iki.elonen.NanoHTTPD.Response.Status OK = fi.iki.elonen.NanoHTTPD.Response.Status.OK;
    public static final fi.iki.elonen.NanoHTTPD.Response.Status INTERNAL_ERROR = fi.iki.elonen.NanoHTTPD.Response.Status.INTERNAL_ERROR;

    private Status() {
    }
}
