/*
 * Singleton that receives the native layer's four GATT requests (connect, send, close, MTU) and
 * forwards each one unchanged to a delegate. setDelegate must run before the native layer calls
 * any of them; MeshBluetoothAdapter's constructor does this.
 */
package com.belrinor.bluetoothmesh.adk.internal.connectable_device;

import com.belrinor.bluetoothmesh.adk_low.ConnectionCallback;

public class MeshPlatformGatt implements ConnectionCallback {

    private static final MeshPlatformGatt meshPlatformGatt = new MeshPlatformGatt();

    interface MeshPlatformGattDelegate {
        void openGattConnection(int gatt_handle, ConnectionCallback.CONNECTION_SERVICE service);

        boolean sendData(int gatt_handle, byte[] data);

        void closeGattConnection(int gatt_handle);

        int getMtu(int gatt_handle);
    }

    private MeshPlatformGatt() {
    }

    public static MeshPlatformGatt getInstance() {
        return meshPlatformGatt;
    }

    /**
     * A later setDelegate call replaces the earlier delegate.
     */
    private MeshPlatformGatt.MeshPlatformGattDelegate delegate;

    public void setDelegate(MeshPlatformGattDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void mesh_platform_gatt_connect(int gatt_handle, CONNECTION_SERVICE service) {
        delegate.openGattConnection(gatt_handle, service);
    }

    @Override
    public boolean mesh_platform_gatt_send(int gatt_handle, byte[] data) {
        return delegate.sendData(gatt_handle, data);
    }

    @Override
    public void mesh_platform_gatt_close(int gatt_handle) {
        delegate.closeGattConnection(gatt_handle);
    }

    @Override
    public int mesh_platform_gatt_mtu(int gatt_handle) {
        return delegate.getMtu(gatt_handle);
    }
}
