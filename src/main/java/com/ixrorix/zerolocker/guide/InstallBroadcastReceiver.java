/*
 * register wraps a context that is also a GuideCallback in a new receiver. It registers that
 * receiver for package-added broadcasts and files it in a static map under the context. unregister
 * finds it there by the same context object, so it has to be given that exact object.
 */
package com.ixrorix.zerolocker.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;

/**
 * Watches package installs while a guide screen is open: when the launcher is installed, the
 * screen's GuideCallback gets onEvent.
 */
public final class InstallBroadcastReceiver extends BroadcastReceiver {
    /**
     * Keyed by the registering context; each context maps to the receiver it registered last.
     */
    private static final HashMap<Context, InstallBroadcastReceiver> sReceivers =
            new HashMap<Context, InstallBroadcastReceiver>();

    private final GuideCallback callback;

    private InstallBroadcastReceiver(GuideCallback callback) {
        this.callback = callback;
    }

    public static <T extends Context & GuideCallback> void register(T context) {
        InstallBroadcastReceiver receiver = new InstallBroadcastReceiver(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: Uri, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
        sReceivers.put(context, receiver);
    }

    public static void unregister(Context context) {
        InstallBroadcastReceiver receiver = sReceivers.remove(context);
        // For a context that is unknown or already removed, unregister does nothing.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The scheme-specific part of a package: Uri is the package name, so installs of other
        // packages are ignored.
        if (intent.getData() != null
                && "com.ixrorix.zerolauncher".equals(intent.getData().getSchemeSpecificPart())) {
            callback.onEvent();
        }
    }
}
