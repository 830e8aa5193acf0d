/*
 * Single entry point for push setup, tokens and analytics, with the provider (FCM or Umeng) chosen
 * once in preInit. preInit stores the context and channel and runs that provider's setup, and init
 * finishes Umeng setup. Tokens arrive from the FCM service or from refreshToken, pass through
 * onNewToken, and are cached and forwarded to the registered listener. getAnalytics uses the same
 * stored channel to return Umeng analytics or a no-op object.
 */
package com.calvoria.www.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calvoria.www.push.fcm.FcmHelper;
import com.calvoria.www.push.umeng.UMAnalytics;
import com.calvoria.www.push.umeng.UMHelper;
import com.umeng.message.PushAgent;

import java.util.Map;

public class PushManager {
    /**
     * Left unset, so it is 0. Until preInit runs, _channel is also 0, so every channel check takes
     * the FCM branch.
     */
    public static int FCM_CHANNEL;
    public static int UMENG_CHANNEL = 1;

    private static final String TAG = "PushManager";

    /* singleton */
    private static PushManager _instance = null;
    /**
     * Lazily creates the one shared instance, and is synchronized so concurrent first calls cannot
     * build two.
     */
    public static synchronized PushManager getInstance() {
        if (_instance == null) {
            _instance = new PushManager();
        }
        return _instance;
    }

    private PushManager() {}

    private int _channel;
    private PushTokenListener _listener;
    private Context _context;
    private String _token;

    /* Interface */
    public void preInit(Context context) {
        preInit(context, UMENG_CHANNEL);
    }
    /**
     * Only the first call takes effect. Once _context is set, later calls return early, even with
     * a different channel.
     */
    public void preInit(Context context, int channel) {
        if (_context != null)
            return;
        _context = context;
        _channel = channel;

        if (channel == FCM_CHANNEL) {
            FcmHelper.preInit(_context);
        } else if (channel == UMENG_CHANNEL) {
            UMHelper.preInit(_context);
        }
    }
    public void init(Context context) {
        if (_channel == UMENG_CHANNEL)
            UMHelper.init(context);
    }
    public void register(PushTokenListener listener) {
        _listener = listener;
    }
    /**
     * Drops tokens that are null, empty, or from a channel other than the chosen one. The token is
     * cached before the listener check, so getToken still works with no listener, and a listener
     * registered later gets no replay.
     */
    public void onNewToken(int channel, String token) {
        if (token == null || token.isEmpty())
            return;

        if (channel != _channel)
            return;

        Log.d(TAG, "(onNewToken) channel: " + channel + " token: " + token);

        _token = token;

        if (_listener == null)
            return;
        _listener.onNewToken(channel, token);
    }
    /**
     * FCM delivers the token asynchronously through the task callback, while Umeng returns its
     * registration id at once. Either way the token goes through onNewToken.
     */
    public void refreshToken() {
        if (_channel == FCM_CHANNEL) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            if (token != null)
                                onNewToken(FCM_CHANNEL, token);
                        }
                    });
        } else if (_channel == UMENG_CHANNEL){
            String token = PushAgent.getInstance(_context).getRegistrationId();
            if (token != null) {
                onNewToken(UMENG_CHANNEL, token);
            }
        }
    }
    public String getToken() {
        return _token;
    }

    public AnalyticsInterface getAnalytics() {
        if (_channel == UMENG_CHANNEL) {
            return UMAnalytics.getInstance();
        }

        return analyticsEmpty;
    }

    public AnalyticsInterface analyticsEmpty = new AnalyticsInterface() {
        @Override
        public void onEvent(Context context, String eventName, Map<String, String> map) {

        }

        @Override
        public void onPause(Context context) {

        }

        @Override
        public void onResume(Context context) {

        }

        @Override
        public void onExit(Context context) {

        }

        @Override
        public void reportError(Context context, String error) {

        }
    };
}
