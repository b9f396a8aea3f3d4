package app.print.api;

/**
 * Receives the state and the progress of a running print job (implemented by
 * {@link app.download.core.ProgressUpdater}).
 */
public interface JobListener {
    /** @param state the job state: 1 idle, 2 printing, 3 done, 4/5 canceling/canceled, 6/7 error */
    void setState(int state);

    /** @param progress the number of sheets sent so far */
    void setProgress(int progress);
}
