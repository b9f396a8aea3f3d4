/*
 * Carries the CustomBackFilmActivity, the SelectPartDialog, and an index and count for a
 * SelectPartDialog part-selection callback; all four are fixed at construction.
 */
package app.ui.listener;

import com.ixderex.pt4cut.CustomBackFilmActivity;

import app.ui.dialog.SelectPartDialog;

public class CustomBackFilmState implements SelectPartDialog.PartSelectCallback {

    public final CustomBackFilmActivity activity;
    public final SelectPartDialog controller;
    public final int count;
    public final int index;

    /**
     * Arguments come as index, then count.
     */
    public CustomBackFilmState(CustomBackFilmActivity activity, SelectPartDialog controller, int index, int count) {
        this.activity = activity;
        this.controller = controller;
        this.index = index;
        this.count = count;
    }
}
