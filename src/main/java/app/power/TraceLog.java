package app.power;

/**
 * Builds trace texts that describe the calling method and line.
 */
@SuppressWarnings({"unused"})
public final class TraceLog {

    public static final Boolean enabled = true;

    /**
     * Traces the caller position, also when tracing is not {@link #enabled}.
     * @param message the message to help debugging
     */
    public static void logCaller(String message) {
        // The computed text is discarded and both branches are empty; this method runs regardless
        // of enabled.
        if (describeCaller(message) == null) {
        }
        else {
            String fileName = callerFileName();
        }
    }

    /**
     * Traces a debug message if tracing is enabled.
     * @param message the message to help debugging
     */
    public static void logDebug(String message) {
        // enabled is a boxed Boolean that is unboxed here, so it must not be null.
        if(!enabled) return;
        if (describeCaller(message) == null) {
        }
        else {
            String fileName = callerFileName();
        }
    }

    /**
     * Traces an info message if tracing is enabled.
     * @param message the message to help debugging
     */
    public static void logInfo(String message) {
        if(!enabled) return;
        if (describeCaller(message) == null) {
        }
        else {
            String fileName = callerFileName();
        }
    }

    /**
     * Traces a warning message if tracing is enabled.
     * @param message the message to help debugging
     */
    public static void logWarn(String message) {
        if(!enabled) return;
        if (describeCaller(message) == null) {
        }
        else {
            String fileName = callerFileName();
        }
    }

    /**
     * Traces an error message if tracing is enabled.
     * @param message the message to help debugging
     */
    public static void logError(String message) {
        if(!enabled) return;
        if (describeCaller(message) == null) {
        }
        else {
            String fileName = callerFileName();
        }
    }

    /**
     * gets the text that describes current caller position
     * @param message the message to help debugging
     * @return the method name and line of the caller, appended to the message if the message is
     * neither null nor empty
     */
    public static String describeCaller(String message) {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        // Index 2 skips this method's frame and the direct caller's frame, so the position named
        // is that of whoever called the method that called this one.
        String position = elements[2].getMethodName() + "(" + elements[2].getLineNumber() + ")";
        if (message == null || message.equals("")) {
            return position;
        }
        // Example: message "x" from a method run at line 12 gives "x ===> run(12)".
        return message + " ===> " + position;
    }

    /**
     * gets current caller source code file name
     * @return the file name of current caller
     */
    public static String callerFileName() {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        // As in describeCaller, index 2 is the caller of the caller; the name may be null when the
        // frame has no source file information.
        return ste[2].getFileName();
    }
}
