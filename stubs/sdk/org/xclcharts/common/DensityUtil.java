// Stand-in for XCL-Charts (org.xclcharts), which no registry serves under this package.
// dp to pixels with the display density.
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {

	public static float dip2px(Context context, float dipValue) {
		return dipValue * context.getResources().getDisplayMetrics().density;
	}
}
