package app.ui.listener;

/**
 * Marks the screen's print-job listener (an {@link app.print.control.JobListener}) that also
 * shows the printer's state while a job runs; the job's status listener checks for it.
 */
public interface UiListener {
}
