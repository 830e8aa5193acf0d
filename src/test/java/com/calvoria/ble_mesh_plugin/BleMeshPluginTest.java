/*
 * Drives the ble_mesh_plugin method channel end to end under Robolectric, as the Dart side would.
 * Calls go through app.dart and return maps with code, msg and payload, and later results are read
 * as events on ble_mesh_plugin_event. The helpers keep the order the plugin needs: setUpNetwork
 * puts lamps in range and creates a network with one subnet, provision scans for unprovisioned
 * devices first, and connectProxy scans for proxies, links and then connects the subnet. Outcomes
 * are checked both in replies and in the simulated lamps' own node state.
 */
package com.calvoria.ble_mesh_plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calvoria.ble_mesh_plugin.ble_mesh.Converters;
import com.calvoria.ble_mesh_plugin.ble_mesh.LBMBleMeshMod;

import standin.devices.mesh.MeshLamp;
import standin.host.AppStart;
import standin.host.DartSide;
import standin.host.commands.MeshLamps;
import standin.shadows.mesh.MeshNode;

@RunWith(RobolectricTestRunner.class)
public class BleMeshPluginTest {
    private static final String LAMP = "C4:4F:33:00:00:01";
    private static final String OTHER_LAMP = "C4:4F:33:00:00:02";
    private static final String MIX_SERVICE = "91be3ad5-2c4a-4e82-8a1c-bae9c9116593";
    /**
     * Replaced when a test relaunches the app; the helpers always use the current instance.
     */
    private AppStart app;
    /**
     * The UUID from createNetwork in setUpNetwork, which every later helper and call passes as
     * networkUuid.
     */
    private String network;

    @Before
    public void start() {
        // Provisioning takes the library several steps; slow machines get the time they need.
        DartSide.replyTimeoutMillis = 20000;
        // A fresh launch for each test; only the plugin's process-wide scanner carries over, hence
        // the stopScan.
        app = AppStart.launch();
        // The plugin's scanner lives as long as the process; a scan left by an earlier test ends.
        ok("stopScan");
    }

    @After
    public void restoreTimeout() {
        // DartSide.replyTimeoutMillis is static, so the 20 s allowance from start must not carry
        // into later tests.
        DartSide.replyTimeoutMillis = 5000;
    }

    /**
     * Reads arguments as key, value pairs; keys must be Strings, and an odd count throws at
     * keyValues[i + 1].
     */
    static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        return args;
    }

    /** The reply map {code, msg, payload} of a call. */
    Map<?, ?> call(String method, Object... keyValues) {
        // With no arguments the call sends null rather than an empty map.
        return (Map<?, ?>) app.dart.call("ble_mesh_plugin_method", method, keyValues.length == 0 ? null : args(keyValues)).value();
    }

    /** The payload of a call that must succeed. */
    Map<?, ?> ok(String method, Object... keyValues) {
        Map<?, ?> reply = call(method, keyValues);
        // Code 0 means success; the whole reply is the assertion message, so a failure shows the
        // plugin's msg.
        assertEquals(reply.toString(), 0, reply.get("code"));
        return (Map<?, ?>) reply.get("payload");
    }

    /** The payloads of the events with that key since the last look. */
    List<Map<?, ?>> events(String key) {
        // Pumping first gives replies posted after the call 100 ms to arrive before the events are
        // read.
        DartSide.pump(100);
        List<Map<?, ?>> payloads = new ArrayList<>();
        for (Object event : app.dart.events("ble_mesh_plugin_event")) {
            if (key.equals(((Map<?, ?>) event).get("key"))) {
                payloads.add((Map<?, ?>) ((Map<?, ?>) event).get("payload"));
            }
        }
        return payloads;
    }

    /**
     * Searches the lamps currently in range by address and fails the test when none matches.
     */
    MeshLamp lamp(String address) {
        for (MeshLamp lamp : MeshLamp.inRange()) {
            if (lamp.address.equals(address)) {
                return lamp;
            }
        }
        throw new AssertionError("no lamp " + address);
    }

    Map<?, ?> subnet() {
        Map<?, ?> networks = ok("getAllNetwork");
        // Takes the network under key "0" and its first subnet, which assumes the single network
        // and subnet made by setUpNetwork.
        return (Map<?, ?>) ((List<?>) ((Map<?, ?>) networks.get("0")).get("subnets")).get(0);
    }

    /** A scan of that type; events(...) then gives what it found. */
    void scan(String meshType) {
        // Drops earlier events, so that events() afterwards shows only what this scan found.
        app.dart.drain();
        ok("startScan", "meshType", meshType, "needReconnectDevice", new HashMap<>());
        DartSide.pump(100);
        // Stopping matters: a startScan made while another scan runs is refused with -1.
        ok("stopScan");
    }

    /** A network with one subnet, and the lamps in range. */
    void setUpNetwork(String... lamps) throws Exception {
        // The cast gives Arrays.asList a List<Object> of the addresses; an empty list puts no
        // lamps in range.
        new MeshLamps().run(Arrays.asList((Object[]) lamps), null);
        network = (String) ok("createNetwork", "name", "Home").get("uuid");
        ok("createSubnet", "networkUuid", network, "name", "Room");
    }

    /** Provisions the lamp; returns its node UUID. */
    String provision(String address) {
        scan("MESH_TYPE_UNPROVISIONED");
        // provisionDevice needs the device to have been seen by an unprovisioned scan; netKeyIndex
        // 0 is the subnet from setUpNetwork.
        return (String) ok("provisionDevice", "networkUuid", network, "netKeyIndex", 0, "bleAddress", address).get("uuid");
    }

    /** Finds the provisioned lamp as a proxy, links to it and opens the proxy connection. */
    void connectProxy(String address) {
        // The order matters: the proxy must be found, then linked, and only then can connectSubnet
        // open the subnet over that link.
        scan("MESH_TYPE_PROXY");
        ok("directConnectBleDevice", "address", address, "meshType", "MESH_TYPE_PROXY");
        ok("connectSubnet", "networkUuid", network, "netKeyIndex", 0);
    }

    @Test
    public void setUpNetworksThatOutliveARestart() throws Exception {
        // These two methods answer with a bare value instead of the code map, so the test reads
        // them directly.
        assertEquals("Android 15", app.dart.call("ble_mesh_plugin_method", "getPlatformVersion", null).value());
        assertEquals(true, app.dart.call("ble_mesh_plugin_method", "registerBleMeshSettings", null).value());
        setUpNetwork();
        assertEquals("Room", subnet().get("name"));

        // Relaunching the app keeps the stored data, so the network name, UUID and subnet must be
        // read back unchanged.
        app = AppStart.launch();

        Map<?, ?> home = (Map<?, ?>) ok("getAllNetwork").get("0");
        assertEquals(Arrays.asList("Home", network), Arrays.asList(home.get("name"), home.get("uuid")));
        assertEquals(0, subnet().get("netKeyIndex"));
    }

    @Test
    public void provisionRenameAndRemoveNodes() throws Exception {
        setUpNetwork(LAMP, OTHER_LAMP);
        String node = provision(LAMP);

        assertTrue(lamp(LAMP).node.isProvisioned());
        // The returned node UUID is the lamp's own node UUID written as lowercase hex.
        assertEquals(Converters.INSTANCE.bytesToHex(lamp(LAMP).node.uuid), node);
        assertEquals(node, ((Map<?, ?>) ((List<?>) subnet().get("nodes")).get(0)).get("uuid"));
        connectProxy(LAMP);
        // Once the proxy is connected, a node can be looked up from its address and an address
        // from its node.
        assertEquals(node, ok("findNodeExist", "bleAddress", LAMP).get("uuid"));
        assertEquals(LAMP, ok("getBleDeviceByNodeUUID", "nodeUuid", node).get("address"));
        ok("setNodeName", "networkUuid", network, "nodeUuid", node, "name", "Desk");
        assertEquals("Desk", ((Map<?, ?>) ((List<?>) subnet().get("nodes")).get(0)).get("name"));

        // removeNode resets the lamp itself; removeNodeLocally below only drops the node from the
        // subnet, and the lamp stays provisioned.
        ok("removeNode", "networkUuid", network, "nodeUuid", node);
        assertFalse(lamp(LAMP).node.isProvisioned());

        String other = provision(OTHER_LAMP);
        ok("removeNodeLocally", "networkUuid", network, "nodeUuid", other);
        assertEquals(0, ((List<?>) subnet().get("nodes")).size());
        assertTrue(lamp(OTHER_LAMP).node.isProvisioned());
    }

    @Test
    public void groupsBindNodesAndTheirMixModel() throws Exception {
        setUpNetwork(LAMP);
        String node = provision(LAMP);
        connectProxy(LAMP);
        // The group address comes back as a decimal string, which is why it is parsed with
        // parseInt below.
        String group = (String) ok("createGroup", "networkUuid", network, "netKeyIndex", 0, "name", "Hall").get("address");
        ok("setGroupName", "networkUuid", network, "netKeyIndex", 0, "groupAddress", group, "name", "Living");

        ok("bindNodeToGroup", "networkUuid", network, "netKeyIndex", 0, "nodeUuid", node, "groupAddress", group);
        ok("bindModelToGroup", "networkUuid", network, "netKeyIndex", 0, "nodeUuid", node, "groupAddress", group);

        // The lamp's stored state for that model on its primary element address.
        MeshNode.ModelState mix = lamp(LAMP).node.model(lamp(LAMP).node.address, 0x1111, 0x1001);
        int address = Integer.parseInt(group);
        // bindModelToGroup both subscribes the model to the group and makes the group its publish
        // address.
        assertEquals(Arrays.asList(address), mix.subscriptions);
        assertEquals(address, mix.publication[0]);
        assertEquals(5, mix.publication[2]);
        Map<?, ?> living = (Map<?, ?>) ((List<?>) subnet().get("groups")).get(0);
        // The group entry shows the renamed name, the bound model flag and its single node.
        assertEquals(Arrays.asList("Living", true, 1), Arrays.asList(living.get("name"), living.get("boundMixModel"), ((List<?>) living.get("nodes")).size()));

        ok("unbindNodeFromGroup", "networkUuid", network, "netKeyIndex", 0, "nodeUuid", node, "groupAddress", group);
        // Unbinding the node from its only group also leaves the lamp with no app keys.
        assertTrue(lamp(LAMP).node.appKeys.isEmpty());
        ok("removeGroup", "networkUuid", network, "netKeyIndex", 0, "groupAddress", group);
        // A group created and then removed only locally leaves the subnet with no groups.
        String local = (String) ok("createGroup", "networkUuid", network, "netKeyIndex", 0, "name", "Porch").get("address");
        ok("removeGroupLocally", "networkUuid", network, "netKeyIndex", 0, "groupAddress", local);
        assertTrue(((List<?>) subnet().get("groups")).isEmpty());
    }

    @Test
    public void scanLinkAndUnlinkDevices() throws Exception {
        setUpNetwork(LAMP, OTHER_LAMP);
        ok("startScan", "meshType", "MESH_TYPE_UNPROVISIONED", "needReconnectDevice", new HashMap<>());
        // A second startScan while one is running is refused with -1 and does not end the first.
        assertEquals(-1, call("startScan", "meshType", "MESH_TYPE_PROXY", "needReconnectDevice", new HashMap<>()).get("code"));
        List<Map<?, ?>> found = events("MESH_EVENT_BLE_DEVICE_SEARCHED");
        // Both lamps are reported, LAMP first, each with the scan type it was found under.
        assertEquals(Arrays.asList(LAMP, OTHER_LAMP), Arrays.asList(found.get(0).get("address"), found.get(1).get("address")));
        assertEquals("MESH_TYPE_UNPROVISIONED", found.get(0).get("type"));
        ok("stopScan");

        ok("directConnectBleDevice", "address", LAMP, "meshType", "MESH_TYPE_UNPROVISIONED");
        // isBleDeviceConnected answers with code 0 while linked and -1 once disconnected.
        assertEquals(0, call("isBleDeviceConnected", "address", LAMP).get("code"));
        ok("disconnectBleDevice", "address", LAMP);

        // The disconnect is also posted as a connection state event whose inner payload is
        // "disconnect".
        Map<?, ?> state = events("MESH_EVENT_CONNECTION_STATE").get(0);
        assertEquals("disconnect", state.get("payload"));
        assertEquals(-1, call("isBleDeviceConnected", "address", LAMP).get("code"));
    }

    @Test
    public void connectTheSubnetThroughAProxyNode() throws Exception {
        setUpNetwork(LAMP);
        String node = provision(LAMP);
        scan("MESH_TYPE_PROXY");
        // A proxy scan result carries the UUID of the node that was provisioned.
        assertEquals(node, events("MESH_EVENT_BLE_DEVICE_SEARCHED").get(0).get("uuid"));
        ok("directConnectBleDevice", "address", LAMP, "meshType", "MESH_TYPE_PROXY");
        // A link to the proxy alone does not make the subnet connected; that needs connectSubnet.
        assertEquals(-1, call("isConnectedSubnet", "networkUuid", network, "netKeyIndex", 0).get("code"));

        ok("connectSubnet", "networkUuid", network, "netKeyIndex", 0);

        assertEquals(0, call("isConnectedSubnet", "networkUuid", network, "netKeyIndex", 0).get("code"));
    }

    @Test
    public void dataGoesToDevicesAndGroupsAndNodeMessagesComeBack() throws Exception {
        setUpNetwork(LAMP);
        assertEquals(true, app.dart.call("ble_mesh_plugin_method", "registerBleMeshSettings", null).value());
        String node = provision(LAMP);
        connectProxy(LAMP);
        // Clears events from provisioning and connecting, so index 0 below is the answer to this
        // read.
        app.dart.drain();

        ok("readDataFormBleDevice", "address", LAMP, "serviceUuid", MIX_SERVICE, "characteristicUuid", "bbce4299-b0e8-44d0-aad9-af51bcf7debe");
        // The read answer arrives as an event, not in the reply; type, model and version all read
        // 1.
        Map<?, ?> info = (Map<?, ?>) events("MESH_EVENT_BLE_DEVICE_INFO_RECEIVED").get(0).get("payload");
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(info.get("type"), info.get("model"), info.get("version")));
        // Data is base64, so "CQg=" reaches the lamp as the bytes 9, 8; writeType is passed as a
        // double.
        ok("writeDataToBleDevice", "address", LAMP, "serviceUuid", MIX_SERVICE,
                "characteristicUuid", "595e75c1-370d-403e-94d5-e830dc9971b0", "data", "CQg=", "writeType", 2.0);
        assertArrayEquals(new byte[] {9, 8}, lamp(LAMP).mainWrites.get(0));

        String group = (String) ok("createGroup", "networkUuid", network, "netKeyIndex", 0, "name", "Hall").get("address");
        ok("bindNodeToGroup", "networkUuid", network, "netKeyIndex", 0, "nodeUuid", node, "groupAddress", group);
        ok("bindModelToGroup", "networkUuid", network, "netKeyIndex", 0, "nodeUuid", node, "groupAddress", group);
        // "AQID" is base64 for 1, 2, 3; the lamp hears the first byte as the vendor opcode C1 11
        // 11 and the rest as the parameters 2, 3.
        ok("writeDataToGroup", "networkUuid", network, "netKeyIndex", 0, "groupAddress", group, "data", "AQID");

        Object[] heard = lamp(LAMP).node.vendorMessages.get(0);
        assertArrayEquals(new byte[] {(byte) 0xC1, 0x11, 0x11}, (byte[]) heard[3]);
        assertArrayEquals(new byte[] {2, 3}, (byte[]) heard[4]);
        Map<?, ?> reply = events("MESH_EVENT_VENDOR_MSG_RECEIVED").get(0);
        // The lamp's answer comes back base64 encoded, with the lamp's node address as its source.
        assertEquals(Arrays.asList("AQID", lamp(LAMP).node.address), Arrays.asList(reply.get("payload"), reply.get("source")));
    }

    @Test
    public void broadcastTheUuidAsManufacturerData() throws Exception {
        new MeshLamps().run(new ArrayList<>(), null);
        // The UUID hex 0a0b0c is advertised as the bytes 10, 11, 12 under manufacturer id 0x0711.
        ok("startUUIDBroadcast", "uuid", "0a0b0c");

        android.bluetooth.le.BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        assertArrayEquals(new byte[] {10, 11, 12}, shadowOf(advertiser).getLastAdvertisingData().getManufacturerSpecificData().get(0x0711));
        ok("stopUUIDBroadcast", "uuid", "0a0b0c");
        // Stopping leaves no advertisement requests active.
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());

        // 32 bytes do not fit in an advertisement: the refusal is answered with its error code.
        Map<?, ?> refused = call("startUUIDBroadcast", "uuid", "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff");
        // The advertiser's failure code is returned as a string in msg, alongside code -1.
        assertEquals(Arrays.asList(-1, "" + android.bluetooth.le.AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE),
                Arrays.asList(refused.get("code"), refused.get("msg")));
    }

    @Test
    public void upgradeALampFromItsLoader() throws Exception {
        setUpNetwork(LAMP);
        // Package info comes from a JSON asset; a missing file answers with msg "failed".
        assertEquals(2, ok("getBleOTAPkgInfo", "path", "ota/lamp.json").get("ver"));
        assertEquals("failed", call("getBleOTAPkgInfo", "path", "ota/none.json").get("msg"));
        scan("MESH_TYPE_UNPROVISIONED");
        ok("directConnectBleDevice", "address", LAMP, "meshType", "MESH_TYPE_UNPROVISIONED");
        // Begin on the lamp's OTA control: it restarts into its loader.
        ok("writeDataToBleDevice", "address", LAMP, "serviceUuid", "1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0",
                "characteristicUuid", "f7bf3564-fb6d-4e53-88a4-5e37e0326063", "data", "AA==", "writeType", 2.0);
        // After that write the lamp comes back as a loader, so it is found only by an upgrade
        // scan.
        scan("MESH_TYPE_UPGRADE");
        assertEquals("MESH_TYPE_UPGRADE", events("MESH_EVENT_BLE_DEVICE_SEARCHED").get(0).get("type"));
        ok("directConnectBleDevice", "address", LAMP, "meshType", "MESH_TYPE_UPGRADE");

        // The image is read from the assets path; progress is reported as events from OTA_START to
        // OTA_DONE, and the lamp ends with the exact image bytes.
        ok("upgradeDevice", "address", LAMP, "path", "ota/lamp.bin");

        List<Object> states = new ArrayList<>();
        for (Map<?, ?> progress : events("MESH_EVENT_BLE_DEVICE_OTA_PROGRESS")) {
            states.add(progress.get("payload"));
        }
        assertEquals("OTA_START", states.get(0));
        assertEquals("OTA_DONE", states.get(states.size() - 1));
        try (InputStream image = RuntimeEnvironment.getApplication().getAssets().open("ota/lamp.bin")) {
            assertArrayEquals(image.readAllBytes(), lamp(LAMP).firmware);
        }
    }

    @Test
    public void aCallMissingAnArgumentIsAnswered() {
        // A missing argument gives an error reply on the channel instead of a code map.
        assertEquals(DartSide.Reply.Kind.ERROR, app.dart.call("ble_mesh_plugin_method", "provisionDevice", args("bleAddress", LAMP)).kind);
    }

    @Test
    public void aLoaderFoundAgainAfterLinkingIsUpgradedOverThatLink() throws Exception {
        setUpNetwork(LAMP);
        scan("MESH_TYPE_UNPROVISIONED");
        ok("directConnectBleDevice", "address", LAMP, "meshType", "MESH_TYPE_UNPROVISIONED");
        ok("writeDataToBleDevice", "address", LAMP, "serviceUuid", "1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0",
                "characteristicUuid", "f7bf3564-fb6d-4e53-88a4-5e37e0326063", "data", "AA==", "writeType", 2.0);
        scan("MESH_TYPE_UPGRADE");
        ok("directConnectBleDevice", "address", LAMP, "meshType", "MESH_TYPE_UPGRADE");
        // Finding the already linked loader again in a new scan must not stop the upgrade, which
        // still goes over the existing link.
        scan("MESH_TYPE_UPGRADE");

        ok("upgradeDevice", "address", LAMP, "path", "ota/lamp.bin");

        try (InputStream image = RuntimeEnvironment.getApplication().getAssets().open("ota/lamp.bin")) {
            assertArrayEquals(image.readAllBytes(), lamp(LAMP).firmware);
        }
    }

    @Test
    public void lampsStayLinkedUpToTheConnectionLimit() throws Exception {
        List<String> lamps = Arrays.asList(LAMP, OTHER_LAMP, "C4:4F:33:00:00:03");
        setUpNetwork(lamps.toArray(new String[0]));
        scan("MESH_TYPE_UNPROVISIONED");
        for (String lamp : lamps) {
            ok("directConnectBleDevice", "address", lamp, "meshType", "MESH_TYPE_UNPROVISIONED");
        }
        // Gives the links time to settle, so a dropped connection would show up in the checks
        // below.
        DartSide.pump(100);
        for (String lamp : lamps) {
            assertEquals(lamp, 0, call("isBleDeviceConnected", "address", lamp).get("code"));
        }
    }

    @Test
    public void unknownNetworksNodesAndDevicesAnswerMinusOne() throws Exception {
        setUpNetwork(LAMP);
        String unknown = "00000000-0000-0000-0000-000000000000";
        // Unknown networks, nodes, addresses and netKeyIndex values all answer code -1 rather than
        // failing the call.
        assertEquals(-1, call("createGroup", "networkUuid", unknown, "netKeyIndex", 0, "name", "G").get("code"));
        assertEquals(-1, call("createSubnet", "networkUuid", unknown, "name", "S").get("code"));
        assertEquals(-1, call("setNodeName", "networkUuid", network, "nodeUuid", "00", "name", "N").get("code"));
        assertEquals(-1, call("provisionDevice", "networkUuid", network, "netKeyIndex", 0, "bleAddress", "C4:4F:33:00:00:09").get("code"));
        assertEquals(-1, call("bindNodeToGroup", "networkUuid", network, "netKeyIndex", 0, "nodeUuid", "00", "groupAddress", "49152").get("code"));
        assertEquals(-1, call("connectSubnet", "networkUuid", network, "netKeyIndex", 7).get("code"));
        assertEquals(-1, call("findNodeExist", "bleAddress", "C4:4F:33:00:00:09").get("code"));
    }

    /**
     * Wraps a raw hex advertising record in a ScanResult for the named device, with rssi -60 and
     * timestamp 0.
     */
    private static android.bluetooth.le.ScanResult scanResult(String address, String name, String record) {
        android.bluetooth.BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return new android.bluetooth.le.ScanResult(device,
                android.bluetooth.le.ScanRecord.parseFromBytes(Converters.INSTANCE.hexStringAsByteArray(record)), -60, 0);
    }

    @Test
    public void scanFiltersKeepMixLampsAndLoaders() throws Exception {
        new MeshLamps().run(new ArrayList<>(), null);
        String unprovisioned = "020106030327181516271800112233445566778899aabbccddeeff0000";
        org.robolectric.shadows.ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(scanResult("C4:4F:33:00:00:11", "Other", unprovisioned));
        // The same record with a service UUID built from MIX_ACID_SERVICE_UUID_PREFIX appended;
        // among the unprovisioned devices, only this one is reported.
        scanner.addScanResult(scanResult("C4:4F:33:00:00:12", "Mix", unprovisioned + "1107" + LBMBleMeshMod.MIX_ACID_SERVICE_UUID_PREFIX + "000000000012"));
        scanner.addScanResult(scanResult("C4:4F:33:00:00:13", "Loader", "0201060a094170704c6f61646572"));
        scanner.addScanResult(scanResult("C4:4F:33:00:00:14", "MIXACIDOTA", "0201060b094d49584143494f4f5441"));
        // The same record as MIXACIDOTA under another name; the upgrade scan leaves it out, so
        // names decide there.
        scanner.addScanResult(scanResult("C4:4F:33:00:00:15", "Lamp", "0201060b094d49584143494f4f5441"));

        scan("MESH_TYPE_UNPROVISIONED");
        List<Object> found = new ArrayList<>();
        for (Map<?, ?> device : events("MESH_EVENT_BLE_DEVICE_SEARCHED")) {
            found.add(device.get("address"));
        }
        assertEquals(Arrays.asList("C4:4F:33:00:00:12"), found);
        scan("MESH_TYPE_UPGRADE");
        found.clear();
        for (Map<?, ?> device : events("MESH_EVENT_BLE_DEVICE_SEARCHED")) {
            found.add(device.get("address"));
        }
        // Sorting makes the check independent of the order in which the upgrade scan reports
        // devices.
        found.sort(null);
        assertEquals(Arrays.asList("C4:4F:33:00:00:13", "C4:4F:33:00:00:14"), found);
    }

    @Test
    public void proxiesAreKnownByTheirNodeIdentityOrAStoredAdvertisement() throws Exception {
        setUpNetwork(LAMP);
        String node = provision(LAMP);
        // Taken while the lamp still advertises its node identity, for later use as a stored
        // advertisement.
        String identity = Converters.INSTANCE.bytesToHex(lamp(LAMP).advertisement());
        // The lamp stops advertising its node identity: its network ID does not name the node.
        lamp(LAMP).node.nodeIdentity.put(0, 0);
        // Without node identity, a plain proxy scan cannot match the lamp to a node and reports
        // nothing.
        scan("MESH_TYPE_PROXY");
        assertTrue(events("MESH_EVENT_BLE_DEVICE_SEARCHED").isEmpty());

        app.dart.drain();
        // needReconnectDevice maps the address to the stored advertisement hex, which lets the
        // scan name the node again.
        ok("startScan", "meshType", "MESH_TYPE_PROXY", "needReconnectDevice", args(LAMP, identity));
        assertEquals(node, events("MESH_EVENT_BLE_DEVICE_SEARCHED").get(0).get("uuid"));
        ok("stopScan");
    }
}
