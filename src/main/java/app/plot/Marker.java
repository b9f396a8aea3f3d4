/*
 * Callback pair that reports a save's error message or the saved file's path.
 */
package app.plot;

public interface Marker {
    void onFailure(String error);

    /** The file was saved at path (called on the main thread). */
    void onSuccess(String path);
}
