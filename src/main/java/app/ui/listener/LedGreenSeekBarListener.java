/*
 * Keeps the green part of the LED colour in step with its seek bar and sends the full colour to
 * the cutter when the user lets go. Each progress change posts a 50 ms delayed update that writes
 * gProgress, gValue and the G label on the activity. Releasing the bar builds one SETRGB command
 * from whatever rValue, gValue and bValue hold at that moment. Both steps do nothing while neither
 * Bluetooth nor Wi-Fi is connected.
 */
package app.ui.listener;

import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import app.plot.AppSettings;

import com.ixderex.pt4cut.LedControlActivity;

public class LedGreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Activity whose colour fields and views this listener reads and writes; the red listener
     * writes rValue on the same activity.
     */
    public final LedControlActivity activity;

    public LedGreenSeekBarListener(LedControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress, boolean b) {

        // The change is applied only while the cutter is linked. At other times the
        // slider moves but the value is ignored.
        if(!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
            return;
        }
        // new Handler() binds to the looper of the calling thread, which is the UI thread for seek
        // bar callbacks, so each change queues its own runnable and a fast drag runs several
        // updates in order.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stores the green value that is later sent in the SETRGB command.
                activity.gProgress = progress;
                // gValue is the decimal text of progress, e.g. progress 128 gives "128", the form
                // the command string needs.
                activity.gValue = String.valueOf(activity.gProgress);
                TextView textView2 = activity.gText;
                // The label uses a full-width colon, e.g. "G：128".
                String colorStr2 = "G：" + activity.gValue;
                textView2.setText(colorStr2);
            }
        }, 50);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * A whole drag sends one command on release, not one per step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Same guard as onProgressChanged: the command is sent only while the cutter is linked.
        if(!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
            return;
        }

        // 更新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with R=255, G=0 and B=128 the command is "SETRGB:255,0,128;".
                String ledCommand = new StringBuilder("SETRGB:")
                        .append(activity.rValue)
                        .append(",")
                        .append(activity.gValue)
                        .append(",")
                        .append(activity.bValue)
                        .append(";")
                        .toString();
                // The last progress update was posted earlier with the same 50 ms delay, so it
                // runs first and gValue already holds the released position.
                activity.commandSender.sendCommand(ledCommand);
            }
        }, 50);

    }
}
