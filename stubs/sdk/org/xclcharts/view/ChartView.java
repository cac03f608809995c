// Stand-in for XCL-Charts (org.xclcharts), which no registry serves under this package.
// A View that draws its chart by calling render(Canvas) from onDraw.
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public abstract class ChartView extends View {

	/**
	 * Only the code constructor here; XCL-Charts' ChartView also has the AttributeSet constructors
	 * that layout inflation needs.
	 */
	public ChartView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	public abstract void render(Canvas canvas);
}
