/*
 * Describes what a completed flip triggers, with kind set by the chosen constructor: 0 key, 1
 * package and class, 2 package only, 3 page name, 4 and 5 intent, 6 nothing, 7 pending intent.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.app.PendingIntent;
import android.content.Intent;

public final class PageAction {
	public PendingIntent pendingIntent;
	public Intent intent;
	public String packageName;
	public String className;
	public String key;
	public String pageName = null;
	public int kind;

	public PageAction() {
		kind = 6;
	}

	public PageAction(Intent intent) {
		kind = 5;
		this.intent = intent;
	}

	public PageAction(String key) {
		kind = 0;
		this.key = key;
	}

	/**
	 * The byte tag only selects this overload, and its value is ignored.
	 */
	public PageAction(Intent intent, byte tag) {
		kind = 4;
		this.intent = intent;
	}

	/**
	 * A null className turns kind 1 into kind 2.
	 */
	public PageAction(String packageName, String className) {
		kind = 1;
		if (className == null) {
			kind = 2;
		}
		this.key = null;
		this.packageName = packageName;
		this.className = className;
	}

	public PageAction(String pageName, byte tag) {
		kind = 3;
		this.key = null;
		this.packageName = null;
		this.className = null;
		this.pageName = pageName;
	}

	public PageAction(PendingIntent pendingIntent) {
		kind = 7;
		this.pendingIntent = pendingIntent;
	}
}
