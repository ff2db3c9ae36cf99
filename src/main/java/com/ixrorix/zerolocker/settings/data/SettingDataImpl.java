/*
 * Holds settings as one process-wide object whose static map acts as a cache in front of the
 * SharedPreferences file named config. An instance built from a Context marks itself as the main
 * process. Its writes go to the map and the preferences, and its reads fall back from the map to
 * the preferences with the caller's default. An instance built from a map, such as one read from a
 * parcel, sends reads and writes through SettingProvider over the ContentResolver, and the
 * provider serves them with a main-process instance. Typed getters convert stored values and
 * return the type's MIN_VALUE or false when conversion fails, while the resolver getters return
 * MAX_VALUE, an empty string or false when no row comes back.
 */
package com.ixrorix.zerolocker.settings.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.engine.CacheLockScreenManager;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.BaseSettingData;

import java.util.HashMap;

/**
 * Every static field is shared by all instances in the process, so both constructors reset the
 * same map; only isMainProcess and pendingValues belong to a single instance.
 */
public class SettingDataImpl extends BaseSettingData implements Parcelable {
	// 用于setting缓存的hashmap，主进程中同时写入mPreferences
	public static HashMap settingValues;
	// 用于setting缓存的preferences
	protected static SharedPreferences preferences;
	// 创建单例时使用的同步锁
	public static byte[] lock = new byte[0];
	// 单例
	private static SettingDataImpl instance = null;
	// 用于和setting进行数据交互的Context
	private static Context appContext = null;
	// 是否为主进程（通过Context创建的实例）
	private boolean isMainProcess = false;
	
	/**
	 * Created once by the Context constructor; put and remove2 take fresh editors from preferences
	 * instead of using this one.
	 */
	private static SharedPreferences.Editor preferencesEditor;

	// 非主进程通过ContentResolver提交数据时使用
	private ContentValues pendingValues;

	/**
	 * SettingData构造函数
	 * @param context 上下文背景，通常由调用SettingData的类的上下文
	 */
	private SettingDataImpl(Context context) {
		// Because this field is static, the resolver getters and put in any other instance of this
		// process can also reach SettingProvider through this context.
		appContext = context;
		try {
			// Set before the preferences calls, so the instance still counts as main even if
			// loading the preferences throws.
			isMainProcess = true;
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			preferencesEditor = preferences.edit();
			// The cache starts empty, and values are read lazily from preferences on a miss rather
			// than preloaded.
			if (settingValues == null) {
				settingValues = new HashMap();
			} else {
				settingValues.clear();
			}
			preferencesEditor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both constructors create pendingValues.
		pendingValues = new ContentValues();
	}

	public SettingDataImpl(HashMap settings) {
		// This replaces the shared static map, so every instance in the process now reads this
		// map; isMainProcess stays false, so this instance sends its own reads and writes through
		// the ContentResolver.
		settingValues = settings;
		pendingValues = new ContentValues();
	}

	/**
	 * 创建SettingData的单例
	 * @return 单例的SettingData
	 */
	private static final SettingDataImpl initInstance(final Context context) {
		// Double-checked creation under lock, so only the first Context passed in is kept.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SettingDataImpl(context);
					Log.d("SettingDataImpl", "initData!!!");
				}
			}

		}
		return instance;
	}

	/**
	 * 获取SettingData的单例
	 * @param context 上下文背景
	 * @return 单例的SettingData
	 */
	public static final SettingDataImpl getInstance(final Context context) {
		// Later calls return the existing instance whatever context they pass.
		if (instance == null) {
			initInstance(context);
		}

		return instance;
	}

	/**
	 * 如果为非主进程时，通过此方法来获取当前的String类型存储的值
	 * @param selection 关键字
	 * @param sortOrder 用作存储/获取当前关键字时的默认值
	 * @return 当前关键字的值
	 */
	private static String getStringFromResolver(String selection, String sortOrder) {
		if (null != appContext) {
			ContentResolver resolver = appContext.getContentResolver();
			if (resolver != null) {
				Cursor cr = null;
				// An empty string is returned when the provider gives no row or the query throws,
				// not the caller's default.
				String result = "";
				try {
					// The key travels as the selection and the default as the sort order;
					// SettingProvider.query reads them as key and default and returns one row
					// whose column 0 holds the value.
					cr = resolver.query(SettingProvider.CONTENT_URI, null, selection, null, sortOrder);
					if (cr != null && cr.moveToFirst()) {
						result = cr.getString(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cr != null) {
						cr.close();
					}
				}
				return result;
			} else {
				Log.e("SettingDataImpl", "getStringData null resolver");
			}
		}
		// Without a stored Context there is no resolver to ask, so the result is empty.
		return "";
	}

	/**
	 * 如果为非主进程时，通过此方法来获取当前的Long类型存储的值
	 * @param selection 关键字
	 * @param sortOrder 用作存储/获取当前关键字时的默认值
	 * @return 当前关键字的值
	 */
	private static Long getLongFromResolver(String selection, Long sortOrder) {
		if (null != appContext) {
			ContentResolver resolver = appContext.getContentResolver();
			if (resolver != null) {
				Cursor cr = null;
				// Long.MAX_VALUE marks a missing row or a failed query; it is not the caller's
				// default.
				long result = Long.MAX_VALUE;
				try {
					// The default is sent as text, for example 30L becomes "30", which the
					// provider parses back with Long.parseLong.
					cr = resolver.query(SettingProvider.CONTENT_URI, null, selection, null, sortOrder.toString());
					if (cr != null && cr.moveToFirst()) {
						result = cr.getLong(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cr != null) {
						cr.close();
					}
				}
				return result;
			} else {
				Log.e("SettingDataImpl", "getStringData null resolver");
			}
		}
		return Long.MAX_VALUE;
	}

	/**
	 * 如果为非主进程时，通过此方法来获取当前的Integer类型存储的值
	 * @param selection 关键字
	 * @param sortOrder 用作存储/获取当前关键字时的默认值
	 * @return 当前关键字的值
	 */
	private static Integer getIntegerFromResolver(String selection, Integer sortOrder) {
		if (null != appContext) {
			ContentResolver resolver = appContext.getContentResolver();
			if (resolver != null) {
				Cursor cr = null;
				// Integer.MAX_VALUE marks a missing row or a failed query, just as MAX_VALUE does
				// in the Long version.
				int result = Integer.MAX_VALUE;
				try {
					cr = resolver.query(SettingProvider.CONTENT_URI, null, selection, null, sortOrder.toString());
					if (cr != null && cr.moveToFirst()) {
						result = (int) cr.getInt(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cr != null) {
						cr.close();
					}
				}
				return result;
			} else {
				Log.e("SettingDataImpl", "getStringData null resolver");
			}
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * 如果为非主进程时，通过此方法来获取当前的boolean类型存储的值
	 * @param selection 关键字
	 * @param sortOrder 用作存储/获取当前关键字时的默认值
	 * @return 当前关键字的值
	 */
	private static Boolean getBooleanFromResolver(String selection, Boolean sortOrder) {
		if (null != appContext) {
			ContentResolver resolver = appContext.getContentResolver();
			if (resolver != null) {
				Cursor cr = null;
				boolean result = false;
				try {
					cr = resolver.query(SettingProvider.CONTENT_URI, null, selection, null,
							sortOrder.toString());
					if (cr != null && cr.moveToFirst()) {
						// The provider puts a Boolean in the cursor and MatrixCursor returns it as
						// text, so only the exact string "true" gives true.
						String value = (String) cr.getString(0);
						if (value != null && value.equals("true")) {
							result = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cr != null) {
						cr.close();
					}
				}
				return result;
			} else {
				Log.e("SettingDataImpl", "getStringData null resolver");
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SettingDataImpl)) {
			return false;
		}
		return this.settingValues.equals(this.settingValues);
	}

	/**
	 * 存储应用设置时的方法，在主进程中直接存储，其他情况通过ContentResolver存储
	 * @param key 存储的关键字
	 * @param value 存储的内容
	 */
	public final void put(String key, Object value) {
		String logPut = "put key = " + key + " value = " + value;
		// In the main process the value goes into the cache map and is committed synchronously to
		// preferences.
		if (isMainProcess) {
			settingValues.put(key, value);
			// Types other than String, Integer, Float, Boolean and Long stay in the map only and
			// are not written to preferences.
			SharedPreferences.Editor editor = preferences.edit();
			if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			}
			editor.commit();
			// Each key except mLastBg notifies observers of SETTINGS_CHANGED_URI after the commit.
			if (!"mLastBg".equals(key)) {
				appContext.getContentResolver().notifyChange(CacheLockScreenManager.SETTINGS_CHANGED_URI, null);
			}
		} else {
			// pendingValues is reused, so it is cleared to send only this one key; the provider
			// writes it into its main-process instance.
			pendingValues.clear();
			if (value instanceof String) {
				pendingValues.put(key, (String) value);
			} else if (value instanceof Integer) {
				pendingValues.put(key, (Integer) value);
			} else if (value instanceof Float) {
				pendingValues.put(key, (Float) value);
			} else if (value instanceof Boolean) {
				pendingValues.put(key, (Boolean) value);
			} else if (value instanceof Double) {
				// The provider applies only keys whose type is declared in SettingTypes, and it
				// converts each value to that declared type.
				pendingValues.put(key, (Double) value);
			} else if (value instanceof Long) {
				pendingValues.put(key, (Long) value);
			}
			try {
				// Without a stored Context the write is dropped without any error.
				if (null != appContext) {
					appContext.getContentResolver().update(SettingProvider.CONTENT_URI, pendingValues, null, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过关键字删除设置的内容
	 * @param key 需要删除内容的关键字
	 */
	public final void remove2(String key) {
		String logRemove = "remove key = " + key;
		// In the main process the key leaves both the cache and preferences; otherwise it is sent
		// as the delete selection, which the provider passes back to remove2 on its main-process
		// instance.
		if (isMainProcess) {
			settingValues.remove(key);
			preferences.edit().remove(key).commit();
		} else {
			try {
				if (null != appContext) {
					appContext.getContentResolver().delete(SettingProvider.CONTENT_URI, key, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过key获取设置的String类型数据，如果没有相关key，将defaultValue做为默认值返回
	 * @param key 返回Setting的关键字
	 * @param defaultValue 没有关键字对应值时的默认返回值
	 * @return 关键字对应值，或没有关键字对应值时的默认返回值
	 */
	public final String getAsString(String key,String defaultValue) {
		if (isMainProcess) {
			String str = "";
			// The cache map is checked first, and preferences only on a miss; a value read from
			// preferences is not written back into the map.
			Object value = settingValues.get(key);
			String logGet = "getAsString  key : " + key + "  value : " +value;
			try {
				// getString throws ClassCastException when the stored preference is not a String;
				// the exception is swallowed and value stays null, so the result is an empty
				// string rather than the default.
				if (value == null) {
					value = preferences.getString(key, defaultValue);
				}
			}catch (Exception e){
				String logError = "getAsString  key : " + key + "  value : " +value;
			}
			// A cached value that is not a String is converted with toString, for example Integer
			// 5 becomes "5".
			if(value != null){
				str = value.toString();
			}
			return str;
		} else {
			return getStringFromResolver(key,defaultValue);
		}
	}

	/**
	 * 通过key获取设置的Long类型数据，如果没有相关key，将defaultValue做为默认值返回
	 * @param key 返回Setting的关键字
	 * @param defaultValue 没有关键字对应值时的默认返回值
	 * @return 关键字对应值，或没有关键字对应值时的默认返回值
	 */
	public final Long getAsLong(String key, long defaultValue) {
		if (isMainProcess) {
			long longValue = 0L;
			Object value = settingValues.get(key);
			String logGet = "getAsLong key = " + key + "  value = " + value;
			try {
				if (value == null) {
					// If the stored preference is not a long, getLong throws, value stays null and
					// the method returns 0.
					value = preferences.getLong(key, defaultValue);
				}
			}catch (Exception e){
				String logError = "getAsLong  key : " + key + "  value : " +value;
			}
			try {
				if (value != null) {
					// A cached Number of any kind is converted, for example Integer 7 gives 7L; a
					// String such as "42" throws ClassCastException and is parsed in the catch
					// below.
					longValue = ((Number) value).longValue();
				}
				return Long.valueOf(longValue);
			} catch (ClassCastException e) {
				if (value instanceof CharSequence) {
					try {
						return Long.valueOf(value.toString());
					} catch (NumberFormatException e2) {
						Log.e("SettingDataImpl", "Cannot parse Long value for " + value + " at key " + key);
						// Long.MIN_VALUE signals a value that cannot be parsed or cast, unlike the
						// Long.MAX_VALUE of the resolver path.
						return Long.MIN_VALUE;
					}
				} else {
					Log.e("SettingDataImpl", "Cannot cast value for " + key + " to a Long: " + value, e);
					return Long.MIN_VALUE;
				}
			}
		} else {
			return getLongFromResolver(key,defaultValue);
		}
	}

	/**
	 * 通过key获取设置的Integer类型数据，如果没有相关key，将defaultValue做为默认值返回
	 * @param key 返回Setting的关键字
	 * @param defaultValue 没有关键字对应值时的默认返回值
	 * @return 关键字对应值，或没有关键字对应值时的默认返回值
	 */
	public final Integer getAsInteger(String key, int defaultValue){
		int intValue = 0;
		String logProcess = "mIsMainProcess = " + isMainProcess;
		if(isMainProcess){
			Object value = settingValues.get(key);
			if(value == null){
				try{
					// getInt throws ClassCastException when the preference was stored as a long,
					// so the catch retries with getLong and keeps the Long.
					value = preferences.getInt(key, defaultValue);
				}catch (Exception e){
					// 按int读取失败时尝试按long读取
					try {
						// value is still null here because the failed getInt never assigned it.
						if(value == null){
							value = Long.valueOf(preferences.getLong(key,defaultValue));
						}
					}catch (Exception e2){
						String logError = "getAsInteger  key : " + key + "  value : " +value;
					}
				}
			}
			String logGet = "getAsInteger key = " + key + "  value = " + value;
			try {
				if(value != null){
					// Longs and Floats are both truncated by intValue, for example Long 4294967297
					// gives 1 and 2.9f gives 2.
					intValue = ((Number) value).intValue();
				}
				return Integer.valueOf(intValue);
			}catch (ClassCastException e){
				if(value instanceof CharSequence){
					try {
						return Integer.valueOf(value.toString());
					}catch (NumberFormatException e2){
						Log.e("SettingDataImpl", "Cannot parse Integer value for " + value + " at key " + key);
						return Integer.MIN_VALUE;
					}
				}else {
					Log.e("SettingDataImpl", "Cannot cast value for " + key + " to a Integer: " + value, e);
					return Integer.MIN_VALUE;
				}
			}
		} else {
			return getIntegerFromResolver(key,defaultValue);
		}
	}


	/**
	 * 通过key获取设置的Float类型数据，如果没有相关key，将defaultValue做为默认值返回
	 * @param key key 返回Setting的关键字
	 * @param defaultValue 没有关键字对应值时的默认返回值
	 * @return 关键字对应值，或没有关键字对应值时的默认返回值
	 */
	public static Float getAsFloat(String key, float defaultValue){
		// Unlike the other getters, this one is static and never checks the process, so it reads
		// the shared map and preferences directly; on a map miss it needs preferences already set
		// by a Context instance.
		Object value = settingValues.get(key);
		try{
			if(value == null){
				value = preferences.getFloat(key, defaultValue);
			}
		}catch (Exception e){
			String logError = "getAsFloat  key : " + key + "  value : " +value;
		}
		try{
			String logGet = "getAsFloat key = " + key + "  value = " + value;
			// Float.MIN_VALUE is the smallest positive float, not a negative number; it comes back
			// when the preferences read failed and value is still null.
			float floatValue = Float.MIN_VALUE;
			if (value != null) {
				floatValue = ((Number) value).floatValue();
			}
			return Float.valueOf(floatValue);
		}catch (ClassCastException e){
			if (value instanceof CharSequence) {
				try {
					return Float.valueOf(value.toString());
				}catch (NumberFormatException e2){
					Log.e("SettingDataImpl", "Cannot parse Float value for " + value + " at key " + key);
					return Float.MIN_VALUE;
				}
			}else {
				Log.e("SettingDataImpl", "Cannot cast value for " + key + " to a Float: "+ value, e);
				return Float.MIN_VALUE;
			}
		}

	}

	/**
	 * 通过key获取设置的Boolean类型数据，如果没有相关key，将defaultValue做为默认值返回
	 * @param key key 返回Setting的关键字
	 * @param defaultValue 没有关键字对应值时的默认返回值
	 * @return 关键字对应值，或没有关键字对应值时的默认返回值
	 */
	public final Boolean getAsBoolean(String key, boolean defaultValue) {
		if (isMainProcess) {
			boolean booleanValue = false;
			Object value = settingValues.get(key);
			try {
				if (value == null) {
					// If the preference is not a boolean, getBoolean throws, value stays null and
					// the result is false whatever the default.
					value = preferences.getBoolean(key, defaultValue);
				}
			}catch (Exception e){
				String logError = "getAsBoolean  key : " + key + "  value : " +value;
			}
			String logGet = "getAsBoolean key = " + key + "  value = " + value;
			try {
				if (value != null) {
					return (Boolean) value;
				}
				return Boolean.valueOf(booleanValue);
			} catch (ClassCastException e) {
				// A CharSequence gives true only for "true" in any case, and a Number gives true
				// when its int value is nonzero, for example 2 gives true and 0.5 gives false.
				if (value instanceof CharSequence) {
					return Boolean.valueOf(value.toString());
				} else if (value instanceof Number) {
					return Boolean.valueOf(((Number) value).intValue() != 0);
				} else {
					Log.e("SettingDataImpl", "Cannot cast value for " + key + " to a Boolean: " + value, e);
					return false;
				}
			}
		} else {
			return getBooleanFromResolver(key,defaultValue);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only the shared map is written; CREATOR reads it back into a new instance whose
		// isMainProcess is false.
		out.writeMap(settingValues);
	}

	public static final Parcelable.Creator CREATOR = new SettingDataCreator();

	@Override
	public final void setString(String key, String value) {
		put(key, (Object) value);
	}

	@Override
	public final String getString(String key, String defaultValue) {
		return getAsString(key, defaultValue);
	}

	@Override
	public final void setLong(String key, long value) {
		put(key, (Object) Long.valueOf(value));
	}

	@Override
	public final void setInt(String key, int value) {
		put(key, (Object) Integer.valueOf(value));
	}

	@Override
	public final int getInt(String key, int defaultValue) {
		return getAsInteger(key, defaultValue);
	}

	@Override
	public final void setFloat(String key, float value) {
		put(key, Float.valueOf(value));
	}

	@Override
	public final void setBoolean(String key, boolean value) {
		put(key, (Object) Boolean.valueOf(value));
	}

	@Override
	public final boolean getBoolean(String key, boolean defaultValue) {
		return getAsBoolean(key, defaultValue);
	}
	
	@Override
	public final void setStringArray(String key, String[] values) {
		// The array is joined into one string with the inherited join and stored as a String
		// setting, and getStringArray turns it back with split.
		put(key, (Object) join(values));
	}

	@Override
	public final String[] getStringArray(String key) {
		// On both the preferences path and the resolver path, a missing key normally comes back as
		// an empty string rather than null, so it reaches split.
		String value = getAsString(key, null);
		String[] values;
		if (value == null) {
			values = new String[0];
		} else {
			values = split(value);
		}
		return values;
	}

}
