/*
 * Click handler that closes the privacy policy screen by finishing its activity.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.PrivacyPolicyActivity;

public class PrivacyPolicyCloseListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public PrivacyPolicyCloseListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
