// Stand-in for Espressif's EspTouch library (no registry serves it): the phone's address on the
// Wi-Fi network it is connected to, null when it has none.
package com.espressif.iot.esptouch.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TouchNetUtil {
    public static InetAddress getLocalInetAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WifiInfo gives the IPv4 address as an int, lowest byte first; 0 when there is none.
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return null;
        }
        try {
            return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
