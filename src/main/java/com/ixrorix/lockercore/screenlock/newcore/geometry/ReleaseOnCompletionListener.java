/*
 * Completion listener that releases the MediaPlayer it was built with once playback ends, so a
 * one-off player from SoundPlayer frees its resources without further calls.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundPlayer owner;
	final MediaPlayer player;

	ReleaseOnCompletionListener(SoundPlayer soundPlayer, MediaPlayer mediaPlayer) {
		this.owner = soundPlayer;
		this.player = mediaPlayer;
	}

	public final void onCompletion(MediaPlayer mediaPlayer) {
		// Releases the stored player rather than the argument; the two are the same object when
		// the listener is set on that player.
		player.release();
	}
}
