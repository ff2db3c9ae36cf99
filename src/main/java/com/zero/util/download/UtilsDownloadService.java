/*
 * A bound Android service that hosts the download queue and hands clients a binder built around
 * this service. onCreate creates the DownloadQueue from the application context and registers a
 * receiver for connectivity-change broadcasts. onDestroy unregisters that receiver, so the two
 * calls must stay paired.
 */
package com.zero.util.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.zero.util.log.DebugLog;

public class UtilsDownloadService extends Service {

    DownloadQueue downloadManager = null;
    private NetworkChangeReceiver receiver;

    /**
     * Built with the service object, so onBind returns this same instance to every client.
     */
    DownloadServiceBase binder = new DownloadServiceBinder(this);
	
	@Override
	public IBinder onBind(Intent arg0) {
		DebugLog.trace();
        return binder;
	}

	@Override
    public void onCreate() {
		DebugLog.trace();
        super.onCreate();
        
        downloadManager = new DownloadQueue(getApplicationContext());
        receiver = new NetworkChangeReceiver(this);
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		DebugLog.trace();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		DebugLog.trace();
		super.onLowMemory();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	
}
