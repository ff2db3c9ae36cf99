/*
 * Serves the settings of a SettingDataImpl to other processes through one content URI. A query
 * takes the setting key as its selection and the key's default as its sort order. It finds the
 * key's declared type in SettingTypes.valueTypes and returns a cursor with one row and one column
 * holding the value. An update copies each declared key from its ContentValues into the settings
 * with that type, and a delete passes its selection key to remove2; both then notify observers of
 * the URI. The settings object is fetched lazily with the application context, which makes it the
 * process singleton marked as main.
 */
package com.ixrorix.zerolocker.settings.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingTypes;

import java.util.Map;
import java.util.Set;

public class SettingProvider extends ContentProvider {
	private static final UriMatcher uriMatcher;
	private static final int MATCH_SINGLE = 100;
	public static final Uri CONTENT_URI;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only this exact path matches; for any other URI, query returns null and update and
		// delete return 0.
		uriMatcher.addURI("com.ixrorix.zerolocker.settingprovider", "settingdata", MATCH_SINGLE);
		CONTENT_URI = Uri.parse("content://com.ixrorix.zerolocker.settingprovider/settingdata");
	}

	private SettingDataImpl settingDataImpl;

	@Override
	public boolean onCreate() {
		initDataImpl();
		return false;
	}

	private void initDataImpl(){
		// Also called from update and queryBySelection, so a failure during onCreate is retried on
		// later calls.
		if(settingDataImpl == null) {
			try {
				Log.d("SettingProvider", "setting provider init data start");
				if (settingDataImpl == null) {
					settingDataImpl = SettingDataImpl.getInstance(getContext().getApplicationContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	                    String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// Without a key there is nothing to look up, so null is returned, and the resolver getters
		// treat a null cursor as a missing row.
		if (uri == null || selection == null || uriMatcher.match(uri) != MATCH_SINGLE) {
			return cursor;
		}
		cursor = queryBySelection(selection, sortOrder);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		if (uri != null && selection != null && uriMatcher.match(uri) == MATCH_SINGLE) {
			settingDataImpl.remove2(selection);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		// The result stays 0 even when a key was removed.
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result = 0;
		if (uri != null && values != null && uriMatcher.match(uri) == MATCH_SINGLE) {
			initDataImpl();
			// The loop walks the declared types rather than the values, so keys missing from
			// SettingTypes are ignored and do not add to suc.
			final Set<Map.Entry<String, Class<?>>> settings = SettingTypes.valueTypes.entrySet();
			int suc = 0;
			int size = values.size();
			for (Map.Entry<String, Class<?>> setting : settings) {
				String key = setting.getKey();
				if(values.containsKey(key)) {
					suc++;
					if (setting.getValue().equals(String.class)) {
						settingDataImpl.put(key, values.getAsString(key));
					} else if (setting.getValue().equals(Long.class)) {
						settingDataImpl.put(key, values.getAsLong(key));
					} else if (setting.getValue().equals(Integer.class)) {
						settingDataImpl.put(key, values.getAsInteger(key));
					} else if (setting.getValue().equals(Boolean.class)) {
						settingDataImpl.put(key, values.getAsBoolean(key));
					} else if (setting.getValue().equals(Float.class)) {
						settingDataImpl.put(key, values.getAsFloat(key));
					}
				}
				// The loop stops once as many declared keys as values have been applied; put sends
				// one key, so size is 1 and the loop ends at the first match.
				if(suc >= size){
					break;
				}
			}
			result = suc;
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return result;
	}

	private Cursor queryBySelection(String selectKey, String defValue) {
		Cursor cursor = null;
		initDataImpl();
		String logQuery = "queryCursorBySelection selection : " + selectKey + "   mSettingDataImpl == null : " + (settingDataImpl == null);
		final Set<Map.Entry<String, Class<?>>> settings = SettingTypes.valueTypes.entrySet();
		for (Map.Entry<String, Class<?>> setting : settings) {
			String key = setting.getKey();
			// Only a key declared in SettingTypes yields a cursor; any other key returns null.
			if(!selectKey.equals(key)){
				continue;
			}
			if (setting.getValue().equals(String.class)) {
				// For String settings a null default becomes empty, while the numeric branches
				// parse the default text, for example "30" for a Long, and throw on null or
				// non-numeric text.
				cursor = combineCursor(new String[]{key}, new String[]{settingDataImpl.getAsString(key, defValue == null ? "" : defValue)});
				break;
			} else if (setting.getValue().equals(Long.class)) {
				cursor = combineCursor(new String[]{key}, new Long[]{settingDataImpl.getAsLong(key, Long.parseLong(defValue))});
				break;
			} else if (setting.getValue().equals(Integer.class)) {
				cursor = combineCursor(new String[]{key}, new Integer[]{settingDataImpl.getAsInteger(key, Integer.parseInt(defValue))});
				break;
			} else if (setting.getValue().equals(Boolean.class)) {
				try {
					// A failure here skips the break and the scan goes on; since map keys are
					// unique, no later entry matches and the cursor stays null.
					cursor = combineCursor(new String[]{key}, new Boolean[]{settingDataImpl.getAsBoolean(key, Boolean.parseBoolean(defValue))});
					break;
				} catch (Exception e) {
					// 读取失败时继续查找
				}
				
			} else if (setting.getValue().equals(Float.class)) {
				// Reads through the static getAsFloat, which goes straight to the shared map and
				// preferences.
				cursor = combineCursor(new String[]{key}, new Float[]{SettingDataImpl.getAsFloat(key, Float.parseFloat(defValue))});
				break;
			}
		}
		return cursor;
	}

	private static MatrixCursor combineCursor(String[] colName, Object[] colValue) {
		String logM = "combinCursor : colName :" + colName + "  colValue : " + colValue;
		// The key is the only column name and the value is the only row, so callers read column 0.
		MatrixCursor matrixCur = new MatrixCursor(colName);
		matrixCur.addRow(colValue);
		return matrixCur;
	}

}
