/*
 * Each edit to the width field stores the trimmed text as paperWidth and refreshes the W label.
 * When paperLength and pendingValue are also non-empty, it regenerates cutCommand through
 * ArcPlotter.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.RoundedRectangleActivity;

import app.plot.ArcPlotter;

/**
 * Watches width input for rounded rectangle
 */
public class RoundedRectWidthWatcher implements TextWatcher {
    public final RoundedRectangleActivity activity;

    public RoundedRectWidthWatcher(RoundedRectangleActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            activity.paperWidth = activity.widthEdit.getText().toString()
                    .trim();
            activity.widthLabel.setText("W = " + activity.paperWidth + " mm");
            // Any of the three strings being null or empty skips the rebuild, so the old
            // cutCommand stays.
            if (activity.paperWidth != null && activity.paperWidth.length() != 0) {
                if (activity.paperLength != null && activity.paperLength.length() != 0) {
                    if (activity.pendingValue != null && activity.pendingValue.length() != 0) {
                        // pendingValue is halved before use, so 8 gives 4.0; width and length
                        // follow the fixed 30.
                        ArcPlotter plotter = new ArcPlotter(Double.parseDouble(activity.pendingValue)/2,
                                30, Double.parseDouble(activity.paperWidth),
                                Double.parseDouble(activity.paperLength));
                        activity.cutCommand = plotter.buildArcPlot();
                    }
                }
            }
        } catch (Exception e) {
            // A value that cannot be parsed as a double is caught and printed, and cutCommand is
            // not touched.
            e.printStackTrace();
        }
    }
}
