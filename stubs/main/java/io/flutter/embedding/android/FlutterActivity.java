// Stand-in for the Flutter embedding (io.flutter): an Activity that hosts a Flutter engine. As in
// Flutter, it creates its engine in onCreate and calls configureFlutterEngine, whose default
// registers the plugins through io.flutter.plugins.GeneratedPluginRegistrant; it destroys the
// engine in onDestroy unless the engine came from FlutterEngineCache.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;

public class FlutterActivity extends Activity {
    private static final String TAG = "FlutterActivity";
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    static final String NORMAL_THEME_META_DATA_KEY = "io.flutter.embedding.android.NormalTheme";
    private FlutterEngine flutterEngine;
    private boolean isFlutterEngineFromCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        switchLaunchThemeForNormalTheme();
        super.onCreate(savedInstanceState);
        String cachedEngineId = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            isFlutterEngineFromCache = true;
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + cachedEngineId + "'");
            }
        } else {
            flutterEngine = new FlutterEngine(this, null, false);
        }
        // Unlike Flutter's FlutterActivity, which creates a Flutter view in onCreate and sets it
        // as the content, this stub sets no content view, so nothing from the engine is ever
        // drawn.
        configureFlutterEngine(flutterEngine);
    }

    /** The launch theme shows until Flutter draws; then the one named in the manifest's meta-data. */
    private void switchLaunchThemeForNormalTheme() {
        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                int normalThemeRID = metaData.getInt(NORMAL_THEME_META_DATA_KEY, -1);
                if (normalThemeRID != -1) {
                    setTheme(normalThemeRID);
                }
            }
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e(TAG, "Could not read meta-data for FlutterActivity. Using the launch theme as normal theme.");
        }
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        if (isFlutterEngineFromCache) {
            return;
        }
        GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null && !isFlutterEngineFromCache) {
            flutterEngine.destroy();
        }
        flutterEngine = null;
    }
}
