/*
 * Abstract engine base that links itself to its JobConfig in the constructor and keeps a status
 * and detail pair under the instance lock. Subclasses supply start, cancel and getSupportCode.
 * execute, getProgress and getMessage let callers reach cancel, the detail and the support code
 * through generic names.
 */
package app.print.job;

import app.print.api.JobListener;

/**
 * Base of the print job engines: the job's configuration and its state (status and detail).
 * Status: 1 idle, 2 printing, 3 done, 4 canceling, 5 canceled, 6 waiting on the printer, 7 failed;
 * the detail is the printer condition (1 busy, 2 paper empty, 3 paper jam, 4 cover open, 5-8
 * other errors).
 */
public abstract class JobBase {
    public JobConfig config;

    private int status = 1;
    private int detail = 0;

    protected JobBase(JobConfig config) {
        this.config = config;
        // Back-link that lets code holding only the JobConfig reach the engine; creating a second
        // engine on the same config replaces it.
        config.job = this;
    }

    /** Starts sending the job; reports to the listener. @return 0 when started, -1 otherwise */
    public abstract int start(JobListener listener);

    /** Asks the running job to stop. @return 0 when accepted */
    public abstract int cancel();

    /** The printer's support code for the current error, or null. */
    public abstract String getSupportCode();

    /**
     * The control action of {@link app.download.core.DownloadTask#begin()}: it is run when the user
     * cancels or the printer jams, and stops the job.
     */
    public int execute() {
        return cancel();
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized int getDetail() {
        return detail;
    }

    /**
     * Both values change under one lock, so an update is never half-applied. A reader that calls
     * getStatus and then getDetail takes the lock twice, though, and may see values from two
     * different updates.
     */
    public void updateState(int status, int detail) {
        synchronized (this) {
            this.status = status;
            this.detail = detail;
        }
    }

    /** Sets the status and clears the detail. */
    public void setStatus(int status) {
        // Clearing the detail means a status change never carries an old printer condition with
        // it.
        updateState(status, 0);
    }

    /** The detail code, which the download task reports as its progress/error code. */
    public int getProgress() {
        return getDetail();
    }

    public String getMessage() {
        return getSupportCode();
    }
}
