/*
 * Serializable point with integer X and Y coordinates and a single-character PD value, plus a copy
 * constructor used to clone points independently.
 */
package com.ixderex.data;

import java.io.Serializable;

public class PltDataPoint implements Serializable {

    public int X , Y;
    public char PD;

    public char getPD() {
        return PD;
    }

    public int getX() {
        return X;
    }

    public int getY() {
        return Y;
    }

    public void setPD(char PD) {
        this.PD = PD;
    }

    public void setX(int X) {
        this.X = X;
    }

    public void setY(int Y) {
        this.Y = Y;
    }

    /**
     * Copies all three fields by value, so later edits to either point leave the other alone; a
     * null argument throws NullPointerException.
     */
    public PltDataPoint(PltDataPoint pltDataPoint) {
        this.X = pltDataPoint.X;
        this.Y = pltDataPoint.Y;
        this.PD = pltDataPoint.PD;
    }

    public PltDataPoint() {
    }
}
