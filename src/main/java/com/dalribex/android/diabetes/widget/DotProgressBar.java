package com.dalribex.android.diabetes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dotNum dots; the dot at curIndex is drawn in the focus colour.
 */
public class DotProgressBar extends View {

	private int dotNum;
	private int curIndex;
	private int normalColor = 0xFFCCCCCC;
	private int focusColor = 0xFF3ABFEE;
	private float dotRadius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotProgressBar(Context context) {
		this(context, null);
	}

	public DotProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotRadius = 3 * context.getResources().getDisplayMetrics().density;
	}

	public void setDotNum(int num) {
		dotNum = num;
		requestLayout();
		invalidate();
	}

	public void setCurIndex(int index) {
		curIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// dots of diameter 2r with a gap of 2r between them
		int width = (int) (dotNum > 0 ? (dotNum * 4 - 2) * dotRadius : 0) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * dotRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (dotNum <= 0) {
			return;
		}
		float rowWidth = (dotNum * 4 - 2) * dotRadius;
		float x = (getWidth() - rowWidth) / 2 + dotRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < dotNum; i++) {
			paint.setColor(i == curIndex ? focusColor : normalColor);
			canvas.drawCircle(x + i * 4 * dotRadius, y, dotRadius, paint);
		}
	}
}
