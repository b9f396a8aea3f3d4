/*
 * Maps a click in LoginActivity's language list to a language code and passes it, with the
 * activity, to LoginActivity.saveLanguage. Positions 0 to 22 each map to one fixed code. The
 * list's item order must match this switch exactly, or the wrong language is saved.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.ixderex.pt4cut.LoginActivity;

/**
 * 语言选择 Dialog 的 Item 点击监听
 * 行为：dismiss + saveLanguage(activity, code)
 */
public class LoginLanguageItemListener implements AdapterView.OnItemClickListener {

    public final LoginActivity activity;

    public LoginLanguageItemListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed first for every position, including ones the switch does not
        // handle.
        activity.Language.dismiss();
        // Example: tapping the third item gives position 2 and saves "en". Inserting an item into
        // the list without shifting these cases would move every later language by one.
        switch (position) {
            case 0:
                // Codes are passed exactly as written here, for example "tw", "iw", "in" and "ph",
                // with no conversion in this class.
                LoginActivity.saveLanguage(activity, "zh");
                break;
            case 1:
                LoginActivity.saveLanguage(activity, "tw");
                break;
            case 2:
                LoginActivity.saveLanguage(activity, "en");
                break;
            case 3:
                LoginActivity.saveLanguage(activity, "ru");
                break;
            case 4:
                LoginActivity.saveLanguage(activity, "it");
                break;
            case 5:
                LoginActivity.saveLanguage(activity, "uk");
                break;
            case 6:
                LoginActivity.saveLanguage(activity, "ko");
                break;
            case 7:
                LoginActivity.saveLanguage(activity, "es");
                break;
            case 8:
                LoginActivity.saveLanguage(activity, "pt");
                break;
            case 9:
                LoginActivity.saveLanguage(activity, "vi");
                break;
            case 10:
                LoginActivity.saveLanguage(activity, "th");
                break;
            case 11:
                LoginActivity.saveLanguage(activity, "ar");
                break;
            case 12:
                LoginActivity.saveLanguage(activity, "iw");
                break;
            case 13:
                LoginActivity.saveLanguage(activity, "hu");
                break;
            case 14:
                LoginActivity.saveLanguage(activity, "ka");
                break;
            case 15:
                LoginActivity.saveLanguage(activity, "tr");
                break;
            case 16:
                LoginActivity.saveLanguage(activity, "in");
                break;
            case 17:
                LoginActivity.saveLanguage(activity, "ph");
                break;
            case 18:
                LoginActivity.saveLanguage(activity, "ms");
                break;
            case 19:
                LoginActivity.saveLanguage(activity, "fr");
                break;
            case 20:
                LoginActivity.saveLanguage(activity, "fa");
                break;
            case 21:
                LoginActivity.saveLanguage(activity, "de");
                break;
            case 22:
                LoginActivity.saveLanguage(activity, "hi");
                break;
            // A negative position or one above 22 only closes the dialog and saves nothing.
            default:
                break;
        }
    }
}
