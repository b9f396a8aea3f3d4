/*
 * Serializable description of one cut selection: brand and membrane names in two languages, model
 * size, X and Y values, a URL, an extra file field and several integer ids. Every field starts at
 * a non-null default, and each accessor only reads or replaces one field. toString turns the whole
 * object into a JSON text through fastjson, so logging or passing it along as a string carries all
 * fourteen values.
 */
package com.ixderex.data;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class MembraneDataCutInfo implements Serializable {

    /**
     * String fields start as empty strings rather than null, so toString emits "" for any field no
     * setter has touched; a setter can still store null.
     */
    public String brandName = "";
    public String brandEnName = "";
    public String membraneName = "";
    public String membraneEnName = "";
    public String modelSize = "";
    /**
     * modelX and modelY are kept as strings, so any numeric use needs parsing by the caller, which
     * can fail on non-numeric text.
     */
    public String modelX = "";
    public String modelY = "";
    public String modelUrl = "";
    public String modelFileMore = "";
    /**
     * The integer fields default to 0, so an unset id cannot be told apart from a real id of 0.
     */
    public int modelStart = 0;
    public int modelBrandId = 0;
    public int modelModelId = 0;
    public int modelMemBraneId = 0;
    public int selectType = 0;

    public String getBrandEnName() {
        return brandEnName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getMembraneEnName() {
        return membraneEnName;
    }

    public String getMembraneName() {
        return membraneName;
    }

    public int getModelBrandId() {
        return modelBrandId;
    }

    public String getModelFileMore() {
        return modelFileMore;
    }

    public int getModelMemBraneId() {
        return modelMemBraneId;
    }

    public int getModelModelId() {
        return modelModelId;
    }

    public String getModelSize() {
        return modelSize;
    }

    public int getModelStart() {
        return modelStart;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public String getModelX() {
        return modelX;
    }

    public String getModelY() {
        return modelY;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setMembraneEnName(String membraneEnName) {
        this.membraneEnName = membraneEnName;
    }

    public void setMembraneName(String membraneName) {
        this.membraneName = membraneName;
    }

    public void setModelBrandId(int modelBrandId) {
        this.modelBrandId = modelBrandId;
    }

    public void setModelFileMore(String modelFileMore) {
        this.modelFileMore = modelFileMore;
    }

    public void setModelMemBraneId(int modelMemBraneId) {
        this.modelMemBraneId = modelMemBraneId;
    }

    public void setModelModelId(int modelModelId) {
        this.modelModelId = modelModelId;
    }

    public void setModelSize(String modelSize) {
        this.modelSize = modelSize;
    }

    public void setModelStart(int modelStart) {
        this.modelStart = modelStart;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public void setModelX(String modelX) {
        this.modelX = modelX;
    }

    public void setModelY(String modelY) {
        this.modelY = modelY;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    @Override
    public String toString() {
        // A fresh JSONObject is built on every call, so the output always reflects the current
        // field values. Each key matches its field name, so for example brandName "A" and
        // modelStart 3 give the pairs "brandName":"A" and "modelStart":3.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandName" , brandName);
        jsonObject.put("brandEnName" , brandEnName);
        jsonObject.put("membraneName" , membraneName);
        jsonObject.put("membraneEnName" , membraneEnName);
        jsonObject.put("modelSize" , modelSize);
        jsonObject.put("modelX" , modelX);
        jsonObject.put("modelY" , modelY);
        jsonObject.put("modelUrl" , modelUrl);
        jsonObject.put("modelFileMore" , modelFileMore);
        // The int fields are boxed and written as JSON numbers, unquoted, while the string fields
        // are written as quoted strings.
        jsonObject.put("modelStart" , modelStart);
        jsonObject.put("modelBrandId" , modelBrandId);
        jsonObject.put("modelModelId" , modelModelId);
        jsonObject.put("modelMemBraneId" , modelMemBraneId);
        jsonObject.put("selectType" , selectType);

        return jsonObject.toJSONString();
    }
}
