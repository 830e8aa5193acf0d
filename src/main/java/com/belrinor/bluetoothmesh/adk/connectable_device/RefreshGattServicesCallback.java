/*
 * Reports whether refreshing a device's GATT services failed or succeeded.
 */
package com.belrinor.bluetoothmesh.adk.connectable_device;

public interface RefreshGattServicesCallback {
    void onFail();

    void onSuccess();
}
