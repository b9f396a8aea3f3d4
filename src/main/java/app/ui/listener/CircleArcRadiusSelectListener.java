/*
 * Applies a radius chosen in a list dialog. The entry at the clicked index of arcRadiusList is
 * parsed as JSON, and its ArcRadius string becomes the circle's diameter text, with the cursor
 * placed at the end of the field.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.CircleActivity;

/**
 * 圆的半径的选择内容
 */

public class CircleArcRadiusSelectListener implements DialogInterface.OnClickListener {

    public final CircleActivity activity;

    public CircleArcRadiusSelectListener(CircleActivity circleActivity) {
        this.activity = circleActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception, such as an index out of range or malformed JSON, is caught and printed,
        // and the steps already done stay in effect.
        try {
            JSONObject obj = JSON.parseObject(activity.arcRadiusList.get(which));
            activity.diameter = obj.getString("ArcRadius");
            activity.diameterInput.setText(activity.diameter);
            activity.diameterInput.requestFocus();
            activity.diameterInput.setSelection(activity.diameterInput.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
