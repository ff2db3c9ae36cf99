/*
 * Waits about two seconds, then stops, releases and clears SoundPlayer's shared mediaPlayer. An
 * interrupt only ends the wait early, and errors from stop or release are ignored.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

final class StopRingThread extends Thread {
	final SoundPlayer owner;

	StopRingThread(SoundPlayer soundPlayer) {
		this.owner = soundPlayer;
	}

	public final void run() {
		try {
			sleep(2000L);
		}
		catch (InterruptedException exception) {
			//do nothing
		}
		if (this.owner.mediaPlayer != null) {
			try {
				this.owner.mediaPlayer.stop();
				this.owner.mediaPlayer.release();
				this.owner.mediaPlayer = null;
			}
			catch (Exception exception) {}
		}
	}
}
