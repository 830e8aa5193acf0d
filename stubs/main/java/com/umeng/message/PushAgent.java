// Stand-in for the Umeng push SDK (com.umeng) and its push service. Registration gives this
// install a device token, made once and kept in the app's preferences, through the callback.
// The service side (deliver, tap, tapOnVendorChannel) is what the push server would do: stubs/host
// hands it messages.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.security.SecureRandom;

public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static final String TOKEN = "device_token";
    private static PushAgent instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private boolean notificationOnForeground = true;
    private UMessage lastShown;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The device token of this install, or "" before registration made one. */
    public String getRegistrationId() {
        return prefs().getString(TOKEN, "");
    }

    public void register(final IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            token = sb.toString();
            prefs().edit().putString(TOKEN, token).apply();
        }
        final String deviceToken = token;
        mainHandler.post(() -> callback.onSuccess(deviceToken));
    }

    /**
     * This stub only stores the flag, and deliver hands every message to the handler whatever it
     * says, whereas Umeng's SDK shows no notification while the app is in the foreground when it
     * is false.
     */
    public void setNotificationOnForeground(boolean onForeground) {
        notificationOnForeground = onForeground;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    void shown(UMessage msg) {
        lastShown = msg;
    }

    /** The push service delivers a notification message to the app's handler. */
    public void deliver(final UMessage msg) {
        mainHandler.post(() -> messageHandler.dealWithNotificationMessage(context, msg));
    }

    /**
     * A tap on the newest notification shown as a vendor channel shows it: the channel, not this
     * SDK, opens the app's screen for it, so the message is handed to the host; null when none is shown.
     */
    public UMessage tapOnVendorChannel() {
        final UMessage msg = lastShown;
        lastShown = null;
        return msg;
    }

    /** A tap on the newest notification shown; false when none is shown. */
    public boolean tap() {
        final UMessage msg = tapOnVendorChannel();
        if (msg == null) {
            return false;
        }
        mainHandler.post(() -> clickHandler.launchApp(context, msg));
        return true;
    }
}
