// Stand-in for MPAndroidChart v3.1.0's Legend: a colour square and label per data set, drawn at the
// chart's bottom-left.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private float formSize = dp(8f);

    public void setFormSize(float size) {
        formSize = dp(size);
    }

    public float getFormSize() {
        return formSize;
    }
}
