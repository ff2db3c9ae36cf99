/*
 * Builds a page header from the DeskSettingItem attributes. It inflates a fixed layout into
 * itself, applies an optional background, left icon and right-icon flag, styles the title text,
 * and sizes one image and a shadow line. The title text comes from updateTitle, which the
 * constructor calls and which PageTitleHandler calls again on message 0 through the handler field.
 * Tapping the back area finishes the hosting Activity.
 */
package com.ixrorix.zerolocker.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zero.util.draw.ScreenUtils;
import com.ixrorix.zerolocker.R;

public class DeskSettingPageTitleView extends RelativeLayout implements
		android.view.View.OnClickListener {

	/**
	 * Created on the constructing thread's Looper, so message 0 re-reads the title on that thread.
	 */
	Handler handler = new PageTitleHandler(this);

	private Context context;
	private AttributeSet attrs;
	private TextView titleView;
	private int titleResId;
	private LinearLayout backButton;

	/**
	 * Inflates nothing and sets no fields.
	 */
	public DeskSettingPageTitleView(Context context) {
		super(context);
	}

	public DeskSettingPageTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;

		Resources res = context.getResources();
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.DeskSettingItem);

		titleResId = ta.getResourceId(5, 0);
		Drawable icon = ta.getDrawable(0);
		// -1 marks a missing size, which is checked before the resize below.
		int iconWidth = ta.getDimensionPixelSize(6, -1);
		Drawable bg = ta.getDrawable(8);
		int textColor = ta.getColor(3,
				res.getColor(android.R.color.white));
		float textSize = ta.getDimension(1,
				res.getDimension(2131230799));
		// Falls back to a dimension resource, so the shadow line normally gets a height; a
		// negative value skips the resize.
		int lineHeight = (int) ta.getDimension(2,
				res.getDimension(2131230797));

		boolean showRightIcon = ta
				.getBoolean(7, false);

		ta.recycle();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(2130903045, this);
		View rl = rootView.findViewById(R.id.root_layout);
		if (bg != null) {
			rl.setBackgroundDrawable(bg);
		}

		ImageView iconC = (ImageView) rootView.findViewById(2131427387);
		if (icon != null) {
			iconC.setImageDrawable(icon);
		}

		ImageView rightIconC = (ImageView) rootView
				.findViewById(R.id.right_icon);
		// The right icon is only ever made visible here; when the flag is false it keeps the
		// visibility set in the layout.
		if (rightIconC != null) {
			if (showRightIcon) {
				rightIconC.setVisibility(VISIBLE);
			}
		}

		titleView = (TextView) rootView.findViewById(2131427389);
		titleView.setTextColor(textColor);
		titleView.setTextSize(ScreenUtils.pxToDp(textSize));

		updateTitle();

		// The value is applied as the height of the image with this id, not as a width.
		if (iconWidth != -1) {
			android.widget.LinearLayout.LayoutParams ll_params = (android.widget.LinearLayout.LayoutParams) ((ImageView) rootView
					.findViewById(2131427390)).getLayoutParams();
			ll_params.height = iconWidth;
		}


		View view = rootView.findViewById(R.id.shadow_line);
		if (view != null && lineHeight >= 0) {
			android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			params.height = lineHeight;
		}

		backButton = (LinearLayout) findViewById(R.id.returnLayout);
		backButton.setOnClickListener(this);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Keeps the current text when the resource id is 0 or cannot be found.
	 */
	final void updateTitle() {

		Resources mResources;
		mResources = this.context.getApplicationContext().getResources();

		CharSequence titleText = null;
		try {
			titleText = mResources.getText(titleResId);
		} catch (Exception e) {
		}
		if (titleText != null) {
			titleView.setText(titleText);
		}
	}

	@Override
	public void onClick(View v) {
		// The cast requires that the view was inflated with an Activity context.
		switch (v.getId()) {
		case R.id.returnLayout: {
			((Activity) context).finish();
		}

			break;
		}

	}

}
