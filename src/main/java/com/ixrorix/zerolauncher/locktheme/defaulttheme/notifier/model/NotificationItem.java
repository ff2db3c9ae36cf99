package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

/**
 * A notification of a chosen app, or a notice of the theme. The title is the key of the item (the
 * package name); the display title is what the row shows.
 */
public final class NotificationItem extends RecordItem {
	private Drawable icon;
	private String title;
	private String displayTitle;
	private String body;
	private PendingIntent intent;

	public NotificationItem() {
		setType(1);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisplayTitle() {
		return displayTitle;
	}

	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public PendingIntent getIntent() {
		return intent;
	}

	public void setIntent(PendingIntent intent) {
		this.intent = intent;
	}
}
