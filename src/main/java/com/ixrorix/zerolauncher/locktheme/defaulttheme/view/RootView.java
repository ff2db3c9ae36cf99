/*
 * FrameLayout hosting the lock theme's full-screen WeatherPanel and relaying the host's lifecycle
 * calls to it. Construction measures the display, registers WeatherReceiver and adds the panel;
 * onStart copies the host's bundle into Constant, shows cached weather at once and starts
 * WeatherService, whose later broadcasts arrive through WeatherReceiver and dispatchWeather.
 * onShow is onStart followed by onResume, and onDestroy undoes the receiver and service set up
 * earlier, so it must run once per instance.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.ixrorix.zerolocker.util.DisplayUtils;
import com.ixrorix.zerolocker.util.IconLoader;
import com.ixrorix.zerolocker.util.TimeFormatUtils;
import com.ixrorix.zerolocker.weather.unit.TemperatureUtils;
import com.ixrorix.zerolocker.weather.util.WeatherCache;
import com.ixrorix.zerolocker.weather.util.WeatherData;
import com.ixrorix.zerolocker.weather.util.WeatherService;

import java.util.Locale;
import java.util.Map;

public class RootView extends FrameLayout {
	private WeatherPanel weatherPanel;
	/**
	 * Registered in initViews and unregistered only in onDestroy.
	 */
	private BroadcastReceiver weatherReceiver;
	
	public RootView(Context in_context) {
		super(in_context);
		initViews(in_context);
	}

	public RootView(Context in_context, AttributeSet in_attrs) {
		super(in_context, in_attrs);
		initViews(in_context);
	}
	
	public RootView(Context in_context, Map in_map){
		super(in_context);
		initViews(in_context);
	}

	private void initViews(Context in_context) {
		// Screen size is computed here, before the panel's layout params below read it, and after
		// initDisplayMetrics has set the bottom inset it subtracts.
		DisplayUtils.initDisplayMetrics(in_context);
		Constant.updateScreenSize(in_context);
		
		// 添加天气广播
		weatherReceiver = new WeatherReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach WeatherReceiver, which forwards successful
		// results to dispatchWeather.
		filter.addAction("com.ixrorix.zerolauncher.locktheme.default.weatherdfilter");
		getContext()
				.registerReceiver(weatherReceiver, filter);

		weatherPanel = new WeatherPanel(in_context);
		Log.i("aug", "width: " + Constant.screenWidth + " height: "
				+ Constant.screenHeight);
		Log.i("aug", "DrawUtils.width: " + DisplayUtils.getScreenWidth()
				+ " DrawUtils.height: " + DisplayUtils.getScreenHeight());
		// The panel is sized from DisplayUtils' screen size, not from Constant.screenWidth and
		// screenHeight.
		weatherPanel.setLayoutParams(new LayoutParams(DisplayUtils
				.getScreenWidth(), DisplayUtils.getScreenHeight()));
		weatherPanel.setBackgroundColor(Color.WHITE);

		this.addView(weatherPanel);

	}

	public void onMonitor(Bundle in_extras) {
		Log.i("RootView", "onMonitor");
		weatherPanel.onMonitor(in_extras);
	}

	public void onStart(Bundle in_extras) {
		Log.i("RootView", "onStart");
		// With null extras nothing happens: no settings, no weather, no service start, and the
		// panel's onStart is not called.
		if (in_extras != null) {
			// Missing boolean or int keys read as false or 0, so absent keys overwrite defaults
			// such as unlockSound true; a missing dateformat leaves dateFormat null.
			Constant.displayDate = in_extras.getBoolean("isdisplaydate");
			Constant.dateFormat = in_extras.getString("dateformat");
			Constant.lockSound = in_extras.getBoolean("islocksound");
			Constant.unlockSound = in_extras.getBoolean("isunlocksound");
			Constant.quake = in_extras.getBoolean("isquake");
			// locationMode comes from the system 24-hour setting, not the bundle: 1 for 24-hour, 0
			// otherwise.
			Constant.locationMode = TimeFormatUtils.is24HourFormat(getContext()) ? 1 : 0;
			Constant.callMode = in_extras.getInt("call");
			Constant.smsMode = in_extras.getInt("sms");
			in_extras.getInt("lockbg");
			Constant.fullScreen = in_extras.getBoolean("isfullscreen");
			Constant.batteryState = in_extras.getInt("batterystate");
			Constant.batteryLevel = in_extras.getInt("batterylevel");
			Constant.colorChoice = in_extras.getInt("colorchoice");
			Constant.useDistanceSensor = in_extras
					.getBoolean("isusedistancesenser");
			Constant.useAnimation = in_extras.getBoolean("isuseanimation",
					false);
			Constant.notifyAppPackages = in_extras
					.getStringArray("notifyapppackages");
			Constant.notifierEnabled = in_extras.getBoolean("is_use_notifier",
					false);
			Constant.notifierShowDetail = in_extras.getBoolean(
					"show_detail_messages", true);
			Constant.notifierLightUp = in_extras.getBoolean(
					"light_up_when_new_message_come", false);
			Constant.abTestType = in_extras.getString("abtest_type", "a");
			Constant.notifierUpgradeUser = in_extras.getBoolean(
					"upgradeuser_isexitst_notifier", false);
			// Recomputed because fullScreen may have just changed, which decides whether the
			// status bar height is subtracted.
			Constant.updateScreenSize(getContext());
			Log.e("abtest", "Constant.sABTestType = "
					+ Constant.abTestType);
			Log.e("abtest", "Constant.sNotifierUpgradeUserIsExistNotifier = "
					+ Constant.notifierUpgradeUser);
			Log.i("Setting", "Constant.sNotifierEnnable: "
					+ Constant.notifierEnabled);
			Log.i("Setting", "Constant.sNotifierShowDetail: "
					+ Constant.notifierShowDetail);
			Log.i("Setting", "Constant.sNotifierLightupWhenMessageCome: "
					+ Constant.notifierLightUp);
			Log.i("Setting", "Constant.sNotifyapppackages: "
					+ Constant.notifyAppPackages);

			setBackgroundColor(Color.TRANSPARENT);
			
			// 天气 需缓存
			WeatherCache cache = WeatherCache.getInstance(getContext());
			WeatherData info = cache.load();
			// Cached weather is shown before the service answers; with no cache the panel waits
			// for the broadcast.
			if (info != null) {
				String curCity = info.getCityName();
				int type = info.getType();
				float curr = info.getCurrent();
				float high = info.getHigh();
				float low = info.getLow();
				
				// Temperatures are treated as Fahrenheit: kept with °F when the default language
				// is English, otherwise converted with TemperatureUtils.toCelsius and labeled °C;
				// WeatherReceiver applies the same rule.
				boolean isCurrEn = Locale.getDefault().getLanguage().equalsIgnoreCase("en");
				String unit = isCurrEn?"°F":"°C";
				if(!isCurrEn) {
					curr = TemperatureUtils.toCelsius(curr);
					high = TemperatureUtils.toCelsius(high);
					low = TemperatureUtils.toCelsius(low);
				}
				Log.d("RootView","curr ="+curr+"high = "+high+" low = "+low+"unit : "+unit);
				// Builds the same bundle keys WeatherReceiver sends, marked successful with an
				// empty message, so the panel handles both paths alike.
				Bundle extras = new Bundle();
				extras.putBoolean("issucced",true);
				extras.putString("msg", "");
				extras.putString("cityname", curCity);
				extras.putInt("type", type);
				extras.putFloat("curr", curr);
				extras.putFloat("high", high);
				extras.putFloat("low", low);
				extras.putString("unit", unit);
			
				dispatchWeather(extras);
			}
			
			Intent intent = new Intent();
			intent.setClass(getContext(), WeatherService.class);
			getContext().startService(intent);
			// The panel starts after the Constant fields and cached weather are in place.
			weatherPanel.onStart(in_extras);
		}
	}

	public void onShow(Bundle in_extras) {
		Log.i("RootView", "onShow");
		onStart(in_extras);
		onResume();
	}

	public void onResume() {
		Log.i("RootView", "onResume");
		weatherPanel.onResume();
	}

	public void onPause() {
		Log.i("RootView", "onPause");
		// Broadcasts a non-forced weather refresh request before pausing the panel.
		reflushWeatherInfo(false);
		if (weatherPanel != null) {
			weatherPanel.onPause();
		}
	}

	public void onStop() {
		Log.i("RootView", "onStop");
		weatherPanel.onStop();
	}

	public void onDestroy() {
		Log.i("RootView", "onDestroy");
		getContext();
		IconLoader.getInstance().release();
		// 天气相关
		getContext().unregisterReceiver(weatherReceiver);
		Intent intent = new Intent();
		intent.setClass(getContext(), WeatherService.class);
		getContext().stopService(intent);
		if (weatherPanel != null) {
			// The panel gets onPause before onDestroy, matching the usual lifecycle order.
			weatherPanel.onPause();
			weatherPanel.onDestroy();
		}

	}

	/**
	 * Called by WeatherReceiver and by onStart with cached data; drops the bundle if the panel
	 * does not exist.
	 */
	void dispatchWeather(Bundle in_extra) {
		if (weatherPanel != null) {
			weatherPanel.updateWeather(in_extra);
		}
	}

	public void reflushWeatherInfo(boolean in_reflush) {
		// Sends a broadcast with this action; weather_isforce_reflush carries in_reflush, true to
		// ask for a forced refresh.
		Intent intent = new Intent("com.ixrorix.zerolauncher.locktheme.default.weatherreflush");
		Bundle extra = new Bundle();
		extra.putBoolean("weather_isforce_reflush", in_reflush);
		intent.putExtras(extra);
		getContext().sendBroadcast(intent);
	}
}
