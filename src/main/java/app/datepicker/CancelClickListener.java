/*
 * Closes the dialog on click and discards the wheel selection; nothing is written back to any
 * listener or fragment.
 */
package app.datepicker;

import android.app.Dialog;
import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final DatePickerDialog.DatePickerBuilder builder;
    public final Dialog dialog;

    public CancelClickListener(DatePickerDialog.DatePickerBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
