/*
 * Bridges Flutter method-channel calls to a Bluetooth mesh library on Android: networks, subnets
 * and groups; provisioning, resetting and removing nodes; binding nodes and vendor models to
 * groups; sending and receiving vendor messages; scanning, GATT connections, OTA start and
 * manufacturer-data advertising. Scan callbacks fill static caches keyed by Bluetooth address
 * (unprovisioned, proxy and upgrade devices), which the provisioning, connect and upgrade methods
 * later read, so a matching scan must run first. Most methods answer through _returnCaller, which
 * turns a {code} or {code, payload} array into a ResponseUtil result; some return that array
 * directly. Library operations that are asynchronous answer from their callbacks. getInstance must
 * be called before anything else, because it sets the context and the main-thread handler the
 * other methods use.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.calvoria.ble_mesh_plugin.ble_mesh.event.Events;
import com.calvoria.ble_mesh_plugin.ble_mesh.exception.UninitializedException;
import com.calvoria.ble_mesh_plugin.ble_mesh.logic.BluetoothScanner;
import com.calvoria.ble_mesh_plugin.ble_mesh.logic.BluetoothStateReceiver;
import com.calvoria.ble_mesh_plugin.ble_mesh.manager.EventManager;
import com.calvoria.ble_mesh_plugin.ble_mesh.manager.MeshNetworkManager;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.BluetoothConnectableDevice;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.Event;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.ModelConverter;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.ResponseUtil;
import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.configuration_control.ConfigurationControl;
import com.belrinor.bluetoothmesh.adk.configuration_control.FactoryResetCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.GetDeviceCompositionDataCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceWriteCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.data_model.dcd.DeviceCompositionData;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.group.GroupRemovalCallback;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkCreationException;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupCreationException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetCreationException;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinder;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinderCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.ControlGroup;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetVendorGroupStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupRemovalErrorResult;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControl;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControlCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.LocalVendorRegistrator;
import com.belrinor.bluetoothmesh.adk.notification_control.PublicationSettingsCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionControl;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionSettingsCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.LocalVendorSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.LocalVendorSettingsMessageHandler;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConfiguration;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConnection;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisioningCallback;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is handed out, but most state (caches, scanner, mesh reference) is static,
 * so it is shared by every caller regardless of which instance they hold; only the scan and
 * advertise callbacks belong to the instance.
 */
public class LBMBleMeshMod {
    private static final String TAG = LBMBleMeshMod.class.getSimpleName();
    /**
     * These four strings are the device types the Dart side passes to startScan and
     * directConnectBleDevice; they choose the service filter, the scan callback and which address
     * cache is read.
     */
    public static final String MESH_TYPE_DEFAULT = "MESH_TYPE_DEFAULT";
    public static final String MESH_TYPE_PROXY = "MESH_TYPE_PROXY";
    public static final String MESH_TYPE_UNPROVISIONED = "MESH_TYPE_UNPROVISIONED";
    public static final String MESH_TYPE_UPGRADE = "MESH_TYPE_UPGRADE";

    /**
     * isCololightMix looks for this hex text inside the hex form of a scan record, so it must stay
     * in the same hex form that Converters.bytesToHex produces.
     */
    public static final String MIX_ACID_SERVICE_UUID_PREFIX = "53696c6162734465762d";
    public static final String MIX_ACID_DEFAULT_NAME = "MIX Acid";
    private static final String MESH_EVENT_BLE_DEVICE_SEARCHED = "MESH_EVENT_BLE_DEVICE_SEARCHED";
    private static final String MESH_EVENT_CONNECTION_STATE = "MESH_EVENT_CONNECTION_STATE";
    /**
     * Reassigned in getInstance; _getMeshNetworkManager compares the manager's mesh against this
     * field to decide whether the manager must be rebuilt.
     */
    private static BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();
    private static Context _context;
    /**
     * Bound to the main looper in getInstance and used by runOnUiThread to post work when a call
     * arrives on another thread; it is null until getInstance has run.
     */
    public static Handler mHandler;
    private static LBMBleMeshMod s_instance = null;
    private static BluetoothScanner _scanner = null;
    private static BluetoothStateReceiver _bluetoothStateReceiver = null;
    /**
     * Created lazily and replaced by _getMeshNetworkManager whenever its mesh no longer matches
     * bluetoothMesh.
     */
    public static MeshNetworkManager _networkManage = null;

    /**
     * 未绑定的设备列表
     */
    private static final HashMap<String, BluetoothConnectableDevice> _unprovisionedDevices = new HashMap<>();

    /**
     * Devices found by proxy scanning that matched a known node, keyed by address; the newest scan
     * result for an address replaces the older one, and upgradeDevice may swap in a connected
     * object.
     */
    private static final HashMap<String, BluetoothConnectableDevice> _proxyDevices = new HashMap<>();

    /**
     * 等待向其发起 OTA 的设备。
     */
    private static final HashMap<String, BluetoothConnectableDevice> _upgradeDevices = new HashMap<>();
    /**
     * 所有已与本地连接的设备列表，包括未绑定等不可直接作为代理转发 Mesh 信息的设备
     */
    private static final HashMap<String, ProxyConnection> _mangedDeviceConnections = new HashMap<>();
    /**
     * Maps a Bluetooth address to the hex advertisement data the caller remembers for it;
     * startScan replaces the whole map and _proxyScanCallback reads it for every result.
     */
    private static HashMap<String, String> _needReconnectDevice = new HashMap<>();//记录需要重新拉起的设备

    /**
     * Registration key for _deviceConnectionCallback on a device; reusing one fixed key lets a
     * later registration for the same device replace rather than duplicate it, assuming the device
     * stores callbacks by key.
     */
    private static String ACTIVE_CONN_EVENT_KEY = "ACTIVE_CONN_EVENT_KEY";

    /**
     * The instance is created once, but the context, mesh reference and handler are refreshed on
     * every call, so the latest caller's context is the one used for receivers, assets and device
     * objects.
     */
    public static LBMBleMeshMod getInstance(Context context) {
        if (null == s_instance) {
            s_instance = new LBMBleMeshMod();
        }
        _context = context;
        // Each attach of the plugin initialises the mesh library anew; the current instance is used.
        bluetoothMesh = BluetoothMeshImpl.getInstance();
        // Each call makes a new main-looper handler; work already posted to an earlier one still
        // runs on the same main thread.
        mHandler = new Handler(Looper.getMainLooper());
        return s_instance;
    }

    /**
     * Registers a handler for vendor messages addressed to the local model, then answers the
     * Result with a plain true or false rather than the wrapped format _returnCaller builds.
     */
    public static void registerBleMeshSettings(MethodChannel.Result result, LocalVendorModel localVendorModel)
    {
        // The whole registration runs on the main thread, either inline or posted through
        // mHandler, so mHandler must already be set.
        runOnUiThread(mHandler, ()->{
            LocalVendorSettingsMessageHandler localVendorSettingsMessageHandler =
                    (vendorModel, sourceAddress, destinationAddress, appKeyIndex, opCode, message, ttl) -> {
                    Log.d(TAG, "LocalVendorSettingsMessageHandler message income: \n" +
                            "LocalVendorModel: " + vendorModel.toString() + "\n" +
                            "appKeyIdx: " + appKeyIndex + "\n" +
                            "sourceAddress: " + sourceAddress + "\n" +
                            "destinationAddress: " + destinationAddress + "\n" +
                            "opCode: " + (opCode != null ? Converters.INSTANCE.bytesToHex(opCode) : "null") + "\n" +
                            "message: " + (message != null ? Converters.INSTANCE.bytesToHex(message) : "null") + "\n" +
                            "ttl: " + ttl);
                    // Flutter gets the node's message in the form writeDataToGroup takes: the
                    // command (the opcode's low six bits), then its payload, URL-safe Base64.
                    byte[] data = new byte[message.length + 1];
                    // Worked example: an opcode whose first byte is 0xC5 with message {0xAA, 0xBB}
                    // gives 0xC5 & 0x3F = 0x05, so data becomes {0x05, 0xAA, 0xBB}, which encodes
                    // to "Baq7".
                    data[0] = (byte) (opCode[0] & 0x3F);
                    System.arraycopy(message, 0, data, 1, message.length);
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("source", sourceAddress);
                    args.put("destination", destinationAddress);
                    // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP keeps the text
                    // on one line; writeDataToGroup decodes with the same URL_SAFE flag, so a
                    // received payload can be sent back unchanged.
                    args.put("payload", Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP));
                    try {
                        // If the event manager has not been set up, the incoming message is
                        // dropped after printing the stack trace; the handler keeps running for
                        // later messages.
                        EventManager.getInstance().emitEvent(new Event(Events.VENDOR_MSG_RECEIVED, args));
                    } catch (UninitializedException e) {
                        e.printStackTrace();
                    }
            };

            // A fixed 20-byte identifier holding the values 0 to 19, passed with the handler when
            // the settings are registered.
            byte[] settingIdentifier = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
            LocalVendorSettings localVendorSettings = new LocalVendorSettings(settingIdentifier, localVendorSettingsMessageHandler);

            // Registration goes through a registrator wrapping the caller's local vendor model; a
            // BluetoothMeshException from registerSettings is reported as false.
            LocalVendorRegistrator perfMonitor = new LocalVendorRegistrator(localVendorModel);

            try {
                perfMonitor.registerSettings(localVendorSettings);
                Log.d(TAG, "registerSettings");
                result.success(true);
            } catch (BluetoothMeshException exception) {
                exception.printStackTrace();
                Log.d(TAG, "registerSettings - Exception");
                result.success(false);
            }
        });
    }

    /**
     * Creates a named network in the library; success answers {0, network map}, and a
     * NetworkCreationException answers {-1, its text}.
     */
    public void createNetwork(String name, MethodChannel.Result result) {
        try {
            Network network = bluetoothMesh.createNetwork(name);
            _returnCaller(new Object[]{0, ModelConverter.INSTANCE.networkToMap(network)}, result);
        } catch (NetworkCreationException e) {
            Log.e(TAG, e.toString());
            _returnCaller(new Object[]{-1, e.toString()}, result);
        }
    }

    /**
     * The id must be a UUID string in standard form, because UUID.fromString throws
     * IllegalArgumentException for anything else; an unknown network answers "not found network".
     */
    public void createSubnet(String networkUuid, String name, MethodChannel.Result result) {
        Network network = bluetoothMesh.getNetwork(UUID.fromString(networkUuid));
        if (network == null) {
            _returnCaller(new Object[]{-1, "not found network"}, result);
            return;
        }
        try {
            Subnet subnet = network.createSubnet(name);
            _returnCaller(new Object[]{0, ModelConverter.INSTANCE.subnetToMap(subnet)}, result);
        } catch (SubnetCreationException e) {
            Log.e(TAG, e.toString());
            _returnCaller(new Object[]{-1, e.toString()}, result);
        }
    }

    /**
     * Finds the subnet by network id and net key index, then creates the group in it; failure
     * comes back as -1 with the exception text.
     */
    public void createGroup(String networkUuid, int keyIndex, String name, MethodChannel.Result result) {
        Subnet subnet = findSubnetInNetwork(networkUuid, keyIndex);
        if (subnet == null) {
            _returnCaller(new Object[]{-1, "no subnet"}, result);
            return;
        }
        try {
            Group group = subnet.createGroup(name, null, null);
            _returnCaller(new Object[]{0, ModelConverter.INSTANCE.groupToMap(group)}, result);
        } catch (GroupCreationException e) {
            _returnCaller(new Object[]{-1, e.toString()}, result);
        }
    }

    /**
     * Keys are the positions "0", "1", ... in the set's iteration order, so two networks give
     * {"0": first, "1": second}; the order is whatever the set yields and may differ between
     * calls.
     */
    public void getAllNetwork(MethodChannel.Result result) {
        Set<Network> networks = bluetoothMesh.getNetworks();
        int networkSize = networks.size();
        Network[] network = networks.toArray(new Network[0]);
        Map<String, HashMap> map = new HashMap<>();
        for (int i = 0; i < networkSize; i++) {
            map.put(String.valueOf(i), (HashMap) ModelConverter.INSTANCE.networkToMap(network[i]));
        }
        _returnCaller(new Object[]{0, map}, result);
    }

    /**
     * Looks first among the active mesh connections, then in the unprovisioned cache; proxy and
     * upgrade caches are not consulted, so a device only seen by a proxy scan is "not found
     * device".
     */
    public void findNodeExist(String address, MethodChannel.Result result) {
        BluetoothConnectableDevice device = _getManagedBleDevice(address);
        if (device == null) {
            device = _unprovisionedDevices.get(address);
        }
        if (device == null) {
            _returnCaller(new Object[]{-1, "not found device"}, result);
            return;
        }
        // The library matches the device to a stored node; a device with no node answers -1 "not
        // found".
        NodeImpl nodeImpl = bluetoothMesh.getConnectableDeviceHelper().findNode(device);
        if (nodeImpl != null) {
            _returnCaller(new Object[]{0, ModelConverter.INSTANCE.nodeToMap(nodeImpl)}, result);
            return;
        }
        _returnCaller(new Object[]{-1, "not found"}, result);
    }

    //重置并移除设备
    public void removeNode(String networkUuid, String nodeUuid, MethodChannel.Result result) {
        // Sends a factory reset over the mesh and answers from its callback; a node that cannot be
        // found answers code 0 with a message, so the caller treats it as already gone.
        Node node = findNodeInNetwork(networkUuid, nodeUuid);
        if (node == null) {
            _returnCaller(new Object[]{0, "not found node"}, result);
            return;
        }
        new ConfigurationControl(node).factoryReset(
                new FactoryResetCallback() {
                    @Override
                    public void success(Node node) {
                        _returnCaller(new Object[]{0}, result);
                    }

                    @Override
                    public void error(Node node, ErrorType errorType) {
                        _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
                    }
                }
        );
    }

    //只从本地移除设备
    public void removeNodeLocally(String networkUuid, String nodeUuid, MethodChannel.Result result) {
        // Removes the node only from the library's local data without contacting the device; a
        // missing node also answers code 0.
        Node node = findNodeInNetwork(networkUuid, nodeUuid);
        if (node == null) {
            _returnCaller(new Object[]{0, "not found node"}, result);
            return;
        }
        try {
            node.removeOnlyFromLocalStructure();
            _returnCaller(new Object[]{0}, result);
        } catch (DatabaseException e) {
            e.printStackTrace();
            _returnCaller(new Object[]{-1, e.toString()}, result);
        }
    }

    /**
     * Walks every subnet of the network and returns the first node whose UUID bytes equal nodeUuid
     * decoded from hex, so nodeUuid must be the node UUID in hex; null when the network or node is
     * absent.
     */
    private Node findNodeInNetwork(String networkId, String nodeUuid)
    {
        Network network = bluetoothMesh.getNetwork(UUID.fromString(networkId));
        if (network == null) {
            return null;
        }

        Set<Subnet> subnets = network.getSubnets();
        for (Subnet subnet : subnets) {
            Set<Node> nodes = subnet.getNodes();
            for (Node node : nodes) {
                // The hex string is decoded again for every node compared; Arrays.equals compares
                // byte contents, not array identity.
                if (java.util.Arrays.equals(node.getUuid(), Converters.INSTANCE.hexStringAsByteArray(nodeUuid))) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first subnet whose net key index equals netkeyIndex, or null when the network or
     * index is not found.
     */
    private Subnet findSubnetInNetwork(String networkId, int netkeyIndex)
    {
        Network network = bluetoothMesh.getNetwork(UUID.fromString(networkId));
        if (network == null) {
            return null;
        }
        Set<Subnet> subnets = network.getSubnets();
        for (Subnet subnet : subnets) {
            if (subnet.getNetKey().getKeyIndex() == netkeyIndex) {
                return subnet;
            }
        }
        return null;
    }

    /**
     * Provisions a device found by an unprovisioned scan into the given subnet; the device must be
     * in _unprovisionedDevices and expose a UUID, otherwise it answers "not found connectable
     * device".
     */
    public void provisionDevice(String networkUuid, int netKeyIndex, String address, MethodChannel.Result result) {
        Subnet subnet = findSubnetInNetwork(networkUuid, netKeyIndex);
        if (subnet == null) {
            _returnCaller(new Object[]{-1, "no subnet"}, result);
            return;
        }
        BluetoothConnectableDevice device = _unprovisionedDevices.get(address);
        if (device != null && device.getUUID() != null) {
            // Makes room for the provisioning link by disconnecting surplus GATT connections
            // first, keeping this address connected.
            checkActiveConnectionOverLimit(address);
            ProvisionerConnection provisionerConnection = new ProvisionerConnection(device, subnet);
            ProvisionerConfiguration provisionerConfiguration = new ProvisionerConfiguration();
            // The new node is set up with node identity and proxy turned on and its composition
            // data read during provisioning, with up to five connection retries.
            provisionerConfiguration.setEnablingNodeIdentity(true);
            provisionerConfiguration.setEnablingProxy(true);
            provisionerConfiguration.setGettingDeviceCompositionData(true);
            provisionerConfiguration.setConnectionRetryCount(5);
            // The result is answered once, from whichever of success or error the library calls,
            // with the new node's map on success.
            provisionerConnection.provision(provisionerConfiguration, null, new ProvisioningCallback() {
                @Override
                public void success(ConnectableDevice connectableDevice, Subnet subnet, Node node) {
                    _returnCaller(new Object[]{0, ModelConverter.INSTANCE.nodeToMap(node)}, result);
                }

                @Override
                public void error(ConnectableDevice connectableDevice, Subnet subnet, ErrorType errorType) {
                    _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
                }
            });
        } else {
            _returnCaller(new Object[]{-1, "not found connectable device"}, result);
        }
    }

    /**
     * Starts a BLE scan for the given device type; a scan already running answers "waiting for
     * last scan finished", and a scanner that could not be made answers -1.
     */
    public void startScan(String deviceType, HashMap<String, String> needReconnectDevice, MethodChannel.Result result) {
        Log.d(TAG, "startScan: " + deviceType);
        BluetoothScanner scanner = _getBluetoothScanner();
        if (scanner == null) {
            _returnCaller(new Object[]{-1, "bluetooth scanner initialize failed"}, result);
            return;
        }

        if (scanner.isLeScanStarted()) {
            _returnCaller(new Object[]{-1, "waiting for last scan finished"}, result);
            return;
        }

        // Proxy and unprovisioned scans filter on their mesh service UUID; upgrade and any other
        // type scan without a service filter, and MESH_TYPE_DEFAULT or unknown types add no extra
        // scan callback.
        ParcelUuid serviceUuid = null;
        if (MESH_TYPE_PROXY.equals(deviceType)) {
            serviceUuid = ParcelUuid.fromString(ProxyConnection.MESH_PROXY_SERVICE.toString());
            scanner.addScanCallback(_proxyScanCallback);
        } else if (MESH_TYPE_UNPROVISIONED.equals(deviceType)) {
            serviceUuid = ParcelUuid.fromString(ProvisionerConnection.MESH_UNPROVISIONED_SERVICE.toString());
            scanner.addScanCallback(_unprovisionedScanCallback);
        } else if(MESH_TYPE_UPGRADE.equals(deviceType)){
            scanner.addScanCallback(_upgradeScanCallback);
        }
        //监听需要重连的设备
        _needReconnectDevice = needReconnectDevice;

        // Besides the per-type callback, the scanner also delivers matches through this lambda
        // together with advertisement data given as hex text.
        boolean startScanResult = scanner.startLeScan(serviceUuid,needReconnectDevice,new RemoteDeviceInfoCallback() {
                    @Override
                    public void execute(ScanResult result, String advertisedData) {
                        // hexStringToByteArray returns null for odd-length or non-hex text, in
                        // which case the device carries no advertisement data and the UUID-based
                        // search below is used instead.
                        byte[] advertisedDataResult = hexStringToByteArray(advertisedData);
                        BluetoothConnectableDevice device = new BluetoothConnectableDevice(
                                _context,
                                result,
                                _getBluetoothScanner(),
                                MESH_TYPE_PROXY,
                                advertisedDataResult);
                        NodeImpl nodeWithAdverData = null;
                        // Without advertisement data the node is found by comparing UUIDs across
                        // all networks; with it the library helper matches the node from the data.
                        if(device.getAdvertisementData() == null){
                            nodeWithAdverData = findNodeIfWithoutAdvertisementData(device);
                        }else{
                            nodeWithAdverData = _getMeshNetworkManager()
                                    .getBluetoothMesh().getConnectableDeviceHelper().findNode(device);
                        }

                        // Only devices that resolve to a known node are cached as proxies and
                        // announced to Dart; unknown devices are ignored.
                        if (nodeWithAdverData != null) {
                            _proxyDevices.put(device.getAddress(), device);
                            try {
                                EventManager.getInstance().emitEvent(new Event(
                                        MESH_EVENT_BLE_DEVICE_SEARCHED,
                                        _wrapBleDevice(device, nodeWithAdverData)));
                            } catch (UninitializedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
        // Answers straight after starting, with 0 or -1 from startLeScan; the devices themselves
        // arrive later as MESH_EVENT_BLE_DEVICE_SEARCHED events.
        _returnCaller(new Object[]{startScanResult ? 0 : -1}, result);
    }

    /**
     * 查找没有广播包数据的节点
     */
    public NodeImpl findNodeWithoutAdver(ConnectableDevice connectableDevice) {
        // Searches every network, subnet and node of the current library instance for a node whose
        // UUID equals the device UUID, returning the first match or null; an exception while
        // reading the UUID is logged and the search goes on.
        for (NetworkImpl network : BluetoothMeshImpl.getInstance().getNetworksImpl()) {
            for (SubnetImpl subnet : network.getSubnetsImpl()) {
                Set<NodeImpl> nodes = subnet.getNodesImpl();
                for (NodeImpl node : nodes) {
                    byte[] uuid = node.getUuid();
                    try {
                        if (Arrays.equals(connectableDevice.getUUID(), uuid)) {
                            return node;
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, String.format("Could not match uuid: %s with advertisement data %s", Arrays.toString(uuid), Arrays.toString(connectableDevice.getAdvertisementData())), e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as findNodeWithoutAdver, differing only in the logged message; startScan uses
     * this one and addActiveMeshConnection uses the other.
     */
    public NodeImpl findNodeIfWithoutAdvertisementData(ConnectableDevice connectableDevice) {
        for (NetworkImpl network : BluetoothMeshImpl.getInstance().getNetworksImpl()) {
            for (SubnetImpl subnet : network.getSubnetsImpl()) {
                Set<NodeImpl> nodes = subnet.getNodesImpl();
                for (NodeImpl node : nodes) {
                    byte[] uuid = node.getUuid();
                    try {
                        if (Arrays.equals(connectableDevice.getUUID(), uuid)) {
                            return node;
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, String.format("Could not match uuid: %s without advertisement data", Arrays.toString(uuid)), e);
                    }
                }
            }
        }

        return null;
    }


    /**
     * Stops only a scanner that already exists and always answers {0}, even when no scan was ever
     * started.
     */
    public void stopScan(MethodChannel.Result result) {
        Log.d(TAG, "stopScan: ");
        if (_scanner != null) {
            _scanner.stopLeScan();
        }
        _returnCaller(new Object[]{0}, result);
    }

    /**
     * Lists the groups of the subnet the network manager returns for a null argument, returned as
     * an array rather than sent through a Result.
     */
    public Object[] getAllGroup() {
        MeshNetworkManager networkManager = _getMeshNetworkManager();
        Subnet subnet = networkManager.getSubnet(null);
        if (subnet != null) {
            Group[] groups = subnet.getGroups().toArray(new Group[]{});
            Object[] grouplist = new Object[groups.length];
            for (int i = 0; i < groups.length; i++) {
                Group group = groups[i];
                grouplist[i] = _wrapGroup(group);                //开始编码
            }
            return new Object[]{0, grouplist};
        }
        return new Object[]{-1, "no subnet"};
    }

    /**
     * Lists that same subnet's nodes as maps with name, primary element address and hex UUID.
     */
    public Object[] getAllNode() {
        MeshNetworkManager networkManager = _getMeshNetworkManager();
        Subnet subnet = networkManager.getSubnet(null);
        if (subnet != null) {
            Node[] allnodes = subnet.getNodes().toArray(new Node[]{});
            Object[] nodelist = new Object[allnodes.length];
            for (int i = 0; i < allnodes.length; i++) {
                Node node = allnodes[i];
                nodelist[i] = _wrapNode(node);                //开始编码
            }
            return new Object[]{0, nodelist};
        }
        return new Object[]{-1, "no subnet"};
    }

    /**
     * Returns the hex UUIDs of the group's member nodes, or {-1, "no group"} when the group is not
     * in the given subnet.
     */
    public Object[] getGroupNodes(String networkUuid, int keyIndex, String groupAddress) {
        Group group = findGroup(networkUuid, keyIndex, groupAddress);
        if (group != null) {
            Node[] allNodes = group.getNodes().toArray(new Node[]{});
            Object[] nodelist = new Object[allNodes.length];
            for (int i = 0; i < allNodes.length; i++) {
                Node node = allNodes[i];
                nodelist[i] = Converters.INSTANCE.bytesToHex(node.getUuid());                //开始编码
            }
            return new Object[]{0, nodelist};
        }
        return new Object[]{-1, "no group"};
    }

    /**
     * Reads a JSON file from the app's assets and answers {0, {"ver": version}}; any failure to
     * open, read or parse gives {-1, "failed"}.
     */
    public void getBleOTAPkgInfo(String jsonFileName, MethodChannel.Result result) {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        JSONObject jo = null;
        try {
            is = _context.getAssets().open(jsonFileName);
            bos = new ByteArrayOutputStream();
            // 缓冲区大小
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream; each chunk of up to 4096 bytes is appended, so the
            // whole file ends up in memory.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // 将读取的字节流转换为字符串
            String content = new String(bos.toByteArray());
            jo = new JSONObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭资源
            try {
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // jo stays null whenever an exception was thrown in the try block above, so read and parse
        // errors all end here.
        if (jo == null) {
            _returnCaller(new Object[]{-1, "failed"}, result);
            return;
        }
        HashMap<String, Object> pkgInfo = new HashMap<>();
        int version = -1;
        try {
            version = jo.getInt("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing or non-integer "version" leaves -1 and answers "failed"; a file whose version
        // really is -1 is reported the same way.
        if (version == -1) {
            _returnCaller(new Object[]{-1, "failed"}, result);
            return;
        }
        pkgInfo.put("ver", version);
        _returnCaller(new Object[]{0, pkgInfo}, result);
    }

    /**
     * Creates a group in the manager's default subnet; the subnet is checked before the name, and
     * a null or blank name such as "   " answers "invalid name".
     */
    public void createGroup(String name, MethodChannel.Result result) {
        MeshNetworkManager networkManager = _getMeshNetworkManager();
        Subnet subnet = networkManager.getSubnet(null);
        if (subnet == null) {
            _returnCaller(new Object[]{-1, "no subnet"}, result);
            return;
        }
        if (name == null || name.trim().isEmpty()) {
            _returnCaller(new Object[]{-1, "invalid name"}, result);
            return;
        }

        Group group = _getMeshNetworkManager().createGroup(name, subnet);
        if (group == null) {
            _returnCaller(new Object[]{-1, "add group failed"}, result);
            return;
        }
        _returnCaller(new Object[]{0, _wrapGroup(group)}, result);
    }

    /**
     * Removes the group through the library with an asynchronous callback; a group that cannot be
     * found answers {0}, as if already removed.
     */
    public void removeGroup(String networkUuid, int keyIndex, String groupAddress, MethodChannel.Result result) {
        Group group = findGroup(networkUuid, keyIndex, groupAddress);
        if (group == null) {
            _returnCaller(new Object[]{0}, result);
            return;
        }
        group.removeGroup(new GroupRemovalCallback() {
            @Override
            public void success(Group group) {
                _returnCaller(new Object[]{0}, result);
            }

            @Override
            public void error(Group group, GroupRemovalErrorResult groupRemovalErrorResult, ErrorType errorType) {
                _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
            }
        });
    }

    /**
     * Removes the group only from local data; a missing group answers code 0 with "group not
     * exist".
     */
    public void removeGroupLocally(String networkUuid, int keyIndex, String groupAddress, MethodChannel.Result result) {
        Group group = findGroup(networkUuid, keyIndex, groupAddress);
        if (group == null) {
            _returnCaller(new Object[]{0, "group not exist"}, result);
            return;
        }

        try {
            group.removeOnlyFromLocalStructure();
            _returnCaller(new Object[]{0}, result);
        } catch (DatabaseException e) {
            e.printStackTrace();
            _returnCaller(new Object[]{-1, e.toString()}, result);
        }
    }

    /**
     * The scanner is created once and reused by later scans and device objects.
     */
    private BluetoothScanner _getBluetoothScanner() {
        if (null == _scanner) {
            _scanner = new BluetoothScanner(_getBluetoothStateReceiver());
        }
        return _scanner;
    }

    /**
     * The state receiver is registered on the context current at the first call, once for the life
     * of the process; later getInstance calls with another context do not re-register it.
     */
    private BluetoothStateReceiver _getBluetoothStateReceiver() {
        if (null == _bluetoothStateReceiver) {
            _bluetoothStateReceiver = new BluetoothStateReceiver();

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            _context.registerReceiver(_bluetoothStateReceiver, filter);
        }
        return _bluetoothStateReceiver;
    }

    /**
     * Rebuilt when none exists or when its mesh differs from bluetoothMesh, so after getInstance
     * switches the library instance the next call gets a manager for the new one.
     */
    private MeshNetworkManager _getMeshNetworkManager() {
        if (null == _networkManage || _networkManage.getBluetoothMesh() != bluetoothMesh) {
            _networkManage = new MeshNetworkManager();
        }
        return _networkManage;
    }

    /**
     * Starts an OTA upgrade on a device from the upgrade cache, which is consumed on use, falling
     * back to the proxy cache, which is kept.
     */
    public void upgradeDevice(String node_address, String otaData, MethodChannel.Result result) {
        BluetoothConnectableDevice device = _upgradeDevices.get(node_address);
        if(null == device){
            device = _proxyDevices.get(node_address);
        }else{
            _upgradeDevices.remove(node_address);
        }

        if (null == device) {
            _returnCaller(new Object[]{-1, "no device instance"}, result);
            return;
        }

        // When the cached object is not connected but an active mesh connection exists for the
        // same address, the upgrade goes ahead with the connected object.
        if (!device.isConnected()) {
            // The active connection list holds the object that actually has the live GATT link,
            // which can differ from the one stored when the device was scanned.
            BluetoothConnectableDevice activeConn = _getManagedBleDevice(node_address);
            if (activeConn == null || !activeConn.isConnected()) {
                _returnCaller(new Object[]{-1, "device not connected"}, result);
                return;
            }
            // Map.replace changes only an existing key, so when the device came from the upgrade
            // cache and has no proxy entry nothing is stored.
            _proxyDevices.replace(node_address, activeConn);
            device = activeConn;
        }

        // Answers {0} as soon as the upgrade is started; a link lost during OTA is reported by
        // _deviceConnectionCallback as an OTA_ERR progress event.
        device.startOtaUpgrade(otaData);
        _returnCaller(new Object[]{0}, result);
    }

    /**
     * Renames a node found by network id and hex UUID; any exception from setName answers -1 with
     * its text.
     */
    public void setNodeName(String networkUuid, String nodeUuid, String name, MethodChannel.Result result) {
        Node node = findNodeInNetwork(networkUuid, nodeUuid);
        if (node == null) {
            _returnCaller(new Object[]{-1, "no node"}, result);
            return;
        }

        try {
            node.setName(name);
            _returnCaller(new Object[]{0}, result);
        } catch (Exception e) {
            _returnCaller(new Object[]{-1, e.toString()}, result);
        }
    }

    /**
     * The group is found by network id, key index and group id string; any exception in the try
     * block answers -1 with its text.
     */
    public void setGroupName(String networkUuid, int keyIndex, String groupAddress, String name, MethodChannel.Result result) {
        Group group = findGroup(networkUuid, keyIndex, groupAddress);
        try {
            group.setName(name);
            _returnCaller(new Object[]{0}, result);
        } catch (Exception e) {
            _returnCaller(new Object[]{-1, e.toString()}, result);
        }
    }

    /**
     * Wraps a device for Dart, letting the two-argument form look up its node.
     */
    public static HashMap _wrapBleDevice(BluetoothConnectableDevice device) {
        return _wrapBleDevice(device, null);
    }

    /**
     * When no node is given the library looks it up from the device; bleDeviceToMap receives
     * whatever that lookup returns.
     */
    public static HashMap _wrapBleDevice(BluetoothConnectableDevice device, Node node) {
        if (node == null) {
            node = bluetoothMesh.getConnectableDeviceHelper().findNode(device);
        }
        return (HashMap) ModelConverter.INSTANCE.bleDeviceToMap(device, node);
    }

    /**
     * Returns the device of the first active mesh connection with this address, or null; the cast
     * assumes each active connection holds a BluetoothConnectableDevice, as every connection this
     * class adds does.
     */
    private BluetoothConnectableDevice _getManagedBleDevice(String address) {
        Set<ProxyConnection> connections = _getMeshNetworkManager().getBluetoothMesh().getActiveConnections();
        for (ProxyConnection conn : connections) {
            BluetoothConnectableDevice device = (BluetoothConnectableDevice) conn.getConnectableDevice();
            if (device != null && address.equals(device.getAddress())) {
                return device;
            }
        }
        return null;
    }

    /**
     * 获取所有当前已建立连接的设备列表
     */
    private List<BluetoothConnectableDevice> _getManagedBleDevices() {
        // Collects the device of every active connection, skipping connections with no device,
        // whether or not each device is still connected.
        Set<ProxyConnection> connections = _getMeshNetworkManager().getBluetoothMesh().getActiveConnections();
        List<BluetoothConnectableDevice> bleDevices = new ArrayList<>();
        for (ProxyConnection conn : connections) {
            BluetoothConnectableDevice device = (BluetoothConnectableDevice) conn.getConnectableDevice();
            if (device != null) {
                bleDevices.add(device);
            }
        }
        return bleDevices;
    }

    /**
     * Returns every active connection for this address, possibly several, and an empty list for a
     * null address.
     */
    private List<ProxyConnection> _getManagedBleDeviceConnections(String address) {
        Set<ProxyConnection> connections = _getMeshNetworkManager().getBluetoothMesh().getActiveConnections();
        List<ProxyConnection> connList = new ArrayList<>();
        if (address != null) {
            for (ProxyConnection conn : connections) {
                BluetoothConnectableDevice device = (BluetoothConnectableDevice) conn.getConnectableDevice();
                if (device != null && address.equals(device.getAddress())) {
                    connList.add(conn);
                }
            }
        }
        return connList;
    }

    /**
     * A device counts as connected only if it is in the active mesh connections and reports
     * isConnected; the fixed message strings are what the caller keys on.
     */
    public void isBleDeviceConnected(String address, MethodChannel.Result result) {
        BluetoothConnectableDevice device = _getManagedBleDevice(address);
        if (device != null && device.isConnected()) {
            _returnCaller(new Object[]{0, "already connected"}, result);
        } else {
            _returnCaller(new Object[]{-1, "not connected"}, result);//不能改动！！！
        }
    }

    /**
     * Connects to a scanned device: first checks the active connections, then the scan cache
     * chosen by deviceType, then frees a connection slot, disconnects any stale link and connects.
     */
    public void directConnectBleDevice(String address,String deviceType, MethodChannel.Result result) {
        final BluetoothConnectableDevice device = _getManagedBleDevice(address);
        if (device != null && device.isConnected()) {
            _returnCaller(new Object[]{0, "already connected"}, result);
            return;
        }

        BluetoothConnectableDevice currentDevice = getBleDeviceScanRecordByAddress(address,deviceType);
        if (currentDevice == null) {
            _returnCaller(new Object[]{-1, "device not found"}, result);
            return;
        }
        // A cached object that is already connected with an open GATT handle is reported as
        // connected without being added to the mesh here.
        if (currentDevice.isConnected() && currentDevice.getBluetoothGatt() != null) {
            _returnCaller(new Object[]{0, "already connected"}, result);
            return;
        }

        checkActiveConnectionOverLimit(address);

        // The disconnect is posted before the connect; both go through the same main-looper
        // handler, so when called off the main thread they run in that order.
        runOnUiThread(mHandler, ()->{
            currentDevice.disconnect();
        });
        // The one-shot callback is keyed by the address and registered before connect is called so
        // the connection outcome is not missed; each branch removes it first so the Result is
        // answered only once.
        currentDevice.addDeviceConnectionCallback(address, new BluetoothConnectableDevice.DeviceConnectionCallback() {
            @Override
            public void onDisconnectedFromDevice(BluetoothConnectableDevice device) {
                device.removeDeviceConnectionCallback(address);
                _returnCaller(new Object[]{-1, "already disconnected"}, result);
            }

            @Override
            public void onConnectedToDevice(BluetoothConnectableDevice device) {
                device.removeDeviceConnectionCallback(address);
                // On success the device joins the mesh's active connections, which is also what
                // later makes _getManagedBleDevice find it.
                addActiveMeshConnection(device);
                _returnCaller(new Object[]{0, "already connected"}, result);
            }
        });
        runOnUiThread(mHandler, ()->{
            currentDevice.connect();
        });
    }

    /**
     * Shared connection listener attached to every device added to the mesh; it turns link changes
     * into MESH_EVENT_CONNECTION_STATE events for Dart.
     */
    @SuppressLint("MissingPermission")
    private final BluetoothConnectableDevice.DeviceConnectionCallback _deviceConnectionCallback = new BluetoothConnectableDevice.DeviceConnectionCallback() {
        // While an OTA transfer is running, a lost link is reported as OTA_ERR with progress 0 and
        // the OTA flag cleared, and the mesh connection is left in place with no state event sent;
        // otherwise the mesh connections for the device are dropped and "disconnect" is emitted.
        @SuppressLint("MissingPermission")
        @Override
        public void onDisconnectedFromDevice(BluetoothConnectableDevice device) {
            if (device.getBoolOTAdata()) {
                device.progressEvent("OTA_ERR", 0);
                device.setOtaProcess(false);
            }else{
                removeActiveMeshConnection(device);

                try {
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("device", _wrapBleDevice(device));
                    args.put("payload", "disconnect");
                    EventManager.getInstance().emitEvent(new Event(MESH_EVENT_CONNECTION_STATE, args));
                } catch (UninitializedException e) {
                    e.printStackTrace();
                }
            }

        }

        // A connect only emits "connected"; adding the device to the mesh is done by
        // addActiveMeshConnection.
        @Override
        public void onConnectedToDevice(BluetoothConnectableDevice device) {
            try {
                HashMap<String, Object> args = new HashMap<>();
                args.put("device", _wrapBleDevice(device));
                args.put("payload", "connected");
                EventManager.getInstance().emitEvent(new Event(MESH_EVENT_CONNECTION_STATE, args));
            } catch (UninitializedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Attaches the shared listener and, when the device carries advertisement data, wraps it in a
     * ProxyConnection and registers it with the mesh; a device without advertisement data gets
     * only the listener.
     */
    private void addActiveMeshConnection(BluetoothConnectableDevice device)
    {
        device.addDeviceConnectionCallback(ACTIVE_CONN_EVENT_KEY, _deviceConnectionCallback);

        NodeImpl nodeWithAdverData = null;
        if(device.getAdvertisementData() == null){
            nodeWithAdverData = findNodeWithoutAdver(device);
        }

        if (nodeWithAdverData != null || device.getAdvertisementData() != null) {// 已经绑定的设备，被连接后直接进入
            // 连接成功后需要验证并添加，否则mesh连接时会找不到设备
            if (device.getAdvertisementData() != null) {
                ProxyConnection conn = new ProxyConnection(device);
                bluetoothMesh.addActiveMeshConnection(conn);
            }
        }
    }

    /**
     * Every active connection for the device's address is removed, so duplicate entries for one
     * address are all cleared.
     */
    private void removeActiveMeshConnection(BluetoothConnectableDevice device) {
        List<ProxyConnection> conns = _getManagedBleDeviceConnections(device.getAddress());
        for (ProxyConnection conn : conns) {
            bluetoothMesh.removeActiveMeshConnection(conn);
        }
    }

    /**
     * 连接数达到 mesh 配置的 GATT 连接上限时断开多余的连接
     */
    private void checkActiveConnectionOverLimit(@Nullable String newConnection)
    {
        // The limit comes from the mesh configuration; every caller in this class passes the
        // address about to connect, so its own connection is never dropped.
        int limit = bluetoothMesh.getBluetoothMeshConfiguration().getLimits().getGattConnections();
        List<BluetoothConnectableDevice> deviceList = _getManagedBleDevices();
        Log.d(TAG, "bluetoothMesh limit:" + limit);
        int activeConnectionCnt = 0;
        for (BluetoothConnectableDevice device : deviceList) {
            if (device.isConnected()) {
                activeConnectionCnt += 1;
            }
            // Two cases count toward the limit. With no device about to connect, any connected
            // device past the limit is dropped. When a device is about to connect, one slot is
            // kept free for it, so a device is dropped only when the limit is already reached, and
            // the incoming device itself is never disconnected. For example, with limit 3 and three
            // devices already connected, a new connection disconnects the third one so the total
            // after connecting stays at 3.
            if ((newConnection == null && activeConnectionCnt >= limit)
                || (newConnection != null && activeConnectionCnt >= limit && !device.getAddress().equals(newConnection))) {// newConnection 已经存在时，不做断连接
                // Passing null as the Result means no reply is sent; the disconnect itself runs
                // later on the main thread, so the count is lowered at once instead of being
                // re-read. Traced with a null newConnection and limit 3: the first two connected
                // devices give counts 1 and 2, the third reaches 3 and is dropped, leaving 2.
                disconnectBleDevice(device.getAddress(),null);
                activeConnectionCnt -= 1;
            }
        }
        Log.d(TAG, "activeConnection count:" + activeConnectionCnt);
    }

    /**
     * 根据节点 UUID 在已连接和已扫描到的设备中查找 BluetoothConnectableDevice
     */
    public void getBleDeviceByNodeUUID(String nodeUuid, MethodChannel.Result result) {
        // Looks for a device whose node UUID, as hex, equals nodeUuid, first among active
        // connections and then among proxy scan results; String.equals is case-sensitive, so
        // nodeUuid must match bytesToHex's output exactly.
        Log.d(TAG, "getBleDevice: " + nodeUuid);
        List<BluetoothConnectableDevice> managedDevices = _getManagedBleDevices();
        for(BluetoothConnectableDevice dev : managedDevices){
            NodeImpl node = (NodeImpl) _getMeshNetworkManager().getBluetoothMesh().getConnectableDeviceHelper().findNode(dev);
            if(node != null && Converters.INSTANCE.bytesToHex(node.getUuid()).equals(nodeUuid)){
                _returnCaller(new Object[]{0, _wrapBleDevice(dev, node)}, result);
                return;
            }
        }
        //在已经扫描到的设备中寻找
        Collection<BluetoothConnectableDevice> proxyDevices = _proxyDevices.values();
        for(BluetoothConnectableDevice dev : proxyDevices){
            NodeImpl node = (NodeImpl) _getMeshNetworkManager().getBluetoothMesh().getConnectableDeviceHelper().findNode(dev);
            if(node != null && Converters.INSTANCE.bytesToHex(node.getUuid()).equals(nodeUuid)){
                _returnCaller(new Object[]{0, _wrapBleDevice(dev, node)}, result);
                return;
            }
        }
        _returnCaller(new Object[]{-1}, result);
    }

    /**
     * Unprovisioned and upgrade types read their own caches; MESH_TYPE_PROXY, MESH_TYPE_DEFAULT
     * and any other value read the proxy cache.
     */
    private BluetoothConnectableDevice getBleDeviceScanRecordByAddress(String address,String deviceType) {
        if(MESH_TYPE_UNPROVISIONED.equals(deviceType)){
            return _unprovisionedDevices.get(address);
        }else if(MESH_TYPE_UPGRADE.equals(deviceType)){
            return _upgradeDevices.get(address);
        }else{
            return _proxyDevices.get(address);
        }
    }

    /**
     * A null Result is allowed for internal callers and suppresses every reply; with no active
     * connection for the address the caller gets {0, "not connected"}.
     */
    public void disconnectBleDevice(String address, MethodChannel.Result result) {
        Log.d(TAG, "disconnectBleDevice: " + address);
        List<ProxyConnection> conns = _getManagedBleDeviceConnections(address);
        if (conns.isEmpty()) {
            if (result != null) {
                _returnCaller(new Object[]{0, "not connected"}, result);
            }
            return;
        }
        for (ProxyConnection conn : conns) {
            BluetoothConnectableDevice device = (BluetoothConnectableDevice) conn.getConnectableDevice();
            if(device != null){
                // 必须在主线程调用
                if (device.isConnected()) {
                    // Disconnects must run on the main thread; the reply below is sent right after
                    // posting, before the link is actually closed, and the mesh entry is removed
                    // later by _deviceConnectionCallback.
                    runOnUiThread(mHandler, () -> {
                        device.disconnect();
                    });
                }
            }
        }
        if(result != null){
            _returnCaller(new Object[]{0}, result);
        }
    }

    /**
     * Answers {0} when some connected proxy resolves to a node that is also in the subnet, matched
     * by UUID bytes; otherwise "not connected".
     */
    public void isConnectedSubnet(String networkUuid, int keyIndex, MethodChannel.Result result) {
        Subnet subnet = findSubnetInNetwork(networkUuid, keyIndex);
        if (subnet == null) {
            _returnCaller(new Object[]{-1, "no subnet"}, result);
            return;
        }

        Set<ProxyConnection> conns = bluetoothMesh.getActiveConnections();
        for (ProxyConnection conn : conns) {
            Node node = bluetoothMesh.getConnectableDeviceHelper().findNode(conn.getConnectableDevice());
            if (conn.isConnected() && node != null) {
                Set<Node> allnodes = subnet.getNodes();
                for (Node tmp : allnodes) {
                    if (java.util.Arrays.equals(tmp.getUuid(), node.getUuid())) {
                        _returnCaller(new Object[]{0}, result);
                        return;
                    }
                }
            }
        }
        _returnCaller(new Object[]{-1, "not connected"}, result);
    }

    /**
     * 更新节点的合组数据
     *
     * @param node_id  节点 UUID
     */
    @SuppressLint("MissingPermission")
    public void updateCompositionData(String node_id, MethodChannel.Result result) {
        // These methods get the manager through _getMeshNetworkManager, which creates it when
        // needed.
        Subnet subnet = _getMeshNetworkManager().getSubnet(null);
        // The first argument of ConfigurationControl.getDeviceCompositionData below is passed as
        // 0; success answers {0} without sending the composition data back.
        if (subnet == null) {
            _returnCaller(new Object[]{-1, "subnet not found"}, result);
            return;
        }

        Node selectedNode = null;
        Set<Node> nodes = subnet.getNodes();
        // The loop does not stop at a match, so if two nodes had the same hex UUID the last one
        // would be used.
        for (Node node : nodes) {
            if (Converters.INSTANCE.bytesToHex(node.getUuid()).equals(node_id)) {
                selectedNode = node;
            }
        }
        if (selectedNode == null) {
            _returnCaller(new Object[]{-1, "node not found"}, result);
            return;
        }

        ConfigurationControl conf = new ConfigurationControl(selectedNode);
        conf.getDeviceCompositionData(0, new GetDeviceCompositionDataCallback() {
            @Override
            public void success(Node node, DeviceCompositionData deviceCompositionData, Element[] elements) {
                _returnCaller(new Object[]{0}, result);
            }

            @Override
            public void error(Node node, ErrorType errorType) {
                _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
            }
        });
    }

    /**
     * 重置并移除设备
     *
     * @param nodeUuid 设备UUID
     */
    public void deleteDevice(String nodeUuid, MethodChannel.Result result) {
        // Factory-resets a node of the manager's default subnet found by hex UUID, answering from
        // the reset callback.
        Subnet subnet = _getMeshNetworkManager().getSubnet(null);
        if (subnet == null) {
            _returnCaller(new Object[]{-1, "subnet not found"}, result);
            return;
        }

        Node selectedNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (Converters.INSTANCE.bytesToHex(node.getUuid()).equals(nodeUuid)) {
                selectedNode = node;
            }
        }
        if (selectedNode == null) {
            _returnCaller(new Object[]{-1, "node not found"}, result);
            return;
        }

        ConfigurationControl conf = new ConfigurationControl(selectedNode);
        conf.factoryReset(new FactoryResetCallback() {
            @Override
            public void success(Node node) {
                _returnCaller(new Object[]{0}, result);
            }

            @Override
            public void error(Node node, ErrorType errorType) {
                _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
            }
        });
    }

    /**
     * 只从本地移除设备
     *
     * @param deviceId 设备UUID
     */
    public Object[] deleteDeviceLocally(String deviceId) {
        // Same lookup as deleteDevice, but removes the node only from local data and returns the
        // result array instead of answering a Result.
        Subnet subnet = _getMeshNetworkManager().getSubnet(null);
        if (subnet == null) {
            return new Object[]{-1, "subnet not found"};
        }
        Node selectedNode = null;
        Set<Node> nodes = subnet.getNodes();
        for (Node node : nodes) {
            if (Converters.INSTANCE.bytesToHex(node.getUuid()).equals(deviceId)) {
                selectedNode = node;
            }
        }
        if (selectedNode == null) {
            return new Object[]{-1, "node not found"};
        }

        try {
            selectedNode.removeOnlyFromLocalStructure();
            return new Object[]{0};
        } catch (DatabaseException e) {
            e.printStackTrace();
            return new Object[]{-1, e.toString()};
        }
    }

    /**
     * 获取与节点绑定的组列表
     *
     * @param node_id 节点id
     */
    public Object[] getBindGroups(String node_id) {
        // Returns the node's groups as a list of wrapped group maps; the list is returned as is,
        // not as a map.
        Subnet subnet = _getMeshNetworkManager().getSubnet(null);
        if (subnet == null) {
            return new Object[]{-1, "subnet not found"};
        }
        // The node is looked up by hex decoding the id string, as other methods do.
        Node selectedNode = _getMeshNetworkManager().findNodeIfAlreadyAdded(Converters.INSTANCE.hexStringAsByteArray(node_id));
        if (selectedNode == null) {
            return new Object[]{-1, "node not found"};
        }

        List<HashMap<String, Object>> groups = new ArrayList<>();
        Set<Group> boundGroups = selectedNode.getGroups();
        for (Group group : boundGroups) {
            groups.add(_wrapGroup(group));
        }
        return new Object[]{0, groups};
    }

    /**
     * 判断节点是否与组绑定
     *
     * @param node_id  节点id
     * @param group_id 组id
     */
    public Object[] isNodeBoundWithGroup(String node_id, String group_id) {
        // Membership is tested by reference equality, so it holds only when the node and the
        // subnet hand out the same Group objects; an unknown group id never matches and answers
        // "not bound".
        Node selectedNode = _getMeshNetworkManager().findNodeIfAlreadyAdded(Converters.INSTANCE.hexStringAsByteArray(node_id));
        if (selectedNode == null) {
            return new Object[]{-1, "node not found"};
        }
        Group group = _getGroupById(group_id);
        Set<Group> boundGroups = selectedNode.getGroups();
        for (Group item : boundGroups) {//查表
            if (item == group) {
                return new Object[]{0};
            }
        }
        return new Object[]{-1, "not bound"};
    }

    /**
     * 判断组是否与有关模组绑定
     *
     * @param group_id 组id
     */
    public Object[] isGroupBoundWithModel(String group_id) {
        // True when any vendor model bound to the group carries the identifier
        // LsTL1CmdVendorModel.VENDOR_MODEL_LS_QTM_MIX_IDENTIFIER.
        Group group = _getGroupById(group_id);

        Set<VendorModel> models = group.getVendorModels();
        for (VendorModel model : models) {
            if (model.vendorAssignedModelIdentifier() == LsTL1CmdVendorModel.VENDOR_MODEL_LS_QTM_MIX_IDENTIFIER) {
                return new Object[]{0};
            }
        }
        return new Object[]{-1, "not bound"};
    }

    /**
     * 绑定节点和组
     *
     * @param group_id 组id
     * @param node_id  节点id
     */
    public void bindNodeToGroup(String networkUuid, int netKeyIndex, String node_id, String group_id, MethodChannel.Result result) {
        // Adds a node to a group; a node already among the group's members answers {0, "already
        // exist"} without contacting the device.
        Group group = findGroup(networkUuid, netKeyIndex, group_id);
        if (group == null) {
            _returnCaller(new Object[]{-1, "group not found"}, result);
            return;
        }
        Set<Node> groupNodes = group.getNodes();
        for (Node node : groupNodes) {
            if (Converters.INSTANCE.bytesToHex(node.getUuid()).equals(node_id)) {
                _returnCaller(new Object[]{0, "already exist"}, result);
                return;
            }
        }

        // Members are checked first, then the node is looked up across the whole network, since a
        // node outside the group is not in the group's node set.
        Node node = findNodeInNetwork(networkUuid, node_id);
        if (node == null) {
            _returnCaller(new Object[]{-1, "node not found"}, result);
            return;
        }

        NodeControl nodeControl = new NodeControl(node);
        nodeControl.bind(group, new NodeControlCallback() {
            @Override
            public void succeed() {
                _returnCaller(new Object[]{0}, result);
            }

            @Override
            public void error(ErrorType errorType) {
                _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
            }
        });
    }

    /**
     * 解绑节点和组
     *
     * @param group_id 组id
     * @param node_id  节点id
     */
    public void unbindNodeFromGroup(String networkUuid, int netKeyIndex, String node_id, String group_id, MethodChannel.Result result) {

        // Removes a node from a group; a node that is not among the group's members answers {0,
        // "already removed"}.
        Group group = findGroup(networkUuid, netKeyIndex, group_id);
        if (group == null) {
            _returnCaller(new Object[]{-1, "group not found"}, result);
            return;
        }

        Set<Node> groupNodes = group.getNodes();
        Node node = null;
        for (Node item : groupNodes) {
            if (Converters.INSTANCE.bytesToHex(item.getUuid()).equals(node_id)) {
                node = item;
                break;
            }
        }

        if (node == null) {//已经不存在，未绑定？
            _returnCaller(new Object[]{0, "already removed"}, result);
            return;
        }

        NodeControl control = new NodeControl(node);
        control.unbind(group, new NodeControlCallback() {
            @Override
            public void succeed() {
                _returnCaller(new Object[]{0}, result);
            }

            @Override
            public void error(ErrorType errorType) {
                _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
            }
        });
    }

    /**
     * 绑定模组和组
     *
     * @param group_id 组id
     * @param node_id  节点id
     */
    @SuppressLint("MissingPermission")
    public void bindModelToGroup(String networkUuid, int netKeyIndex, String node_id, String group_id, MethodChannel.Result result) {
        // Sets up the node's vendor model for the group in three asynchronous steps: bind the
        // model to the group, subscribe it to the group, then set its publication to the group;
        // each step starts only inside the previous step's success, and the Result is answered
        // once, at the end or at the first error.
        Group group = findGroup(networkUuid, netKeyIndex, group_id);
        if (group == null) {
            _returnCaller(new Object[]{-1, "group not found"}, result);
            return;
        }

        // The node must already be a member of the group, so bindNodeToGroup has to succeed first.
        Node selectedNode = null;                             //查找远端组播成员 -> 节点
        Set<Node> nodes = group.getNodes();
        for (Node node : nodes) {
            if (Converters.INSTANCE.bytesToHex(node.getUuid()).equals(node_id)) {
                selectedNode = node;
                break;
            }
        }
        if (selectedNode == null) {
            _returnCaller(new Object[]{-1, "not found node"}, result);
            return;
        }

        FunctionalityBinder binder = new FunctionalityBinder(group);//绑定工厂
        Element[] elements = null;
        VendorModel model = null;

        Log.d(TAG, "bindModelToGroup: node: " + selectedNode.getName());
        elements = selectedNode.getElements();
        // Elements are searched in order and the first vendor model with the expected identifier
        // is used; the outer break stops at the first element that has one.
        if (elements != null && elements.length > 0) {
            for (Element element : elements) {
                Set<VendorModel> vendorModels = element.getVendorModels();
                if (vendorModels != null) {
                    for (VendorModel item : vendorModels) {
                        if (item.vendorAssignedModelIdentifier() == LsTL1CmdVendorModel.VENDOR_MODEL_LS_QTM_MIX_IDENTIFIER) {
                            model = item;                              //拿到扩展
                            break;
                        }
                    }
                }
                if (model != null) {
                    break;
                }
            }
        }

        if (model == null) {
            _returnCaller(new Object[]{-1, "not support mix model"}, result);
            return;
        }

        // A final copy is needed because the anonymous callbacks below capture it and model is
        // reassigned above.
        VendorModel finalModel = model;
        binder.bindModel(model, new FunctionalityBinderCallback() {//绑定扩展与组
            @Override
            public void succeed(List<Model> list, Group boundGroup) {

                SubscriptionSettings settings = new SubscriptionSettings(group);
                SubscriptionControl subscriptionControl = new SubscriptionControl(finalModel);

                subscriptionControl.addSubscriptionSettings(settings, new SubscriptionSettingsCallback() {
                    @Override
                    public void success(Model model, SubscriptionSettings settings) {

                        PublicationSettings serverPublication = new PublicationSettings(group);
                        // The time-to-live placed on messages the model publishes to the group.
                        serverPublication.setTtl(5);            //可设置TTL

                        subscriptionControl.setPublicationSettings(serverPublication, new PublicationSettingsCallback() {
                            @Override
                            public void success(Model model, PublicationSettings settings) {
                                _returnCaller(new Object[]{0}, result);
                            }

                            @Override
                            public void error(Model model, ErrorType errorType) {
                                _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
                            }
                        });
                    }

                    @Override
                    public void error(Model model, ErrorType errorType) {
                        _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
                    }
                });
            }

            @Override
            public void error(List<Model> list, Group boundGroup, ErrorType errorType) {
                _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
            }
        });
    }

    /**
     * node_id is matched against the Bluetooth addresses of active connections, not node UUIDs;
     * the reply is sent right after the read is started, not with the value read.
     */
    @SuppressLint("MissingPermission")
    public void readDataFormBleDevice(String node_id, String serviceUuid, String characteristicUuid, MethodChannel.Result result) {
        BluetoothConnectableDevice device = _getManagedBleDevice(node_id);
        if (device == null || !device.isConnected()) {
            _returnCaller(new Object[]{-1, "device not found"}, result);
            return;
        }
        device.readData(UUID.fromString(serviceUuid), UUID.fromString(characteristicUuid));
        _returnCaller(new Object[]{0}, result);
    }

    /**
     * 以厂商数据的形式广播给定的十六进制数据
     *
     * @param data 十六进制字符串
     */
    @SuppressLint("MissingPermission")
    public void startUUIDBroadcast(String data, MethodChannel.Result result) {
        // Checks the BLUETOOTH permission and that the adapter is on before advertising the hex
        // data as manufacturer data.
        if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH)
                != PackageManager.PERMISSION_GRANTED) {
            _returnCaller(new Object[]{-1, "no permission"}, result);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            _returnCaller(new Object[]{-1, "bluetooth disable"}, result);
            return;
        }

        // An advertisement already running for the same data string is stopped first, so each data
        // string has at most one advertisement at a time.
        AdvertiseCallback callback = _advertiseCallbacks.get(data);
        if (callback != null) {
            adapter.getBluetoothLeAdvertiser().stopAdvertising(callback);
            _advertiseCallbacks.remove(data);
        }

        // Low-latency mode, high transmit power and connectable; a timeout of 0 keeps advertising
        // until it is stopped explicitly.
        AdvertiseSettings advertiseSettings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)//低延迟
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(true)
                .setTimeout(0)
                .build();

        // The device name and TX power level are left out of the packet; only the manufacturer
        // data built from the hex string is carried, under the numeric identifier given here.
        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(false)
                .addManufacturerData(0x0711, Converters.INSTANCE.hexStringAsByteArray(data))
                .build();

        BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
        AdvertiseCallback mAdvertisingCallback = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);
                Log.d(TAG, "startUUIDBroadcast success");
                _returnCaller(new Object[]{0}, result);
            }

            @Override
            public void onStartFailure(int errorCode) {
                super.onStartFailure(errorCode);
                Log.d(TAG, "startUUIDBroadcast failed: " + errorCode);
                _returnCaller(new Object[]{-1, errorCode + ""}, result);
            }
        };
        // The callback is stored before starting so stopUUIDBroadcast can find it, and the Result
        // is answered from onStartSuccess or onStartFailure.
        _advertiseCallbacks.put(data, mAdvertisingCallback);
        advertiser.startAdvertising(advertiseSettings, advertiseData, mAdvertisingCallback);
    }

    /**
     * An unknown data string is still answered {0}, so stopping twice is harmless.
     */
    public void stopUUIDBroadcast(String data, MethodChannel.Result result) {
        AdvertiseCallback callback = _advertiseCallbacks.get(data);
        if (callback != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            adapter.getBluetoothLeAdvertiser().stopAdvertising(callback);
            _advertiseCallbacks.remove(data);
        }
        _returnCaller(new Object[]{0}, result);
    }

    /**
     * node_id is matched as a Bluetooth address; the data arrives as URL-safe Base64 and length
     * comes from Dart as a Double, truncated by intValue, so 20.0 gives 20.
     */
    @SuppressLint("MissingPermission")
    public void writeDataToBleDevice(String node_id, String serviceUuidStr, String characteristicUuidStr, String dataStr, Double length, MethodChannel.Result result) {
        BluetoothConnectableDevice device = _getManagedBleDevice(node_id);
        if (device == null || !device.isConnected()) {
            _returnCaller(new Object[]{-1, "device not found"}, result);
            return;
        }

        byte[] data = Base64.decode(dataStr, Base64.URL_SAFE);
        // The write starts on the main thread and the Result is answered from the write callback.
        runOnUiThread(mHandler, ()->{
            device.writeData(UUID.fromString(serviceUuidStr), UUID.fromString(characteristicUuidStr), data, length.intValue(), new ConnectableDeviceWriteCallback() {
                @Override
                public void onWrite(UUID serviceUuid, UUID characteristicUuid) {
                    _returnCaller(new Object[]{0}, result);
                }

                @Override
                public void onFailed(UUID serviceUuid, UUID characteristicUuid) {
                    _returnCaller(new Object[]{-1, "failed"}, result);
                }
            });
        });
    }

    /**
     * The flag is URL-safe Base64 whose first byte is the command and the rest its payload: "Baq7"
     * decodes to {0x05, 0xAA, 0xBB}, giving command 0x05 and payload {0xAA, 0xBB}.
     */
    public void writeDataToGroup(String networkUuid, int keyIndex, String groupAddress, String flag, MethodChannel.Result result) {
        Group group = findGroup(networkUuid, keyIndex, groupAddress);
        if (group != null) {
            byte[] data = Base64.decode(flag, Base64.URL_SAFE);

            // The REPLY flag is set on the message sent to the group, and the Result is answered
            // from the group-status callback.
            LsTL1CmdVendorModel model = new LsTL1CmdVendorModel(data[0], Arrays.copyOfRange(data, 1, data.length), ControlValueSetVendorModel.FLAGS.REPLY);

            new ControlGroup(group).setStatus(model, new SetVendorGroupStatusCallback() {
                @Override
                public void success(Group group) {
                    _returnCaller(new Object[]{0}, result);
                }

                @Override
                public void error(Group group, ErrorType errorType) {
                    _returnCaller(new Object[]{-1, errorType.getType() + ""}, result);
                }
            });

            return;
        }
        _returnCaller(new Object[]{-1, "node not bind the group"}, result);
    }

    /**
     * Picks the first active connection whose node belongs to the subnet, matched by UUID, and
     * asks it to connect as a proxy; unlike isConnectedSubnet, the link state is not checked
     * before connectToProxy.
     */
    public void connectSubnet(String networkUuid, int keyIndex, MethodChannel.Result result) {
        Subnet subnet = findSubnetInNetwork(networkUuid, keyIndex);
        if (subnet == null) {
            _returnCaller(new Object[]{-1, "subnet not found"}, result);
            return;
        }

        Set<ProxyConnection> conns = bluetoothMesh.getActiveConnections();
        if (conns.isEmpty()) {
            _returnCaller(new Object[]{-1, "no proxy node"}, result);
            return;
        }
        ProxyConnection proxy = null;
        for (ProxyConnection conn : conns) {
            // A device that resolves to no node is skipped by the null check in the inner loop.
            Node node = bluetoothMesh.getConnectableDeviceHelper().findNode(conn.getConnectableDevice());
            Set<Node> allnodes = subnet.getNodes();
            for (Node tmp : allnodes) {
                if (tmp != null && node != null && java.util.Arrays.equals(tmp.getUuid(), node.getUuid())) {
                    proxy = conn;
                    break;
                }
            }
            if (proxy != null) {
                break;
            }
        }
        if (proxy == null) {
            _returnCaller(new Object[]{-1, "no proxy node"}, result);
            return;
        }

        proxy.connectToProxy(new ConnectionCallback() {
            @Override
            public void success(ConnectableDevice connectableDevice) {
                _returnCaller(new Object[]{0}, result);
            }

            @Override
            public void error(ConnectableDevice connectableDevice, ErrorType errorType) {
                Log.d(TAG, "android connSubnet : ERROR " + errorType.getType());
                _returnCaller(new Object[]{-1, errorType.getType().toString()}, result);
            }
        });
    }

    /**
     * The address is the node's primary element address; the UUID is sent as hex so the other
     * methods can take it back as an id.
     */
    private HashMap<String, Object> _wrapNode(Node node) {
        HashMap<String, Object> nodeDic = new HashMap<>();
        nodeDic.put("name", node.getName());
        nodeDic.put("address", node.getPrimaryElementAddress());
        nodeDic.put("uuid", Converters.INSTANCE.bytesToHex(node.getUuid()));
        return nodeDic;
    }

    /**
     * The group's id is the string form of its address, the same value findGroup and _getGroupById
     * compare against.
     */
    private HashMap<String, Object> _wrapGroup(Group group) {
        HashMap<String, Object> groupDic = new HashMap<>();
        groupDic.put("id", _getGroupId(group));
        groupDic.put("address", group.getAddress());
        groupDic.put("name", group.getName());
        return groupDic;
    }

    /**
     * 根据网络 UUID，NetkeyIndex，GroupAdress 查找组
     */
    private Group findGroup(String networkUuid, int netKeyIndex, String group_address) {
        // Groups are matched by the string form of their address, so group_address must be given
        // exactly as _getGroupId renders it.
        Subnet subnet = findSubnetInNetwork(networkUuid, netKeyIndex);
        if (subnet == null) {
            return null;
        }
        Set<Group> groups = subnet.getGroups();
        for (Group group : groups) {
            String address = _getGroupId(group);
            if (address.equals(group_address)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Unlike findGroup, this searches only the manager's default subnet, with no network or key
     * index.
     */
    private Group _getGroupById(String group_id) {
        if (null == group_id) return null;
        Subnet subnet = _getMeshNetworkManager().getSubnet(null);
        if (null == subnet) return null;

        Set<Group> groups = subnet.getGroups();
        for (Group group : groups) {
            String address = _getGroupId(group);
            if (address.equals(group_id)) {
                return group;
            }
        }
        return null;
    }

    /**
     * The group id used across the plugin; changing its format would break lookups by ids the Dart
     * side already holds.
     */
    static String _getGroupId(Group group) {
        return group.getAddress().toString();
    }

    /**
     * Decodes hex text two characters per byte: "0x0A1b" gives {0x0A, 0x1B}; an odd length such as
     * "ABC", or a non-hex pair, gives null; an empty string gives an empty array; only a lowercase
     * "0x" prefix is stripped.
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();

        if (s.startsWith("0x")) {
            s = s.substring(2);
            len = s.length();
        }
        if (len % 2 != 0) {
            return null;
        }

        byte[] b = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            try {
                b[i / 2] = (byte) Integer.parseInt(s.substring(i, i + 2), 16);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return b;
    }

    /**
     * Filled in by startScan and called with each matching scan result and its advertisement data
     * as hex text.
     */
    public interface RemoteDeviceInfoCallback {
        public void execute(ScanResult result, String advertisedData);
    }

    /**
     * Maps the hex data string to the callback of its running advertisement; stopping needs the
     * same callback object that started it.
     */
    private HashMap<String, AdvertiseCallback> _advertiseCallbacks = new HashMap<>();

    /**
     * 未绑定设备扫描回调
     */
    private final ScanCallback _unprovisionedScanCallback = new ScanCallback() {
        // Accepts results that list service UUIDs and whose record contains the expected hex
        // prefix, then keeps them only if the library's filterUnprovisionedDevices still lists the
        // device; each accepted result replaces the address's cache entry and emits an event.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (result == null || result.getScanRecord() == null
                    || result.getScanRecord().getServiceUuids() == null
                    || result.getScanRecord().getServiceUuids().isEmpty()) {
                return;
            }
            if(!isCololightMix(result)){
                return;
            }
            BluetoothConnectableDevice device = new BluetoothConnectableDevice(
                    _context,
                    result,
                    _getBluetoothScanner(),
                    MESH_TYPE_UNPROVISIONED,
                    null);

            MeshNetworkManager manager = _getMeshNetworkManager();
            List<ConnectableDevice> deviceList = manager.getBluetoothMesh().getConnectableDeviceHelper().filterUnprovisionedDevices(Collections.singletonList(device));

            String key = device.getAddress();
            if (!deviceList.isEmpty()) {
                _unprovisionedDevices.put(key, device);
                try {
                    EventManager.getInstance().emitEvent(new Event(MESH_EVENT_BLE_DEVICE_SEARCHED, _wrapBleDevice(device)));
                } catch (UninitializedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Advertisement data for a device comes from the reconnect map when its address is listed
     * there, otherwise it stays null.
     */
    private final ScanCallback _proxyScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (result == null) {
                return;
            }
            ScanRecord scanRecord = result.getScanRecord();
            byte[] advertiseRawData = null;
            if(_needReconnectDevice.containsKey(result.getDevice().getAddress())){
                String advertiseData = Objects.requireNonNull(_needReconnectDevice.get(result.getDevice().getAddress()));
                advertiseRawData = hexStringToByteArray(advertiseData);
            }
            // && binds tighter than ||, so a result passes when it lists service UUIDs or when
            // reconnect data was found for its address.
            if (scanRecord != null && scanRecord.getServiceUuids() != null
                    && !scanRecord.getServiceUuids().isEmpty() || advertiseRawData != null) {
                BluetoothConnectableDevice device = new BluetoothConnectableDevice(
                        _context,
                        result,
                        _getBluetoothScanner(),
                        MESH_TYPE_PROXY,
                        advertiseRawData);
                NodeImpl nodeWithAdverData = _getMeshNetworkManager()
                        .getBluetoothMesh().getConnectableDeviceHelper().findNode(device);
                Log.d(TAG, "onScanResult: node " + nodeWithAdverData);

                // Only devices that resolve to a known node are cached and announced, as in the
                // startScan lambda.
                if (nodeWithAdverData != null) {
                    _proxyDevices.put(device.getAddress(), device);
                    try {
                        EventManager.getInstance().emitEvent(new Event(
                                MESH_EVENT_BLE_DEVICE_SEARCHED,
                                _wrapBleDevice(device, nodeWithAdverData)));
                    } catch (UninitializedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Fourteen bytes compared with the start of the raw scan record by _upgradeScanCallback.
     */
    private final byte[] upgradeAdDataPrefix = new byte[]{0x02, 0x01, 0x06, 0x0a, 0x09, 0x41, 0x70, 0x70, 0x4c, 0x6f, 0x61, 0x64, 0x65, 0x72};
    /**
     * Accepts records that begin with upgradeAdDataPrefix or whose advertised name equals the
     * literal below; a result without a scan record is ignored.
     */
    private final ScanCallback _upgradeScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            if (result == null) {
                return;
            }
            ScanRecord scanRecord = result.getScanRecord();
            byte[] advertiseRawData = null;
            if (scanRecord != null) {
                advertiseRawData = scanRecord.getBytes();

                // The length check comes first, so a record shorter than 14 bytes is rejected even
                // when the device name would match.
                if (advertiseRawData.length < upgradeAdDataPrefix.length) {
                    return;
                }
                byte[] prefix = java.util.Arrays.copyOf(advertiseRawData, upgradeAdDataPrefix.length);
                if (!java.util.Arrays.equals(prefix, upgradeAdDataPrefix) && !Objects.equals(result.getDevice().getName(), "MIXACIDOTA")) {
                    return;
                }

                BluetoothConnectableDevice device = new BluetoothConnectableDevice(
                        _context,
                        result,
                        _getBluetoothScanner(),
                        MESH_TYPE_UPGRADE,
                        null);
                String key = device.getAddress();
                _upgradeDevices.put(key, device);

                try {
                    EventManager.getInstance().emitEvent(new Event(MESH_EVENT_BLE_DEVICE_SEARCHED, _wrapBleDevice(device)));
                } catch (UninitializedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Turns the whole raw scan record into hex and checks whether MIX_ACID_SERVICE_UUID_PREFIX
     * occurs anywhere in it.
     */
    private boolean isCololightMix(ScanResult result) {
        ScanRecord scanRecord = result.getScanRecord();
        String scanrecord =
                Converters.INSTANCE.bytesToHex(scanRecord.getBytes());
        return scanrecord.contains(MIX_ACID_SERVICE_UUID_PREFIX);
    }

    /**
     * Every reply goes through success, so Dart sees errors as ordinary results: {0} gives code 0
     * with an empty map; {n} gives an error with code n; {0, map} passes the map; {0, "text"} puts
     * the text as the message; {n, "text"} gives an error with that message. Any other shape sends
     * no reply.
     */
    private void _returnCaller(Object[] result, MethodChannel.Result callback) {
        int len = result.length;
        HashMap<String,Object> paramsMap = new HashMap<>();
        if (len == 1 && result[0] instanceof Integer) {
            int errNo = (int) result[0];
            if (errNo == 0){
                callback.success(ResponseUtil.wrapResult(0, "", paramsMap));
            }else{
                callback.success(ResponseUtil.wrapErrResult((Integer) result[0], ""));
            }
        }else if(len == 2){
            if((int)result[0] == 0 ){
                if(result[1] instanceof Map){
                    callback.success(ResponseUtil.wrapResult((Integer) result[0], "", (Map) result[1]));
                }else if(result[1] instanceof String){
                    callback.success(ResponseUtil.wrapResult((Integer) result[0], String.valueOf(result[1]), paramsMap));
                }
            }else{
                if(result[1] instanceof String){
                    callback.success(ResponseUtil.wrapErrResult((Integer) result[0], String.valueOf(result[1])));
                }
            }
        }
    }

    /**
     * True only when the calling thread's looper is the main looper.
     */
    public static final boolean isMainThread()
    {
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    /**
     * On the main thread the work runs immediately, before this call returns; elsewhere it is
     * queued and runs later, so callers cannot assume it has finished.
     */
    public static final void runOnUiThread(Handler handler, Runnable runnable)
    {
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
