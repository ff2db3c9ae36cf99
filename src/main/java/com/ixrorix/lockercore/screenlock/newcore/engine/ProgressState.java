/*
 * Holds mutable progress data for one drawn item: frame count, start and last-update times, size,
 * visibility, a dirty flag and an int flag set, all read and written through plain accessors with
 * no checks or synchronization.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

public final class ProgressState {
	public boolean dirty = false;

	/** 当前帧数 */
	private int frameCount;
	/** 起始时间 */
	private long startTime;
	/** 最后更新状态时间 */
	private long lastTime;
	/** 宽 */
	private int width;
	/** 高 */
	private int height;
	public boolean visible;

	public void setWidth(int w) {
		width = w;
	}

	public void setHeight(int h) {
		height = h;
	}

	/**
	 * Narrows the stored long to int, keeping only its low 32 bits, while getLastTime returns the
	 * full long.
	 */
	public int getStartTime() {
		return (int) startTime;
	}

	public void setStartTime(long time) {
		startTime = time;
	}

	public int getFrameCount() {
		return frameCount;
	}

	public void setFrameCount(int cnt) {
		frameCount = cnt;
	}

	public void setLastTime(long time) {
		lastTime = time;
	}

	public long getLastTime() {
		return lastTime;
	}

	/** @return the width */
	public int getWidth() {
		return width;
	}

	/** @return the height */
	public int getHeight() {
		return height;
	}

	/** 设置标志位 */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	/** @return the flags */
	public int getFlags() {
		return flags;
	}

	private int flags = 0;
}
