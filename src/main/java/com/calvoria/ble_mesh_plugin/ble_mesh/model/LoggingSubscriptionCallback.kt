/*
 * Receives the outcome of subscribing to a device's characteristic and writes it to the debug log
 * under the device's TAG, with the service and characteristic UUIDs.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.model

import android.util.Log
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceSubscriptionCallback
import java.util.UUID

/**
 * Only logs the subscription result; the device state does not change on success or failure.
 */
class LoggingSubscriptionCallback(private val device: BluetoothConnectableDevice) : ConnectableDeviceSubscriptionCallback {
    override fun onSuccess(service: UUID?, characteristic: UUID?) {
        Log.d(device.TAG, "订阅成功 - service: $service, characteristic: $characteristic")
    }

    /**
     * Either UUID may be null and then shows as "null" in the log line.
     */
    override fun onFail(service: UUID?, characteristic: UUID?) {
        Log.d(device.TAG, "订阅失败 - service: $service, characteristic: $characteristic")
    }
}
