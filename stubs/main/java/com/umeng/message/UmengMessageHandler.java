// Stand-in for the Umeng push SDK (com.umeng): handles a notification message; by default it is
// shown, which here means kept as the newest notification that a tap can open.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        PushAgent.getInstance(context).shown(msg);
    }
}
