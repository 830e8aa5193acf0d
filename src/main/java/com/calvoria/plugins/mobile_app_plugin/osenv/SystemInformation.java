/*
 * Returns Build.MANUFACTURER in lower case, or an empty string when Android reports it as null or
 * Build.UNKNOWN, so callers never receive null.
 */
package com.calvoria.plugins.mobile_app_plugin.osenv;

import android.os.Build;

class SystemInformation {
    /**
     * The phone's system vendor (its manufacturer, lower case), which FBMOsEnv appends to the app
     * version after "@"; empty when the system does not tell it.
     */
    static String getSystemVender() {
        String vendor = Build.MANUFACTURER;
        return vendor == null || Build.UNKNOWN.equals(vendor) ? "" : vendor.toLowerCase();
    }
}
