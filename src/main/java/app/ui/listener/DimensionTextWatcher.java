/*
 * Text watcher for the bangs screen. After each edit it copies the trimmed notch width into the
 * activity, updates the W1 label, and shows a tip when the notch width is less than twice the
 * bottom radius.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.BangsActivity;
import com.ixderex.pt4cut.R;

public class DimensionTextWatcher implements TextWatcher {
    public final BangsActivity activity;

    public DimensionTextWatcher(BangsActivity activity) {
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
            activity.notchWidthValue = activity.edNotchWidth.getText().toString().trim();
            activity.tvNotchWidth.setText("W1 = " + activity.notchWidthValue + " mm");
            // The bottom radius is read only once a width is present, and both must be non-empty
            // before either is parsed.
            if(activity.notchWidthValue != null && activity.notchWidthValue.length() > 0){
                activity.bottomRadiusValue = activity.edBtmRadius.getText().toString().trim();
                if(activity.bottomRadiusValue != null && activity.bottomRadiusValue.length() > 0){
                    Double notchWidth = Double.parseDouble(activity.notchWidthValue);
                    Double btmRadius = Double.parseDouble(activity.bottomRadiusValue);
                    // For example, width 5 with radius 3 gives 5 < 6, so the tip is shown; text
                    // that cannot be parsed throws and is silently caught.
                    if(notchWidth < btmRadius * 2){
                        activity.commandSender.showTip(activity.getString(R.string.custom_tip2));
                    }
                }
            }
        }catch (Exception e){

        }
    }
}
