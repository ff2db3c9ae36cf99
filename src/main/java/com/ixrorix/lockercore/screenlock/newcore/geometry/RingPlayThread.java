/*
 * Background thread that plays the unlock ring: run calls SoundPlayer.playRingForType with type 1,
 * so only the ring name varies between threads.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

import android.content.Context;

final class RingPlayThread extends Thread {

	final SoundPlayer owner;
	final Context context;
	final int ringType;
	final String ringName;

	RingPlayThread(SoundPlayer soundPlayer, Context context, String ringName) {
		this.owner = soundPlayer;
		this.context = context;
		this.ringType = 1;
		this.ringName = ringName;
	}

	public final void run() {
		owner.playRingForType(context, ringType, ringName);
	}
}
