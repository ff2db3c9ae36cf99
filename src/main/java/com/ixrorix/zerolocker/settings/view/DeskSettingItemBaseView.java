/*
 * Builds one settings row from the DeskSettingItem attributes. The constructor reads the title and
 * summary resources, colours, text sizes, an icon, arrow and bold flags and an optional row
 * height. It inflates a fixed layout into itself and styles the child views from those values. A
 * click starts the held Intent, if one is set; subclasses replace this click handling. setEnabled
 * switches the title between the two colour resources that serve as the title and summary
 * defaults.
 */
package com.ixrorix.zerolocker.settings.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zero.util.draw.ScreenUtils;
import com.ixrorix.zerolocker.R;

@SuppressLint("ResourceAsColor")
public class DeskSettingItemBaseView extends RelativeLayout implements
		View.OnClickListener {
	private Context context;
	protected View rootView;

	private TextView titleView;
	private TextView summaryView;
	private ImageView arrowView;
	private ImageView iconView;

	private int titleResId;
	private int summaryResId;

	private Intent intent;
	/**
	 * -1 means no request code, so onClick uses startActivity instead of startActivityForResult.
	 */
	private int requestCode = -1;

	public DeskSettingItemBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		Context application = context.getApplicationContext();
		// Attributes are read through the application context. The numeric indices are positions
		// within the DeskSettingItem styleable, and a resource id of 0 means the attribute was
		// absent.
		TypedArray ta = application.obtainStyledAttributes(attrs,
				R.styleable.DeskSettingItem);
		titleResId = ta.getResourceId(5, 0);
		summaryResId = ta.getResourceId(
				11, 0);

		Drawable iconDrawable = ta.getDrawable(0);
		int titleColor = ta.getColor(3,
				getResources().getColor(2131165196));
		float titleSize = ta.getDimension(1,
				context.getResources().getDimension(2131230818));

		int summaryColor = ta.getColor(
				10,
				context.getResources().getColor(
						2131165197));
		float summarySize = ta
				.getDimension(9, context
						.getResources()
						.getDimension(2131230819));

		Boolean showArrow = ta.getBoolean(
				13, false);

		Boolean isTitleFakeBold = ta.getBoolean(4, false);
		// -1 marks a missing row height, in which case the inflated layout keeps its own height.
		int lineHeight = (int) ta.getDimension(2, -1);

		// Recycled only after every attribute has been read, because a TypedArray must not be used
		// after recycle.
		ta.recycle();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout as its children, and inflate then
		// returns the root, so rootView is this view itself.
		rootView = inflater.inflate(2130903043, this);
		Drawable background = context.getResources().getDrawable(
				2130837604);
		rootView.setBackgroundDrawable(background);

		View rl = rootView
				.findViewById(R.id.root_layout);
		android.widget.RelativeLayout.LayoutParams rl_params = (android.widget.RelativeLayout.LayoutParams) rl
				.getLayoutParams();

		// Writes into the existing LayoutParams object; for example, a 48px attribute gives a 48px
		// row.
		if (lineHeight != -1) {
			rl_params.height = lineHeight;
		}

		ImageView iconC = (ImageView) rootView.findViewById(R.id.icon_t);
		iconC.setImageDrawable(iconDrawable);


		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setTextColor(titleColor);

		// setTextSize(float) reads its argument in scaled units, so the pixel dimension from the
		// attribute is passed through ScreenUtils.pxToDp first.
		titleView.setTextSize(ScreenUtils.pxToDp(titleSize));

		if (isTitleFakeBold) {
			TextPaint paint = titleView.getPaint();
			paint.setFakeBoldText(true);
		}

		Resources mResources = this.context.getApplicationContext()
				.getResources();
		CharSequence titleText = null;
		// getText throws for an id that does not exist, such as 0, so an absent title leaves the
		// layout's own text in place.
		try {
			titleText = mResources.getText(titleResId);
		} catch (Exception e) {
		}
		if (titleText != null) {
			titleView.setText(titleText);
		}

		summaryView = (TextView) rootView.findViewById(R.id.summary);
		summaryView.setTextSize(ScreenUtils.pxToDp(summarySize));
		summaryView.setTextColor(summaryColor);

		CharSequence summaryText = null;
		try {
			summaryText = this.context.getApplicationContext().getResources()
					.getText(summaryResId);
		} catch (Exception e) {
		}
		// An absent or empty summary is set to GONE, so it takes no space and the title stands
		// alone in the row.
		if (summaryText != null && !summaryText.equals("")) {
			summaryView.setVisibility(VISIBLE);
			summaryView.setText(summaryText);
		} else {
			summaryView.setVisibility(GONE);
		}

		// arrowView is assigned only on this branch; when the arrow is hidden it stays null.
		if (showArrow) {
			arrowView = (ImageView) rootView.findViewById(R.id.arrow);
			arrowView.setVisibility(VISIBLE);
		} else {
			rootView.findViewById(R.id.arrow).setVisibility(GONE);
		}

		iconView = (ImageView) rootView.findViewById(R.id.icon_tip);

		// Subclasses call setOnClickListener(this) again, and their onClick override is dispatched
		// in either case.
		setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		if (intent != null) {
			// startActivityForResult exists only on Activity, so any other context, or a missing
			// request code, falls back to startActivity.
			if (requestCode != -1 && context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent);
			}
		}
	}

	/**
	 * A custom title colour from the attributes is replaced in both branches. Disabled rows take
	 * the summary's default colour and enabled rows the title's default colour.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (enabled) {
			applyTextColor(2131165196);
		} else {
			applyTextColor(2131165197);
		}
	}

	private void applyTextColor(int resID) {
		// titleView is null until the constructor has looked it up, so an earlier call only
		// changes the enabled state.
		if (titleView != null) {
			titleView.setTextColor(context.getResources().getColor(resID));
		}
	}

	public final TextView getTitleView() {
		return titleView;
	}
}
