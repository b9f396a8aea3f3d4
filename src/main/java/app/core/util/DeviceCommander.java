/*
 * Offers a cutting or shape screen two kinds of call. One records which caller asked for a link
 * and opens the connect dialog through the inherited one-argument showConnectDialog. The other
 * starts a background thread that sleeps and then posts message 9 to the screen's handler. Every
 * alias below only forwards to one of the two connect overloads, so a change to either reaches all
 * of them.
 */
package app.core.util;

import android.app.Activity;
import android.os.Handler;

import app.plot.UiHelper;

/**
 * Per-screen helper of the cutting and shape screens: writes commands to the cutter (Bluetooth or
 * Wi-Fi, through StreamWriteTask), shows tips, opens the connect dialog, and ends a "session" (the
 * wait after a force/test command or a file upload) by posting what 9 to the screen's handler.
 * The screens name the same calls differently, so the aliases below all hand on to one method.
 */
public class DeviceCommander extends UiHelper {
    /** Time the cutter is given to take a command before the screen may send again. */
    public static final long SETTLE_MS = 600;
    /** Longer wait after a test cut or a file upload. */
    public static final long LONG_SETTLE_MS = 1500;

    public final Activity context;
    /** Which screen last asked for the connect dialog (the number each caller passes). */
    public int promptSource;

    public DeviceCommander(Activity activity) {
        super(activity);
        this.context = activity;
    }

    /** Reads the saved settings into the shared state, as the screens do on a restart. */
    public static void restore(Activity activity) {
        // A new DeviceStatus is made only to run restore; what it reads is kept in the shared
        // settings fields, so the object itself is not kept.
        new DeviceStatus().restore(activity);
    }

    /** Forgets the last device reply, so a new screen starts with an empty reply buffer. */
    public void init() {
        DeviceStatus.receivedText = "";
    }

    /** No link: opens the connect dialog that leads to SearchBle (Bluetooth) or WiFiConnect. */
    public void connect(boolean bluetooth, int source) {
        // Stored before the dialog opens, so it is already set while the dialog is up.
        promptSource = source;
        // This is the inherited one-argument overload; the two-argument showConnectDialog below
        // forwards back to this method.
        showConnectDialog(bluetooth);
    }

    public void reconnect(boolean bluetooth, int source) {
        connect(bluetooth, source);
    }

    public void showConnectDialog(boolean bluetooth, int source) {
        connect(bluetooth, source);
    }

    public void showPrompt(boolean bluetooth, int source) {
        connect(bluetooth, source);
    }

    public void promptConnect(boolean bluetooth, int source) {
        connect(bluetooth, source);
    }

    /**
     * Lets the cutter settle after a command, then posts what 9 to the handler, which closes the
     * wait dialog and allows the next send. longWait is used after a test cut or an upload.
     */
    public void connect(Handler handler, boolean longWait) {
        final Handler target = handler;
        // Example: longWait true waits 1500 ms before message 9, false waits 600 ms.
        final long delay = longWait ? LONG_SETTLE_MS : SETTLE_MS;
        // The sleep runs on its own thread so the caller is not blocked. Each call starts a
        // separate thread, so two quick calls post 9 twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; message 9 is still sent, only sooner than the
                    // full delay.
                    Thread.currentThread().interrupt();
                }
                // Sent from the worker thread; the Handler delivers it on its own looper.
                target.sendEmptyMessage(9);
            }
        }).start();
    }

    public void sendCutFile(Handler handler, boolean longWait) {
        connect(handler, longWait);
    }

    public void waitReady(Handler handler, boolean longWait) {
        connect(handler, longWait);
    }

    public void waitReply(Handler handler, boolean longWait) {
        connect(handler, longWait);
    }

    public void waitResponse(Handler handler, boolean longWait) {
        connect(handler, longWait);
    }

    public void awaitResult(Handler handler, boolean longWait) {
        connect(handler, longWait);
    }

    public void awaitResponse(Handler handler, boolean longWait) {
        connect(handler, longWait);
    }
}
