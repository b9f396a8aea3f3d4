/*
 * Watches the notch-height input on BangsActivity. After each edit it stores the trimmed text in
 * notchValue and shows it as "H1 = … mm". When both radius fields are also filled, it parses all
 * three values and shows a tip if H1 falls more than 1 below the two radii combined.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.BangsActivity;
import com.ixderex.pt4cut.R;

/**
 * 刘海输入框监听事件
 */
public class BangsInputWatcher implements TextWatcher {

    public final BangsActivity activity;

    public BangsInputWatcher(BangsActivity activity) {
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
            activity.notchValue = activity.edNotchHeight.getText().toString().trim();
            // The label is set before any parsing, so it shows the text even when that text is not
            // a number.
            activity.tvNotchHeight.setText("H1 = " + activity.notchValue + " mm");

            if (activity.notchValue != null && activity.notchValue.length() > 0) {
                activity.topRadiusValue = activity.edTopRadius.getText().toString().trim();
                activity.bottomRadiusValue = activity.edBtmRadius.getText().toString().trim();
                if (activity.topRadiusValue != null && activity.topRadiusValue.length() > 0 && activity.bottomRadiusValue != null && activity.bottomRadiusValue.length() > 0) {
                    // A partial entry such as "." fails to parse here and is silently ignored by
                    // the catch.
                    Double dH1 = Double.parseDouble(activity.notchValue);
                    Double dHd = Double.parseDouble(activity.topRadiusValue);
                    Double dRs = Double.parseDouble(activity.bottomRadiusValue);

                    // Example: H1 = 2, Hd = 1.5 and Rs = 2 give −1.5, which is below −1, so the
                    // tip appears; H1 = 3 gives −0.5 and no tip.
                    if (dH1 - dRs - dHd < -1) {
                        activity.commandSender.showTip(activity.getString(R.string.custom_tip2));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
