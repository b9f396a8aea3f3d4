package com.ixderex.data;

import java.io.Serializable;

/**
 * A membrane (film template) entry of 1034 getMembraneList. "more" is a JSON string
 * ({"files":[{"name":…,"url":…}]}, see FilesDataInfo); x and y are the film size in mm as strings.
 */
public class MembraneDataInfo implements Serializable {
    public int id;
    public String name;
    public String en_name;
    public String img;
    public String more;
    public String size;
    public String x;
    public String y;
    public int star;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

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
