/*
 * Removes one row from the owner's container when run. The removal callback posts it, so the row
 * is detached on a later pass of the UI thread.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui;

final class RemoveViewRunnable implements Runnable {
	final NotifierItemView notifierView;
	final NotifierView owner;

	RemoveViewRunnable(NotifierView owner, NotifierItemView notifierView) {
		this.owner = owner;
		this.notifierView = notifierView;
	}

	@Override
	public final void run() {

		owner.container.removeView(this.notifierView);
	}
}
