// Stand-in for the native library "cocos2dcpp" (the Cocos2d-x engine with the older version's Lua
// side), which can't be had: a Robolectric shadow of com.calvoria.mslict.JNIStub's natives. The
// Lua code is not rebuilt: what Java hands it (replies, events, notifications) is kept as a line
// "lua <native> <its arguments as JSON>" for the start to print; md5 hashes for real. It is also
// the caller through which the start reaches the Java modules, as the Lua side does:
// ZenvaNor.callFunction with a call serial, or -1 for a function that answers at once.
package standin.shadows.legacy;

import com.zenvanor.bridge.ZenvaNor;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.host.Json;

@Implements(className = "com.calvoria.mslict.JNIStub")
public class LuaSide {
    private static final List<String> heard = new ArrayList<>();
    private static int lastSn;

    /** What reached the Lua side since the last call, in order. */
    public static List<String> drain() {
        synchronized (heard) {
            List<String> lines = new ArrayList<>(heard);
            heard.clear();
            return lines;
        }
    }

    public static void hear(String nativeName, Object... args) {
        synchronized (heard) {
            heard.add("lua " + nativeName + " " + Json.write(Arrays.asList(args)));
        }
    }

    /**
     * Calls a module function as the Lua side does: sync_ functions, and those that take no call
     * serial (as many parameters as arguments), with -1 and their reply returned at once; the
     * others with a new serial, their reply coming through ReturnCallerSuccess / ReturnCallerError.
     */
    public static Object[] callFunction(String module, String function, List<?> args) {
        Object[] given = args == null ? new Object[0] : args.toArray();
        int sn = function.startsWith("sync_") || parameterCount(module, function) == given.length ? -1 : ++lastSn;
        return ZenvaNor.callFunction(module, function, sn, given);
    }

    private static int parameterCount(String module, String function) {
        try {
            for (Method method : Class.forName(module.contains(".") ? module : "com.zenvanor.modules." + module).getMethods()) {
                if (method.getName().equals(function)) {
                    return method.getParameterCount();
                }
            }
        } catch (ClassNotFoundException e) {
            // ZenvaNor answers the error
        }
        return -1;
    }

    @Implementation
    protected static int ReturnCallerSuccess(int caller, Object[] args) {
        hear("ReturnCallerSuccess", caller, args);
        return 0;
    }

    @Implementation
    protected static int ReturnCallerError(int caller, Object[] args) {
        hear("ReturnCallerError", caller, args);
        return 0;
    }

    @Implementation
    protected static int OnCallerEvent(String caller, String eventType, Object[] param) {
        hear("OnCallerEvent", caller, eventType, param);
        return 0;
    }

    @Implementation
    protected static int CallLuaCBEntry(String token, Object[] param) {
        hear("CallLuaCBEntry", token, param);
        return 0;
    }

    @Implementation
    protected static int RemoveLuaCBEntry(String token) {
        hear("RemoveLuaCBEntry", token);
        return 0;
    }

    @Implementation
    protected static int BleDeviceDiscoveredNtf(String deviceId, int rssi, String localName, float distance) {
        hear("BleDeviceDiscoveredNtf", deviceId, rssi, localName, distance);
        return 0;
    }

    @Implementation
    protected static int BleDeviceStatusChangedNtf(String deviceId, int status, String reserved) {
        hear("BleDeviceStatusChangedNtf", deviceId, status, reserved);
        return 0;
    }

    @Implementation
    protected static int BleDeviceMessageReceivedNtf(String deviceId, String characterUUID, byte[] bytes) {
        hear("BleDeviceMessageReceivedNtf", deviceId, characterUUID, bytes);
        return 0;
    }

    @Implementation
    protected static int LocationMgmtLocationChangedNtf(String str) {
        hear("LocationMgmtLocationChangedNtf", str);
        return 0;
    }

    @Implementation
    protected static int LocationMgmtGeocodeReversedNtf(String address, String errinfo) {
        hear("LocationMgmtGeocodeReversedNtf", address, errinfo);
        return 0;
    }

    @Implementation
    protected static int EspTouchConfigTaskResultAddedCB(String bssid, String ip) {
        hear("EspTouchConfigTaskResultAddedCB", bssid, ip);
        return 0;
    }

    @Implementation
    protected static int SetZBarResult(String resultStr) {
        hear("SetZBarResult", resultStr);
        return 0;
    }

    @Implementation
    protected static int SetNotiTokenReady(String token) {
        hear("SetNotiTokenReady", token);
        return 0;
    }

    @Implementation
    protected static int SetNetworkChanged(String networkType) {
        hear("SetNetworkChanged", networkType);
        return 0;
    }

    @Implementation
    protected static int OnAudioMgmtListening(float dbLevel) {
        hear("OnAudioMgmtListening", dbLevel);
        return 0;
    }

    @Implementation
    protected static int SetAppPath(String path) {
        hear("SetAppPath", path);
        return 0;
    }

    @Implementation
    protected static int SetCachePath(String path) {
        hear("SetCachePath", path);
        return 0;
    }

    @Implementation
    protected static int SetDocPath(String path) {
        hear("SetDocPath", path);
        return 0;
    }

    @Implementation
    protected static int AdsClicked(int adtype) {
        hear("AdsClicked", adtype);
        return 0;
    }

    @Implementation
    protected static int executeString(String str) {
        hear("executeString", str);
        return 0;
    }

    @Implementation
    protected static String md5(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static int UserAvatarSelectionCB(boolean isSuccess, byte[] bytes, String path) {
        hear("UserAvatarSelectionCB", isSuccess, bytes, path);
        return 0;
    }
}
