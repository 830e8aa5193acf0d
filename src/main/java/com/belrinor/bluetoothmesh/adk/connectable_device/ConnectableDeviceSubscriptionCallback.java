/*
 * Reports whether subscribing to one service characteristic succeeded or failed, naming both
 * UUIDs.
 */
package com.belrinor.bluetoothmesh.adk.connectable_device;

import java.util.UUID;

public interface ConnectableDeviceSubscriptionCallback {
    void onSuccess(UUID serviceUuid, UUID characteristicUuid);
    void onFail(UUID serviceUuid, UUID characteristicUuid);
}
