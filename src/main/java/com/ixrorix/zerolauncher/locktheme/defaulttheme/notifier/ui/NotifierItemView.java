/*
 * Builds one notifier row in code: an icon, a title-and-text column that takes the width left
 * over, and a time. refresh fills the row according to the item's subtype and the show-detail
 * setting. Touch moves the row sideways with the finger. On release, a long drag reports a
 * dismissal to the listener, a small movement counts as a tap, and anything in between snaps the
 * row back. Both dismissal and tap use getKey, so the SMS row and the call row share fixed keys,
 * and notifications are identified by their title.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ResultListener;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.counted.SmsItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.NotificationItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.RecordItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.timed.CallLogItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.view.Constant;
import com.ixrorix.zerolocker.util.IconLoader;
import com.ixrorix.zerolocker.util.LauncherUtils;

/**
 * One row of the notifier: icon, title, text and time. Swiping it sideways dismisses it; a tap on
 * a notice opens what the notice asks for, a tap on a notification unlocks into it.
 */
public final class NotifierItemView extends LinearLayout {
	/**
	 * Must not be null, because refresh reads its time for every item type.
	 */
	private RecordItem notifier;
	private ResultListener listener;
	private ImageView iconView;
	private TextView titleView;
	private TextView bodyView;
	private TextView timeView;
	/**
	 * X of the finger in view coordinates at ACTION_DOWN; the drag distance is measured from it.
	 */
	private float downX;

	public NotifierItemView(Context context, RecordItem notifier) {
		super(context);
		this.notifier = notifier;
		Resources res = context.getResources();
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.notify_bg);
		int padding = res.getDimensionPixelSize(R.dimen.notifier_item_content_padding);
		setPadding(padding, 0, padding, 0);
		setMinimumHeight(res.getDimensionPixelSize(R.dimen.notifier_item_height));

		iconView = new ImageView(context);
		int iconWidth = res.getDimensionPixelSize(R.dimen.notifier_item_icon_width);
		addView(iconView, new LayoutParams(iconWidth, iconWidth));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(padding, 0, padding, 0);
		titleView = newText(context, R.dimen.notifier_item_title_font_size, R.color.notifier_item_title,
				R.dimen.notifier_item_title_max_width);
		bodyView = newText(context, R.dimen.notifier_item_content_font_size, R.color.notifier_item_content,
				R.dimen.notifier_item_content_max_width);
		texts.addView(titleView);
		texts.addView(bodyView);
		// A width of 0 with weight 1 makes the text column fill the space between the icon and the
		// time.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		timeView = newText(context, R.dimen.notifier_item_content_font_size, R.color.notifier_item_time,
				R.dimen.notifier_item_time_max_width);
		addView(timeView);
		// Runs last because it writes to all four child views.
		refresh();
	}

	private static TextView newText(Context context, int sizeId, int colorId, int maxWidthId) {
		Resources res = context.getResources();
		TextView text = new TextView(context);
		// The size is given in pixels because getDimension has already converted the resource, so
		// it is not scaled a second time.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(sizeId));
		text.setTextColor(res.getColor(colorId));
		text.setMaxWidth(res.getDimensionPixelSize(maxWidthId));
		text.setSingleLine(true);
		text.setEllipsize(TextUtils.TruncateAt.END);
		return text;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public void setNotifier(RecordItem notifier) {
		this.notifier = notifier;
		refresh();
	}

	/** Shows the item again, e.g. after the detail setting changed. */
	public void refresh() {
		Resources res = getResources();
		if (notifier instanceof SmsItem) {
			SmsItem sms = (SmsItem) notifier;
			iconView.setImageDrawable(IconLoader.getInstance().loadIcon(res, R.drawable.sms_icon));
			titleView.setText(res.getString(R.string.noti_unread_message_title) + " (" + sms.unread + ")");
			// With detail on, the text shows "sender: message"; with it off, only the sender.
			bodyView.setText(Constant.notifierShowDetail ? sms.address + ": " + sms.body : sms.address);
		} else if (notifier instanceof CallLogItem) {
			CallLogItem call = (CallLogItem) notifier;
			iconView.setImageDrawable(IconLoader.getInstance().loadIcon(res, R.drawable.call_icon));
			titleView.setText(res.getString(R.string.noti_missed_call_title) + " (" + call.missed + ")");
			bodyView.setText(call.number);
		} else if (notifier instanceof NotificationItem) {
			NotificationItem item = (NotificationItem) notifier;
			iconView.setImageDrawable(item.getIcon());
			// Notices of the theme always show their text; only real app notifications are masked
			// when detail is off.
			if (Constant.notifierShowDetail || !isNotification(item)) {
				titleView.setText(item.getDisplayTitle());
				bodyView.setText(item.getBody());
			} else {
				titleView.setText(res.getString(R.string.notification_text_notshowdetail_title));
				bodyView.setText(res.getString(R.string.notification_text_notshowdetail_content));
			}
		}
		// Formats the time in the system's 12- or 24-hour style.
		timeView.setText(DateFormat.getTimeFormat(getContext()).format(notifier.getTime()));
	}

	/** Notices of the theme are keyed under this app's own names; notifications by package. */
	private static boolean isNotification(NotificationItem item) {
		// && binds tighter than ||, so this is true for a null title, or for a title that neither
		// starts with the notice prefix nor equals the switch key. An ordinary package name gives
		// true, and the install notice key gives false.
		return item.getTitle() == null || !item.getTitle().startsWith("com.ixrorix.zerolocker.")
				&& !item.getTitle().equals("com.ixrorix.zerolauncher.notifications.switch");
	}

	/** The key NotifierLoadTask and NotifierView keep the item under. */
	String getKey() {
		// Types 2 and 3 map to fixed keys, so there is only ever one SMS row and one call row.
		// Every other type is cast to NotificationItem, and any other subtype would throw
		// ClassCastException here.
		switch (notifier.getType()) {
		case 2:
			return "com.ixrorix.zerolauncher.sms.fake";
		case 3:
			return "com.ixrorix.zerolauncher.call.fake";
		default:
			return ((NotificationItem) notifier).getTitle();
		}
	}

	public void dismiss() {
		// With no listener set, a dismissing swipe only snaps the row back.
		if (listener != null) {
			listener.onNotifierRemoved(this, getKey());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			setTranslationX(event.getX() - downX);
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			// The row always returns to its place; a dismissed row is removed by the listener, not
			// by this view.
			setTranslationX(0);
			// getWidth() / 3 is integer division: in a 900 px row a drag of more than 300 px
			// dismisses it, and a drag under 8 dp counts as a tap.
			if (Math.abs(dx) > getWidth() / 3) {
				dismiss();
			} else if (Math.abs(dx) < LauncherUtils.dpToPx(8)) {
				onClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setTranslationX(0);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void onClick() {
		String key = getKey();
		// The three notice keys are checked before the generic case; SMS and call rows fall
		// through every branch and do nothing on tap.
		if ("com.ixrorix.zerolocker.launcher.install".equals(key)) {
			LauncherUtils.openMarket(getContext());
		} else if ("com.ixrorix.zerolocker.notification.serverpermission".equals(key)) {
			LauncherUtils.openNotificationSettings(getContext());
		} else if ("com.ixrorix.zerolauncher.notifications.switch".equals(key)) {
			LauncherUtils.openMessageNotifySettings(getContext());
		} else if (notifier instanceof NotificationItem) {
			// Hands the notification's own PendingIntent to the unlock broadcast, so the
			// notification opens after the lock is gone.
			LauncherUtils.sendPendingUnlockBroadcast(getContext(), ((NotificationItem) notifier).getIntent());
		}
	}
}
