/*
 * Reports the unsubscribe outcome for one characteristic. ConnectableDevice.unsubscribe by default
 * always calls onFail.
 */
package com.belrinor.bluetoothmesh.adk.connectable_device;

import java.util.UUID;

public interface ConnectableDeviceUnsubscriptionCallback {
    void onSuccess(UUID serviceUuid, UUID characteristicUuid);
    void onFail(UUID serviceUuid, UUID characteristicUuid);
}
