package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.database.Cursor;

/**
 * Target of an ActionBuilder: a command with arguments whose query result is published as
 * string variables "group.column" (first row), after which the listener gets commandName.
 */
public class ActionTarget {
	public String[] args;
	public FormattedText command;
	public String group;
	public String commandName;
	private final BindingContext context;
	private final CommandListener listener;

	public ActionTarget(BindingContext context, CommandListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Takes the group as the command name.
	 */
	public void commit() {
		commandName = group;
	}

	public void refresh() {
		if (listener != null) {
			listener.onCommand(commandName);
		}
	}

	public void handleQueryResult(Cursor cursor) {
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				new PrefValue(group, cursor.getColumnName(i), context).setValue(cursor.getString(i));
			}
		}
		cursor.close();
		refresh();
	}

	public CommandListener getCommandListener() {
		return listener;
	}
}
