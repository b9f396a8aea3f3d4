/*
 * Static helpers used across the app, grouped loosely: collection and string formatting, integer
 * arithmetic and range checks, date strings, device and ROM detection through system properties, a
 * language choice stored in a small SQLite table, theme attribute lookups, image-header probing,
 * animation helpers, reflective field copying, socket stream wrapping, and cost or count
 * calculations over symbol widths and encoding modes. Most methods stand alone. The shared state
 * is the static debugLogEnabled flag and the romName/romVersion cache that the first isRom call
 * fills. initLocaleFromDatabase reads or creates the stored language and hands it to setAppLocale,
 * and downloadImage posts its UI work through runOnMainThread. findBreakOpportunity relies on
 * fillMinimumCounts and the character-class predicates, and countPartitions relies on
 * binomialCoefficient.
 */
package b.b.a.m;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import app.plot.AppInfo;
import app.plot.AppRequestManager;
import app.plot.EditorCompat;
import app.plot.Marker;
import app.plot.PlotSettings;
import app.plot.PlatformTrustManager;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.hp.hpl.sparta.ParseException;
import com.ixderex.pt4cut.MoveBackFilmActivity;
import com.ixderex.pt4cut.R;
import com.ixderex.view.CustomMoveView;

import d.q.b.o;

import g.n;
import g.s;
import g.u;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSUtility;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;

import kotlin.Result;
import kotlin.sequences.SequencesKt__SequencesKt$generateSequence$2;

import okio.SegmentedByteString;

public final class g_2 {

    /**
     * Gates logDebug. A static boolean starts false, so nothing is logged until some caller sets
     * it to true.
     */
    public static boolean debugLogEnabled;

    /**
     * Detected ROM label. It stays null until the first isRom call. Once it is set, isRom only
     * compares against it and runs no more property lookups.
     */
    public static String romName;
    /**
     * Version text found by the same isRom pass that sets romName. It becomes "unknown" when only
     * the manufacturer fallback applies.
     */
    public static String romVersion;

    /**
     * Each bit set in defaults replaces one argument with a stock value: 1 gives separator ", ", 2
     * gives prefix "", 4 gives postfix "", 8 gives limit -1 (no limit), 16 gives truncated "..."
     * and 32 drops the transform. Passing 63 therefore ignores every optional argument.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, d.q.a.l transform, int defaults) {
        if ((defaults & 1) != 0) {
            separator = ", ";
        }
        if ((defaults & 2) != 0) {
            prefix = "";
        }
        if ((defaults & 4) != 0) {
            postfix = "";
        }
        if ((defaults & 8) != 0) {
            limit = -1;
        }
        if ((defaults & 16) != 0) {
            truncated = "...";
        }
        if ((defaults & 32) != 0) {
            transform = null;
        }
        o.c(iterable, "$this$joinToString");
        o.c(separator, "separator");
        o.c(prefix, "prefix");
        o.c(postfix, "postfix");
        o.c(truncated, "truncated");
        StringBuilder sb = new StringBuilder();
        o.c(iterable, "$this$joinTo");
        o.c(sb, "buffer");
        o.c(separator, "separator");
        o.c(prefix, "prefix");
        o.c(postfix, "postfix");
        o.c(truncated, "truncated");
        sb.append(prefix);
        int count = 0;
        // The separator is written before the limit check. With limit 2 and elements a, b, c the
        // output is "a, b, ...": the third pass appends ", " and then breaks, and the truncated
        // text follows it.
        for (Object next : iterable) {
            count++;
            if (count > 1) {
                sb.append(separator);
            }
            if (limit < 0 || count <= limit) {
                o.c(sb, "$this$appendElement");
                if (transform != null) {
                    sb.append((CharSequence) transform.invoke(next));
                } else {
                    // A null element counts as text and goes through append(CharSequence), which
                    // writes "null". Characters are appended as a single char, and any other
                    // object through String.valueOf.
                    boolean isText = true;
                    if (next != null) {
                        isText = next instanceof CharSequence;
                    }
                    if (isText) {
                        sb.append((CharSequence) next);
                    } else if (next instanceof Character) {
                        sb.append(((Character) next).charValue());
                    } else {
                        sb.append((CharSequence) String.valueOf(next));
                    }
                }
            } else {
                break;
            }
        }
        // The marker is added only when more elements existed than limit allowed. A list exactly
        // limit long ends without it.
        if (limit >= 0 && count > limit) {
            sb.append(truncated);
        }
        sb.append(postfix);
        String result = sb.toString();
        o.b(result, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return result;
    }

    /**
     * Builds a TLS context with one PlatformTrustManager and a fresh SecureRandom, and returns its
     * socket factory. Any failure in getInstance or init is swallowed and yields null, so callers
     * must handle a null factory.
     */
    @SuppressLint({"TrulyRandom"})
    public static SSLSocketFactory createTlsSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext instance = SSLContext.getInstance("TLS");
            instance.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
            socketFactory = instance.getSocketFactory();
        } catch (Exception unused) {
        }
        return socketFactory;
    }

    /**
     * Delegates to CLSSUtility.getProtocol. On CLSS_Exception it logs the exception text and
     * returns 1, so an address it cannot parse behaves as protocol 1 in getProtocolVersion and
     * getAltProtocolVersion.
     */
    public static int parseProtocol(String address) {
        try {
            return CLSSUtility.getProtocol(address);
        } catch (CLSS_Exception e) {
            c.a.a.b.b.a.a.g.a_2.a(e.toString());
            return 1;
        }
    }

    /**
     * Java's % keeps the dividend's sign: -7 % 3 is -1, and adding 3 gives 2. For a positive
     * divisor the result lies in 0..divisor-1. A zero divisor throws ArithmeticException.
     */
    public static final int floorMod(int value, int divisor) {
        int remainder = value % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    /**
     * Logs under the tag "AndroidAutoSize" only while debugLogEnabled is true. The caller still
     * builds the message string either way.
     */
    public static void logDebug(String message) {
        if (debugLogEnabled) {
            Log.d("AndroidAutoSize", message);
        }
    }

    /**
     * Base64 flag 2 is NO_WRAP, so the output has no line breaks. An unsupported charset returns
     * an empty string instead of throwing, and a null text throws NullPointerException.
     */
    public static String base64EncodeGbk(String text) {
        try {
            return Base64.encodeToString(text.getBytes("GBK"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same as base64EncodeGbk but over UTF-8 bytes. UTF-8 is a standard Java charset, so the catch
     * branch does not run for this encoding.
     */
    public static String base64EncodeUtf8(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Splits on "-" and parses the first three parts, so "12-3-4" gives [12, 3, 4] and any fourth
     * part is ignored. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a
     * non-numeric part throws NumberFormatException.
     */
    public static List<Integer> parseYearMonthDay(String date) {
        String[] split = date.split("-");
        ArrayList<Integer> parts = new ArrayList<>();
        parts.add(Integer.valueOf(Integer.parseInt(split[0])));
        parts.add(Integer.valueOf(Integer.parseInt(split[1])));
        parts.add(Integer.valueOf(Integer.parseInt(split[2])));
        return parts;
    }

    /**
     * Runs the getprop shell command for key and returns the first line it prints. It returns null
     * when the command cannot start or prints nothing. Only one line is ever read.
     */
    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop " + key).getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return readLine;
        } catch (IOException unused) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Every method except exactly "GET" and "HEAD" is treated as carrying a body. The comparison
     * is case-sensitive, so "get" returns true.
     */
    public static boolean hasRequestBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Type 1 selects e_2. Type 0 and every other value select i.
     */
    @NonNull
    public static b.d.a.a.e0.d_2 createShapeStrategy(int type) {
        if (type != 0) {
            if (type != 1) {
                return new b.d.a.a.e0.i();
            }
            return new b.d.a.a.e0.e_2();
        }
        return new b.d.a.a.e0.i();
    }

    /**
     * Throws with String.valueOf(message), so a null message gives the text "null". Otherwise
     * value is returned unchanged, so the call can be used inline.
     */
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    /**
     * Casts whatever b.b.a.c_2.c returns for context to AppRequestManager. Any other type throws
     * ClassCastException.
     */
    @NonNull
    public static AppRequestManager getRequestManager(@NonNull Context context) {
        return (AppRequestManager) b.b.a.c_2.c(context);
    }

    /**
     * Calendar field 5 is DAY_OF_MONTH, so adding days lets Calendar roll over months and years,
     * and negative days go back. Field 2 (MONTH) is zero-based, hence the +1. Both parts are
     * zero-padded: month 3 and day 7 give "03-07".
     */
    public static String getMonthDayAfterDays(int days) {
        Calendar instance = Calendar.getInstance();
        instance.add(5, days);
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        String monthText;
        if (month < 10) {
            monthText = "0" + month;
        } else {
            monthText = "" + month;
        }
        return day < 10 ? monthText + "-0" + day : monthText + "-" + day;
    }

    /**
     * Same as getMonthDayAfterDays but prefixed with the year from field 1 (YEAR), which is not
     * padded. Month 11 and day 5 give "<year>-11-05".
     */
    public static String getDateAfterDays(int days) {
        Calendar instance = Calendar.getInstance();
        instance.add(5, days);
        int year = instance.get(1);
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        String yearText = "" + year;
        String yearMonth;
        if (month < 10) {
            yearMonth = yearText + "-0" + month;
        } else {
            yearMonth = yearText + "-" + month;
        }
        return day < 10 ? yearMonth + "-0" + day : yearMonth + "-" + day;
    }

    /**
     * Asks each parser, in list order, for the image type and returns the first answer that is not
     * UNKNOWN. A null stream, or a list where every parser answers UNKNOWN, yields UNKNOWN.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Parsers consume bytes, so the stream must support mark/reset. A stream that does not is
        // first wrapped in a RecyclableBufferedInputStream backed by the array pool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        // The mark limit of 5242880 bytes (5 MiB) is how far a parser may read before reset can no
        // longer rewind.
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = imageHeaderParser.getType(inputStream);
            } finally {
                // reset runs in finally, so the next parser and the caller see the stream from the
                // marked start even when a parser throws. The exception itself still propagates.
                inputStream.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * A fontScale of 1.3 or more counts as large. isExtraLargeFont uses 2.0 instead.
     */
    public static boolean isLargeFont(@NonNull Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Returns the index of the highest set bit. 8 has 28 leading zeros, giving 3, and 9 also gives
     * 3. Zero gives -1, and any negative value gives 31.
     */
    public static final int floorLog2(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /**
     * Builds year-month-day from the current Calendar. The month is zero-padded to two digits but
     * the day is appended as is, so month 3 and day 7 give "<year>-03-7".
     */
    public static String getTodayDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(1);
        int month = instance.get(2) + 1;
        int day = instance.get(5);
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        // Both ternary branches are cast to Object, so append(Object) receives either the Integer
        // or the padded String.
        sb.append(month > 9 ? (Object) Integer.valueOf(month) : (Object) ("0" + month));
        sb.append("-");
        sb.append(day);
        return sb.toString();
    }

    /**
     * After the first call this only compares name with romName. The first call reads
     * vendor-specific system properties one at a time and stops at the first non-empty one, which
     * sets the label. If none is set, it checks Build.DISPLAY for a vendor marker. Failing that,
     * it uses the upper-cased Build.MANUFACTURER with version "unknown".
     */
    public static boolean isRom(String name) {
        String cached = romName;
        if (cached != null) {
            return cached.equals(name);
        }
        // Each lookup starts a getprop process, so the first call can start up to five. Later
        // calls start none, because romName is no longer null.
        romVersion = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(romVersion)) {
            romName = "MIUI";
        } else {
            romVersion = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(romVersion)) {
                romName = "EMUI";
            } else {
                romVersion = getSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(romVersion)) {
                    romName = "OPPO";
                } else {
                    romVersion = getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(romVersion)) {
                        romName = "VIVO";
                    } else {
                        romVersion = getSystemProperty("ro.smartisan.version");
                        if (!TextUtils.isEmpty(romVersion)) {
                            romName = "SMARTISAN";
                        } else {
                            romVersion = Build.DISPLAY;
                            if (romVersion.toUpperCase().contains("FLYME")) {
                                romName = "FLYME";
                            } else {
                                romVersion = "unknown";
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.equals(name);
    }

    /**
     * Accepts radixes 2 through 36 inclusive. A value such as 1 or 37 throws, and the message
     * includes the valid range.
     */
    public static final int checkRadix(int radix) {
        if (2 <= radix && 36 >= radix) {
            return radix;
        }
        throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new d.s.j(2, 36));
    }

    /**
     * Creates handler a_2, passes it with systemId and the stream to the h_2 constructor, and then
     * returns handler.c. The h_2 instance itself is not kept. Parse and I/O errors propagate to
     * the caller.
     */
    public static b.e.a.a.c_2 parseDocument(String systemId, InputStream inputStream) throws ParseException, IOException {
        b.e.a.a.a_2 handler = new b.e.a.a.a_2();
        new b.e.a.a.h_2(systemId, inputStream, null, null, handler);
        return handler.c;
    }

    /**
     * Maps protocol 1 to 0 and protocol 2 to 2, and throws for anything else. Because
     * parseProtocol returns 1 on CLSS_Exception, an address it cannot parse yields 0 here rather
     * than an exception.
     */
    public static int getProtocolVersion(String address) {
        int protocol = parseProtocol(address);
        if (protocol == 1) {
            return 0;
        }
        if (protocol == 2) {
            return 2;
        }
        throw new IllegalArgumentException("unknown protocol");
    }

    /**
     * Declared to return Void so the call can sit in expression position. It never returns
     * normally.
     */
    public static final Void unsupportedLocalPropertyReference() {
        throw new UnsupportedOperationException("Not supported for local property reference.");
    }

    /**
     * Long version of floorMod: floorModLong(-7, 3) is 2. For a positive divisor the result lies
     * in 0..divisor-1.
     */
    public static final long floorModLong(long value, long divisor) {
        long remainder = value % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    /**
     * Only the upper bound is checked. toIndex equal to size passes, and a negative toIndex is not
     * rejected here.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static void checkArgument(boolean condition, @NonNull String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Squares the float differences and takes the square root in double. (0,0) to (3,4) gives 5.
     * Argument order does not matter, because the differences are squared.
     */
    public static float pointDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt((double) ((dy * dy) + (dx * dx)));
    }

    /**
     * Adds a running offset in place to each of the first count bytes and returns the same array.
     * The offset starts at 80 when startShifted is true, otherwise 0. It grows by 2 per byte and
     * resets to 80 after every 10 bytes, so with startShifted false byte 9 gets +18 and byte 10
     * gets +80. The & 255 reads the byte as unsigned, and the cast keeps only the low 8 bits. A
     * count larger than the array throws.
     */
    public static byte[] shiftBytes(byte[] bytes, int count, boolean startShifted) {
        int offset = startShifted ? 80 : 0;
        int step = 0;
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) ((bytes[i] & 255) + offset);
            offset += 2;
            step++;
            if (step == 10) {
                offset = 80;
                step = 0;
            }
        }
        return bytes;
    }

    /**
     * Function codes 2 and 3 both map to 0. Every other value throws IllegalArgumentException.
     */
    public static int mapFunctionCode(int function) {
        if (function != 2) {
            if (function == 3) {
                return 0;
            }
            throw new IllegalArgumentException("unknown function");
        }
        return 0;
    }

    /**
     * Reads the saved language from the lgState column of the first row of CollTbl in coll.db,
     * creating the table with a default row if it cannot be queried. It then sets
     * PlotSettings.plotLabelsEnabled (false for zh and tw, true otherwise) and applies the locale
     * through setAppLocale. An empty table, and any code without its own branch below, fall back
     * to "en".
     */
    @SuppressLint({"Range"})
    public static void initLocaleFromDatabase(Context context) {
        SQLiteDatabase database;
        boolean tableExists;
        String language;
        Context applicationContext = context.getApplicationContext();
        try {
            // Probe pass on the application context (mode 0 is MODE_PRIVATE). Any exception from
            // opening or querying, including a missing CollTbl, sets tableExists to false, and the
            // table is then created below. Walking the cursor only touches the rows; the probe
            // exists to test that the query succeeds.
            SQLiteDatabase probeDatabase = applicationContext.openOrCreateDatabase("coll.db", 0, null);
            probeDatabase.disableWriteAheadLogging();
            Cursor probeCursor = probeDatabase.query("CollTbl", null, null, null, null, null, null);
            if (probeCursor.moveToFirst()) {
                while (probeCursor.moveToNext()) {
                }
                if (!probeCursor.isClosed()) {
                    probeCursor.close();
                }
                probeDatabase.close();
            } else {
                if (!probeCursor.isClosed()) {
                    probeCursor.close();
                }
                probeDatabase.close();
            }
            tableExists = true;
        } catch (Exception unused) {
            Log.e("Exceptiondb", "读写错误");
            tableExists = false;
        }
        if (tableExists) {
            database = context.openOrCreateDatabase("coll.db", 0, null);
            Cursor cursor = database.query("CollTbl", null, null, null, null, null, null);
            // Only the first row is read even if there are more. Its value must not be null,
            // because the equals calls below run on it.
            language = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("lgState")) : "en";
            cursor.close();
            database.close();
        } else {
            // First run: the default row holds "zh" when AppInfo reports the system language "zh",
            // otherwise "en". That value is used directly without reading it back.
            String defaultLanguage = AppInfo.getSystemLanguage().equals("zh") ? "zh" : "en";
            database = context.openOrCreateDatabase("coll.db", 0, null);
            database.execSQL(" create table  CollTbl(_id integer primary key autoincrement,lgState text)");
            ContentValues contentValues = new ContentValues();
            contentValues.put("lgState", defaultLanguage);
            database.insert("CollTbl", null, contentValues);
            database.close();
            language = defaultLanguage;
        }
        if (language.equals("zh") || language.equals("tw")) {
            // Only the non-null instance is required here. The flag is a static field and is set
            // directly.
            if (PlotSettings.getInstance() == null) {
                throw new NullPointerException();
            }
            PlotSettings.plotLabelsEnabled = false;
            if (language.equals("tw")) {
                setAppLocale(context, "tw");
            } else {
                setAppLocale(context, "zh");
            }
        } else {
            if (PlotSettings.getInstance() == null) {
                throw new NullPointerException();
            }
            PlotSettings.plotLabelsEnabled = true;
            if (language.equals("en")) {
                setAppLocale(context, "en");
            } else if (language.equals("ru")) {
                setAppLocale(context, "ru");
            } else if (language.equals("ko")) {
                setAppLocale(context, "ko");
            } else if (language.equals("ar")) {
                setAppLocale(context, "ar");
            } else if (language.equals("pt")) {
                setAppLocale(context, "pt");
            } else if (language.equals("es")) {
                setAppLocale(context, "es");
            } else if (language.equals("it")) {
                setAppLocale(context, "it");
            } else if (language.equals("th")) {
                setAppLocale(context, "th");
            } else if (language.equals("vi")) {
                setAppLocale(context, "vi");
            } else if (language.equals("uk")) {
                setAppLocale(context, "uk");
            } else if (language.equals("iw")) {
                setAppLocale(context, "iw");
            } else if (language.equals("hu")) {
                setAppLocale(context, "hu");
            } else if (language.equals("ka")) {
                setAppLocale(context, "ka");
            } else if (language.equals("tr")) {
                setAppLocale(context, "tr");
            } else if (language.equals("in")) {
                setAppLocale(context, "in");
            } else if (language.equals("ms")) {
                setAppLocale(context, "ms");
            } else if (language.equals("ph")) {
                setAppLocale(context, "ph");
            } else if (language.equals("fr")) {
                setAppLocale(context, "fr");
            } else if (language.equals("fa")) {
                setAppLocale(context, "fa");
            } else if (language.equals("de")) {
                setAppLocale(context, "de");
            } else if (language.equals("hi")) {
                setAppLocale(context, "hi");
            } else {
                setAppLocale(context, "en");
            }
        }
    }

    /**
     * Inflates loading_dialog, sets the tip text and starts loadingdialog_anim on the image. The
     * dialog_view LinearLayout becomes the content and fills the dialog window (-1, -1 is
     * MATCH_PARENT). The dialog is returned unshown, so the caller must call show().
     */
    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.loading_dialog, (ViewGroup) null);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.dialog_view);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.img);
        ((TextView) inflate.findViewById(R.id.tipTextView)).setText(message);
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loadingdialog_anim));
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(cancelable);
        dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(-1, -1));
        return dialog;
    }

    public static boolean isExtraLargeFont(@NonNull Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }

    /**
     * True for carriage return, '*', '>', space, digits and A-Z. Lower-case letters and all other
     * characters give false. findBreakOpportunity uses this set for mode 3's cost.
     */
    public static boolean isUnreservedChar(char ch) {
        return isLineBreakOrSpecial(ch) || ch == ' ' || (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z');
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Runs a single ping with a whole-second wait, so timeoutMs 1500 becomes 1.5 s and is rounded
     * up to 2. Returns the time from the last reply line containing "time=", in whole milliseconds
     * with the fraction cut (12.7 gives 12). Returns -1 when ping exits non-zero, prints no time,
     * or anything throws. Blocks the calling thread until ping exits.
     */
    public static Long pingHost(String host, int timeoutMs) {
        double seconds = timeoutMs / 1000.0;
        long result = -1L;
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", String.valueOf((int) Math.ceil(seconds)), host});
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            long time = -1L;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.contains("time=")) {
                    int start = readLine.indexOf("time=");
                    // The number is taken between "time=" and the next " ms". A line with no " ms"
                    // after the marker is skipped.
                    int end = readLine.indexOf(" ms", start);
                    if (start != -1 && end != -1) {
                        time = (long) Double.parseDouble(readLine.substring(start + 5, end));
                    }
                }
            }
            if (process.waitFor() == 0 && time >= 0) {
                result = time;
            }
        } catch (Exception unused) {
        }
        return result;
    }

    /**
     * Matches only content URIs whose authority is exactly "media", the MediaStore authority. A
     * null URI gives false.
     */
    public static boolean isMediaContentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Returns the last value the progression start..end reaches with this step, using floorMod so
     * negative bounds work. For start 0, end 10, step 3: floorMod(10,3)=1 minus floorMod(0,3)=0
     * gives 1, so the result is 9 (0, 3, 6, 9). With start 1 the difference is 0 and the result is
     * 10. An empty progression returns end, and step 0 throws.
     */
    public static final int getLastProgressionValue(int start, int end, int step) {
        if (step > 0) {
            return start < end ? end - floorMod(floorMod(end, step) - floorMod(start, step), step) : end;
        }
        if (step < 0) {
            return start > end ? end + floorMod(floorMod(start, -step) - floorMod(end, -step), -step) : end;
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    /**
     * (offset | byteCount) < 0 is true when either value is negative, because OR keeps the sign
     * bit. Writing size - offset < byteCount, rather than offset + byteCount > size, keeps a huge
     * byteCount from overflowing the sum. Example: size 10, offset 8, byteCount 3 throws, since 2
     * < 3.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Downloads imgUrl to the file path defaultValue and reports through loadCallbackUrl, which
     * must be a MoveBackFilmActivity.DownloadCallback because every callback casts to it. Network
     * and file work run on the calling thread, so call this off the main thread. All callback and
     * view work is posted through runOnMainThread.
     */
    public static void downloadImage(String imgUrl, String defaultValue, Marker loadCallbackUrl) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(imgUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts are 16 seconds each. A timeout surfaces as an exception
            // and goes to the failure branch.
            urlConnection.setConnectTimeout(16*1000);
            urlConnection.setReadTimeout(16*1000);
            urlConnection.setRequestMethod("GET");
            int n = urlConnection.getResponseCode();
            // Any status other than 200 reports the code to onFailure and returns, and the finally
            // block still disconnects. n is effectively final, so the lambda can capture it.
            if (n != HttpURLConnection.HTTP_OK) {
                g_2.runOnMainThread(() -> {
                    String msg = "图片不存在，HTTP状态码: " + n;
                    ((MoveBackFilmActivity.DownloadCallback) loadCallbackUrl).onFailure(msg);
                });
                return;
            }
            // 图片存在，继续下载操作
            InputStream inputStream = urlConnection.getInputStream();
            // Missing parent directories are created first. An existing file at the path is
            // overwritten by FileOutputStream.
            File file = new File(defaultValue);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs(); // 确保父目录存在
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            inputStream.close();
            // Success path on the main thread: hides the loading dialog if it is showing, then
            // decodes the saved file into moveView.backgroundBitmap and invalidates the view so it
            // redraws. A file that cannot be decoded leaves the bitmap null.
            g_2.runOnMainThread(() -> {
                Dialog loadingDialog = ((MoveBackFilmActivity.DownloadCallback) loadCallbackUrl).activity.loadingDialog;
                // loadingDialog用于展示加载中动画
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                Log.e("MainActivity", "下载成功: " + defaultValue);
                CustomMoveView view = ((MoveBackFilmActivity.DownloadCallback) loadCallbackUrl).activity.moveView;
                view.backgroundBitmap = BitmapFactory.decodeFile(defaultValue);
                view.invalidate();
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a malformed URL, a connection error or a write failure,
            // reports its message to onFailure on the main thread.
            g_2.runOnMainThread(() -> {
                String msg = "下载失败: " + e.getMessage();
                ((MoveBackFilmActivity.DownloadCallback) loadCallbackUrl).onFailure(msg);
            });
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Writes one value to the "share_data" preferences (mode 0, private), choosing the typed
     * putter by the value's runtime class. Other non-null types, such as Double, are stored as
     * toString() text and can only be read back as strings. A null value writes nothing, but the
     * editor is still passed to EditorCompat.commitEdit.
     */
    public static void putSharedPreference(Context context, String key, Object value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("share_data", 0).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value).longValue());
        } else if (value != null) {
            edit.putString(key, value.toString());
        }
        EditorCompat.commitEdit(edit);
    }

    /**
     * A resource reference is resolved through AppCompatResources first. If the attribute holds no
     * resource id, or that lookup returns null, TypedArray.getDrawable is used instead, and it may
     * also return null.
     */
    @Nullable
    public static Drawable getDrawableFromTypedArray(@NonNull Context context, @NonNull TypedArray typedArray, @StyleableRes int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Builds one g.t from the socket and wraps the socket's input stream in g.m with it. It then
     * returns g.d_2 built from that same g.t and the g.m. A closed socket makes getInputStream
     * throw IOException.
     */
    public static final u openSource(Socket socket) throws IOException {
        o.d(socket, "$this$source");
        g.t timeout = new g.t(socket);
        InputStream inputStream = socket.getInputStream();
        o.a((Object) inputStream, "getInputStream()");
        g.m source = new g.m(inputStream, timeout);
        o.d(source, "source");
        return new g.d_2(timeout, source);
    }

    /**
     * Same mapping as getProtocolVersion, except protocol 2 gives 1 instead of 2. Protocol 1 and
     * addresses that cannot be parsed give 0.
     */
    public static int getAltProtocolVersion(String address) {
        int protocol = parseProtocol(address);
        if (protocol == 1) {
            return 0;
        }
        if (protocol == 2) {
            return 1;
        }
        throw new IllegalArgumentException("unknown protocol");
    }

    /**
     * Returns a new array holding head followed by the first tailLength bytes of tail, so a 3-byte
     * head and tailLength 2 give 5 bytes. With head null, only tailLength 1..2048 is accepted and
     * anything else returns null. Any exception, such as a tail shorter than tailLength, also
     * returns null.
     */
    public static byte[] concatBytes(byte[] head, byte[] tail, int tailLength) {
        try {
            int length;
            if (head != null) {
                length = head.length;
            } else {
                if (tailLength <= 0 || 2048 < tailLength) {
                    return null;
                }
                length = 0;
            }
            byte[] joined = new byte[(length + tailLength)];
            if (head == null) {
                System.arraycopy(tail, 0, joined, 0, tailLength);
            } else {
                System.arraycopy(head, 0, joined, 0, length);
                System.arraycopy(tail, 0, joined, length, tailLength);
            }
            return joined;
        } catch (Exception unused) {
            return null;
        }
    }

    @NonNull
    public static <T> T checkNotNullWithMessage(@Nullable T value, @NonNull String message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(message);
    }

    /**
     * Same distance as pointDistance but computed with Math.hypot, which avoids overflow in the
     * squared intermediate terms.
     */
    public static float distanceBetweenPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot((double) (x2 - x1), (double) (y2 - y1));
    }

    /**
     * Looks in data for the first matchLength bytes of pattern and returns data from the match
     * start onward. That is the same array when the match is at index 0, otherwise a copy. Returns
     * null when either array is null, either is shorter than matchLength, or there is no match.
     */
    public static byte[] findSequence(byte[] pattern, byte[] data, int matchLength) {
        if (pattern == null || data == null || pattern.length < matchLength || data.length < matchLength) {
            return null;
        }
        int matched = 0;
        int start = 0;
        boolean found = false;
        for (int i = 0; i < data.length; i++) {
            if (((int) (data[i] - pattern[matched])) == 0) {
                if (matched == 0) {
                    start = i;
                }
                matched++;
                if (matched == matchLength) {
                    found = true;
                }
                if (found) {
                    break;
                }
            } else if (matched != 0) {
                // After a partial match fails, scanning restarts one byte after the previous
                // start, because i is set to start and the loop then increments it. Example:
                // pattern {1,2} and data {1,1,2}. Index 1 breaks the match begun at 0, scanning
                // resumes at 1, and {1,2} is returned.
                i = start;
                matched = 0;
            }
        }
        if (!found) {
            return null;
        }
        return start == 0 ? data : Arrays.copyOfRange(data, start, data.length);
    }

    public static final String randomRangeEmptyMessage(Object from, Object until) {
        o.c(from, "from");
        o.c(until, "until");
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    /**
     * Casts the result of b.b.a.c_2.b(activity).a(activity) to AppRequestManager. Any other type
     * throws ClassCastException.
     */
    @NonNull
    public static AppRequestManager getActivityRequestManager(@NonNull Activity activity) {
        return (AppRequestManager) b.b.a.c_2.b(activity).a(activity);
    }

    /**
     * Adds a penalty for every run of equal cells along a line. A run of 5 scores 3 and each extra
     * cell adds 1, so a run of 7 scores 5; runs shorter than 5 score nothing. isHorizontal picks
     * which bound drives the outer loop and whether cells is read [i][j] or [j][i]. Either way,
     * the first array index runs up to matrix.c.
     */
    public static int calculateRunLengthPenalty(b.d.b.w.e.b_2 matrix, boolean isHorizontal) {
        int outerLimit = isHorizontal ? matrix.c : matrix.b;
        int innerLimit = isHorizontal ? matrix.b : matrix.c;
        byte[][] cells = matrix.a;
        int penalty = 0;
        for (int i = 0; i < outerLimit; i = i + 1) {
            // previous starts at -1, so the first cell of each line starts a new run unless it
            // holds -1.
            byte previous = -1;
            int runLength = 0;
            for (int j = 0; j < innerLimit; j++) {
                byte current = isHorizontal ? (byte) cells[i][j] : (byte) cells[j][i];
                if (current == previous) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        penalty += (runLength - 5) + 3;
                    }
                    previous = current;
                    runLength = 1;
                }
            }
            // Scores a run that reaches the end of the line. The inner loop only scores a run when
            // the value changes.
            if (runLength >= 5) {
                penalty += (runLength - 5) + 3;
            }
        }
        return penalty;
    }

    /**
     * String.valueOf(message) runs only when the check fails.
     */
    public static void checkArgumentWithObject(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Inserts a 0-to-0 ValueAnimator at index 0, with its duration set to the latest end time
     * among the animators, so the set's total length covers every child. Example: one animator
     * with delay 100 and duration 200 and another with 0 and 250 give a 300 ms placeholder. The
     * caller's list is changed and must be mutable.
     */
    public static void playAnimatorsTogether(@NonNull AnimatorSet animatorSet, @NonNull List<Animator> list) {
        int size = list.size();
        long totalDuration = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = list.get(i);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{0, 0});
        ofInt.setDuration(totalDuration);
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }

    /**
     * resolveRefs is true, so references are followed to their final value. Returns null when the
     * theme does not define the attribute.
     */
    @Nullable
    public static TypedValue resolveThemeAttribute(@NonNull Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Copies every field marked with annotation a_2 or b_2 from source into the same-named field
     * of target, walking both class hierarchies. Null values, Strings, and boolean, float, int and
     * long fields (primitive or boxed) are assigned directly. Arrays of those types get a new
     * array filled element by element. Other arrays and objects are rebuilt through newInstance
     * and filled by recursion. IllegalAccess and IllegalArgument failures are logged, and the copy
     * moves on to the next field.
     */
    @VisibleForTesting
    public static void copyAnnotatedFields(@NonNull Object source, @NonNull Object target) {
        Class cls = source.getClass();
        ArrayList<Field> fields = new ArrayList<>();
        while (cls != null) {
            fields.addAll(Arrays.asList(cls.getDeclaredFields()));
            cls = cls.getSuperclass();
        }
        for (Field field : fields) {
            // 只處理加了兩種複製註解之一的屬性
            if ((field.getAnnotation(c.a.a.b.b.a.a.a.a_2.class)  != null) || (field.getAnnotation(c.a.a.b.b.a.a.a.b_2.class) != null)) {
                field.setAccessible(true);
                Field targetField = null;
                String name = field.getName();
                // 找到target中名字相同的field
                for (Class targetClass = target.getClass(); targetClass != null; targetClass = targetClass.getSuperclass()) {
                    try {
                        targetField = targetClass.getDeclaredField(name);
                        if (targetField != null) {
                            break;
                        }
                    } catch (NoSuchFieldException unused) {
                    }
                }
                if (targetField != null) {
                    targetField.setAccessible(true);
                    Object value = null;
                    for (Class sourceClass = source.getClass(); sourceClass != null; sourceClass = sourceClass.getSuperclass()) {
                        try {
                            value = field.get(source);
                            if (value != null) {
                                break;
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    Class type = field.getType();
                    try {
                        // Null and the listed scalar or String types are shared by reference;
                        // nothing is cloned for them.
                        if (value == null
                                || (type.equals(Boolean.TYPE) || type.equals(Boolean.class) || type.equals(Float.TYPE) || type.equals(Float.class) || type.equals(Integer.TYPE) || type.equals(Integer.class) || type.equals(Long.TYPE) || type.equals(Long.class) || type.equals(String.class))) {
                            targetField.set(target, value);
                        } else if (type.isArray()) {
                            int length = Array.getLength(value);
                            if (length != -1) {
                                Class componentType = type.getComponentType();
                                int i = 0;
                                if (componentType.equals(Boolean.TYPE)) {
                                    boolean[] booleans = new boolean[length];
                                    while (i < length) {
                                        booleans[i] = ((Boolean) Array.get(value, i)).booleanValue();
                                        i++;
                                    }
                                    targetField.set(target, booleans);
                                } else if (componentType.equals(Boolean.class)) {
                                    Boolean[] boxedBooleans = new Boolean[length];
                                    while (i < length) {
                                        boxedBooleans[i] = (Boolean) Array.get(value, i);
                                        i++;
                                    }
                                    targetField.set(target, boxedBooleans);
                                } else if (componentType.equals(Float.TYPE)) {
                                    float[] floats = new float[length];
                                    while (i < length) {
                                        floats[i] = ((Float) Array.get(value, i)).floatValue();
                                        i++;
                                    }
                                    targetField.set(target, floats);
                                } else if (componentType.equals(Float.class)) {
                                    Float[] boxedFloats = new Float[length];
                                    while (i < length) {
                                        boxedFloats[i] = (Float) Array.get(value, i);
                                        i++;
                                    }
                                    targetField.set(target, boxedFloats);
                                } else if (componentType.equals(Integer.TYPE)) {
                                    int[] ints = new int[length];
                                    while (i < length) {
                                        ints[i] = ((Integer) Array.get(value, i)).intValue();
                                        i++;
                                    }
                                    targetField.set(target, ints);
                                } else if (componentType.equals(Integer.class)) {
                                    Integer[] integers = new Integer[length];
                                    while (i < length) {
                                        integers[i] = (Integer) Array.get(value, i);
                                        i++;
                                    }
                                    targetField.set(target, integers);
                                } else if (componentType.equals(Long.TYPE)) {
                                    long[] longs = new long[length];
                                    while (i < length) {
                                        longs[i] = ((Long) Array.get(value, i)).longValue();
                                        i++;
                                    }
                                    targetField.set(target, longs);
                                } else if (componentType.equals(Long.class)) {
                                    Long[] boxedLongs = new Long[length];
                                    while (i < length) {
                                        boxedLongs[i] = (Long) Array.get(value, i);
                                        i++;
                                    }
                                    targetField.set(target, boxedLongs);
                                } else if (componentType.equals(String.class)) {
                                    String[] strings = new String[length];
                                    while (i < length) {
                                        strings[i] = (String) Array.get(value, i);
                                        i++;
                                    }
                                    targetField.set(target, strings);
                                } else {
                                    // Rebuilds object arrays with the declared component type.
                                    // Each element is a new instance from newInstance filled by
                                    // recursion, so the copy holds new objects, not the source's
                                    // references.
                                    Object[] copies = (Object[]) Array.newInstance(componentType, length);
                                    while (i < copies.length) {
                                        copies[i] = newInstance(componentType);
                                        copyAnnotatedFields(Array.get(value, i), copies[i]);
                                        i++;
                                    }
                                    targetField.set(target, copies);
                                }
                            }
                        } else {
                            // Every other type, including double, short, byte and char fields,
                            // takes this branch and gets a fresh instance filled by recursion.
                            // newInstance throws IllegalStateException for a class with no
                            // zero-argument constructor, and this catch does not handle it.
                            Object copy = newInstance(type);
                            copyAnnotatedFields(value, copy);
                            targetField.set(target, copy);
                        }
                    } catch (IllegalAccessException | IllegalArgumentException e2) {
                        c.a.a.b.b.a.a.g.a_2.a(e2.toString());
                    }
                }
            }
        }
    }

    /**
     * Finds which segment holds byte pos by binary search over the first segments-count directory
     * entries, treated as ascending cumulative end offsets, with pos + 1 as the key. An exact hit
     * returns its index; a miss returns the insertion point. Example: ends {3, 7, 10} and pos 3
     * give key 4, which is missing. low ends at 1, index is -2, and ~(-2) is 1, the segment
     * covering bytes 3..6.
     */
    public static final int binarySearchSegment(SegmentedByteString byteString, int pos) {
        o.d(byteString, "$this$segment");
        int[] directory = byteString.getDirectory$okio();
        int key = pos + 1;
        int length = byteString.getSegments$okio().length;
        o.d(directory, "$this$binarySearch");
        int low = 0;
        int high = length - 1;
        int index;
        while (true) {
            if (low <= high) {
                int mid = (low + high) >>> 1;
                int value = directory[mid];
                if (value < key) {
                    low = mid + 1;
                } else if (value <= key) {
                    index = mid;
                    break;
                } else {
                    high = mid - 1;
                }
            } else {
                index = -low - 1;
                break;
            }
        }
        if (index < 0) {
            return ~index;
        }
        return index;
    }

    /**
     * Starts from DisplayMetrics and, when the reflective call to Display.getRealSize succeeds,
     * replaces both width and height with the real size, which can include areas the metrics leave
     * out. On any reflection failure both metrics values are kept. Returns {width, height} in
     * pixels.
     */
    public static int[] getScreenSize(Context context) {
        int height;
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int metricsHeight = displayMetrics.heightPixels;
        try {
            Point point = new Point();
            Display.class.getMethod("getRealSize", new Class[]{Point.class}).invoke(defaultDisplay, new Object[]{point});
            int realWidth = point.x;
            height = point.y;
            width = realWidth;
        } catch (Exception unused) {
            height = metricsHeight;
        }
        return new int[]{width, height};
    }

    /**
     * Plays two animations together in one AnimatorSet: an animation of the widget's reveal info
     * toward (centerX, centerY, endRadius), and a platform circular reveal on the same view. The
     * reveal starts from the current reveal info's c value as its start radius, so that info must
     * be non-null or IllegalStateException is thrown. revealWidget must also be a View, because it
     * is cast for createCircularReveal.
     */
    @NonNull
    public static Animator createCircularRevealAnimator(@NonNull b.d.a.a.u.c_2 revealWidget, float centerX, float centerY, float endRadius) {
        ObjectAnimator ofObject = ObjectAnimator.ofObject(revealWidget, b.d.a.a.u.c_2.c_3.a, b.d.a.a.u.c_2.b_2.b_4, new b.d.a.a.u.c_2.e_2[]{new b.d.a.a.u.c_2.e_2(centerX, centerY, endRadius)});
        b.d.a.a.u.c_2.e_2 revealInfo = revealWidget.getRevealInfo();
        if (revealInfo != null) {
            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal((View) revealWidget, (int) centerX, (int) centerY, revealInfo.c, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{ofObject, createCircularReveal});
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }

    /**
     * Same lookup order as getDrawableFromTypedArray. A resource id goes through
     * AppCompatResources.getColorStateList, and an inline value or a null result falls back to the
     * TypedArray's own getColorStateList.
     */
    @Nullable
    public static ColorStateList getColorStateListFromTypedArray(@NonNull Context context, @NonNull TypedArray typedArray, @StyleableRes int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Checks only direct children, in child order, and returns the first TextView whose text
     * equals text. Nested views are not searched, and no match returns null.
     */
    @Nullable
    public static TextView findToolbarTextView(@NonNull Toolbar toolbar, CharSequence text) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                if (TextUtils.equals(textView.getText(), text)) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * Acts only when the background is a g_2; any other background is left alone. The state's o
     * value is written, and i() is called, only when elevation differs from it, so repeating the
     * same value does nothing.
     */
    public static void setShadowRadius(@NonNull View view, float elevation) {
        Drawable background = view.getBackground();
        if (background instanceof b.d.a.a.e0.g_2) {
            b.d.a.a.e0.g_2 shapeDrawable = (b.d.a.a.e0.g_2) background;
            b.d.a.a.e0.g_2.b_2 state = shapeDrawable.b_4;
            if (state.o != elevation) {
                state.o = elevation;
                shapeDrawable.i();
            }
        }
    }

    /**
     * Returns the boxed class for a primitive KClass, chosen by the primitive's name (int gives
     * Integer, void gives Void). Any other class is returned unchanged.
     */
    public static final <T> Class<T> toJavaObjectType(d.t.c_2<T> kClass) {
        o.c(kClass, "$this$javaObjectType");
        Class cls = ((d.q.b.j) kClass).a();
        if (!cls.isPrimitive()) {
            return cls;
        }
        switch (cls.getName()) {
            case "double":
                cls = Double.class;
                break;
            case "int":
                cls = Integer.class;
                break;
            case "byte":
                cls = Byte.class;
                break;
            case "char":
                cls = Character.class;
                break;
            case "long":
                cls = Long.class;
                break;
            case "void":
                cls = Void.class;
                break;
            case "boolean":
                cls = Boolean.class;
                break;
            case "float":
                cls = Float.class;
                break;
            case "short":
                cls = Short.class;
                break;
            default:
                break;
        }
        return cls;
    }

    /**
     * Appends url.b(), then '?' and url.d() when d() is not null. An empty but non-null query
     * still leaves a trailing '?'.
     */
    public static String formatUrlWithQuery(f.t url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url.b());
        String query = url.d();
        if (query != null) {
            sb.append('?');
            sb.append(query);
        }
        return sb.toString();
    }

    /**
     * Returns the raw data of the resolved attribute. A missing attribute throws
     * IllegalArgumentException naming componentName and the attribute's resource name, and telling
     * the developer to set it in the theme.
     */
    public static int getRequiredThemeValue(@NonNull Context context, @AttrRes int attr, @NonNull String componentName) {
        TypedValue resolveThemeAttribute = resolveThemeAttribute(context, attr);
        if (resolveThemeAttribute != null) {
            return resolveThemeAttribute.data;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", new Object[]{componentName, context.getResources().getResourceName(attr)}));
    }

    /**
     * Lays content out behind the status and navigation bars (1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE
     * | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN). It enables drawing the bar backgrounds
     * (Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) and colours both bars with
     * colorTest2. setStatusBarColor needs API 21 or later.
     */
    @SuppressLint("NewApi")
    @TargetApi(19)
    public static void setTransparentBars(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(activity.getResources().getColor(R.color.colorTest2));
        window.setNavigationBarColor(activity.getResources().getColor(R.color.colorTest2));
    }

    /**
     * Squares the differences in int arithmetic and takes the square root in double, so (0,0) to
     * (3,4) gives 5.0.
     */
    public static float intDistance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return (float) Math.sqrt((double) ((dy * dy) + (dx * dx)));
    }

    /**
     * Returns null unless both a tint list and a mode are given. Otherwise the colour is chosen
     * for the drawable's current state, falling back to 0 (transparent) when no state matches.
     */
    @Nullable
    public static PorterDuffColorFilter createTintFilter(@NonNull Drawable drawable, @Nullable ColorStateList colorStateList, @Nullable PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }

    /**
     * Counts the width sequences, with the same element count and total, that come before widths
     * when ordered element by element. Each element is at least 1, elements over maxWidth are
     * removed, and with noNarrow set sequences without a width-1 element are removed. Example:
     * widths {2, 1} with a large maxWidth and noNarrow false. The only earlier candidate is {1,
     * 2}, so the result is 1.
     */
    public static int countPartitions(int[] widths, int maxWidth, boolean noNarrow) {
        int remainingTotal = 0;
        for (int width : widths) {
            remainingTotal += width;
        }
        int length = widths.length;
        int value = 0;
        int narrowMask = 0;
        // The last element is never varied, because the earlier widths and the total already fix
        // it.
        for (int bar = 0; bar < length - 1; bar++) {
            // narrowMask keeps a bit for every element so far whose width is 1. The current
            // element's bit is set for its width-1 candidate and cleared once the candidate grows
            // past 1.
            int barBit = 1 << bar;
            narrowMask |= barBit;
            int elementWidth = 1;
            while (elementWidth < widths[bar]) {
                int remaining = remainingTotal - elementWidth;
                int barsLeft = length - bar;
                int barsAfterNext = barsLeft - 2;
                // Ways to split the remaining total among the barsLeft - 1 later elements, each at
                // least 1: C(remaining - 1, barsLeft - 2).
                int binomialCoefficient = binomialCoefficient(remaining - 1, barsAfterNext);
                if (noNarrow && narrowMask == 0 && remaining - (barsLeft - 1) >= barsLeft - 1) {
                    // With noNarrow, when no element so far has width 1, removes the C(remaining -
                    // barsLeft, barsLeft - 2) splits in which every later element is at least 2.
                    // The counted sequences then all contain a width of 1.
                    binomialCoefficient -= binomialCoefficient(remaining - barsLeft, barsAfterNext);
                }
                int barsAfter = barsLeft - 1;
                if (barsAfter > 1) {
                    int lessVal = 0;
                    // Removes splits in which a later element would exceed maxWidth. It sums over
                    // each too-wide value and multiplies by the barsAfter positions that value
                    // could take. With a single later element, it just drops the one split when
                    // that element would be too wide.
                    for (int mxwElement = remaining - barsAfterNext; mxwElement > maxWidth; mxwElement--) {
                        lessVal += binomialCoefficient(remaining - mxwElement - 1, barsLeft - 3);
                    }
                    binomialCoefficient -= barsAfter * lessVal;
                } else if (remaining > maxWidth) {
                    binomialCoefficient--;
                }
                value += binomialCoefficient;
                elementWidth++;
                narrowMask &= ~barBit;
            }
            // elementWidth now equals widths[bar], so the real width is taken from the total
            // before moving to the next element.
            remainingTotal -= elementWidth;
        }
        return value;
    }

    /**
     * Maps codes 3, 5, 9, 14, 15 and 16 to SRC_OVER, SRC_IN, SRC_ATOP, MULTIPLY, SCREEN and ADD.
     * Any other code returns defaultMode, which may be null.
     */
    public static PorterDuff.Mode toPorterDuffMode(int value, PorterDuff.Mode defaultMode) {
        if (value == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (value == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (value == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        if (value == 14) {
            return PorterDuff.Mode.MULTIPLY;
        }
        if (value == 15) {
            return PorterDuff.Mode.SCREEN;
        }
        if (value != 16) {
            return defaultMode;
        }
        return PorterDuff.Mode.ADD;
    }

    public static int sumOf(int[] values) {
        int sum = 0;
        for (int value : values) {
            sum += value;
        }
        return sum;
    }

    /**
     * Posts to a new Handler on the main looper, so runnable always runs later, even when called
     * from the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 1 is ViewCompat.LAYOUT_DIRECTION_RTL.
     */
    public static boolean isRtlLayout(View view) {
        return ViewCompat.getLayoutDirection(view) == 1;
    }

    /**
     * A missing attribute throws, naming the view's canonical class as the component. The data is
     * returned as a colour without checking its type.
     */
    @ColorInt
    public static int getThemeColor(@NonNull View view, @AttrRes int attr) {
        return getRequiredThemeValue(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    /**
     * Same resolution as getThemeColor, but a missing attribute returns defaultColor instead of
     * throwing.
     */
    @ColorInt
    public static int getThemeColorOrDefault(@NonNull Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        TypedValue resolveThemeAttribute = resolveThemeAttribute(context, attr);
        return resolveThemeAttribute != null ? resolveThemeAttribute.data : defaultColor;
    }

    /**
     * TintTypedArray counterpart of getColorStateListFromTypedArray, with the same fallback order.
     */
    @Nullable
    public static ColorStateList getColorStateListFromTintArray(@NonNull Context context, @NonNull TintTypedArray tintTypedArray, @StyleableRes int index) {
        if (tintTypedArray.hasValue(index)) {
            int resourceId = tintTypedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintTypedArray.getColorStateList(index);
    }

    /**
     * Compares byteCount bytes starting at each offset. The offsets are only bounded by normal
     * array access, and byteCount 0 returns true.
     */
    public static final boolean regionMatches(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
        o.d(first, "a");
        o.d(second, "b");
        for (int i = 0; i < byteCount; i++) {
            if (first[i + firstOffset] != second[i + secondOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decodes a content or file URI through the ContentResolver with the given options. A null
     * URI, any other scheme, or a failure to open or decode returns null. The stream is closed on
     * every path that opened it, and close failures are only logged.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream inputStream = null;
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = null;
        String scheme = uri.getScheme();
        if ("content".equals(scheme) || "file".equals(scheme)) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                // decodeStream returns null when the data cannot be decoded, and also when options
                // asks for bounds only.
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("readBitmapData", "Unable to close content: " + uri, e);
                    }
                }
            } catch (Exception e2) {
                Log.e("readBitmapData", "Unable to open content: " + uri, e2);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                        Log.e("readBitmapData", "Unable to close content: " + uri, e3);
                    }
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e4) {
                        Log.e("readBitmapData", "Unable to close content: " + uri, e4);
                    }
                }
                throw th;
            }
        } else if ("android.resource".equals(scheme)) {
            Log.e("readBitmapData", "Unable to close content: " + uri);
        } else {
            Log.e("readBitmapData", "Unable to close content: " + uri);
        }
        return bitmap;
    }

    /**
     * True when no byte in [from, to) equals 1, with the range clamped to the row. from -2 and to
     * 100 on a 10-byte row scan indices 0..9. An empty range returns true.
     */
    public static boolean isClearRange(byte[] row, int from, int to) {
        int max = Math.max(from, 0);
        int min = Math.min(to, row.length);
        for (; max < min; max++) {
            if (row[max] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Type 18 is TypedValue.TYPE_INT_BOOLEAN. A missing attribute, or one of any other type,
     * returns defaultValue, and any non-zero data counts as true.
     */
    public static boolean getThemeBoolean(@NonNull Context context, @AttrRes int attr, boolean defaultValue) {
        TypedValue resolveThemeAttribute = resolveThemeAttribute(context, attr);
        if (resolveThemeAttribute == null || resolveThemeAttribute.type != 18) {
            return defaultValue;
        }
        return resolveThemeAttribute.data != 0;
    }

    /**
     * Column version of isClearRange: scans rows [from, to) of one column, clamped to the row
     * count. The column index itself is not clamped.
     */
    public static boolean isColumnClear(byte[][] matrix, int column, int from, int to) {
        int max = Math.max(from, 0);
        int min = Math.min(to, matrix.length);
        for (; max < min; max++) {
            if (matrix[max][column] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Computes C(n, r) by multiplying n down to the larger of r and n - r, while dividing by 1, 2,
     * ... up to the smaller one as it goes to keep the product small. Each division is exact,
     * because any product of k consecutive integers is divisible by k!. C(5, 2): 5/1 = 5, then
     * 5*4/2 = 10.
     */
    public static int binomialCoefficient(int n, int r) {
        int minDenom = n - r;
        int maxDenom = r;
        if (minDenom > maxDenom) {
            int swap = minDenom;
            minDenom = maxDenom;
            maxDenom = swap;
        }
        int result = 1;
        int divisor = 1;
        for (; n > maxDenom; n--) {
            result *= n;
            if (divisor <= minDenom) {
                result /= divisor;
                divisor++;
            }
        }
        for (; divisor <= minDenom; divisor++) {
            result /= divisor;
        }
        return result;
    }

    /**
     * Output counterpart of openSource. The socket's output stream is wrapped in n with a new g.t,
     * and g.c_2 receives that same g.t and the n.
     */
    public static final s openSink(Socket socket) throws IOException {
        o.d(socket, "$this$sink");
        g.t timeout = new g.t(socket);
        OutputStream outputStream = socket.getOutputStream();
        o.a((Object) outputStream, "getOutputStream()");
        n sink = new n(outputStream, timeout);
        o.d(sink, "sink");
        return new g.c_2(timeout, sink);
    }

    /**
     * Scales the overlay's own alpha by overlayAlpha before compositing it over backgroundColor,
     * so an overlay alpha of 200 at 0.5 becomes 100. Math.round keeps the scaled alpha a whole
     * value in 0..255 for the annotated 0..1 range.
     */
    @ColorInt
    public static int compositeColors(@ColorInt int backgroundColor, @ColorInt int overlayColor, @FloatRange(from = 0.0d, to = 1.0d) float overlayAlpha) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(((float) Color.alpha(overlayColor)) * overlayAlpha)), backgroundColor);
    }

    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            // Rethrows the stored exception as is, checked or not, without wrapping it. A
            // successful result does nothing.
            g_2.<RuntimeException>sneakyThrow(((Result.Failure) result).exception);
        }
    }

    // 不声明受检异常，直接抛出任意Throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Same mark/reset protocol as getImageType. Returns the first orientation other than -1, or -1
     * for a null stream or when no parser finds one.
     */
    public static int getImageOrientation(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        int orientation = -1;
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                int parsed = imageHeaderParser.getOrientation(inputStream, byteArrayPool);
                if (parsed != -1) {
                    orientation = parsed;
                    break;
                }
            } finally {
                inputStream.reset();
            }
        }
        return orientation;
    }

    /**
     * Formats the byte as unsigned, two-digit, upper-case hex. -1 becomes 255, giving "FF", and 10
     * gives "a", which is upper-cased and padded to "0A".
     */
    public static String toHexString(byte value) {
        String hexString = Integer.toHexString(value & 255);
        String upperCase = hexString.toUpperCase(Locale.getDefault());
        if (upperCase.length() >= 2) {
            return upperCase;
        }
        return "0" + upperCase;
    }

    /**
     * Restores the interrupt flag when interrupted, so callers can still see it. The rest of the
     * sleep is dropped.
     */
    public static void sleepQuietly(int millis) {
        try {
            Thread.sleep((long) millis);
        } catch (InterruptedException unused) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Maps a stored language code to a Locale, including tw to zh-TW, in to id-ID and ph to tl-PH,
     * and writes it into the resources configuration. On API 24 and above the LocaleList also
     * becomes the process default; older versions only set the configuration locale. An unknown
     * code leaves the locale unchanged, but the configuration is still applied.
     */
    @SuppressLint("NewApi")
    public static void setAppLocale(Context context, String language) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            if (language.equals("en")) {
                Locale locale = new Locale("en", "US");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
            } else if (language.equals("zh")) {
                Locale locale2 = new Locale("zh", "CN");
                LocaleList localeList2 = new LocaleList(locale2);
                LocaleList.setDefault(localeList2);
                configuration.setLocales(localeList2);
            } else if (language.equals("tw")) {
                Locale locale3 = new Locale("zh", "TW");
                LocaleList localeList3 = new LocaleList(locale3);
                LocaleList.setDefault(localeList3);
                configuration.setLocales(localeList3);
            } else if (language.equals("es")) {
                Locale locale4 = new Locale("ca", "ES");
                LocaleList localeList4 = new LocaleList(locale4);
                LocaleList.setDefault(localeList4);
                configuration.setLocales(localeList4);
            } else if (language.equals("it")) {
                Locale locale5 = new Locale("it", "IT");
                LocaleList localeList5 = new LocaleList(locale5);
                LocaleList.setDefault(localeList5);
                configuration.setLocales(localeList5);
            } else if (language.equals("ar")) {
                Locale locale6 = new Locale("ar", "EG");
                LocaleList localeList6 = new LocaleList(locale6);
                LocaleList.setDefault(localeList6);
                configuration.setLocales(localeList6);
            } else if (language.equals("ko")) {
                Locale locale7 = new Locale("ko", "KR");
                LocaleList localeList7 = new LocaleList(locale7);
                LocaleList.setDefault(localeList7);
                configuration.setLocales(localeList7);
            } else if (language.equals("pt")) {
                Locale locale8 = new Locale("pt", "PT");
                LocaleList localeList8 = new LocaleList(locale8);
                LocaleList.setDefault(localeList8);
                configuration.setLocales(localeList8);
            } else if (language.equals("ru")) {
                Locale locale9 = new Locale("ru", "RU");
                LocaleList localeList9 = new LocaleList(locale9);
                LocaleList.setDefault(localeList9);
                configuration.setLocales(localeList9);
            } else if (language.equals("th")) {
                Locale locale10 = new Locale("th", "TH");
                LocaleList localeList10 = new LocaleList(locale10);
                LocaleList.setDefault(localeList10);
                configuration.setLocales(localeList10);
            } else if (language.equals("vi")) {
                Locale locale11 = new Locale("vi", "VN");
                LocaleList localeList11 = new LocaleList(locale11);
                LocaleList.setDefault(localeList11);
                configuration.setLocales(localeList11);
            } else if (language.equals("uk")) {
                Locale locale12 = new Locale("uk", "UA");
                LocaleList localeList12 = new LocaleList(locale12);
                LocaleList.setDefault(localeList12);
                configuration.setLocales(localeList12);
            } else if (language.equals("iw")) {
                Locale locale13 = new Locale("iw", "IL");
                LocaleList localeList13 = new LocaleList(locale13);
                LocaleList.setDefault(localeList13);
                configuration.setLocales(localeList13);
            } else if (language.equals("hu")) {
                Locale locale14 = new Locale("hu", "HU");
                LocaleList localeList14 = new LocaleList(locale14);
                LocaleList.setDefault(localeList14);
                configuration.setLocales(localeList14);
            } else if (language.equals("ka")) {
                Locale locale15 = new Locale("ka", "GE");
                LocaleList localeList15 = new LocaleList(locale15);
                LocaleList.setDefault(localeList15);
                configuration.setLocales(localeList15);
            } else if (language.equals("tr")) {
                Locale locale16 = new Locale("tr", "TR");
                LocaleList localeList16 = new LocaleList(locale16);
                LocaleList.setDefault(localeList16);
                configuration.setLocales(localeList16);
            } else if (language.equals("in")) {
                Locale locale17 = new Locale("id", "ID");
                LocaleList localeList17 = new LocaleList(locale17);
                LocaleList.setDefault(localeList17);
                configuration.setLocales(localeList17);
            } else if (language.equals("ms")) {
                Locale locale18 = new Locale("ms", "MY");
                LocaleList localeList18 = new LocaleList(locale18);
                LocaleList.setDefault(localeList18);
                configuration.setLocales(localeList18);
            } else if (language.equals("ph")) {
                Locale locale19 = new Locale("tl", "PH");
                LocaleList localeList19 = new LocaleList(locale19);
                LocaleList.setDefault(localeList19);
                configuration.setLocales(localeList19);
            } else if (language.equals("fr")) {
                Locale locale20 = new Locale("fr", "CA");
                LocaleList localeList20 = new LocaleList(locale20);
                LocaleList.setDefault(localeList20);
                configuration.setLocales(localeList20);
            } else if (language.equals("mn")) {
                Locale locale21 = new Locale("mn", "MN");
                LocaleList localeList21 = new LocaleList(locale21);
                LocaleList.setDefault(localeList21);
                configuration.setLocales(localeList21);
            } else if (language.equals("fa")) {
                Locale locale22 = new Locale("fa", "AF");
                LocaleList localeList22 = new LocaleList(locale22);
                LocaleList.setDefault(localeList22);
                configuration.setLocales(localeList22);
            } else if (language.equals("de")) {
                Locale locale23 = new Locale("de", "DE");
                LocaleList localeList23 = new LocaleList(locale23);
                LocaleList.setDefault(localeList23);
                configuration.setLocales(localeList23);
            } else if (language.equals("hi")) {
                Locale locale24 = new Locale("hi", "IN");
                LocaleList localeList24 = new LocaleList(locale24);
                LocaleList.setDefault(localeList24);
                configuration.setLocales(localeList24);
            }
        } else if (language.equals("en")) {
            configuration.setLocale(new Locale("en", "US"));
        } else if (language.equals("zh")) {
            configuration.setLocale(new Locale("zh", "CN"));
        } else if (language.equals("tw")) {
            configuration.setLocale(new Locale("zh", "TW"));
        } else if (language.equals("es")) {
            configuration.setLocale(new Locale("ca", "ES"));
        } else if (language.equals("it")) {
            configuration.setLocale(new Locale("it", "IT"));
        } else if (language.equals("ar")) {
            configuration.setLocale(new Locale("ar", "EG"));
        } else if (language.equals("ko")) {
            configuration.setLocale(new Locale("ko", "KR"));
        } else if (language.equals("pt")) {
            configuration.setLocale(new Locale("pt", "PT"));
        } else if (language.equals("ru")) {
            configuration.setLocale(new Locale("ru", "RU"));
        } else if (language.equals("th")) {
            configuration.setLocale(new Locale("th", "TH"));
        } else if (language.equals("vi")) {
            configuration.setLocale(new Locale("vi", "VN"));
        } else if (language.equals("uk")) {
            configuration.setLocale(new Locale("uk", "UA"));
        } else if (language.equals("iw")) {
            configuration.setLocale(new Locale("iw", "IL"));
        } else if (language.equals("hu")) {
            configuration.setLocale(new Locale("hu", "HU"));
        } else if (language.equals("ka")) {
            configuration.setLocale(new Locale("ka", "GE"));
        } else if (language.equals("tr")) {
            configuration.setLocale(new Locale("tr", "TR"));
        } else if (language.equals("in")) {
            configuration.setLocale(new Locale("id", "ID"));
        } else if (language.equals("ms")) {
            configuration.setLocale(new Locale("ms", "MY"));
        } else if (language.equals("ph")) {
            configuration.setLocale(new Locale("tl", "PH"));
        } else if (language.equals("fr")) {
            configuration.setLocale(new Locale("fr", "CA"));
        } else if (language.equals("mn")) {
            configuration.setLocale(new Locale("mn", "MN"));
        } else if (language.equals("fa")) {
            configuration.setLocale(new Locale("fa", "AF"));
        } else if (language.equals("de")) {
            configuration.setLocale(new Locale("de", "DE"));
        } else if (language.equals("hi")) {
            configuration.setLocale(new Locale("hi", "IN"));
        }
        // Updates only the Resources of the context passed in.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Targets the first child of android.R.id.content, the root of the layout set with
     * setContentView. If there is no child, nothing happens.
     */
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (contentView.getChildCount() > 0) {
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(fits);
            }
        }
    }

    /**
     * Picks the first declared constructor with no parameters, makes it accessible and calls it.
     * Reflection failures are logged and return null. A class without such a constructor throws
     * IllegalStateException.
     */
    public static Object newInstance(Class cls) {
        Constructor constructor;
        Constructor[] declaredConstructors = cls.getDeclaredConstructors();
        int length = declaredConstructors.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                constructor = null;
                break;
            }
            constructor = declaredConstructors[i];
            if (constructor.getParameterTypes().length == 0) {
                break;
            }
            i++;
        }
        if (constructor != null) {
            constructor.setAccessible(true);
            try {
                return constructor.newInstance(new Object[0]);
            } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                c.a.a.b.b.a.a.g.a_2.a(e.toString());
            }
        } else {
            throw new IllegalStateException("no argument constructor is required " + cls.toString());
        }
        return null;
    }

    /**
     * Inclusive at both ends: a date equal to start or end returns true. Otherwise it must be
     * strictly after start and strictly before end, so if start is after end only the exact
     * endpoints match.
     */
    public static boolean isDateInRange(Date date, Date start, Date end) {
        if (date.getTime() == start.getTime() || date.getTime() == end.getTime()) {
            return true;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(start);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);
        if (instance.after(startCalendar) && instance.before(endCalendar)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the error has a cause and a non-null message that passes the "getsockname
     * failed" check below.
     */
    public static final boolean isAndroidGetsocknameError(AssertionError assertionError) {
        o.d(assertionError, "$this$isAndroidGetsocknameError");
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            if (message != null) {
                o.c(message, "$this$contains");
                o.c("getsockname failed", "other");
                if (d.v.l.a(message, "getsockname failed", 0, false) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses one of six modes (0..5) for the text from startPos on, starting from currentMode.
     * Each mode keeps a fractional running cost. The current mode is seeded lowest and the others
     * about one unit higher, with mode 5 a quarter more. Every character then adds a per-mode
     * cost. If startPos is at or past the end, currentMode is returned.
     */
    public static int findBreakOpportunity(CharSequence text, int startPos, int currentMode) {
        if (startPos >= text.length()) {
            return currentMode;
        }
        int[] counts = new int[6];
        float[] costs = new float[6];
        if (currentMode == 0) {
            costs[0] = 0.0f;
            costs[1] = 1.0f;
            costs[2] = 1.0f;
            costs[3] = 1.0f;
            costs[4] = 1.0f;
            costs[5] = 1.25f;
        } else {
            costs[0] = 1.0f;
            costs[1] = 2.0f;
            costs[2] = 2.0f;
            costs[3] = 2.0f;
            costs[4] = 2.0f;
            costs[5] = 2.25f;
            costs[currentMode] = 0.0f;
        }
        int consumed = 0;
        while (true) {
            // End of text: mode 0 wins whenever its rounded count equals the minimum, even on a
            // tie. Otherwise a uniquely cheapest mode 5, 4, 2 or 3 is chosen, checked in that
            // order, and everything else falls to mode 1.
            if (startPos + consumed == text.length()) {
                byte[] minFlags = new byte[6];
                int minCount = fillMinimumCounts(costs, counts, Integer.MAX_VALUE, minFlags);
                int minTotal = 0;
                for (int i = 0; i < 6; i++) {
                    minTotal += minFlags[i];
                }
                if (counts[0] == minCount) {
                    return 0;
                }
                if (minTotal == 1 && minFlags[5] > 0) {
                    return 5;
                }
                if (minTotal == 1 && minFlags[4] > 0) {
                    return 4;
                }
                if (minTotal == 1 && minFlags[2] > 0) {
                    return 2;
                }
                if (minTotal == 1 && minFlags[3] > 0) {
                    return 3;
                }
                return 1;
            }
            char charAt = text.charAt(startPos + consumed);
            consumed++;
            // Mode 0 charges 0.5 per digit and rounds up before other characters, so a digit pair
            // costs one unit. Four digits from mode 0 bring it to 2, while mode 1 reaches 1 + 4 ×
            // 2/3 ≈ 3.67, which rounds to 4, so mode 0 is returned early.
            if (isDigit(charAt)) {
                costs[0] = costs[0] + 0.5f;
            } else if (isHighLatin(charAt)) {
                costs[0] = (float) Math.ceil((double) costs[0]);
                costs[0] = costs[0] + 2.0f;
            } else {
                costs[0] = (float) Math.ceil((double) costs[0]);
                costs[0] = costs[0] + 1.0f;
            }
            // Modes 1 and 2 cost 2/3 for a character in their set (space, digits and A-Z for mode
            // 1; a-z in place of A-Z for mode 2). Characters 128..255 cost 8/3, and any other
            // character 4/3.
            if (charAt == ' ' || (charAt >= '0' && charAt <= '9') || (charAt >= 'A' && charAt <= 'Z')) {
                costs[1] = costs[1] + 0.6666667f;
            } else if (isHighLatin(charAt)) {
                costs[1] = costs[1] + 2.6666667f;
            } else {
                costs[1] = costs[1] + 1.3333334f;
            }
            if (charAt == ' ' || (charAt >= '0' && charAt <= '9') || (charAt >= 'a' && charAt <= 'z')) {
                costs[2] = costs[2] + 0.6666667f;
            } else if (isHighLatin(charAt)) {
                costs[2] = costs[2] + 2.6666667f;
            } else {
                costs[2] = costs[2] + 1.3333334f;
            }
            // Mode 3 charges 2/3 for characters in the isUnreservedChar set, and mode 4 charges
            // 0.75 for ' ' through '^'. Both charge one more unit for 128..255. Mode 5 costs a
            // flat 1 per character.
            if (isUnreservedChar(charAt)) {
                costs[3] = costs[3] + 0.6666667f;
            } else if (isHighLatin(charAt)) {
                costs[3] = costs[3] + 4.3333335f;
            } else {
                costs[3] = costs[3] + 3.3333333f;
            }
            if (charAt >= ' ' && charAt <= '^') {
                costs[4] = costs[4] + 0.75f;
            } else if (isHighLatin(charAt)) {
                costs[4] = costs[4] + 4.25f;
            } else {
                costs[4] = costs[4] + 3.25f;
            }
            costs[5] = costs[5] + 1.0f;
            // Early decisions start after four characters. Mode 0 wins when it is strictly
            // cheapest. Mode 5 wins when it beats mode 0, or when none of modes 1 to 4 ties for
            // the minimum. Modes 4, 2 and 3 win only as the unique minimum. Mode 1 must beat modes
            // 0, 2, 4 and 5 by more than one unit, and then beat or tie mode 3.
            if (consumed >= 4) {
                int[] stepCounts = new int[6];
                byte[] stepFlags = new byte[6];
                fillMinimumCounts(costs, stepCounts, Integer.MAX_VALUE, stepFlags);
                int flagTotal = 0;
                for (int i = 0; i < 6; i++) {
                    flagTotal += stepFlags[i];
                }
                if (stepCounts[0] < stepCounts[5] && stepCounts[0] < stepCounts[1] && stepCounts[0] < stepCounts[2] && stepCounts[0] < stepCounts[3] && stepCounts[0] < stepCounts[4]) {
                    return 0;
                }
                if (stepCounts[5] < stepCounts[0] || stepFlags[1] + stepFlags[2] + stepFlags[3] + stepFlags[4] == 0) {
                    return 5;
                }
                if (flagTotal == 1 && stepFlags[4] > 0) {
                    return 4;
                }
                if (flagTotal == 1 && stepFlags[2] > 0) {
                    return 2;
                }
                if (flagTotal == 1 && stepFlags[3] > 0) {
                    return 3;
                }
                if (stepCounts[1] + 1 < stepCounts[0] && stepCounts[1] + 1 < stepCounts[5] && stepCounts[1] + 1 < stepCounts[4] && stepCounts[1] + 1 < stepCounts[2]) {
                    if (stepCounts[1] < stepCounts[3]) {
                        return 1;
                    }
                    // On a tie with mode 3, scans ahead from two characters past the current one.
                    // The first '\r', '*' or '>' selects mode 3, and the first character outside
                    // isUnreservedChar selects mode 1. Reaching the end also selects mode 1.
                    if (stepCounts[1] == stepCounts[3]) {
                        for (int i = startPos + consumed + 1; i < text.length(); i++) {
                            char next = text.charAt(i);
                            if (isLineBreakOrSpecial(next)) {
                                return 3;
                            }
                            if (!isUnreservedChar(next)) {
                                return 1;
                            }
                        }
                        return 1;
                    }
                }
            }
        }
    }

    /**
     * Switches the status bar icons to dark or light. romType 0 calls a vendor setExtraFlags
     * window method by reflection. romType 1 toggles a vendor dark-icon bit in a hidden
     * WindowManager.LayoutParams field. Any other type uses SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (8192)
     * on API 23 and above. Returns true only when the chosen path applied; reflection failures are
     * printed and return false.
     */
    public static boolean setStatusBarDarkMode(Activity activity, int romType, boolean dark) {
        boolean success = false;
        if (romType != 0) {
            if (romType == 1) {
                try {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field flagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlagField.setAccessible(true);
                    flagsField.setAccessible(true);
                    int darkFlag = darkFlagField.getInt(null);
                    int flags = flagsField.getInt(attributes);
                    // When dark is true the bit is ORed in; otherwise it is masked out. Other
                    // flags are left as they were.
                    flagsField.setInt(attributes, dark ? flags | darkFlag : ~darkFlag & flags);
                    window.setAttributes(attributes);
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView != null) {
                    int systemUiVisibility = decorView.getSystemUiVisibility();
                    int newVisibility;
                    if (dark) {
                        newVisibility = systemUiVisibility | 8192;
                    } else {
                        newVisibility = systemUiVisibility & ~8192;
                    }
                    // The call is skipped when the value is already set, and the method still
                    // reports success.
                    if (decorView.getSystemUiVisibility() != newVisibility) {
                        decorView.setSystemUiVisibility(newVisibility);
                    }
                    success = true;
                }
            }
        } else {
            try {
                Window window = activity.getWindow();
                Class windowClass = activity.getWindow().getClass();
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method declaredMethod = windowClass.getDeclaredMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                declaredMethod.setAccessible(true);
                Object[] args = new Object[2];
                args[0] = Integer.valueOf(dark ? darkModeFlag : 0);
                args[1] = Integer.valueOf(darkModeFlag);
                declaredMethod.invoke(window, args);
                success = true;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Splits on ';' and returns the text after the first segment that starts with name + ":" (a
     * colon, not '='). Segments are not trimmed, so in "a:1; b:2" the second segment starts with a
     * space and b is not found. Null inputs, or no match, return null.
     */
    public static String getCookieValue(String cookies, String name) {
        if (cookies == null || name == null) {
            return null;
        }
        String[] split = cookies.split(";");
        String prefix = name + ":";
        for (int i = 0; i < split.length; i++) {
            if (split[i].startsWith(prefix)) {
                return split[i].substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * Compares the upper-case forms, then the lower-case forms of those, because some characters
     * match only after both mappings. With ignoreCase false, only identical chars match.
     */
    public static final boolean equalsIgnoreCase(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperCase = Character.toUpperCase(first);
        char upperCase2 = Character.toUpperCase(second);
        if (upperCase != upperCase2) {
            char lowerCase = Character.toLowerCase(upperCase);
            char lowerCase2 = Character.toLowerCase(upperCase2);
            if (lowerCase != lowerCase2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up name through getCookieValue and checks whether any comma-separated part equals
     * expected exactly. Parts are not trimmed, and a missing value returns false.
     */
    public static boolean containsListValue(String cookies, String name, String expected) {
        if (cookies == null) {
            return false;
        }
        String cookieValue = getCookieValue(cookies, name);
        if (cookieValue == null) {
            return false;
        }
        String[] split = cookieValue.split(",");
        boolean found = false;
        for (int i = 0; i < split.length; i++) {
            found = split[i].equals(expected);
            if (found) {
                break;
            }
        }
        return found;
    }

    /**
     * Encodes with the charset held in c.a.a.b.b.a.a.d.a_2.a. A null text returns null.
     */
    public static byte[] toBytes(String text) {
        if (text != null) {
            return text.getBytes(c.a.a.b.b.a.a.d.a_2.a);
        }
        return null;
    }

    /**
     * Rounds each of the six costs up into counts and returns the smallest rounded count. minFlags
     * marks with 1 every mode tied at that minimum, and a new lower value clears the earlier
     * marks. Passing Integer.MAX_VALUE makes the first count the starting minimum. Example: costs
     * {1.5, 2, 2, 3, 3, 2.25} round to {2, 2, 2, 3, 3, 3}, returning 2 with modes 0, 1 and 2
     * flagged.
     */
    public static int fillMinimumCounts(float[] costs, int[] counts, int min, byte[] minFlags) {
        Arrays.fill(minFlags, (byte) 0);
        for (int i = 0; i < 6; i++) {
            counts[i] = (int) Math.ceil((double) costs[i]);
            if (min > counts[i]) {
                min = counts[i];
                Arrays.fill(minFlags, (byte) 0);
            }
            if (min == counts[i]) {
                minFlags[i] = (byte) (minFlags[i] + 1);
            }
        }
        return min;
    }

    public static void throwIllegalCharacter(char ch) {
        String hexString = Integer.toHexString(ch);
        StringBuilder sb = new StringBuilder();
        sb.append("0000".substring(0, 4 - hexString.length()));
        sb.append(hexString);
        throw new IllegalArgumentException("Illegal character: " + ch + " (0x" + sb.toString() + ")");
    }

    /**
     * Acts only when the overlay provider exists and its a flag is set. It sums ViewCompat
     * elevation over every View ancestor, stopping at the first parent that is not a View, and
     * stores the total in the state's n value. i() is called only if the total changed.
     */
    public static void updateElevationFromParents(@NonNull View view, @NonNull b.d.a.a.e0.g_2 shapeDrawable) {
        b.d.a.a.w.a_2 overlayProvider = shapeDrawable.b_4.b;
        if (overlayProvider != null && overlayProvider.a) {
            float parentElevation = 0.0f;
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                parentElevation += ViewCompat.getElevation((View) parent);
            }
            b.d.a.a.e0.g_2.b_2 state = shapeDrawable.b_4;
            if (state.n != parentElevation) {
                state.n = parentElevation;
                shapeDrawable.i();
            }
        }
    }

    /**
     * A null seed returns d.u.b_2.a straight away. Otherwise d.u.c_2 receives a supplier wrapping
     * the seed, together with nextFunction.
     */
    public static final <T> d.u.d_2<T> generateSequence(T seed, d.q.a.l<? super T, ? extends T> nextFunction) {
        o.c(nextFunction, "nextFunction");
        if (seed == null) {
            return d.u.b_2.a;
        }
        return new d.u.c_2<>(new SequencesKt__SequencesKt$generateSequence$2(seed), nextFunction);
    }

    /**
     * Returns the only element. An empty array throws NoSuchElementException, and two or more
     * elements throw IllegalArgumentException.
     */
    public static final char singleChar(char[] chars) {
        o.c(chars, "$this$single");
        int length = chars.length;
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        } else if (length == 1) {
            return chars[0];
        } else {
            throw new IllegalArgumentException("Array has more than one element.");
        }
    }

    /**
     * fraction 0 returns start and 1 returns end, so lerp(10, 20, 0.25) = 5 + 7.5 = 12.5. Values
     * outside 0..1 extrapolate.
     */
    public static float lerp(float start, float end, float fraction) {
        return (fraction * end) + ((1.0f - fraction) * start);
    }

    /**
     * Adds ±0.5 and lets the int cast truncate toward zero, so halves round away from zero. 2.5
     * gives 3 and -2.5 gives -3, while -2.4 becomes -2.9 and truncates to -2.
     */
    public static int roundHalfAway(float value) {
        float half;
        if (value < 0.0f) {
            half = -0.5f;
        } else {
            half = 0.5f;
        }
        return (int) (value + half);
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * Covers 128..255, the upper half of Latin-1. findBreakOpportunity charges extra for these
     * characters in every mode except 5.
     */
    public static boolean isHighLatin(char ch) {
        return ch >= 128 && ch <= 255;
    }

    /**
     * Integer.MIN_VALUE is rejected explicitly, because it would otherwise pass the upper-bound
     * tests. Apart from that, width must be at most 512 and height at most 384, with no lower
     * bound.
     */
    public static boolean isSizeValid(int width, int height) {
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    /**
     * All three characters are also in isUnreservedChar's set. findBreakOpportunity takes finding
     * one during its tie look-ahead as the signal to pick mode 3.
     */
    public static boolean isLineBreakOrSpecial(char ch) {
        return ch == '\r' || ch == '*' || ch == '>';
    }

    /**
     * Turns an expected element count into a capacity whose 0.75 fraction still holds it. 12
     * becomes 12 / 0.75 + 1 = 17. Sizes under 3 just add 1, negatives pass through unchanged, and
     * from 2^30 upward the result is Integer.MAX_VALUE.
     */
    public static final int growCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) ((((float) expectedSize) / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
