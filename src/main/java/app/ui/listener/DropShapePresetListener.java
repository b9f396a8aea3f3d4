/*
 * Fills DropShapeActivity's seven shape inputs from a preset chosen in a dialog list. The clicked
 * index selects a JSON string in presetList. Each value is stored in the activity's matching text
 * field and also shown in its EditText, so the stored strings and the visible inputs agree.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.DropShapeActivity;

public class DropShapePresetListener implements DialogInterface.OnClickListener {
    public final DropShapeActivity activity;

    public DropShapePresetListener(DropShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // which is used directly as an index into presetList, so the dialog items must be
            // listed in the same order as presetList.
            JSONObject presetData = JSON.parseObject(this.activity.presetList.get(which));
            // A key absent from the preset gives null for that field.
            this.activity.heightText = presetData.getString("height");
            this.activity.heightEdit.setText(this.activity.heightText);
            this.activity.heightEdit.requestFocus();
            // Each input is focused and its cursor moved to the end of the new text; the last one
            // set, top radius, ends up holding focus.
            this.activity.heightEdit.setSelection(this.activity.heightEdit.getText().length());
            this.activity.widthText = presetData.getString("width");
            this.activity.widthEdit.setText(this.activity.widthText);
            this.activity.widthEdit.requestFocus();
            this.activity.widthEdit.setSelection(this.activity.widthEdit.getText().length());
            this.activity.radiusText = presetData.getString("radius");
            this.activity.radiusEdit.setText(this.activity.radiusText);
            this.activity.radiusEdit.requestFocus();
            this.activity.radiusEdit.setSelection(this.activity.radiusEdit.getText().length());
            this.activity.notchHeightText = presetData.getString("notch_height");
            this.activity.notchHeightEdit.setText(this.activity.notchHeightText);
            this.activity.notchHeightEdit.requestFocus();
            this.activity.notchHeightEdit.setSelection(this.activity.notchHeightEdit.getText().length());
            this.activity.notchWidthText = presetData.getString("notch_width");
            this.activity.notchWidthEdit.setText(this.activity.notchWidthText);
            this.activity.notchWidthEdit.requestFocus();
            this.activity.notchWidthEdit.setSelection(this.activity.notchWidthEdit.getText().length());
            this.activity.btmRadiusText = presetData.getString("btm_radius");
            this.activity.btmRadiusEdit.setText(this.activity.btmRadiusText);
            this.activity.btmRadiusEdit.requestFocus();
            this.activity.btmRadiusEdit.setSelection(this.activity.btmRadiusEdit.getText().length());
            this.activity.topRadiusText = presetData.getString("top_radius");
            this.activity.topRadiusEdit.setText(this.activity.topRadiusText);
            this.activity.topRadiusEdit.requestFocus();
            this.activity.topRadiusEdit.setSelection(this.activity.topRadiusEdit.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
