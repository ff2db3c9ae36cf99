/*
 * Refreshes the panel's clock and date on each ACTION_TIME_TICK broadcast, which the system sends
 * once a minute; other actions are ignored.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver {
	final WeatherPanel owner;

	TimeTickReceiver(WeatherPanel in_panel) {
		super();
		owner = in_panel;
	}

	@Override
	public final void onReceive(Context in_context, Intent in_intent) {
		if (Intent.ACTION_TIME_TICK.equals(in_intent.getAction())) {
			if(owner.timeView != null){
				owner.timeView.updateTime();
			}
			// Either view may be absent; each is updated only if set, the date using the panel's
			// dateState.
			if (owner.dateView != null) {
				owner.dateView.updateDate(owner.dateState);
			}
		}
	}
}
