/*
 * Base for holders of an Android Context, rejecting null at construction; the static counter is
 * one instance shared by every subclass.
 */
package app.cache.context;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ContextHolder {
    public Context context;
    public static AtomicInteger counter;

    static {
        counter = new AtomicInteger();
    }

    public ContextHolder(Context c) {
        if (c == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        context = c;
    }
}
