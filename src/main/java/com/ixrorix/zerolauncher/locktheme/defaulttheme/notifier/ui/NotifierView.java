/*
 * Shows lock-screen notifier rows in a scrolling vertical list. Once per reset, it decides whether
 * to load real records or show a single notice instead. checkAndShow reads a stored user flag and
 * global settings, then either adds an install, update, permission or switch notice, or starts a
 * NotifierLoadTask that fills the two key maps and places rows. The AppInfoObserver built here
 * restarts the load on settings changes. Dismissing a row drops its map entries, removes its view
 * later on the UI thread and clears the stored user flag.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Handler;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.LockThemeNotifications;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ResultListener;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.NotificationItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.RecordItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.view.Constant;
import com.ixrorix.zerolocker.util.IconLoader;
import com.ixrorix.zerolocker.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class NotifierView extends ScrollView implements ResultListener {
	Context context;
	
	/**
	 * Maps each key to the record currently shown for it. A key is a notification title, or the
	 * fixed SMS, call or notice key.
	 */
	Map notifiersByKey;
	/**
	 * Uses the same keys as notifiersByKey but maps them to row views, so an update rebinds and
	 * moves an existing row instead of adding a second one.
	 */
	Map viewsByKey;
	LinearLayout container;
	RecordItem[] notifiers;
	AppInfoObserver observer;
	List notifierList;
	NotifierLoadTask loadTask;
	/**
	 * Reference time for filtering SMS and calls. It is set to now before each load, and the task
	 * advances it as newer notifications arrive.
	 */
	long lastCheckTime;
	LockThemeNotifications settings;
	Handler handler;
	/**
	 * When true, the next checkAndShow runs. checkAndShow clears it, and only construction or
	 * reset set it again.
	 */
	private boolean initialized;
	/**
	 * Cached stored user flag, shared by all instances: -1 means not yet read, 1 means set and 0
	 * means cleared.
	 */
	private static int userState = -1;
	private static SharedPreferences prefs;
	WakeLock wakeLock;
	
	public NotifierView(Context context) {
		super(context);
		notifiersByKey = new HashMap();
		viewsByKey = new HashMap();
		notifierList = new ArrayList();
		handler = new Handler();
		initialized = true;
		
		this.context = context;
		
		container = new LinearLayout(this.context);
		this.container.setOrientation(LinearLayout.VERTICAL);
		
		Resources res = this.context.getResources();
		int height = res.getDimensionPixelSize(R.dimen.notifier_sum_height);
		addView(container, Constant.screenWidth, height);
		// The observer must exist before settings, because settings is built with it.
		if (observer == null) {
			observer = new AppInfoObserver(this, this.context, handler);
		}
		if (this.settings == null) {
			this.settings = new LockThemeNotifications(this.context, observer);
		}
	}

	/**
	 * Every child of the container must be a NotifierItemView, or the cast fails.
	 */
	public final void refreshChildren() {
		for (int i = 0; i < container.getChildCount(); i++) {
			((NotifierItemView) container.getChildAt(i)).refresh();
		}
	}

	public static void resetStatics() {
	}

	/**
	 * Reads the stored flag into userState only once. If the flag is still set, it is cleared both
	 * in memory and in preferences. When it is already 0, nothing happens.
	 */
	static void disableUserNotifier(Context context) {
		if (NotifierView.userState == -1) {
			if (NotifierView.prefs == null) {
				NotifierView.prefs = context.getSharedPreferences(
						"new_notifier_user_prefs", Context.MODE_PRIVATE);
			}
			NotifierView.userState = NotifierView.prefs.getBoolean(
					"new_notifier_user_key", true) ? 1 : 0;
		}

		if (NotifierView.userState == 1) {
			if (NotifierView.prefs == null) {
				NotifierView.prefs = context.getSharedPreferences(
						"new_notifier_user_prefs", Context.MODE_PRIVATE);
			}
			NotifierView.userState = 0;
			NotifierView.prefs.edit()
					.putBoolean("new_notifier_user_key", false).commit();
		}
	}

	/**
	 * The body runs once per reset, and the early return for an inactive AB test still uses up
	 * that run. Example: flag 1 with the notifier enabled clears the flag and goes on to loading.
	 * Flag 1 with the notifier disabled shows the switch tip. Flag 0 loads only if the notifier is
	 * enabled. Both paths check install, version and permission in that order and show the notice
	 * for the first check that fails.
	 */
	public final void checkAndShow() {
		if (!initialized) {
			return;
		}
		initialized = false;
		if (!Constant.isAbTestActive()) {
			return;
		}
		for (int i = 0; Constant.notifyAppPackages != null && i < Constant.notifyAppPackages.length; i++) {
			Log.i("package", Constant.notifyAppPackages[i]);
		}
		Log.i("package", "------------------------------------------------");
		Context currentContext = getContext();
		if (userState == -1) {
			if (prefs == null) {
				prefs = currentContext.getSharedPreferences(
						"new_notifier_user_prefs", 0);
			}
			if (prefs.getBoolean("new_notifier_user_key", true)) {
				userState = 1;
			} else {
				userState = 0;
			}
		}
		boolean needSwitchTip;
		if ((userState == 1) && (Constant.notifierEnabled)) {
			NotifierView.disableUserNotifier(currentContext);
			needSwitchTip = false;
		} else {
			if (userState == 1) {
				needSwitchTip = true;
			} else {
				needSwitchTip = false;
			}
		}
		if (needSwitchTip) {
			if (!PackageUtils.isPackageInstalled(getContext(), "com.ixrorix.zerolauncher")) {
				this.addInstallNotice();
			} else if (isLauncherOutdated(getContext())) {
				this.addUpdateNotice();
			} else if (!LockThemeNotifications.hasPermission(getContext())) {
				this.addPermissionNotice();
			} else {
				Log.e("dly","没有打开信息流开关－－－－－－－－－－－ ");
				NotificationItem item = new NotificationItem();
				item.setIcon(IconLoader.getInstance().loadIcon(getResources(), R.drawable.locker_icon_72));
				item
						.setTitle("com.ixrorix.zerolauncher.notifications.switch");
				item
						.setBody(this
								.getContext()
								.getResources()
								.getString(
										R.string.noti_switch_tip_content));
				item
						.setDisplayTitle(this.getContext().getResources()
								.getString(R.string.noti_switch_tip_title));
				item.setType(1);
				item.setTime(System
						.currentTimeMillis());
				NotifierItemView itemView = new NotifierItemView(
						this.context, item);
				itemView.setListener(this);
				// The switch tip is registered under its title in both maps, like a loaded
				// notification, so later lookups by that key find it.
				this.notifiersByKey.put(
						"com.ixrorix.zerolauncher.notifications.switch",
						item);
				this.viewsByKey
						.put("com.ixrorix.zerolauncher.notifications.switch",
								itemView);
				this.container.addView(itemView, 0);
			}
		} else if (Constant.notifierEnabled) {
			// 判断用户是否安装最新版桌面
			if (!PackageUtils.isPackageInstalled(getContext(), "com.ixrorix.zerolauncher")) {
				this.addInstallNotice();
			} else if (isLauncherOutdated(getContext())) {
				this.addUpdateNotice();
			} else if (!LockThemeNotifications.hasPermission(getContext())) {
				this.addPermissionNotice();
			} else {
				// Loading restarts from now, so only SMS and calls dated after this call pass the
				// task's filters. A null or empty package list loads nothing.
				this.lastCheckTime = System.currentTimeMillis();
				this.settings.clear();
				String[] packages = Constant.notifyAppPackages;
				if (packages != null && packages.length != 0) {
					Vector packageVector = new Vector(
							packages.length);
					for (int j = 0; j < packages.length; j++) {
						packageVector.add(packages[j]);
					}
					this.settings.setPackages(packageVector);
					// Any earlier task is cancelled before the new one starts. Passing false means
					// this load never wakes the screen.
					if (this.loadTask != null) {// 取消未完成任务
						this.loadTask.cancel(true);
					}
					this.loadTask = new NotifierLoadTask(this, false);
					this.loadTask.execute(new Boolean[0]);
					Log.e("dly", "chlids cnt = " + this.container.getChildCount());
				}
			}
		}
	}

	/**
	 * Returns true only when the package is installed with a version code below 45. A missing
	 * package returns false.
	 */
	private static boolean isLauncherOutdated(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo("com.ixrorix.zerolauncher",
					PackageManager.GET_CONFIGURATIONS);
			final int VERSIONCODE_WHEN_INBOX_NOTIFIER_ADDED = 45;
			int installedVersionCode = pi.versionCode;
			if (installedVersionCode < VERSIONCODE_WHEN_INBOX_NOTIFIER_ADDED) {
				return true;
			}
		} catch (NameNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Builds a type-1 notice timed now, registers it under its title in both maps and inserts its
	 * row at the top.
	 */
	private void addInstallNotice() {
		NotificationItem item = new NotificationItem();
		item.setIcon(IconLoader.getInstance().loadIcon(getResources(), R.drawable.locker_icon_72));
		item
				.setTitle("com.ixrorix.zerolocker.launcher.install");
		item
				.setBody(this
						.getContext()
						.getResources()
						.getString(
								R.string.noti_zerolauncher_install_tip_content));
		item.setDisplayTitle(this.getContext().getResources()
				.getString(R.string.noti_zerolocker_tip_title));
		item.setType(1);
		item.setTime(System.currentTimeMillis());
		NotifierItemView itemView = new NotifierItemView(
				this.context, item);
		itemView.setListener(this);
		this.notifiersByKey.put(
				"com.ixrorix.zerolocker.launcher.install", item);
		this.viewsByKey.put("com.ixrorix.zerolocker.launcher.install",
				itemView);
		this.container.addView(itemView, 0);
	}

	// 需要用户去允许信息展示
	private void addPermissionNotice() {
		NotificationItem item = new NotificationItem();
		item.setIcon(IconLoader.getInstance().loadIcon(getResources(), R.drawable.locker_icon_72));
		item
				.setTitle("com.ixrorix.zerolocker.notification.serverpermission");
		item
				.setBody(this
						.getContext()
						.getResources()
						.getString(
								R.string.noti_server_permission_tip_content));
		item
				.setDisplayTitle(this.getContext().getResources()
						.getString(R.string.noti_server_permission_tip_title));
		item.setType(1);
		item.setTime(System.currentTimeMillis());
		NotifierItemView itemView = new NotifierItemView(
				this.context,item);
		itemView.setListener(this);
		this.notifiersByKey.put(
				"com.ixrorix.zerolocker.notification.serverpermission",
				item);
		this.viewsByKey.put(
				"com.ixrorix.zerolocker.notification.serverpermission",
				itemView);
		this.container.addView(itemView,0);
		
	}

	// 桌面需要升级到新版
	private void addUpdateNotice() {
		Log.e("dly", "急桌面需要更新－－－－－－－－－－－ ");
		NotificationItem item = new NotificationItem();
		item.setIcon(IconLoader.getInstance().loadIcon(getResources(), R.drawable.locker_icon_72));
		// Uses the same key and body as the install notice and differs only in its display title,
		// so the two notices share one slot in each map.
		item
				.setTitle("com.ixrorix.zerolocker.launcher.install");
		item
				.setBody(this
						.getContext()
						.getResources()
						.getString(
								R.string.noti_zerolauncher_install_tip_content));
		item.setDisplayTitle(this.getContext().getResources()
				.getString(R.string.noti_server_version_update_tip_title));
		item.setType(1);
		item.setTime(System.currentTimeMillis());
		NotifierItemView itemView = new NotifierItemView(
				this.context, item);
		itemView.setListener(this);
		this.notifiersByKey.put(
				"com.ixrorix.zerolocker.launcher.install", item);
		this.viewsByKey.put("com.ixrorix.zerolocker.launcher.install",
				itemView);
		this.container.addView(itemView,0);
	}
	
	public static void clearStatics() {
	}

	/**
	 * Re-arms checkAndShow, then empties settings, both maps and all rows. Because the method is
	 * synchronized, calls on this view do not interleave.
	 */
	public final synchronized void reset() {
		this.initialized = true;
		this.settings.clear();
		notifiersByKey.clear();
		viewsByKey.clear();
		container.removeAllViews();
	}

	public static void releaseStatics() {
	}

	@Override
	// 将view从线性布局中移除
	public final void onNotifierRemoved(NotifierItemView notifierView,
			String packageName) {
		// Map entries are removed at once. The view itself is removed by a posted
		// RemoveViewRunnable after this callback returns. Any dismissal also clears the stored
		// user flag, so later checks skip the switch tip.
		this.notifiersByKey.remove(packageName);
		this.viewsByKey.remove(packageName);
		this.post(new RemoveViewRunnable(this, notifierView));
		NotifierView.disableUserNotifier(this.getContext());
	}
}
