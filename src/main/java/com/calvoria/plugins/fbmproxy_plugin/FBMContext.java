/*
 * Holds process-wide static state for the plugin modules: the application context set when the
 * plugin attaches, a keyboard flag, and the host app's BuildConfig fields read by reflection.
 * getAppBuildConfig loads those fields once into a cache, and isMinisDevice and isDebug read from
 * that cache. So applicationContext must be set before any of these three run.
 */
package com.calvoria.plugins.fbmproxy_plugin;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.android.FlutterActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * FBM 模块自定义的全局静态变量，或者 compat处理等等
 */
public class FBMContext {
    final static String TAG = FBMContext.class.getCanonicalName();

    public static Context applicationContext;
    public static FlutterActivity flutterActivity;

    static boolean _keyboardOpening;

    public static boolean isMinisDevice() {
        Map<String, String> config = getAppBuildConfig();
        // A loaded config with no FLAVOR field also counts, since a null value never equals
        // "mobile".
        return config != null && !"mobile".equals(config.get("FLAVOR"));
    }

    /**
     * Compares the DEBUG field as text, so a boolean field yields "true" or "false" and matches
     * only when it holds true.
     */
    public static boolean isDebug() {
        Map<String, String> config = getAppBuildConfig();
        return config != null && "true".equals(config.get("DEBUG"));
    }

    public static void setKeyboardOpening(boolean open) {
        _keyboardOpening = open;
    }

    public static boolean isKeyboardOpening() {
        return _keyboardOpening;
    }


    private static Map<String, String> _cacheBuildConfig;
    public static Map<String, String> getAppBuildConfig() {
        // A failed load leaves the cache null, so the next call tries again.
        if (null != _cacheBuildConfig) return _cacheBuildConfig;
        _cacheBuildConfig = new HashMap<>();
        String name = applicationContext.getPackageName() + ".BuildConfig";
        try {
            Class cls = Class.forName(name);
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                // Only static fields are kept, and for those Field.get ignores the object argument
                // passed.
                if (Modifier.isStatic(field.getModifiers())) {
                    _cacheBuildConfig.put(field.getName(), String.valueOf(field.get(cls)));
                }
            }
            Log.d(TAG, "getAppBuildConfig succeed: " + _cacheBuildConfig);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = String.format("getAppBuildConfig failed: from %s, %s", name, e.toString());
            System.err.println(TAG + errMsg);
            _cacheBuildConfig = null;
            return null;
        }
        return _cacheBuildConfig;
    }

}
