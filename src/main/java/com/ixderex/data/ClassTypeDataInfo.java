package com.ixderex.data;

import java.io.Serializable;

/** A category (1027 getCat) or brand (1032 getBrandList) entry: id, name, en_name, img. */
public class ClassTypeDataInfo implements Serializable {
    public int id;
    public String name;
    public String en_name;
    public String img;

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
}
