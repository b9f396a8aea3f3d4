/*
 * Parses the request's cookie header into a name-to-value map and lets callers iterate over the
 * cookie names. Queued Cookie objects are written to a Response as Set-Cookie headers, one header
 * per queued entry.
 */
package app.http.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.nanohttpd.protocols.http.response.Response;

public class CookieHandler implements Iterable<String> {
    public final HashMap<String, String> cookies = new HashMap<String, String>();
    public final ArrayList<Cookie> queue = new ArrayList<Cookie>();

    /**
     * Only the exact key "cookie" is read. A token is kept only when it splits on '=' into exactly
     * two parts, so "a=1; b; c=x=y" stores only a. A later duplicate name overwrites the earlier
     * value.
     */
    public CookieHandler(Map<String, String> httpHeaders) {
        String raw = httpHeaders.get("cookie");
        if (raw != null) {
            String[] tokens = raw.split(";");
            for (String token : tokens) {
                String[] data = token.trim().split("=");
                if (data.length == 2) {
                    this.cookies.put(data[0], data[1]);
                }
            }
        }
    }

    /**
     * Internally used by the webserver to add all queued cookies into the Response's HTTP Headers.
     *
     * @param response The Response object to which headers the queued cookies will be added.
     */
    public void addCookieHeaders(Response response) {
        for (Cookie cookie : this.queue) {
            String string = String.format("%s=%s; expires=%s", null, null, null);
            response.addHeader("Set-Cookie", string);
        }
    }

    /**
     * Names come back in HashMap order, which is unspecified.
     */
    @Override
    public Iterator<String> iterator() {
        return this.cookies.keySet().iterator();
    }
}
