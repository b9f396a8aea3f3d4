/*
 * Serializable record of one package release: text descriptions, a download URL, version strings,
 * ids, times and a size. Each accessor reads or writes exactly one public field, with no checks or
 * conversion. A caller can therefore fill it through setters or direct field access and get the
 * same state.
 */
package com.ixderex.data;

import java.io.Serializable;

public class ApkUpdateInfo implements Serializable {

    public String apk_information;
    /**
     * A second description kept beside apk_information; nothing here chooses between the two, so
     * callers pick which one to show.
     */
    public String apk_information_en;
    public String apk_url;
    public String apk_version;
    /**
     * Both version fields are plain strings; no parsing or ordering is done here, so any version
     * comparison must happen in the caller.
     */
    public String apk_version_name;
    /**
     * An int, while last_time is a long; values are stored exactly as given, with no unit
     * handling.
     */
    public int delete_time;
    public int id;
    public long last_time;
    public String project_name;
    /**
     * A long, so byte-style counts above the int range fit without overflow.
     */
    public long size;

    public String getApk_information() {
        return apk_information;
    }

    public String getApk_information_en() {
        return apk_information_en;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getApk_version() {
        return apk_version;
    }

    public String getApk_version_name() {
        return apk_version_name;
    }

    public int getDelete_time() {
        return delete_time;
    }

    public int getId() {
        return id;
    }

    public long getLast_time() {
        return last_time;
    }

    public String getProject_name() {
        return project_name;
    }

    public long getSize() {
        return size;
    }

    public void setApk_information(String apk_information) {
        this.apk_information = apk_information;
    }

    public void setApk_information_en(String apk_information_en) {
        this.apk_information_en = apk_information_en;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setApk_version(String apk_version) {
        this.apk_version = apk_version;
    }

    public void setApk_version_name(String apk_version_name) {
        this.apk_version_name = apk_version_name;
    }

    public void setDelete_time(int delete_time) {
        this.delete_time = delete_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
