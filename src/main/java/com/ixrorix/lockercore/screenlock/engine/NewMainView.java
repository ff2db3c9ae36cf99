/*
 * Root lock-screen container that sends touches to a TouchListener and filters hardware keys.
 * While the phone is idle, volume and back keys drive the emergency-unlock setting. Type 1
 * dismisses on a long volume press. Type 2 dismisses when a volume key and back are held together,
 * tracked across events in volumeDownHeld and backHeld. Home, menu, call and similar keys are
 * swallowed, and configuration changes rebuild the theme through the ViewCallback.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;

public class NewMainView extends FrameLayout {
	private TouchListener keyListener;
	private boolean attached;
	private int[] blockedKeyCodes = new int[] {KeyEvent.KEYCODE_HOME,
										KeyEvent.KEYCODE_MENU,
										KeyEvent.KEYCODE_CALL,
										KeyEvent.KEYCODE_ENDCALL,
										KeyEvent.KEYCODE_SOFT_LEFT,
										KeyEvent.KEYCODE_SOFT_RIGHT,
										KeyEvent.KEYCODE_CAMERA,
										KeyEvent.KEYCODE_SEARCH};
	/** *音量键是否处于按下状态. */
	private boolean volumeDownHeld = false;	
	/** *返回键是否处于按下状态. */
	private boolean backHeld = false;

	AudioManager audioManager = null;
	private ViewCallback callback = null;
	
	public NewMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public NewMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NewMainView(Context context) {
		super(context);
	}
	public final void setKeyListener(TouchListener listener) {
		keyListener = listener;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener, touches are reported as unhandled.
		return keyListener == null ? false : keyListener.dispatchTouch(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// dispatch stays true for idle-phone volume and back keys and for blocked keys, so these
		// are reported consumed whatever super returns.
		boolean dispatch = true;
		boolean ischange = false;
		boolean changeBack = false;
		int keyCode = event.getKeyCode();
		// 设备空闲时处理音量键
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) &&
			AppUtils.isPhoneIdle(getContext())) {
			ischange = true;
			boolean dismissed = false;
			// mEmergencyUnlockType = 2 同时按住音量键和返回键触发解锁
			if (LockerSetting.getInstance().getInt("mEmergencyUnlockType", 0) == 2) {
				// Either volume key sets volumeDownHeld, but a press while back is held requests
				// dismissal instead.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// 是否按下了回退键
					if (backHeld) {
						if (keyListener != null) {
							keyListener.onDismissRequest();
							dismissed = true;
						}
					} else {
						volumeDownHeld = true;
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					volumeDownHeld = false;
				}
			}

			if (!dismissed) {
				// mEmergencyUnlockType = 1 长按音量键触发解锁
				if (event.isLongPress() &&
					LockerSetting.getInstance().getInt(
						"mEmergencyUnlockType", 0) == 1 &&
					keyListener != null) {
					keyListener.onDismissRequest();
				} else {
					// Each volume event that did not dismiss, whether down or up, starts a new
					// thread running VolumeKeyRunnable.
					new Thread(new VolumeKeyRunnable(this, event)).start();
				}
			}
		}
		if (ischange) {
			super.dispatchKeyEvent(event);
		} else {
			// Volume keys on a non-idle phone fall through here and, not being blocked, are
			// dispatched normally.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
				AppUtils.isPhoneIdle(getContext())) {
				int type = LockerSetting.getInstance().getInt(
					"mEmergencyUnlockType", 0);
				// mEmergencyUnlockType = 2 同时按住两键触发解锁
				if (type == 2) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (volumeDownHeld) {
							if (keyListener != null) {
								keyListener.onDismissRequest();
							}
						} else {
							backHeld = true;
						}
					} else if (event.getAction() == KeyEvent.ACTION_UP) {
						backHeld = false;
					}
				}
				changeBack = true;
			}
			if (changeBack) {
				super.dispatchKeyEvent(event);
			} else if (!isBlockedKey(event)) {
				dispatch = super.dispatchKeyEvent(event);
			}
		}
		return dispatch;
	}
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		ScreenMetrics.update(getContext());
		if (Build.VERSION.SDK_INT >= 8)
			super.onConfigurationChanged(newConfig);

		// The theme rebuild and startDismissScreen run only when a ViewCallback is set.
		if (callback != null) {
			ScreenMetrics.update(getContext().getApplicationContext());
			callback.initThemeByOrientation();
			AppUtils.startDismissScreen(getContext().getApplicationContext());
		}
	}
	private boolean isBlockedKey(KeyEvent event) {
		int keyCode = event.getKeyCode();
		for (int n = 0; n < blockedKeyCodes.length; ++n) {
			if (keyCode == blockedKeyCodes[n]) {
				return true;
			}
		}

		return false;
	}
	public final void setCallback(ViewCallback callback) {
		this.callback = callback;
	}
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}
	/**
	 * 是否已附加到窗口.
	 *
	 * @return
	 */
	public final boolean isAttached() {
		return attached;
	}
}
