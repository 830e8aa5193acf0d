/*
 * Makes the running Application reachable from static code.
 */
package com.calvoria.mslict;

import android.app.Application;

/**
 * The older version's Application: stores the instance for static access.
 */
public class MslIctApplication extends Application {

    private static MslIctApplication application;

    public static MslIctApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned in onCreate, so getApplication returns null until the process has created the
        // Application.
        application = this;
    }
}
