/*
 * Dialog item listener for the bangs screen that loads a saved preset into the form. The clicked
 * index selects a JSON string from the activity's presets. Each of seven fields is copied into
 * both the activity's value field and its input box, and the cursor is moved to the end of the
 * text.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.BangsActivity;

public class HistoryItemClickListener2 implements DialogInterface.OnClickListener {
    public final BangsActivity activity;

    public HistoryItemClickListener2(BangsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing list entry or a parse error is caught and printed, and any fields already
        // filled before the failure keep their new values.
        try {
            // The dialog index is used directly as the presets index, so the list order must match
            // the order in which the dialog shows its items.
            JSONObject obj = JSON.parseObject(activity.presets.get(which));
            activity.height = obj.getString("height");
            activity.heightInput.setText(activity.height);
            // Focus is requested on each box in turn, so when the method ends focus rests on the
            // top-radius box, the last one filled.
            activity.heightInput.requestFocus();
            activity.heightInput.setSelection(activity.heightInput.getText().length());
            activity.width = obj.getString("width");
            activity.widthInput.setText(activity.width);
            activity.widthInput.requestFocus();
            activity.widthInput.setSelection(activity.widthInput.getText().length());
            activity.radius = obj.getString("radius");
            activity.radiusInput.setText(activity.radius);
            activity.radiusInput.requestFocus();
            activity.radiusInput.setSelection(activity.radiusInput.getText().length());

            activity.notchHeight = obj.getString("notch_height");
            activity.notchHeightInput.setText(activity.notchHeight);
            activity.notchHeightInput.requestFocus();
            activity.notchHeightInput.setSelection(activity.notchHeightInput.getText().length());
            activity.notchWidth = obj.getString("notch_width");
            activity.notchWidthInput.setText(activity.notchWidth);
            activity.notchWidthInput.requestFocus();
            activity.notchWidthInput.setSelection(activity.notchWidthInput.getText().length());
            activity.btmRadius = obj.getString("btm_radius");
            activity.btmRadiusInput.setText(activity.btmRadius);
            activity.btmRadiusInput.requestFocus();
            activity.btmRadiusInput.setSelection(activity.btmRadiusInput.getText().length());
            activity.topRadius = obj.getString("top_radius");
            activity.topRadiusInput.setText(activity.topRadius);
            activity.topRadiusInput.requestFocus();
            activity.topRadiusInput.setSelection(activity.topRadiusInput.getText().length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
