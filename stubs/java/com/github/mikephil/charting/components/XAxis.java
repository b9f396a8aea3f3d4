// Stand-in for MPAndroidChart v3.1.0's XAxis: the horizontal axis and where its labels go.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}
