/*
 * Parcelable.Creator for UtilsDownloadBean. createFromParcel hands the parcel to the bean's own
 * constructor, which sets the read order, and newArray only allocates an array of nulls.
 */
package com.zero.util.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UtilsDownloadBean objects from a Parcel.
 */
final class DownloadBeanCreator implements Parcelable.Creator<UtilsDownloadBean> {

	@Override
	public final UtilsDownloadBean createFromParcel(Parcel in) {
		return new UtilsDownloadBean(in);
	}

	@Override
	public final UtilsDownloadBean[] newArray(int size) {
		return new UtilsDownloadBean[size];
	}
}
