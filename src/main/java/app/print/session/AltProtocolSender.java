/*
 * Chooses a job engine from the session's transport fields and starts it, passing the listener
 * straight through. The session itself serves as the engine's configuration.
 */
package app.print.session;

import app.print.api.JobListener;
import app.print.job.JobBase;
import jp.co.fenrovex.bsd.ad.sdk.cs.print.PrintJob;

/**
 * Sends a print session to the printer: creates the job engine for the session's transport and
 * starts it. Network printers on BJNP (mode 0, protocol 0) are driven by the BJNP engine
 * {@link PrintJob}; the raw port 9100 engine (app.print.job.PrintJob) and the USB engine
 * (PrintJobRunner) are not part of this build, so sessions needing them fail to start.
 */
public class AltProtocolSender {
    public final PrintSession session;

    public AltProtocolSender(PrintSession session) {
        this.session = session;
    }

    /**
     * @return 0 when the job was started (the listener then hears its states and progress), -1
     * when it could not be started
     */
    public int send(JobListener listener) {
        JobBase job;
        // Only network with BJNP gets an engine. Every other mode and protocol pair returns -1
        // without creating an engine or calling the listener.
        if (session.mode == 0 && session.protocol == 0) {
            job = new PrintJob(session);
        } else {
            return -1;
        }
        // The engine's start result is returned unchanged, so 0 and -1 keep the meanings
        // JobBase.start gives them.
        return job.start(listener);
    }
}
