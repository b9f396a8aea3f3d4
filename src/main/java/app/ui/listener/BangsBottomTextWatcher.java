/*
 * Keeps BangsActivity's bottom-radius value and its label in step with the bottom-radius EditText;
 * only afterTextChanged does any work.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.TextHelper;

import com.ixderex.pt4cut.BangsActivity;

public class BangsBottomTextWatcher implements TextWatcher {

    public final BangsActivity activity;

    public BangsBottomTextWatcher(BangsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The value is read again from activity.edBtmRadius through TextHelper.textOf rather than
        // from the Editable passed in. It is stored before the label is rebuilt with a "BOT_R = "
        // prefix and " mm" suffix.
        activity.bottomRadiusValue = TextHelper.textOf(activity.edBtmRadius);
        activity.tvBtmRadius.setText(TextHelper.builder("BOT_R = ").append(activity.bottomRadiusValue).append(" mm").toString());
    }
}
