/*
 * Requires every job factory to hold a context, and gives all factories in the process one shared
 * counter to draw job ids from.
 */
package app.core.factory;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the job factories: the application context and the process-wide job id counter.
 */
public abstract class FactoryBase {
    /** Source of job ids; each job takes the next value. */
    public static final AtomicInteger jobIdCounter = new AtomicInteger(0);

    public final Context context;

    protected FactoryBase(Context context) {
        // Failing here keeps the final context non-null in every subclass.
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        this.context = context;
    }
}
