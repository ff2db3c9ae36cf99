/*
 * Keeps the value in a private SharedPreferences file opened in onCreate, which every other method
 * then uses. Insert and update write the key, delete removes it, and query reads it into a
 * one-column MatrixCursor. No method looks at the Uri's path, the projection or the selection.
 */
package com.ixrorix.zerolauncher.locktheme.rix.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Holds the rix theme's one setting, the chosen colour "f_color" ("0".."9"). An insert replaces
 * it; a query returns it in column 0 of the only row, or no row before the first choice.
 */
public final class ThemeSettingProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixrorix.zerolauncher.locktheme.rix.setting/setting");
	private SharedPreferences prefs;

	@Override
	public boolean onCreate() {
		prefs = getContext().getSharedPreferences("rix_theme_setting", Context.MODE_PRIVATE);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "f_color" });
		// The null default separates "never set" from any stored string, and that is what leaves
		// the cursor with no row.
		String color = prefs.getString("f_color", null);
		if (color != null) {
			cursor.addRow(new Object[] { color });
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (values != null && values.containsKey("f_color")) {
			// Values without the key write nothing. commit() writes synchronously, so a query
			// right after sees the new colour; the given Uri is returned unchanged.
			prefs.edit().putString("f_color", values.getAsString("f_color")).commit();
		}
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Works exactly like insert, so an update on an empty store creates the value, and the
		// count is 1 whether or not anything was written.
		insert(uri, values);
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns 1 whenever the commit succeeds, even if no colour was stored.
		return prefs.edit().remove("f_color").commit() ? 1 : 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
