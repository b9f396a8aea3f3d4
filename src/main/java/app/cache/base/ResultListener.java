/*
 * Callback pair: one method receives a NameKey entry, the other an integer result code.
 */
package app.cache.base;

public interface ResultListener {
    void onEntry(NameKey e);
    void onCode(int code);
}
