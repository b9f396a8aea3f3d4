/*
 * Mirrors the height input into heightText and its H label, and once both width and height texts
 * are non-empty builds plot commands for that rectangle with RectPlotter and stores them in
 * inputText.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.plot.RectPlotter;

import com.ixderex.pt4cut.RectangleActivity;

/** 长矩形高度改变监听器 */
public class RectangleHeightWatcher implements TextWatcher {

    /** 所属窗体引用 */
    public final RectangleActivity activity;

    public RectangleHeightWatcher(RectangleActivity act) {
        activity = act;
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
            // Input " 25 " is trimmed to "25" and shown as "H = 25 mm".
            activity.heightText = activity.heightEdit.getText().toString().trim();
            activity.heightView.setText("H = " + activity.heightText + " mm");
            // Width "40" and height "25" give RectPlotter(40.0, 25.0); non-numeric text makes
            // parseDouble throw, which is caught and printed and leaves inputText as it was.
            if (!(null == activity.widthText || activity.widthText.length() == 0
                    || null == activity.heightText || activity.heightText.length() == 0)) {
                RectPlotter rectPlotter = new RectPlotter(Double.parseDouble(activity.widthText), Double.parseDouble(activity.heightText));
                activity.inputText = rectPlotter.buildPlotCommands();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
