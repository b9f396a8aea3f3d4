package com.ixderex.data;

/**
 * A membrane (film template) entry of 1034 getMembraneList. "more" is a JSON string
 * ({"files":[{"name":…,"url":…}]}, see FilesDataInfo); x and y are the film size in mm as strings.
 */
public class MembraneDataInfo extends ClassTypeDataInfo {
    public String more;
    public String size;
    public String x;
    public String y;
    public int star;

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
