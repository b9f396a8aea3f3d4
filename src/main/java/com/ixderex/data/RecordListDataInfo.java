/*
 * Serializable set of three string lists for creation times, brand names and membrane names. Each
 * list starts empty, and the getters return the live lists, so callers add entries directly into
 * this object.
 */
package com.ixderex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordListDataInfo implements Serializable {

    /**
     * Nothing ties the three lists together; if callers treat them as parallel by index, they must
     * keep the lengths equal themselves.
     */
    public List<String> recordCreadteTimeList = new ArrayList<>();
    public List<String> recordBrandNameList = new ArrayList<>();
    public List<String> recordMembrannNameList = new ArrayList<>();

    public List<String> getRecordBrandNameList() {
        return recordBrandNameList;
    }

    public List<String> getRecordCreadteTimeList() {
        return recordCreadteTimeList;
    }

    public List<String> getRecordMembrannNameList() {
        return recordMembrannNameList;
    }

    /**
     * The setters replace the list reference itself, so the caller's list is shared afterwards and
     * passing null here removes the empty default.
     */
    public void setRecordBrandNameList(List<String> recordBrandNameList) {
        this.recordBrandNameList = recordBrandNameList;
    }

    public void setRecordCreadteTimeList(List<String> recordCreadteTimeList) {
        this.recordCreadteTimeList = recordCreadteTimeList;
    }

    public void setRecordMembrannNameList(List<String> recordMembrannNameList) {
        this.recordMembrannNameList = recordMembrannNameList;
    }
}
