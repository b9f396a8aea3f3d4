// Stand-in for Glide 4's com.bumptech.glide.manager.ApplicationLifecycle: the application is always
// started, so a listener is started as soon as it is added.
package com.bumptech.glide.manager;

public class ApplicationLifecycle implements Lifecycle {
    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    @Override
    public void removeListener(LifecycleListener listener) {
    }
}
