package app.plot;

import android.app.Activity;
import android.widget.Toast;

import app.base.util.helper.Utils;

import com.ixderex.pt4cut.R;

public class ErrorNotifier {
    public Activity act;
    public ErrorNotifier(Activity user_activity)
    {
        act=user_activity;
    }
    public void showError(int error_code)
    {
        switch (error_code)
        {
            case 1:
            {
                Utils.displayModal(act,R.string.error_parm_incorrect,this);
            }
            break;
            case 2:
            {
                Utils.displayModal(act,R.string.error_api_name,this);
            }
            break;
            case 3:
            {
                Utils.displayModal(act,R.string.error_parm_incorrect,this);
            }
            break;
            case 4:
            {
                Utils.displayModal(act,R.string.error_data_unexit,this);
            }
            break;
            case 5:
            {
                Utils.displayModal(act,R.string.error_call_fails,this);
            }
            break;
            case 6:
            {
                Utils.displayModal(act,R.string.error_account_disabled,this);
            }
            break;
            case 7:
            {
                Utils.displayModal(act,R.string.error_account_unexit,this);
            }
            break;
            case 8:
            {
                Utils.displayModal(act,R.string.error_incorrect_pass,this);
            }
            break;
            case 9:
            {
                Utils.displayModal(act,R.string.error_account_invalid,this);
            }
            break;
            case 10:
            {
                Utils.displayModal(act,R.string.error_number_insufficient_length,this);
            }
            break;
            case 11:
            {
                Utils.displayModal(act,R.string.error_account_exit,this);
            }
            break;
            case 12:
            {
                Utils.displayModal(act,R.string.error_register_code_unexit,this);
            }
            break;
            case 13:
            {
                Utils.displayModal(act,R.string.error_register_code_usabled,this);
            }
            break;
            case 14:
            {
                Utils.displayModal(act,R.string.error_register_fails,this);
            }
            break;
            case 15:
            {
                Utils.displayModal(act,R.string.consumable_code_tip2,this);
            }
            break;
            case 16:
            {
                Utils.displayModal(act,R.string.consumable_code_tip3,this);
            }
            break;
            case 17:
            {
                Utils.displayModal(act,R.string.error_daily_maximum_downloads_exceeded,this);
            }
            break;
            case 18:
            {
                Utils.displayModal(act,R.string.error_insufficient_downloads,this);
            }
            break;
            case 19:
            {
                Utils.displayModal(act,R.string.error_call_fails,this);
            }
            break;
            case 20:
            {
                Utils.displayModal(act,R.string.error_long_distance_login,this);
            }
            break;
            case 21:
            {
                Utils.displayModal(act,R.string.consumable_code_tip8,this);
            }
            break;
            default:break;
        }
    }
    public void showToast(String s)
    {
        Toast.makeText(act,s,Toast.LENGTH_SHORT).show();
    }
}
