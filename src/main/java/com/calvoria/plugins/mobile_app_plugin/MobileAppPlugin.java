/*
 * Registers two handler classes by name with the shared FbmproxyPlugin instance when the plugin
 * attaches, and answers no method calls of its own.
 */
package com.calvoria.plugins.mobile_app_plugin;

import com.calvoria.plugins.fbmproxy_plugin.FbmproxyPlugin;
import com.calvoria.plugins.mobile_app_plugin.osenv.FBMOsEnv;
import com.calvoria.plugins.mobile_app_plugin.thirdparty.FBMThirdParty;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public class MobileAppPlugin implements FlutterPlugin, MethodCallHandler {
  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // Each entry pairs a short name with a fully qualified class name taken from the class itself,
    // so renaming a class keeps the registration in step.
    FbmproxyPlugin.getInstance().registerFBMName("FBMOsEnv", FBMOsEnv.class.getName());
    FbmproxyPlugin.getInstance().registerFBMName("FBMThirdParty", FBMThirdParty.class.getName());
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    // Every call on this plugin is answered with notImplemented.
    result.notImplemented();
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
  }
}
