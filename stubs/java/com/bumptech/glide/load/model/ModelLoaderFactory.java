// Stand-in for Glide 4's com.bumptech.glide.load.model.ModelLoaderFactory, registered with
// Registry.replace(modelClass, dataClass, factory). build() takes no MultiModelLoaderFactory here.
package com.bumptech.glide.load.model;

public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build();

    void teardown();
}
