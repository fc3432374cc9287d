/*
 * Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry here serves:
 * only the members that the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * One line of the legend: a form in a colour and its label.
 */
public class LegendEntry {

    public String label;
    public Legend.LegendForm form = Legend.LegendForm.DEFAULT;
    public int formColor = 0xFF000000;
}
