/*
 * Looks up SharedPreferences.Editor.apply() by reflection once, when the class loads, and reuses
 * that Method for each edit; when the lookup found nothing or the reflective call throws, the edit
 * is saved with commit() instead.
 */
package app.plot;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EditorCompat {
	public static final Method applyMethod;
	static {
		Method applyMethodLocal = null;
		try {
			applyMethodLocal = SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException e) {
		}
		applyMethod = applyMethodLocal;
	}

	// apply() if available, otherwise commit()
	public static void commitEdit(SharedPreferences.Editor edit) {
		try {
			if (applyMethod != null) {
				applyMethod.invoke(edit);
				return;
			}
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		edit.commit();
	}
}
