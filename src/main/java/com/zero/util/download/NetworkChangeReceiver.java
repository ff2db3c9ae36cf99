/*
 * Listens for connectivity changes and, when Wi-Fi reports CONNECTED, sends every paused download
 * back to the queue through resumePausedTasks.
 */
package com.zero.util.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zero.util.log.DebugLog;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final UtilsDownloadService service;
    NetworkChangeReceiver(UtilsDownloadService service) {
        this.service = service;
    }
    
    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
    	String loginfo = "WifiMonitor:"+paramIntent;
    	DebugLog.debug();
    	// A null intent or context is ignored.
    	if((null == paramIntent) || (null == paramContext)) {
    		return;
    	}
    	
    	// Other actions delivered to this receiver are ignored.
    	if(paramIntent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
    		ConnectivityManager conn = (ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    		
    		conn.getActiveNetworkInfo();
    		
    		// A missing Wi-Fi NetworkInfo counts as DISCONNECTED, so nothing is resumed.
    		NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    		NetworkInfo.State wifiState = NetworkInfo.State.DISCONNECTED;
    		if(wifi != null) {
    			wifiState = wifi.getState();
    		}
    		if(wifiState == NetworkInfo.State.CONNECTED) {
	    		service.downloadManager.resumePausedTasks();
    		}
    	}
    }
}
