/*
 * Raises a public flag and lowers it from a new thread once the given milliseconds have passed,
 * even if the sleep is interrupted; overlapping calls each start their own timer.
 */
package app.plot;

public class TimedFlag {
    public boolean active = false;

    public void activateFor(final long duration) {
        active = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(duration, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                active = false;
                super.run();
            }
        };
        thread.start();
    }
}
