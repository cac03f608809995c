// Stand-in for XCL-Charts (org.xclcharts), which no registry serves under this package.
// One series of a BarChart: its key, its values (one per category) and its bar colour.
package org.xclcharts.chart;

import java.util.List;

public class BarData {

	final String key;
	final List<Double> values;
	final int color;

	public BarData(String key, List<Double> values, int color) {
		this.key = key;
		this.values = values;
		this.color = color;
	}
}
