/*
 * Rebuilds a SettingDataImpl from a parcel by reading back the map that writeToParcel wrote, and
 * makes typed arrays for the parcel framework.
 */
package com.ixrorix.zerolocker.settings.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class SettingDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		HashMap m = in.readHashMap(null);
		return new SettingDataImpl(m);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SettingDataImpl[size];
	}
}
