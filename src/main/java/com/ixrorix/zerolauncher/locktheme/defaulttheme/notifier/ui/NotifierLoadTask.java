/*
 * Loads notifier records off the UI thread and merges them into the owning view's key map. Each
 * new or newer record is published so the UI thread can insert its row, or move it to the top. The
 * owner's lastCheckTime filters out older SMS and calls, and it advances as newer notifications
 * arrive. When a content change started the task and rows were published, finishing may briefly
 * wake the screen.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui;

import android.os.AsyncTask;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.counted.SmsItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.NotificationItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.RecordItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.timed.CallLogItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.view.Constant;

final class NotifierLoadTask extends AsyncTask {
	final NotifierView owner;
	private boolean notifyOnFinish; // 加载完成后是否点亮屏幕
	private boolean hasResults; // 是否加载到了提醒信息

	public NotifierLoadTask(final NotifierView owner, boolean notify) {
		super();
		this.owner = owner;
		this.notifyOnFinish = notify;
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		// The result replaces the owner's array, and the loop below walks that array. A null
		// result ends the task with nothing published.
		owner.notifiers = owner.settings.loadNotifiers(owner.lastCheckTime);
		if (owner.notifiers != null) {
			for (int i = 0; i < owner.notifiers.length; i++) { // 遍历信息列表
				String dataKey = null;
				// The type selects the key here. 1 is a notification keyed by its title, 2 is
				// SMS and 3 is calls. All SMS share one fixed key, and all calls share another.
				// Any other value throws and ends the task.
				switch (owner.notifiers[i].getType()) {
				case 1:
					dataKey = ((NotificationItem) owner.notifiers[i])
							.getTitle();
					break;

				case 2:
					dataKey = "com.ixrorix.zerolauncher.sms.fake";
					break;

				case 3:
					dataKey = "com.ixrorix.zerolauncher.call.fake";
					break;

				default:
					throw new IllegalStateException("Illegal Notifier type: "
							+ owner.notifiers[i].getType());
				}

				// 检查是否在列表中
				PendingNotifier p;
				// A record whose key already has an entry is published only if it is newer than
				// the stored one. Example: with lastCheckTime 1000 and a stored SMS dated 1200, a
				// new SMS dated 1500 passes both checks and replaces it. A new SMS dated 1100 is
				// dropped.
				if (owner.notifiersByKey.containsKey(dataKey)) {
					RecordItem dataValue = (RecordItem) owner.notifiersByKey
							.get(dataKey); // 原来已有数据
					p = new PendingNotifier(owner);
					p.packageName = dataKey;

					if (owner.notifiers[i].getType() == 3) {
						long timestamp1 = ((CallLogItem) dataValue).getDate();
						long timestamp2 = ((CallLogItem) owner.notifiers[i])
								.getDate();
						if (owner.lastCheckTime < timestamp2
								&& timestamp1 < timestamp2) {
							owner.notifiersByKey.put(dataKey,
									owner.notifiers[i]);
							p.notifier = owner.notifiers[i];
							publishProgress(new PendingNotifier[] { p });
						}
					} else if (owner.notifiers[i].getType() == 2) {
						long timestamp1 = ((SmsItem) dataValue).getDate();
						long timestamp2 = ((SmsItem) owner.notifiers[i])
								.getDate();
						if (owner.lastCheckTime < timestamp2
								&& timestamp1 < timestamp2) {
							owner.notifiersByKey.put(dataKey,
									owner.notifiers[i]);
							p.notifier = owner.notifiers[i];
							publishProgress(new PendingNotifier[] { p });
						}
					} else {
						// Notifications are compared with the stored record's getTime only, not
						// with lastCheckTime.
						if (dataValue.getTime() < owner.notifiers[i].getTime()) {
							owner.notifiersByKey.put(dataKey,
									owner.notifiers[i]);
							p.notifier = owner.notifiers[i];
							publishProgress(new PendingNotifier[] { p });
						}
					}
				} else {
					// For the first record under a key, SMS and calls still need a date after
					// lastCheckTime, while a notification is always accepted.
					p = new PendingNotifier(owner);
					p.packageName = dataKey;
					if (owner.notifiers[i].getType() == 3) {
						long timestamp = ((CallLogItem) owner.notifiers[i])
								.getDate();
						if (owner.lastCheckTime < timestamp) {
							owner.notifiersByKey.put(dataKey,
									owner.notifiers[i]);
							p.notifier = owner.notifiers[i];
							publishProgress(new PendingNotifier[] { p });
						}
					} else if (owner.notifiers[i].getType() == 2) {
						long timestamp = ((SmsItem) owner.notifiers[i])
								.getDate();
						if (owner.lastCheckTime < timestamp) {
							owner.notifiersByKey.put(dataKey,
									owner.notifiers[i]);
							p.notifier = owner.notifiers[i];
							publishProgress(new PendingNotifier[] { p });
						}
					} else {
						owner.notifiersByKey.put(dataKey, owner.notifiers[i]);
						p.notifier = owner.notifiers[i];
						publishProgress(new PendingNotifier[] { p });
					}
				}
				// Only notifications advance lastCheckTime, to their own time. Later SMS and call
				// checks in this loop then use the newest notification time seen.
				if ((owner.notifiers[i].getType() == 1)
						&& owner.notifiers[i].getTime() > owner.lastCheckTime) {
					owner.lastCheckTime = owner.notifiers[i].getTime();
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		// The screen wakes only for a load started with notify true that published at least one
		// row, and only when the light-up setting is on.
		if (this.notifyOnFinish && this.hasResults && Constant.notifierLightUp) {
			// A new lock is taken only when none exists or the previous one is no longer held.
			// acquire(5000) releases the lock by itself after that timeout.
			if ((owner.wakeLock == null) || (owner.wakeLock.isHeld() ^ true)) {
				PowerManager localPowerManager = (PowerManager) this.owner.context
						.getSystemService("power");
				owner.wakeLock = localPowerManager.newWakeLock(268435466,
						"goscreenlock WakeLock");
				owner.wakeLock.acquire(5000);
			}
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] arrayOfObject) {
		// Runs on the UI thread, and each call carries exactly one PendingNotifier. Setting
		// hasResults here is what lets onPostExecute decide to wake the screen.
		PendingNotifier[] pendingNotifiers = (PendingNotifier[]) arrayOfObject;
		hasResults = true;
		String dataKey = pendingNotifiers[0].packageName;
		RecordItem recordItem = pendingNotifiers[0].notifier;
		NotifierItemView notifierItemView = (NotifierItemView) owner.viewsByKey
				.get(dataKey);
		// For a new key, a row is created, registered under that key and inserted at the top.
		if (notifierItemView == null) {
			NotifierItemView notifierItemView1 = new NotifierItemView(
					owner.context,recordItem);
			notifierItemView1.setListener(this.owner);
			owner.viewsByKey.put(dataKey, notifierItemView1);
			owner.container.addView(notifierItemView1, 0);
		} else {
			ViewParent viewParent = notifierItemView.getParent();
			if (viewParent != null) {
				// An existing row moves to index 0 unless it is already the container's first
				// child, so the record just updated ends up first. The row is then rebound to the
				// new record.
				if ((viewParent == owner.container)
						&& (((ViewGroup) viewParent).getChildAt(0) == notifierItemView)) {
					// 已在顶部，无需移动
				} else {
					((ViewGroup) viewParent).removeView(notifierItemView);
					owner.container.addView(notifierItemView, 0);
				}
			} else {
				owner.container.addView(notifierItemView, 0);
			}
			notifierItemView.setNotifier(recordItem);
		}
	}
}
