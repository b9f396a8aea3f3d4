package app.ui.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.plot.PlotSettings;
import app.util.text.helper.TextHelper;

import com.ixderex.pt4cut.BackFilmCuttingActivity;
import com.ixderex.pt4cut.R;

/**
 * 自设图形对话框，确定按钮监听器
 */

public class BackFilmConfirmListener implements View.OnClickListener {

    public final BackFilmCuttingActivity activity;
    public final EditText inputField;

    public BackFilmConfirmListener(BackFilmCuttingActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }

    /**
     * Confirm handler for the dialog. On empty input it only closes the dialog and hides the
     * keyboard. The keyboard is hidden only if the window already has a decor view.
     */
    @Override
    public void onClick(View v) {

        activity.inputDialog.dismiss();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = activity.getWindow().peekDecorView();
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }

        String input = TextHelper.textOf(inputField);

        if (input != null && input.length() > 0) {
            // Shown first, then reset to "0" in the "no device connected" branch just below, which
            // returns without sending anything.
            activity.forceInput.setText(input);
            // 未连接设备时重置输入并提示
            if (!PlotSettings.getInstance().isCancelled && !PlotSettings.getInstance().isPaused) {
                activity.forceInput.setText("0");
                if (TextHelper.selectEnd(activity.forceInput).isBleMode) {
                    activity.toastHelper.showToast(activity.getString(R.string.tip_ble_disconnect));
                    return;
                }
                activity.toastHelper.showToast(activity.getString(R.string.tip_wifi_disconnect));
                return;
            }
            // stepCount picks which setting and preference key get the value. Steps 1 and 4 share
            // pageWidth and "a_force". Step 2 uses pageHeight with "b_force", and step 3 uses
            // plotSize with "c_force". Any other step stores and sends nothing.
            if (activity.isMoment) {

                String msg = null;
                if (PlotSettings.getInstance().stepCount == 1 || PlotSettings.getInstance().stepCount == 4) {
                    PlotSettings.getInstance().pageWidth = input;
                    activity.forceInput.setText(PlotSettings.getInstance().pageWidth);
                    // The command starts from the builder seeded with the field and "THCF", then
                    // gets the value and ";" appended. Each value is sent first and then saved to
                    // preferences.
                    msg = TextHelper.appendAll(TextHelper.startBuilder(activity.forceInput,"THCF"),PlotSettings.getInstance().pageWidth,";");
                    // 发送给plc
                    activity.toastHelper.sendCommand(msg);
                    //存到sp
                    activity.toastHelper.putPreference(activity.context,"a_force",PlotSettings.getInstance().pageWidth);
                } else if (PlotSettings.getInstance().stepCount == 2) {
                    PlotSettings.getInstance().pageHeight = input;
                    activity.forceInput.setText(PlotSettings.getInstance().pageHeight);
                    msg = TextHelper.appendAll(TextHelper.startBuilder(activity.forceInput,"THCF"),PlotSettings.getInstance().pageHeight,";");
                    activity.toastHelper.sendCommand(msg);
                    activity.toastHelper.putPreference(activity.context,"b_force",PlotSettings.getInstance().pageHeight);
                } else if (PlotSettings.getInstance().stepCount == 3) {
                    PlotSettings.getInstance().plotSize = input;
                    activity.forceInput.setText(PlotSettings.getInstance().plotSize);
                    msg = TextHelper.appendAll(TextHelper.startBuilder(activity.forceInput,"THCF"),PlotSettings.getInstance().plotSize,";");
                    activity.toastHelper.sendCommand(msg);
                    activity.toastHelper.putPreference(activity.context,"c_force",PlotSettings.getInstance().plotSize);
                }
            }
            // The view is refreshed even when stepCount matched no branch.
            activity.updateView(false);

        }
    }
}
