/*
 * Applies the force typed into the screen's shared input dialog. The dialog is always closed and
 * the keyboard hidden first, so every early return leaves the screen just as a cancel would. The
 * steps are: reject blank text, require a link, require canCut, store the value for the film type,
 * then send, persist and start the cut wait.
 */
package a.g.c;

import android.view.View;
import android.widget.EditText;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.TearingFoilCuttingActivity;

import app.core.util.DeviceStatus;

/**
 * OK of TearingFoilCuttingActivity's force dialog: stores the typed force for the current film
 * type (a_force for 1, b_force for 2 and 3, c_force for 4), sends "THCF<force>;" and starts the
 * wait that ends with what 9. Without a cutter link the field is reset to 0 and a tip is shown.
 */
public class ForceOkListener implements View.OnClickListener {
    public final TearingFoilCuttingActivity activity;
    public final EditText input;

    public ForceOkListener(TearingFoilCuttingActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        activity.inputDialog.dismiss();
        activity.hideKeyboard();
        String value = input.getText().toString().trim();
        // Text that is blank after trimming changes nothing, not even the force field.
        if (value.length() == 0) {
            return;
        }
        if (!DeviceStatus.isBluetoothConnected && !DeviceStatus.isWifiConnected) {
            // While disconnected the force field is forced to "0"; the tip reads as Bluetooth or
            // Wi-Fi according to isBluetoothMode, not according to which link dropped.
            activity.forceEditText.setText("0");
            activity.machineLink.showTip(activity.getString(DeviceStatus.isBluetoothMode
                    ? R.string.tip_ble_disconnect : R.string.tip_wifi_disconnect));
            return;
        }
        // With canCut false the value is dropped silently: nothing is stored, shown or sent.
        if (!activity.canCut) {
            return;
        }
        String key;
        // Example: filmType 3 and "120" set DeviceStatus.pageHeight to "120" and persist it under
        // b_force; filmType 4 uses plotSize and c_force; every other type, 0 included, goes to
        // pageWidth and a_force.
        if (DeviceStatus.filmType == 2 || DeviceStatus.filmType == 3) {
            DeviceStatus.pageHeight = value;
            key = "b_force";
        } else if (DeviceStatus.filmType == 4) {
            DeviceStatus.plotSize = value;
            key = "c_force";
        } else {
            DeviceStatus.pageWidth = value;
            key = "a_force";
        }
        // Moving the selection to the end keeps the cursor after the new text.
        activity.forceEditText.setText(value);
        activity.forceEditText.setSelection(activity.forceEditText.length());
        // The text is sent without any numeric check, so "12.5" goes out as THCF12.5; and is
        // persisted as the same string.
        activity.machineLink.send("THCF" + value + ";");
        activity.settings.putSetting(activity.appContext, key, value);
        activity.startCutting(false);
    }
}
