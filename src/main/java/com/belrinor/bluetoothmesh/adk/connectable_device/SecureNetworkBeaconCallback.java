/*
 * Delivers the IV index, flags and sequence number from a secure network beacon.
 */
package com.belrinor.bluetoothmesh.adk.connectable_device;

public interface SecureNetworkBeaconCallback {
    void success(int ivIndex, boolean keyRefresh, boolean ivUpdate, int sequenceNumber);
}
