/*
 * Holds stateless static helpers used across the app: a TLS socket factory, Base64 text encoding,
 * date strings, ROM detection through system properties, the byte scrambling applied to cut-file
 * sends, applying the language stored in coll.db as the app locale, a loading dialog, ping, image
 * download, shared preferences, byte search and joining, reflective copying of annotated fields,
 * status-bar styling, and name:value lookup. The only shared state is romName and romVersion,
 * which the first isRom call fills. The one-line methods at the end only forward to these helpers
 * and add no behaviour.
 */
package app.base.common.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.cache.annotation.Persisted;
import app.cache.annotation.Synced;
import app.charset.Charsets;
import app.plot.AppInfo;
import app.plot.AppSettings;
import app.plot.EditorCompat;
import app.plot.Marker;
import app.plot.PlatformTrustManager;
import app.power.TraceLog;

import com.ixderex.pt4cut.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSSUtility;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.CLSS_Exception;

/**
 * The app's static helpers that the R8-merged blob b.b.a.m.g_2 holds (that file cannot be compiled:
 * it also carries library internals). The bodies are g_2's; the short methods at the end are the
 * names the callers use for them.
 */
public final class NetUtil {

    /**
     * Filled by the first isRom call and never reset; every later call compares against that first
     * result.
     */
    public static String romName;
    /**
     * Version text found together with romName: a property value, Build.DISPLAY in the FLYME case,
     * or "unknown" when only the manufacturer was used.
     */
    public static String romVersion;

    /**
     * Builds a TLS SSLContext with no key managers, PlatformTrustManager as its only trust manager
     * and a new SecureRandom, and returns that context's socket factory. Any exception is
     * swallowed and null is returned, so callers must be ready for null.
     */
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
     * Asks CLSSUtility for the address's protocol code. A CLSS_Exception is logged and reported as
     * 1, which getProtocolVersion and getAltProtocolVersion both turn into 0.
     */
    public static int parseProtocol(String address) {
        try {
            return CLSSUtility.getProtocol(address);
        } catch (CLSS_Exception e) {
            TraceLog.logError(e.toString());
            return 1;
        }
    }

    /**
     * Encodes the GBK bytes of the text as Base64 with flag 2 (Base64.NO_WRAP), so the output has
     * no line breaks; "ab" gives "YWI=". An unsupported charset is logged and gives "".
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
     * Same as base64EncodeGbk but over UTF-8 bytes; the two agree on ASCII text and differ only
     * for other characters.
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
     * Splits on "-" and parses the first three parts as ints, in order; later parts are ignored.
     * Fewer than three parts throws ArrayIndexOutOfBoundsException, and a part that is not a
     * number throws NumberFormatException.
     */
    public static List<Integer> parseYearMonthDay(String date) {
        String[] split = date.split("-");
        ArrayList<Integer> parts = new ArrayList<>();
        parts.add(Integer.valueOf(Integer.parseInt(split[0])));
        parts.add(Integer.valueOf(Integer.parseInt(split[1])));
        parts.add(Integer.valueOf(Integer.parseInt(split[2])));
        return parts;
    }

    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        try {
            // Runs "getprop <key>" as a process and reads only its first output line; readLine
            // gives null when the command prints nothing.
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
     * Shifts today by days using field 5 (Calendar.DATE), so negative values go back and month or
     * year ends roll over. Returns "MM-dd" with both parts zero-padded: month 3 and day 7 give
     * "03-07".
     */
    public static String getMonthDayAfterDays(int days) {
        Calendar instance = Calendar.getInstance();
        instance.add(5, days);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DATE);
        String monthText;
        if (month < 10) {
            monthText = "0" + month;
        } else {
            monthText = "" + month;
        }
        return day < 10 ? monthText + "-0" + day : monthText + "-" + day;
    }

    /**
     * Same shift as getMonthDayAfterDays, but with the year in front: year, then the zero-padded
     * month and day joined by "-".
     */
    public static String getDateAfterDays(int days) {
        Calendar instance = Calendar.getInstance();
        instance.add(5, days);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DATE);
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
     * Formats today as year-month-day; the month is zero-padded to two digits, while the day is
     * appended as its plain number.
     */
    public static String getTodayDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DATE);
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        // Both branches are cast to Object so the conditional has a single type, and
        // append(Object) prints either the Integer or the padded String.
        sb.append(month > 9 ? (Object) Integer.valueOf(month) : (Object) ("0" + month));
        sb.append("-");
        sb.append(day);
        return sb.toString();
    }

    /**
     * Reports whether the device ROM is the given name. The first call probes system properties in
     * a fixed order (MIUI, EMUI, OPPO, VIVO, SMARTISAN), and the first non-empty one wins. Failing
     * those it checks Build.DISPLAY for FLYME, and otherwise uses the upper-cased manufacturer; it
     * then caches the name. The comparison is case-sensitive, so callers must pass the upper-case
     * names set here.
     */
    public static boolean isRom(String name) {
        String cached = romName;
        if (cached != null) {
            return cached.equals(name);
        }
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
                            // Build.DISPLAY is matched for FLYME in any letter case, and is kept
                            // as romVersion only in that case.
                            romVersion = Build.DISPLAY;
                            if (romVersion.toUpperCase().contains("FLYME")) {
                                romName = "FLYME";
                            } else {
                                romVersion = "unknown";
                                // Last resort: the manufacturer string, upper-cased, becomes the
                                // name, so any lower-case manufacturer text compares in capitals.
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
     * Maps parseProtocol's code 1 to 0 and 2 to 2, and throws IllegalArgumentException for any
     * other code. A CLSS failure also ends as 0, because parseProtocol reports it as 1.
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
     * Encodes the first count bytes in place and returns the same array. Each byte gets an offset
     * added; the offset rises by 2 per byte and drops back to 80 after every tenth byte. With
     * startShifted the offsets run 80, 82, ... 98 and repeat; without it the first ten run 0, 2,
     * ... 18 and then 80 ... 98 repeats. The pattern restarts on every call, and bytes at count
     * and beyond are untouched.
     */
    public static byte[] shiftBytes(byte[] bytes, int count, boolean startShifted) {
        int offset = startShifted ? 80 : 0;
        int step = 0;
        for (int i = 0; i < count; i++) {
            // The mask reads the byte as 0..255 before the add, and the cast keeps the low 8 bits,
            // so sums wrap: 200 + 80 = 280 is stored as 24.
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
     * Accepts only function codes 2 and 3, both of which map to 0; any other code throws
     * IllegalArgumentException.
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
     * Reads the saved language code from table CollTbl in the private database coll.db and applies
     * it as the app locale. When the table cannot be queried, it creates the table and seeds it
     * with zh or en. The probe opens the database through the application context, while the real
     * read or create uses the given context.
     */
    public static void initLocaleFromDatabase(Context context) {
        SQLiteDatabase database;
        boolean tableExists;
        String language;
        Context applicationContext = context.getApplicationContext();
        try {
            // The probe only tests that CollTbl can be queried; walking the cursor reads no data,
            // and both branches close the cursor and the database.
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
            // An existing table with no rows falls back to en; otherwise lgState of the first row
            // is used.
            language = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("lgState")) : "en";
            cursor.close();
            database.close();
        } else {
            // For the first row only zh is kept from the system language; every other system
            // language starts as en.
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
            // getInstance is called only to require that the settings object exists; if it is
            // null, NullPointerException is thrown before isEnglish or the locale changes.
            if (AppSettings.getInstance() == null) {
                throw new NullPointerException();
            }
            AppSettings.isEnglish = false;
            if (language.equals("tw")) {
                setAppLocale(context, "tw");
            } else {
                setAppLocale(context, "zh");
            }
        } else {
            if (AppSettings.getInstance() == null) {
                throw new NullPointerException();
            }
            AppSettings.isEnglish = true;
            // Every listed code is passed through unchanged to setAppLocale, and any unlisted code
            // is treated as en while isEnglish stays true.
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
     * Inflates loading_dialog, sets the message text and starts loadingdialog_anim on the image.
     * It then puts the layout's dialog_view into a Dialog styled loading_dialog, sized -1, -1
     * (MATCH_PARENT). The dialog is returned without being shown.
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

    /**
     * Runs a single ping and returns the reported round trip in whole milliseconds. It returns -1
     * when ping prints no time= value, exits non-zero or throws. The wait is rounded up to whole
     * seconds: timeoutMs 1500 gives -W 2. The call blocks until ping exits.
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
                    int end = readLine.indexOf(" ms", start);
                    if (start != -1 && end != -1) {
                        // The text between "time=" and " ms" is parsed and truncated toward zero,
                        // so "time=12.7 ms" gives 12; if several lines match, the last one wins.
                        time = (long) Double.parseDouble(readLine.substring(start + 5, end));
                    }
                }
            }
            // A non-zero exit code throws away any time that was read.
            if (process.waitFor() == 0 && time >= 0) {
                result = time;
            }
        } catch (Exception unused) {
        }
        return result;
    }

    /**
     * Downloads imgUrl into the file at path defaultValue with 16-second connect and read
     * timeouts, creating missing parent folders. The callback always runs on the main thread:
     * onSuccess receives the path, and onFailure receives a message holding the HTTP status or the
     * exception text. The network and file I/O block, so the call itself must run off the main
     * thread.
     */
    public static void downloadImage(String imgUrl, String defaultValue, Marker loadCallbackUrl) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(imgUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(16*1000);
            urlConnection.setReadTimeout(16*1000);
            urlConnection.setRequestMethod("GET");
            int n = urlConnection.getResponseCode();
            // Any status other than 200 reports failure and returns before the file is created.
            if (n != HttpURLConnection.HTTP_OK) {
                runOnMainThread(() -> {
                    String msg = "图片不存在，HTTP状态码: " + n;
                    loadCallbackUrl.onFailure(msg);
                });
                return;
            }
            // 图片存在，继续下载操作
            InputStream inputStream = urlConnection.getInputStream();
            File file = new File(defaultValue);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs(); // 确保父目录存在
            }
            // An existing file at that path is truncated and overwritten.
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            inputStream.close();
            Log.e("MainActivity", "下载成功: " + defaultValue);
            runOnMainThread(() -> loadCallbackUrl.onSuccess(defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
            runOnMainThread(() -> {
                String msg = "下载失败: " + e.getMessage();
                loadCallbackUrl.onFailure(msg);
            });
        } finally {
            // The connection is disconnected on every path, including the early return for a
            // status other than 200.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Writes one value into the share_data preferences (mode 0, private) according to its runtime
     * type. Types other than String, Integer, Boolean, Float and Long are stored as their toString
     * text, and null stores nothing. The editor is handed to EditorCompat.commitEdit in every
     * case.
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
     * Like getProtocolVersion, but maps code 2 to 1: code 1 gives 0, code 2 gives 1, and any other
     * code throws IllegalArgumentException.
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
     * Returns a new array holding all of head followed by the first tailLength bytes of tail.
     * Without head, tailLength must be 1..2048 or null is returned; with head, no bound is
     * checked. Any exception, such as tail being shorter than tailLength, gives null. Example:
     * head {1,2}, tail {3,4,5} and tailLength 2 give {1,2,3,4}.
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

    /**
     * Finds where the first matchLength bytes of pattern first occur in data, and returns data
     * from that point: the same array when the match starts at 0, otherwise a copy of the tail.
     * Returns null if either array is null, either is shorter than matchLength, or there is no
     * match. Example: pattern {7,8}, data {1,7,8,9} and matchLength 2 give a copy {7,8,9}.
     */
    public static byte[] findSequence(byte[] pattern, byte[] data, int matchLength) {
        if (pattern == null || data == null || pattern.length < matchLength || data.length < matchLength) {
            return null;
        }
        int matched = 0;
        int start = 0;
        boolean found = false;
        for (int i = 0; i < data.length; i++) {
            // A zero difference between the two bytes is a plain equality test.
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
                // A mismatch part-way through sets i back to start, and the loop's i++ then
                // resumes at start + 1, so overlapping candidates are still tried. Example:
                // pattern {1,1,2} against data {1,1,1,2} fails at index 2, restarts at 1, and
                // matches there.
                i = start;
                matched = 0;
            }
        }
        if (!found) {
            return null;
        }
        // Returning data itself for a match at 0 means the caller can get back the very array it
        // passed in.
        return start == 0 ? data : Arrays.copyOfRange(data, start, data.length);
    }

    public static void copyAnnotatedFields(@NonNull Object source, @NonNull Object target) {
        Class cls = source.getClass();
        ArrayList<Field> fields = new ArrayList<>();
        while (cls != null) {
            fields.addAll(Arrays.asList(cls.getDeclaredFields()));
            cls = cls.getSuperclass();
        }
        for (Field field : fields) {
            // 只處理加了兩種複製註解之一的屬性
            if ((field.getAnnotation(Persisted.class)  != null) || (field.getAnnotation(Synced.class) != null)) {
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
                        // A null source value is assigned as null, so it clears the target field
                        // even when that field is an object or array.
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
                                        // For a primitive source array, Array.get returns a boxed
                                        // element, which is unboxed into a fresh array, so an
                                        // int[] {1,2} becomes a new int[] {1,2} rather than a
                                        // shared one.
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
                                    // For any other element type, each element becomes a fresh
                                    // instance of the component type and is filled recursively;
                                    // that type needs a no-argument constructor, or newInstance
                                    // throws IllegalStateException.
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
                            // A nested object gets the same treatment as a single element: a new
                            // instance, then a recursive copy, then assignment to the target
                            // field.
                            Object copy = newInstance(type);
                            copyAnnotatedFields(value, copy);
                            targetField.set(target, copy);
                        }
                    } catch (IllegalAccessException | IllegalArgumentException e2) {
                        TraceLog.logError(e2.toString());
                    }
                }
            }
        }
    }

    /**
     * Lets content lay out under the system bars. 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus
     * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024), and Integer.MIN_VALUE is
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which lets the window colour both bars with colorTest2.
     */
    public static void setTransparentBars(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(activity.getResources().getColor(R.color.colorTest2));
        window.setNavigationBarColor(activity.getResources().getColor(R.color.colorTest2));
    }

    /**
     * Posts the runnable to the main looper and returns at once; it runs later even when this is
     * called from the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Gives two upper-case hex digits for the byte read as unsigned: (byte) -1 gives "FF", and 10
     * gives "0A".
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
     * Sleeps without throwing; an interrupt ends the sleep early and leaves the thread's interrupt
     * flag set for the caller.
     */
    public static void sleepQuietly(int millis) {
        try {
            Thread.sleep((long) millis);
        } catch (InterruptedException unused) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sets the locale of the given context's Resources from an app language code, then applies it
     * with updateConfiguration. On API 24 and up the same list also becomes the process default
     * LocaleList; below 24 only the configuration changes. Some codes are not used directly as the
     * locale language: tw becomes zh-TW, in becomes id-ID and ph becomes tl-PH. An unlisted code
     * leaves the locale as it was, but the configuration is still reapplied.
     */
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
        // Only resources looked up after this call use the new locale.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Sets fitsSystemWindows on the first child of the content frame, which is the root view given
     * to setContentView; when no content has been set yet, nothing happens.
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
     * Looks for a declared constructor with no parameters, private ones included, and invokes it
     * after setAccessible. A class without one throws IllegalStateException; a failure during the
     * invocation is logged and null is returned.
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
                TraceLog.logError(e.toString());
            }
        } else {
            throw new IllegalStateException("no argument constructor is required " + cls.toString());
        }
        return null;
    }

    /**
     * True when date equals start or end to the millisecond, or lies strictly between them; if end
     * is before start, only the two exact matches give true.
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
     * Makes status-bar icons dark or light according to romType, and returns true only when the
     * chosen way ran without an exception. Type 0 calls setExtraFlags with the flag from
     * android.view.MiuiWindowManager$LayoutParams. Type 1 flips MEIZU_FLAG_DARK_STATUS_BAR_ICON in
     * the window's meizuFlags. Any other type uses SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (8192) on API
     * 23 and up; below 23 these types return false.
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
                    // Only the dark bit changes and every other bit is kept: flags 0x10 with
                    // darkFlag 0x200 become 0x210 for dark and stay 0x10 for light.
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
                    // The decor view is updated only when the flags actually change, but success
                    // is reported either way.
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
                // setExtraFlags takes a value and a mask: the mask selects the dark-mode bit, and
                // the value sets it for dark or clears it with 0.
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
     * Splits on ";" and returns the text after "name:" in the first part that starts with it; the
     * separator is a colon, and parts are not trimmed, so a part written as " b:2" does not match
     * b. Null input or no match gives null. Example: "a:1;b:2,3" with name b gives "2,3".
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

    public static boolean containsListValue(String cookies, String name, String expected) {
        if (cookies == null) {
            return false;
        }
        String cookieValue = getCookieValue(cookies, name);
        if (cookieValue == null) {
            return false;
        }
        // Items are split on "," without trimming and compared exactly: for "a:1;b:2,3" with name
        // b, expected "3" gives true and "4" gives false.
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
     * The UTF-8 bytes of the text via Charsets.UTF8; null input returns null.
     */
    public static byte[] toBytes(String text) {
        if (text != null) {
            return text.getBytes(Charsets.UTF8);
        }
        return null;
    }
    // ---- names the callers use ----

    public static Dialog createProgressDialog(Context context, String message, boolean cancelable) { return createLoadingDialog(context, message, cancelable); }
    /**
     * These loading-dialog forms pass their arguments straight to createLoadingDialog, and their
     * result is likewise returned unshown.
     */
    public static Dialog showLoading(Context context, String message, boolean cancelable) { return createLoadingDialog(context, message, cancelable); }
    public static Dialog showLoadingDialog(Context context, String message, boolean cancelable) { return createLoadingDialog(context, message, cancelable); }
    public static Dialog showProgressDialog(Context context, String message, boolean cancelable) { return createLoadingDialog(context, message, cancelable); }

    /**
     * Whatever the name, each of these only sets fitsSystemWindows on the content root; none sets
     * flags, hides bars or changes bar styling.
     */
    public static void initWindow(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }
    public static void setFullScreen(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }
    public static void setupWindow(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }
    public static void setTransparentBar(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }
    public static void setLightStatusBar(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }
    public static void configureWindow(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }
    public static void applyWindowFlags(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }
    public static void markActive(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }
    public static void setStatusBarHidden(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }
    public static void setStatusBarStyle(Activity activity, boolean fits) { setFitsSystemWindows(activity, fits); }

    /**
     * The one-argument Activity forms all run setTransparentBars.
     */
    public static void setFullScreen(Activity activity) { setTransparentBars(activity); }
    public static void setupWindow(Activity activity) { setTransparentBars(activity); }
    public static void hideSystemUi(Activity activity) { setTransparentBars(activity); }
    public static void initActivity(Activity activity) { setTransparentBars(activity); }
    public static void hideBar(Activity activity) { setTransparentBars(activity); }
    public static void hideNavigationBar(Activity activity) { setTransparentBars(activity); }
    public static void setTransparentStatusBar(Activity activity) { setTransparentBars(activity); }
    public static void initDecor(Activity activity) { setTransparentBars(activity); }
    public static void initScreen(Activity activity) { setTransparentBars(activity); }
    public static void initLayout(Activity activity) { setTransparentBars(activity); }
    public static void configureLayout(Activity activity) { setTransparentBars(activity); }
    public static void setupScreen(Activity activity) { setTransparentBars(activity); }
    public static void setupStatusBar(Activity activity) { setTransparentBars(activity); }
    public static void setupTitleBar(Activity activity) { setTransparentBars(activity); }
    public static void applyStatusBar(Activity activity) { setTransparentBars(activity); }
    public static void checkActive(Activity activity) { setTransparentBars(activity); }
    public static void init(Activity activity) { setTransparentBars(activity); }

    /**
     * Every Context form here runs initLocaleFromDatabase, so each call reads or creates coll.db
     * and reapplies the app locale; none of them checks the network, opens settings or shows a
     * tip.
     */
    public static void showNoNetwork(Context context) { initLocaleFromDatabase(context); }
    public static void checkNetworkTime(Context context) { initLocaleFromDatabase(context); }
    public static void applyMode(Context context) { initLocaleFromDatabase(context); }
    public static void checkNetwork(Context context) { initLocaleFromDatabase(context); }
    public static void enableImmersive(Context context) { initLocaleFromDatabase(context); }
    public static void refreshConfig(Context context) { initLocaleFromDatabase(context); }
    public static void restoreState(Context context) { initLocaleFromDatabase(context); }
    public static void applyConfig(Context context) { initLocaleFromDatabase(context); }
    public static void handleAppState(Context context) { initLocaleFromDatabase(context); }
    public static void handleStatus(Context context) { initLocaleFromDatabase(context); }
    public static void checkState(Context context) { initLocaleFromDatabase(context); }
    public static void checkStatus(Context context) { initLocaleFromDatabase(context); }
    public static void setupMode(Context context) { initLocaleFromDatabase(context); }
    public static void openSettings(Context context) { initLocaleFromDatabase(context); }
    public static void initDeviceSettings(Context context) { initLocaleFromDatabase(context); }
    public static void showStatusTip(Context context) { initLocaleFromDatabase(context); }
    public static void initDisplay(Context context) { initLocaleFromDatabase(context); }

    /**
     * Both give the year-month-day string from getDateAfterDays for today shifted by days.
     */
    public static String formatFullDateOffset(int days) { return getDateAfterDays(days); }
    public static String formatDate(int days) { return getDateAfterDays(days); }
    public static void putValue(Context context, String key, Object value) { putSharedPreference(context, key, value); }
    /**
     * Each call builds a new SSLContext; the factory is not cached and may be null.
     */
    public static SSLSocketFactory sslSocketFactory() { return createTlsSocketFactory(); }
    public static SSLSocketFactory getSslSocketFactory() { return createTlsSocketFactory(); }
    public static SSLSocketFactory getSocketFactory() { return createTlsSocketFactory(); }
    public static boolean setStatusBarMode(Activity activity, int romType, boolean dark) { return setStatusBarDarkMode(activity, romType, dark); }
    public static boolean isRomOf(String name) { return isRom(name); }
    /**
     * Never returns null: every failure comes back as -1.
     */
    public static Long ping(String host, int timeoutMs) { return pingHost(host, timeoutMs); }
    public static void downloadFile(String imgUrl, String path, Marker callback) { downloadImage(imgUrl, path, callback); }

    /** Form fields sent to the account server (which answers in GBK). */
    public static String encode(String text) { return base64EncodeGbk(text); }
    /** Folder and file names of locally modified cut files. */
    public static String encodeName(String text) { return base64EncodeUtf8(text); }
    /**
     * Same UTF-8 Base64 as encodeName; flag 2 does not select the URL-safe alphabet, so results
     * may contain '+', '/' and '='.
     */
    public static String encodeFileName(String text) { return base64EncodeUtf8(text); }

    /** Cut-file payload scrambling before each send. */
    public static byte[] processBuffer(byte[] bytes, int count, boolean startShifted) { return shiftBytes(bytes, count, startShifted); }
    /**
     * Like processBuffer, the array is changed in place and also returned.
     */
    public static byte[] encodeBlock(byte[] bytes, int count, boolean startShifted) { return shiftBytes(bytes, count, startShifted); }
    public static byte[] sendChunk(byte[] bytes, int count, boolean startShifted) { return shiftBytes(bytes, count, startShifted); }

    public static void sleep(int millis) { sleepQuietly(millis); }
    public static String toHex(byte value) { return toHexString(value); }
    /**
     * Both give data from the first match of the pattern's first matchLength bytes, or null.
     */
    public static byte[] findHeader(byte[] pattern, byte[] data, int matchLength) { return findSequence(pattern, data, matchLength); }
    public static byte[] extractPacket(byte[] pattern, byte[] data, int matchLength) { return findSequence(pattern, data, matchLength); }
    /**
     * Returns a new array, or null, and leaves head and tail unchanged.
     */
    public static byte[] append(byte[] head, byte[] tail, int tailLength) { return concatBytes(head, tail, tailLength); }
    /**
     * deviceId here is the ";"-separated name:value text that getCookieValue parses.
     */
    public static String getValue(String deviceId, String name) { return getCookieValue(deviceId, name); }
    public static String getXmlValue(String deviceId, String name) { return getCookieValue(deviceId, name); }
    public static boolean hasValue(String deviceId, String name, String expected) { return containsListValue(deviceId, name, expected); }
    public static int getProtocol(String address) { return parseProtocol(address); }
    /**
     * getSocketType maps protocol 1 and 2 to 0 and 2, and getCapPrintState maps them to 0 and 1;
     * both throw for any other code.
     */
    public static int getSocketType(String address) { return getProtocolVersion(address); }
    public static int getCapPrintState(String address) { return getAltProtocolVersion(address); }
    /**
     * Returns 0 for 2 or 3 and throws IllegalArgumentException otherwise.
     */
    public static int checkRequestType(int function) { return mapFunctionCode(function); }
    /**
     * Runs the recursive annotated-field copy; both arguments must be non-null, since
     * source.getClass() is called first.
     */
    public static void copyState(@NonNull Object source, @NonNull Object target) { copyAnnotatedFields(source, target); }
}
