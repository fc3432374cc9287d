/*
 * Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry here serves:
 * only the members that the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets of a bar chart, with the x range and the colours worked out from them.
 */
public class BarData {

    private final List<BarDataSet> dataSets;
    private float valueTextSize = 10f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * The smallest x of all entries; with no entries, as the library does, Float.MAX_VALUE.
     */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarDataSet set : dataSets)
            for (BarEntry entry : set.getEntries())
                min = Math.min(min, entry.getX());
        return min;
    }

    /**
     * The largest x of all entries; with no entries, -Float.MAX_VALUE.
     */
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarDataSet set : dataSets)
            for (BarEntry entry : set.getEntries())
                max = Math.max(max, entry.getX());
        return max;
    }

    public float getYMax() {
        float max = 0f;
        for (BarDataSet set : dataSets)
            for (BarEntry entry : set.getEntries())
                max = Math.max(max, entry.getY());
        return max;
    }

    /**
     * The colours of all data sets, in order.
     */
    public int[] getColors() {
        List<Integer> all = new ArrayList<>();
        for (BarDataSet set : dataSets)
            all.addAll(set.getColors());
        int[] colors = new int[all.size()];
        for (int i = 0; i < colors.length; i++)
            colors[i] = all.get(i);
        return colors;
    }
}
