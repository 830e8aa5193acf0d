/*
 * Flutter host activity that bridges Dart and the native push, analytics and file code.
 * configureFlutterEngine wires a method channel to onMethodCall and an event channel whose sinks
 * are registered with ColoEventChannelMgr under Push_Message. It also stores the application
 * context later used by the event and file-copy paths. onMethodCall dispatches by method name, and
 * onNewIntent turns a relaunch carrying an id extra into a Launch_APP event.
 */
package com.calvoria.quantum;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calvoria.push.PushManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FlutterActivity implements MethodChannel.MethodCallHandler {

    private static final String channel = "com.calvoria.common_channel";
    private static final String eventChannel = "com.calvoria.event_channel";
    /**
     * Static application context set in configureFlutterEngine; onCustomEvent and the copy thread
     * read it, so both rely on the engine having been configured first.
     */
    private static Context context;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        MethodChannel commonChannel = new MethodChannel(flutterEngine.getDartExecutor(), channel);
        commonChannel.setMethodCallHandler(this);

        EventChannel channel = new EventChannel(flutterEngine.getDartExecutor(), eventChannel);
        channel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink event) {
                ColoEventChannelMgr.Companion.get().addEventSink("Push_Message", event);
            }

            @Override
            public void onCancel(Object o) {

            }
        });

        context = getApplicationContext();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        if ("getPushToken".equals(method)) {
            String token = PushManager.getInstance().getToken();
            // A cached token is returned at once. Otherwise the reply is deferred: the result
            // becomes the token listener, and refreshToken asks PushAgent for the registration id.
            // The reply comes only when a non-empty token is available now or arrives later
            // through registration.
            if (token != null) {
                result.success(token);
            } else {
                PushManager.getInstance().register(result::success);
                PushManager.getInstance().refreshToken();
            }
        } else if ("initPushSDK".equals(method)) {
            // Full SDK init runs on the UI thread with the application context, and the call
            // replies true without waiting for token registration.
            runOnUiThread(() -> PushManager.getInstance().initPushSDK(CololightApplication.getApplication()));
            result.success(true);
        } else if ("isGooglePlayVersion".equals(method)) {
            result.success(CommonUtil.isGooglePlayVersion());
        } else if ("copyContentFileToDestPath".equals(method)) {
            HashMap<String, String> params = new HashMap<>();
            // Only the path and destPath arguments are forwarded; the full argument string is only
            // logged.
            String arguments = call.arguments.toString();
            params.put("path", call.argument("path"));
            params.put("destPath", call.argument("destPath"));
            Log.e("copyContentFileToDestPath", arguments);
            copyContentFileToDestPath(params, result);
        } else if ("onCustomEvent".equals(method)) {
            // Arguments are expected as a map holding eventId and a nested data map; the reply is
            // false when MobclickAgent throws.
            HashMap<String, Object>argument = (HashMap<String, Object>) call.arguments;
            String eventId = argument.get("eventId").toString();
            HashMap<String, Object> data = (HashMap<String, Object>) argument.get("data");
            result.success(PushManager.getInstance().onCustomEvent(context, eventId, data));
        }
    }

    /**
     * Copies the content at the URI in path to the file at destPath on a background thread, then
     * answers on the main thread. status 0 means success and replies true. Status 1 means the
     * resolver returned no stream, and -1 means an IOException occurred. Any non-zero status
     * replies as an error with code "false" and the status as its message, so a null stream gives
     * error("false", "1").
     */
    public static void copyContentFileToDestPath(HashMap parames, MethodChannel.Result result){
        String path = (String) parames.get("path");
        String destPath = (String) parames.get("destPath");

        if (path == null || destPath == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    File destFile = new File(destPath);
                    // A missing destination is created; an existing file is truncated when
                    // FileOutputStream opens it.
                    if (!destFile.exists()){
                        destFile.createNewFile();
                    }

                    InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
                    if (in != null){
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
                        FileOutputStream fileOutputStream = new FileOutputStream(destFile);

                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                        int ava = 0;
                        byte[] buffer = new byte[1024 * 5];;
                        // Copies in 5120-byte chunks. ava is the count each read filled, so a
                        // short final read writes only those bytes, and the loop stops at -1 for
                        // end of stream.
                        while ((ava = bufferedInputStream.read(buffer)) != -1){
                            bufferedOutputStream.write(buffer, 0, ava);
                        }

                        bufferedOutputStream.flush();

                        bufferedOutputStream.close();
                        bufferedInputStream.close();
                        fileOutputStream.close();
                        in.close();
                        status = 0;
                    } else {
                        status = 1;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The reply is posted to the main thread.
                final int finalStatus = status;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (finalStatus == 0){
                        result.success(true);
                    } else {
                        result.error(Boolean.toString(false), Integer.toString(finalStatus), null);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a relaunch whose extras carry a non-null id emits; the event's extra map holds that
        // id alone, with "new push" under integer key 0.
        Bundle bundle = intent.getExtras();
        Map<String, Object> extras = new HashMap<>();
        if (bundle != null && bundle.get("id") != null) {
            extras.put("id", bundle.get("id"));
            Map msg = new HashMap<>();
            msg.put("key", "Launch_APP");
            msg.put(0, "new push");
            msg.put("extra", extras);
            try {
                // Posted to the main looper so the emit runs on the platform main thread, like the
                // other emits.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ColoEventChannelMgr.Companion.get().emit("Push_Message", msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
