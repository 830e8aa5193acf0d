/*
 * Drives a proxy connection to a connectable mesh device as a small request state machine.
 * connectToProxy and disconnect post their work through execute onto a handler, which uses the
 * main looper by default. Each request records the requested action and its callback, then steps
 * through an optional device refresh, the device connection via DeviceConnectionHandler, and
 * opening or closing the proxy via ProxyGattAdapter. Every result passes through invokeCallback,
 * which notifies the callback matching the pending action and resets it to NONE. The connected
 * flag marks an open proxy and gates the active-connection registration and the secure network
 * beacon listener.
 */
package com.belrinor.bluetoothmesh.adk.connectable_device;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.DeviceAdapter;
import com.belrinor.bluetoothmesh.adk.internal.connectable_device.DeviceConnectionHandler;
import com.belrinor.bluetoothmesh.adk.internal.connectable_device.ProxyGattAdapter;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.ProxyPacketsControl;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.ConnectionCallback.CONNECTION_SERVICE;

import java.util.UUID;

/**
 * @exclude
 */
public class ProxyConnection {

    /**
     * Service and characteristic UUIDs are read from the low-level PROXY connection service
     * descriptor.
     */
    public static final UUID MESH_PROXY_SERVICE = CONNECTION_SERVICE.PROXY.getService();
    public static final UUID MESH_PROXY_DATA_IN = CONNECTION_SERVICE.PROXY.getDataIn();
    public static final UUID MESH_PROXY_DATA_OUT = CONNECTION_SERVICE.PROXY.getDataOut();
    private static final String TAG = ProxyConnection.class.getSimpleName();
    private final ConnectableDevice connectableDevice;
    private final BluetoothMeshImpl bluetoothMesh;

    /**
     * When true, each successful proxy connection immediately allows packets sent via the
     * provisioner and via groups. It must be set before connecting to affect that connection.
     */
    private boolean acceptProvisionerAndKnownGroups = true;

    private DeviceConnectionHandler deviceConnectionHandler;
    private SecureNetworkBeaconCallback secureNetworkBeaconCallback;
    private DisconnectionCallback disconnectionCallback;
    private ConnectionCallback connectionCallback;

    ProxyPacketsControl proxyPacketsControl;
    private boolean connected = false;
    /**
     * Records the operation in flight. A second CONNECT while one is pending is rejected by
     * finishImmediately, and invokeCallback resets this to NONE after every result.
     */
    private RequestedAction requestedAction = RequestedAction.NONE;
    /**
     * All requests and the proxy steps run through execute on this handler, so this state is
     * changed from one thread. setUserThread can replace it.
     */
    private Handler userThread = new Handler(Looper.getMainLooper());
    private ProxyGattAdapter proxyGattAdapter = ProxyGattAdapter.getInstance();

    private enum RequestedAction {
        CONNECT, DISCONNECT, NONE
    }

    /**
     * Each connection gets its own DeviceConnectionHandler for the device and a
     * ProxyPacketsControl bound to this instance.
     */
    public ProxyConnection(ConnectableDevice connectableDevice) {
        this.connectableDevice = connectableDevice;
        bluetoothMesh = BluetoothMeshImpl.getInstance();
        deviceConnectionHandler = new DeviceConnectionHandler(connectableDevice);
        proxyPacketsControl = new ProxyPacketsControl(this);
    }

    public ConnectableDevice getConnectableDevice() {
        return connectableDevice;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void connectToProxy(ConnectionCallback callback) {
        this.connectToProxy(false, callback);
    }

    /**
     * The refresh flag matters only when the device link is down. If the device is already
     * connected, the proxy is opened directly and no refresh happens.
     */
    public void connectToProxy(final boolean refreshBluetoothDevice, final ConnectionCallback callback) {

        Logger.d(TAG, "connectToProxy: refreshBluetoothDevice=" + refreshBluetoothDevice);

        execute(new Runnable() {
            @Override
            public void run() {
                // The checks run on the handler thread, so they see the state left by earlier
                // posted requests.
                if (finishImmediately(callback)) {
                    return;
                }
                connectionCallback = callback;
                requestedAction = RequestedAction.CONNECT;
                if (!connectableDevice.isConnected()) {
                    if (refreshBluetoothDevice) {
                        Logger.d(TAG, "connectToProxy: device not connected, refresh and connect to device");
                        refreshAndConnectToDevice();
                        return;
                    }
                    Logger.d(TAG, "connectToProxy: device not connected, connect to device");
                    connectToDevice();
                    return;
                }
                Logger.d(TAG, "connectToProxy: device already connected, connect proxy");
                connectProxy();
            }
        });
    }

    /**
     * Checks run in this order: already connected reports success, a pending CONNECT reports
     * OPERATION_ALREADY_PENDING, and a mesh that refuses new connections reports
     * MAX_CONNECTIONS_ACTIVE. In each case the callback is called directly and not stored, so
     * requestedAction is unchanged. Returns true when the request was answered here.
     */
    private boolean finishImmediately(ConnectionCallback callback) {
        if (connected) {
            callback.success(connectableDevice);
            return true;
        }
        if (requestedAction == RequestedAction.CONNECT) {
            callback.error(connectableDevice, new ErrorType(ErrorType.TYPE.OPERATION_ALREADY_PENDING));
            return true;
        }
        if (!bluetoothMesh.openingConnectionsAllowed()) {
            callback.error(connectableDevice, new ErrorType(ErrorType.TYPE.MAX_CONNECTIONS_ACTIVE));
            return true;
        }
        return false;
    }

    public interface ErrorCallback {
        void handle(ErrorType errorType);
    }

    /**
     * Only while connected, this wraps the stored connection callback so that success still goes
     * to the old one but errors go to errorCallback. Returns false and changes nothing otherwise.
     */
    public boolean replaceErrorCallback(ErrorCallback errorCallback) {
        if (isConnected()) {
            ConnectionCallback oldConnectionCallback = connectionCallback;

            connectionCallback = new ConnectionCallback() {
                @Override
                public void success(ConnectableDevice device) {
                    oldConnectionCallback.success(device);
                }

                @Override
                public void error(ConnectableDevice device, ErrorType errorType) {
                    errorCallback.handle(errorType);
                }
            };
            return true;
        }
        return false;
    }

    public void disconnect(final DisconnectionCallback callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "disconnect proxy");
                // A pending disconnect rejects only a non-null callback; a null callback goes on
                // and issues the disconnect again. A disconnect also replaces a pending CONNECT,
                // so that connect's callback is no longer notified by invokeCallback.
                if (callback != null && requestedAction == RequestedAction.DISCONNECT) {
                    callback.error(connectableDevice, new ErrorType(ErrorType.TYPE.OPERATION_ALREADY_PENDING));
                    return;
                }
                disconnectionCallback = callback;
                requestedAction = RequestedAction.DISCONNECT;
                disconnectProxy();
            }
        });
    }

    public void observeSecureNetworkBeacon(SecureNetworkBeaconCallback secureNetworkBeaconCallback) {
        this.secureNetworkBeaconCallback = secureNetworkBeaconCallback;
    }

    public boolean getAcceptProvisionerAndKnownGroups() {
        return acceptProvisionerAndKnownGroups;
    }

    public void setAcceptProvisionerAndKnownGroups(boolean acceptProvisionerAndKnownGroups) {
        this.acceptProvisionerAndKnownGroups = acceptProvisionerAndKnownGroups;
    }

    /**
     * Registers only a callback set via observeSecureNetworkBeacon before the proxy opened. A
     * later call takes effect on the next connection.
     */
    private void registerSecureNetworkBeaconCallback() {
        if (secureNetworkBeaconCallback != null) {
            getDeviceAdapter().addSecureNetworkBeaconCallback(this, secureNetworkBeaconCallback);
        }
    }

    private void unregisterSecureNetworkBeaconCallback() {
        getDeviceAdapter().removeSecureNetworkBeaconCallback(this);
    }

    private DeviceAdapter getDeviceAdapter() {
        return DeviceAdapter.getInstance();
    }

    void setUserThread(Handler userThread) {
        this.userThread = userThread;
    }

    void setProxyGattAdapter(ProxyGattAdapter proxyGattAdapter) {
        this.proxyGattAdapter = proxyGattAdapter;
    }

    void setDeviceConnectionHandler(DeviceConnectionHandler deviceConnectionHandler) {
        this.deviceConnectionHandler = deviceConnectionHandler;
    }

    /**
     * On failure, the error goes to the connect callback first, which resets requestedAction to
     * NONE. The cleanup in disconnectProxy then reports to no one.
     */
    private void refreshAndConnectToDevice() {
        connectableDevice.refreshBluetoothDevice(new RefreshBluetoothDeviceCallback() {
            @Override
            public void success() {
                Logger.d(TAG, "refreshBluetoothDevice success");
                connectToDevice();
            }

            @Override
            public void failure() {
                Logger.d(TAG, "refreshBluetoothDevice failure");
                invokeCallback(new ErrorType(ErrorType.TYPE.COULD_NOT_REFRESH_BLUETOOTH_DEVICE));
                disconnectProxy();
            }
        });
    }

    private void connectToDevice() {
        Logger.d(TAG, "connectToDevice: ");
        deviceConnectionHandler.connect(new DeviceConnectionHandler.DeviceConnectionHandlerListener() {
            @Override
            public void onConnected() {
                connectProxy();
            }

            @Override
            public void onError(ErrorType errorType) {
                // Any other error, or this error during a connect, is reported before cleanup.
                if (requestedAction == RequestedAction.DISCONNECT && errorType.getType() == ErrorType.TYPE.DISCONNECTED_FROM_DEVICE) {
                    //ignore DISCONNECTED_FROM_DEVICE error if disconnecting
                    return;
                }
                // Reporting comes before disconnectProxy so the connect callback gets the error,
                // and the cleanup result that follows finds NONE and is dropped.
                invokeCallback(errorType);
                disconnectProxy();
            }

            @Override
            public void onDisconnected() {

            }
        });
    }

    private void connectProxy() {
        Logger.d(TAG, "connectProxy: ");
        // Posting through execute makes the GATT call run on the handler thread even when it is
        // reached from the device connection listener.
        execute(new Runnable() {
            @Override
            public void run() {
                proxyGattAdapter.connectToProxy(connectableDevice.getGattHandle(), new ProxyGattAdapter.ProxyGattAdapterConnectionCallback() {
                    @Override
                    public void success() {
                        Logger.d(TAG, "connectToProxy success");
                        handleProxyConnected();
                        invokeCallback(null);
                    }

                    @Override
                    public void failure(ErrorType errorType) {
                        Logger.e(TAG, "connectToProxy failure: " + errorType);
                        // The device link is dropped before the error is reported, and connected
                        // stays false.
                        connectableDevice.disconnect();
                        invokeCallback(errorType);
                    }
                });
            }
        });
    }

    private void handleProxyConnected() {
        // The mesh's active connection list, the connected flag and the beacon listener are
        // updated together here and undone together in handleProxyDisconnected.
        bluetoothMesh.addActiveMeshConnection(this);
        synchronized (this) {
            connected = true;
        }
        registerSecureNetworkBeaconCallback();

        if(acceptProvisionerAndKnownGroups)
            allowIncomingPackets();

    }

    private void disconnectProxy() {
        execute(new Runnable() {
            @Override
            public void run() {
                // With an open proxy, it is closed via GATT. On success the state is cleared and
                // reported; on failure only the error is reported, leaving connected true. Without
                // an open proxy, as after a failed connect, the state is cleared, the device link
                // is dropped and success is reported.
                if (isConnected()) {
                    proxyGattAdapter.disconnectProxy(connectableDevice.getGattHandle(), new ProxyGattAdapter.ProxyGattAdapterDisconnectCallback() {
                        @Override
                        public void success() {
                            Logger.d(TAG, "disconnectProxy success");
                            handleProxyDisconnected();
                            invokeCallback(null);
                        }

                        @Override
                        public void failure(ErrorType errorType) {
                            Logger.e(TAG, "disconnectProxy failure: " + errorType);
                            invokeCallback(errorType);
                        }
                    });
                } else {
                    handleProxyDisconnected();
                    connectableDevice.disconnect();
                    invokeCallback(null);
                }
            }
        });
    }

    private void handleProxyDisconnected() {
        bluetoothMesh.removeActiveMeshConnection(this);
        synchronized (this) {
            connected = false;
        }
        unregisterSecureNetworkBeaconCallback();
    }

    /**
     * Work is only posted, so callers return at once and requests run later in the order they were
     * posted on the handler.
     */
    private void execute(final Runnable runnable) {
        userThread.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * A null errorType means success. For example, with CONNECT pending and a stored callback,
     * null calls success(device), clears the callback and sets NONE, so a repeated call only
     * resets. With NONE no callback is called.
     */
    private void invokeCallback(ErrorType errorType) {

        Logger.d(TAG, "handleResult:requestedAction=" + requestedAction + ",connectionCallback=" + connectionCallback + ",errorType=" + errorType);
        switch (requestedAction) {
            case CONNECT:
                if (connectionCallback != null) {
                    if (errorType == null) {
                        connectionCallback.success(connectableDevice);
                    } else {
                        connectionCallback.error(connectableDevice, errorType);
                    }
                    connectionCallback = null;
                }
                break;
            case DISCONNECT:
                if (disconnectionCallback != null) {
                    if (errorType == null) {
                        disconnectionCallback.success(connectableDevice);
                    } else {
                        disconnectionCallback.error(connectableDevice, errorType);
                    }
                    disconnectionCallback = null;
                }
                break;
        }
        requestedAction = RequestedAction.NONE;
    }

    /**
     * Both the provisioner and the group packet paths are opened on the packet control bound to
     * this connection.
     */
    private void allowIncomingPackets() {
        proxyPacketsControl.allowPacketsSentViaProvisioner();
        proxyPacketsControl.allowPacketsSentViaGroups();
    }

    ConnectionCallback getConnectionCallback() {
        return connectionCallback;
    }

    void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    /**
     * The flag flips without the lock and without updating the active connection list or the
     * beacon listener.
     */
    void toggleConnected() {
        connected = !connected;
    }
}
