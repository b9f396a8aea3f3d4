/*
 * Dialog item handler that refills the rounded rectangle's width, height and radius inputs from a
 * saved history record. The tapped index selects a JSON string in historyRecords. Its width,
 * height and radius keys are copied into the activity's fields and input boxes.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.RoundedRectangleActivity;

public class HistoryItemClickListener implements DialogInterface.OnClickListener {

    public final RoundedRectangleActivity activity;

    public HistoryItemClickListener(RoundedRectangleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject jo = JSON.parseObject(activity.historyRecords.get(which));
            activity.widthValue = jo.getString("width");
            activity.widthInput.setText(activity.widthValue);
            activity.widthInput.requestFocus();
            // Each box gets focus with the cursor placed after its text. Radius is filled last, so
            // it ends up focused.
            activity.widthInput.setSelection(activity.widthInput.getText().length());

            activity.heightValue = jo.getString("height");
            activity.heightInput.setText(activity.heightValue);
            activity.heightInput.requestFocus();
            activity.heightInput.setSelection(activity.heightInput.getText().length());

            activity.radiusValue = jo.getString("radius");
            activity.radiusInput.setText(activity.radiusValue);
            activity.radiusInput.requestFocus();
            activity.radiusInput.setSelection(activity.radiusInput.getText().length());
        } catch (Exception e) {
            // A bad index or unparseable record is only logged, and any fields filled before the
            // failure keep their new values.
            e.printStackTrace();
        }
    }
}
