/*
 * Keeps the activity's height value and its H2 label in step with the height input; only
 * afterTextChanged does any work.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.TextHelper;

import com.ixderex.pt4cut.BangsActivity;

/** 刘海高度改变监听器 */
public class BangsHeightWatcher implements TextWatcher {

    /** 所属窗体引用 */
    public final BangsActivity activity;

    public BangsHeightWatcher(BangsActivity act) {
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
        // Reads the activity's field rather than the Editable passed in, and stores the text
        // unparsed; input 12 shows "H2 = 12 mm".
        activity.heightValue = TextHelper.textOf(activity.edHeight);
        activity.tvHeight.setText(TextHelper.newBuilder("H2 = ").append(activity.heightValue).append(" mm").toString());
    }
}
