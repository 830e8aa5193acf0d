/*
 * Bridges the native mesh layer and per-handle GATT connections on the platform side, in both
 * directions. Native requests arrive through MeshPlatformGatt, reach the delegate here, and are
 * routed by gatt handle to the GattConnection registered with listenOnMeshBluetoothRequests.
 * Connect, disconnect and data events from the platform go the other way: they are posted to the
 * main looper and then handed to the native Connection. The handle registry is the only state the
 * two directions share, so a handle must be registered before native requests for it can succeed.
 */
package com.belrinor.bluetoothmesh.adk.internal.connectable_device;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.Connection;
import com.belrinor.bluetoothmesh.adk_low.ConnectionCallback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Class used to control the interaction with the Bluetooth APIs on the platform.
 * Class is used to send/receive proxy data to/from the actual devices
 */
public class MeshBluetoothAdapter {
    private static String TAG = MeshBluetoothAdapter.class.getSimpleName();

    /**
     * Created when the class loads; the constructor reaches BluetoothMeshImpl's mesh to create the
     * Connection, so the first use of this class triggers that call.
     */
    private static MeshBluetoothAdapter meshBluetoothAdapter = new MeshBluetoothAdapter();

    /**
     * Filled only by listenOnMeshBluetoothRequests and emptied only by closeGattConnection with
     * removeConnection true.
     */
    private ConcurrentHashMap<Integer, GattConnection> gattConnections = new ConcurrentHashMap<>();
    private Connection connection;
    private Handler userHandler;

    private MeshBluetoothAdapter() {
        // Every event to the native Connection is posted through this main-looper handler, so
        // events reach it on the main thread in posting order.
        this.userHandler = new Handler(Looper.getMainLooper());
        MeshPlatformGatt meshPlatformGatt = MeshPlatformGatt.getInstance();
        // The delegate field is already set here even though it is declared below, because
        // instance field initializers run before the constructor body.
        meshPlatformGatt.setDelegate(delegate);
        connection = BluetoothMeshImpl.getInstance().getMesh().createConnection(meshPlatformGatt);
    }

    public static MeshBluetoothAdapter getInstance() {
        return meshBluetoothAdapter;
    }

    /**
     * Each method looks up the handle in gattConnections; an unregistered handle is logged and the
     * method falls through to its default result.
     */
    private MeshPlatformGatt.MeshPlatformGattDelegate delegate = new MeshPlatformGatt.MeshPlatformGattDelegate() {
        @Override
        public void openGattConnection(int gattHandle, ConnectionCallback.CONNECTION_SERVICE conn_service) {
            GattConnection gattConnection = gattConnections.get(gattHandle);
            if (gattConnection != null) {
                gattConnection.mesh_platform_gatt_connect(conn_service);
            } else {
                showUnknownHandleMessage(gattHandle);
            }
        }

        @Override
        public boolean sendData(int gattHandle, byte[] data) {
            GattConnection gattConnection = gattConnections.get(gattHandle);
            if (gattConnection != null) {
                return gattConnection.mesh_platform_gatt_send(data);
            } else {
                showUnknownHandleMessage(gattHandle);
            }
            // False tells the native layer nothing was sent, either because the handle is unknown
            // or because the connection reported failure.
            return false;
        }

        @Override
        public void closeGattConnection(int gattHandle) {
            GattConnection gattConnection = gattConnections.get(gattHandle);
            if (gattConnection != null) {
                gattConnection.mesh_platform_gatt_close();
            } else {
                showUnknownHandleMessage(gattHandle);
            }
        }

        @Override
        public int getMtu(int gattHandle) {
            GattConnection gattConnection = gattConnections.get(gattHandle);
            if (gattConnection != null) {
                return gattConnection.mesh_platform_gatt_mtu();
            } else {
                showUnknownHandleMessage(gattHandle);
            }
            // -1 is returned for an unregistered handle in place of an MTU.
            return -1;
        }
    };

    private static void showUnknownHandleMessage(int gattHandle) {
        Logger.e(TAG, "Unknown handle: " + gattHandle);
    }

    public interface GattConnection {
        void mesh_platform_gatt_connect(ConnectionCallback.CONNECTION_SERVICE conn_service);

        boolean mesh_platform_gatt_send(byte[] data);

        void mesh_platform_gatt_close();

        int mesh_platform_gatt_mtu();
    }

    /**
     * Delivery is asynchronous: the caller returns before the native layer sees the event, and
     * data is passed through as given (null for connect and disconnect).
     */
    private void sendEvent(final int gattHandle, final Connection.State event, final byte[] data) {
        userHandler.post(new Runnable() {
            @Override
            public void run() {
                connection.mesh_gatt_event(gattHandle, event, data);
            }
        });

    }

    /**
     * Unlike closeGattConnection, this does not check that the handle is registered.
     */
    public void openGattConnection(int gattHandle) {
        sendEvent(gattHandle, Connection.State.CONNECTED, null);
    }

    /**
     * Posts a DISCONNECTED event for a registered handle; nothing is sent for a handle that is not
     * registered. When removeConnection is true the handle is also unregistered; otherwise it stays
     * registered, so later native requests for it still resolve.
     */
    public void closeGattConnection(int gattHandle, boolean removeConnection) {
        // Check if GATT connection with the given handle is still open
        GattConnection gattConnection = gattConnections.get(gattHandle);
        if (gattConnection != null) {
            sendEvent(gattHandle, Connection.State.DISCONNECTED, null);
            if (removeConnection) {
                gattConnections.remove(gattHandle);
            }
        }
    }

    public void receivedResponseWithData(int gattHandle, byte[] data) {
        sendEvent(gattHandle, Connection.State.DATA, data);
    }

    /**
     * A second registration for the same handle replaces the first connection.
     */
    public void listenOnMeshBluetoothRequests(GattConnection connection, int handle) {
        gattConnections.put(handle, connection);
    }
}
