// Stand-in for Huawei HMS push (com.huawei.hms, not served): a vendor push service is not
// rebuilt; the auto-init switch is only kept.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static HmsMessaging instance;
    private boolean autoInitEnabled;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    /**
     * This stub only stores the switch, whereas HMS, when it is enabled, obtains a push token on
     * its own.
     */
    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
