/*
 * Draws a bar chart with one series of values, one bar per label, and always at least seven
 * category slots. The constructor stores the labels and value strings, then inti pads the labels,
 * chartDataSet parses the values into a single BarData series, and chartRender builds and styles
 * the BarChart around those two lists. render later sizes that chart to the view and draws it, so
 * chartRender must have run first.
 */
package com.dalribex.android.diabetes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.view.ChartView;

public class ColumnView extends ChartView {
	private BarChart mChart = null;
	private List<String> chartLabels = new LinkedList<String>();
	private List<BarData> chartData = new LinkedList<BarData>();
	private String[] weights;
	private float maxSize;

	public ColumnView(Context context, String[] weights,
			ArrayList<String> times, float maxSize) {
		super(context);
		this.chartLabels.addAll(times);
		this.weights = weights;
		this.maxSize = maxSize;
		inti();
	}

	public void inti() {
		// Labels are padded with empty strings up to seven, so four times become four labelled
		// slots plus three blank ones, while longer lists are kept as they are.
		if (chartLabels.size() < 7) {
			int missing = 7 - chartLabels.size();
			for (int i = 0; i < missing; i++) {
				chartLabels.add("");
			}
		}
		chartDataSet();
		chartRender();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	protected int[] getBarLnDefaultSpadding() {
		int[] padding = new int[4];
		padding[0] = (int) DensityUtil.dip2px(getContext(), 40f); // left
		padding[1] = (int) DensityUtil.dip2px(getContext(), 10); // top
		padding[2] = (int) DensityUtil.dip2px(getContext(), 20f); // right
		padding[3] = (int) DensityUtil.dip2px(getContext(), 20f); // bottom

		return padding;
	}

	public void chartRender() {
		try {
			mChart = new BarChart();
			int[] ltrb = getBarLnDefaultSpadding();
			// The left padding is passed as zero, while the top, right and bottom padding use the
			// dp values converted to pixels.
			mChart.setPadding(0, ltrb[1], ltrb[2], ltrb[3]);
			mChart.setDataSource(chartData);
			mChart.setCategories(chartLabels);
			// The axis runs 20 units past maxSize in steps of 20, so a maxSize of 80 gives an axis
			// from 0 to 100.
			mChart.getDataAxis().setAxisMax(maxSize + 20);
			mChart.getDataAxis().setAxisMin(0);
			mChart.getDataAxis().setAxisSteps(20);
			mChart.getDataAxis().hide();
			mChart.getCategoryAxis().hideTickMarks();
			mChart.getCategoryAxis().getAxisPaint()
					.setColor(Color.rgb(255, 186, 65));
			mChart.getCategoryAxis().setTickLabelMargin(20);
			mChart.getBar().setItemLabelVisible(true);
			mChart.getBar().getItemLabelPaint().setTextSize(18);
			mChart.getBar().getItemLabelPaint().setColor(Color.rgb(0, 0, 0));
			mChart.getBar().getItemLabelPaint().setFakeBoldText(true);
			mChart.setItemLabelFormatter(new IFormatterDoubleCallBack() {

				@Override
				public String doubleFormatter(Double value) {
					// Bar labels show one decimal place with DecimalFormat's default half-even
					// rounding, so 72 shows as "72.0" and 6.25 as "6.2".
					DecimalFormat df = new DecimalFormat("#0.0");
					return df.format(value);
				}
			});
			mChart.DeactiveListenItemClick();
		} catch (Exception e) {
		}
	}

	private void chartDataSet() {

		List<Double> dataSeriesA = new LinkedList<Double>();
		for (int i = 0; i < weights.length; i++) {
			// A value that is not numeric throws NumberFormatException, which leaves the
			// constructor because this call is outside chartRender's try block.
			dataSeriesA.add(Double.parseDouble(weights[i]));
		}
		// Zeros are added up to seven values, so five weights become seven bars and the last two
		// have a height of zero.
		if (weights.length < 7) {
			for (int i = 0; i < 7 - weights.length; i++) {
				dataSeriesA.add(0.0);
			}
		}
		BarData BarDataA = new BarData("", dataSeriesA,
				Color.rgb(255, 186, 65));
		chartData.add(BarDataA);
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// The chart range is reset from the view's current size on every draw, so a resize
			// needs no extra work in onSizeChanged.
			mChart.setChartRange(0, 0, getWidth(), getHeight());
			mChart.render(canvas);
		} catch (Exception e) {
		}
	}
}
