// Stand-in for Glide 4's com.bumptech.glide.Registry: the model loaders an AppGlideModule registers.
// Only replace() is needed: Engine asks get(GlideUrl.class, InputStream.class) for its http loads.
package com.bumptech.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.util.HashMap;
import java.util.Map;

public class Registry {
    private final Map<String, ModelLoaderFactory<?, ?>> factories = new HashMap<>();

    public synchronized <Model, Data> Registry replace(Class<Model> modelClass, Class<Data> dataClass,
            ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        ModelLoaderFactory<?, ?> old = factories.put(modelClass.getName() + "->" + dataClass.getName(), factory);
        if (old != null) {
            old.teardown();
        }
        return this;
    }

    /** The loader registered for the pair, or null when none was registered. */
    @SuppressWarnings("unchecked")
    public synchronized <Model, Data> ModelLoader<Model, Data> getModelLoader(Class<Model> modelClass, Class<Data> dataClass) {
        // Only the exact class pair matches here; Glide's getModelLoaders(model) also matches
        // subclasses of a registered model and throws when nothing matches.
        ModelLoaderFactory<?, ?> factory = factories.get(modelClass.getName() + "->" + dataClass.getName());
        return factory == null ? null : (ModelLoader<Model, Data>) factory.build();
    }
}
