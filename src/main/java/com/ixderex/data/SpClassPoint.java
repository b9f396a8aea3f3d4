/*
 * Serializable group of PltDataPoint objects with a type, a selection flag, integer X and Y
 * offsets and float X and Y zoom factors. deepCopy builds a new group whose points are independent
 * clones.
 */
package com.ixderex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpClassPoint implements Serializable {

    public int type = 0;
    public boolean isSelect = false;
    public List<PltDataPoint> pointList = new ArrayList<>();

    public int offsetX = 0;
    public int offsetY = 0;

    /**
     * Zoom factors start at 1 and offsets at 0; nothing here applies them to the points.
     */
    public float zoomNumX = 1;
    public float zoomNumY = 1;

    /**
     * Only the points carry over: the copy gets default type 0, unselected, offsets 0 and zoom 1
     * whatever this object holds.
     */
    public SpClassPoint deepCopy() {
        SpClassPoint spClassPoint = new SpClassPoint();
        for (PltDataPoint pltDataPoint : this.pointList) {
            // Each point is cloned through the copy constructor, so moving a point in the copy
            // leaves the original untouched; a null entry in the list would throw here.
            spClassPoint.getPointList().add(new PltDataPoint(pltDataPoint));
        }
        return spClassPoint;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Returns the live list, so adding or removing through it changes this object.
     */
    public List<PltDataPoint> getPointList() {
        return pointList;
    }

    public boolean getSelect() {
        return isSelect;
    }

    public int getType() {
        return type;
    }

    public float getZoomNumX() {
        return zoomNumX;
    }

    public float getZoomNumY() {
        return zoomNumY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setPointList(List<PltDataPoint> pointList) {
        this.pointList = pointList;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZoomNumX(float zoomNumX) {
        this.zoomNumX = zoomNumX;
    }

    public void setZoomNumY(float zoomNumY) {
        this.zoomNumY = zoomNumY;
    }
}
