/*
 * Serializable search result entry holding brand and model ids, their names in two forms, and an
 * image string. Every accessor reads or writes one public field without checks, so a new instance
 * has ids of 0 and null strings.
 */
package com.ixderex.data;

import java.io.Serializable;

public class SearchDataInfo implements Serializable {

    /**
     * The ids default to 0 when a value is never set, so 0 cannot be told apart from a missing id.
     */
    public int brand_id;
    public int model_id;
    public String brand_name;
    public String brand_en_name;
    public String model_name;
    public String model_en_name;
    /**
     * Stored as a plain string; nothing here checks whether it is a path, a URL or empty.
     */
    public String img;

    public String getBrand_en_name() {
        return brand_en_name;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getImg() {
        return img;
    }

    public String getModel_en_name() {
        return model_en_name;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setBrand_en_name(String brand_en_name) {
        this.brand_en_name = brand_en_name;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setModel_en_name(String model_en_name) {
        this.model_en_name = model_en_name;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }
}
