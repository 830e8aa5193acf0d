/*
 * Answers Flutter method calls on the shared common channel. The only recognized method,
 * isAlexaAppExist, replies with whether the package named by ALEXA_PACKAGE_NAME is installed, with
 * a version check on newer Android releases.
 */
package com.zenvanor.functions;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calvoria.mslict.MslIctApplication;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterCommonHandler implements MethodChannel.MethodCallHandler {
    private static final String ALEXA_PACKAGE_NAME = "com.amazon.dee.app";
    private static final String ALEXA_APP_TARGET_ACTIVITY_NAME = "com.amazon.dee.app.ui.main.MainActivity";
    private static final int REQUIRED_MINIMUM_VERSION_CODE = 866607211;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Any other method name is left without a call on result.
        if (methodCall.method.equals("isAlexaAppExist")) {
            result.success(isAlexaAppExist());
        }
    }

    private boolean isAlexaAppExist() {
        boolean packageExists = false;
        try {
            PackageInfo info = MslIctApplication.getApplication().getPackageManager()
                    .getPackageInfo(ALEXA_PACKAGE_NAME, 0);
            // On API 28 and later the long version code must strictly exceed the minimum, so
            // exactly 866607211 gives false. Older releases only check that the package is
            // present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                long versionCode = info.getLongVersionCode();
                packageExists = versionCode > REQUIRED_MINIMUM_VERSION_CODE;
            } else {
                packageExists = info != null;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageExists;
    }
}
