/*
 * Serves as the Flutter plugin entry point. On attach it creates three API objects, each of which
 * registers its own method channel on the engine's messenger. It also opens one event channel
 * whose listener passes the sink to the EventManager singleton. On detach it destroys the APIs,
 * ends the event stream and removes the stream handler. The fields are set only in
 * onAttachedToEngine, so detaching without a prior attach would throw NullPointerException.
 */
package com.calvoria.cololight_pair_plugin;

import android.content.Context;

import com.calvoria.cololight_pair_plugin.api.BluetoothApi;
import com.calvoria.cololight_pair_plugin.api.EspTouchApi;
import com.calvoria.cololight_pair_plugin.api.HomeKitApi;
import com.calvoria.cololight_pair_plugin.manager.EventManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class CololightPairPlugin implements FlutterPlugin {

    private EventChannel eventChannel;

    private BluetoothApi bleApi;
    private EspTouchApi espTouchApi;
    private HomeKitApi homeKitApi;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Context applicationContext = flutterPluginBinding.getApplicationContext();
        BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();

        setupMethodChannel(applicationContext, messenger);
        setupEventChannel(messenger);
    }

    /**
     * Each API's constructor registers its method channel through ApiBase.
     */
    private void setupMethodChannel(Context context, BinaryMessenger messenger) {
        bleApi = new BluetoothApi(context, messenger);
        espTouchApi = new EspTouchApi(context, messenger);
        homeKitApi = new HomeKitApi(context, messenger);
    }

    private void setupEventChannel(BinaryMessenger messenger) {
        // The Dart side subscribes by this name.
        final String CHANNEL = "cololight_pair_plugin_event";
        eventChannel = new EventChannel(messenger, CHANNEL);
        eventChannel.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink eventSink) {
                        // Each new listen replaces the sink that EventManager holds.
                        EventManager.getInstance().initWithEventSink(eventSink);
                    }

                    @Override
                    public void onCancel(Object o) {

                    }
                }
        );
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        bleApi.destroy();
        espTouchApi.destroy();
        homeKitApi.destroy();

        // Ends the event stream before the handler is detached.
        EventManager.getInstance().destroy();
        eventChannel.setStreamHandler(null);
    }
}
