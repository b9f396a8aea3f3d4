/*
 * Holds one UTF-8 Charset, looked up once when the class first loads.
 */
package app.charset;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset UTF8;

    static {
        UTF8 = Charset.forName("UTF-8");
    }
}
