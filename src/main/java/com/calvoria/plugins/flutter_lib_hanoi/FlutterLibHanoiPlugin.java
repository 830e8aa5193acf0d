/*
 * Registers a method channel and an event channel for the native engine wrapper and routes their
 * traffic to one AndroidHanoiApi instance. Method calls are dispatched by name, while the event
 * channel's listen and cancel events attach or clear the sink that receives native notifications.
 * When the plugin attaches, the application context is handed to the native SDK reference.
 */
package com.calvoria.plugins.flutter_lib_hanoi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public class FlutterLibHanoiPlugin implements FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel _channel;
  /**
   * One wrapper per plugin instance, so every call arriving on this channel shares its thread,
   * ticker and native object.
   */
  private AndroidHanoiApi _hanoiApi = new AndroidHanoiApi();

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    _channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.calvoria.hanoi.methodchannel");
    _channel.setMethodCallHandler(this);
    // The sink given on listen is stored in the wrapper; cancel replaces it with null, so later
    // notifications are dropped.
    EventChannel.StreamHandler streamHandler = new EventChannel.StreamHandler() {
      @Override
      public void onListen(Object arguments, EventChannel.EventSink events) {
        _hanoiApi.setupNotificationCallback(events);
      }

      @Override
      public void onCancel(Object arguments) {
        _hanoiApi.setupNotificationCallback(null);
      }
    };
    final EventChannel eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "com.calvoria.hanoi.eventchannel");
    eventChannel.setStreamHandler(streamHandler);
    _hanoiApi.setContext(flutterPluginBinding.getApplicationContext());
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    // Names are matched exactly; any other name is answered with notImplemented.
    if (call.method.equals("unInitSDK")) {
      _hanoiApi.unInitSDK(call, result);
    } else if (call.method.equals("startLooper")) {
      _hanoiApi.startLooper(call, result);
    } else if (call.method.equals("stopLooper")) {
      _hanoiApi.stopLooper(call, result);
    } else if (call.method.equals("initSDK")) {
      _hanoiApi.initSDK(call, result);
    } else if (call.method.equals("forwardPlateCall")) {
      _hanoiApi.forwardPlateCall(call, result);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Only the method call handler is cleared here.
    _channel.setMethodCallHandler(null);
  }
}
