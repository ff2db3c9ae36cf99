package com.ixrorix.lockercore.screenlock.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixrorix.lockercore.screenlock.engine.Attributes;

/**
 * 皮肤中的按钮 (Button): 普通/按下两张图. Its event's action (title) is started as an Intent
 * when tapped, in the package named by the target (subtitle) if one is given.
 */
public final class ButtonComponent extends ImageView implements View.OnClickListener {
	private Drawable normal;
	private Drawable pressed;
	private Attributes event;

	public ButtonComponent(Context context) {
		super(context);
		setClickable(true);
	}

	public final void setNormalDrawable(Drawable drawable) {
		normal = drawable;
		updateDrawable();
	}

	public final void setPressedDrawable(Drawable drawable) {
		pressed = drawable;
		updateDrawable();
	}

	private void updateDrawable() {
		StateListDrawable states = new StateListDrawable();
		if (pressed != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (normal != null) {
			states.addState(new int[0], normal);
		}
		setImageDrawable(states);
	}

	public final void setEvent(Attributes event) {
		this.event = event;
		setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (event != null && event.title != null && event.title.length() > 0) {
			Intent intent = new Intent(event.title);
			if (event.subtitle != null && event.subtitle.length() > 0) {
				intent.setPackage(event.subtitle);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
