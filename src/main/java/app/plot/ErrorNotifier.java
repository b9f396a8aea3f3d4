/*
 * Turns numeric error codes into messages for the user. showError maps codes 1 to 21 to string
 * resources and passes each one, with the held activity and this notifier, to
 * TextHelper.displayModal. Several codes share a message: 1 and 3 both use error_parm_incorrect,
 * and 5 and 19 both use error_call_fails. Any other code, including 0 and negatives, shows
 * nothing. showToast shows a short Toast on the same activity.
 */
package app.plot;

import android.app.Activity;
import android.widget.Toast;

import app.util.TextHelper;

import com.ixderex.pt4cut.R;

public class ErrorNotifier {
    /**
     * Both methods need a live activity here; it is set once in the constructor.
     */
    public Activity act;
    public ErrorNotifier(Activity user_activity)
    {
        act=user_activity;
    }
    public void showError(int error_code)
    {
        // Each case only picks a resource id and passes this notifier as the third argument.
        switch (error_code)
        {
            case 1:
            {
                TextHelper.displayModal(act,R.string.error_parm_incorrect,this);
            }
            break;
            case 2:
            {
                TextHelper.displayModal(act,R.string.error_api_name,this);
            }
            break;
            case 3:
            {
                TextHelper.displayModal(act,R.string.error_parm_incorrect,this);
            }
            break;
            case 4:
            {
                TextHelper.displayModal(act,R.string.error_data_unexit,this);
            }
            break;
            case 5:
            {
                TextHelper.displayModal(act,R.string.error_call_fails,this);
            }
            break;
            case 6:
            {
                TextHelper.displayModal(act,R.string.error_account_disabled,this);
            }
            break;
            case 7:
            {
                TextHelper.displayModal(act,R.string.error_account_unexit,this);
            }
            break;
            case 8:
            {
                TextHelper.displayModal(act,R.string.error_incorrect_pass,this);
            }
            break;
            case 9:
            {
                TextHelper.displayModal(act,R.string.error_account_invalid,this);
            }
            break;
            case 10:
            {
                TextHelper.displayModal(act,R.string.error_number_insufficient_length,this);
            }
            break;
            case 11:
            {
                TextHelper.displayModal(act,R.string.error_account_exit,this);
            }
            break;
            case 12:
            {
                TextHelper.displayModal(act,R.string.error_register_code_unexit,this);
            }
            break;
            case 13:
            {
                TextHelper.displayModal(act,R.string.error_register_code_usabled,this);
            }
            break;
            case 14:
            {
                TextHelper.displayModal(act,R.string.error_register_fails,this);
            }
            break;
            case 15:
            {
                // Codes 15, 16 and 21 use the consumable_code_tip strings, not error_ strings.
                TextHelper.displayModal(act,R.string.consumable_code_tip2,this);
            }
            break;
            case 16:
            {
                TextHelper.displayModal(act,R.string.consumable_code_tip3,this);
            }
            break;
            case 17:
            {
                TextHelper.displayModal(act,R.string.error_daily_maximum_downloads_exceeded,this);
            }
            break;
            case 18:
            {
                TextHelper.displayModal(act,R.string.error_insufficient_downloads,this);
            }
            break;
            case 19:
            {
                TextHelper.displayModal(act,R.string.error_call_fails,this);
            }
            break;
            case 20:
            {
                TextHelper.displayModal(act,R.string.error_long_distance_login,this);
            }
            break;
            case 21:
            {
                TextHelper.displayModal(act,R.string.consumable_code_tip8,this);
            }
            break;
            // Unknown codes are ignored without any message or log.
            default:break;
        }
    }
    public void showToast(String s)
    {
        // Toast.show must run on a thread with a Looper, normally the main thread.
        Toast.makeText(act,s,Toast.LENGTH_SHORT).show();
    }
}
