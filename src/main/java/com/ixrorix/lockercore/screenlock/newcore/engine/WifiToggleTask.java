/*
 * AsyncTask that turns Wi-Fi on or off through WifiManager.setWifiEnabled on a background thread,
 * using the flag given to the constructor; it returns null, so onPostExecute gets no result.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

public final class WifiToggleTask extends AsyncTask {
    private ElementAction task;
    private WifiManager wifiManager;
    private boolean enabled;

    @Override
    protected final Object doInBackground(Object[] params) {
        ElementAction wasTask = this.task;
        boolean requested = this.enabled;
        wifiManager.setWifiEnabled(this.enabled);
        return null;
    }

    public WifiToggleTask(ElementAction task, WifiManager manager, boolean enable) {
        this.task = task;
        this.wifiManager = manager;
        this.enabled = enable;
    }
}
