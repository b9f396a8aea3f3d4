// Stand-in for Glide 4's com.bumptech.glide.load.model.GlideUrl: an http(s) address to load a picture from.
package com.bumptech.glide.load.model;

import java.net.MalformedURLException;
import java.net.URL;

public class GlideUrl {
    private final String stringUrl;

    public GlideUrl(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.stringUrl = url;
    }

    public GlideUrl(URL url) {
        this(url.toString());
    }

    public String toStringUrl() {
        return stringUrl;
    }

    public URL toURL() throws MalformedURLException {
        // The string is used as it is, whereas Glide's toURL first escapes characters unsafe in a
        // URL.
        return new URL(stringUrl);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideUrl && stringUrl.equals(((GlideUrl) o).stringUrl);
    }

    @Override
    public int hashCode() {
        return stringUrl.hashCode();
    }

    @Override
    public String toString() {
        return stringUrl;
    }
}
