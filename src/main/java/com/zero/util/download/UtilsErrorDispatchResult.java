/*
 * Two flags describing how an error was handled, passed to DownloadCallback.onError and carried
 * across processes as a Parcel.
 */
package com.zero.util.download;

import android.os.Parcel;
import android.os.Parcelable;

public class UtilsErrorDispatchResult implements Parcelable {
	public boolean success = false;
	public boolean canRetry = false;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(success ? 1 : 0);
		dest.writeInt(canRetry ? 1 : 0);
	}

	public UtilsErrorDispatchResult() {
	}
	/**
	 * Reads the two flags in the order writeToParcel writes them, as readFromParcel does. Any
	 * value other than 1 becomes false.
	 */
	public UtilsErrorDispatchResult(Parcel in) {
		success = in.readInt() == 1;
		canRetry = in.readInt() == 1;
	}

	public static final Creator CREATOR = new ResultCreator();
	public final void readFromParcel(Parcel in) {
		success = in.readInt() == 1;
		canRetry = in.readInt() == 1;
	}
}
