/*
 * Builds an AChartEngine line chart of one price series and keeps it in step with new data. The
 * constructor puts a single XYSeries into a dataset and renderer, styles the axes, margins and
 * labels, then hands both to a SimpleLineChart along with three helpers: a vertical gradient fill
 * under the line, a Y label calculator that yields four evenly spaced values, and a decorator that
 * draws a tag holding the latest price at the right edge. updateData replaces the stored points,
 * rebuilds the series and the X time labels, sets the Y range, and invalidates the view so it
 * redraws. The symbol field is read by the label calculator at draw time, so each update can
 * switch its decimal places.
 */
package com.renbetec.homemarket.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.renbetec.R;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.baselib.task.Logger;
import com.renbetec.chart.LabelCalculator;
import com.renbetec.chart.PathDecorator;
import com.renbetec.chart.ShaderProvider;
import com.renbetec.chart.SimpleLineChart;
import com.renbetec.homemarket.bean.PricePoint;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PriceChart {

    /**
     * The chart's own copy of the latest points; updateData clears and refills it instead of
     * keeping the caller's list.
     */
    private List<PricePoint> points = new ArrayList<PricePoint>();
	private GraphicalView chartView;
	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;
	private XYSeries series;
	private XYSeriesRenderer seriesRenderer;
	/**
	 * Only "btccny" and "ltccny" get special formatting and range handling; any other value falls
	 * through to defaults.
	 */
	private String symbol;

	/**
	 * The same view instance lives for the chart's lifetime; updateData redraws it in place rather
	 * than replacing it.
	 */
	public GraphicalView getView() {
		return chartView;
	}

	public PriceChart(Context context, String symbol) {
		this.symbol = symbol;
		Logger.debug(symbol);
		dataset = new XYMultipleSeriesDataset();
		series = new XYSeries("");
		dataset.addSeries(series);
		renderer = new XYMultipleSeriesRenderer();
		seriesRenderer = new XYSeriesRenderer();
		renderer.addSeriesRenderer(seriesRenderer);
		renderer.setShowLegend(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false,false);
		renderer.setPanEnabled(false,false);
		// Background, margins and, below, the Y axis share this color, so the Y axis line blends
		// into the background while its labels still show.
		int color = context.getResources().getColor(R.color.b3);
		renderer.setBackgroundColor(color);
		renderer.setMarginsColor(color);
		renderer.setApplyBackgroundColor(true);
		// If 45dp is 135 px on a 1080 px wide screen, this is 135 + 32.4, truncated to 167. The
		// value fills the fourth margin slot (AChartEngine orders margins top, left, bottom,
		// right), which the last-price decorator reads as the width of the strip beside the plot
		// where the right-aligned Y labels sit.
		int bottom = (int) (DisplayUtils.dpToPx(45f) + (DisplayUtils.getScreenWidth() * 0.03));
		renderer.setMargins(new int[]{DisplayUtils.dpToPx(14f),0,DisplayUtils.dpToPx(10f),bottom});
		renderer.setYAxisColor(color);
		renderer.setYAxisAlign(Paint.Align.RIGHT, 0);
		renderer.setXAxisColor(context.getResources().getColor(R.color.b2));
		renderer.setShowTickMarks(false);
		renderer.setShowGridX(true);
		renderer.setGridColor(context.getResources().getColor(R.color.b2));
		renderer.setLabelsTextSize(DisplayUtils.dpToPx(10f));
		renderer.setLabelsColor(context.getResources().getColor(R.color.b4));
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsPadding((float) (DisplayUtils.getScreenWidth() * 0.03));
		renderer.setYLabelsVerticalPadding(-DisplayUtils.dpToPx(2f));
		renderer.setXLabelsPadding(DisplayUtils.dpToPx(5f));
		// AxisLabelCalculator ignores the count it is passed and always returns four values.
		renderer.setYLabels(4);

		// The format is fixed from the constructor's symbol: ltccny shows exactly two decimals
		// rounded half-up, btccny whole numbers, and any other symbol keeps the locale default. A
		// later updateData with another symbol does not change it.
		NumberFormat numberFormat = NumberFormat.getInstance();
		if ("ltccny".equals(symbol)) {
			numberFormat.setMaximumFractionDigits(2);
			numberFormat.setMinimumFractionDigits(2);
			numberFormat.setRoundingMode(RoundingMode.HALF_UP);
		} else if ("btccny".equals(symbol)) {
			numberFormat.setMaximumFractionDigits(0);
			numberFormat.setMinimumFractionDigits(0);
		}
		// Grouping off so 4500 prints as 4500, not 4,500.
		numberFormat.setGroupingUsed(false);
		renderer.setYLabelFormat(numberFormat,0);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		// Zero numeric X labels, so only the text labels added in updateData appear.
		renderer.setXLabels(0);

		SimpleLineChart simpleLineChart = new SimpleLineChart(
				dataset, renderer);
		seriesRenderer.setColor(context.getResources().getColor(R.color.fm));
		seriesRenderer.setLineWidth(DisplayUtils.dpToPx(1f));
		// The area below the line is filled; its paint comes from the gradient shader provider set
		// just below.
		seriesRenderer.addFillOutsideLine(new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.BELOW));
		ShaderProvider simpleGradientProvider = new GradientShader(
				context.getResources().getColor(R.color.fn), context.getResources().getColor(R.color.kg));
		simpleLineChart.setGradientProxy(simpleGradientProvider);
		simpleLineChart
				.setChartLabelCalculator(new AxisLabelCalculator());
		simpleLineChart.setDecoratorDrawer(new LastPriceDecorator());
		chartView = new GraphicalView(context,
				simpleLineChart);
	}

	/**
	 * symbol must be non-null, since it is compared with equals further down.
	 */
	public void updateData(List<? extends PricePoint> points,String symbol) {
		this.symbol = symbol;
		this.points.clear();
		this.points.addAll(points);
		series.clear();
		renderer.clearXTextLabels();
		renderer.clearYTextLabels();

		// Times are formatted as HH:mm in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Calendar c = Calendar.getInstance();
		// Walks back from the last point in steps of 60, so the newest point always has a time
		// label. With 150 points, labels land at indices 149, 89 and 29. getTime is in seconds and
		// is scaled to milliseconds.
		for(int i = points.size() -1; i>= 0;i-=60){
			PricePoint point_i = points.get(i);
			c.setTimeInMillis(point_i.getTime() * 1000L);
			renderer.addXTextLabel(i, sdf.format(c.getTime()));
		}
		// min starts at Double.MAX_VALUE, the value AxisLabelCalculator checks for when there is
		// nothing to label.
		double max = 0, min = Double.MAX_VALUE;
		for (int i = 0; i < this.points.size(); i++) {
			PricePoint point = this.points.get(i);
			series.add(i, point.getValue());
			if(point.getValue() < min)
				min = point.getValue();
			if(point.getValue() > max) {
				max = point.getValue();
			}
		}
		// btccny widens the range to whole numbers: min 4501.7 and max 4530.2 give an axis from
		// 4501 to 4531. ltccny uses the exact extremes. Any other symbol leaves the previous range
		// untouched.
		if(symbol.equals("btccny")) {
			renderer.setYAxisMin(new BigDecimal(min).setScale(0, RoundingMode.DOWN).intValue());
			renderer.setYAxisMax(new BigDecimal(max).setScale(0, RoundingMode.UP).intValue());
		} else if(symbol.equals("ltccny")) {
			renderer.setYAxisMin(min);
			renderer.setYAxisMax(max);
		}

		chartView.invalidate();
	}

	/**
	 * Draws a price tag at the right edge, level with the end of the line. afterDrawPath stores
	 * the line's values and color, and onDrawYLabels uses them; until values has been set, nothing
	 * is drawn.
	 */
	private class LastPriceDecorator implements PathDecorator {

		private Path path;
		private boolean enabled = true;
		private int color;
		private List<Float> values;

		public LastPriceDecorator() {
			super();
			path = new Path();
		}

		@Override
		public void beforeDrawPath(Canvas canvas, List<Float> values,
				Paint paint, boolean isOnLeft, SimpleLineChart chart) {
		}

		@Override
		public void afterDrawPath(Canvas canvas, List<Float> values,
				Paint paint, boolean isOnLeft, SimpleLineChart chart) {
			// Kept for onDrawYLabels, which takes the last entry of values as the tag's vertical
			// pixel position and reuses this color for the outline and text.
			this.values = values;
			this.color = paint.getColor();

			if (isOnLeft || values == null || values.size() == 0) {
				return;
			}
		}

		@Override
		public void onDrawYLabels(Map<Integer, List<Double>> allLabels,
				Canvas canvas, Paint paint, int left, int top, int right,
				int bottom, double[] minY, double[] maxY, SimpleLineChart chart) {
			if (!enabled || values == null)
				return;
			if (values.size() == 0) {
				return;
			}
			// The tag is a left-pointing pentagon five units wide, where a unit is one fifth of
			// the right margin. With a 167 px margin the unit is 33, so the tag is 165 px wide and
			// 52.8 px tall, its tip at the plot edge.
			path.reset();
			int[] margins = chart.getRenderer().getMargins();
			int width = (int) (margins[3] / 5f);
			path.moveTo(canvas.getWidth() - margins[3],
					values.get(values.size() - 1));
			path.rLineTo(width, -width * 0.8f);
			path.rLineTo(width * 4, 0);
			path.rLineTo(0, width * 1.6f);
			path.rLineTo(-width * 4, 0);
			path.close();
			// Filling with the background color first hides grid lines and labels beneath the tag;
			// the outline is then stroked in the line's color. The caller's paint is left with the
			// color, style, stroke width and text size set here.
			paint.setColor(chart.getRenderer().getBackgroundColor());
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, paint);

			paint.setStrokeWidth(DisplayUtils.dpToPx(1f));
			paint.setColor(this.color);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(DisplayUtils.dpToPx(0.5f));
			paint.setTextSize(DisplayUtils.dpToPx(10f));
			// The text is the last Y value read from series 0 of the dataset, always with two
			// decimals whatever the symbol. It starts one unit right of the tip and sits 3dp below
			// the tip's level.
			canvas.drawText(
					String.format("%.2f", chart.getDataset().getSeriesAt(0)
							.getY(chart.getDataset().getSeriesAt(0).getItemCount() - 1)),
					canvas.getWidth() - margins[3] + width,
					values.get(values.size() - 1) + DisplayUtils.dpToPx(3f), paint);
		}
	}

	/**
	 * Supplies Y labels for axis 0 only and disables computed X labels, so only the time labels
	 * from updateData show on X.
	 */
	private class AxisLabelCalculator implements LabelCalculator {

		@Override
		public List<Double> calculateXLabels(double minX, double maxX,
				int labelsCount) {
			return null;
		}

		@Override
		public Map<Integer, List<Double>> calculateYLabels(double[] minY,
				double[] maxY, int labelsCount) {
			Map<Integer, List<Double>> allLabels = new HashMap<Integer, List<Double>>();
			List<Double> labels = new ArrayList<Double>();
			allLabels.put(0, labels);

			// An inverted range, a negative max, or a min still at Double.MAX_VALUE yields a map
			// holding an empty label list.
			if (maxY[0] < minY[0] || maxY[0] < 0 || minY[0] == Double.MAX_VALUE)
				return allLabels;

			// Decimals follow the current symbol field, so they track updateData, unlike the
			// constructor's NumberFormat.
			int decimalPlace = 0;
			if("btccny".equals(symbol)) {
				decimalPlace = 0;
			} else if("ltccny".equals(symbol)) {
				decimalPlace = 2;
			}
			// Three labels at min, min + step and min + 2·step are truncated down; the 0.00001
			// added first keeps binary error such as 30.2299999 from dropping to 30.22. The fourth
			// label is max rounded half-up. For ltccny with 30.12 to 30.45, the step is 0.11 and
			// the labels are 30.12, 30.23, 30.34 and 30.45.
			double step = (maxY[0] - minY[0]) / 3d;
			for (int i = 0; i < 3; i++) {
				labels.add(new BigDecimal(minY[0] + i * step + 0.00001d).setScale(decimalPlace, RoundingMode.DOWN).doubleValue());
			}
			labels.add(BigDecimal.valueOf(maxY[0]).setScale(decimalPlace, RoundingMode.HALF_UP).doubleValue());

			return allLabels;
		}

		@Override
		public boolean isXLabelsDisabled() {
			return true;
		}

		@Override
		public boolean isYLabelsDisabled() {
			return false;
		}
	}

	/**
	 * A vertical gradient from startColor at the top to endColor 20dp above the canvas bottom,
	 * clamped beyond that. It is built on the first call and cached, so later changes in canvas
	 * height do not resize it.
	 */
	private class GradientShader implements ShaderProvider {

		private int startColor;
		private int endColor;
		private Shader shader;

		public GradientShader(int startColor, int endColor) {
			super();
			this.startColor = startColor;
			this.endColor = endColor;
		}

		@Override
		public Shader createShader(Canvas canvas) {
			if (shader == null) {
				shader = new LinearGradient(0, 0, 0, canvas.getHeight()
						- DisplayUtils.dpToPx(20f), startColor, endColor,
						Shader.TileMode.CLAMP);
			}
			return shader;
		}
	}
}
