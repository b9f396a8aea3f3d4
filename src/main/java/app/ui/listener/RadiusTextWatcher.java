/*
 * Watches the radius input of the rounded rectangle screen. After each edit it stores the trimmed
 * text in pendingValue and shows it as R in mm. Once paper width, paper length and radius are all
 * filled, it rebuilds cutCommand from an ArcPlotter.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.plot.ArcPlotter;

import com.ixderex.pt4cut.RoundedRectangleActivity;

public class RadiusTextWatcher implements TextWatcher {

    public final RoundedRectangleActivity activity;

    public RadiusTextWatcher(RoundedRectangleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            activity.pendingValue = activity.radiusEdit.getText().toString().trim();
            activity.radiusLabel.setText("R = " + activity.pendingValue + " mm");

            if (!(activity.paperWidth == null || activity.paperWidth.length() == 0 ||
                    activity.paperLength == null || activity.paperLength.length() == 0 ||
                    activity.pendingValue == null || activity.pendingValue.length() == 0)) {
                // Half the entered value is passed first, so R = 8 gives 4.0; the other arguments
                // are 30.0 and the paper width and length.
                ArcPlotter plotter = new ArcPlotter(
                        Double.parseDouble(activity.pendingValue) / 2,
                        30.0,
                        Double.parseDouble(activity.paperWidth),
                        Double.parseDouble(activity.paperLength)
                );
                activity.cutCommand = plotter.buildArcPlot();
            }
        } catch (Exception e) {
            // A non-numeric entry is logged, and cutCommand keeps its previous plot.
            e.printStackTrace();
        }
    }
}
