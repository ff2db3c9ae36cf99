/*
 * Keeps one shared listener for call-state changes. Once start registers it with the telephony
 * service, each change is turned into 0 for idle or 1 for ringing or in a call. That value is
 * passed to every registered callback. The context from the first getInstance call is kept;
 * contexts passed in later calls are ignored.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * 通话状态监听: 来电或通话中时通知 1 (隐藏锁屏), 挂断后通知 0 (重新显示).
 */
public final class SettingsHelper extends PhoneStateListener {
	private static SettingsHelper instance;
	private final Context context;
	private final ArrayList<IntCallback> listeners = new ArrayList<IntCallback>();
	/**
	 * Guards start so the listener is registered with the telephony manager only once.
	 */
	private boolean started = false;

	private SettingsHelper(Context context) {
		this.context = context;
	}

	public static synchronized SettingsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsHelper(context);
		}
		return instance;
	}

	public final void start() {
		if (!started) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
			started = true;
		}
	}

	public final void addListener(IntCallback listener) {
		// Duplicates are skipped, so a listener is called once for each state change however often
		// it is added.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeListener(IntCallback listener) {
		listeners.remove(listener);
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		// Both ringing and off-hook count as 1, so callers cannot tell an incoming call from an
		// answered one.
		int result = state == TelephonyManager.CALL_STATE_IDLE ? 0 : 1;
		// Iterating over a copy lets a callback add or remove listeners during dispatch without a
		// ConcurrentModificationException.
		for (IntCallback listener : new ArrayList<IntCallback>(listeners)) {
			listener.onResult(result);
		}
	}
}
