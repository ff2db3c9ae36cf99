/*
 * Parcelable.Creator that rebuilds UtilsErrorDispatchResult objects from a Parcel and allocates
 * typed arrays for Android unmarshalling.
 */
package com.zero.util.download;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultCreator implements Parcelable.Creator<UtilsErrorDispatchResult> {

	@Override
	public final UtilsErrorDispatchResult createFromParcel(Parcel in) {
		return new UtilsErrorDispatchResult(in);
	}

	@Override
	public final UtilsErrorDispatchResult[] newArray(int size) {
		return new UtilsErrorDispatchResult[size];
	}

}
