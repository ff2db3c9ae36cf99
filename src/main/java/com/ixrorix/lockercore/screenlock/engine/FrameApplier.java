package com.ixrorix.lockercore.screenlock.engine;

import com.ixrorix.lockercore.screenlock.engine.CommandException;

/**
 *
 * 关键帧信息更新接口.
 *
 */
public interface FrameApplier {
	/**
	 * 信息更新.
	 *
	 * @param type 更新类型.
	 */
	public void apply(int type) throws CommandException;

	/**
	 * 信息还原.
	 */
	public void reset(int type);
}
