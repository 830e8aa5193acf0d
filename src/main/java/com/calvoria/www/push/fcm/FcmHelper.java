/*
 * Prepares FCM notifications. When Google Play services report success, it creates the default
 * notification channel from string resources on Android 8.0 and later, and otherwise it does
 * nothing.
 */
package com.calvoria.www.push.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.calvoria.www.push.R;

public class FcmHelper {
    public static void preInit(Context context) {
        register(context);
    }

    private static void register(Context context) {
        // Google Play Service
        if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            return;
        }

        createFcmNotificationChannel(context);
    }
    private static void createFcmNotificationChannel(Context context) {
        // Notification channels exist only from API 26. Older versions need none, so nothing
        // happens there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = context.getString(R.string.fcm_notification_default_channel_id);
            String channelName = context.getString(R.string.fcm_notification_default_name);
            String channelDesc = context.getString(R.string.fcm_notification_default_desc);
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channelDesc);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
