// Stand-in for the Xiaomi vendor channel of the Umeng push SDK (org.android.agoo, not served): a
// vendor push channel is not rebuilt; registration is only kept.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    private static String appId;
    private static String appKey;

    public static void register(Context context, String xiaomiId, String xiaomiKey, boolean checkManifest) {
        appId = xiaomiId;
        appKey = xiaomiKey;
    }
}
