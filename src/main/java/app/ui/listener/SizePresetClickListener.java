/*
 * Applies a chosen size preset: the clicked index picks a JSON string from sizePresets, whose
 * width and height fields are copied into the activity's values and input fields.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.RectangleActivity;

/** 长矩形尺码预设点击监听器 */
public class SizePresetClickListener implements DialogInterface.OnClickListener {

    /** 所属窗体引用 */
    public final RectangleActivity activity;

    public SizePresetClickListener(RectangleActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            // A preset {"width":"40","height":"25"} fills width 40 and height 25; a bad index or
            // unparsable JSON is caught and printed, and width may already have been set when
            // height fails.
            JSONObject dataObject = JSON.parseObject(activity.sizePresets.get(which));
            activity.widthValue = dataObject.getString("width");
            activity.widthInput.setText(activity.widthValue);
            activity.widthInput.requestFocus();
            activity.widthInput.setSelection(activity.widthInput.getText().length());

            activity.heightValue = dataObject.getString("height");
            activity.heightInput.setText(activity.heightValue);
            // Height gets focus last, with the cursor placed after its text.
            activity.heightInput.requestFocus();
            activity.heightInput.setSelection(activity.heightInput.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
