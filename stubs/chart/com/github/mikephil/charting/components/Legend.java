/*
 * Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry here serves:
 * only the members that the app calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart's legend: its entries and how they are laid out.
 */
public class Legend extends ComponentBase {

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    protected List<LegendEntry> entries = new ArrayList<>();
    protected LegendForm form = LegendForm.SQUARE;
    protected float formSize = 8f;
    protected float textSize = 10f;
    protected int textColor = 0xFF000000;
    protected float xEntrySpace = 6f;
    protected float yEntrySpace;
    protected float yOffset;
    protected boolean wordWrapEnabled;
    protected boolean drawInside;
    protected LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    protected LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    protected LegendOrientation orientation = LegendOrientation.HORIZONTAL;

    public void setCustom(List<LegendEntry> entries) {
        // Keeps the caller's list itself, not a copy; the library copies the entries into an array
        // and marks the legend as custom.
        this.entries = entries;
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setTextSize(float size) {
        // Kept as given; the library clamps the size to between 6 and 24 and converts it from dp
        // to pixels.
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /**
     * The width of each legend line: one entry a line, its form, the space after it and its label.
     */
    public List<Float> getCalculatedLineSizes() {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        List<Float> sizes = new ArrayList<>();
        for (LegendEntry entry : entries)
            sizes.add(formSize + xEntrySpace + paint.measureText(entry.label == null ? "" : entry.label));
        return sizes;
    }
}
