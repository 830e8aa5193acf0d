/*
 * Answers OS and device queries for Flutter callers through MethodChannel.Result: platform
 * version, app and device details, the connected Wi-Fi network, Wi-Fi scan results and the wlan0
 * MAC address. The app and Wi-Fi queries read system services through
 * FBMContext.applicationContext, so that context must be set before they are called. Results go
 * out as strings, maps or lists of maps. Wi-Fi and MAC failures go out through result.error with a
 * short code and message. A static helper strips emoji or supplementary characters from text.
 */
package com.calvoria.plugins.mobile_app_plugin.osenv;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calvoria.plugins.fbmproxy_plugin.FBMBaseClass;
import com.calvoria.plugins.fbmproxy_plugin.FBMContext;
import com.calvoria.plugins.mobile_app_plugin.utils.StringUtil;

import io.flutter.plugin.common.MethodChannel;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FBMOsEnv extends FBMBaseClass {
    private final static String TAG = "FBMOsEnv";
    private static FBMOsEnv _instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static FBMOsEnv getInstance() {
        if (_instance == null) {
            _instance = new FBMOsEnv();
        }
        return _instance;
    }

    public void getPlatformVersion(MethodChannel.Result result) {
        result.success("Android " + Build.VERSION.RELEASE);
    }

    public void getAppInformation(MethodChannel.Result result) {
        Context context = FBMContext.applicationContext;
        Map<String, String>appInfo = new HashMap<String, String>();
        PackageManager packageManager = context.getPackageManager();
        try {
            // The UUID and vendor string are computed before the package lookup, which is the only
            // step that can throw the caught exception.
            String deviceUUID = DeviceInformation.generateDeviceUUID();
            String pathExt = SystemInformation.getSystemVender();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // For example, versionName "2.1.0" and versionCode 45 give "2.1.0p45", and a non-empty
            // vendor string "abc" turns appVersion into "2.1.0p45@abc".
            String versionString = packageInfo.versionName + "p" + String.valueOf(packageInfo.versionCode);
            if(TextUtils.isEmpty(pathExt)) {
                appInfo.put("appVersion", versionString);
            } else {
                appInfo.put("appVersion", versionString + "@" + pathExt);
            }
            appInfo.put("appVersionCode", String.valueOf(packageInfo.versionCode));
            appInfo.put("clientID", deviceUUID);
            appInfo.put("deviceModel", "android");
            appInfo.put("deviceName", Build.MODEL);
            appInfo.put("deviceVersion", Build.VERSION.RELEASE);
            appInfo.put("deviceUuid", deviceUUID);
            appInfo.put("systemInfo", "");
            appInfo.put("appName", packageInfo.applicationInfo.name);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // A labelRes of 0 means there is no label resource, so the label is loaded through the
            // package manager; otherwise it is read from the app's resources.
            String appLabel = labelRes == 0 ? packageInfo.applicationInfo.loadLabel(packageManager).toString() : context.getResources().getString(labelRes);
            appInfo.put("appLabel", appLabel);
            appInfo.put("appPkgName", context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        result.success(appInfo);
    }

    public void getConnectedWifiInfo(MethodChannel.Result result){
        WifiManager wifiManager = (WifiManager) FBMContext.applicationContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectedWifi = wifiManager.getConnectionInfo();
        // There are two distinct failures, missing connection info and a null BSSID, and both use
        // the error code "failed".
        if (connectedWifi == null) {
            result.error("failed","No connected wifi", null);
            return;
        }
        String bssid = connectedWifi.getBSSID();
        if (bssid == null) {
            result.error("failed","Invalid bssid", null);
            return;
        }
        HashMap<String, Object> wifiMap = new HashMap<>();
        wifiMap.put("ssid", StringUtil.cutQuotation(connectedWifi.getSSID()));
        wifiMap.put("bssid", StringUtil.cutQuotation(bssid));
        // ipAddress stays as the raw int from WifiInfo rather than a dotted string.
        wifiMap.put("ipAddress", connectedWifi.getIpAddress());
        wifiMap.put("macAddress", StringUtil.cutQuotation(connectedWifi.getMacAddress()));
        wifiMap.put("linkSpeed", connectedWifi.getLinkSpeed());
        wifiMap.put("rssi", connectedWifi.getRssi());
        wifiMap.put("frequency", connectedWifi.getFrequency());
        result.success(wifiMap);
    }

    public void getWifiScanResults(MethodChannel.Result result){
        WifiManager wifiManager = (WifiManager) FBMContext.applicationContext.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<HashMap<String, Object>> results = new ArrayList<>();
        // One map is built per scan result, so an empty scan gives an empty list.
        for (ScanResult scanResult : scanResults) {
            HashMap<String, Object> wifiMap = new HashMap<>();
            wifiMap.put("ssid", StringUtil.cutQuotation(scanResult.SSID));
            wifiMap.put("bssid", StringUtil.cutQuotation(scanResult.BSSID));
            wifiMap.put("level", scanResult.level);
            wifiMap.put("frequency", scanResult.frequency);
            wifiMap.put("capabilities", scanResult.capabilities);
            results.add(wifiMap);
        }
        result.success(results);
    }

    public void getMacAddress(MethodChannel.Result result){
        try {
            Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface.getNetworkInterfaces();
            while (allNetInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = allNetInterfaces.nextElement();
                // Only the first interface named wlan0, in any letter case, that has a non-empty
                // hardware address is used.
                if (netInterface != null && netInterface.getName().toLowerCase().equals("wlan0")) {
                    byte[] macBytes = netInterface.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder macAddress = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02x prints a byte as an unsigned two-digit value, so bytes 0x02 and
                            // -1 append "02:" and "ff:". The trailing colon is then cut off,
                            // giving "02:ff".
                            macAddress.append(String.format("%02x:", b));
                        }
                        result.success(macAddress.substring(0, macAddress.length() - 1));
                        return;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getMacAddress() exception:", e);
        }
        // Reached when no such interface exists, when its address is empty, or when listing the
        // interfaces throws.
        result.error(TAG, "getMacAddress() failed: Wifi not connected", null);
    }

    public static String filterSpecialChars(String text, String floatLevel) {
        // A null text or level, or a level other than "all", "emoji" or "special", returns the
        // text unchanged.
        if(text != null && floatLevel != null){
            if ("all".equals(floatLevel) || "emoji".equals(floatLevel)) {
                // Each surrogate-pair escape forms one supplementary code point, so these two
                // passes remove U+1F000 to U+1F3FF and U+1F400 to U+1F7FF.
                text = text.replaceAll("[\\ud83c\\udc00-\\ud83c\\udfff]", "");
                text = text.replaceAll("[\\ud83d\\udc00-\\ud83d\\udfff]", "");
            }
            if ("all".equals(floatLevel) || "special".equals(floatLevel)) {
                // Removes every code point from U+10000 to U+10FFFF plus any unpaired surrogate,
                // so "all" also clears whatever the emoji passes left.
                text = text.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "");
            }
        }
        return text;
    }
}
