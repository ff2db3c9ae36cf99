package com.ixrorix.lockercore.screenlock.newcore.component;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.ixrorix.lockercore.screenlock.newcore.engine.GroupComponent;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

/**
 * A group with a play and a pause button (children named "music_play" and "music_pause"); while
 * shown, a MusicStateUpdater shows the one that fits the playback state.
 */
public final class MusicControlComponent extends GroupComponent {
	final AudioManager audioManager;
	final BaseComponent playButton;
	final BaseComponent pauseButton;
	final Handler handler = new Handler(Looper.getMainLooper());
	private final MusicStateUpdater updater = new MusicStateUpdater(this);

	public MusicControlComponent(Element element, ScreenContext screen) {
		super(element, screen);
		audioManager = (AudioManager) screen.context.getSystemService(Context.AUDIO_SERVICE);
		playButton = findByName("music_play");
		pauseButton = findByName("music_pause");
	}

	@Override
	public void onShow() {
		super.onShow();
		handler.post(updater);
	}

	@Override
	public void onHide() {
		super.onHide();
		handler.removeCallbacks(updater);
	}
}
