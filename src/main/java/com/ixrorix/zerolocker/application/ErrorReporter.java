package com.ixrorix.zerolocker.application;

import android.util.Log;

/**
 * Reports errors the app caught but could not handle: prepare() starts a report, report() logs
 * the error with its stack trace.
 */
final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    static void prepare() {
        Log.w(TAG, "preparing error report");
    }

    static void report(Throwable t, boolean handled) {
        Log.e(TAG, (handled ? "handled error" : "unhandled error"), t);
    }
}
