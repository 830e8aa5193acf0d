/*
 * Connects the mesh stack's GATT requests, which arrive through MeshBluetoothAdapter, to Bluetooth
 * operations that subclasses provide. onConnected registers the GattConnection under a random
 * gattHandle. The stack then calls connect, send, close and mtu, which become subscribe,
 * writeData, unsubscribe, disconnect and getMTU calls, and notifications return to the stack
 * through updateData. A failed subscription, unsubscription or service refresh is retried on the
 * main looper every 500 ms, up to five times from one shared counter, and then listeners get
 * onError. The connected, unsubscribed and usingOneGattConnection flags and the current service
 * are shared by these callbacks and decide what close does.
 */
package com.belrinor.bluetoothmesh.adk.internal.connectable_device;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceSubscriptionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceUnsubscriptionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceWriteCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.RefreshGattServicesCallback;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConnection;
import com.belrinor.bluetoothmesh.adk_low.ConnectionCallback;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ConnectableDevicePrivate {
    /**
     * Logs are tagged with the ConnectableDevice class name, not this class's name.
     */
    private static final String TAG = ConnectableDevice.class.getSimpleName();

    /**
     * onConnected sets this flag, and onDisconnected and onConnectionError clear it. It decides
     * which path close takes and which error type is reported.
     */
    boolean connected = false;
    /**
     * This flag is set when close starts unsubscribing, so a repeated close goes to disconnect.
     * onDisconnected resets it.
     */
    boolean unsubscribed = false;
    /**
     * When this flag is set, connect first checks that the service has been discovered, and close
     * on the provisioning service unsubscribes instead of disconnecting.
     */
    boolean usingOneGattConnection = false;

    final MeshBluetoothAdapter.GattConnection connectionCallback = new MeshBluetoothAdapter.GattConnection() {
        @Override
        public void mesh_platform_gatt_connect(ConnectionCallback.CONNECTION_SERVICE mesh_service) {
            Logger.d(TAG, "mesh_platform_gatt_connect");

            // The requested service is stored so that retries and gatt_send use the same service
            // and characteristics.
            service = mesh_service;
            // With a single shared connection the required service may not be discovered yet. If
            // so, services are refreshed, and the success path calls this method again.
            if(usingOneGattConnection) {
                if(hasService(mesh_service.getService())) {
                    subscribe(mesh_service.getService(), mesh_service.getDataOut(), provideSubscriptionCallback());
                } else {
                    refreshGattServices(provideRefreshGattServicesCallback(mesh_service.getService()));
                }
            } else {
                subscribe(mesh_service.getService(), mesh_service.getDataOut(), provideSubscriptionCallback());
            }
        }

        private RefreshGattServicesCallback provideRefreshGattServicesCallback(UUID requiredServiceUUID) {
            return new RefreshGattServicesCallback() {
                @Override
                public void onSuccess() {
                    Logger.d(TAG, "mesh_platform_gatt_connect refreshGattServices success");

                    // The counter is reset before calling connect again, so the following
                    // subscription gets the full retry budget.
                    if(hasService(requiredServiceUUID)) {
                        retryCount = 0;
                        mesh_platform_gatt_connect(service);
                    } else {
                        retry();
                    }
                }

                @Override
                public void onFail() {
                    Logger.e(TAG, "mesh_platform_gatt_connect refreshGattServices error");
                    retry();
                }

                // A refresh retry calls connect again with the stored service after the delay,
                // which refreshes again if the service is still missing.
                private void retry() {
                    Runnable mesh_platform_gatt_connect_retry = new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(TAG, "mesh_platform_gatt_connect refreshGattServices retry");
                            mesh_platform_gatt_connect(service);
                        }
                    };

                    // A false result means the shared budget is used up, so the refresh failure
                    // goes to listeners as an error.
                    boolean leftRetries = retryTask(mesh_platform_gatt_connect_retry);

                    if(!leftRetries) {
                        onError(new ErrorType(ErrorType.TYPE.COULD_NOT_REFRESH_GATT_SERVICES));
                    }
                }
            };
        }

        // This one counter is shared by the refresh, subscription and unsubscription retries. It
        // resets on success or when the retries run out.
        private int retryCount = 0;
        private static final int RETRY_DELAY = 500; // 500 milliseconds
        private static final int RETRY_MAX = 5;

        private ConnectableDeviceSubscriptionCallback provideSubscriptionCallback() {
            return new ConnectableDeviceSubscriptionCallback() {
                @Override
                public void onSuccess(UUID serviceUUID, UUID characteristicUUID) {
                    Logger.d(TAG, "mesh_platform_gatt_connect subscription success");
                    // The adapter opens the connection for this handle only after the data-out
                    // subscription succeeds.
                    getMeshBluetoothAdapter().openGattConnection(gattHandle);
                    retryCount = 0;
                }

                @Override
                public void onFail(UUID serviceUUID, UUID characteristicUUID) {
                    Logger.e(TAG, "mesh_platform_gatt_connect subscription error");
                    Runnable mesh_platform_gatt_connect_retry = new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(TAG, "mesh_platform_gatt_connect subscription retry");
                            mesh_platform_gatt_connect(service);
                        }
                    };

                    // A failed subscription calls connect again after the delay, which subscribes
                    // again.
                    boolean leftRetries = retryTask(mesh_platform_gatt_connect_retry);

                    if(!leftRetries) {
                        onError(new ErrorType(ErrorType.TYPE.COULD_NOT_SUBSCRIBE_TO_CHARACTERISTIC));
                    }
                }
            };
        }

        private ConnectableDeviceUnsubscriptionCallback provideUnsubscriptionCallback() {
            return new ConnectableDeviceUnsubscriptionCallback() {
                @Override
                public void onSuccess(UUID serviceUUID, UUID characteristicUUID) {
                    Logger.d(TAG, "mesh_platform_gatt_close unsubscription success");
                    // After unsubscribing, the handle is closed in the adapter with false, while
                    // onDisconnected passes true.
                    getMeshBluetoothAdapter().closeGattConnection(gattHandle, false);
                    retryCount = 0;
                }

                @Override
                public void onFail(UUID serviceUUID, UUID characteristicUUID) {
                    Logger.e(TAG, "mesh_platform_gatt_close unsubscription error");
                    Runnable mesh_platform_gatt_close_retry = new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(TAG, "mesh_platform_gatt_close unsubscription retry");
                            // On this retry close takes the disconnect branch, because
                            // unsubscribed is already true and shouldUnsubscribeOnClose returns
                            // false.
                            mesh_platform_gatt_close();
                        }
                    };

                    boolean leftRetries = retryTask(mesh_platform_gatt_close_retry);

                    if(!leftRetries) {
                        onError(new ErrorType(ErrorType.TYPE.COULD_NOT_UNSUBSCRIBE_FROM_CHARACTERISTIC));
                    }
                }
            };
        }

        // Trace: while retryCount is 0 to 4, the counter is raised, the task is posted 500 ms
        // later, and true is returned. At 5 the counter resets to 0 and false is returned, so at
        // most five retries are scheduled in a row.
        private boolean retryTask(Runnable taskBody) {
            if (retryCount < RETRY_MAX) {
                retryCount++;
                mainHandler.postDelayed(taskBody, RETRY_DELAY);
            } else {
                Logger.d(TAG, "max retries exceeded");
                retryCount = 0;
                return false;
            }
            return true;
        }

        @Override
        public boolean mesh_platform_gatt_send(byte[] data) {
            Logger.d(TAG, "mesh_platform_gatt_send");
            // The one-element array lets the anonymous callback pass the outcome back. Null means
            // the write is still pending.
            final Boolean[] result = {null};
            ConnectableDeviceWriteCallback writeCallback = provideWriteCallback(result);
            writeData(service.getService(), service.getDataIn(), data, writeCallback);
            // The calling thread waits here until onWrite or onFailed stores true or false. The
            // write callback must therefore be delivered on another thread.
            while(result[0] == null) {
                Logger.d(TAG, "mesh_platform_gatt_send: waiting for answer");
            }
            return result[0];
        }

        private ConnectableDeviceWriteCallback provideWriteCallback(final Boolean[] result) {
            return new ConnectableDeviceWriteCallback() {
                @Override
                public void onWrite(UUID serviceUUID, UUID characteristicUUID) {
                    Logger.d(TAG, "mesh_platform_gatt_send: write success");
                    result[0] = true;
                }

                @Override
                public void onFailed(UUID serviceUUID, UUID characteristicUUID) {
                    Logger.d(TAG, "mesh_platform_gatt_send: write failed");
                    result[0] = false;
                }
            };
        }

        @Override
        public void mesh_platform_gatt_close() {
            Logger.d(TAG, "mesh_platform_gatt_close");
            // Without a connection there is nothing to unsubscribe or disconnect, so the
            // disconnection is reported at once.
            if(!connected) {
                onDisconnected();
            } else if(shouldUnsubscribeOnClose()) {
                unsubscribed = true;
                unsubscribe(ProvisionerConnection.MESH_UNPROVISIONED_SERVICE, ProvisionerConnection.MESH_UNPROVISIONED_DATA_OUT, provideUnsubscriptionCallback());
            } else {
                disconnect();
            }
        }

        @Override
        public int mesh_platform_gatt_mtu() {
            Logger.d(TAG, "mesh_platform_gatt_mtu");
            return getMTU();
        }
    };

    /**
     * This random handle identifies this device in every call to the shared MeshBluetoothAdapter.
     */
    private final int gattHandle = new Random().nextInt();
    /**
     * Retries are posted through this handler, so they run on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The service defaults to provisioning until the stack's connect call supplies one.
     */
    ConnectionCallback.CONNECTION_SERVICE service = ConnectionCallback.CONNECTION_SERVICE.PROVISIONING;
    /**
     * A concurrent queue lets listeners be added or removed while the notify loops iterate over
     * it.
     */
    private final ConcurrentLinkedQueue<ConnectableDevice.ConnectionListener> connectionListeners = new ConcurrentLinkedQueue<>();

    public abstract boolean hasService(java.util.UUID  uuid);
    public abstract byte[] getServiceData(java.util.UUID  uuid);
    public abstract void refreshGattServices(RefreshGattServicesCallback refreshGattServicesCallback);
    public abstract void writeData(UUID serviceUUID, UUID characteristicUUID, byte[] data, ConnectableDeviceWriteCallback callback);
    public abstract void subscribe(UUID serviceUUID, UUID characteristicUUID, ConnectableDeviceSubscriptionCallback callback);
    public abstract void unsubscribe(UUID serviceUUID, UUID characteristicUUID, ConnectableDeviceUnsubscriptionCallback callback);
    public abstract void disconnect();
    public abstract int getMTU();

    public void onConnected() {
        Logger.d(TAG, "onConnected");
        // The flag is set before the stack is told about the connection, so a close that arrives
        // during registration takes the connected path.
        connected = true;

        getMeshBluetoothAdapter().listenOnMeshBluetoothRequests(connectionCallback, gattHandle);

        for(ConnectableDevice.ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onConnected();
        }
    }

    public void onConnectionError() {
        Logger.d(TAG, "onConnectionError");
        // Losing an established connection is reported differently from failing to connect. In
        // both cases only onError is sent, and onDisconnected is not.
        if(connected) {
            connected = false;
            onError(new ErrorType(ErrorType.TYPE.DISCONNECTED_FROM_DEVICE));
        } else {
            onError(new ErrorType(ErrorType.TYPE.COULD_NOT_CONNECT_TO_DEVICE));
        }
    }

    public void onDisconnected() {
        Logger.d(TAG, "onDisconnected");
        connected = false;
        unsubscribed = false;

        // The adapter is told that this handle is closed before listeners hear of the
        // disconnection.
        getMeshBluetoothAdapter().closeGattConnection(gattHandle, true);

        for(ConnectableDevice.ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onDisconnected();
        }
    }

    public void updateData(UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        Logger.d(TAG, "updateData: for service "+serviceUUID+", characteristic "+characteristicUUID);
        // Notification data is passed to the stack by gattHandle. The service and characteristic
        // are only logged.
        getMeshBluetoothAdapter().receivedResponseWithData(gattHandle, data);
    }

    public byte[] getUUID() {
        // The device UUID is the first 16 bytes of the unprovisioned service data. For example, 18
        // bytes of service data give bytes 0 to 15. Missing data or fewer than 16 bytes gives
        // null.
        byte[] provisioningServiceData = getServiceData(ProvisionerConnection.MESH_UNPROVISIONED_SERVICE);
        if(provisioningServiceData != null && provisioningServiceData.length >= 16) {
            byte[] uuid = new byte[16];
            System.arraycopy(provisioningServiceData, 0, uuid, 0, 16);
            return uuid;
        }
        return null;
    }

    public int getGattHandle() {
        return gattHandle;
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectionListener(ConnectableDevice.ConnectionListener connectionListener) {
        connectionListeners.add(connectionListener);
    }

    public void removeConnectionListener(ConnectableDevice.ConnectionListener connectionListener) {
        connectionListeners.remove(connectionListener);
    }

    public void setUsingOneGattConnection(boolean on) {
        this.usingOneGattConnection = on;
    }

    MeshBluetoothAdapter getMeshBluetoothAdapter() {
        // Every device shares the single adapter instance, and gattHandle tells the devices apart
        // within it.
        return MeshBluetoothAdapter.getInstance();
    }

    void onError(ErrorType error) {
        for(ConnectableDevice.ConnectionListener connectionListener : connectionListeners) {
            connectionListener.onError(error);
        }
    }

    boolean shouldUnsubscribeOnClose() {
        // This is true only for a provisioning session in single-connection mode that has not yet
        // started unsubscribing.
        return service == ConnectionCallback.CONNECTION_SERVICE.PROVISIONING && !unsubscribed && usingOneGattConnection;
    }
}
