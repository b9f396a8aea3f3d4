/*
 * Serializable row of one record entry: brand, membrane and model names, each stored in two
 * language forms, along with a creation time and a count. Every accessor reads or replaces exactly
 * one public field, with no validation and no defaults beyond Java's. A fresh instance therefore
 * has null strings and a count of 0 until something fills it.
 */
package com.ixderex.data;

import java.io.Serializable;

public class RecordDataInfo implements Serializable {

    /**
     * Each name comes in a pair with an _en_ variant; the two are stored independently, and
     * nothing keeps them consistent.
     */
    public String brand_name;
    /**
     * The creation time is held as text exactly as supplied; nothing here parses it or checks its
     * format.
     */
    public String create_time;
    /**
     * A plain int, 0 until set; nothing here stops it from going negative.
     */
    public int count;
    public String brand_en_name;
    public String membrane_en_name;
    public String membrane_name;
    public String model_en_name;
    public String model_name;

    public String getBrand_en_name() {
        return brand_en_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public int getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMembrane_en_name() {
        return membrane_en_name;
    }

    public String getMembrane_name() {
        return membrane_name;
    }

    public String getModel_en_name() {
        return model_en_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setBrand_en_name(String brand_en_name) {
        this.brand_en_name = brand_en_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setMembrane_en_name(String membrane_en_name) {
        this.membrane_en_name = membrane_en_name;
    }

    public void setMembrane_name(String membrane_name) {
        this.membrane_name = membrane_name;
    }

    public void setModel_en_name(String model_en_name) {
        this.model_en_name = model_en_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }
}
