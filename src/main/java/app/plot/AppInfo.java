/*
 * Reads two values from the Android runtime: the installed package's version code through
 * PackageManager, and the language code of the default Locale.
 */
package app.plot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.util.TextHelper;

import java.util.Locale;

public class AppInfo {
    /**
     * 获取应用程序版本号
     *
     * @param context
     * @return 0 ---ERROR
     */
    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            Context context1 = context.getApplicationContext();
            PackageManager pm = context1.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is widened to long; if the lookup throws NameNotFoundException
            // the error is logged and the initial 0 is returned.
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("d", TextHelper.b("[getAppVersionCode]-error：").append(e.getMessage()).toString());
        }
        return appVersionCode;
    }

    /**
     * 获取系统语言
     *
     * @return
     */
    @SuppressLint("NewApi")
    public static String getSystemLanguage() {
        Locale locale;
        locale = Locale.getDefault();
        // getLanguage gives the lowercase language code only, e.g. "zh", with no country part.
        String language_zh = locale.getLanguage();

        return language_zh;
    }
}
