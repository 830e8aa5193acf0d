/*
 * Serves as the base class for the channel APIs. The constructor opens a MethodChannel named by
 * the subclass's getChannelName and registers the object as its handler. destroy unregisters the
 * handler.
 */
package com.calvoria.cololight_pair_plugin.api;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public abstract class ApiBase implements MethodChannel.MethodCallHandler {
    protected Context context;

    private MethodChannel methodChannel;

    public ApiBase(Context context, BinaryMessenger messenger) {
        this.context = context;

        // getChannelName runs here, before the subclass's own fields are set, so it must not
        // depend on them.
        methodChannel = new MethodChannel(messenger, getChannelName());
        methodChannel.setMethodCallHandler(this);
    }

    protected abstract String getChannelName();

    public void destroy() {
        methodChannel.setMethodCallHandler(null);
    }
}
