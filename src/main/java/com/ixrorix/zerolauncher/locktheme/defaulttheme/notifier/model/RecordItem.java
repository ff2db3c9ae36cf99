package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model;

/**
 * One entry of the notifier. getCount() holds the kind: 1 a notification, 2 unread SMS, 3 missed
 * calls.
 */
public class RecordItem {
	private long time;
	private int count;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
