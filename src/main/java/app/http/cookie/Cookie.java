/*
 * Empty class with only a no-argument constructor and no cookie data.
 */
package app.http.cookie;

public class Cookie {

    public Cookie() {
    }
}
