/*
 * Stores and reads seven integer calibration settings in the private SharedPreferences file
 * "AppPreferences", each through a setter and getter pair sharing a fixed key string. A getter
 * returns its built-in default until the matching setter has run, so the key strings in each pair
 * must stay identical.
 */
package app.plot;

import android.content.Context;
import android.content.SharedPreferences;

public class OffsetPrefs {
    public Context context;

    public OffsetPrefs(Context context) {
        // The context is held for the object's lifetime and used on every call to open the
        // preferences file.
        this.context = context;
    }

    public void setAYOffset(int value) {
        // Each method opens the same file by name, so values written here are seen by any other
        // code reading "AppPreferences" with these keys.
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("a_y_offset", value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after already returns the new value.
        editor.apply();
    }

    public void setBYOffset(int value) {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("b_y_offset", value);
        editor.apply();
    }

    public void setHoleSiteForce(int value) {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("hole_site_force", value);
        editor.apply();
    }

    public void setXClampingOffset(int value) {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("x_clamping_offset", value);
        editor.apply();
    }

    public void setXHolePositionTension(int value) {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("x_hole_position_tension", value);
        editor.apply();
    }

    public void setYClampingOffset(int value) {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("y_clamping_offset", value);
        editor.apply();
    }

    public void setYHolePositionTension(int value) {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("y_hole_position_tension", value);
        editor.apply();
    }

    public int getAYOffset() {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        // If a value of another type was stored under the key, getInt throws ClassCastException
        // instead of returning the default.
        return preferences.getInt("a_y_offset", 20);
    }

    public int getBYOffset() {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        return preferences.getInt("b_y_offset", 12);
    }

    public int getHoleSiteForce() {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        return preferences.getInt("hole_site_force", 200);
    }

    public int getXClampingOffset() {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        // The default may be negative; a stored value replaces it outright rather than being added
        // to it.
        return preferences.getInt("x_clamping_offset", -4);
    }

    public int getXHolePositionTension() {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        return preferences.getInt("x_hole_position_tension", -16);
    }

    public int getYClampingOffset() {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        // An unset y_clamping_offset reads as 0, the same as an explicitly stored 0, so callers
        // cannot tell the two apart.
        return preferences.getInt("y_clamping_offset", 0);
    }

    public int getYHolePositionTension() {
        SharedPreferences preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        return preferences.getInt("y_hole_position_tension", 0);
    }


}
