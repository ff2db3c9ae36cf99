/*
 * Builds the default lock screen in code. A content column at the top holds the time, the date, a
 * weather row and the notifier; a bottom row holds the phone icon, the unlock hint and the camera
 * icon. The ThemeLifecycle calls keep the clock current by registering a TIME_TICK receiver in
 * onResume and removing it in onPause, and they post start and stop runnables. On a touch,
 * ACTION_DOWN picks an action by hit-testing the icons. Moves slide the content up and fade it
 * through setAnimationState. On release, a drag of at least swipeThreshold finishes the gesture;
 * anything shorter animates back.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui.NotifierView;
import com.ixrorix.zerolocker.util.LauncherUtils;

import java.util.Date;

/**
 * The default lock screen: clock, date and weather at the top with the notifier below, the phone
 * (left bubble) and camera (right bubble) icons and the unlock hint at the bottom. Dragging up
 * from a bubble or anywhere else slides the content away and runs the action (1 left bubble, 2
 * right bubble, 3 unlock hint); a shorter drag slides it back.
 */
public final class WeatherPanel extends FrameLayout implements ThemeLifecycle {
	/** How far the content slides up to unlock. */
	int slideRange;
	/** Over how much of the slide the bottom icons fade out. */
	int fadeRange;
	/**
	 * Set only by AnimationController.start and stop; refresh restarts the arrow only while this
	 * is true.
	 */
	boolean isAnimating;
	AnimationController animationController;
	TimeView timeView;
	DateView dateView;
	/** Whether the date is shown (the "isdisplaydate" setting). */
	boolean dateState = true;

	private LinearLayout content;
	private LinearLayout bottom;
	private ImageView phoneIcon;
	private ImageView cameraIcon;
	private ImageView unlockArrow;
	private ImageView weatherIcon;
	private TextView tempView;
	private TextView cityView;
	NotifierView notifierView;
	private TimeTickReceiver timeTickReceiver;
	private boolean tickRegistered;
	/**
	 * The minimum upward drag, in pixels, that runs an action; a quarter of it is also how far the
	 * arrow bobs.
	 */
	private int swipeThreshold;
	private float downY;
	/**
	 * 0 means no gesture, 1 the phone icon, 2 the camera icon and 3 anywhere else; it is set on
	 * ACTION_DOWN and cleared by resetState.
	 */
	private int touchAction;

	/** Weather types 1..7 as the server sends them; anything else is unknown. */
	private static final int[] weatherIcons = { R.drawable.weather_unknow, R.drawable.weather_sunney,
			R.drawable.weather_cloudy, R.drawable.weather_over, R.drawable.weather_rain,
			R.drawable.weather_thumder, R.drawable.weather_fog, R.drawable.weather_snow };

	public WeatherPanel(Context in_context) {
		super(in_context);
		Resources res = in_context.getResources();
		int textColor = res.getColor(R.color.locker_default_text_color);
		// The floor of 1 keeps the divisions in onTouchEvent away from zero when the screen height
		// has not been set.
		slideRange = Math.max(1, Constant.screenHeight);
		fadeRange = res.getDimensionPixelSize(R.dimen.locker_default_icons_disapear_threshold);
		swipeThreshold = res.getDimensionPixelSize(R.dimen.locker_default_min_unlocker_swipe_threshold);

		content = new LinearLayout(in_context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(res.getDimensionPixelSize(R.dimen.locker_default_weather_margin_left),
				res.getDimensionPixelSize(R.dimen.locker_default_clock_margin_top),
				res.getDimensionPixelSize(R.dimen.locker_default_clock_margin_right), 0);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		timeView = new TimeView(in_context, textColor);
		timeView.setId(R.id.default_theme_time_id);
		content.addView(timeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
		dateView = new DateView(in_context, textColor);
		dateView.setId(R.id.default_theme_date_id);
		content.addView(dateView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.RIGHT));

		LinearLayout weather = new LinearLayout(in_context);
		weather.setId(R.id.default_theme_weather_id);
		weather.setGravity(Gravity.CENTER_VERTICAL);
		weatherIcon = new ImageView(in_context);
		weather.addView(weatherIcon);
		tempView = newText(in_context, R.dimen.locker_default_weather_temp_text_size, textColor);
		tempView.setPadding(res.getDimensionPixelSize(R.dimen.locker_default_weather_degree_weather_gap), 0, 0, 0);
		weather.addView(tempView);
		cityView = newText(in_context, R.dimen.locker_default_weather_city_text_size, textColor);
		cityView.setPadding(res.getDimensionPixelSize(R.dimen.locker_default_weather_city_gap), 0, 0, 0);
		weather.addView(cityView);
		// Hidden until the first successful updateWeather, so a failed reading never shows an
		// empty row.
		weather.setVisibility(GONE);
		content.addView(weather);

		notifierView = new NotifierView(in_context);
		content.addView(notifierView);

		bottom = new LinearLayout(in_context);
		bottom.setGravity(Gravity.BOTTOM);
		phoneIcon = new ImageView(in_context);
		phoneIcon.setId(R.id.locker_default_phone_icon);
		phoneIcon.setImageResource(R.drawable.locker_default_phone_icon);
		bottom.addView(phoneIcon);
		LinearLayout hint = new LinearLayout(in_context);
		hint.setOrientation(LinearLayout.VERTICAL);
		hint.setGravity(Gravity.CENTER_HORIZONTAL);
		unlockArrow = new ImageView(in_context);
		unlockArrow.setImageResource(R.drawable.locker_default_unlock_arrow);
		hint.addView(unlockArrow);
		TextView unlockText = newText(in_context, R.dimen.locker_default_unlock_text_size, textColor);
		unlockText.setText(R.string.locker_default_unlock_text);
		hint.addView(unlockText);
		// Weight 1 gives the hint all the width left over, which pushes the two icons to the
		// edges.
		bottom.addView(hint, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		cameraIcon = new ImageView(in_context);
		cameraIcon.setImageResource(R.drawable.locker_default_camera_icon);
		bottom.addView(cameraIcon);
		int margin = res.getDimensionPixelSize(R.dimen.locker_default_phone_margin_left);
		bottom.setPadding(margin, 0, res.getDimensionPixelSize(R.dimen.locker_default_camera_margin_right),
				res.getDimensionPixelSize(R.dimen.locker_default_phone_margin_bottom));
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		animationController = new AnimationController();
		// Created once and reused; tickRegistered guards registration, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		timeTickReceiver = new TimeTickReceiver(this);
	}

	private static TextView newText(Context context, int sizeId, int color) {
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeId));
		text.setTextColor(color);
		return text;
	}

	public void onMonitor(Bundle in_extras) {
		Log.i("WeatherPanel", "onMonitor " + in_extras);
	}

	/** Takes the settings RootView has copied into Constant and fills the notifier. */
	public void onStart(Bundle in_extras) {
		setBackgroundColor(Color.TRANSPARENT);
		// Kept so that onResume shows or hides the date the same way without reading Constant
		// again.
		dateState = Constant.displayDate;
		timeView.updateTime();
		dateView.updateDate(dateState);
		notifierView.checkAndShow();
		post(new RefreshRunnable(this));
	}

	public void onResume() {
		// Restores full alpha and zero offset, in case an earlier unlock left the content slid
		// away or faded.
		setAnimationState(1.0f, 0.0f, 1.0f);
		resetState();
		if (!tickRegistered) {
			getContext().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
			tickRegistered = true;
		}
		timeView.updateTime();
		dateView.updateDate(dateState);
		notifierView.refreshChildren();
		post(new StartRunnable(this));
	}

	public void onPause() {
		if (tickRegistered) {
			getContext().unregisterReceiver(timeTickReceiver);
			tickRegistered = false;
		}
		// The receiver is removed straight away, while the stop work is posted to run after the
		// current frame.
		post(new StopRunnable(this));
	}

	public void onStop() {
		notifierView.reset();
	}

	public void onDestroy() {
		animationController.stop();
		notifierView.reset();
	}

	/**
	 * Shows a weather reading (keys issucced, cityname, type, curr, high, low, unit). A failed
	 * reading leaves the shown one.
	 */
	public void updateWeather(Bundle in_extras) {
		if (in_extras == null || !in_extras.getBoolean("issucced")) {
			return;
		}
		int type = in_extras.getInt("type");
		// The type indexes the icon table directly: type 4 shows the rain icon, while 0, negative
		// values and 8 or more show the unknown icon.
		weatherIcon.setImageResource(weatherIcons[type > 0 && type < weatherIcons.length ? type : 0]);
		String unit = in_extras.getString("unit");
		// With curr 21.6, low 15.2, high 25.5 and unit "°C", the text reads "22°C  15~26°C".
		tempView.setText(Math.round(in_extras.getFloat("curr")) + unit + "  "
				+ Math.round(in_extras.getFloat("low")) + "~" + Math.round(in_extras.getFloat("high")) + unit);
		cityView.setText(in_extras.getString("cityname"));
		((LinearLayout) tempView.getParent()).setVisibility(VISIBLE);
	}

	/**
	 * in_slide is the content's alpha and in_offset how far it has slid up; in_fade is the alpha
	 * of the bottom icons. Values below 0 hide.
	 */
	void setAnimationState(float in_slide, float in_offset, float in_fade) {
		// A negative translation moves the content up by the slid distance.
		content.setTranslationY(-in_offset);
		// Clamping means that any value below 0 gives alpha 0, which is how callers hide the
		// content or the icons.
		content.setAlpha(Math.max(0.0f, Math.min(1.0f, in_slide)));
		bottom.setAlpha(Math.max(0.0f, Math.min(1.0f, in_fade)));
	}

	/** Forgets the gesture in progress. */
	void resetState() {
		touchAction = 0;
	}

	/** Dragged from the phone icon: unlock into the dialler. */
	void onLeftBubbleTouchUp() {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LauncherUtils.sendUnlockBroadcast(getContext(), null, intent);
	}

	/** Dragged from the camera icon: unlock into the camera. */
	void onRightBubbleTouchUp() {
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LauncherUtils.sendUnlockBroadcast(getContext(), null, intent);
	}

	/** Dragged from anywhere else: unlock. */
	void onUnlockHint() {
		LauncherUtils.sendUnlockBroadcast(getContext(), null, null);
	}

	void redraw() {
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Computed before the switch from the last downY and clamped to 0..slideRange, so dragging
		// downwards gives 0. A downY of 1500 and a y of 1100 give 400. On ACTION_DOWN the value is
		// unused.
		float offset = Math.max(0, Math.min(slideRange, downY - event.getY()));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// The phone icon is tested first; a touch outside both icons selects the plain unlock.
			touchAction = hit(phoneIcon, event) ? 1 : hit(cameraIcon, event) ? 2 : 3;
			return true;
		case MotionEvent.ACTION_MOVE:
			// With slideRange 2000, fadeRange 300 and offset 400, the content alpha is 0.8 and the
			// icons' value is -0.33, which is clamped to 0. The bottom icons are therefore gone
			// after the first fadeRange pixels.
			setAnimationState((slideRange - offset) / slideRange, offset, (fadeRange - offset) / fadeRange);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture, or one cleared by resetState, never runs an action; it only
			// animates back.
			if (touchAction != 0 && event.getAction() == MotionEvent.ACTION_UP && offset >= swipeThreshold) {
				finishGesture(touchAction, (int) offset);
			} else {
				// Animates the offset from where the finger stopped back to 0 over 200 ms.
				ValueAnimator back = ValueAnimator.ofInt((int) offset, 0);
				back.addUpdateListener(new AlphaUpdateListener(this));
				back.addListener(new ResetAnimatorListener(this));
				back.setDuration(200);
				back.start();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Vibrates if set to, slides the rest of the way and runs the action; with animations off, runs it at once. */
	private void finishGesture(int in_action, int in_offset) {
		if (Constant.quake) {
			LauncherUtils.vibrate2(getContext());
		}
		if (!Constant.useAnimation) {
			// The alpha of -0.1 clamps to 0, so the content and icons vanish at full slide. The
			// action is posted so that it runs after this frame is drawn.
			setAnimationState(-0.1f, slideRange, 0.0f);
			post(new DelayedActionRunnable(this, in_action));
			return;
		}
		// Starts from the finger's offset so the slide continues without a jump.
		ValueAnimator away = ValueAnimator.ofInt(in_offset, slideRange);
		away.addUpdateListener(new FractionUpdateListener(this));
		away.addListener(new ActionAnimatorListener(this, in_action));
		away.setDuration(250);
		away.start();
	}

	/**
	 * The event coordinates are relative to the panel, so the panel's screen position is added
	 * before comparing them with the icon's screen rectangle. An icon that has not been laid out
	 * (width 0) never hits. The right and bottom edges are exclusive.
	 */
	private boolean hit(ImageView in_view, MotionEvent in_event) {
		int[] panel = new int[2];
		int[] icon = new int[2];
		getLocationOnScreen(panel);
		in_view.getLocationOnScreen(icon);
		float x = in_event.getX() + panel[0];
		float y = in_event.getY() + panel[1];
		return in_view.getWidth() > 0 && x >= icon[0] && x < icon[0] + in_view.getWidth() && y >= icon[1]
				&& y < icon[1] + in_view.getHeight();
	}

	/** Moves the unlock arrow up and down while the panel is shown. */
	final class AnimationController implements ValueAnimator.AnimatorUpdateListener {
		private ValueAnimator hint;

		void start() {
			isAnimating = true;
			hint = ValueAnimator.ofFloat(0.0f, 1.0f);
			hint.setDuration(800);
			// Runs 0 to 1 and back every 1.6 s until stop cancels it.
			hint.setRepeatCount(ValueAnimator.INFINITE);
			hint.setRepeatMode(ValueAnimator.REVERSE);
			hint.addUpdateListener(this);
			hint.start();
		}

		void stop() {
			isAnimating = false;
			if (hint != null) {
				hint.cancel();
				hint = null;
			}
			// Puts the arrow back at rest even if no animation was running.
			unlockArrow.setTranslationY(0);
		}

		/** Restarts a running animation, e.g. after new settings, and redraws. */
		void refresh() {
			// Restarts only an animation that is already running; the redraw is posted either way.
			if (isAnimating) {
				stop();
				start();
			}
			post(new UpdateRunnable(WeatherPanel.this));
		}

		@Override
		public void onAnimationUpdate(ValueAnimator in_animator) {
			// Unary minus binds before the division, so a threshold of 120 gives -30 times the
			// value and the arrow rises up to 30 px.
			unlockArrow.setTranslationY(-swipeThreshold / 4 * (Float) in_animator.getAnimatedValue());
		}
	}

	/** Hours and minutes, with AM/PM on a 12-hour clock. */
	static final class TimeView extends LinearLayout {
		private TextView hourMinute;
		private TextView amPm;

		TimeView(Context context, int color) {
			super(context);
			setGravity(Gravity.BOTTOM);
			hourMinute = newText(context, R.dimen.locker_default_clock_time_text_size, color);
			hourMinute.setId(R.id.locker_default_clock_minute);
			addView(hourMinute);
			amPm = newText(context, R.dimen.locker_default_clock_apm_text_size, color);
			amPm.setPadding(context.getResources().getDimensionPixelSize(R.dimen.locker_default_clock_hour_minute_gap), 0, 0, 0);
			addView(amPm);
		}

		void updateTime() {
			// Mode 1 uses the "kk:mm" pattern with an empty AM/PM field; any other mode uses
			// "h:mm" plus the AM/PM marker.
			boolean is24 = Constant.locationMode == 1;
			hourMinute.setText(LauncherUtils.formatDate(is24 ? "kk:mm" : "h:mm", getContext()));
			amPm.setText(is24 ? "" : LauncherUtils.formatDate("a", getContext()));
		}
	}

	/** Weekday and date; the date follows the "dateformat" setting unless it is "default". */
	static final class DateView extends TextView {
		DateView(Context context, int color) {
			super(context);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.locker_default_date_date_text_size));
			setTextColor(color);
		}

		void updateDate(boolean in_show) {
			// GONE also removes the date's space from the column, so the weather row moves up.
			setVisibility(in_show ? VISIBLE : GONE);
			// A null or "default" setting falls back to the full month name and day.
			String format = Constant.dateFormat == null || "default".equals(Constant.dateFormat) ? "MMMM dd"
					: Constant.dateFormat;
			// The text is the weekday, two spaces, then the date.
			setText(LauncherUtils.formatDate("EEEE", getContext()) + "  " + DateFormat.format(format, new Date()));
		}
	}
}
