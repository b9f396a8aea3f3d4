/*
 * Keeps per-process launch state in a static instance that is empty again whenever the process is
 * restarted; the mode flag and the Application reference are its only state.
 */
package app.plot;

import android.app.Application;

/**
 * Launch state of the process. SplashActivity creates the one instance, and the end of its
 * animation sets mode to 1. A screen that finds no instance, or mode still -1, knows the process
 * was restarted behind its back (statics lost) and goes back to SplashActivity.
 */
public class AppConfig {
    /**
     * Null until the splash code constructs and assigns it; the constructor does not assign this
     * field itself.
     */
    public static AppConfig instance;

    /** -1 until the splash has run in this process, then 1. */
    public int mode = -1;

    public final Application application;

    public AppConfig(Application application) {
        this.application = application;
    }
}
