// Stand-in for the Umeng common SDK (com.umeng): process helpers.
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {
    /** Whether this process is the app's main one, named as the package. */
    public static boolean isMainProgress(Context context) {
        String process = Application.getProcessName();
        return process == null || process.equals(context.getPackageName());
    }
}
