/*
 * Serializable paging information: the current page, a page size, a total count and a total page
 * count, each set and read as given.
 */
package com.ixderex.data;

import java.io.Serializable;

public class RecordPageInfo implements Serializable {

    public int current;
    /**
     * Unlike the other three fields, size is a String, so it needs parsing before any arithmetic.
     */
    public String size;
    public int total;
    public int total_page;

    public int getCurrent() {
        return current;
    }

    public String getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
