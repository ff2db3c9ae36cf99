package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.timed;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.RecordItem;

/**
 * The missed calls: how many there are, and the newest one's number.
 */
public final class CallLogItem extends RecordItem {
	public int missed;
	public String number;

	public CallLogItem() {
		setType(3);
	}

	/** The date of the newest missed call. */
	public long getDate() {
		return getTime();
	}
}
