/*
 * Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry here serves:
 * only the members that the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * The horizontal axis; its minimum and maximum set the range the bars are laid out in.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    protected XAxisPosition position = XAxisPosition.TOP;
    protected boolean centerAxisLabels;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }
}
