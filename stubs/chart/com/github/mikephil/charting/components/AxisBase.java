/*
 * Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry here serves:
 * only the members that the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * Settings shared by the x and y axes, kept as given.
 */
public abstract class AxisBase extends ComponentBase {

    protected int labelCount = 6;
    protected boolean forceLabels;
    protected float granularity = 1f;
    protected boolean granularityEnabled;
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;
    protected Float axisMinimum;
    protected Float axisMaximum;

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }
}
