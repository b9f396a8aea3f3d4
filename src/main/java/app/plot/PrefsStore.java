/*
 * Stores string values in SharedPreferences, one preferences file per key, named after the key
 * itself. The four named getters are shorthands for getString with fixed keys. getString returns
 * "0" for a missing or empty value and on any exception, so a stored "0" looks the same as no
 * value.
 */
package app.plot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("WrongConstant")
public class PrefsStore {
    public String getToken(Context context) {
        return getString(context, "token");
    }

    public String getUsableDay(Context context) {
        return getString(context, "now_usable_day");
    }

    public String getUsable(Context context) {
        return getString(context, "now_usable");
    }

    public String getUser(Context context) {
        return getString(context, "user");
    }

    public final void putString(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread, and its success flag is discarded.
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_APPEND).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /** The name most screens call; same as getString ("0" when unset, never null). */
    public final String getString2(Context context, String key) {
        return getString(context, key);
    }

    public final String getString(Context context, String key) {
        try {
            // The default of an empty string is what triggers the "0" fallback below.
            String tmp = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "");
            if (tmp != null && !tmp.equals(""))
                return tmp;
            else
                return "0";
        } catch (Exception rcv) {
            return "0";
        }
    }
}
