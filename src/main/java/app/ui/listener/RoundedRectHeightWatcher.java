/*
 * Each edit to the height field stores the trimmed text as paperLength and updates the H label.
 * Once width, length and pendingValue are all non-empty, it rebuilds cutCommand with ArcPlotter.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.RoundedRectangleActivity;

import app.plot.ArcPlotter;

/**
 * Watches height input for rounded rectangle
 */
public class RoundedRectHeightWatcher implements TextWatcher {
    public final RoundedRectangleActivity activity;

    public RoundedRectHeightWatcher(RoundedRectangleActivity activity){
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
            activity.paperLength = activity.heightEdit.getText().toString().trim();
            activity.heightLabel.setText("H = " + activity.paperLength + " mm");
            // Both dimensions and pendingValue must be present; until then cutCommand keeps its
            // previous value.
            if (activity.paperWidth != null && activity.paperWidth.length() != 0) {
                if (activity.paperLength != null && activity.paperLength.length() != 0) {
                    if (activity.pendingValue != null && activity.pendingValue.length() != 0) {
                        // The first argument is half of pendingValue, so 10 becomes 5.0; the 30 is
                        // passed as given.
                        ArcPlotter plotter = new ArcPlotter(Double.parseDouble(activity.pendingValue)/2,
                                30, Double.parseDouble(activity.paperWidth),
                                Double.parseDouble(activity.paperLength));
                        activity.cutCommand = plotter.buildArcPlot();
                    }
                }
            }
        } catch (Exception e) {
            // Non-numeric text makes parseDouble throw; the error is only printed, leaving
            // cutCommand unchanged.
            e.printStackTrace();
        }
    }
}
