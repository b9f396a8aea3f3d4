/*
 * Keeps BangsActivity's top-radius value and its label in step with the top-radius EditText; only
 * afterTextChanged does any work.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.TextHelper;

import com.ixderex.pt4cut.BangsActivity;

public class TopBangsTextWatcher implements TextWatcher {

    public final BangsActivity activity;

    public TopBangsTextWatcher(BangsActivity activity) {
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
        // The value is read again from activity.edTopRadius through TextHelper.textOf rather than
        // from the Editable passed in. It is stored before the label is rebuilt with a "TOP_R = "
        // prefix and " mm" suffix.
        activity.topRadiusValue = TextHelper.textOf(activity.edTopRadius);
        activity.tvTopRadius.setText(TextHelper.builder("TOP_R = ").append(activity.topRadiusValue).append( " mm").toString());
    }
}
