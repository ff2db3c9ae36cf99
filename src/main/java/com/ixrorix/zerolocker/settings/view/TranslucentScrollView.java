/*
 * A ScrollView that paints a background image over its content after the children are drawn, at
 * the current scroll offset. The background comes from an attribute or a packaged default
 * drawable. It is converted once to a bitmap that is as wide as the view and as tall as the
 * drawable's intrinsic height. A page title resource read in the constructor is held until
 * onFinishInflate, when the page_title child exists.
 */
package com.ixrorix.zerolocker.settings.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zero.util.draw.DrawableBitmaps;
import com.ixrorix.zerolocker.R;

public class TranslucentScrollView extends ScrollView {

    private Context context;

    private AttributeSet attrs;

    private TextView titleView;

    /**
     * Held because children are added only after the constructor, when inflation finishes.
     */
    private CharSequence pendingTitle;
    
    private Drawable background;
    
    private int scrollY;
    
    private Bitmap cachedBitmap;

	public TranslucentScrollView(Context context) {
		this(context, null);
	}

	public TranslucentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
        this.attrs = attrs;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TranslucentScrollView);
        background = ta.getDrawable(0);
        ta.recycle();
        // Falls back to a packaged drawable when the attribute is absent.
        if(background == null) {
        	background = context.getResources().getDrawable(2130837527);
        }

        titleView = (TextView) findViewById(R.id.page_title);
        Resources mResources = this.context.getApplicationContext()
                .getResources();
        TypedArray ta_tl = this.context.obtainStyledAttributes(this.attrs,
                R.styleable.DeskSettingItem);
        // A second read of the same attribute set, this time with the DeskSettingItem styleable,
        // for the title index only.
        int titleResId = ta_tl.getResourceId(
                5, 0);
        ta_tl.recycle();
        CharSequence titleText = null;
        try {
            titleText = mResources.getText(titleResId);
        } catch (Exception e) {
        }
        if (titleText != null) {
            pendingTitle = titleText;
        }
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.page_title);
		if (pendingTitle != null) {
			titleView.setText(pendingTitle);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(background != null) {
			int height = background.getIntrinsicHeight();
			
			// Built on the first draw only. The width is taken at that moment, and a later resize
			// keeps the old bitmap.
			if(cachedBitmap == null) {
				cachedBitmap = DrawableBitmaps.drawableToBitmap(background, getWidth(), height);
			}
			
			// If the conversion gave null, nothing is drawn and the next draw tries again.
			if(cachedBitmap != null){
				canvas.drawBitmap(cachedBitmap, 0, scrollY, null);
			}
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the vertical offset is kept. After scrolling 120px the bitmap is drawn at y=120 in
		// content coordinates, which is the top of the visible area.
		scrollY = t;
	}
	
}
