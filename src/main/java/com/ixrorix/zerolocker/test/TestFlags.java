/*
 * Holds mutable, process-wide static flags and a channel string that any code can read or assign.
 */
package com.ixrorix.zerolocker.test;

/**
 * 测试辅助类
 */
public final class TestFlags {
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static String channel = "auto";
    public static boolean forceUpdate = false;
}
