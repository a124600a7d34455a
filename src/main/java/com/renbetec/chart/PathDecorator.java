/*
 * Callbacks that let a caller draw extra content on the chart canvas before and after each series
 * path, and after the Y-axis labels are drawn.
 */
package com.renbetec.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;
import java.util.Map;

public interface PathDecorator {

    void beforeDrawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular, SimpleLineChart chart);

    void afterDrawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular, SimpleLineChart chart);

    void onDrawYLabels(Map<Integer, List<Double>> allYLabels, Canvas canvas, Paint paint, int left, int right,
            int bottom, int yPixelsPerUnit, double[] minY, double[] maxY, SimpleLineChart chart);
}
