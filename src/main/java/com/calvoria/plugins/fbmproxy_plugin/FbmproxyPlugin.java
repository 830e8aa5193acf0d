/*
 * Routes Dart method calls of the form "FBMName.api" to Java module objects found by reflection,
 * and streams module events back to Dart. Modules first map an FBM name to a class name with
 * registerFBMName. On the first call to that name, onMethodCall loads the class, takes its method
 * table from GenJNIMethodSig and gets the object from its static getInstance. It then hands the
 * object the method channel if it can take one and caches all of this as a JNIClassMethodItem.
 * Each API method receives the Result to answer through, plus the call arguments when present, and
 * sendEventData pushes [FBMName, eventName, data] lists through the event channel.
 */
package com.calvoria.plugins.fbmproxy_plugin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FbmproxyPlugin
 */
public class FbmproxyPlugin implements FlutterPlugin, MethodCallHandler {
    private static final String MethodChannelName = "methodchannel_fbmproxy_plugin";
    private static final String EventChannelName = "eventchannel_fbmproxy_plugin";
    private static final String FBMError = "FBMError";
    private static final String TAG = "FbmproxyPlugin:";
    /**
     * Set when attached to an engine; getInstance returns null before that.
     */
    static FbmproxyPlugin _instance;
    private MethodChannel channel;
    private EventChannel eventChannel;
    /**
     * Cache of loaded modules keyed by class name, filled lazily by onMethodCall.
     */
    private final HashMap<String, JNIClassMethodItem> _clsMethodSet = new HashMap<>(16);
    /**
     * Maps each FBM name to a fully qualified class name, filled by registerFBMName.
     */
    private final HashMap<String, String> _fbmNameSet = new HashMap<>();
    /**
     * Null while no Dart listener is subscribed; sendEventData drops events then.
     */
    private EventChannel.EventSink eventSink;
    /**
     * Main-thread handler, so registrations and events touch the shared maps and sink on the same
     * thread Flutter uses to deliver method calls.
     */
    private final Handler _handlerCall = new Handler(Looper.getMainLooper());

    static public FbmproxyPlugin getInstance() {
        return _instance;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        _instance = this;
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), MethodChannelName);
        channel.setMethodCallHandler(this);
        eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), EventChannelName);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                Log.i(TAG, "FbmproxyPlugin event channel onListen: " + arguments);
                eventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                Log.w(TAG, "FbmproxyPlugin event channel onCancel(all flutter listener canceled): " + arguments);
                eventSink = null;
            }
        });
        // Set here so FBMContext.getAppBuildConfig can find the host package name.
        FBMContext.applicationContext = flutterPluginBinding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the handlers are cleared; cached modules and registered names stay in the maps.
        channel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        eventSink = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        String method = call.method;
        // Splits at the last dot, e.g. "FBMAudio.play" gives fname "FBMAudio" and mname "play",
        // and "FBMa.b.c" gives "FBMa.b" and "c".
        int index = method.lastIndexOf('.');
        // Rejects a name with no dot or with an empty part on either side of it, e.g. ".play" or
        // "FBMAudio.".
        if (index == -1 || index == 0 || index == method.length() - 1) {
            result.error(FBMError, "onMethodCall need FBMName and ApiName:" + method, null);
        } else {
            String fname = method.substring(0, index);
            String mname = method.substring(index + 1);
            if (!fname.startsWith("FBM")) {
                result.error(FBMError, "FBMName should starts with: 'FBM', but got " + fname, null);
            } else {
                String clsName = _fbmNameSet.get(fname);
                if (null == clsName) {
                    result.error(FBMError, "FBMName not registered:" + fname, null);
                } else {
                    JNIClassMethodItem cmi = _clsMethodSet.get(clsName);
                    // First call for this class: build and cache its entry. Any failure below
                    // answers with an error and caches nothing, so a later call retries.
                    if (null == cmi) {
                        Class cls = null;
                        try {
                            cls = Class.forName(clsName);
                        } catch (ClassNotFoundException e) {
                            String errMsg = String.format("Not implement class %s, %s", clsName, e.toString());
                            Log.e(TAG, errMsg);
                            result.error(FBMError, errMsg, null);
                            return;
                        } catch (Exception e) {
                            String errMsg = String.format("Exception while load class %s, %s", clsName, e.toString());
                            e.printStackTrace();
                            Log.e(TAG, errMsg);
                            result.error(FBMError, errMsg, null);
                            return;
                        }
                        Map<String, JNIMethodItem> methodSet = GenJNIMethodSig.getMethodSet(cls);
                        if (null == methodSet) {
                            String errMsg = String.format("get method list of %s failed", clsName);
                            result.error(FBMError, errMsg, null);
                            return;
                        } else if (!methodSet.containsKey("getInstance")) {
                            String errMsg = String.format("not found %s.getInstance() in %s", clsName, clsName);
                            result.error(FBMError, errMsg, null);
                            return;
                        }
                        cmi = new JNIClassMethodItem();
                        cmi.setClsName(clsName);
                        cmi.setClsClass(cls);
                        cmi.setMethodSet(methodSet);
                        {
                            //call getInstance to query instance.
                            try {
                                Method method_getInstance = methodSet.get("getInstance").getMethod();
                                // Invoked with a null receiver because the table keeps getInstance
                                // only when it is static; a null return also fails the isInstance
                                // check.
                                Object instance = method_getInstance.invoke(null);
                                if (!cls.isInstance(instance)) {
                                    String errMsg = String.format("%s.getInstance() returned object is not a %s.", clsName, clsName);
                                    result.error(FBMError, errMsg, null);
                                    return;
                                }
                                cmi.setClsInstance(instance);
                                //auto set channel if has setMethodChannel method.
                                if (methodSet.containsKey("setMethodChannel")) {
                                    // The table holds public non-static methods by name, so an
                                    // inherited setMethodChannel such as FBMBaseClass's also gets
                                    // the channel here.
                                    methodSet.get("setMethodChannel").getMethod().invoke(instance, channel);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                String errMsg = String.format("call %s.getInstance to query instance failed.", clsName);
                                result.error(FBMError, errMsg, null);
                                return;
                            }
                        }
                        _clsMethodSet.put(clsName, cmi);
                    }

                    //call the corresponding method
                    Map<String, JNIMethodItem> methodSet = cmi.getMethodSet();
                    // Names are unique in the table, so only one overload of an API can be
                    // reached.
                    JNIMethodItem methodItem = methodSet.get(mname);
                    if (null == methodItem) {
                        String errMsg = String.format("not found method %s.%s()", clsName, mname);
                        result.error(FBMError, errMsg, null);
                    } else {
                        // API methods must take the Result first, plus a second parameter for the
                        // arguments only when Dart sent any; a count or type mismatch throws and
                        // lands in the catch below.
                        Object[] invokeArgs = null == call.arguments() ? new Object[]{result} : new Object[]{result, call.arguments};
                        Object ret = null;
                        try {
                            Method apiMethod = methodItem.getMethod();
                            ret = apiMethod.invoke(cmi.getClsInstance(), invokeArgs);
                        } catch (Throwable e) {
                            String errMsg = String.format("call method %s.%s failed. \nException info:%s", clsName, mname, e.toString());
                            e.printStackTrace();
                            result.error(FBMError, errMsg, null);
                            return;
                        }
                        // A returned value is not sent to Dart; only a call on result answers the
                        // call.
                        if (null != ret) {
                            String errMsg = String.format("Warning: %s.%s should return by calling result.success() instead of return a value", clsName, mname);
                            Log.e(TAG, errMsg);
                        }
                    }
                }
            }
        }
    }

    public void registerFBMName(String FBMName, String clsName) {
        // Posted to the main thread, so a name registered from another thread becomes usable only
        // after this runs.
        _handlerCall.post(() -> {
            if (_fbmNameSet.containsKey(FBMName)) {
                // A duplicate is logged but still replaces the earlier class name.
                Log.e(TAG, "Error: registerFBMName with duplicate FBMName: " + FBMName + ", clsName=" + clsName);
            }
            Log.i(TAG, "Succeed in register FBMName: " + FBMName + ", clsName=" + clsName);
            _fbmNameSet.put(FBMName, clsName);
        });
    }


    public void sendEventData(String FBMName, String eventName, Object data) {
        _handlerCall.post(() -> {
            if (eventSink == null) {
                Log.i(TAG, "no listener to receive FBM event data: " + FBMName + "," + eventName);
                return;
            }
            // Dart receives a three-item list: FBM name, event name, then the payload.
            List<Object> list = new ArrayList<>(3);
            list.add(FBMName);
            list.add(eventName);
            list.add(data);
            eventSink.success(list);
        });
    }
}
