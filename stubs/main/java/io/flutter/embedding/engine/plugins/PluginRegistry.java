// Stand-in for the Flutter embedding (io.flutter): the plugins attached to an engine.
package io.flutter.embedding.engine.plugins;

/**
 * Flutter's also adds sets and removes plugins.
 */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
