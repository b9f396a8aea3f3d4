/*
 * Watches the drop shape's height input. After each edit it stores the trimmed text and shows it
 * as H1 in mm. When height, top and bottom are all filled, it warns with custom_tip2 if height
 * falls more than 1 mm short of top plus bottom.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.DropShapeActivity;
import com.ixderex.pt4cut.R;

public class DropHeightWatcher implements TextWatcher {
    public final DropShapeActivity activity;

    public DropHeightWatcher(DropShapeActivity activity) {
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
        // Non-numeric text makes parseDouble throw. The exception is swallowed, so no warning
        // appears, but the label already shows the raw text.
        try {
            activity.heightValue = activity.heightInput.getText().toString().trim();
            activity.heightLabel.setText("H1" + " = " + activity.heightValue + " mm");

            if (activity.heightValue != null && activity.heightValue.length() > 0) {
                activity.topValue = activity.topInput.getText().toString().trim();
                activity.bottomValue = activity.bottomInput.getText().toString().trim();
                if (activity.topValue != null && activity.topValue.length() > 0 && activity.bottomValue != null && activity.bottomValue.length() > 0) {
                    Double value1 = Double.parseDouble(activity.heightValue);
                    Double value2 = Double.parseDouble(activity.topValue);
                    Double value3 = Double.parseDouble(activity.bottomValue);

                    // Example: H1 10, top 6, bottom 6 gives 10 - 6 - 6 = -2, below -1, so the
                    // toast shows. Top 5 and bottom 5.5 give -0.5, so no toast shows.
                    if ((value1 - value3 - value2) < -1.0) {
                        activity.toaster.showToast(activity.getString(R.string.custom_tip2));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
