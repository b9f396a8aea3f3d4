/*
 * Watches the radius field of the drop-shape screen, keeping the radius label in step and warning
 * when the width is less than twice the radius. Only afterTextChanged does any work.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.DropShapeActivity;
import com.ixderex.pt4cut.R;

public class RadiusTextWatcher2 implements TextWatcher {
    public final DropShapeActivity activity;

    public RadiusTextWatcher2(DropShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 不需要实现
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 不需要实现
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            activity.radiusText = activity.radiusInput.getText().toString().trim();
            // The label is updated before any parsing, so text such as "abc" still appears as "R =
            // abc mm".
            activity.radiusLabel.setText("R = " + activity.radiusText + " mm");
            if (activity.radiusText != null && activity.radiusText.length() > 0) {
                activity.widthText = activity.widthInput.getText().toString().trim();
                if (activity.widthText != null && activity.widthText.length() > 0) {
                    Double bianchangdu = Double.parseDouble(activity.widthText);
                    Double bangaojidu = Double.parseDouble(activity.radiusText);
                    // A width of 8 with a radius of 5 gives 8 < 10 and shows the tip; parse errors
                    // fall to the catch, which only prints a trace.
                    if (bianchangdu < 2 * bangaojidu) {
                        activity.tipHelper.showTip(activity.getString(R.string.custom_tip2));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
