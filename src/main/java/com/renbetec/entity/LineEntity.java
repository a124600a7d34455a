package com.renbetec.entity;

import java.util.List;

/**
 * One indicator line of the chart: its title, colour, values and averaging period (divider).
 */
public class LineEntity {
    private String title;
    private int lineColor;
    private List<Double> lineData;
    private int divider;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public List<Double> getLineData() {
        return lineData;
    }

    public void setLineData(List<Double> lineData) {
        this.lineData = lineData;
    }

    public int getDivider() {
        return divider;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }
}
