/*
 * Reports whether a write to one service characteristic completed or failed, naming both UUIDs.
 */
package com.belrinor.bluetoothmesh.adk.connectable_device;

import java.util.UUID;

public interface ConnectableDeviceWriteCallback {
    void onWrite(UUID serviceUuid, UUID characteristicUuid);
    void onFailed(UUID serviceUuid, UUID characteristicUuid);
}
