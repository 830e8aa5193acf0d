// Stand-in for the Flutter embedding (io.flutter): an engine with its messenger and plugins. No
// Dart code runs here; the Dart side is played by stubs/host.
package io.flutter.embedding.engine;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
    private static final String TAG = "FlutterEngine";
    private final Context applicationContext;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor);
    private final Plugins plugins;

    /** As in Flutter, this engine registers the generated plugins at once. */
    public FlutterEngine(Context context) {
        this(context, null, true);
    }

    public FlutterEngine(Context context, String[] dartVmArgs, boolean automaticallyRegisterPlugins) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        plugins = new Plugins();
        // dartVmArgs is ignored here, whereas Flutter passes these arguments to the Dart VM.
        if (automaticallyRegisterPlugins) {
            GeneratedPluginRegister.registerGeneratedPlugins(this);
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    /** Detaches every plugin; the engine is not used after this. */
    public void destroy() {
        // Only plugins are detached; Flutter's destroy also releases the native engine so its Dart
        // code stops, while the channels here stay usable.
        plugins.removeAll();
    }

    private final class Plugins implements PluginRegistry {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> attached = new LinkedHashMap<>();
        private final FlutterPlugin.FlutterPluginBinding binding =
                new FlutterPlugin.FlutterPluginBinding(applicationContext, FlutterEngine.this);

        @Override
        public void add(FlutterPlugin plugin) {
            if (has(plugin.getClass())) {
                Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine.");
                return;
            }
            attached.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding);
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return attached.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return attached.get(pluginClass);
        }

        @Override
        public void removeAll() {
            for (FlutterPlugin plugin : attached.values()) {
                plugin.onDetachedFromEngine(binding);
            }
            attached.clear();
        }
    }
}
