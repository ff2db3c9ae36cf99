/*
 * Draws a single dashed stroke from the view's top-left corner to its bottom-right corner, using
 * the size recorded in onLayout; a view laid out one pixel high therefore shows an almost
 * horizontal dashed line.
 */
package com.zero.util.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {
	
	private Paint linePaint = new Paint();
	private int width, height;
	
	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#D9D9D9"));
		// Four pixels drawn, four skipped, repeating, with the pattern shifted by one pixel at the
		// start.
		PathEffect effects = new DashPathEffect(new float[] {4, 4, 4, 4}, 1);
		linePaint.setPathEffect(effects);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		width = right - left;
		height = bottom - top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(0, 0, width, height, linePaint);
	}
}
