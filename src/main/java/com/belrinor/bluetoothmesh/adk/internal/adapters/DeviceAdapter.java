/*
 * Routes secure network beacons from the low-level device client to one-shot callbacks registered
 * per proxy connection. The first registration creates the shared device client and turns on
 * beacon reporting. Each beacon is logged and its net key index is resolved to a subnet across all
 * networks. The first registered connection whose device matches that subnet gets the beacon and
 * is unregistered. The client is static and shared, while the callback map belongs to whichever
 * instance is current.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters;

import com.belrinor.bluetoothmesh.adk.BluetoothMesh;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceHelper;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.connectable_device.SecureNetworkBeaconCallback;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.DeviceCallback;
import com.belrinor.bluetoothmesh.adk_low.DeviceClient;

import java.util.HashMap;
import java.util.Map;

public class DeviceAdapter implements DeviceCallback {

    private static final String TAG = DeviceAdapter.class.getSimpleName();

    /**
     * Replaceable through setInstance, so getInstance returns whatever was last installed, but the
     * static client stays shared.
     */
    private static DeviceAdapter instance = new DeviceAdapter();

    /**
     * Stays null until initDeviceClient runs, which is how addSecureNetworkBeaconCallback detects
     * its first use.
     */
    private static DeviceClient client = null;

    /**
     * Keyed by connection, so a second registration for the same connection replaces the first
     * callback. An entry leaves only when its beacon is delivered or
     * removeSecureNetworkBeaconCallback is called.
     */
    private Map<ProxyConnection, SecureNetworkBeaconCallback> secureNetworkBeaconCallbacks = new HashMap<>();

    public static DeviceAdapter getInstance() {
        return instance;
    }

    public static void setInstance(DeviceAdapter deviceAdapter) {
        instance = deviceAdapter;
    }

    /**
     * Passes this adapter as the callback target and then enables beacon reporting. Calling it
     * again replaces the shared client.
     */
    public synchronized void initDeviceClient() {
        client = BluetoothMeshImpl.getInstance().getMesh().createDeviceClient(this);
        client.mesh_device_network_beacon_callback_set();
    }

    public void addSecureNetworkBeaconCallback(ProxyConnection proxyConnection, SecureNetworkBeaconCallback secureNetworkBeaconCallback) {
        if (client == null) {
            initDeviceClient();
        }
        // A null callback may be stored; it still counts as a match at delivery and is removed
        // without being called.
        secureNetworkBeaconCallbacks.put(proxyConnection, secureNetworkBeaconCallback);
    }

    public void removeSecureNetworkBeaconCallback(ProxyConnection proxyConnection) {
        secureNetworkBeaconCallbacks.remove(proxyConnection);
    }

    @Override
    public void mesh_device_network_beacon_callback(int netKeyIndex, int keyRefresh, int ivUpdate, int ivIndex) {
        Logger.d(TAG, "mesh_device_network_beacon_callback " +
                "netKeyIndex=" + netKeyIndex + " " +
                "keyRefresh=" + keyRefresh + " " +
                "ivUpdate=" + ivUpdate + " " +
                "ivIndex=" + ivIndex);
        handleSecureNetworkBeaconCallback(netKeyIndex, keyRefresh, ivUpdate, ivIndex);
    }

    private void handleSecureNetworkBeaconCallback(int netKeyIndex, int keyRefresh, int ivUpdate, int ivIndex) {
        // Only one connection is notified per beacon, and HashMap order is undefined, so which of
        // several matching connections receives it is unspecified.
        for (Map.Entry<ProxyConnection, SecureNetworkBeaconCallback> entry : secureNetworkBeaconCallbacks.entrySet()) {
            if (matchNetKetIndex(entry.getKey().getConnectableDevice(), netKeyIndex)) {
                SecureNetworkBeaconCallback secureNetworkBeaconCallback = entry.getValue();
                if (secureNetworkBeaconCallback != null) {
                    // Flags become booleans by nonzero test, e.g. keyRefresh=1, ivUpdate=0 gives
                    // true, false.
                    secureNetworkBeaconCallback.success(netKeyIndex, keyRefresh != 0, ivUpdate != 0, ivIndex);
                }
                // The break right after removal means the iterator is never advanced over the
                // modified map.
                secureNetworkBeaconCallbacks.remove(entry.getKey());
                break;
            }
        }
    }

    /**
     * Unknown net key index gives no subnet and so false. Otherwise the device matches either when
     * the helper finds the subnet's key matching the device, or when the subnet is among those the
     * helper finds for the device.
     */
    private boolean matchNetKetIndex(ConnectableDevice connectableDevice, int netKeyIndex) {
        Subnet subnet = findSubnetByNetKeyIndex(netKeyIndex);
        Logger.d(TAG, "findSubnetByNetKeyIndex subnet=" + subnet);
        if (subnet != null) {
            ConnectableDeviceHelper connectableDeviceHelper = BluetoothMesh.getInstance().getConnectableDeviceHelper();
            if (connectableDeviceHelper.doesNetKeyMatch(subnet.getNetKey().getKey(), connectableDevice)) {
                Logger.d(TAG, "matchNetKetIndex network identity match");
                return true;
            }
            if (connectableDeviceHelper.findSubnets(connectableDevice).contains(subnet)) {
                Logger.d(TAG, "matchNetKetIndex node identity match");
                return true;
            }
        }
        Logger.d(TAG, "matchNetKetIndex no match");
        return false;
    }

    /**
     * Returns the first subnet with that key index in network then subnet order, or null when none
     * has it.
     */
    private Subnet findSubnetByNetKeyIndex(int netKeyIndex) {
        for (Network network : BluetoothMesh.getInstance().getNetworks()) {
            for (Subnet subnet : network.getSubnets()) {
                if (subnet.getNetKey().getKeyIndex() == netKeyIndex) {
                    return subnet;
                }
            }
        }
        return null;
    }
}
