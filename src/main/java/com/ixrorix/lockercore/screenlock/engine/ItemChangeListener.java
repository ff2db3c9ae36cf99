package com.ixrorix.lockercore.screenlock.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.ixrorix.lockercore.screenlock.newcore.engine.LockEngineListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 锁屏事件中心.
 * <p>
 * Registers ScreenEventReceiver and a battery receiver; data codes (powers of two from 8 to 2048)
 * reach the elements registered for them and then every frame applier (controller or engine).
 * Codes 16, 128 and 1024 carry page progress, page release and theme results.
 */
public final class ItemChangeListener {

	/** 数据更新后的回调. */
	interface UpdateCallback {
		void onUpdate(int code);
	}

	private static final int CODE_PROGRESS = 16;
	private static final int CODE_RELEASE = 128;
	private static final int CODE_RESULT = 1024;

	EventHandler handler;
	UpdateCallback updateCallback;
	private Context context;
	private ScreenEventReceiver eventReceiver;
	private BroadcastReceiver batteryReceiver;
	private final HashMap<Integer, ArrayList<ListenerHolder>> registrations = new HashMap<Integer, ArrayList<ListenerHolder>>();
	private final ArrayList<FrameApplier> frameAppliers = new ArrayList<FrameApplier>();
	private final ArrayList<ResultCallback> resultCallbacks = new ArrayList<ResultCallback>();
	private DataCallback dataCallback;
	private Listener listener;
	private FrameApplier controller;
	private LockEngineListener engine;

	public ItemChangeListener(Context context) {
		this.context = context;
		handler = new EventHandler(this);
		eventReceiver = new ScreenEventReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixrorix.zerolocker.themepreview_notify");
		filter.addAction("com.ixrorix.zerolocker.misscount");
		filter.addAction("com.ixrorix.zerolocker.unreadcount");
		filter.addAction("com.ixrorix.zerolocker.batterystate");
		filter.addAction("com.ixrorix.zerolocker.batterylevel");
		filter.addAction("com.ixrorix.zerolocker.time_minute_tick");
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("com.ixrorix.zerolocker.unlock");
		filter.addAction("com.ixrorix.zerolocker.close");
		filter.addAction("com.ixrorix.zerolocker.appunlock");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(eventReceiver, filter);
		}

		batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onBatteryChanged(intent);
			}
		};
		onBatteryChanged(context.registerReceiver(batteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
	}

	/** 电池变化: 电量变化发 32, 状态变化发 512. */
	private void onBatteryChanged(Intent intent) {
		if (intent == null) {
			return;
		}
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, BatteryStatus.batteryLevel);
		if (scale > 0) {
			level = level * 100 / scale;
		}
		int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryStatus.batteryState);
		boolean levelChanged = level != BatteryStatus.batteryLevel;
		boolean stateChanged = state != BatteryStatus.batteryState;
		BatteryStatus.batteryLevel = level;
		BatteryStatus.batteryState = state;
		BatteryStatus.lowBattery = level < 15 && state != BatteryManager.BATTERY_STATUS_CHARGING;
		if (handler != null) {
			if (levelChanged) {
				handler.sendEmptyMessage(32);
			}
			if (stateChanged) {
				handler.sendEmptyMessage(512);
			}
		}
	}

	/**
	 * 注册一个元素: flags 中每个数据码到来时调用 applier.apply(type).
	 */
	public final void register(FrameApplier applier, int type, int flags) {
		for (int code = 1; code != 0 && code <= flags; code <<= 1) {
			if ((flags & code) != 0) {
				ArrayList<ListenerHolder> list = registrations.get(code);
				if (list == null) {
					list = new ArrayList<ListenerHolder>();
					registrations.put(code, list);
				}
				ListenerHolder holder = new ListenerHolder(this, (byte) 0);
				holder.index = type;
				holder.listener = applier;
				list.add(holder);
			}
		}
	}

	final void update(int code) throws CommandException {
		ArrayList<ListenerHolder> list = registrations.get(code);
		if (list != null) {
			for (ListenerHolder holder : new ArrayList<ListenerHolder>(list)) {
				holder.listener.apply(holder.index);
			}
		}
		for (FrameApplier applier : new ArrayList<FrameApplier>(frameAppliers)) {
			applier.apply(code);
		}
	}

	final void handleUnlock(Object intent) {
		if (dataCallback != null) {
			dataCallback.onData(intent);
		}
	}

	final void handleAppUnlock(Object intent) {
		for (ResultCallback callback : new ArrayList<ResultCallback>(resultCallbacks)) {
			callback.onResult2(intent);
		}
	}

	final void handleClose() {
		if (listener != null) {
			listener.onEvent();
		}
	}

	final void handleScreenState(int state) {
		if (engine != null) {
			engine.onStateChanged(state);
		}
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	public final void setController(FrameApplier controller) {
		this.controller = controller;
	}

	public final void setEngine(LockEngineListener engine) {
		this.engine = engine;
	}

	public final void setFrameApplier(FrameApplier applier) {
		frameAppliers.clear();
		addFrameApplier(applier);
	}

	public final void addFrameApplier(FrameApplier applier) {
		if (applier != null && !frameAppliers.contains(applier)) {
			frameAppliers.add(applier);
		}
	}

	public final void removeFrameApplier(FrameApplier applier) {
		frameAppliers.remove(applier);
	}

	public final void setDataCallback(DataCallback callback) {
		dataCallback = callback;
	}

	public final void setResultCallback(ResultCallback callback) {
		resultCallbacks.clear();
		addResultCallback(callback);
	}

	public final void addResultCallback(ResultCallback callback) {
		if (callback != null && !resultCallbacks.contains(callback)) {
			resultCallbacks.add(callback);
		}
	}

	public final void removeResultCallback(ResultCallback callback) {
		resultCallbacks.remove(callback);
	}

	private boolean isRegistered(int code) {
		ArrayList<ListenerHolder> list = registrations.get(code);
		return list != null && !list.isEmpty();
	}

	public final boolean isProgressEnabled() {
		return isRegistered(CODE_PROGRESS);
	}

	public final void notifyProgress() {
		if (handler != null) {
			handler.sendEmptyMessage(CODE_PROGRESS);
		}
	}

	public final boolean isReleaseEnabled() {
		return isRegistered(CODE_RELEASE);
	}

	public final void notifyRelease() {
		if (handler != null) {
			handler.sendEmptyMessage(CODE_RELEASE);
		}
	}

	public final boolean isResultEnabled() {
		return isRegistered(CODE_RESULT);
	}

	public final void notifyResult() {
		if (handler != null) {
			handler.sendEmptyMessage(CODE_RESULT);
		}
	}

	/** 清除皮肤元素的注册. */
	public final void reset() {
		registrations.clear();
	}

	/** 注销广播接收器, 之后不再分发事件. */
	public final void release() {
		if (eventReceiver != null) {
			context.unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}
		if (batteryReceiver != null) {
			context.unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public final void destroy() {
		release();
		reset();
		frameAppliers.clear();
		resultCallbacks.clear();
		dataCallback = null;
		listener = null;
		controller = null;
		engine = null;
	}
}
