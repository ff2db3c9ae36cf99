package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model;

/**
 * One entry of the notifier. Its type is 1 for a notification, 2 for unread SMS, 3 for missed
 * calls.
 */
public class RecordItem {
	private long time;
	private int type;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
