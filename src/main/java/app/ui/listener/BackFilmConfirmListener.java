/*
 * Handles the confirm button of the force-value dialog on the back-film cutting screen. A click
 * closes the dialog and the soft keyboard, reads the typed text and, if it is non-empty, shows it
 * in the activity's force field. If neither Bluetooth nor Wi-Fi is flagged as connected, it resets
 * the field to "0", shows a disconnect toast and stops. Otherwise, when the activity is ready, the
 * value goes into the shared AppSettings, is sent as a command and is saved as a preference, and
 * then sendCut(false) is called.
 */
package app.ui.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.plot.AppSettings;
import app.util.TextHelper;

import com.ixderex.pt4cut.BackFilmCuttingActivity;
import com.ixderex.pt4cut.R;

/**
 * 自设图形对话框，确定按钮监听器
 */

public class BackFilmConfirmListener implements View.OnClickListener {

    /**
     * Screen whose dialog, force field, command sender and ready flag are read and changed on each
     * click.
     */
    public final BackFilmCuttingActivity activity;
    /**
     * Dialog text field the new value is read from.
     */
    public final EditText inputField;

    public BackFilmConfirmListener(BackFilmCuttingActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {

        // The dialog and keyboard are closed first, so they go away even when the input turns out
        // to be empty and nothing else happens.
        activity.forceDialog.dismiss();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView can return null when the window has no decor view yet, so the keyboard is
        // hidden only when a window token is available.
        View decorView = activity.getWindow().peekDecorView();
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }

        String input = TextHelper.textOf(inputField);

        // Null or empty text ends the click here, with no toast, no command and no sendCut call.
        if (input != null && input.length() > 0) {
            activity.forceEdit.setText(input);
            // 未连接设备时重置输入并提示
            if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
                activity.forceEdit.setText("0");
                // The isBluetoothMode flag of the object that TextHelper.selectEnd returns for the
                // force field decides which disconnect toast is shown. Either way the method
                // returns before anything is stored or sent.
                if (TextHelper.selectEnd(activity.forceEdit).isBluetoothMode) {
                    activity.commandSender.showToast(activity.getString(R.string.tip_ble_disconnect));
                    return;
                }
                activity.commandSender.showToast(activity.getString(R.string.tip_wifi_disconnect));
                return;
            }
            // filmType picks which setting and preference key get the value. Steps 1 and 4 share
            // pageWidth and "a_force". Step 2 uses pageHeight with "b_force", and step 3 uses
            // plotSize with "c_force". Any other step stores and sends nothing.
            if (activity.ready) {

                // msg stays null unless a matching filmType branch builds it.
                String msg = null;
                if (AppSettings.getInstance().filmType == 1 || AppSettings.getInstance().filmType == 4) {
                    AppSettings.getInstance().pageWidth = input;
                    // The field is set to the stored setting before the command is built from it,
                    // so the field and AppSettings hold the same text.
                    activity.forceEdit.setText(AppSettings.getInstance().pageWidth);
                    // startBuilder and appendAll combine the force field, the "THCF" prefix, the
                    // value and ";" into one string. The whole string is sent, and only the bare
                    // value is written to the preference.
                    msg = TextHelper.appendAll(TextHelper.startBuilder(activity.forceEdit,"THCF"),AppSettings.getInstance().pageWidth,";");
                    // 发送给plc
                    activity.commandSender.sendCommand(msg);
                    //存到sp
                    activity.commandSender.putPreference(activity.appContext,"a_force",AppSettings.getInstance().pageWidth);
                } else if (AppSettings.getInstance().filmType == 2) {
                    AppSettings.getInstance().pageHeight = input;
                    activity.forceEdit.setText(AppSettings.getInstance().pageHeight);
                    msg = TextHelper.appendAll(TextHelper.startBuilder(activity.forceEdit,"THCF"),AppSettings.getInstance().pageHeight,";");
                    activity.commandSender.sendCommand(msg);
                    activity.commandSender.putPreference(activity.appContext,"b_force",AppSettings.getInstance().pageHeight);
                } else if (AppSettings.getInstance().filmType == 3) {
                    AppSettings.getInstance().plotSize = input;
                    activity.forceEdit.setText(AppSettings.getInstance().plotSize);
                    msg = TextHelper.appendAll(TextHelper.startBuilder(activity.forceEdit,"THCF"),AppSettings.getInstance().plotSize,";");
                    activity.commandSender.sendCommand(msg);
                    activity.commandSender.putPreference(activity.appContext,"c_force",AppSettings.getInstance().plotSize);
                }
            }
            // The view is refreshed even when filmType matched no branch.
            activity.sendCut(false);

        }
    }
}
