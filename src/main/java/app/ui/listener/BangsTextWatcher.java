/*
 * Recomputes the radius display on every edit and warns when the height is too small for it. It
 * copies the trimmed radius text into the activity's radiusValue and its "R = … mm" label. When
 * both radius and height texts are non-empty, it parses them and shows a toast if the height is
 * below twice the radius. A parse failure is caught and printed, so the label updates but no
 * warning is shown.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.BangsActivity;
import com.ixderex.pt4cut.R;

public class BangsTextWatcher implements TextWatcher {

    public final BangsActivity activity;

    public BangsTextWatcher(BangsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void afterTextChanged(Editable arg0) {

        try {
            // The radius is always reread from edRadius rather than taken from the Editable passed
            // in, so the result is the same whichever field this watcher is attached to.
            activity.radiusValue = activity.edRadius.getText().toString().trim();
            activity.tvRadius.setText("R = " + activity.radiusValue + " mm");

            if(activity.radiusValue != null && activity.radiusValue.length() > 0) {
                activity.heightValue = activity.edHeight.getText().toString().trim();
                if(activity.heightValue != null && activity.heightValue.length() > 0) {
                    // 直径小于两倍R时给出提示
                    Double diameter = Double.parseDouble(activity.heightValue);
                    Double radius = Double.parseDouble(activity.radiusValue);
                    // Example: radius 5 and height 8 give 8 < 10, so the toast appears. Height 10
                    // or more shows nothing.
                    if(diameter < radius * 2) {
                        // 刀径与R参数不匹配
                        activity.commandSender.showToast(activity.getString(R.string.custom_tip2));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
