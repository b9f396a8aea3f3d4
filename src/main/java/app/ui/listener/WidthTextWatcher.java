/*
 * Watches the drop shape's width input. After each edit it stores the trimmed text and shows it as
 * W1 in mm. When width and top are both filled, it warns with custom_tip2 if width is less than
 * twice top.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.DropShapeActivity;
import com.ixderex.pt4cut.R;

public class WidthTextWatcher implements TextWatcher {

    public final DropShapeActivity activity;

    public WidthTextWatcher(DropShapeActivity activity) {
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
        // Non-numeric input makes parseDouble throw, and the exception is swallowed after the
        // label has already been updated.
        try {
            activity.widthValue = activity.widthInput.getText().toString().trim();
            activity.widthLabel.setText("W1" + " = " + activity.widthValue + " mm");
            if (activity.widthValue != null && activity.widthValue.length() > 0) {
                activity.topValue = activity.topInput.getText().toString().trim();
                if (activity.topValue != null && activity.topValue.length() > 0) {
                    Double value1 = Double.parseDouble(activity.widthValue);
                    Double value2 = Double.parseDouble(activity.topValue);
                    // Example: width 10 and top 6 give 10 < 12, so the toast shows; width 12
                    // equals 12, so no toast shows.
                    if (value1 < value2 * 2.0D) {
                        activity.toaster.showToast(activity.getString(R.string.custom_tip2));
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
