/*
 * Drives the three pairing channels, for Bluetooth lights, ESP touch and the HOMEKIT Wi-Fi
 * session, through app.dart as the Dart side would. Replies are maps whose code is 0 on success or
 * a numbered error, and later results are read as events on cololight_pair_plugin_event within a
 * time window. Each test launches the app with Bluetooth on and registers its simulated lights
 * through up(). closeLights then clears the plugin's registered devices, closes every light and
 * restores the reply timeout.
 */
package com.calvoria.cololight_pair_plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.devices.pairing.BleLight;
import standin.devices.pairing.EspTouchLight;
import standin.devices.pairing.WifiLight;
import standin.host.AppStart;
import standin.host.DartSide;
import standin.host.commands.Bluetooth;
import standin.host.commands.GrantPermissions;
import standin.host.commands.Wifi;

@RunWith(RobolectricTestRunner.class)
public class CololightPairPluginTest {
    private static final String BLE = "cololight_pair_plugin_ble_method";
    private static final String ESP_TOUCH = "cololight_pair_plugin_esp_touch_method";
    private static final String HOMEKIT = "cololight_pair_plugin_homekit_method";
    private static final String MIX = "AA:BB:CC:DD:EE:02";
    private static final String STRIP = "AA:BB:CC:DD:EE:08";
    private AppStart app;
    /**
     * Every light a test starts is kept here so that closeLights can shut it, even after a failed
     * assert.
     */
    private final List<AutoCloseable> lights = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = AppStart.launch();
        new Bluetooth().run(true, null);
    }

    @After
    public void closeLights() throws Exception {
        // Registrations are cleared before the lights go away, so the next test starts with none.
        call(BLE, "clearRegisteredDevices");
        for (AutoCloseable light : lights) {
            light.close();
        }
        // wifiProvisioningJoinsTheLightToTheNetwork raises this static timeout, so it is put back
        // after each test.
        DartSide.replyTimeoutMillis = 5000;
    }

    private <T extends AutoCloseable> T up(T light) {
        lights.add(light);
        return light;
    }

    private static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        return args;
    }

    /** The reply map {code, msg[, payload]} of a call. */
    private Map<?, ?> call(String channel, String method, Object... keyValues) {
        return (Map<?, ?>) app.dart.call(channel, method, keyValues.length == 0 ? null : args(keyValues)).value();
    }

    private int code(String channel, String method, Object... keyValues) {
        // Every reply on these channels carries an Integer code, so the cast holds; a missing code
        // would throw here.
        return (Integer) call(channel, method, keyValues).get("code");
    }

    /** The payloads of the events with that key that arrive within the time. */
    private List<Map<?, ?>> events(String key, long millis) {
        DartSide.pump(millis);
        List<Map<?, ?>> payloads = new ArrayList<>();
        for (Object event : app.dart.events("cololight_pair_plugin_event")) {
            if (key.equals(((Map<?, ?>) event).get("key"))) {
                payloads.add((Map<?, ?>) ((Map<?, ?>) event).get("payload"));
            }
        }
        return payloads;
    }

    /** The identifiers that a search with that mask reports. */
    private Set<Object> search(int mask) {
        // Old discovery events are dropped, so the result holds only what this search reported
        // within 300 ms.
        app.dart.drain();
        assertEquals(0, code(BLE, "startSearchingBleDevice", "mask", mask));
        Set<Object> found = new HashSet<>();
        for (Map<?, ?> discovered : events("onBleDiscovered", 300)) {
            found.add(discovered.get("identifier"));
        }
        // The search is always ended, so a later search or register does not find one still
        // running.
        assertEquals(0, code(BLE, "terminateSearchBleDevice"));
        return found;
    }

    /** Registers the light: it comes online (2), then available (1). */
    private void register(String identifier, int mask) {
        assertEquals(0, code(BLE, "registerDevice", "identifier", identifier, "mask", mask));
        List<Object> statuses = new ArrayList<>();
        for (Map<?, ?> changed : events("onBleDeviceStatusChanged", 300)) {
            statuses.add(changed.get("status"));
        }
        // Status 2 must come before 1; any other order or an extra status fails.
        assertEquals(List.of(2, 1), statuses);
    }

    /** Sends the message to MIX; the payloads of the messages received back. */
    private List<Map<?, ?>> messages(byte[] message) {
        assertEquals(0, code(BLE, "sendMessage", "identifier", MIX, "message", message));
        // Answers come back as events, so waiting 300 ms collects every reply to this one message.
        return events("onBleDeviceMessageReceived", 300);
    }

    @Test
    public void bleLightsAreFoundByTypeRegisteredAndAnswer() {
        assertEquals(Map.of("state", 0), call(BLE, "getBluetoothState").get("payload"));
        up(new BleLight(MIX, 2, "Mix", "mix-0001", "2.1.0", -50));
        up(new BleLight(STRIP, 8, "Strip", "strip-0001", "1.0.3", -70));
        // The mask selects light types by their type number: 2 | 8 finds both lights, and 2 finds
        // only the type 2 light.
        assertEquals(Set.of(MIX, STRIP), search(2 | 8));
        assertEquals(Set.of(MIX), search(2));

        register(MIX, 2);
        assertEquals(0, code(BLE, "isDeviceConnected", "identifier", MIX));
        List<Map<?, ?>> answers = messages(new byte[] {1, 2, 3});
        assertEquals(1, answers.size());
        // The light echoes the message under command "TL1" with the same bytes.
        assertEquals("TL1", answers.get(0).get("command"));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) answers.get(0).get("data"));
        // The attribute comes back as a message event named after it, carrying the light's UUID
        // text as UTF-8 bytes.
        assertEquals(0, code(BLE, "getDeviceAttr", "identifier", MIX, "attrName", "UUID"));
        List<Map<?, ?>> attributes = events("onBleDeviceMessageReceived", 300);
        assertEquals("UUID", attributes.get(0).get("command"));
        assertArrayEquals("mix-0001".getBytes(StandardCharsets.UTF_8), (byte[]) attributes.get(0).get("data"));

        assertEquals(0, code(BLE, "unregisterDevice", "identifier", MIX));
        // Unregistering reports status 0; after that, isDeviceConnected answers 1005 and a second
        // unregister answers 1004.
        assertEquals(0, events("onBleDeviceStatusChanged", 100).get(0).get("status"));
        assertEquals(1005, code(BLE, "isDeviceConnected", "identifier", MIX));
        assertEquals(1004, code(BLE, "unregisterDevice", "identifier", MIX));
    }

    @Test
    public void searchWithMaskZeroFindsEveryType() {
        up(new BleLight(MIX, 2, "Mix", "mix-0001", "2.1.0", -50));
        up(new BleLight(STRIP, 8, "Strip", "strip-0001", "1.0.3", -70));
        // Mask 0 applies no type filter, so both lights are found.
        assertEquals(Set.of(MIX, STRIP), search(0));
    }

    @Test
    public void messagesAreFramedUpTo127Bytes() {
        up(new BleLight(MIX, 2, "Mix", "mix-0001", "2.1.0", -50));
        register(MIX, 2);
        // 127 bytes is the largest message accepted; the 9 in the last byte shows it arrives
        // whole.
        byte[] longest = new byte[127];
        longest[126] = 9;
        assertArrayEquals(longest, (byte[]) messages(longest).get(0).get("data"));
        // One byte more is refused up front with code 1002.
        assertEquals(1002, code(BLE, "sendMessage", "identifier", MIX, "message", new byte[128]));
        // An empty message is accepted with code 0 but brings back no answer.
        assertEquals(List.of(), messages(new byte[0]));
    }

    @Test
    public void espTouchGivesTheWifiToTheLight() throws Exception {
        new GrantPermissions().run(List.of("android.permission.ACCESS_FINE_LOCATION"), null);
        // A 2437 MHz connection is on 2.4 GHz, which ESP touch requires.
        new Wifi().run(Map.of("connection", Map.of("ssid", "Home", "bssid", "11:22:33:44:55:66", "frequency", 2437, "ip", "192.168.1.20")), null);
        EspTouchLight light = up(new EspTouchLight("18:fe:34:a1:b2:c3"));

        assertEquals(0, code(ESP_TOUCH, "startProvisioning", "password", "secret"));
        // The result can take longer than other events, hence the 1500 ms window.
        List<Map<?, ?>> results = events("onEspProvisionResult", 1500);
        assertEquals(0, results.get(0).get("status"));
        assertEquals("18:fe:34:a1:b2:c3", results.get(0).get("bssid"));
        // The light must receive the SSID, BSSID and password of the current connection.
        assertEquals(List.of("Home", "11:22:33:44:55:66", "secret"), List.of(light.network()));
        assertEquals(0, code(ESP_TOUCH, "stopProvisioning"));
    }

    @Test
    public void espTouchNeedsLocationPermissionAndA24GHzWifi() throws Exception {
        // Checks happen in order: no location permission gives 1008, then no Wi-Fi gives 1009,
        // then a 5180 MHz network gives 1009 with its own msg.
        assertEquals(1008, code(ESP_TOUCH, "startProvisioning", "password", "secret"));
        new GrantPermissions().run(List.of("android.permission.ACCESS_FINE_LOCATION"), null);
        Map<?, ?> noWifi = call(ESP_TOUCH, "startProvisioning", "password", "secret");
        assertEquals(List.of(1009, "not connected wifi"), List.of(noWifi.get("code"), noWifi.get("msg")));
        new Wifi().run(Map.of("connection", Map.of("ssid", "Home5", "bssid", "11:22:33:44:55:66", "frequency", 5180, "ip", "192.168.1.20")), null);
        Map<?, ?> fiveGHz = call(ESP_TOUCH, "startProvisioning", "password", "secret");
        assertEquals(List.of(1009, "connected wifi is 5G"), List.of(fiveGHz.get("code"), fiveGHz.get("msg")));
    }

    @Test
    public void wifiProvisioningJoinsTheLightToTheNetwork() throws Exception {
        WifiLight light = up(new WifiLight("light-0001", 1000));
        assertEquals(0, code(HOMEKIT, "establishSession"));
        assertEquals(Map.of("uuid", "light-0001"), call(HOMEKIT, "queryDeviceUUID").get("payload"));
        assertEquals(0, code(HOMEKIT, "setWifiInfo", "ssid", "Home", "password", "secret"));
        assertEquals(0, code(HOMEKIT, "applyWifiInfo"));
        // Connecting for a second: the app asks again after 5 s.
        DartSide.replyTimeoutMillis = 10000;
        // isWifiConnected replies only once the light has joined, which is why the timeout was
        // raised.
        assertEquals(0, code(HOMEKIT, "isWifiConnected"));
        assertEquals("Home", light.network()[0]);
        assertEquals(0, code(HOMEKIT, "clearAll"));
    }

    @Test
    public void wifiProvisioningNeedsASession() throws Exception {
        up(new WifiLight("light-0001", 0));
        // Every HOMEKIT call except establishSession answers 1010 while no session exists.
        assertEquals(1010, code(HOMEKIT, "queryDeviceUUID"));
        assertEquals(0, code(HOMEKIT, "establishSession"));
        assertEquals(0, code(HOMEKIT, "clearAll"));
        // clearAll ends the session, so setWifiInfo answers 1010 again.
        assertEquals(1010, code(HOMEKIT, "setWifiInfo", "ssid", "Home", "password", "secret"));
    }
}
