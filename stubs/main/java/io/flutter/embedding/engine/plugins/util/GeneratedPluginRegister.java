// Stand-in for the Flutter embedding (io.flutter): registers the app's plugins through the
// generated io.flutter.plugins.GeneratedPluginRegistrant, found by reflection as in Flutter.
package io.flutter.embedding.engine.plugins.util;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public class GeneratedPluginRegister {
    private static final String TAG = "GeneratedPluginsRegister";

    public static void registerGeneratedPlugins(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Tried to automatically register plugins with FlutterEngine (" + flutterEngine
                    + ") but could not find or invoke the GeneratedPluginRegistrant.", e);
        }
    }
}
