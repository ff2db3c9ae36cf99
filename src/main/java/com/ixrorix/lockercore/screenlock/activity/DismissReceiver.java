/*
 * Receiver that finishes its owning DismissActivity on every broadcast it gets, without reading
 * the intent's action or extras.
 */
package com.ixrorix.lockercore.screenlock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DismissReceiver extends BroadcastReceiver {
    final DismissActivity owner;

    DismissReceiver(DismissActivity activity) {
        owner = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.finish();
    }
}
