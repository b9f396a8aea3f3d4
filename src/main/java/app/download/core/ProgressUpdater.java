/*
 * Relays job callbacks into a DownloadTask and a ProgressCallback. setState copies the job's
 * state, progress and message into the task, and asks the callback to report a result for states
 * 3, 5 and 7. setProgress turns a raw count into a fraction of total, rescales it onto the print
 * job thread's job and notifies that thread's listener.
 */
package app.download.core;

import app.print.api.JobListener;
import app.print.control.PrintJobThread;
import app.print.control.ProgressCallback;
import app.print.job.JobConfig;

public class ProgressUpdater implements JobListener {
    public final DownloadTask.ProgressListener listener;
    public final DownloadTask task;

    public final int total;

    public ProgressUpdater(final DownloadTask task, final DownloadTask.ProgressListener listener, final int total) {
        this.task = task;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public final void setState(int state) {
        // Holding the task's monitor matches its synchronized getters, so a reader never sees a
        // state paired with another state's progress or message; with no job, progress falls back
        // to 0 and message to null.
        synchronized (task) {
            task.state = state;
            task.progress =
                    ((JobConfig) task.jobListener).job != null ? ((JobConfig) task.jobListener).job
                            .getProgress() : 0;
            task.message =
                    ((JobConfig) task.jobListener).job != null ? ((JobConfig) task.jobListener).job
                            .getMessage() : null;
            if (task.state == 3
                    || task.state == 5
                    || task.state == 7)
                ((ProgressCallback)listener).reportResult();
        }
    }

    @Override
    public final void setProgress(int progressValue) {
        task.progressValue = progressValue;
        // The float cast avoids integer division: 50 of 200 gives 0.25, not 0.
        float _progress = (float) progressValue / total;
        ProgressCallback callback = (ProgressCallback) listener;
        DownloadTask current = (DownloadTask) callback.owner.deviceRef.statusProviderRef.get();
        if (current != null) {
            callback.owner.updateProgress(current);
            PrintJobThread thread = callback.owner;
            // map this progress into the 20%..100% range
            thread.job.scale = 0.8F * _progress + 0.2F;
            if (thread.deviceRef.listenerRef.get() != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // report at most once a second unless progress moved by more than 10%
                if (currentTimeMillis - callback.lastTime > 1000L || _progress - callback.progress > 0.1F) {
                    callback.owner.deviceRef.listenerRef.get().notifyJob(callback.owner.job);
                    // Time and fraction of this report are both kept, so the next throttle check
                    // measures from this notification.
                    callback.lastTime = currentTimeMillis;
                    callback.progress = _progress;
                }
            }
        }
    }
}
