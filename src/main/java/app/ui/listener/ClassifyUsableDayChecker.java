/*
 * Once AppSettings reports ready, reads the stored remaining usable day count and shows a toast
 * when it is 30 or fewer; for example, 12 days warns and 31 days does not.
 */
package app.ui.listener;

import app.plot.AppSettings;

import com.ixderex.pt4cut.ClassifyActivity;
import com.ixderex.pt4cut.R;

public class ClassifyUsableDayChecker implements Runnable {

    public final ClassifyActivity activity;

    public ClassifyUsableDayChecker(ClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 剩余可用天数不超过30天时显示提示
        if(AppSettings.getInstance().isReady) {
            // Integer.parseInt throws NumberFormatException when the stored text is not a whole
            // number, and nothing in run catches it.
            int nowUsableDay = Integer.parseInt(activity.prefs.getString2(activity, "now_usable_day"));
            if(nowUsableDay <= 30) {
                String useDayText = activity.getString(R.string.consumable_code_tip11) + nowUsableDay + activity.getString(R.string.show_state45) + ","
                        + activity.getString(R.string.consumable_code_tip12);
                activity.errorPopup.showToast(useDayText);
            }
        }
    }
}
