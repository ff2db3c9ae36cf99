package com.ixrorix.lockercore.screenlock.activity;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Volume keys on the lock screen change the music volume while music plays.
 */
final class VolumeKeyRunnable implements Runnable {
    final LockScreenActivity activity;
    final KeyEvent event;

    VolumeKeyRunnable(LockScreenActivity activity, KeyEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {
        if (activity.audioManager == null) {
            activity.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
        if (activity.audioManager.isMusicActive() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                activity.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, 0);
            } else {
                activity.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, 0);
            }
        }
    }
}
