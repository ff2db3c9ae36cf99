/*
 * Applies a volume key press to the music stream, fetching the AudioManager on first run and
 * caching it on the view.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

final class VolumeKeyRunnable implements Runnable
{
	final KeyEvent event;

	final NewMainView view;

	VolumeKeyRunnable(NewMainView mainView, KeyEvent keyEvent)
	{
		this.view = mainView;
		this.event = keyEvent;
	}

	@Override
	public void run()
	{
		if (view.audioManager == null)
			view.audioManager = ((AudioManager) view.getContext()
					.getSystemService(Context.AUDIO_SERVICE));
		// Nothing happens unless music is playing; the else pairs with the key-code check, so any
		// key other than 24 lowers the volume.
		if (view.audioManager.isMusicActive())
		{
			// 24 is KeyEvent.KEYCODE_VOLUME_UP and 3 is AudioManager.STREAM_MUSIC; flags of 0 mean
			// no volume panel is shown.
			if (event.getKeyCode() == 24)
				view.audioManager.adjustStreamVolume(3, AudioManager.ADJUST_RAISE, 0);
		else
			view.audioManager.adjustStreamVolume(3, AudioManager.ADJUST_LOWER, 0);
			}
	}
}
