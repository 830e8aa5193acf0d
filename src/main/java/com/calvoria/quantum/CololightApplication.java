/*
 * Application subclass that records itself in a static field for getApplication and starts push
 * pre-initialisation as soon as the process is created.
 */
package com.calvoria.quantum;

import androidx.multidex.MultiDexApplication;

import com.calvoria.push.PushManager;

public class CololightApplication extends MultiDexApplication {

    private static final String TAG = "CololightApplication";

    private static CololightApplication application;

    public static CololightApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        PushManager.getInstance().preInit(this);
    }

}
