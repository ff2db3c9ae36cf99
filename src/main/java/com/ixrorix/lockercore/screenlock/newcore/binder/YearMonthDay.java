/*
 * Mutable date holder with public year, month and day fields, plus a changed flag that starts
 * false and is never set within this class.
 */
package com.ixrorix.lockercore.screenlock.newcore.binder;

public final class YearMonthDay {
	public int year;
	public int month;
	public int day;
	public boolean changed = false;
	
	YearMonthDay() {}
	
	public YearMonthDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
	
	public final String toString() {
		return "Year : " + this.year + " Month : " + this.month + " Day : " + this.day;
	}
}
