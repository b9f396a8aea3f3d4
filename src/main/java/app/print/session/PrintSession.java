/*
 * Adds transport selection, a started flag and the sender to a job's configuration; mode and
 * protocol default to 0.
 */
package app.print.session;

import app.print.job.JobConfig;

/**
 * A print job's configuration as one session with the printer: which transport (mode, protocol)
 * and the sender that runs it. A session is started once.
 */
public class PrintSession extends JobConfig {
    public boolean started;
    /** 0 = network, 1 = USB. */
    public int mode;
    /** 0 = BJNP, 3 = raw port 9100. */
    public int protocol;
    public AltProtocolSender sender;
}
