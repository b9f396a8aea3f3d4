package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.base.util.text.TextHelper;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;
import com.ixderex.pt4cut.R;

import app.plot.PlotSettings;

public class OtherFilmSubmitClickListener implements View.OnClickListener {

    public final OtherFilmCuttingActivity activity;
    public final EditText input;

    public OtherFilmSubmitClickListener(OtherFilmCuttingActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    /**
     * Dismisses the input dialog and resets state first, so both happen even when the entered text
     * is empty.
     */
    @Override
    public void onClick(View v) {
        activity.inputDialog.dismiss();
        activity.resetState();
        String value = TextHelper.getText(input);
        // Empty or null input leaves the value text unchanged and skips every command.
        if (value != null && value.length() > 0) {
            activity.valueText.setText(value);

            // Not connected: reset the value and tell the user
            if (!PlotSettings.getInstance().isCancelled && !PlotSettings.getInstance().isPaused) {
                activity.valueText.setText("0");
                TextHelper.getEditable(activity.valueText);
                if (PlotSettings.getInstance().isActive) {
                    activity.uiHelper.showToast(activity.getString(R.string.tip_ble_disconnect));
                } else {
                    activity.uiHelper.showToast(activity.getString(R.string.tip_wifi_disconnect));
                }
                return;
            }

            // The step count selects which setting and preference key receive the value: 1 or 4
            // set "a_force", 2 sets "b_force", 3 sets "c_force"; other counts send nothing.
            if (activity.cuttingEnabled) {
                if (PlotSettings.getInstance().stepCount == 1 || PlotSettings.getInstance().stepCount == 4) {
                    PlotSettings.getInstance().pageWidth = value;
                    activity.valueText.setText(PlotSettings.getInstance().pageWidth);
                    // Builds a command from the value text with the "THCF" prefix and ";"
                    // terminator, e.g. "THCF120;" for 120.
                    String cmd = TextHelper.finishCommand(
                            TextHelper.startCommand(activity.valueText, "THCF"),
                            PlotSettings.getInstance().pageWidth, ";");
                    activity.uiHelper.runTask(cmd);
                    activity.uiHelper.putPreference(activity.context, "a_force", PlotSettings.getInstance().pageWidth);
                } else if (PlotSettings.getInstance().stepCount == 2) {
                    PlotSettings.getInstance().pageHeight = value;
                    activity.valueText.setText(PlotSettings.getInstance().pageHeight);
                    String cmd = TextHelper.finishCommand(
                            TextHelper.startCommand(activity.valueText, "THCF"),
                            PlotSettings.getInstance().pageHeight, ";");
                    activity.uiHelper.runTask(cmd);
                    activity.uiHelper.putPreference(activity.context, "b_force", PlotSettings.getInstance().pageHeight);
                } else if (PlotSettings.getInstance().stepCount == 3) {
                    PlotSettings.getInstance().plotSize = value;
                    activity.valueText.setText(PlotSettings.getInstance().plotSize);
                    String cmd = TextHelper.finishCommand(
                            TextHelper.startCommand(activity.valueText, "THCF"),
                            PlotSettings.getInstance().plotSize, ";");
                    activity.uiHelper.runTask(cmd);
                    activity.uiHelper.putPreference(activity.context, "c_force", PlotSettings.getInstance().plotSize);
                }
            }
            // Views are refreshed after any non-empty submit, including when cutting is disabled.
            activity.updateViews(false);
        }
    }
}
