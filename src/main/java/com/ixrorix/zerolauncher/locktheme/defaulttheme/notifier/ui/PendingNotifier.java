/*
 * Carries one key and record from the background load to the UI-thread progress handler, which
 * places or updates the row under that key.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.RecordItem;

final class PendingNotifier {

	String packageName;
	RecordItem notifier;
	final NotifierView owner;

	PendingNotifier(NotifierView owner) {
		this.owner = owner;
	}
	
}
