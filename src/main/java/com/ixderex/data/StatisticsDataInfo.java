/*
 * Serializable entry holding brand names in two forms, a model name and a time string, each set
 * and read as given.
 */
package com.ixderex.data;

import java.io.Serializable;

public class StatisticsDataInfo implements Serializable {

    public String brandEnName;
    public String brandName;
    public String modelName;
    /**
     * Time is kept as text; no parsing or format check is done here.
     */
    public String time;

    public String getBrandEnName() {
        return brandEnName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getTime() {
        return time;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
