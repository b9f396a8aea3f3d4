package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for androidx.core's ResourcesCompat (the AAR can't be linked here).
 * Hands on to the framework's Resources.getDrawable(int, Theme) (API 21+).
 */
public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
