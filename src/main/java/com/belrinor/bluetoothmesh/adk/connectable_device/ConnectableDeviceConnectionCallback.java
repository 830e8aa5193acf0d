package com.belrinor.bluetoothmesh.adk.connectable_device;

/**
 * Reports the outcome of a connection attempt together with the device it concerns.
 */
public interface ConnectableDeviceConnectionCallback {

    /**
     * Results are provided as two parameters - success value and intercepted device handle
     *
     * @param connectableDevice intercepted device
     * @param success result value
     */
    void onCallback(ConnectableDevice connectableDevice, boolean success);
}
