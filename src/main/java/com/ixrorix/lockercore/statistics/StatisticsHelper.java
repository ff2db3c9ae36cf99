/*
 * Builds a nine-field record from a fixed product id, dataId, a constant "1" and extra, and passes
 * it with that product id to the statistics SDK's upload. The record is built on every call, but
 * nothing is uploaded while the static enabled flag is false.
 */
package com.ixrorix.lockercore.statistics;

import android.content.Context;

import com.gau.go.gostaticsdk.StatisticsManager;

public final class StatisticsHelper {
    public static boolean enabled = true;

    public static void upload(Context context, String dataId, String extra) {
        final int productId = 385;
        // Fields are joined with "||"
        StringBuffer sb = new StringBuffer();
        sb.append(productId).append("||");
        sb.append("").append("||");
        sb.append(dataId).append("||");
        sb.append("1").append("||");
        sb.append("").append("||");
        sb.append("").append("||");
        sb.append("").append("||");
        sb.append(extra).append("||");
        sb.append("");

        if (enabled) {
            StatisticsManager.getInstance(context).uploadStaticData(101, productId, sb.toString());
        }
    }
}
