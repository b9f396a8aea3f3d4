// Stand-in for Glide 4's com.bumptech.glide.manager.LifecycleListener.
package com.bumptech.glide.manager;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
