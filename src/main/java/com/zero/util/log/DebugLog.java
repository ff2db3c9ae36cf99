/*
 * Writes the calling code's class, method and line under one tag, at debug, info, warn or verbose
 * level; log() is debug.
 */
package com.zero.util.log;

import android.util.Log;

/**
 * 调试日志：记录调用处（类、方法、行号）
 */
public final class DebugLog {

	private static final String TAG = "zero_util";

	public static void debug() {
		Log.d(TAG, caller());
	}

	public static void info() {
		Log.i(TAG, caller());
	}

	public static void warn() {
		Log.w(TAG, caller());
	}

	public static void trace() {
		Log.v(TAG, caller());
	}

	public static void log() {
		debug();
	}

	/** 调用日志方法的位置 */
	private static String caller() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		for (StackTraceElement e : stack) {
			// Every frame inside this class, including debug() when reached through log(), is
			// skipped, so the first outside frame is the real call site.
			if (!e.getClassName().equals(DebugLog.class.getName())) {
				return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
			}
		}
		return "";
	}
}
