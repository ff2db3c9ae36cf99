package com.ixrorix.zerolauncher.locktheme.marx.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;
import com.ixrorix.zerolocker.util.LauncherUtils;

/**
 * Root of the marx theme, loaded by class name: the marx picture on its background, and three
 * unlock buttons at the bottom: phone, home (plain unlock) and messaging.
 */
public class RootView extends FrameLayout implements View.OnClickListener {
	ImageView phoneView;
	ImageView homeView;
	ImageView smsView;

	public RootView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.marxbg);
		ImageView marx = new ImageView(context);
		marx.setImageResource(R.drawable.marx_marx);
		addView(marx, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		LinearLayout buttons = new LinearLayout(context);
		phoneView = addButton(buttons, R.drawable.marx_unlock_phone);
		homeView = addButton(buttons, R.drawable.marx_unlock_home);
		smsView = addButton(buttons, R.drawable.marx_unlock_sms);
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private ImageView addButton(LinearLayout buttons, int imageId) {
		ImageView button = new ImageView(getContext());
		button.setImageResource(imageId);
		button.setOnClickListener(this);
		buttons.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v == phoneView) {
			intent = new Intent(Intent.ACTION_DIAL);
		} else if (v == smsView) {
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
		}
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		LauncherUtils.sendUnlockBroadcast(getContext(), null, intent);
	}

	/** The lifecycle calls of a theme root; the marx theme needs no work in them. */
	public void onMonitor(Bundle bundle) {
	}

	public void onStart(Bundle bundle) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
