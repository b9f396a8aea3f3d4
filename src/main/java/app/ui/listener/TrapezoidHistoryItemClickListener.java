/*
 * Loads the clicked history entry, a JSON string in historyItems, into the height, bottom and top
 * fields and inputs, placing the cursor at the end of each.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.pt4cut.TrapezoidActivity;

/**
 * Load selected history item into trapezoid inputs
 */
public class TrapezoidHistoryItemClickListener implements DialogInterface.OnClickListener {

    public final TrapezoidActivity activity;

    public TrapezoidHistoryItemClickListener(TrapezoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // which indexes historyItems directly; an out-of-range index or bad JSON is caught and
            // printed.
            JSONObject json = JSON.parseObject(activity.historyItems.get(which));
            activity.heightValue = json.getString("height");
            activity.heightInput.setText(activity.heightValue);
            activity.heightInput.requestFocus();
            activity.heightInput.setSelection(activity.heightInput.getText().length());
            // The bottom value is read from the key spelled buttom, so stored entries must use
            // that spelling.
            activity.bottomValue = json.getString("buttom");
            activity.bottomInput.setText(activity.bottomValue);
            activity.bottomInput.requestFocus();
            activity.bottomInput.setSelection(activity.bottomInput.getText().length());
            activity.topValue = json.getString("top");
            activity.topInput.setText(activity.topValue);
            // Focus is requested for each input in turn, so the top input ends up focused.
            activity.topInput.requestFocus();
            activity.topInput.setSelection(activity.topInput.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
