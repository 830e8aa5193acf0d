/*
 * Callback that receives each accepted push token with its channel number.
 */
package com.calvoria.www.push;

public interface PushTokenListener {
    void onNewToken(int channel, String token);
}
