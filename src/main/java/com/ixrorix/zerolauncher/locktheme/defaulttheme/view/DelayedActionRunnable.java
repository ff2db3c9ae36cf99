/*
 * Resets the panel and then runs one of its gesture handlers, like ActionRunnable but holding the
 * panel and action code itself rather than a listener.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

final class DelayedActionRunnable implements Runnable {
	final WeatherPanel owner;
	final int action;

	DelayedActionRunnable(WeatherPanel in_panel, int in_action) {
	    super();
        owner = in_panel;
		action = in_action;
	}

	private void doAction() {
		// Codes 1 to 3 map to left bubble, right bubble and unlock hint; others only reset.
		switch (action) {
		case 1: {
            owner.onLeftBubbleTouchUp();
            break;
        }
		case 2: {
            owner.onRightBubbleTouchUp();
            break;
        }
		case 3: {
            owner.onUnlockHint();
            break;
        }
		default:
			break;
		}
	}

	@Override
	public final void run() {
	    owner.resetState();
		doAction();
	}
}
