/*
 * Connects Android runtime permission checks to Lua scripts. checkPermission asks the running
 * activity and may start a system request. Later, dispatchPermissionState reports one of the state
 * constants to the Lua callback stored under the checkPermission key, on the GL surface thread.
 */
package com.calvoria.quantum.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.calvoria.mslict.JNIStub;
import com.calvoria.mslict.mslict;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";
    /**
     * These codes are the single argument passed to the Lua callback.
     */
    public static int PERMISSIONSTATE_GRANTED = 1;
    public static int PERMISSIONSTATE_OPTIONAL_DENIED = 2;
    public static int PERMISSIONSTATE_FORCE_DENIED = 3;
    public static int PERMISSIONSTATE_LOW_VERSION = 4;
    public static int PERMISSIONSTATE_DEFAULT = 5;

    private static String LuaCBEntryKey_checkPermission = "checkPermission";

    /**
     * The request code given to requestPermissions; the activity's result callback receives the
     * answer with this code.
     */
    public static int PermissionUtil_REQUESTCODE = 121;

    /**
     * when this func return true, needs check result in onRequestPermissionResult func.
     * */
    public static boolean checkPermission(String permission) {
        Log.d(TAG, "checkPermission: " + permission);
        Cocos2dxActivity activity =  mslict.getMslIctInstance();
        ArrayList<String> r = new ArrayList<String>();
        r.add(permission);
        // Below API 23 there is no runtime check, so false comes back without asking. false also
        // comes back when the permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = activity.checkSelfPermission(permission);
            Log.d(TAG, "result: " + String.valueOf(result));
            if (result == PackageManager.PERMISSION_DENIED) {
                String[] permissions = r.toArray(new String[0]);
                activity.requestPermissions(permissions, PermissionUtil_REQUESTCODE);
                return true;
            }
        }

        return false;
    }

    public static void dispatchPermissionState(final int state) {
        final Object[] args = new Object[]{state};
        // The Lua call runs on the GL surface's queue, not the caller's thread. The entry is
        // removed right after the call, so one dispatch invokes the stored callback once and then
        // drops it.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                JNIStub.CallLuaCBEntry(LuaCBEntryKey_checkPermission, args);
                JNIStub.RemoveLuaCBEntry(LuaCBEntryKey_checkPermission);
            }
        });

    }
}
