/*
 * Receives weather results broadcast with the theme's weather action, converts temperatures for
 * the default locale and forwards successful results to RootView.dispatchWeather.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixrorix.zerolocker.weather.unit.TemperatureUtils;

import java.util.Locale;

final class WeatherReceiver extends BroadcastReceiver {
	final RootView owner;

	WeatherReceiver(RootView in_owner) {
		super();
		owner = in_owner;
	}

	@Override
	public final void onReceive(Context in_context, Intent in_intent) {
		// Only the weather action is handled; RootView registers this receiver for just this
		// action.
		if ("com.ixrorix.zerolauncher.locktheme.default.weatherdfilter".equals(in_intent.getAction())) {
			boolean weatherState = in_intent.getExtras().getBoolean("issucced");
			String msg = in_intent.getExtras().getString("msg");
			String cityname = in_intent.getExtras().getString("cityname");
			int type = in_intent.getExtras().getInt("type");
			float curr = in_intent.getExtras().getFloat("curr");
			float high = in_intent.getExtras().getFloat("high");
			float low = in_intent.getExtras().getFloat("low");
			// Incoming temperatures are treated as Fahrenheit: an English default language keeps
			// them with °F, any other converts them to Celsius and labels °C.
			boolean isEn = Locale.getDefault().getLanguage().equalsIgnoreCase("en");
			String unit = isEn?"°F":"°C";
			if(!isEn){
				curr = TemperatureUtils.toCelsius(curr);
				high = TemperatureUtils.toCelsius(high);
				low = TemperatureUtils.toCelsius(low);
			}
			Log.d("RootView","curr ="+curr+"high = "+high+" low = "+low+"unit : "+unit);
			// Repacks the fields with the unit added, using the same keys RootView.onStart uses
			// for cached weather.
			Bundle extras = new Bundle();
			extras.putBoolean("issucced", weatherState);
			extras.putString("msg", msg);
			extras.putString("cityname", cityname);
			extras.putInt("type", type);
			extras.putFloat("curr", curr);
			extras.putFloat("high", high);
			extras.putFloat("low", low);
			extras.putString("unit", unit);
			// Failed results are dropped, so the panel keeps whatever it showed before.
			if (weatherState) {
				owner.dispatchWeather(extras);
			}
		}
	}
}
