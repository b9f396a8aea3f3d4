package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan:autosize, not served here). AndroidAutoSize reads these
 * two values from an Activity at run time to pick the design size it scales the layout against; nothing in this
 * tree calls them, the activities only implement them.
 */
public interface CustomAdapt {

    /** Whether the design size is measured against the screen width (true) or height (false). */
    boolean isBaseOnWidth();

    /** The design size, in dp, of the side chosen by {@link #isBaseOnWidth()}. */
    float getSizeInDp();
}
