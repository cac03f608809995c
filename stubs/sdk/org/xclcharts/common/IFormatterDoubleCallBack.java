// Stand-in for XCL-Charts (org.xclcharts), which no registry serves under this package.
// Turns a bar's value into its item label.
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {

	String doubleFormatter(Double value);
}
