/*
 * Serializable response wrapper holding a list of RecordDataInfo rows, success and code integers,
 * a name, and a RecordPageInfo describing paging.
 */
package com.ixderex.data;

import java.io.Serializable;
import java.util.List;

public class RecordInfo implements Serializable {

    /**
     * Null until setData is called; the getter returns this same list, not a copy.
     */
    public List<RecordDataInfo> data;

    public int succ;
    public int code;
    public String name;
    /**
     * Reached through getPage and setPage, whose names differ from the field name.
     */
    public RecordPageInfo recordPageInfo;

    public int getCode() {
        return code;
    }

    public List<RecordDataInfo> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public RecordPageInfo getPage() {
        return recordPageInfo;
    }

    public int getSucc() {
        return succ;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<RecordDataInfo> data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(RecordPageInfo page) {
        this.recordPageInfo = page;
    }

    public void setSucc(int succ) {
        this.succ = succ;
    }
}
