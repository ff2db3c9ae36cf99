/*
 * Draws a current bitmap stretched over the view and cross-fades a next bitmap on top of it. While
 * fading, each onDraw sets the paint alpha from the elapsed time and calls invalidate to ask for
 * another frame. After 500 ms the next bitmap becomes current and fading stops.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public final class FadeBitmapView extends View
{
	private Bitmap currentBitmap;
	private Bitmap nextBitmap;
	private Rect bounds;
	private boolean fading;
	private long startTime;

	Paint paint;

	public FadeBitmapView(Context context)
	{
		super(context);
		fading = false;
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Bounds are taken from the view size at the first draw and are kept after that.
		if (bounds == null)
		{
			bounds = new Rect(0, 0, getWidth(), getHeight());
		}

		if ((currentBitmap != null) && (!currentBitmap.isRecycled()))
		{
			canvas.drawBitmap(currentBitmap, null, bounds, null);
		}
		if (fading)
		{
			// The fade clock starts on the first fading frame and is reset to 0 when the fade
			// ends.
			if (startTime == 0L)
				startTime = System.currentTimeMillis();
			// Progress is the elapsed milliseconds divided by 500: at 250 ms f1 is 0.5, which
			// gives alpha 127.
			float f1 = (System.currentTimeMillis() - startTime) / 500.0F;
			if (f1 < 1.0F)
			{
				paint.setAlpha((int) (255.0F * f1));
			}
			else
			{
				if (currentBitmap != null)
				{
					currentBitmap.isRecycled();
				}
				currentBitmap = nextBitmap;
				fading = false;
				startTime = 0L;
				paint.setAlpha(255);
			}
			canvas.drawBitmap(nextBitmap, null, bounds, paint);
			invalidate();
		}
	}

	public void setCurrentBitmap(Bitmap bitmap)
	{
		currentBitmap = bitmap;
		invalidate();
	}

	/**
	 * Clears only references to bitmaps that are not already recycled; it does not call
	 * Bitmap.recycle itself.
	 */
	public void recycle()
	{
		if ((currentBitmap != null) && (!currentBitmap.isRecycled()))
		{
			currentBitmap = null;
		}
		if ((nextBitmap != null) && (!nextBitmap.isRecycled()))
		{
			nextBitmap = null;
		}
	}
}
