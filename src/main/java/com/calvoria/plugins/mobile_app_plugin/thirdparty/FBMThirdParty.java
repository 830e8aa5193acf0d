/*
 * Answers a Flutter method-channel call with whether the app named by ALEXA_PACKAGE_NAME is
 * installed in a new enough build. The lazily created singleton from getInstance holds no state.
 * isAlexaAppExist queries the package manager of FBMContext.applicationContext, so that context
 * must be set before the call. A missing package throws NameNotFoundException, which is reported
 * as false.
 */
package com.calvoria.plugins.mobile_app_plugin.thirdparty;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.calvoria.plugins.fbmproxy_plugin.FBMBaseClass;
import com.calvoria.plugins.fbmproxy_plugin.FBMContext;

import io.flutter.plugin.common.MethodChannel;

public class FBMThirdParty extends FBMBaseClass {

    private static final String TAG = "FBMThirdParty";
    private static FBMThirdParty _instance;
    private static final String ALEXA_PACKAGE_NAME = "com.amazon.dee.app";
    private static final int REQUIRED_MINIMUM_VERSION_CODE = 866607211;

    public static FBMThirdParty getInstance() {
        if (_instance == null) {
            _instance = new FBMThirdParty();
        }
        return _instance;
    }

    public void isAlexaAppExist(@NonNull MethodChannel.Result result) {
        boolean isExist;
        try {
            PackageInfo packageInfo = FBMContext.applicationContext.getPackageManager().getPackageInfo(ALEXA_PACKAGE_NAME, 0);
            // On API 28 and up the long version code must be strictly greater than
            // REQUIRED_MINIMUM_VERSION_CODE, so a build exactly equal to it reports false; below
            // API 28 any installed build counts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                isExist = (packageInfo.getLongVersionCode() > REQUIRED_MINIMUM_VERSION_CODE);
            }
            else {
                isExist = (packageInfo != null);
            }
        }
        catch (PackageManager.NameNotFoundException exception) {
            isExist = false;
        }
        result.success(isExist);
    }
}
