/*
 * Plain holder for two public strings, with no behaviour of its own.
 */
package app.plot;

public class TextPair {
    public String first;
    public String second;
}
