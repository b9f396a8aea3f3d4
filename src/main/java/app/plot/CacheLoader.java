/*
 * Reloads the shared AppSettings collections from files in one directory: it first clears each
 * collection the singleton holds, then replaces each with a fresh result from DataStore, seven
 * line lists and the custom size maps.
 */
package app.plot;

public class CacheLoader implements Runnable {
    public final DataStore store;
    public final String dirPath;

    public CacheLoader(final DataStore store, final String dirPath) {
        this.store = store;
        this.dirPath = dirPath;
    }

    @Override
    public void run() {
        // Clearing before reassignment empties the old list objects, so code still holding those
        // references sees them empty.
        AppSettings.getInstance().skippedItems.clear();
        AppSettings.getInstance().queuedItems.clear();
        AppSettings.getInstance().completedItems.clear();
        AppSettings.getInstance().failedItems.clear();
        AppSettings.getInstance().recordMaps.clear();
        AppSettings.getInstance().historyItems.clear();
        AppSettings.getInstance().pendingItems.clear();
        AppSettings.getInstance().selectedItems.clear();
        // readLines returns an empty list rather than null when a file is missing, so the fields
        // stay non-null.
        AppSettings.getInstance().selectedItems = store.readLines(dirPath, "adjust_name");
        AppSettings.getInstance().pendingItems = store.readLines(dirPath, "collection");
        AppSettings.getInstance().skippedItems = store.readLines(dirPath, "modified_info");
        AppSettings.getInstance().historyItems = store.readLines(dirPath, "custom_name");
        AppSettings.getInstance().queuedItems = store.readLines(dirPath, "history_info");
        AppSettings.getInstance().completedItems = store.readLines(dirPath, "en_history_info");
        AppSettings.getInstance().failedItems = store.readLines(dirPath, "product_info");
        AppSettings.getInstance().recordMaps = store.readCustomSizes(dirPath);
    }
}
