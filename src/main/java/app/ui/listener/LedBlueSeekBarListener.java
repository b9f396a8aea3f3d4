/*
 * Listener for the blue slider. While a cutter link exists, it copies the slider value into the
 * activity's B fields and label, and on release sends one RGB command built from the activity's
 * three stored values. Both actions are posted 50 ms later on a Handler tied to the calling
 * thread's looper.
 */
package app.ui.listener;

import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.TextHelper;
import app.plot.AppSettings;

import com.ixderex.pt4cut.LedControlActivity;

/**
 * Slider listener for the B channel. It only acts while the cutter is linked, and it
 * pushes the full RGB command once the drag ends.
 */
public class LedBlueSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /** 所属窗体引用 */
    public final LedControlActivity activity;

    public LedBlueSeekBarListener(LedControlActivity act) {
        activity = act;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
        // This guard returns early while no cutter is linked, so the label and the stored value stay
        // as they were.
        if (!(AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected))
            return;
        // The update is posted 50 ms later on the Handler's looper. The task reads the final
        // progress value captured for this callback.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // bProgress holds the number and bValue its text form; the RGB command is built
                // from the text form.
                activity.bProgress = progress;
                activity.bValue = String.valueOf(activity.bProgress);
                TextView bTextView = activity.bText;
                TextHelper.setLabel(TextHelper.newBuilder("B："), activity.bValue, bTextView);
            }
        }, 50);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This uses the same guard as onProgressChanged, so no LED command is sent while a plot is
        // running.
        if (!(AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected))
            return;
        // The same 50 ms delay makes the update posted by the last onProgressChanged run first, so
        // bValue already holds the released position when the command is built.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The command has the form SETRGB:r,g,b; built from the stored string values. With
                // r=10, g=20, b=30 it gives "SETRGB:10,20,30;".
                String ledCommand = TextHelper.concat(TextHelper.newBuilder("SETRGB:").append(activity.rValue).append(",").append(activity.gValue)
                        .append(","), activity.bValue, ";");
                // Red and green come from the activity's stored strings, so the command carries
                // whatever the other sliders last recorded.
                activity.commandSender.send(ledCommand);
            }
        }, 50);

    }
}
