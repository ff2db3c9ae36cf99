package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.content.Context;

/**
 * 开关类组件的状态处理工具
 * 
 */
public abstract class SwitchStateController {

	private Boolean cachedState = null;
	private boolean pending = false;
	private boolean failed = false;
	private Boolean enabled = null;

	/**
	 * @param context
	 * @return 0 or 1 for a known state, any other value for an unknown one
	 */
	public abstract int queryState(Context context);

	protected abstract void applyState(Context context, boolean on);

	/**
	 * Maps the resolved state to the opposite action: queried 0 gives enabled true, queried 1
	 * gives enabled false.
	 */
	public final void refresh(Context context) {
		int currentState = resolveState(context);
		int action = 0;

		switch (currentState) {
		case 0:
			action = 1;
			break;
		case 1:
			action = 0;
			break;
		// Pending or unknown: with no cached state the action stays 0, so enabled becomes false.
		case 5:
			if (cachedState != null)
				action = cachedState ? 0 : 1; // pending: act on the cached state
			break;
		default: // unknown state
			cachedState = false;
			if (!pending)
				pending = true;
			failed = true;
			return;
		}

		switch (action) {
		case 0:
			pending = false;
			enabled = false;
			cachedState = false;
			break;
		default:
			pending = false;
			enabled = true;
			cachedState = true;
			break;
		}

		// Apply the cached state resolved above.
		if (cachedState != null) { // change state
			pending = false;
			applyState(context, cachedState);
		}
	}

	/**
	 * @return 0 or 1 as queried, 5 while pending or when the state is unknown
	 */
	public final int resolveState(Context context) {
		// 5 marks pending or unknown; while pending, queryState is not called at all.
		int state = 5;

		if (!pending) {
			int currentState = queryState(context);
			switch (currentState) {
			case 0:
			case 1:
				state = currentState;
				break;
			default: // unknown state
				state = 5;
				break;
			}

		} // "pending" -> unknown state

		return state;
	}

	/**
	 * Reads cachedState, not enabled, so a null cache reports false.
	 */
	public final boolean isEnabled() {
		return (cachedState != null && cachedState) ? true : false;
	}
}
