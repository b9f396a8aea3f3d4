/*
 * An uncaught-exception handler that writes a crash report and restarts the app. init must run
 * first: it stores the context and activity, remembers the previous default handler and installs
 * this one. When a crash carries a localized message, the handler collects package and Build
 * fields into deviceInfo. It then writes the app name, version and full stack trace to a
 * timestamped file in the activity's files directory and hands that file path (or null) to
 * CrashReportTask on a new thread. It then waits 500 ms, starts SplashActivity, finishes the
 * activity and kills the process.
 */
package app.plot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;

import com.ixderex.pt4cut.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily; the check inside the lock on the shared lock object stops two threads from
     * each creating an instance.
     */
    public static CrashHandler instance = null;
    /**
     * Captured in init before this handler replaces it. Only crashes whose exception has no
     * message are passed on to it.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    public Activity activity;
    /**
     * Filled by collectInfo. Keys repeat on every crash, so later values overwrite earlier ones.
     */
    public Properties deviceInfo = new Properties();
    public static Object lock = new Object();

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Trace: a null exception sets handled to true. A non-null exception with a message is
        // reported and sets handled to true. A non-null exception with a null message leaves
        // handled false and goes to defaultHandler. If defaultHandler is null, that case also
        // takes the restart path.
        boolean handled = false;
        if (ex != null) {
            if (ex.getLocalizedMessage() != null) {
                // 收集设备信息
                collectInfo(context);
                // 错误详细信息
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                ex.printStackTrace(printWriter);
                // Walks the cause chain and prints each cause into the same writer, so result
                // holds every trace.
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                String result = stringWriter.toString();
                printWriter.close();
                // 保存错误报告文件
                String crashFileName = null;
                try {
                    Time t = new Time("GMT+8");
                    t.setToNow(); // 取得系统时间。
                    StringBuilder sb1 = new StringBuilder();
                    // Packs year, month and day into one number. Time.month counts from zero,
                    // hence the +1.
                    sb1.append(t.year * 10000 + (t.month + 1) * 100 + t.monthDay);
                    sb1.append("-");
                    // Example: hour 3, minute 5 and second 7 give (3+8)*10000 + 5*100 + 7 =
                    // 110507.
                    sb1.append((t.hour + 8) * 10000 + t.minute * 100 + t.second);
                    String time = sb1.toString();
                    String fileName = "log-" + time + ".txt";
                    // A null activity throws here. The catch below then leaves crashFileName null,
                    // and the report task receives null.
                    String path = activity.getFilesDir().toString();
                    String reportPath = path + "/" + fileName;
                    File file = new File(path, fileName);
                    FileOutputStream trace = new FileOutputStream(file);
                    OutputStreamWriter streamWriter = new OutputStreamWriter(trace, "UTF-8");
                    //保存APP名称和版本
                    StringBuilder sb = new StringBuilder();
                    sb.append("AppName==").append(CrashHandler.getAppName(context)).append("  AppVersion==");
                    String versionName;
                    try {
                        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // StringBuilder appends a null versionName as the text "null".
                        versionName = null;
                    }
                    sb.append(versionName).append("  AppCode==");
                    int versionCode = 0;
                    try {
                        versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    sb.append(versionCode).append("\r\n");
                    String appInfo = sb.toString();
                    streamWriter.write(appInfo);
                    streamWriter.flush();
                    //保存错误详细信息
                    streamWriter.write(result);
                    streamWriter.flush();
                    streamWriter.close();
                    trace.close();
                    Log.e("CrashHandler","Error1 : "+appInfo);
                    Log.e("CrashHandler","Error2 : "+result);
                    crashFileName = reportPath;
                } catch (Exception e) {
                    Log.e("CrashHandler","an error occured while writing report file...", e);
                }
                // The thread gets about the 500 ms sleep below, plus the restart calls, before
                // killProcess ends the process.
                new Thread(new CrashReportTask(this,crashFileName)).start();
                handled = true;
            }
        } else {
            Log.w("CrashHandler","handleException --- ex==null");
            handled = true;
        }
        if (!handled && this.defaultHandler != null) {
            // 如果没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(500);
                Intent i = new Intent(activity, SplashActivity.class);
                activity.startActivity(i);
                activity.finish();
            } catch (InterruptedException e) {
                Log.e("CrashHandler","Error : ", e);
            }
            // System.exit(10) follows killProcess as a second way to end the process, with exit
            // status 10.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The order matters: the old handler is read before this one replaces it, so it can still
        // be delegated to.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 功能：获取APP名字
     */
    public synchronized static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // If the label is a literal string rather than a resource, labelRes is 0, getString
            // throws, and the method returns null.
            return context.getResources().getString(labelRes);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    private void collectInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                deviceInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
                deviceInfo.put("versionCode", "" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler","Error while collect package info", e);
        }
        // field.get(null) reads static fields. Any field that fails is logged and skipped without
        // stopping the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), "" + field.get(null));
                Log.d("CrashHandler",field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler","Error while collect crash info", e);
            }
        }
    }

}
