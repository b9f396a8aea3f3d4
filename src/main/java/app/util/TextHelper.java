package app.util;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import app.plot.AppSettings;
import app.plot.ErrorNotifier;

import com.ixderex.data.MembraneDataCutInfo;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Small code sequences that R8 outlined out of the screens and plot builders (string builders,
 * EditText text, arc points, bitmap drawing). Each operation is written once; the other methods
 * are the names the callers use for it.
 */
public final class TextHelper {

    // ---- strings ----

    /** A builder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        StringBuilder builder = new StringBuilder();
        builder.append(start);
        return builder;
    }

    /** A builder holding first followed by second. */
    public static StringBuilder builder(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /** The texts of the values joined (a StringBuilder first value gives its content). */
    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** The texts of the values joined (a StringBuilder first value gives its content). */
    public static String concat(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }

    /** Appends value to the builder and shows the result in the view. */
    public static void appendAndSetText(StringBuilder builder, Object value, TextView view) {
        builder.append(value);
        view.setText(builder.toString());
    }

    /** For a reply "…F<value>;": text from start up to the last trimEnd characters. */
    public static String slice(String text, int trimEnd, int start) {
        return text.substring(start, text.length() - trimEnd);
    }

    // ---- EditText ----

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    /** Puts the cursor at the end of the text just set, and hands back the settings. */
    public static AppSettings selectEnd(EditText edit) {
        edit.setSelection(edit.getText().length());
        return AppSettings.getInstance();
    }

    /** Cursor to the end of the field, and a command builder starting with prefix (e.g. THCF). */
    public static StringBuilder startBuilder(EditText edit, String prefix) {
        selectEnd(edit);
        return newBuilder(prefix);
    }

    /** Makes the field focusable and focused; the caller schedules the keyboard on the Timer. */
    public static Timer prepareFocus(EditText edit, boolean focusable, boolean focusableInTouchMode) {
        edit.setFocusable(focusable);
        edit.setFocusableInTouchMode(focusableInTouchMode);
        edit.requestFocus();
        return new Timer();
    }

    public static IntentFilter intentFilter(String action1, String action2) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action1);
        filter.addAction(action2);
        return filter;
    }

    public static <T> ArrayList<T> createList() {
        return new ArrayList<>();
    }

    // ---- geometry ----

    /** X of the point at angle (radians) on a circle of the given radius around centerX. */
    public static double pointX(double angle, double radius, double centerX) {
        return centerX + radius * Math.cos(angle);
    }

    /** Y (screen, downwards) of the point at angle (radians) on a circle around centerY. */
    public static double pointY(double angle, double radius, double centerY) {
        return centerY + radius * -Math.sin(angle);
    }

    /** Model width (mm) over divisor, as text. */
    public static String scaledModelX(MembraneDataCutInfo info, float divisor) {
        return String.valueOf(Float.parseFloat(info.getModelX()) / divisor);
    }

    /** (total - factor * size) / divisor, e.g. the top divider line of a wheel view. */
    public static float centerOffset(float size, float factor, float total, float divisor) {
        return (total - factor * size) / divisor;
    }

    // ---- drawing ----

    public static Paint createPaint(boolean antiAlias) {
        Paint paint = new Paint();
        paint.setAntiAlias(antiAlias);
        return paint;
    }

    /** Fills target with color, then draws source through matrix. */
    public static void drawOnColor(Bitmap target, int color, Bitmap source, Matrix matrix, Paint paint) {
        Canvas canvas = new Canvas(target);
        canvas.drawColor(color);
        canvas.drawBitmap(source, matrix, paint);
    }

    public static void drawScaled(boolean antiAlias, Canvas canvas, Bitmap bitmap, Matrix matrix) {
        canvas.drawBitmap(bitmap, matrix, createPaint(antiAlias));
    }

    /** The resource's TypedValue (its density decides the decoding density). */
    public static TypedValue getResourceValue(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        return value;
    }

    public static void logBitmap(Bitmap bitmap, StringBuilder builder, String label) {
        builder.append(label);
        builder.append(bitmap.getHeight());
        Log.d("TextHelper", builder.toString());
    }

    /** ErrorNotifier's message for an error code. */
    public static void displayModal(Activity activity, int messageId, ErrorNotifier notifier) {
        notifier.showToast(activity.getString(messageId));
    }

    // ---- names the callers use ----

    public static StringBuilder builder(String start) { return newBuilder(start); }
    public static StringBuilder startBuilder(String start) { return newBuilder(start); }
    public static StringBuilder createBuilder(String start) { return newBuilder(start); }
    public static StringBuilder b(String start) { return newBuilder(start); }
    public static StringBuilder joinToBuilder(String first, String second) { return builder(first, second); }
    public static StringBuilder concatBuilder(String first, String second) { return builder(first, second); }
    public static String join(Object first, Object second) { return concat(first, second); }
    public static String a(Object first, Object second) { return concat(first, second); }
    public static String join(Object first, Object second, Object third) { return concat(first, second, third); }
    public static String joinPair(Object first, Object second, Object third) { return concat(first, second, third); }
    public static String coordPair(Object first, Object second, Object third) { return concat(first, second, third); }
    public static String wrap(Object first, Object second, Object third) { return concat(first, second, third); }
    public static String build(Object first, Object second, Object third) { return concat(first, second, third); }
    public static String appendAll(Object first, Object second, Object third) { return concat(first, second, third); }
    public static String finishCommand(Object first, Object second, Object third) { return concat(first, second, third); }
    public static String getFullPath(Object first, Object second, Object third) { return concat(first, second, third); }
    public static String a(Object first, Object second, Object third) { return concat(first, second, third); }
    public static void setLabel(StringBuilder builder, Object value, TextView view) { appendAndSetText(builder, value, view); }
    public static void setSpeedText(StringBuilder builder, Object value, TextView view) { appendAndSetText(builder, value, view); }
    public static void appendAndSet(StringBuilder builder, Object value, TextView view) { appendAndSetText(builder, value, view); }
    public static void appendAndShow(StringBuilder builder, Object value, TextView view) { appendAndSetText(builder, value, view); }
    public static String splitLeft(String text, int trimEnd, int start) { return slice(text, trimEnd, start); }
    public static String sliceString(String text, int trimEnd, int start) { return slice(text, trimEnd, start); }

    public static String getText(TextView view) { return textOf(view); }
    public static String getTextOf(TextView view) { return textOf(view); }
    public static String textOfView(TextView view) { return textOf(view); }
    public static String readText(TextView view) { return textOf(view); }
    public static String getInput(TextView view) { return textOf(view); }
    public static AppSettings getEditable(EditText edit) { return selectEnd(edit); }
    public static AppSettings settingsFor(EditText edit) { return selectEnd(edit); }
    public static AppSettings resetText(EditText edit) { return selectEnd(edit); }
    public static StringBuilder startCommand(EditText edit, String prefix) { return startBuilder(edit, prefix); }
    public static StringBuilder commandBuilder(EditText edit, String prefix) { return startBuilder(edit, prefix); }
    public static StringBuilder newBuilder(EditText edit, String prefix) { return startBuilder(edit, prefix); }
    public static StringBuilder text(EditText edit, String prefix) { return startBuilder(edit, prefix); }
    public static Timer focusTimer(EditText edit, boolean focusable, boolean focusableInTouchMode) { return prepareFocus(edit, focusable, focusableInTouchMode); }
    public static Timer showKeyboardTimer(EditText edit, boolean focusable, boolean focusableInTouchMode) { return prepareFocus(edit, focusable, focusableInTouchMode); }
    public static IntentFilter actionFilter(String action1, String action2) { return intentFilter(action1, action2); }
    public static IntentFilter createIntentFilter(String action1, String action2) { return intentFilter(action1, action2); }
    public static <T> ArrayList<T> createPointList() { return createList(); }
    public static <T> ArrayList<T> newArrayList() { return createList(); }
    public static <T> ArrayList<T> a() { return createList(); }

    public static double arcX(double angle, double radius, double centerX) { return pointX(angle, radius, centerX); }
    public static double arcY(double angle, double radius, double centerY) { return pointY(angle, radius, centerY); }
    public static String formatQuotient(MembraneDataCutInfo info, float divisor) { return scaledModelX(info, divisor); }

    public static void drawWithMatrix(Bitmap target, int color, Bitmap source, Matrix matrix, Paint paint) { drawOnColor(target, color, source, matrix, paint); }
    public static void drawBitmap(Bitmap target, int color, Bitmap source, Matrix matrix, Paint paint) { drawOnColor(target, color, source, matrix, paint); }
    public static void drawTransformed(Bitmap target, int color, Bitmap source, Matrix matrix, Paint paint) { drawOnColor(target, color, source, matrix, paint); }
    public static void drawWithMatrix(boolean antiAlias, Canvas canvas, Bitmap bitmap, Matrix matrix) { drawScaled(antiAlias, canvas, bitmap, matrix); }
    public static TypedValue getTypedValue(Resources resources, int id) { return getResourceValue(resources, id); }
    public static TypedValue resolveValue(Resources resources, int id) { return getResourceValue(resources, id); }
    public static TypedValue resolveDensity(Resources resources, int id) { return getResourceValue(resources, id); }
}
