/*
 * Supplies custom X and Y axis label values, with switches to fall back to default labels.
 */
package com.renbetec.chart;

import java.util.List;
import java.util.Map;

public interface LabelCalculator {

    List<Double> calculateXLabels(double minx, double maxx, int count);

    Map<Integer, List<Double>> calculateYLabels(double[] minY, double[] maxY, int count);

    boolean isXLabelsDisabled();

    boolean isYLabelsDisabled();
}
