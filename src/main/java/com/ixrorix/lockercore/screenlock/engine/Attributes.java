/*
 * Plain holder for four optional text attributes, all null until assigned.
 */
package com.ixrorix.lockercore.screenlock.engine;

public final class Attributes {
	public String title;
	public String subtitle;
	public String format;
	public String label;
	public Attributes() {
		title = null;
		subtitle = null;
		format = null;
		label = null;
	}
}
