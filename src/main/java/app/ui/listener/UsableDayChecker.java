/*
 * When AppSettings reports ready, reads the stored now_usable_day preference as an integer and
 * shows a toast with that day count when it is 30 or less.
 */
package app.ui.listener;

import app.plot.AppSettings;

import com.ixderex.pt4cut.ClassifyActivity;
import com.ixderex.pt4cut.R;

/** 可使用天数检查 */
public class UsableDayChecker implements Runnable {

    /** 所属窗体引用 */
    public final ClassifyActivity activity;

    public UsableDayChecker(ClassifyActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        if (AppSettings.getInstance().isReady) {

            // The stored value must be an integer string or parseInt throws; a value of 12 builds
            // a tip with 12 placed between the first message and the day label.
            int nowUsableDay = Integer.parseInt(activity.prefsHelper.readValue(activity, "now_usable_day"));

            if (nowUsableDay <= 30) {
                String tipStr = activity.getString(R.string.consumable_code_tip11)
                        + nowUsableDay + activity.getString(R.string.show_state45) + ","
                        + activity.getString(R.string.consumable_code_tip12);

                activity.toaster.showToast(tipStr);
            }
        }
    }
}
