// Stand-in for Glide 4's com.bumptech.glide.load.model.ModelLoader. Simplified: one blocking call that
// opens the data for a model (Glide's buildLoadData + DataFetcher.loadData), run on a load thread.
package com.bumptech.glide.load.model;

import java.io.IOException;

public interface ModelLoader<Model, Data> {
    Data load(Model model, int width, int height) throws IOException;
}
