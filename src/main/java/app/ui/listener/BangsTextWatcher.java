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
            // The label updates on every edit. The check below compares values only when both
            // fields are filled.
            activity.radius = activity.radiusInput.getText().toString().trim();
            activity.radiusLabel.setText("R = " + activity.radius + " mm");

            if(activity.radius != null && activity.radius.length() > 0) {
                activity.diameter = activity.diameterInput.getText().toString().trim();
                if(activity.diameter != null && activity.diameter.length() > 0) {
                    // 直径小于两倍R时给出提示
                    Double diameter = Double.parseDouble(activity.diameter);
                    Double radius = Double.parseDouble(activity.radius);
                    if(diameter < radius * 2) {
                        // 刀径与R参数不匹配
                        activity.errorPopup.showToast(activity.getString(R.string.custom_tip2));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
