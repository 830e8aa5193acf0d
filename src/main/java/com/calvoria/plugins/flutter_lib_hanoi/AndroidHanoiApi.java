/*
 * Bridges Flutter method calls to a native engine object. Every native call runs on one dedicated
 * background handler thread, and every reply and event is posted back to the Android main thread.
 * initSDK tears down any previous session, builds a fresh thread, handler and native object, then
 * initializes the native side with the sdkEnv map. startLooper then drives the native onTick every
 * 16 ms through a Timer and installs the notification callback that feeds the Flutter event sink.
 * stopLooper and unInitSDK undo these steps, and forwardPlateCall relays byte payloads to the
 * native object and back.
 */
package com.calvoria.plugins.flutter_lib_hanoi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.calvoria.hanoi.HanoiNative;
import com.calvoria.hanoi.INativeCallback;
import com.calvoria.hanoi.SdkRef;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class AndroidHanoiApi {
    static final String TAG = AndroidHanoiApi.class.getSimpleName();
    /**
     * Written on the background thread when native init finishes and read from the calling thread
     * in unInitSDK, hence volatile.
     */
    volatile boolean _isInitialized = false;
    volatile Handler _handlerHanoi;
    /**
     * Replies to MethodChannel.Result and EventSink must happen on the platform main thread, so
     * every reply and event is posted through this handler.
     */
    Handler _handlerMain = new Handler(Looper.getMainLooper());
    HandlerThread _thrHanoi;
    HanoiNative _hanoiNative;
    Timer _tmrTick;
    TimerTask _taskTick;
    EventChannel.EventSink _eventSink;

    public synchronized void setContext(Context context) {
        SdkRef.getInstance().setContext(context);
    }

    public synchronized void setDebugHanoiRootPath(String debugHanoiRootPath) {
        // Always throws; Android has no path for this setting.
        throw new RuntimeException("Not support setDebugHanoiRootPath() on android.");
    }

    public void unInitSDK(MethodCall call, MethodChannel.Result result) {
        // Teardown runs only after a successful native init; otherwise only the reply below is
        // sent.
        if (_isInitialized) {
            // Passing a null result makes stopLooper cancel the ticker without sending a reply of
            // its own.
            stopLooper(call, null);
            if (_thrHanoi != null) {
                _thrHanoi.quit();
                try {
                    // quit() ends the looper and join() waits until the thread has exited, so the
                    // thread is fully stopped before its handler and native object are dropped.
                    _thrHanoi.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of swallowing it.
                    Thread.currentThread().interrupt();
                }
                _thrHanoi = null;
            }
            _handlerHanoi = null;
            _hanoiNative = null;
            _isInitialized = false;
        }
        // initSDK calls this with a null result, so its internal teardown sends no reply.
        if (result != null) {
            _returnByCallback(result, null);
        }
    }

    public void startLooper(MethodCall call, MethodChannel.Result result) {
        // A second start while the ticker runs is refused with [false, message] and leaves the
        // running ticker untouched.
        if (_taskTick != null) {
            _returnByCallback(result, Arrays.asList(false, "initSDK failed: startLooper: ticker already started."));
            return;
        }
        _taskTick = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts; the tick itself runs on the background handler
                // thread, in order with every other native call.
                _handlerHanoi.post(() -> _hanoiNative.onTick());
            }
        };
        _tmrTick = new Timer();
        // No initial delay, then 16 ms between runs, roughly 60 ticks per second.
        _tmrTick.schedule(_taskTick, 0, 16);
        // The registration is posted to the same background queue as the ticks, so it runs in
        // order with them.
        _setupLuaGlobalNotificationCallback();
        _returnByCallback(result, Arrays.asList(true));
    }

    public void stopLooper(MethodCall call, MethodChannel.Result result) {
        // Both the Timer and its task are cleared so that startLooper can start again; calling
        // this when nothing is running still replies [true].
        if (_tmrTick != null) {
            _tmrTick.cancel();
            _tmrTick = null;
        }
        if (_taskTick != null) {
            _taskTick.cancel();
            _taskTick = null;
        }
        _returnByCallback(result, Arrays.asList(true));
    }

    public void initSDK(MethodCall call, MethodChannel.Result result) {
        // Any earlier session is torn down first, so repeated initSDK calls do not stack threads.
        unInitSDK(call, null);
        // Must run before the post below, because it creates _handlerHanoi.
        _prepareEnv();
        _handlerHanoi.post(() -> {
            try {
                Map sdkEnv = (Map) call.argument("sdkEnv");
                // logLevel and lsdName are read and logged; only sdkEnv is passed to native init.
                int logLevel = (int) call.argument("logLevel");
                String lsdName = (String) call.argument("lsdName");
                Log.i("AndroidHanoiApi:initSDK:", sdkEnv + "," + logLevel + "," + lsdName);
                String serr = _hanoiNative.initSDK(sdkEnv);
                // A non-null string from native init is an error message, answered as [false,
                // message]; null means success and is answered as [true].
                if (serr != null) {
                    List resp = Arrays.asList(false, serr);
                    _isInitialized = false;
                    _returnByCallback(result, resp);
                } else {
                    List resp = Arrays.asList(true);
                    _isInitialized = true;
                    _returnByCallback(result, resp);
                }
            } catch (Exception e) {
                // Exceptions here, such as a failed argument cast, are caught and printed.
                e.printStackTrace();
            }
        });
    }

    void setupNotificationCallback(EventChannel.EventSink eventSink) {
        // Called from the event channel's onListen and onCancel; null turns event delivery off.
        _eventSink = eventSink;
    }

    private void _prepareEnv() {
        _thrHanoi = new HandlerThread("AndroidHanoiApi-Thread");
        _thrHanoi.start();
        _handlerHanoi = new Handler(_thrHanoi.getLooper());
        _hanoiNative = new HanoiNative();
    }

    private void _returnByCallback(MethodChannel.Result result, Object resp) {
        if (result != null) {
            // Posting to the main thread lets callers reply from the background thread or from
            // inside a native callback.
            _handlerMain.post(() -> {
                result.success(resp);
            });
        }
    }

    private void _setupLuaGlobalNotificationCallback() {
        _handlerHanoi.post(() -> {
            Log.i(TAG, "start _hanoiNative.setNotificationCallback");
            _hanoiNative.setNotificationCallback(new INativeCallback() {
                @Override
                public void onResult(Object resp) {
                    // The sink is checked before posting and again on the main thread, because
                    // onCancel can clear it between the two.
                    if (_eventSink != null) {
                        _handlerMain.post(new Runnable() {
                            @Override
                            public void run() {
                                if (_eventSink != null) {
                                    _eventSink.success(resp);
                                }
                            }
                        });
                    }
                }
            });
            Log.i(TAG, "end of hanoiNative.setNotificationCallback");
        });
    }

    /**
     * The call arguments must be a byte[]. A non-byte[] native response is logged and answered
     * with null.
     */
    public void forwardPlateCall(MethodCall call, MethodChannel.Result result) {
        _handlerHanoi.post(() -> {
            // The cast runs on the background thread, so a non-byte[] argument throws there rather
            // than on the caller.
            byte[] buff = (byte[]) call.arguments;
            _hanoiNative.forwardPlateCall(buff, new INativeCallback() {
                @Override
                public void onResult(Object response) {
                    if (!(response instanceof byte[])) {
                        Log.e(TAG, "forwardPlateCall should return a byte[]");
                        _returnByCallback(result, null);
                        return;
                    }

                    // The byte[] is passed on unchanged, and the reply is posted to the main
                    // thread whatever thread the native callback ran on.
                    _returnByCallback(result, response);
                }
            });
        });
    }
}
