package com.gau.go.gostaticsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor's statistics SDK, which no registry serves: it uploads nothing, it only
 * records (and logs) what the app hands it, in the order handed.
 */
public class StatisticsManager {

    private static StatisticsManager sInstance;

    /** Each call, as "method|argument|argument...". */
    public final List<String> records = new ArrayList<String>();

    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager();
        }
        return sInstance;
    }

    public static StatisticsManager getInstance(Context context, String process, String uid, String channel, String extra) {
        StatisticsManager manager = getInstance(context);
        manager.record("init", process, uid, channel, extra);
        return manager;
    }

    public void uploadStaticData(int type, int productId, String data) {
        record("uploadStaticData", type, productId, data);
    }

    public void upLoadBasicInfoStaticData(String productId, String channel, boolean a, boolean b, int testId, boolean c, String data) {
        record("upLoadBasicInfoStaticData", productId, channel, a, b, testId, c, data);
    }

    private synchronized void record(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            sb.append(sb.length() == 0 ? "" : "|").append(value);
        }
        records.add(sb.toString());
        Log.i("StatisticsManager", sb.toString());
    }
}
