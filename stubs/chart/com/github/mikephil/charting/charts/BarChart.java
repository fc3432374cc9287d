/*
 * Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry here serves:
 * only the members that the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar chart built from a layout. It keeps what it is given and draws plain bars, one a unit of
 * the x axis range, each as high as its share of the highest value; no labels, no animation.
 */
public class BarChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawGridBackground = true;
    private boolean scaleEnabled = true;
    private boolean fitBars;
    private float extraBottomOffset;
    private int animationMillis;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /**
     * The stand-in draws at once; the duration is only kept.
     */
    public void animateY(int durationMillis) {
        animationMillis = durationMillis;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getYMax() <= 0)
            return;
        float xMin = data.getXMin() - 0.5f;
        float xMax = data.getXMax() + 0.5f;
        float unit = getWidth() / (xMax - xMin);
        float bottom = getHeight() - extraBottomOffset;
        float top = data.getYMax() * (1 + axisLeft.getSpaceTop() / 100f);
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry entry = set.getEntries().get(i);
                float left = (entry.getX() - 0.4f - xMin) * unit;
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, bottom - entry.getY() / top * bottom, left + 0.8f * unit, bottom, paint);
            }
        }
    }
}
