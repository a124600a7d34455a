// Stand-in for AChartEngine's XYMultipleSeriesRenderer: the look of a chart (margins, colours, axes, labels).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    private boolean showLegend = true, zoomButtonsVisible, zoomXEnabled = true, zoomYEnabled = true;
    private boolean panXEnabled = true, panYEnabled = true, applyBackgroundColor, showTickMarks = true, showGridX;
    private int backgroundColor = Color.BLACK, marginsColor, xAxisColor = Color.LTGRAY, yAxisColor = Color.LTGRAY;
    private int gridColor = Color.argb(75, 200, 200, 200), labelsColor = Color.LTGRAY, xLabels = 5, yLabels = 5;
    private int[] margins = {20, 30, 10, 20};
    private float labelsTextSize = 10, yLabelsPadding = 5, yLabelsVerticalPadding, xLabelsPadding;
    private Paint.Align yAxisAlign = Paint.Align.LEFT, yLabelsAlign = Paint.Align.CENTER, xLabelsAlign = Paint.Align.CENTER;
    private NumberFormat yLabelFormat;
    private double yAxisMin = Double.NaN, yAxisMax = Double.NaN;
    private final Map<Double, String> xTextLabels = new TreeMap<>(), yTextLabels = new TreeMap<>();

    public void addSeriesRenderer(XYSeriesRenderer r) { seriesRenderers.add(r); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }

    public void setShowLegend(boolean show) { showLegend = show; }
    public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
    public void setZoomEnabled(boolean x, boolean y) { zoomXEnabled = x; zoomYEnabled = y; }
    public void setPanEnabled(boolean x, boolean y) { panXEnabled = x; panYEnabled = y; }
    public void setShowTickMarks(boolean show) { showTickMarks = show; }

    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getMarginsColor() { return marginsColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }

    /** Margins in pixels: {top, left, bottom, right}. */
    public int[] getMargins() { return margins; }
    public void setMargins(int[] margins) { this.margins = margins; }

    public int getXAxisColor() { return xAxisColor; }
    public void setXAxisColor(int color) { xAxisColor = color; }
    public int getYAxisColor() { return yAxisColor; }
    public void setYAxisColor(int color) { yAxisColor = color; }
    public Paint.Align getYAxisAlign() { return yAxisAlign; }
    public void setYAxisAlign(Paint.Align align, int scale) { yAxisAlign = align; }

    public boolean isShowGridX() { return showGridX; }
    public void setShowGridX(boolean show) { showGridX = show; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; }

    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public int getLabelsColor() { return labelsColor; }
    public void setLabelsColor(int color) { labelsColor = color; }

    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    public float getYLabelsPadding() { return yLabelsPadding; }
    public void setYLabelsPadding(float padding) { yLabelsPadding = padding; }
    public float getYLabelsVerticalPadding() { return yLabelsVerticalPadding; }
    public void setYLabelsVerticalPadding(float padding) { yLabelsVerticalPadding = padding; }
    public int getYLabels() { return yLabels; }
    public void setYLabels(int count) { yLabels = count; }
    public NumberFormat getYLabelFormat() { return yLabelFormat; }
    public void setYLabelFormat(NumberFormat format, int scale) { yLabelFormat = format; }

    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }
    public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
    public float getXLabelsPadding() { return xLabelsPadding; }
    public void setXLabelsPadding(float padding) { xLabelsPadding = padding; }
    public int getXLabels() { return xLabels; }
    public void setXLabels(int count) { xLabels = count; }

    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public void clearXTextLabels() { xTextLabels.clear(); }
    public Map<Double, String> getYTextLabels() { return yTextLabels; }
    public void clearYTextLabels() { yTextLabels.clear(); }

    public double getYAxisMin() { return yAxisMin; }
    public void setYAxisMin(double min) { yAxisMin = min; }
    public double getYAxisMax() { return yAxisMax; }
    public void setYAxisMax(double max) { yAxisMax = max; }
}
