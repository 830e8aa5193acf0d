package com.belrinor.bluetoothmesh.adk_low;

/**
 * Reports a received network beacon together with its subnet index and key refresh and IV update
 * flags.
 */
public interface DeviceCallback {
    void mesh_device_network_beacon_callback(int address, int subnetIndex, int keyRefreshFlag, int ivUpdate);
}
