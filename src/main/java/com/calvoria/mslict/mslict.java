/*
 * Keeps the live instance in a static field from onCreate on, so its static methods can reach it.
 * onCreate also gives PersistentMgr the application Context, starts the Flutter engine and binds
 * MslIctService, casting the service's binder to both the sound and the HTTP interfaces. Those two
 * fields stay null until the connection arrives, and they are null again after a disconnect.
 * Results go back through JNIStub: a scanned code from any activity result that carries a Code
 * extra, and the outcome of a permission request through PermissionUtil.
 */
package com.calvoria.mslict;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.calvoria.quantum.utils.PermissionUtil;
import com.zenvanor.modules.LBMFlutterMod;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The older version's main activity, the Cocos2d-x host of the Lua side. It prepares the Flutter
 * engine for the Flutter pages shown over it, binds MslIctService, and hands results to the Lua
 * side: the QR code of the scanner, the answer to a permission request, EspTouch results.
 */
public class mslict extends Cocos2dxActivity {

    private static final int REQUEST_INSTALL_PERMISSION = 0x3101;
    /**
     * Null until the first onCreate, and each new instance replaces it.
     */
    private static mslict s_instance;

    public Handler mHandler;
    MslIctService.SoundServiceIntf mSoundService;
    MslIctService.HttpAjaxCallServiceIntf mHttpAjaxCallService;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The same binder is cast to both interfaces, so it must implement both, or the cast
            // throws ClassCastException.
            mSoundService = (MslIctService.SoundServiceIntf) service;
            mHttpAjaxCallService = (MslIctService.HttpAjaxCallServiceIntf) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mSoundService = null;
            mHttpAjaxCallService = null;
        }
    };

    public static mslict getMslIctInstance() {
        return s_instance;
    }

    /**
     * Runs the task at once on the handler's thread, else posts it there.
     */
    public static void runOnUiThread(Handler handler, Runnable runnable) {
        // Comparing loopers tells whether the caller already runs on the handler's thread. Running
        // the task inline there means it has finished by the time the method returns, while a
        // posted task runs later, after messages already queued.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * An EspTouch result for the Lua side, whose callback takes the BSSID first.
     */
    public static void jni_EspTouchConfigTaskResultAddedCB(String ip, String bssid) {
        JNIStub.EspTouchConfigTaskResultAddedCB(bssid, ip);
    }

    /**
     * Asks the user to let the app install packages (Android 8 and later).
     */
    public static void getInstallAPkPermission() {
        mslict inst = getMslIctInstance();
        // Does nothing before the first onCreate or below Android 8, where this settings screen
        // does not exist.
        if (inst == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + inst.getPackageName()));
        inst.startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_instance = this;
        mHandler = new Handler(Looper.getMainLooper());
        PersistentMgr.instance().setContext(getApplicationContext());
        LBMFlutterMod.getInstance().initFlutterEngine(this);
        // BIND_AUTO_CREATE starts the service if it is not running, and the binding lasts until
        // onDestroy unbinds it.
        bindService(new Intent(this, MslIctService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries a Code extra is passed on, whatever its request code or result
        // code.
        if (data != null && data.hasExtra("Code")) {
            JNIStub.SetZBarResult(data.getStringExtra("Code"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored, and so is a request that ended with empty
        // arrays.
        if (requestCode != PermissionUtil.PermissionUtil_REQUESTCODE || permissions.length == 0) {
            return;
        }
        // Only the first permission decides the state. It is granted; or denied while the system
        // would still show a rationale, so asking again is possible; or denied with no rationale,
        // which also covers a permanent denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.dispatchPermissionState(PermissionUtil.PERMISSIONSTATE_GRANTED);
        } else if (shouldShowRequestPermissionRationale(permissions[0])) {
            PermissionUtil.dispatchPermissionState(PermissionUtil.PERMISSIONSTATE_OPTIONAL_DENIED);
        } else {
            PermissionUtil.dispatchPermissionState(PermissionUtil.PERMISSIONSTATE_FORCE_DENIED);
        }
    }
}
