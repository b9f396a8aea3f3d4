/*
 * Does the same work for the red channel as the green listener, with the same connection guard and
 * 50 ms delay, but builds the label and command through TextHelper and sends with
 * commandSender.send instead of sendCommand.
 */
package app.ui.listener;

import android.os.Handler;
import android.widget.SeekBar;

import app.plot.AppSettings;
import app.util.TextHelper;

import com.ixderex.pt4cut.LedControlActivity;

/**
 * Updates the red channel from its seek bar and sends the full RGB value when the user lets go.
 */
public class LedRedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final LedControlActivity activity;

    public LedRedSeekBarListener(LedControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * fromUser is not checked, so setProgress calls made in code also update rValue while a link
     * is up.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress,
                                  boolean fromUser) {
        // Changes are taken only while the cutter is linked; otherwise they are
        // ignored.
        if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected)
            return;

        // The 50 ms delay runs the update on the handler of the calling thread, after the current
        // event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // One assignment stores progress in rProgress and its text in rValue, e.g. 200
                // sets rProgress to 200 and rValue to "200".
                activity.rValue = String.valueOf(activity.rProgress = progress);
                // The builder starts with the full-width "R：" label; rValue and the rText view go
                // to TextHelper with it, e.g. giving "R：200".
                TextHelper.appendAndShow(TextHelper.builder("R："),
                        activity.rValue, activity.rText);
            }
        }, 50);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // While disconnected a release sends nothing, even if the slider has moved.
        if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected)
            return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends SETRGB:r,g,b; with the last saved strings; for example 255, 0 and 128 give
                // "SETRGB:255,0,128;".
                String txt = TextHelper.appendAll(TextHelper
                                .builder("SETRGB:")
                                .append(activity.rValue)
                                .append(",")
                                .append(activity.gValue)
                                .append(","),
                        activity.bValue, ";");
                // The command carries gValue and bValue as the other listeners left them, so all
                // three channels go out together.
                activity.commandSender.send(txt);
            }
        }, 50);
    }
}
