/*
 * Serializable pair of a local path and a URL path, plus an add flag, each exposed through plain
 * accessors.
 */
package com.ixderex.data;

import java.io.Serializable;

public class CustomDataTypeInfo implements Serializable {

    /**
     * Starts false; the boolean accessors are isAdd and setAdd, not get/set forms.
     */
    public boolean isAdd = false;
    public String localPath , urlPath;

    public String getLocalPath() {
        return localPath;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
