/*
 * Runnable that logs where the crash report is and shows a long toast naming the app and that
 * path. It prepares a Looper on its own thread first, because a Toast needs one to be shown, then
 * enters the loop so the toast can be displayed.
 */
package app.plot;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Tells the user, from a thread of its own (the crashed thread may be the main one), that the app
 * stopped and where CrashHandler saved the report, while CrashHandler waits to restart the app.
 */
public class CrashReportTask implements Runnable {
    public final CrashHandler handler;
    public final String reportPath;

    public CrashReportTask(CrashHandler handler, String reportPath) {
        this.handler = handler;
        this.reportPath = reportPath;
    }

    @Override
    public void run() {
        Log.e("CrashHandler", "crash report: " + reportPath);
        // Looper.prepare throws if this thread already has a looper, so the task needs a thread
        // that has none.
        Looper.prepare();
        Toast.makeText(handler.context, CrashHandler.getAppName(handler.context) + ": "
                + (reportPath == null ? "crashed" : "crashed, report saved to " + reportPath), Toast.LENGTH_LONG).show();
        // loop() only returns once the looper quits, so this thread stays blocked here from then
        // on.
        Looper.loop();
    }
}
