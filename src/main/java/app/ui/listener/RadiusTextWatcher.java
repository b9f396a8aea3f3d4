package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.plot.ArcPlotter;

import com.ixderex.pt4cut.RoundedRectangleActivity;

/**
 * Rebuilds the arc plot whenever the radius field changes.
 */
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
            activity.radiusValue = activity.radiusInput.getText().toString().trim();
            activity.radiusLabel.setText("R = " + activity.radiusValue + " mm");

            // Needs width, height and radius all non-empty; width and height come from fields
            // stored before, not read here.
            if (!(activity.widthValue == null || activity.widthValue.length() == 0 ||
                    activity.heightValue == null || activity.heightValue.length() == 0 ||
                    activity.radiusValue == null || activity.radiusValue.length() == 0)) {
                // The entered value is halved and the second argument is fixed at 30.0; a bad
                // number throws, is logged, and the old plot stays.
                ArcPlotter plotter = new ArcPlotter(
                        Double.parseDouble(activity.radiusValue) / 2,
                        30.0,
                        Double.parseDouble(activity.widthValue),
                        Double.parseDouble(activity.heightValue)
                );
                activity.arcPlot = plotter.buildArcPlot();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
