/*
 * Configures the Umeng push and analytics SDKs in two stages. preInit, reached from application
 * start, sets up the ACCS client and UMConfigure pre-initialisation. Secondary processes then run
 * init at once, while the main process waits for a later init call. init registers for a device
 * token that goes to PushManager, and forwards notifications and notification clicks to Flutter as
 * Push_Message events through ColoEventChannelMgr.
 */
package com.calvoria.push;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.hms.push.HmsMessaging;
import com.calvoria.quantum.ColoEventChannelMgr;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UMHelper {

    private static final String TAG = "UMHelper";
    private static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String APP_CHANNEL = "Cololight";
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    public static void preInit(@NonNull Context context) {
        // ACCS setup failures are only printed, so the UMConfigure steps below still run.
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS app key is APP_KEY with an "umeng:" prefix, and the "default" tag set here
            // matches the one given to TaobaoRegister.
            builder.setAppKey("umeng:" + APP_KEY);
            builder.setTag("default");
            builder.setAppSecret(MESSAGE_SECRET);
            ACCSClient.init(context, builder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UMConfigure.setLogEnabled(false);
        UMConfigure.setProcessEvent(true);

        UMConfigure.preInit(context, APP_KEY, APP_CHANNEL);

        // Secondary processes initialise fully here; the main process waits for an explicit init
        // call.
        if (!isMainProcess(context)) {
            UMHelper.init(context);
        }
    }

    public static void init(@NonNull final Context context) {
        UMConfigure.init(context, APP_KEY, APP_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);

        final PushAgent pushAgent = PushAgent.getInstance(context);
        // The token arrives asynchronously. On success it goes to PushManager.onNewToken, which
        // caches it and notifies any listener; a failure is only logged.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                PushManager.getInstance().onNewToken(deviceToken);
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "UMPush register onFailure code:" + code + " msg: " + msg);
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // Calling super first keeps the SDK's default handling. The event map then carries
                // "key" Push_Message, integer key 0 set to "new push", and the message extras.
                super.dealWithNotificationMessage(context, msg);
                Map pushInfo = new HashMap<>();
                pushInfo.put("key", "Push_Message");
                pushInfo.put(0, "new push");
                pushInfo.put("extra", msg.getExtra());

                try {
                    // The emit is posted to the main looper because Flutter event sinks must be
                    // used on the platform main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ColoEventChannelMgr.Companion.get().emit("Push_Message", pushInfo);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        pushAgent.setNotificationOnForeground(false);
        pushAgent.setMessageHandler(messageHandler);
        // Clicks keep the default launch behaviour and then emit on the same Push_Message stream,
        // tagged Launch_APP, with the title under integer key 0.
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Map msg = new HashMap<>();
                msg.put("key", "Launch_APP");
                msg.put(0, uMessage.getTitle());
                msg.put("extra", uMessage.getExtra());

                ColoEventChannelMgr.Companion.get().emit("Push_Message", msg);
            }
        });

        if (isMainProcess(context)) {
            registerDeviceChannel(context);
        }
    }

    /**
     * Registers the Xiaomi and Huawei vendor channels and turns on automatic HMS token creation;
     * init calls it only in the main process.
     */
    private static void registerDeviceChannel(@NonNull Context context) {
        // 小米通道
        MiPushRegistar.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", false);
        // 华为通道
        HuaWeiRegister.register((Application) context.getApplicationContext());
        // 友盟 & 华为生成Token
        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
    }

    /**
     * Delegates to UMUtils.isMainProgress; both preInit and init branch on the result.
     */
    public static boolean isMainProcess(@NonNull Context context) {
        return UMUtils.isMainProgress(context);
    }
}
