/*
 * Holds the intent action strings that various clock apps broadcast when an alarm goes off, so a
 * receiver can listen for all of them at once.
 */
package com.ixrorix.lockercore.screenlock.util.alarmclock;

public final class AlarmClockActions {

	public static final String[] alarmActions = { "com.android.deskclock.ALARM_ALERT",
		"com.android.alarmclock.ALARM_ALERT", "com.lge.clock.alarmclock", "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT" ,
		"com.sonyericsson.alarm.ALARM_ALERT" ,
		"com.htc.android.worldclock.ALARM_ALERT",  "com.htc.worldclock.ALARM_ALERT",//htc
		"com.lenovomobile.deskclock.ALARM_ALERT",
		"com.cn.google.AlertClock.ALARM_ALERT", 
		"com.htc.android.worldclock.intent.action.ALARM_ALERT", 
		"com.lenovo.deskclock.ALARM_ALERT" };

}
