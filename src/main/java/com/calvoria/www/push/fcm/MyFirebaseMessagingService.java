/*
 * Forwards each FCM token Firebase reports to PushManager, which keeps it only when FCM is the
 * chosen channel.
 */
package com.calvoria.www.push.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.calvoria.www.push.PushManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        PushManager.getInstance().onNewToken(PushManager.FCM_CHANNEL, token);
    }
}
