/*
 * Extends the AChartEngine line chart with three optional hooks, each set through a setter: a
 * shader provider for filled paths, a label calculator that can replace the default axis labels,
 * and a decorator that draws around paths and after Y labels. Each hook is null by default, and
 * each overridden method then behaves like the base chart. The hooks are read at draw time, so
 * they take effect on the next render after being set.
 */
package com.renbetec.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;
import java.util.Map;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Line chart with extra features
 */
public class SimpleLineChart extends LineChart {

    private static final long serialVersionUID = -312775644796743934L;

    private ShaderProvider gradientProxy;

    private LabelCalculator calculator;

    private PathDecorator decoratorDrawer;

    public SimpleLineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    /**
     * Order matters: the decorator's before hook runs first, then the fill shader and blending are
     * applied, the base class draws the path, and the shader is cleared so the passed-in paint
     * does not carry the gradient into the after hook or later drawing.
     */
    @Override
    protected void drawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        if (decoratorDrawer != null) {
            decoratorDrawer.beforeDrawPath(canvas, points, paint, circular, this);
        }
        // 填充类型，颜色渐变
        if (paint.getStyle() == Paint.Style.FILL && gradientProxy != null) {
            paint.setShader(gradientProxy.createShader(canvas));
        }
        // Forces normal source-over blending for every path, whatever transfer mode the paint had
        // before.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        super.drawPath(canvas, points, paint, circular);
        paint.setShader(null);
        if (decoratorDrawer != null) {
            decoratorDrawer.afterDrawPath(canvas, points, paint, circular, this);
        }
    }

    /**
     * The decorator runs after the base labels are drawn, so anything it draws lands on top of
     * them.
     */
    @Override
    protected void drawYLabels(Map<Integer, List<Double>> allYLabels, Canvas canvas, Paint paint, int left, int right,
            int bottom, int yPixelsPerUnit, double[] minY, double[] maxY) {
        super.drawYLabels(allYLabels, canvas, paint, left, right, bottom, yPixelsPerUnit, minY, maxY);
        if (decoratorDrawer != null) {
            decoratorDrawer.onDrawYLabels(allYLabels, canvas, paint, left, right, bottom, yPixelsPerUnit, minY, maxY,
                    this);
        }
    }

    public void setGradientProxy(ShaderProvider gradientProxy) {
        this.gradientProxy = gradientProxy;
    }

    public void setChartLabelCalculator(LabelCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Uses the calculator only when one is set and its X switch is not disabled; otherwise the
     * base chart computes labels from the range and count.
     */
    @Override
    protected List<Double> getXLabels(double minx, double maxx, int count) {
        if ((calculator != null) && !calculator.isXLabelsDisabled()) {
            return calculator.calculateXLabels(minx, maxx, count);
        }
        return super.getXLabels(minx, maxx, count);
    }

    /**
     * Same rule as for X labels, driven by the Y switch; the result holds one label list per
     * scale, matching the minY and maxY arrays.
     */
    @Override
    protected Map<Integer, List<Double>> getYLabels(double[] minY, double[] maxY, int count) {
        if ((calculator != null) && !calculator.isYLabelsDisabled()) {
            return calculator.calculateYLabels(minY, maxY, count);
        }
        return super.getYLabels(minY, maxY, count);
    }

    public void setDecoratorDrawer(PathDecorator decoratorDrawer) {
        this.decoratorDrawer = decoratorDrawer;
    }
}
