package app.print.api;

/**
 * The object a {@link app.download.core.DownloadTask} controls: the configuration of one print
 * job ({@link app.print.job.JobConfig}), which holds the running job engine.
 */
public interface JobControl {
}
