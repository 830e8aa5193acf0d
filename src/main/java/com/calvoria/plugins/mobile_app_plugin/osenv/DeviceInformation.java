/*
 * Derives a device identifier string. It tries ANDROID_ID first, then the telephony device ID,
 * then the Wi-Fi MAC address, and finally a random UUID stored in shared preferences. The first
 * three sources are hashed into name-based UUIDs, so the same source value always yields the same
 * identifier.
 */
package com.calvoria.plugins.mobile_app_plugin.osenv;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calvoria.plugins.fbmproxy_plugin.FBMContext;

import java.util.UUID;

class DeviceInformation {
    static final String PREFS_DEVICE_ID = "gank_device_id";
    static final String PREFS_FILE = "gank_device_id.xml";
    static String uuid;
    public static String generateDeviceUUID() {
        Context context = FBMContext.applicationContext;
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // One fixed ANDROID_ID value is treated as unusable and falls through to the next
            // source.
            if (android_id != null && !"9774d56d682e549c".equals(android_id)) {
                return UUID.nameUUIDFromBytes(android_id.getBytes("utf8")).toString();
            }
            // 获取device ID
            String device_id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (device_id != null) {
                return UUID.nameUUIDFromBytes(device_id.getBytes("utf8")).toString();
            }
            // 获取Wlan mac地址
            String wlanmac = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            if (wlanmac != null) {
                return UUID.nameUUIDFromBytes(wlanmac.getBytes("utf8")).toString();
            }
            // 获取软件安装唯一标识
            final SharedPreferences prefs = context.getSharedPreferences(
                    PREFS_FILE, 0);
            // A value stored by an earlier call is reused, so the random ID is generated once and
            // kept across launches.
            uuid = prefs.getString(PREFS_DEVICE_ID, null);
            if (uuid != null) {
                return uuid;
            }
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS_DEVICE_ID, uuid).apply();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // If an exception is thrown, it is printed and the method returns whatever the static uuid
        // holds, which is null if no earlier call set it.
        return uuid;
    }
}
