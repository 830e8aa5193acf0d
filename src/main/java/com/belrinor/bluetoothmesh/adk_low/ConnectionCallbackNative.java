/*
 * Receives GATT requests from native code and forwards them to the ConnectionCallback most
 * recently registered through the constructor. The callback is static, so every instance shares it
 * and the last one constructed wins. With no callback each method logs an error and returns a
 * neutral value: nothing, false for send, 0 for MTU.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

class ConnectionCallbackNative {

    @SuppressWarnings("FieldCanBeLocal")
    private static ConnectionCallback connectionCallback;

    ConnectionCallbackNative(ConnectionCallback connectionCallback) {
        ConnectionCallbackNative.connectionCallback = connectionCallback;
    }

    // callback method used in native implementation
    @SuppressWarnings("unused")
    static void mesh_platform_gatt_connect(int connhandle, int service) {
        if (isCallbackNotNull()) {
            // service indexes CONNECTION_SERVICE.values(): 0 gives PROXY, 1 gives PROVISIONING,
            // and any other value throws ArrayIndexOutOfBoundsException before the app is called.
            connectionCallback.mesh_platform_gatt_connect(connhandle, ConnectionCallback.CONNECTION_SERVICE.values()[service]);
        }
    }

    // callback method used in native implementation
    @SuppressWarnings("unused")
    static boolean mesh_platform_gatt_send(int connhandle, byte[] data) {
        if (isCallbackNotNull()) {
            return connectionCallback.mesh_platform_gatt_send(connhandle, data);
        }
        // Reported as a failed send when no callback is registered.
        return false;
    }

    // callback method used in native implementation
    @SuppressWarnings("unused")
    static void mesh_platform_gatt_close(int connhandle) {
        if (isCallbackNotNull()) {
            connectionCallback.mesh_platform_gatt_close(connhandle);
        }
    }

    // callback method used in native implementation
    @SuppressWarnings("unused")
    static int mesh_platform_gatt_mtu(int connhandle) {
        if (isCallbackNotNull()) {
            return connectionCallback.mesh_platform_gatt_mtu(connhandle);
        }
        return 0;
    }

    private static boolean isCallbackNotNull() {
        if (connectionCallback == null) {
            Log.e(Mesh.TAG, "Missing ConnectionCallback");
            return false;
        } else {
            return true;
        }
    }
}
