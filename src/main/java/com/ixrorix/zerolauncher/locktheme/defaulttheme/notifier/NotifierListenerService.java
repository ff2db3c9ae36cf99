package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The notification listener the user grants access to; it hands the posted notifications to
 * LockThemeNotifications.
 */
public final class NotifierListenerService extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		LockThemeNotifications.onPosted(this, sbn);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		LockThemeNotifications.onRemoved(this, sbn);
	}
}
