/*
 * Supplies the channel string read from the raw resource R.raw.channel, plus the app's version
 * code. The string is cached in a static field after the first real read. readUidResource()
 * returns "1" on a null context, an empty resource or a read error, and getUid() treats "1" as a
 * miss, so it reads the resource again on each call until a real value arrives.
 */
package com.ixrorix.zerolocker.statistics;

import android.content.Context;
import android.util.Log;

import com.ixrorix.zerolocker.R;

import java.io.IOException;
import java.io.InputStream;

public final class UidHelper {

    /**
     * 在内存中缓存UID信息，避免多次读取资源文件
     */
    private static String cachedUid = null;
    
    /**
     * 获取Android程序的身份验证ID
     * @param context 应用程序环境实例
     * @return 该应用程序的UID值
     */
    public static String getUid(Context context) {
        if (cachedUid == null || "1".equals(cachedUid)) {
            cachedUid = readUidResource(context);
            Log.i("uid", "uid=" + cachedUid);
        }
        return cachedUid;
    }

    /**
     * 读取UID的值
     * @return UID值
     */
    private static String readUidResource(Context context) {
        String result = null;
        if (context != null) {
            // 加载字节流
            InputStream inputStream = context.getResources().openRawResource(R.raw.channel);
            byte[] buffer = new byte[1024];
            try {
                // Only the bytes returned by this single read are used, at most 1024.
                int length = inputStream.read(buffer);
                if (length > 0) {
                    byte[] buffer2 = new byte[length];
                    for (int i = 0; i < length; i++) {
                        buffer2[i] = buffer[i];
                    }
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    result = new String(buffer2);
                    result = result.trim(); // 去掉字符串首尾的空白字符
                    // 替换换行符为空字符串
                    if (result.contains("\r\n")) {
                        result = result.replaceAll("\r\n", "");
                    }
                    if (result.contains("\n")) {
                        result = result.replaceAll("\n", "");
                    }
                } else {
                    // A zero or negative length, such as -1 at end of stream, yields the "1"
                    // marker that makes getUid() retry.
                    result = "1";
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = "1";
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            result = "1";
        }

        return result;
    }

    /**
     * 获取应用程序的版本代码
     * @param context 应用程序环境实例
     * @return 版本代码
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails; the exception is only logged.
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
