/*
 * Serializable holder pairing a numeric code, a name, a project string and an update-needed flag
 * with one nested ApkUpdateInfo; every field is public, and each getter or setter only reads or
 * replaces one field.
 */
package com.ixderex.data;

import java.io.Serializable;

public class ApkDataInfo implements Serializable {

    public int code;
    public String name;
    /**
     * Kept by reference and null until set, so changes made through the object returned by getInfo
     * show up here too.
     */
    public ApkUpdateInfo info;
    public boolean isNeedUpdate;
    public String project;

    public int getCode() {
        return code;
    }

    public ApkUpdateInfo getInfo() {
        return info;
    }

    public boolean getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public String getName() {
        return name;
    }

    public String getProject() {
        return project;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(ApkUpdateInfo info) {
        this.info = info;
    }

    public void setIsNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProject(String project) {
        this.project = project;
    }
}
