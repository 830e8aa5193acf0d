/*
 * Exposes Bluetooth mesh operations to a bridge layer through one lazily created singleton:
 * scanning, provisioning, proxy and subnet connection, node and group management, and vendor
 * commands. Methods whose names start with sync_ return an Object[] straight away, with a status
 * first (either true/false or 0/-1) and then data. The other public methods answer later through
 * _returnCaller with the caller's cbSn. Scan results fill the shared static _devicesMap, keyed by
 * BLE address, and most later calls look devices up there. Nodes and groups are found by linear
 * search of the current subnet, comparing lowercase hex node UUIDs or group-address strings.
 */
package com.zenvanor.modules;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Base64;
import android.util.Log;

import com.calvoria.mslict.MslIctApplication;
import com.calvoria.mslict.mslict;
import com.zenvanor.bridge.ZenvaNor;
import com.zenvanor.modules.ble_mesh.BluetoothConnectableDevice;
import com.zenvanor.modules.ble_mesh.BluetoothScanner;
import com.zenvanor.modules.ble_mesh.BluetoothStateReceiver;
import com.zenvanor.modules.ble_mesh.LsTL1CmdVendorModel;
import com.zenvanor.modules.ble_mesh.MeshNetworkManager;
import com.zenvanor.modules.ble_mesh.NetworkConnectionListener;
import com.zenvanor.modules.ble_mesh.NetworkConnectionLogic;
import com.belrinor.bluetoothmesh.adk.BluetoothMesh;
import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.ConfigurationControl;
import com.belrinor.bluetoothmesh.adk.configuration_control.FactoryResetCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.GetDeviceCompositionDataCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.SetNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceWriteCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.data_model.dcd.DeviceCompositionData;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.node.NodeChangeNameException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinder;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinderCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.ControlGroup;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetVendorGroupStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControl;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControlCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.PublicationSettingsGenericCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionControl;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionSettingsGenericCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConnection;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisioningCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LBMBleMeshMod {

    /**
     * Log tag used by every Log.d call in this class.
     */
    private static final String TAG = LBMBleMeshMod.class.getSimpleName();
    /**
     * The singleton, created by getInstance; the static helpers below are shared across it as
     * well.
     */
    private static LBMBleMeshMod s_instance = null;

    /**
     * Created lazily by _getBluetoothScanner. It is also handed to every
     * BluetoothConnectableDevice built in the scan callback, so it must already exist before a
     * scan result can arrive.
     */
    private static BluetoothScanner _scanner = null;  // 带有 bluetoothStateReceiver 的扫描器
    private static BluetoothStateReceiver _bluetoothStateReceiver = null; // 接受蓝牙状态改变的广播
    /**
     * Built lazily by _getNetworkConnectionLogic, which also attaches _networkConnectionListener
     * once at that time.
     */
    private static NetworkConnectionLogic _networkConnectionLogic = null;

    /**
     * Assigned only inside getInstance, so _getNetworkConnectionLogic, the scan callback and
     * sync_getBleDevice depend on getInstance having run first.
     */
    public static BluetoothMesh bluetoothMesh = null;  // BluetoothMesh 对象，负责配网等
    public static MeshNetworkManager _networkManage = null; // 管理 MeshNet
    /**
     * The single device held for direct GATT use. connectDevice replaces it, and disconnectDevice
     * clears it. tl1CmdByDevice writes only to this device, and only while it is connected.
     */
    private BluetoothConnectableDevice connectedDevice; // TL1连接对象

    /**
     * Maps a BLE address to the wrapper built from a scan result or passed to putBleDevice. A
     * later result with the same address replaces the earlier entry. Every address-based call in
     * this class reads from this map.
     */
    private static HashMap<String, BluetoothConnectableDevice> _devicesMap = new HashMap();

    /**
     * Event name sent to the bridge once for each accepted scan result, with the device's
     * toLBMArgs() as the only argument.
     */
    private static String EVENT_BLE_SEARCH = "EVENT_BLE_SEARCH";
    /**
     * Event name under which the subnet connection listener reports "connecting", "connected" or
     * "disconnected".
     */
    private static String EVENT_SUBNET_CONNECTION_STATE = "EVENT_SUBNET_CONNECTION_STATE";
    /**
     * The values of scanType that sync_startScan accepts. Each one selects which mesh service UUID
     * the scan filters on.
     */
    private static String SCAN_TYPE_UNPROVISIONED = "SCAN_TYPE_UNPROVISIONED";
    private static String SCAN_TYPE_MESH_PROXY = "SCAN_TYPE_MESH_PROXY";

    /**
     * Characteristic used when the first byte of a tl1CmdByDevice payload is 1. It is written
     * under MIX_SERVICE.
     */
    private static UUID TL1_IDX1 =
            UUID.fromString("b4d64c4f-c5a0-4a1b-afea-306b66269750"); // TL1 第一通道

    /**
     * Characteristic used when the first byte of a tl1CmdByDevice payload is 2.
     */
    private static UUID TL1_IDX2 =
            UUID.fromString("2edcf977-60ac-49b0-aa2a-ed75abd74ea3"); // TL1 第二通道

    /**
     * GATT service that holds both channel characteristics used by tl1CmdByDevice.
     */
    private static UUID MIX_SERVICE = UUID.fromString("91be3ad5-2c4a-4e82-8a1c-bae9c9116593");

    /**
     * The ADK's proxy and unprovisioned service UUIDs, wrapped as ParcelUuid so they can be
     * compared with equals against ScanRecord.getServiceUuids() entries and passed to the scanner.
     */
    private static ParcelUuid MESH_PROXY_SERVICE_UUID = new ParcelUuid(ProxyConnection.MESH_PROXY_SERVICE);
    private static ParcelUuid MESH_UNPROVISIONED_SERVICE_UUID = new ParcelUuid(ProvisionerConnection.MESH_UNPROVISIONED_SERVICE);

    /**
     * Returns null on API levels below 23, so callers on older devices get no instance at all. The
     * first call also fetches the BluetoothMesh instance into the static field that later helpers
     * use.
     */
    public static LBMBleMeshMod getInstance() {
        if (Build.VERSION.SDK_INT < 23){
            return null;
        }
        if (s_instance == null) {
            bluetoothMesh = BluetoothMesh.getInstance();
            s_instance = new LBMBleMeshMod();
        }
        return s_instance;
    }

    /**
     * Stores a device under its address, replacing any entry with the same address. A null device
     * is ignored.
     */
    public static void putBleDevice(BluetoothConnectableDevice device) {
        if (device != null && _devicesMap != null) {
            _devicesMap.put(device.getAddress(), device);
        }
    }

    /** ----------------------------------------------------------
     *******************************  开始扫描各类蓝牙设备  ********************************
     * -------------------------------------------------------- **/

    private final ScanCallback _scanCallback = new ScanCallback() {
        // Accepts at most one device per scan result and returns after the first service UUID that
        // qualifies. A proxy advertiser is kept only if the ADK maps it to an already provisioned
        // node, which is then attached with setNode. An unprovisioned advertiser is kept only if
        // its service data starts with the fixed ten-byte prefix. Any result with no service UUIDs
        // is dropped.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (result == null) {
                return;
            }
            ScanRecord record = result.getScanRecord();
            // getServiceUuids can be null for adverts without a service list, so it is checked
            // before it is iterated.
            if (record == null || record.getServiceUuids() == null || record.getServiceUuids().isEmpty()) {
                return;
            }
            List<ParcelUuid> services = record.getServiceUuids();
            Log.d(TAG, "onScanResult: " + services);

            for (ParcelUuid uuid : services) {
                // A proxy advertiser that findNode does not recognise falls through to the
                // unprovisioned check. That check cannot match here, because the UUID differs, so
                // the loop moves on to the next UUID.
                if (uuid.equals(MESH_PROXY_SERVICE_UUID)) {
                    BluetoothConnectableDevice device = new BluetoothConnectableDevice(result, _scanner);
                    Node node = bluetoothMesh.getConnectableDeviceHelper().findNode(device);
                    if (node != null) {
                        device.setNode(node);
                        _devicesMap.put(device.getAddress(), device);
                        ZenvaNor.OnEvent(EVENT_BLE_SEARCH, EVENT_BLE_SEARCH, new Object[]{device.toLBMArgs()});
                        return;
                    }
                }

                if (uuid.equals(MESH_UNPROVISIONED_SERVICE_UUID)) {
                    byte[] serviceData = record.getServiceData(uuid);
                    if (isCololightMix(uuid, serviceData)) {
                        BluetoothConnectableDevice device = new BluetoothConnectableDevice(result, _scanner);
                        _devicesMap.put(device.getAddress(), device);
                        ZenvaNor.OnEvent(EVENT_BLE_SEARCH, EVENT_BLE_SEARCH, new Object[]{device.toLBMArgs()});
                        return;
                    }
                }
            }
        }
    };

    /**
     * Only the two SCAN_TYPE_ constants choose a filter. Any other string, including null, leaves
     * uuid null, and it is passed on as is. The shared _scanCallback is registered before every
     * start, and the reply carries the boolean from startLeScan.
     */
    public Object[] sync_startScan(String scanType) {
        ParcelUuid uuid = null;
        if (SCAN_TYPE_MESH_PROXY.equals(scanType)) {
            uuid = MESH_PROXY_SERVICE_UUID;
        } else if (SCAN_TYPE_UNPROVISIONED.equals(scanType)) {
            uuid = MESH_UNPROVISIONED_SERVICE_UUID;
        }
        BluetoothScanner scanner = _getBluetoothScanner();
        if (scanner == null) {
            return new Object[]{false, "bluetooth scanner initialize failed"};
        }
        scanner.addScanCallback(_scanCallback);
        boolean result = scanner.startLeScan(uuid);
        return new Object[]{(Object) result};
    }

    /**
     * Always reports true, even when no scanner was ever created.
     */
    public Object[] sync_stopScan() {
        if (_scanner != null) {
            _scanner.stopLeScan();
        }
        return new Object[]{true};
    }

    /** ----------------------------------------------------------
     *******************************  获取配网后的信息  ****************************
     * -------------------------------------------------------- **/

    public Object[] sync_getAllGroup() {
        // Status here is boolean. Each group is converted by _groupToMap, so entries carry id,
        // address and name.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            return new Object[]{false, "no subnet"};
        }
        Group[] groups = subnet.getGroups().toArray(new Group[0]);
        Object[] array = new Object[groups.length];
        for (int i = 0; i < groups.length; i++) {
            array[i] = _groupToMap(groups[i]);
        }
        return new Object[]{true, array};
    }

    /**
     * Each node becomes a map of name, primary element address and lowercase hex UUID, built by
     * _wrapNode.
     */
    public Object[] sync_getAllNode() {
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            return new Object[]{false, "no subnet"};
        }
        Node[] nodes = subnet.getNodes().toArray(new Node[0]);
        Object[] array = new Object[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            array[i] = _wrapNode(nodes[i]);
        }
        return new Object[]{true, array};
    }

    /**
     * Unlike sync_getAllNode, this returns only the hex UUID strings of the group's nodes, not
     * full node maps.
     */
    public Object[] sync_getGroupNodes(String groupId) {
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            return new Object[]{false, "no subnet"};
        }
        Group group = _getGroupById(groupId);
        if (group == null) {
            return new Object[]{false, "no group"};
        }
        Node[] nodes = group.getNodes().toArray(new Node[0]);
        Object[] array = new Object[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            array[i] = bytesToHexString(nodes[i].getUuid());
        }
        return new Object[]{true, array};
    }

    /**
     * Reads a JSON file from the app assets, fully into memory in 4096-byte chunks, and reports
     * its integer "version" as {0, {ver}}. A missing file, unreadable JSON, a missing or
     * non-integer "version", and a version of exactly -1 all give {-1, "failed"}, because -1 is
     * also the sentinel for failure.
     */
    public Object[] sync_getOTAPkgInfo(String filePath) {
        InputStream is = null;
        ByteArrayOutputStream output = null;
        JSONObject otaPkgJson = null;
        try {
            is = MslIctApplication.getApplication().getAssets().open(filePath);
            output = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            // Decodes the bytes with the platform default charset before parsing them as JSON.
            String pkgJson = new String(output.toByteArray());
            otaPkgJson = new JSONObject(pkgJson);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not parsing succeeded. A failure while
            // closing is only printed.
            try {
                if (is != null) {
                    is.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (otaPkgJson == null) {
            return new Object[]{-1, "failed"};
        }
        int ver = -1;
        try {
            ver = otaPkgJson.getInt("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ( ver == -1) {
            return new Object[]{-1, "failed"};
        }

        HashMap<String, Object> result = new HashMap<>();
        result.put("ver", ver);
        return new Object[]{0, result};
    }


    /** ----------------------------------------------------------
     *******************************  添加删除分组相关操作  ****************************
     * -------------------------------------------------------- **/

    public void createGroup(int cbSn, String groupName) {
        // Rejects a null or whitespace-only name before asking the network manager. A null group
        // from createGroup is reported as a failure, and success returns the new group as an
        // id/address/name map.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "no subnet"});
            return;
        }
        if (groupName == null || groupName.trim().isEmpty()) {
            _returnCaller(cbSn, new Object[]{-1, "invalid name"});
            return;
        }
        Group group = _getMeshNetworkManager().createGroup(groupName, subnet);
        if (group == null) {
            _returnCaller(cbSn, new Object[]{-1, "add group failed"});
        } else {
            _returnCaller(cbSn, new Object[]{0, _groupToMap(group)});
        }
    }

    public void removeGroup(int cbSn, String groupId) {
        // An unknown groupId is reported as success ({0}), so removing a group twice never fails.
        // Otherwise the reply waits for the manager's delete callback, and errors carry the
        // ErrorType code as a string.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "no subnet"});
            return;
        }
        MeshNetworkManager networkManager = _getMeshNetworkManager();
        Group group = _getGroupById(groupId);
        if (group == null) {
            _returnCaller(cbSn, new Object[]{0});
            return;
        }
        networkManager.removeGroup(group, new MeshNetworkManager.DeleteGroupsCallback() {
            @Override
            public void success() {
                _returnCaller(cbSn, new Object[]{0});
            }

            @Override
            public void error(Group group, ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }

    /** ----------------------------------------------------------
     *******************************  设备连接操作  ******************************
     * -------------------------------------------------------- **/

    public Object[] sync_getConnectedDevice() {
        // Status is always 0. A missing or disconnected device is signalled by a null second
        // element, not by an error code.
        if (connectedDevice != null && connectedDevice.isConnected()) {
            return new Object[]{0, connectedDevice.toLBMArgs()};
        } else {
            return new Object[]{0, null};
        }
    }

    public void connectDevice(int cbSn, String bleAddress) {
        // Only devices already in _devicesMap can be connected, so a scan or putBleDevice must
        // come first. Asking again for the device that is already connected replies at once
        // without touching the connection.
        BluetoothConnectableDevice device = _devicesMap.get(bleAddress);
        if (device == null) {
            _returnCaller(cbSn, new Object[]{-1, "no device instance"});
            return;
        }
        if (connectedDevice != null && connectedDevice.isConnected()) {
            if (connectedDevice.getAddress().equals(device.getAddress())) {
                _returnCaller(cbSn, new Object[]{0});
                return;
            }
        }
        // The swap runs on the UI thread through the mslict handler. The old connection is
        // dropped, the new device is stored, and connect() is called. The reply {0} is sent right
        // after connect() is called, not when the link is actually up, so callers should poll
        // sync_getConnectedDevice.
        mslict.runOnUiThread(mslict.getMslIctInstance().mHandler, new Runnable() {
            @Override
            public void run() {
                if (connectedDevice != null && connectedDevice.isConnected()) {
                    connectedDevice.disconnect();
                }
                connectedDevice = device;
                connectedDevice.connect();
                _returnCaller(cbSn, new Object[]{0});
            }
        });

    }

    public void disconnectDevice(int cbSn) {
        // The disconnect and the clearing of connectedDevice happen together on the UI thread.
        // When nothing is connected, success is returned at once and connectedDevice is left as it
        // is, even if it holds a stale device.
        if (connectedDevice != null && connectedDevice.isConnected()) {
            mslict.runOnUiThread(mslict.getMslIctInstance().mHandler, new Runnable() {
                @Override
                public void run() {
                    connectedDevice.disconnect();
                    connectedDevice = null;
                    _returnCaller(cbSn, new Object[]{0});
                }
            });
        } else {
            _returnCaller(cbSn, new Object[]{0});
        }
    }

    /**
     * Returns {0} as soon as startOtaUpgrade has been called. This method does not report upgrade
     * progress or the final result.
     */
    public Object[] sync_upgradeDevice(String bleAddress, String otapkg) {
        BluetoothConnectableDevice device = _devicesMap.get(bleAddress);
        if (device == null) {
            return new Object[]{-1, "no device instance"};
        }
        device.startOtaUpgrade(otapkg);
        return new Object[]{0};
    }

    /**
     * Decodes the cached OTA info characteristic. Byte 0 is the model, bytes 1–4 are a
     * little-endian type, and bytes 5–8 are a little-endian version. Bytes 1–4 = 01 02 03 04 give
     * type 0x04030201 = 67305985. When the top byte is 0x80 or more, the int wraps to a negative
     * value.
     */
    public Object[] sync_getDeviceInfo(String bleAddress) {
        BluetoothConnectableDevice device = _devicesMap.get(bleAddress);
        if (device == null) {
            return new Object[]{-1, "no device instance"};
        }
        byte[] otaInfoData = device.getOTAInfoValue();
        // With fewer than 9 cached bytes, a read is started and -1 is returned, so the caller is
        // expected to call again after the read completes.
        if (otaInfoData == null || otaInfoData.length < 9) {
            device.readOTAInfoCharacteristic();
            return new Object[]{-1, "invalid characteristic"};
        }
        int model =  otaInfoData[0] & 0xFF;
        int type = 0;
        for (int i = 4; i > 0; i--) {
            type = type * 256 + (otaInfoData[i] & 0xFF);
        }
        int ver = 0;
        for (int i = 8; i > 4; i--) {
            ver = ver * 256 + (otaInfoData[i] & 0xFF);
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("model", model);
        result.put("type", type);
        result.put("ver", ver);
        return new Object[]{0, result};
    }


    /** ----------------------------------------------------------
     *******************************  配网操作  ****************************
     * -------------------------------------------------------- **/

    public void provisionDevice(int cbSn, String bleAddress, String name) {
        // Provisions a scanned, unprovisioned device into the current subnet. The device must
        // already be in _devicesMap. On success, an optional name is applied, and a rename failure
        // is only printed, so the reply is still {0, node}.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "no subnet"});
            return;
        }
        BluetoothConnectableDevice device = _devicesMap.get(bleAddress);
        if (device == null) {
            _returnCaller(cbSn, new Object[]{-1, "no device instance"});
            return;
        }
        ProvisionerConnection provisionerConnection = new ProvisionerConnection(device, subnet);
        provisionerConnection.provision(null, null, new ProvisioningCallback() {
            @Override
            public void success(ConnectableDevice connectableDevice, Subnet subnet, Node node) {
                if (name != null) {
                    try {
                        node.setName(name);
                    } catch (NodeChangeNameException e) {
                        e.printStackTrace();
                    }
                }
                _returnCaller(cbSn, new Object[]{0, _wrapNode(node)});
            }

            @Override
            public void error(ConnectableDevice connectableDevice, Subnet subnet, ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }

        });
    }

    /**
     * Walks every scanned device and asks the ADK for its node, which also matches devices whose
     * wrapper has no node set. The uuid argument must be lowercase hex with no separators, because
     * that is what bytesToHexString produces.
     */
    public Object[] sync_getBleDevice(String uuid) {
        for (String address: _devicesMap.keySet()) {
            BluetoothConnectableDevice item = _devicesMap.get(address);
            if (item == null) {
                continue;
            }
            Node node = bluetoothMesh.getConnectableDeviceHelper().findNode(item);
            if (node == null) {
                continue;
            }
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                return new Object[]{0, item.toLBMArgs()};
            }
        }

        return new Object[]{-1, "scan to find please"};
    }

    /**
     * If several nodes share the same UUID string, the last one met in the set is renamed, because
     * the loop does not stop at the first match. Any exception from setName is returned as its
     * toString text.
     */
    public Object[] sync_setNodeName(String uuid, String name) {
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            return new Object[]{false, "no subnet"};
        }
        Node targetNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            return new Object[]{-1, "no node"};
        }

        try{
            targetNode.setName(name);
        } catch (Exception e) {
            return new Object[]{-1, e.toString()};
        }
        return new Object[]{0};
    }

    /**
     * An unknown groupId makes group null. The NullPointerException that follows is caught by the
     * catch-all, so the caller gets -1 with the exception text instead of a crash.
     */
    public Object[] sync_setGroupName(String groupId, String name) {
        Group group = _getGroupById(groupId);
        try{
            group.setName(name);
        } catch (Exception e) {
            return new Object[]{-1, e.toString()};
        }
        return new Object[]{0};
    }

    /** ----------------------------------------------------------
     *******************************  Mesh Network 操作  ****************************
     * -------------------------------------------------------- **/

    /** MARK Mesh Network Connection 操作 */
    public void connectProxy(int cbSn, String bleAddress) {
        // Connects to the mesh through a device already in _devicesMap, using
        // NetworkConnectionLogic rather than connectedDevice. A device that is already connected
        // succeeds at once without a new attempt.
        Log.d(TAG, "connectProxy: " + bleAddress + " map:" + _devicesMap);
        BluetoothConnectableDevice device = _devicesMap.get(bleAddress);
        if (device == null) {
            _returnCaller(cbSn, new Object[]{-1, "must scan device first"});
            return;
        }
        if (device.isConnected()) {
            _returnCaller(cbSn, new Object[]{0});
            return;
        }
        _getNetworkConnectionLogic().connect(device, true, new ConnectionCallback() {
            @Override
            public void success(ConnectableDevice connectableDevice) {
                _returnCaller(cbSn, new Object[]{0});
            }

            @Override
            public void error(ConnectableDevice connectableDevice, ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }

    public Object[] sync_isConnectedProxy(String uuid) {
        // Three outcomes: -1 when no proxy node is connected, 1 when a different node is the
        // proxy, and 0 when the node with this hex UUID is the proxy.
        Node node = _getNetworkConnectionLogic().getCurrentlyConnectedNode();
        if (node == null) {
            return new Object[]{-1, "node not found"};
        }
        if (!bytesToHexString(node.getUuid()).equals(uuid)) {
            return new Object[]{1};
        }
        return new Object[]{0};
    }

    /** MARK Node 操作 */
    public void setProxy(int cbSn, String uuid) {
        // Finds the node by hex UUID, using the last match, and turns on its proxy feature through
        // ConfigurationControl. The reply waits for the node's answer.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "subnet not found"});
            return;
        }
        Node targetNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            _returnCaller(cbSn, new Object[]{-1, "node not found"});
            return;
        }
        ConfigurationControl configurationControl = new ConfigurationControl(targetNode);
        configurationControl.setProxy(true, new SetNodeBehaviourCallback() {
            @Override
            public void success(Node node, boolean state) {
                _returnCaller(cbSn, new Object[]{0});
            }

            @Override
            public void error(Node node, ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }

    public void updateCompositionData(int cbSn, String uuid) {
        // Requests composition data page 0 from the node. The returned data and elements are not
        // passed back, only whether the request succeeded.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "subnet not found"});
            return;
        }
        Node targetNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            _returnCaller(cbSn, new Object[]{-1, "node not found"});
            return;
        }
        ConfigurationControl configurationControl = new ConfigurationControl(targetNode);
        configurationControl.getDeviceCompositionData(0, new GetDeviceCompositionDataCallback() {
            @Override
            public void success(Node node, DeviceCompositionData deviceCompositionData, Element[] elements) {
                _returnCaller(cbSn, new Object[]{0});
            }

            @Override
            public void error(Node node, ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }

    public void enableNodeIdentity(int cbSn, String uuid) {
        // Turns node identity on for this node within the current subnet and replies only with the
        // outcome.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "subnet not found"});
            return;
        }
        Node targetNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            _returnCaller(cbSn, new Object[]{-1, "node not found"});
            return;
        }
        ConfigurationControl configurationControl = new ConfigurationControl(targetNode);
        configurationControl.setNodeIdentity(true, subnet,new SetNodeBehaviourCallback() {
            @Override
            public void success(Node node, boolean state) {
                _returnCaller(cbSn, new Object[]{0});
            }

            @Override
            public void error(Node node, ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }


    public void deleteDevice(int cbSn, String uuid) {
        // Sends a factory reset to the node over the mesh, in contrast to
        // sync_deleteDeviceLocally, which only drops the node from the local data.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "subnet not found"});
            return;
        }
        Node targetNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            _returnCaller(cbSn, new Object[]{-1, "node not found"});
            return;
        }
        ConfigurationControl configurationControl = new ConfigurationControl(targetNode);
        configurationControl.factoryReset(new FactoryResetCallback() {
            @Override
            public void success(Node node) {
                _returnCaller(cbSn, new Object[]{0});
            }

            @Override
            public void error(Node node, ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }

    public Object[] sync_deleteDeviceLocally(String uuid) {
        // Removes the node only from the local structure, without sending anything to it. A
        // database failure is returned as -1 with its text.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            return new Object[]{-1, "subnet not found"};
        }
        Node targetNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            return new Object[]{-1, "node not found"};
        }
        try {
            targetNode.removeOnlyFromLocalStructure();
        } catch (DatabaseException e) {
            e.printStackTrace();
            return new Object[]{-1, e.toString()};
        }
        return new Object[]{0};
    }

    public void setNodeName(int cbSn, String bleAddress, String name) {
        // Unlike sync_setNodeName, this looks the node up through the scanned device's stored
        // node. That node is attached only in the proxy branch of the scan callback, so devices
        // found as unprovisioned report "node not found".
        BluetoothConnectableDevice device = _devicesMap.get(bleAddress);
        if (device == null) {
            _returnCaller(cbSn, new Object[]{-1, "device not found"});
            return;
        }
        Node node = device.getNode();
        if (node == null) {
            _returnCaller(cbSn, new Object[]{-1, "node not found"});
            return;
        }
        try {
            node.setName(name);
        } catch (NodeChangeNameException e) {
            e.printStackTrace();
            _returnCaller(cbSn, new Object[]{-1, e.toString()});
            return;
        }
        _returnCaller(cbSn, new Object[]{0});
    }

    /**
     * Returns only the first group the set iteration yields. A node bound to several groups
     * reports just one, depending on the set's order.
     */
    public Object[] sync_getBindGroup(String uuid) {
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            return new Object[]{-1, "subnet not found"};
        }
        Node targetNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            return new Object[]{-1, "node not found"};
        }
        Set<Group> groups = targetNode.getGroups();
        Log.d(TAG, "sync_getBindGroup: " + groups);
        if (!targetNode.getGroups().iterator().hasNext()) {
            return new Object[]{-1, "not found group bound"};
        }
        Group group = targetNode.getGroups().iterator().next();
        return new Object[]{0,_groupToMap(group)};
    }


    /** MARK Group 操作 */
    public void bindGroup(int cbSn, String uuid, String groupId) {
        // Binds a node to a group through NodeControl. If the group already lists a node with the
        // same hex UUID, the call succeeds at once without contacting the node.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "subnet not found"});
            return;
        }
        Node targetNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            _returnCaller(cbSn, new Object[]{-1, "node not found"});
            return;
        }
        Group targetGroup = _getGroupById(groupId);
        if (targetGroup == null) {
            _returnCaller(cbSn, new Object[]{-1, "group not found"});
            return;
        }

        Set<Node> groupNodes = targetGroup.getNodes();
        boolean finded = false;
        for (Node n : groupNodes) {
            if (bytesToHexString(n.getUuid()).equals(uuid)) {
                finded = true;
                break;
            }
        }
        if (finded) {
            _returnCaller(cbSn, new Object[]{0});
            return;
        }


        NodeControl nodeControl = new NodeControl(targetNode);
        nodeControl.bind(targetGroup, new NodeControlCallback() {
            @Override
            public void succeed() {
                _returnCaller(cbSn, new Object[]{0});
            }

            @Override
            public void error(ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }

    /**
     * The node is searched in the group's own node set, not the subnet. A node that is not a
     * member is treated as already unbound and gets {0}.
     */
    public void unbindGroup(int cbSn, String uuid, String groupId) {
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "subnet not found"});
            return;
        }
        Group targetGroup = _getGroupById(groupId);
        if (targetGroup == null) {
            _returnCaller(cbSn, new Object[]{-1, "group not found"});
            return;
        }

        Node targetNode = null;
        Set<Node> nodes = targetGroup.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            _returnCaller(cbSn, new Object[]{0});
            return;
        }

        NodeControl nodeControl = new NodeControl(targetNode);
        nodeControl.unbind(targetGroup, new NodeControlCallback() {
            @Override
            public void succeed() {
                _returnCaller(cbSn, new Object[]{0});
            }

            @Override
            public void error(ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }


    /**
     * Locates the first vendor model on the node whose assigned identifier matches the mix model,
     * then runs three steps in order: bind the model to the group, subscribe it to the group, and
     * set publication to the group with TTL 5. Each step starts only after the previous one
     * succeeds. The first error ends the chain with its code, so cbSn is answered exactly once.
     */
    public void bindModelToGroup(int cbSn, String uuid, String groupId) {
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "subnet not found"});
            return;
        }
        Group targetGroup = _getGroupById(groupId);
        if (targetGroup == null) {
            _returnCaller(cbSn, new Object[]{-1, "group not found"});
            return;
        }

        Node targetNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (bytesToHexString(node.getUuid()).equals(uuid)) {
                targetNode = node;
            }
        }
        if (targetNode == null) {
            _returnCaller(cbSn, new Object[]{-1, "node not found"});
            return;
        }

        FunctionalityBinder binder = new FunctionalityBinder(targetGroup);
        Element[] elements;
        elements = targetNode.getElements();
        Log.d(TAG, "bindModelToGroup: node: " + targetNode.getName());
        VendorModel vendorModel = null;
        // The inner break stops at the matching model, and this outer check stops the element loop
        // as well, so the lowest-index element wins.
        if (elements != null && elements.length > 0) {
            for (int i = 0; i < elements.length; i++) {
                Element element = elements[i];
                Set<VendorModel> vendorModels = element.getVendorModels();
                Log.d(TAG, "bindModelToGroup: vendorModels: " + vendorModels);
                if (vendorModels != null) {
                    for (VendorModel model : vendorModels) {
                        Log.d(TAG, "bindModelToGroup: " + model.vendorCompanyIdentifier() + " : " + model.vendorAssignedModelIdentifier());
                        if (model.vendorAssignedModelIdentifier() == LsTL1CmdVendorModel.VENDOR_MODEL_LS_QTM_MIX_IDENTIFIER) {
                            vendorModel = model;
                            break;
                        }
                    }
                    if (vendorModel != null) {
                        break;
                    }
                }
            }
        }

        if (vendorModel == null) {
            _returnCaller(cbSn, new Object[]{-1, "not support mix model"});
            return;
        }

        final VendorModel finalModel = vendorModel;
        // finalModel is a final copy of vendorModel, so the nested callbacks can use it. Both the
        // subscription and the publication apply to that same model.
        binder.bindModel(vendorModel, new FunctionalityBinderCallback() {
            @Override
            public void succeed(List<Model> models, Group group) {
                SubscriptionSettings subscriptionSettings = new SubscriptionSettings(targetGroup);
                SubscriptionControl subCrl = new SubscriptionControl(finalModel);
                subCrl.addSubscriptionSettings(subscriptionSettings, new SubscriptionSettingsGenericCallback() {
                    @Override
                    public void success(Model model, SubscriptionSettings subscriptionSettings) {
                        PublicationSettings pubSettings = new PublicationSettings(targetGroup);
                        pubSettings.setTtl(5);
                        subCrl.setPublicationSettings(pubSettings, new PublicationSettingsGenericCallback() {
                            @Override
                            public void success(Model model, PublicationSettings publicationSettings) {
                                _returnCaller(cbSn, new Object[]{0});
                            }

                            @Override
                            public void error(Model model, ErrorType errorType) {
                                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
                            }
                        });
                    }

                    @Override
                    public void error(Model model, ErrorType errorType) {
                        _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
                    }
                });
            }

            @Override
            public void error(List<Model> models, Group group, ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }


    /** MARK 向特定通道写入数据 */
    public void tl1CmdByDevice(int cbSn, String uuid, String pmduStr) {
        // The lookup key is the BLE address held in the parameter named uuid. Both the map entry
        // and the live connectedDevice must match that address. The Base64 payload is URL-safe.
        // Its first byte picks channel 1 or 2, and the remaining bytes are written. Input {2,
        // 0x10, 0x20} writes {0x10, 0x20} to TL1_IDX2.
        BluetoothConnectableDevice device = _devicesMap.get(uuid);
        if (device == null) {
            _returnCaller(cbSn, new Object[]{-1, "device not found"});
            return;
        }
        if (connectedDevice == null || !connectedDevice.isConnected() || !connectedDevice.getAddress().equals(uuid)) {
            _returnCaller(cbSn, new Object[]{-1, "no connected device"});
            return;
        }
        final byte[] bytes = Base64.decode(pmduStr, Base64.URL_SAFE);
        Log.d(TAG, "tl1CmdByDevice: bytes" + Arrays.toString(bytes));
        // At least 3 bytes are required, which means a channel byte plus at least two data bytes.
        if (bytes.length < 3) {
            _returnCaller(cbSn, new Object[]{-1, "invalid cmd"});
            return;
        }
        // 首字节为通道号，其余为写入的数据
        final UUID characteristic;
        byte idx = bytes[0];
        if (idx == 1) {
            characteristic = TL1_IDX1;
        } else if (idx == 2) {
            characteristic = TL1_IDX2;
        } else {
            _returnCaller(cbSn, new Object[]{-1, "invalid idx: " + idx});
            return;
        }

        // The write runs on the UI thread. The reply comes from the write callback, so a failure
        // reported there becomes {-1, "failed"}.
        mslict.runOnUiThread(mslict.getMslIctInstance().mHandler, new Runnable() {
            @Override
            public void run() {
                connectedDevice.writeData(MIX_SERVICE, characteristic, Arrays.copyOfRange(bytes, 1, bytes.length), new ConnectableDeviceWriteCallback() {
                    @Override
                    public void onWrite(UUID serviceUuid, UUID characteristicUuid) {
                        _returnCaller(cbSn, new Object[]{0});
                    }

                    @Override
                    public void onFailed(UUID serviceUuid, UUID characteristicUuid) {
                        _returnCaller(cbSn, new Object[]{-1, "failed"});
                    }
                });
            }
        });
    }

    /** MARK Group 操作 */
    public void tl1CmdByGroup(int cbSn, String groupId, String pmduStr) {
        // Sends the whole decoded payload, with no channel byte stripped, to the group as a vendor
        // model set with the REPLY flag. An unknown groupId is reported with the text "node not
        // bind the group".
        Log.d(TAG, "tl1Cmd: " + pmduStr);
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            _returnCaller(cbSn, new Object[]{-1, "subnet not found"});
            return;
        }
        Group targetGroup = _getGroupById(groupId);
        if (targetGroup == null) {
            _returnCaller(cbSn, new Object[]{-1, "node not bind the group"});
            return;
        }

        byte[] data = Base64.decode(pmduStr, Base64.URL_SAFE);
        LsTL1CmdVendorModel model = new LsTL1CmdVendorModel(data, ControlValueSetVendorModel.FLAGS.REPLY);
        ControlGroup controlGroup = new ControlGroup(targetGroup);
        controlGroup.setStatus(model, new SetVendorGroupStatusCallback() {
            @Override
            public void success(Group group) {
                _returnCaller(cbSn, new Object[]{0});
            }

            @Override
            public void error(Group group, ErrorType errorType) {
                _returnCaller(cbSn, new Object[]{-1, errorType.getType() + ""});
            }
        });
    }

    /** ----------------------------------------------------------
     *******************************  Subnet Connect 操作  ****************************
     * -------------------------------------------------------- **/

    public Object[] sync_getSubnetConnectState() {
        // Maps the connection state to a string. Only CONNECTING and CONNECTED have their own
        // text, and every other state reads as "disconnected".
        NetworkConnectionLogic.CONNECTION_STATE state = _getNetworkConnectionLogic().getCurrentState();
        String stateString = "disconnected";
        switch (state) {
            case CONNECTING:
                stateString = "connecting";
                break;
            case CONNECTED:
                stateString = "connected";
                break;
            default:
                break;
        }
        return new Object[]{0, stateString};
    }

    /**
     * Returns {0} once the connection attempt is started. Progress arrives later through
     * EVENT_SUBNET_CONNECTION_STATE events.
     */
    public Object[] sync_connectSubnet() {
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            return new Object[]{-1, "subnet not found"};
        }
        _getNetworkConnectionLogic().connect(subnet);
        return new Object[]{0};
    }

    public Object[] sync_disconnectSubnet() {
        // The subnet check only guards the call. disconnect() itself is not given the subnet.
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            return new Object[]{-1, "subnet not found"};
        }
        _getNetworkConnectionLogic().disconnect();
        return new Object[]{0};
    }


    /** Subnet connect 状态监听 */
    private final NetworkConnectionListener _networkConnectionListener = new NetworkConnectionListener() {
        // Only the three connection state changes are forwarded to the bridge. Messages, errors
        // and configuration loading are ignored here.
        @Override
        public void connectionMessage(MessageType messageType) {

        }

        @Override
        public void connectionErrorMessage(ErrorType errorType) {

        }

        @Override
        public void connecting() {
            ZenvaNor.OnEvent(EVENT_SUBNET_CONNECTION_STATE, EVENT_SUBNET_CONNECTION_STATE, new Object[]{"connecting"});
        }

        @Override
        public void connected() {
            ZenvaNor.OnEvent(EVENT_SUBNET_CONNECTION_STATE, EVENT_SUBNET_CONNECTION_STATE, new Object[]{"connected"});
        }

        @Override
        public void disconnected() {
            ZenvaNor.OnEvent(EVENT_SUBNET_CONNECTION_STATE, EVENT_SUBNET_CONNECTION_STATE, new Object[]{"disconnected"});
        }

        @Override
        public void initialConfigurationLoaded() {

        }
    };


    /** ----------------------------------------------------------
     *******************************  工具函数  ****************************
     * -------------------------------------------------------- **/
    private HashMap<String, Object> _wrapNode(Node node) {
        // Shared node format for sync_getAllNode and provisionDevice. The uuid value is the same
        // lowercase hex form that the uuid parameters elsewhere must match.
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("name", node.getName());
        item.put("address", node.getPrimaryElementAddress());
        item.put("uuid", bytesToHexString(node.getUuid()));
        return item;
    }

    /**
     * Converts each byte to two lowercase hex digits with a zero pad, so {0x0A, 0xFF} becomes
     * "0aff". A null or empty array gives "".
     */
    public static String bytesToHexString(byte[] src){
        String stmp;
        StringBuilder sb = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return "";
        }
        for (int n = 0; n < src.length; n++) {
            stmp = Integer.toHexString(src[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString();
    }

    /**
     * Creates and registers the adapter state receiver on the application context only once. Later
     * calls return the same registered instance.
     */
    private BluetoothStateReceiver _getBluetoothStateReceiver() {
        if (_bluetoothStateReceiver == null) {
            _bluetoothStateReceiver = new BluetoothStateReceiver();
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            Context context = MslIctApplication.getApplication().getApplicationContext();
            context.registerReceiver(_bluetoothStateReceiver, filter);
        }
        return _bluetoothStateReceiver;
    }

    /**
     * The scanner is built around the state receiver, so the first scan request also starts
     * listening for adapter state changes.
     */
    private BluetoothScanner _getBluetoothScanner() {
        if (_scanner == null) {
            _scanner = new BluetoothScanner(_getBluetoothStateReceiver());
        }
        return _scanner;
    }

    private MeshNetworkManager _getMeshNetworkManager() {
        if (_networkManage == null) {
            _networkManage = new MeshNetworkManager();
        }
        return _networkManage;
    }

    /**
     * Needs bluetoothMesh, which only getInstance sets. The listener is attached only when the
     * logic is first created, so state events are never registered twice.
     */
    private NetworkConnectionLogic _getNetworkConnectionLogic() {
        if (_networkConnectionLogic == null) {
            _networkConnectionLogic = new NetworkConnectionLogic(bluetoothMesh.getConnectableDeviceHelper(), _getBluetoothScanner());
            _networkConnectionLogic.addListener(_networkConnectionListener);
        }
        return _networkConnectionLogic;
    }

    /**
     * The id field is the group address as a string, the same value _getGroupById compares
     * against.
     */
    private HashMap<String, Object> _groupToMap(Group group) {
        HashMap<String, Object> groupItem = new HashMap<>();
        groupItem.put("id", _getGroupId(group));
        groupItem.put("address", group.getAddress());
        groupItem.put("name", group.getName());
        return groupItem;
    }

    /**
     * Linear search of the current subnet's groups by address string. It returns null for a null
     * id, when there is no subnet, or when nothing matches.
     */
    private Group _getGroupById(String groupId) {
        if (groupId == null) {
            return null;
        }
        Subnet subnet = _getMeshNetworkManager().getSubnet();
        if (subnet == null) {
            return null;
        }
        Set<Group> groups = subnet.getGroups();
        for (Group item : groups) {
            if (_getGroupId(item).equals(groupId)) {
                return item;
            }
        }
        return null;
    }

    static String _getGroupId(Group group) {
        return group.getAddress().toString();
    }

    private void _returnCaller(int cbSn, Object[] array) {
        // Success and failure both go through ReturnCallerSuccess. Failure is signalled only by a
        // leading -1 in the array.
        ZenvaNor.ReturnCallerSuccess(cbSn, array);
    }

    /**
     * Cololight Mix ServiceData 前 10 字节 - 53:69:6c:61:62:73:44:65:76:2d
     */
    private boolean isCololightMix(ParcelUuid parcelUuid, byte[] bytes) {
        // True only for the unprovisioned service UUID with at least 10 bytes of service data
        // whose first 10 bytes equal the fixed prefix. Any further bytes are ignored, and shorter
        // or missing data returns false.
        if (parcelUuid != null && bytes != null && bytes.length >= 10 && parcelUuid.equals(MESH_UNPROVISIONED_SERVICE_UUID)) {
            Log.d(TAG, "isCololightMix: MESH_UNPROVISIONED_SERVICE_UUID" + Arrays.toString(bytes));
            byte[] mixBytes = new byte[]{83, 105, 108, 97, 98, 115, 68, 101, 118, 45};
            boolean isMix = Arrays.equals(Arrays.copyOf(bytes, 10), mixBytes);
            return isMix;
        }
        return false;
    }

}
