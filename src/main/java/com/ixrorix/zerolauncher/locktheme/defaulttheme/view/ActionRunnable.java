/*
 * Runs on the panel's message queue after a slide animation: resets the panel, then calls the
 * bubble or unlock-hint handler chosen by the listener's action code.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

final class ActionRunnable implements Runnable {
	final ActionAnimatorListener owner;

	ActionRunnable(ActionAnimatorListener in_listener) {
		owner = in_listener;
	}

	private void doAction() {
		// Codes 1, 2 and 3 pick the left bubble, right bubble and unlock hint; any other code
		// leaves only the reset.
		switch (owner.action) {
		case 1: {
			owner.panel.onLeftBubbleTouchUp();
			break;
		}
		case 2: {
			owner.panel.onRightBubbleTouchUp();
			break;
		}
		case 3: {
			owner.panel.onUnlockHint();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void run() {
		owner.panel.resetState();
		doAction();
	}
}
