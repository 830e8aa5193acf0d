/*
 * Completes service discovery: success marks the device connected, while failure disconnects it.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.model

/**
 * 服务发现回调.
 */
class ServicesDiscoveredCallback(private val device: BluetoothConnectableDevice) : BluetoothConnectableDevice.RequestCallback {
    override fun success() {
        device.notifyDeviceConnected()
    }

    override fun failure() {
        device.disconnect()
    }
}
