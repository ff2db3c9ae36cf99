/*
 * Broadcast receiver whose onReceive ignores every intent; it only keeps a reference to its owning
 * LockThemeView.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoopReceiver extends BroadcastReceiver {
	final LockThemeView owner;
	
	NoopReceiver(LockThemeView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Does nothing here
	}
}
