/*
 * Process-wide singleton that holds push state: the first Context handed to preInit, the latest
 * non-empty device token, and one token listener. UMHelper's registration callback pushes tokens
 * in through onNewToken. refreshToken pulls the current registration id from PushAgent using the
 * stored context, so preInit must have run first. It also exposes UMAnalytics and a direct
 * MobclickAgent event call whose boolean tells whether the SDK threw.
 */
package com.calvoria.push;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

public class PushManager {

    private static final String TAG = "PushManager";
    private Context _context;
    private String _token;
    private PushTokenListener _listener;
    private static PushManager _instance;
    private PushManager() { }

    public static synchronized PushManager getInstance() {
        if (_instance == null) {
            _instance = new PushManager();
        }
        return _instance;
    }

    public void preInit(@NonNull Context context) {
        // Only the first call takes effect, so later contexts and repeated SDK pre-initialisation
        // are ignored.
        if (_context != null) {
            return;
        }
        _context = context;
        UMHelper.preInit(context);
    }

    public void initPushSDK(@NonNull Context context) {
        UMHelper.init(context);
    }

    public void register(@NonNull PushTokenListener listener) {
        _listener = listener;
    }

    public void onNewToken(@Nullable String token) {
        // Null or empty tokens are dropped, leaving the cached token and the listener untouched.
        if (token == null || token.isEmpty()) {
            return;
        }
        Log.d(TAG, "(onNewToken) token: " + token);
        _token = token;
        if (_listener != null) {
            _listener.onNewToken(token);
        }
    }

    public void refreshToken() {
        PushAgent pushAgent = PushAgent.getInstance(_context);
        String token = pushAgent.getRegistrationId();
        if (token != null) {
            onNewToken(token);
        }
    }

    public String getToken() {
        return _token;
    }

    public AnalyticsInterface getAnalytics() {
        return UMAnalytics.getInstance();
    }

    public boolean onCustomEvent(Context context, String eventId, Map<String, Object> map) {
        try {
            MobclickAgent.onEventObject(context, eventId, map);
            return true;
        } catch (Exception e) {
            Log.e("onCustomEvent", e.toString());
            return false;
        }
    }
}
