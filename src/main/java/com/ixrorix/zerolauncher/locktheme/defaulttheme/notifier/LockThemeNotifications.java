package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier;

import android.app.Notification;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.counted.SmsItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.NotificationItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.RecordItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.timed.CallLogItem;
import com.ixrorix.zerolocker.util.PackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Loads what the notifier shows: the notifications of the chosen packages (handed over by
 * NotifierListenerService), the unread SMS and the missed calls, newest first.
 */
public final class LockThemeNotifications {
	/** Changed whenever the listener service hands over or takes back a notification. */
	public static final Uri NOTIFICATIONS_URI = Uri.parse("content://com.ixrorix.zerolocker.notifier/notifications");
	static final Uri SMS_URI = Uri.parse("content://sms/inbox");

	/** The posted notifications, newest per package. */
	private static final Map<String, StatusBarNotification> posted = new LinkedHashMap<String, StatusBarNotification>();

	private Context context;
	private Vector<String> packages = new Vector<String>();

	public LockThemeNotifications(Context context, ContentObserver observer) {
		this.context = context;
		context.getContentResolver().registerContentObserver(NOTIFICATIONS_URI, true, observer);
		context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
		context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
	}

	/**
	 * Notification-listener access: the system lists this package among the enabled listeners.
	 */
	public static boolean isAccessGranted(Context context) {
		String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		return listeners != null && listeners.contains(context.getPackageName() + "/");
	}

	public static boolean hasPermission(Context context) {
		return isAccessGranted(context);
	}

	static void onPosted(Context context, StatusBarNotification sbn) {
		synchronized (posted) {
			posted.remove(sbn.getPackageName());
			posted.put(sbn.getPackageName(), sbn);
		}
		context.getContentResolver().notifyChange(NOTIFICATIONS_URI, null);
	}

	static void onRemoved(Context context, StatusBarNotification sbn) {
		synchronized (posted) {
			posted.remove(sbn.getPackageName());
		}
		context.getContentResolver().notifyChange(NOTIFICATIONS_URI, null);
	}

	public synchronized void setPackages(Vector<String> packages) {
		this.packages = packages;
	}

	public synchronized void clear() {
		packages = new Vector<String>();
	}

	/**
	 * Runs off the UI thread. SMS and calls older than in_since are left out.
	 */
	public synchronized RecordItem[] loadNotifiers(long in_since) {
		List<RecordItem> items = new ArrayList<RecordItem>();
		synchronized (posted) {
			for (StatusBarNotification sbn : posted.values()) {
				if (!packages.contains(sbn.getPackageName())) {
					continue;
				}
				Notification n = sbn.getNotification();
				Bundle extras = n.extras;
				CharSequence title = extras != null ? extras.getCharSequence(Notification.EXTRA_TITLE) : null;
				CharSequence text = extras != null ? extras.getCharSequence(Notification.EXTRA_TEXT) : null;
				NotificationItem item = new NotificationItem();
				item.setTitle(sbn.getPackageName());
				item.setDisplayTitle(title != null ? title.toString()
						: PackageUtils.getAppLabel(context, sbn.getPackageName()));
				item.setBody(text != null ? text.toString() : (n.tickerText != null ? n.tickerText.toString() : ""));
				item.setIcon(PackageUtils.getAppIcon(context, sbn.getPackageName()));
				item.setIntent(n.contentIntent);
				item.setTime(sbn.getPostTime());
				items.add(item);
			}
		}
		SmsItem sms = loadSms(in_since);
		if (sms != null) {
			items.add(sms);
		}
		CallLogItem call = loadCalls(in_since);
		if (call != null) {
			items.add(call);
		}
		RecordItem[] result = items.toArray(new RecordItem[items.size()]);
		Arrays.sort(result, new ByTimeComparator(this));
		return result;
	}

	private SmsItem loadSms(long in_since) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(SMS_URI, new String[] { "address", "body", "date" },
					"read = 0 AND date > ?", new String[] { String.valueOf(in_since) }, "date DESC");
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			SmsItem item = new SmsItem();
			item.unread = c.getCount();
			item.address = c.getString(0);
			item.body = c.getString(1);
			item.setTime(c.getLong(2));
			return item;
		} catch (Exception e) {
			Log.e("notifier", "sms: " + e);
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private CallLogItem loadCalls(long in_since) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER, CallLog.Calls.DATE },
					CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1 AND " + CallLog.Calls.DATE + " > ?",
					new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), String.valueOf(in_since) },
					CallLog.Calls.DATE + " DESC");
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			CallLogItem item = new CallLogItem();
			item.missed = c.getCount();
			item.number = c.getString(0);
			item.setTime(c.getLong(1));
			return item;
		} catch (Exception e) {
			Log.e("notifier", "calls: " + e);
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
