// Stand-in for the Huawei vendor channel of the Umeng push SDK (org.android.agoo, not served): a
// vendor push channel is not rebuilt; registration is only kept.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    private static Application registered;

    public static void register(Application application) {
        registered = application;
    }
}
