/*
 * Holds a memory limit and a progress-update interval, each validated and stored by its own
 * private loader and left at its default when the chosen constructor does not take it.
 */
package jp.co.fenrovex.android.genie;

public class UserSettings {
    /**
     * -1 means progress updates are off, and any value of 0 or more set through the constructor
     * enables them.
     */
    public static final int USER_SETTINGS_INTERVAL_DISABLE = -1;
    public static final int USER_SETTINGS_INTERVAL_ENABLE = 0;
    /**
     * Default limit, also stored whenever 0 is passed.
     */
    public static final int USER_SETTINGS_MEM_VALID = 144;
    public static final int USER_SETTINGS_MEM_MIN = 0;
    public static final int USER_SETTINGS_MEM_MAX = Integer.MAX_VALUE;
    public static final int USER_SETTINGS_MEM_INVALID = Integer.MIN_VALUE;

    public int memoryLimit_ = USER_SETTINGS_MEM_VALID;
    public int intervalOfUpdateProgress_ = USER_SETTINGS_INTERVAL_DISABLE;

    public UserSettings() { }

    private void loadIntervalOfUpdateProgress(int intervalOfUpdateProgress) {
        // check
        if (intervalOfUpdateProgress < USER_SETTINGS_INTERVAL_ENABLE) {
            throw new IllegalArgumentException("Invalid interval of update progress");
        }

        // store
        intervalOfUpdateProgress_ = intervalOfUpdateProgress;
    }

    /**
     * Rejects Integer.MIN_VALUE and every other negative value. Example: 0 stores 144, while 500
     * stores 500.
     */
    private void loadMemoryLimit(int memoryLimit) {
        // check
        if( (memoryLimit == USER_SETTINGS_MEM_INVALID) ||
            ((memoryLimit != USER_SETTINGS_MEM_INVALID) && ((memoryLimit < USER_SETTINGS_MEM_MIN) || (memoryLimit > USER_SETTINGS_MEM_MAX))) ) {
            throw new IllegalArgumentException("Invalid memory limit");
        }

        // store
        if( memoryLimit == USER_SETTINGS_MEM_MIN ) {
            memoryLimit_ = USER_SETTINGS_MEM_VALID;
        } else {
            memoryLimit_ = memoryLimit;
        }
    }

    /**
     * The interval stays disabled.
     */
    public UserSettings(int memoryLimit) {
        this();
        loadMemoryLimit(memoryLimit);
    }

    public UserSettings(int memoryLimit, int intervalOfUpdateProgress) {
        this();
        // Memory is validated first, so a bad memory limit is reported even when the interval is
        // also invalid.
        loadMemoryLimit(memoryLimit);
        loadIntervalOfUpdateProgress(intervalOfUpdateProgress);
    }

    public int getMemoryLimit() {
        return memoryLimit_;
    }
    public int getIntervalOfUpdateProgress() {
        return intervalOfUpdateProgress_;
    }
}
