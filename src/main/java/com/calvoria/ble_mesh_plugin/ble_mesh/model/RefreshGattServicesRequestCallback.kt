/*
 * Forwards a device request result to a refresh-GATT-services callback, and on failure disconnects
 * the device after notifying it.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.model

import com.belrinor.bluetoothmesh.adk.connectable_device.RefreshGattServicesCallback

/**
 * 刷新 GATT 服务的请求回调.
 */
class RefreshGattServicesRequestCallback(private val callback: RefreshGattServicesCallback, private val device: BluetoothConnectableDevice) : BluetoothConnectableDevice.RequestCallback {
    override fun success() {
        callback.onSuccess()
    }

    override fun failure() {
        callback.onFail()
        device.disconnect()
    }
}
