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

    /**
     * Same flow as the width watcher: the plot is rebuilt only when all three values are present.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            activity.heightValue = activity.heightInput.getText().toString().trim();
            activity.heightLabel.setText("H = " + activity.heightValue + " mm");
            if (activity.widthValue != null && activity.widthValue.length() != 0) {
                if (activity.heightValue != null && activity.heightValue.length() != 0) {
                    if (activity.diameterValue != null && activity.diameterValue.length() != 0) {
                        // The radius passed is half the diameter; 30 is fixed.
                        ArcPlotter plotter = new ArcPlotter(Double.parseDouble(activity.diameterValue)/2,
                                30, Double.parseDouble(activity.widthValue),
                                Double.parseDouble(activity.heightValue));
                        activity.resultPlot = plotter.buildArcPlot();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
