package com.belrinor.bluetoothmesh.adk_low;

/**
 * Reports a received network beacon: subnet (NetKey) index, key refresh flag, IV update flag and IV
 * index, in the order DeviceAdapter reads them.
 */
public interface DeviceCallback {
    void mesh_device_network_beacon_callback(int netKeyIndex, int keyRefresh, int ivUpdate, int ivIndex);
}
