/*
 * Watches the circle diameter field. After each edit it copies the trimmed text into the
 * activity's diameter, shows it as "D = … mm" and rebuilds the pending arc path from half that
 * value. Only afterTextChanged does any work.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.plot.ArcPathBuilder;

import com.ixderex.pt4cut.CircleActivity;

/**
 * <p/>
 * Desc:  圆对话框 监听直径输入，更新显示与路径
 */
public class CircleDiameterWatcher implements TextWatcher {

    public final CircleActivity activity;

    public CircleDiameterWatcher(CircleActivity activity) {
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
            activity.diameter = activity.mInputEd.getText().toString().trim();
            // The label is updated before parsing, so it also shows text that later fails to
            // parse.
            activity.mShowDiameter.setText("D = " +activity.diameter+ " mm");
            if (activity.diameter != null && activity.diameter.length() != 0) {
                // The radius is the diameter / 2.0, so "30" builds a path for 15.0. Non-numeric
                // text throws here and is caught and printed, and pendingValue keeps its previous
                // path.
                ArcPathBuilder builder = new ArcPathBuilder(Double.parseDouble(activity.diameter) / 2.0);
                activity.pendingValue = builder.buildPath();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
