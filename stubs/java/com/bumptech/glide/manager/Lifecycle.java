// Stand-in for Glide 4's com.bumptech.glide.manager.Lifecycle: tells a RequestManager when to run, pause
// and drop its loads.
package com.bumptech.glide.manager;

public interface Lifecycle {
    void addListener(LifecycleListener listener);

    void removeListener(LifecycleListener listener);
}
