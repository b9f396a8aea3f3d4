/*
 * On each edit, copies the trimmed width text into the activity and its "W = … mm" label. If both
 * the width and the stored heightText are non-empty, it builds a RectPlotter from the parsed
 * numbers and stores its plot commands in inputText. Unlike the width, heightText is not reread
 * from its field here.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.plot.RectPlotter;

import com.ixderex.pt4cut.RectangleActivity;

/**
 * Updates the width label of the rectangle activity and rebuilds the plot
 * commands whenever both width and height are set.
 */
public class RectangleTextWatcher implements TextWatcher {

    public final RectangleActivity activity;

    public RectangleTextWatcher(RectangleActivity activity) {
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
            // A width or height that does not parse as a number is caught below, leaving inputText
            // with its previous commands while the label still shows the new text.
            activity.widthText = activity.widthEdit.getText().toString().trim();
            activity.widthView.setText("W = " + activity.widthText + " mm");
            if (activity.widthText != null && activity.widthText.length() != 0) {
                if (activity.heightText != null && activity.heightText.length() != 0) {
                    RectPlotter rectPlotter = new RectPlotter(
                            Double.parseDouble(activity.widthText),
                            Double.parseDouble(activity.heightText)
                    );
                    activity.inputText = rectPlotter.buildPlotCommands();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
