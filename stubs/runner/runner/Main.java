/*
 * The runner's entry point (not part of the app): runs the interactive session (runner.Session, a
 * Robolectric-hosted JUnit "test" whose one test reads commands from standard input) and exits 0
 * on quit / end of input. JUnit itself prints nothing unless the session fails.
 * Start: mvn -q test-compile exec:exec@start   (see Session for the commands).
 */
package runner;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Main {

    public static void main(String[] args) {
        // the phone's media store keeps what the app inserts, file paths (_data) included, as the
        // camera screens of this app expect; Robolectric's own fake refuses _data
        System.setProperty("robolectric.installFakeMediaProvider", "false");
        Result result = new JUnitCore().run(Session.class);
        System.out.flush();
        if (!result.wasSuccessful()) {
            for (Failure failure : result.getFailures()) {
                System.err.println("runner failed: " + failure.getTestHeader());
                System.err.println(failure.getTrace());
            }
            System.exit(1);
        }
        System.exit(0);
    }
}
