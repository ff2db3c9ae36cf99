/*
 * Classifies the active network from ConnectivityManager. Both public methods go through
 * getActiveNetwork, which yields null when the service or an active network is missing.
 */
package com.zero.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型工具
 */
public final class NetworkUtils {

	/** 0：无网络，1：Wi-Fi（直接连接），2：移动网络（使用系统默认代理），3：其他 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// A connected network of any other type, such as Ethernet, falls through to 3.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 2;
		}
		return 3;
	}

	/** 是否是 wap 接入点（cmwap、uniwap 等），需要经代理访问 */
	public static boolean isWapNetwork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// No active network or a null extra info counts as not wap, and the match ignores case.
		String extra = info == null ? null : info.getExtraInfo();
		return extra != null && extra.toLowerCase().contains("wap");
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
