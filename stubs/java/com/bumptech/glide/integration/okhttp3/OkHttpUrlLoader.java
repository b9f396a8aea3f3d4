// Stand-in for Glide's okhttp3-integration OkHttpUrlLoader (served only as an AAR): fetches a GlideUrl with
// the given okhttp3 client. The body is read fully so the response can be closed at once.
package com.bumptech.glide.integration.okhttp3;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public InputStream load(GlideUrl url, int width, int height) throws IOException {
        // Glide's loader also copies the GlideUrl's headers to the request; this GlideUrl carries
        // none.
        Request request = new Request.Builder().url(url.toStringUrl()).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Glide reports a failed status as an HttpException holding the code, rather than
                // a plain IOException.
                throw new IOException("Request failed with code: " + response.code());
            }
            return new ByteArrayInputStream(body.bytes());
        }
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile Call.Factory internalClient;
        private final Call.Factory client;

        /** Uses one shared default OkHttpClient. */
        public Factory() {
            this(getInternalClient());
        }

        public Factory(Call.Factory client) {
            this.client = client;
        }

        private static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build() {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }
}
