/*
 * Reports whether refreshing a device's Bluetooth handle succeeded or failed.
 */
package com.belrinor.bluetoothmesh.adk.connectable_device;

public interface RefreshBluetoothDeviceCallback {

    void success();

    void failure();

}
