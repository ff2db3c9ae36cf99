package com.ixrorix.lockercore.screenlock.engine;

import java.util.HashMap;

/**
 * 锁屏共享的静态状态: 屏幕密度与尺寸, 未接来电/未读短信数, 电池状态与电量, 锁屏标志.
 * ItemChangeListener fills the battery values from ACTION_BATTERY_CHANGED.
 */
public final class BatteryStatus {
	public static float density = 1.0f;
	public static int screenWidthDp;
	public static int screenHeightDp;
	public static int callCount;
	public static int smsCount;
	/** BatteryManager status: 2 charging, 5 full. */
	public static int batteryState;
	public static int batteryLevel = 100;
	public static int themePreview;
	public static boolean isResumed;
	public static boolean lockerActive;
	public static boolean lockVisible;
	public static boolean lockerEnabled;
	public static boolean lowBattery;

	/** 主题回传的数值 (名称 -> 值). */
	public static final HashMap<String, Integer> priorities = new HashMap<String, Integer>();
	/** 翻页进度 (id -> {start, end}). */
	public static final HashMap<String, int[]> progress = new HashMap<String, int[]>();
	/** 翻页松手时的进度 (id -> {start, end}). */
	public static final HashMap<String, int[]> release = new HashMap<String, int[]>();

	/**
	 * @return true if the value changed
	 */
	public static boolean updatePriority(String name, int value) {
		Integer old = priorities.put(name, Integer.valueOf(value));
		return old == null || old.intValue() != value;
	}

	public static void updateProgress(String id, int start, int end) {
		progress.put(id, new int[] { start, end });
	}

	public static void updateRelease(String id, int start, int end) {
		release.put(id, new int[] { start, end });
	}

	public static void reset() {
		priorities.clear();
		progress.clear();
		release.clear();
	}
}
