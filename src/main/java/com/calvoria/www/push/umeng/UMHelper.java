/*
 * Sets up Umeng push in two phases. preInit configures the ACCS client and Umeng
 * pre-initialization, and init completes initialization, registers for push and hands the device
 * token to PushManager. preInit calls init itself only outside the main process, so in the main
 * process init has to be called separately afterwards. Vendor push channels are registered from
 * init only when running in the main process.
 */
package com.calvoria.www.push.umeng;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.push.HmsMessaging;
import com.calvoria.www.push.PushManager;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UMHelper {
    private static final String TAG = "UMHelper";
    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String APP_CHANNEL = "Cololight";

    public static void preInit(Context context) {
        // 初始化组件化基础库, 所有友盟业务SDK都必须调用preInit()方法
        try {
            // ACCS setup errors are caught and printed here, so the Umeng pre-initialization below
            // still runs.
            AccsClientConfig.Builder ab = new AccsClientConfig.Builder();
            // The ACCS app key is the Umeng key with an "umeng:" prefix.
            ab.setAppKey("umeng:" + APP_KEY);
            ab.setTag(AccsClientConfig.DEFAULT_CONFIGTAG);
            ab.setAppSecret(MESSAGE_SECRET);
            ACCSClient.init(context, ab.build());
            // Registration is pointed at the same default config tag the ACCS client was just
            // built with.
            TaobaoRegister.setAccsConfigTag(context, AccsClientConfig.DEFAULT_CONFIGTAG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UMConfigure.preInit(context, APP_KEY, APP_CHANNEL);
        // Secondary processes finish initialization right away; the main process waits for its own
        // init call.
        if (isMainProcess(context) == false) {
            init(context);
        }
    }

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, APP_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        // 获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // 注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回device token
                PushManager.getInstance().onNewToken(PushManager.UMENG_CHANNEL, deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure is only logged, and no token is forwarded.
                Log.d(TAG, "UMPush register onFailure code:" + s + " msg: " + s1);
            }
        });
        if (isMainProcess(context)) {
            registerDeviceChannel(context);
        }
    }

    private static void registerDeviceChannel(Context context) {
        MiPushRegistar.register(context,"YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY", false);
        // 华为推送
        HuaWeiRegister.register((Application)context.getApplicationContext());
        // Lets the HMS SDK initialize its messaging on its own.
        HmsMessaging.getInstance(context ).setAutoInitEnabled(true);
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }
}
