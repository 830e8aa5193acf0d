/*
 * Checks FBMOsEnv calls reached through the fbmproxy channel as FBMOsEnv.method, each sent with no
 * arguments. It covers the platform version, the app information, the connected Wi-Fi, scan
 * results and the wlan0 MAC address. Wi-Fi state is set up from JSON with the Wifi command.
 * Results are compared as parsed JSON maps and lists, so key order plays no part.
 */
package com.calvoria.plugins.mobile_app_plugin.osenv;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import standin.host.AppStart;
import standin.host.DartSide;
import standin.host.Json;
import standin.host.commands.Wifi;

@RunWith(RobolectricTestRunner.class)
public class FBMOsEnvTest {
    private final AppStart app = AppStart.launch();

    private DartSide.Reply call(String method) {
        return app.dart.call("methodchannel_fbmproxy_plugin", method, null);
    }

    @Test
    public void platformVersionIsAndroidAndTheRelease() {
        assertEquals("Android " + Build.VERSION.RELEASE, call("FBMOsEnv.getPlatformVersion").value());
    }

    @Test
    public void appInformationHasTheVersionWithTheVendorSuffixOnlyWhenTheVendorIsKnown() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        String androidId = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // clientID and deviceUuid are both the name-based UUID of the Android ID's UTF-8 bytes, so
        // the expected value is recomputed here rather than fixed.
        String uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
        Map<String, Object> expected = new HashMap<>();
        // A known manufacturer adds an @ suffix with the lower-cased name to the version.
        expected.put("appVersion", "1.0.0p1@xiaomi");
        expected.put("appVersionCode", "1");
        expected.put("clientID", uuid);
        expected.put("deviceModel", "android");
        expected.put("deviceName", Build.MODEL);
        expected.put("deviceVersion", Build.VERSION.RELEASE);
        expected.put("deviceUuid", uuid);
        expected.put("systemInfo", "");
        expected.put("appName", "com.calvoria.quantum.CololightApplication");
        expected.put("appLabel", "Cololight");
        expected.put("appPkgName", "com.calvoria.quantum");
        assertEquals(expected, call("FBMOsEnv.getAppInformation").value());

        ShadowBuild.setManufacturer(Build.UNKNOWN);
        // With the manufacturer unknown, the suffix is dropped and the bare version remains.
        assertEquals("1.0.0p1", ((Map<?, ?>) call("FBMOsEnv.getAppInformation").value()).get("appVersion"));
    }

    @Test
    public void connectedWifiInfoIsTheJoinedNetworkWithoutQuotesOrAnErrorWithoutOne() throws Exception {
        // Before any connection is set, the call fails with an error whose message is Invalid
        // bssid.
        assertEquals("Invalid bssid", call("FBMOsEnv.getConnectedWifiInfo").envelope.message);

        new Wifi().run(Json.parse("{\"connection\": {\"ssid\": \"Home\", \"bssid\": \"11:22:33:44:55:66\", \"ip\": \"192.168.1.23\","
                + " \"mac\": \"02:00:00:00:00:00\", \"linkSpeed\": 72, \"rssi\": -48, \"frequency\": 2437}}"), null);
        assertEquals(Json.parse("{\"ssid\": \"Home\", \"bssid\": \"11:22:33:44:55:66\", \"ipAddress\": " + ((23 << 24) | (1 << 16) | (168 << 8) | 192)
                        + ", \"macAddress\": \"02:00:00:00:00:00\", \"linkSpeed\": 72, \"rssi\": -48, \"frequency\": 2437}"),
                call("FBMOsEnv.getConnectedWifiInfo").value());
    }

    @Test
    public void wifiScanResultsGiveOneMapPerNetwork() throws Exception {
        String networks = "[{\"ssid\": \"Home\", \"bssid\": \"11:22:33:44:55:66\", \"level\": -48, \"frequency\": 2437, \"capabilities\": \"[WPA2-PSK-CCMP][ESS]\"},"
                + " {\"ssid\": \"Lamp-5G\", \"bssid\": \"aa:bb:cc:dd:ee:ff\", \"level\": -70, \"frequency\": 5180, \"capabilities\": \"[ESS]\"}]";
        new Wifi().run(Json.parse("{\"scanResults\": " + networks + "}"), null);

        // Each network comes back as one map with the same keys as the input, in input order.
        assertEquals(Json.parse(networks), call("FBMOsEnv.getWifiScanResults").value());
    }

    @Test
    public void macAddressIsTheWlan0AddressOrAnErrorWithoutOne() throws Exception {
        // The expected value depends on the real wlan0 interface of the machine running the test,
        // so both outcomes are handled.
        NetworkInterface wlan0 = NetworkInterface.getByName("wlan0");
        byte[] mac = wlan0 == null ? null : wlan0.getHardwareAddress();

        DartSide.Reply reply = call("FBMOsEnv.getMacAddress");

        if (mac == null || mac.length == 0) {
            assertEquals(Arrays.asList("FBMOsEnv", "getMacAddress() failed: Wifi not connected"),
                    Arrays.asList(reply.envelope.code, reply.envelope.message));
        } else {
            StringBuilder expected = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lower-case hex digits joined by colons; for example, bytes
                // 2, 0 and 0xab give 02:00:ab, since %02x formats a negative byte as its unsigned
                // value.
                expected.append(expected.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            assertEquals(expected.toString(), reply.value());
        }
    }
}
