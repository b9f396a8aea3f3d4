package app.download.core;

import android.content.Context;

import app.print.api.JobControl;
import app.print.job.JobBase;
import app.print.job.JobConfig;

/**
 * Holds a job's state, progress and message; the getters synchronize on this task, and
 * ProgressUpdater writes under the same lock.
 */
public class DownloadTask {
    public int progressValue;
    public JobControl jobListener;
    public boolean started;
    /** Set when the chosen print settings were rejected; the job is then not sent (error 5). */
    public boolean configInvalid;

    public final Context context;
    /**
     * Starts at 1 until the first state report.
     */
    public int state = 1;
    public int progress = 0;
    public String message;

    public DownloadTask(Context c) {
        if (c == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        this.context = c;
    }

    /**
     * Starts the job.
     *
     * @return the value returned by the job, or -1 when there is no job
     */
    public final int begin() {
        // Marked started even when there is no job to run.
        started = true;
        JobControl control = this.jobListener;
        int result = -1;
        if (control != null) {
            // jobListener is assumed to be a JobConfig; another JobControl type throws
            // ClassCastException.
            JobBase job = ((JobConfig) control).job;
            if (job != null) {
                result = job.execute();
            }
        }
        return result;
    }

    /**
     * Gets the current state of the download
     *
     * @return the state of the download
     */
    public final synchronized int getState() {
        return state;
    }

    /**
     * Gets the current progress of the download
     *
     * @return the progress of the download
     */
    public final synchronized int getProgress() {
        return progress;
    }

    /**
     * Gets the message associated with the current state
     *
     * @return a message describing the state of the download
     */
    public final synchronized String getMessage() {
        return message;
    }

    public interface ProgressListener {

    }
}
