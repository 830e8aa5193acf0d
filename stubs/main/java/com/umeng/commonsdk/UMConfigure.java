// Stand-in for the Umeng common SDK (com.umeng, not served): keeps the app key and channel that
// the app configures.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;
    private static boolean processEvent;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static void preInit(Context context, String key, String appChannel) {
        appKey = key;
        channel = appChannel;
    }

    public static void init(Context context, String key, String appChannel, int deviceType, String pushSecret) {
        appKey = key;
        channel = appChannel;
    }
}
