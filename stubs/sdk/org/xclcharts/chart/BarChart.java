// Stand-in for XCL-Charts (org.xclcharts), which no registry serves under this package.
// A real, small bar chart: render draws, inside the chart range minus the padding, one bar per
// value (scaled between the data axis min and max, in its series' colour), the category axis line
// and labels with the category axis paint, and each bar's item label above it when visible.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.IFormatterDoubleCallBack;

public class BarChart {

	private float rangeX, rangeY, rangeWidth, rangeHeight;
	private float paddingLeft, paddingTop, paddingRight, paddingBottom;
	private List<BarData> dataSource = new ArrayList<BarData>();
	private List<String> categories = new ArrayList<String>();
	private final DataAxis dataAxis = new DataAxis();
	private final CategoryAxis categoryAxis = new CategoryAxis();
	private final Bar bar = new Bar();
	private IFormatterDoubleCallBack itemLabelFormatter;

	/** The value axis: its range and steps; drawn at the left unless hidden. */
	public static class DataAxis {
		double max = 100;
		double min = 0;
		double steps = 10;
		boolean visible = true;
		final Paint paint = newTextPaint(Paint.Align.RIGHT);

		public void setAxisMax(double max) {
			this.max = max;
		}

		public void setAxisMin(double min) {
			this.min = min;
		}

		public void setAxisSteps(double steps) {
			this.steps = steps;
		}

		public void hide() {
			visible = false;
		}
	}

	/** The category axis under the bars: its line, tick marks and labels. */
	public static class CategoryAxis {
		boolean tickMarksVisible = true;
		int tickLabelMargin = 10;
		final Paint axisPaint = newTextPaint(Paint.Align.CENTER);

		public void hideTickMarks() {
			tickMarksVisible = false;
		}

		public Paint getAxisPaint() {
			return axisPaint;
		}

		public void setTickLabelMargin(int margin) {
			tickLabelMargin = margin;
		}
	}

	/** The bars' item labels. */
	public static class Bar {
		boolean itemLabelVisible;
		final Paint itemLabelPaint = newTextPaint(Paint.Align.CENTER);

		public void setItemLabelVisible(boolean visible) {
			itemLabelVisible = visible;
		}

		public Paint getItemLabelPaint() {
			return itemLabelPaint;
		}
	}

	private static Paint newTextPaint(Paint.Align align) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(18);
		paint.setTextAlign(align);
		return paint;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setChartRange(float x, float y, float width, float height) {
		rangeX = x;
		rangeY = y;
		rangeWidth = width;
		rangeHeight = height;
	}

	public void setDataSource(List<BarData> dataSource) {
		this.dataSource = dataSource;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public CategoryAxis getCategoryAxis() {
		return categoryAxis;
	}

	public Bar getBar() {
		return bar;
	}

	public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) {
		itemLabelFormatter = formatter;
	}

	/** Bars take no clicks in this stand-in, so there is nothing to switch off. */
	public void DeactiveListenItemClick() {
	}

	public void render(Canvas canvas) {
		float left = rangeX + paddingLeft;
		float top = rangeY + paddingTop;
		float right = rangeX + rangeWidth - paddingRight;
		float bottom = rangeY + rangeHeight - paddingBottom;
		if (right <= left || bottom <= top) {
			return;
		}
		int slots = categories.size();
		for (BarData data : dataSource) {
			slots = Math.max(slots, data.values.size());
		}
		if (slots == 0) {
			return;
		}
		float slotWidth = (right - left) / slots;
		float plotHeight = bottom - top;
		double span = dataAxis.max - dataAxis.min;

		// bars, side by side per category, taking the middle 60% of each slot
		if (!dataSource.isEmpty() && span > 0) {
			float barWidth = slotWidth * 0.6f / dataSource.size();
			Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			for (int s = 0; s < dataSource.size(); s++) {
				BarData data = dataSource.get(s);
				barPaint.setColor(data.color);
				for (int i = 0; i < data.values.size(); i++) {
					Double value = data.values.get(i);
					if (value == null) {
						continue;
					}
					double v = Math.max(dataAxis.min, Math.min(dataAxis.max, value));
					float barTop = bottom - (float) ((v - dataAxis.min) / span * plotHeight);
					float x = left + slotWidth * i + slotWidth * 0.2f + barWidth * s;
					canvas.drawRect(x, barTop, x + barWidth, bottom, barPaint);
					if (bar.itemLabelVisible) {
						String label = itemLabelFormatter != null ? itemLabelFormatter.doubleFormatter(value)
								: String.valueOf(value);
						canvas.drawText(label, x + barWidth / 2, barTop - 5, bar.itemLabelPaint);
					}
				}
			}
		}

		// category axis: line, tick marks, labels under the slots
		Paint axisPaint = categoryAxis.axisPaint;
		canvas.drawLine(left, bottom, right, bottom, axisPaint);
		for (int i = 0; i < categories.size(); i++) {
			float cx = left + slotWidth * i + slotWidth / 2;
			if (categoryAxis.tickMarksVisible) {
				canvas.drawLine(cx, bottom, cx, bottom + 5, axisPaint);
			}
			String label = categories.get(i);
			if (label != null) {
				canvas.drawText(label, cx, bottom + categoryAxis.tickLabelMargin, axisPaint);
			}
		}

		// data axis: line and a label at each step
		if (dataAxis.visible) {
			canvas.drawLine(left, top, left, bottom, dataAxis.paint);
			if (dataAxis.steps > 0 && span > 0) {
				for (double v = dataAxis.min; v <= dataAxis.max; v += dataAxis.steps) {
					float y = bottom - (float) ((v - dataAxis.min) / span * plotHeight);
					canvas.drawText(String.valueOf(v), left - 4, y, dataAxis.paint);
				}
			}
		}
	}
}
