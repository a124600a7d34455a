// Stand-in for AChartEngine's LineChart: draws the dataset's series as lines (with fills) inside the margins, plus grid, axes and labels.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineChart {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private int plotLeft, plotBottom;
    private double minX, minY, xScale, yScale;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] m = renderer.getMargins();
        int left = x + m[1], top = y + m[0], right = x + width - m[3], bottom = y + height - m[2];
        paint.reset();
        paint.setAntiAlias(true);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        double maxX = -Double.MAX_VALUE;
        double[] minYs = {Double.MAX_VALUE}, maxYs = {-Double.MAX_VALUE};
        minX = Double.MAX_VALUE;
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries s = dataset.getSeriesAt(i);
            for (int j = 0; j < s.getItemCount(); j++) {
                minX = Math.min(minX, s.getX(j));
                maxX = Math.max(maxX, s.getX(j));
                minYs[0] = Math.min(minYs[0], s.getY(j));
                maxYs[0] = Math.max(maxYs[0], s.getY(j));
            }
        }
        if (!Double.isNaN(renderer.getYAxisMin())) minYs[0] = renderer.getYAxisMin();
        if (!Double.isNaN(renderer.getYAxisMax())) maxYs[0] = renderer.getYAxisMax();
        plotLeft = left;
        plotBottom = bottom;
        minY = minYs[0];
        xScale = maxX > minX ? (right - left) / (maxX - minX) : 0;
        yScale = maxYs[0] > minYs[0] ? (bottom - top) / (maxYs[0] - minYs[0]) : 0;

        Map<Integer, List<Double>> yLabels = getYLabels(minYs, maxYs, renderer.getYLabels());
        if (renderer.isShowGridX() && yLabels != null && yLabels.get(0) != null) {
            paint.setColor(renderer.getGridColor());
            for (double v : yLabels.get(0)) {
                canvas.drawLine(left, toScreenY(v), right, toScreenY(v), paint);
            }
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries s = dataset.getSeriesAt(i);
            if (s.getItemCount() == 0) continue;
            XYSeriesRenderer sr = renderer.getSeriesRendererAt(i);
            List<Float> points = new ArrayList<>();
            for (int j = 0; j < s.getItemCount(); j++) {
                points.add(toScreenX(s.getX(j)));
                points.add(toScreenY(s.getY(j)));
            }
            paint.setColor(sr.getColor());
            for (XYSeriesRenderer.FillOutsideLine fill : sr.getFillOutsideLines()) {
                List<Float> area = new ArrayList<>(points);
                area.add(points.get(points.size() - 2));
                area.add((float) bottom);
                area.add(points.get(0));
                area.add((float) bottom);
                paint.setStyle(Paint.Style.FILL);
                drawPath(canvas, area, paint, true);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sr.getLineWidth());
            paint.setColor(sr.getColor());
            drawPath(canvas, points, paint, false);
        }
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(renderer.getXAxisColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(renderer.getYAxisColor());
        float axisX = renderer.getYAxisAlign() == Paint.Align.RIGHT ? right : left;
        canvas.drawLine(axisX, top, axisX, bottom, paint);

        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(renderer.getXLabelsAlign());
        float labelY = bottom + renderer.getXLabelsPadding() + renderer.getLabelsTextSize();
        List<Double> xLabels = getXLabels(minX, maxX, renderer.getXLabels());
        if (xLabels != null) {
            for (double v : xLabels) {
                canvas.drawText(format(v, null), toScreenX(v), labelY, paint);
            }
        }
        for (Map.Entry<Double, String> e : renderer.getXTextLabels().entrySet()) {
            if (e.getKey() >= minX && e.getKey() <= maxX) {
                canvas.drawText(e.getValue(), toScreenX(e.getKey()), labelY, paint);
            }
        }
        drawYLabels(yLabels, canvas, paint, left, right, bottom, (int) yScale, minYs, maxYs);
    }

    protected void drawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        Path path = new Path();
        path.moveTo(points.get(0), points.get(1));
        for (int i = 2; i + 1 < points.size(); i += 2) {
            path.lineTo(points.get(i), points.get(i + 1));
        }
        if (circular) {
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    /** Draws the labels of scale 0 beside the Y axis, at their height on the plot. */
    protected void drawYLabels(Map<Integer, List<Double>> allYLabels, Canvas canvas, Paint paint, int left, int right,
            int bottom, int yPixelsPerUnit, double[] minY, double[] maxY) {
        paint.setTextAlign(renderer.getYLabelsAlign());
        float x = renderer.getYAxisAlign() == Paint.Align.RIGHT ? right + renderer.getYLabelsPadding()
                : left - renderer.getYLabelsPadding();
        float dy = -renderer.getYLabelsVerticalPadding();
        if (allYLabels != null && allYLabels.get(0) != null) {
            for (double v : allYLabels.get(0)) {
                canvas.drawText(format(v, renderer.getYLabelFormat()), x, toScreenY(v) + dy, paint);
            }
        }
        for (Map.Entry<Double, String> e : renderer.getYTextLabels().entrySet()) {
            if (e.getKey() >= minY[0] && e.getKey() <= maxY[0]) {
                canvas.drawText(e.getValue(), x, toScreenY(e.getKey()) + dy, paint);
            }
        }
    }

    protected List<Double> getXLabels(double minx, double maxx, int count) {
        return evenly(minx, maxx, count);
    }

    protected Map<Integer, List<Double>> getYLabels(double[] minY, double[] maxY, int count) {
        Map<Integer, List<Double>> labels = new HashMap<>();
        labels.put(0, evenly(minY[0], maxY[0], count));
        return labels;
    }

    /** count evenly spaced values from min to max. */
    private static List<Double> evenly(double min, double max, int count) {
        List<Double> labels = new ArrayList<>();
        if (count <= 0 || max < min) return labels;
        for (int i = 0; i < count; i++) {
            labels.add(count == 1 ? min : min + (max - min) * i / (count - 1));
        }
        return labels;
    }

    private float toScreenX(double x) {
        return (float) (plotLeft + (x - minX) * xScale);
    }

    private float toScreenY(double y) {
        return (float) (plotBottom - (y - minY) * yScale);
    }

    private static String format(double v, NumberFormat format) {
        if (format != null) return format.format(v);
        return v == Math.rint(v) ? Long.toString((long) v) : Double.toString(v);
    }
}
