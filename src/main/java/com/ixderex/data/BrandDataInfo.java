/*
 * Serializable holder for a response with an integer code, a count, two strings named data and
 * filed, and a list of string lists. Every field is public and is also reachable through a plain
 * getter and setter pair.
 */
package com.ixderex.data;

import java.io.Serializable;
import java.util.List;

//品牌切模json数据
public class BrandDataInfo implements Serializable {
    public int code;
    public String data;
    public int count;
    public String filed;
    /**
     * Each inner list is a row of strings; nothing here checks row length or null entries.
     */
    public List<List<String>> brandList;

    public List<List<String>> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<List<String>> brandList) {
        this.brandList = brandList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFiled() {
        return filed;
    }

    public void setFiled(String filed) {
        this.filed = filed;
    }
}
