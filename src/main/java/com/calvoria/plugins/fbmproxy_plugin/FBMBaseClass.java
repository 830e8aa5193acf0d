/*
 * Base for modules that call into Dart over a method channel, with each call posted to the main
 * thread.
 */
package com.calvoria.plugins.fbmproxy_plugin;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * 父类
 */
public class FBMBaseClass {

    protected MethodChannel _methodChannel;
    protected Handler _handlerFlutterCall = new Handler(Looper.getMainLooper());

    public void setMethodChannel(MethodChannel channel) {
        _methodChannel = channel;
    }

    protected void callFlutter(final String method, final Object arguments) {
        // _methodChannel must be set first; the proxy plugin sets it when the module exposes
        // setMethodChannel.
        _handlerFlutterCall.post(() -> _methodChannel.invokeMethod(method, arguments));
    }
}
