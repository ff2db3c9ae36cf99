package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.counted;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.RecordItem;

/**
 * The unread SMS: how many there are, and the newest one's sender and text.
 */
public final class SmsItem extends RecordItem {
	public int unread;
	public String address;
	public String body;

	public SmsItem() {
		setType(2);
	}

	/** The date of the newest unread message. */
	public long getDate() {
		return getTime();
	}
}
