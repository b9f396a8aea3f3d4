package com.ixderex.data;

import java.io.Serializable;

/** One entry of a membrane's "more" JSON ({"files":[{"name":…,"url":…}]}): a cut file and its path under the upload host. */
public class FilesDataInfo implements Serializable {
    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
