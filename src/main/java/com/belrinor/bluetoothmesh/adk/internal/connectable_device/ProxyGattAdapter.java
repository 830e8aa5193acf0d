/*
 * Bridges proxy actions from the high-level API to the native Proxy API, tracking one
 * ProxyGattConnection per gatt handle. connectToProxy creates the entry and fills in its proxy
 * handle once the native connect succeeds. Later, allowAddress, denyAddress, setFilter,
 * getFilterStatus and disconnectProxy act only on entries that have a handle. Allow, deny and set
 * results come back asynchronously through native callbacks matched by proxy handle. Connect and
 * disconnect outcomes both come back through handleConnectResult, which chooses which pending
 * callback to notify. Each request body runs through the runner returned by getMainThreadRunner.
 */
package com.belrinor.bluetoothmesh.adk.internal.connectable_device;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.FilterType;
import com.belrinor.bluetoothmesh.adk.connectable_device.GetFilterStatusCallback;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.ErrorCode;
import com.belrinor.bluetoothmesh.adk_low.FilterStatusResult;
import com.belrinor.bluetoothmesh.adk_low.Proxy;
import com.belrinor.bluetoothmesh.adk_low.ProxyGattCallbackNative;
import com.belrinor.bluetoothmesh.adk_low.callback.ProxyConnectCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class used to bridge proxy gatt actions coming from high level api and native api
 */
public class ProxyGattAdapter {

    private static final String TAG = ProxyGattAdapter.class.getSimpleName();
    /**
     * Built when the class loads, so the constructor's native callback registration happens then.
     */
    private static final ProxyGattAdapter proxyGattAdapter = new ProxyGattAdapter();

    /**
     * Used to keep track of proxy connections. Proxy connection is uniquely identified by gatt handle
     */
    private final ConcurrentHashMap<Integer, ProxyGattConnection> proxyConnections;

    /**
     * Used to bridge callbacks called on native (low API) layer, to specific callbacks received on high API layer during particular proxy actions
     */
    private final ConcurrentHashMap<Long, ProxyGattCallback> proxyGattCallbacks;

    public ProxyGattAdapter() {
        this.proxyConnections = new ConcurrentHashMap<>();
        this.proxyGattCallbacks = new ConcurrentHashMap<>();
        // Each handler removes the pending callback for its proxy handle, so that callback is
        // notified at most once, and a result with no pending callback is ignored. Only one
        // request per proxy handle can be pending: a second allow, deny or set before the first
        // result arrives replaces the stored callback.
        ProxyGattCallbackNative.setProxyGattCallback(new com.belrinor.bluetoothmesh.adk_low.ProxyGattCallback() {
            @Override
            public void allow_cb(long proxyHandler, int error) {
                ProxyGattAdapter.ProxyGattCallback proxyGattCallback = proxyGattCallbacks.remove(proxyHandler);
                if (proxyGattCallback != null) {
                    // Any code other than the success code is wrapped in an ErrorType and reported
                    // as failure.
                    if (error == ErrorCode.bg_err_bt_error_success()) {
                        proxyGattCallback.success();
                    } else {
                        proxyGattCallback.failure(new ErrorType(error));
                    }
                }
            }

            @Override
            public void deny_cb(long proxyHandler, int error) {
                ProxyGattAdapter.ProxyGattCallback proxyGattCallback = proxyGattCallbacks.remove(proxyHandler);
                if (proxyGattCallback != null) {
                    if (error == ErrorCode.bg_err_bt_error_success()) {
                        proxyGattCallback.success();
                    } else {
                        proxyGattCallback.failure(new ErrorType(error));
                    }
                }
            }

            @Override
            public void set_cb(long proxyHandler, int error) {
                ProxyGattAdapter.ProxyGattCallback proxyGattCallback = proxyGattCallbacks.remove(proxyHandler);
                if (proxyGattCallback != null) {
                    if (error == ErrorCode.bg_err_bt_error_success()) {
                        proxyGattCallback.success();
                    } else {
                        proxyGattCallback.failure(new ErrorType(error));
                    }
                }
            }
        });
    }

    public static ProxyGattAdapter getInstance() {
        return proxyGattAdapter;
    }

    /**
     * The proxy is fetched from the mesh on every call, not cached.
     */
    Proxy getProxy() {
        return BluetoothMeshImpl.getInstance().getMesh().getProxy();
    }

    MainThreadRunner getMainThreadRunner() {
        // A new runner is created on each call.
        return new MainThreadRunner();
    }

    Map<Integer, ProxyGattConnection> getProxyConnections() {
        return proxyConnections;
    }

    public void connectToProxy(final int gattHandle, final ProxyGattAdapterConnectionCallback proxyGattAdapterConnectionCallback) {
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                // A repeat connect for a handle that already has an entry returns without calling
                // either method of the new callback.
                if (proxyConnections.containsKey(gattHandle)) {
                    Logger.d(TAG, "connectToProxy: proxyConnections map already contains proxyGattConnection for key: gattHandle=" + gattHandle);
                    return;
                }

                final ProxyGattConnection proxyGattConnection = new ProxyGattConnection();
                proxyGattConnection.proxyGattAdapterConnectionCallback = proxyGattAdapterConnectionCallback;
                // The entry exists before the native connect finishes, so a disconnectProxy in
                // between finds a null proxyHandler and fails.
                proxyConnections.put(gattHandle, proxyGattConnection);
                getProxy().mesh_proxy_gatt_connect(gattHandle, new ProxyConnectCallback() {
                    @Override
                    public void success(long proxyHandler, boolean connectable) {
                        Logger.d(TAG, "ProxyConnectCallback proxyHandler=" + proxyHandler
                                + " connected=" + connectable);
                        // The handle is stored before handleConnectResult so that later allow,
                        // deny, set, filter-status and disconnect calls can use it.
                        proxyGattConnection.proxyHandler = proxyHandler;

                        handleConnectResult(connectable, gattHandle);
                    }

                    @Override
                    public void failure(int error) {
                        Logger.d(TAG, "ProxyConnectCallback failure");
                        proxyGattConnection.proxyHandler = null;
                        // Removing the entry lets a later connectToProxy for the same gatt handle
                        // start afresh.
                        proxyConnections.remove(gattHandle);
                        proxyGattAdapterConnectionCallback.failure(new ErrorType(error));
                    }
                });
            }
        });
    }

    /**
     * An unknown handle counts as already disconnected and reports success at once. Otherwise the
     * outcome arrives later through handleConnectResult, unless the connect is still pending or
     * the close call throws.
     */
    public void disconnectProxy(final int gattHandle, final ProxyGattAdapterDisconnectCallback proxyGattAdapterDisconnectCallback) {
        Logger.d(TAG, "disconnectProxy: gattHandle=0x" + Integer.toHexString(gattHandle));
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {

                final ProxyGattConnection proxyGattConnection = proxyConnections.get(gattHandle);
                if (proxyGattConnection != null) {

                    // A null proxyHandler means the connect has not yet succeeded, so there is no
                    // proxy handle to close.
                    if (proxyGattConnection.proxyHandler == null) {
                        proxyGattAdapterDisconnectCallback.failure(new ErrorType(ErrorType.TYPE.COULD_NOT_CLOSE_PROXY_CONNECTION));
                        return;
                    }
                    // Stored before the close call so that handleConnectResult can find and notify
                    // it when the disconnected result arrives.
                    proxyGattConnection.proxyGattAdapterDisconnectCallback = proxyGattAdapterDisconnectCallback;
                    try {
                        getProxy().mesh_proxy_gatt_close(proxyGattConnection.proxyHandler);
                    } catch (ApiException e) {
                        proxyGattAdapterDisconnectCallback.failure(new ErrorType(e));
                    }

                } else {
                    // A handle with no entry counts as already disconnected.
                    proxyGattAdapterDisconnectCallback.success();
                }
            }
        });
    }

    /**
     * Called from the connect callback's success with its connectable flag. Example:
     * connectToProxy(5) then success(7, true) stores handle 7 and the connect callback gets
     * success and is cleared. A later disconnectProxy(5) stores its callback and closes 7; when
     * success(7, false) arrives, the entry is removed and the disconnect callback gets success.
     */
    private void handleConnectResult(boolean connected, int gattHandle) {
        Logger.d(TAG, "handleConnected connected=" + connected
                + " gattHandle=0x" + Integer.toHexString(gattHandle));

        // This locks the map object's monitor, which orders only code that also synchronizes on
        // proxyConnections; in the shown code that is only this method.
        synchronized (proxyConnections) {
            final ProxyGattConnection proxyGattConnection = proxyConnections.get(gattHandle);
            // The entry may already be gone, for example after a connect failure.
            if (proxyGattConnection == null) {
                return;
            }

            if (connected) {
                // A pending connect takes priority and is then cleared, so a later connected
                // result with a disconnect pending goes to the next branch.
                if (proxyGattConnection.proxyGattAdapterConnectionCallback != null) {
                    proxyGattConnection.proxyGattAdapterConnectionCallback.success();
                    proxyGattConnection.proxyGattAdapterConnectionCallback = null;
                } else if (proxyGattConnection.proxyGattAdapterDisconnectCallback != null) {
                    proxyGattConnection.proxyGattAdapterDisconnectCallback.failure(
                            new ErrorType(ErrorType.TYPE.COULD_NOT_CLOSE_PROXY_CONNECTION));
                    proxyGattConnection.proxyGattAdapterDisconnectCallback = null;
                }
            } else {
                // Removed before notifying, so a disconnectProxy called afterwards reports success
                // at once.
                proxyConnections.remove(gattHandle);
                if (proxyGattConnection.proxyGattAdapterDisconnectCallback != null) {
                    proxyGattConnection.proxyGattAdapterDisconnectCallback.success();
                    proxyGattConnection.proxyGattAdapterDisconnectCallback = null;
                } else if (proxyGattConnection.proxyGattAdapterConnectionCallback != null) {
                    proxyGattConnection.proxyGattAdapterConnectionCallback.failure(
                            new ErrorType(ErrorType.TYPE.COULD_NOT_OPEN_PROXY_CONNECTION));
                    proxyGattConnection.proxyGattAdapterConnectionCallback = null;
                }
            }
        }
    }

    /**
     * Requires an entry with a proxy handle; otherwise it fails at once with
     * PROXY_CONNECTION_NOT_ESTABLISHED and no native call is made.
     */
    public void allowAddress(final int address, final int netKeyIndex, final int gattHandle, final ProxyGattCallback proxyGattCallback) {
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                final ProxyGattConnection proxyGattConnection = proxyConnections.get(gattHandle);
                if (proxyGattConnection != null && proxyGattConnection.proxyHandler != null) {
                    // Registered before the native call so that allow_cb can find it by proxy
                    // handle.
                    proxyGattCallbacks.put(proxyGattConnection.proxyHandler, proxyGattCallback);

                    try {
                        getProxy().mesh_proxy_gatt_allow(proxyGattConnection.proxyHandler, address, netKeyIndex);
                    } catch (ApiException e) {
                        proxyGattCallback.failure(new ErrorType(e));
                    }
                } else {
                    proxyGattCallback.failure(new ErrorType(ErrorType.TYPE.PROXY_CONNECTION_NOT_ESTABLISHED));
                }
            }
        });
    }

    /**
     * Same flow as allowAddress; the result arrives through deny_cb.
     */
    public void denyAddress(final int address, final int netKeyIndex, final int gattHandle, final ProxyGattCallback proxyGattCallback) {
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                final ProxyGattConnection proxyGattConnection = proxyConnections.get(gattHandle);
                if (proxyGattConnection != null && proxyGattConnection.proxyHandler != null) {

                    proxyGattCallbacks.put(proxyGattConnection.proxyHandler, proxyGattCallback);
                    try {
                        getProxy().mesh_proxy_gatt_deny(proxyGattConnection.proxyHandler, address, netKeyIndex);
                    } catch (ApiException e) {
                        proxyGattCallback.failure(new ErrorType(e));
                    }
                } else {
                    proxyGattCallback.failure(new ErrorType(ErrorType.TYPE.PROXY_CONNECTION_NOT_ESTABLISHED));
                }
            }
        });
    }

    /**
     * Same flow as allowAddress; the filter type is passed to the native layer as its raw value,
     * and the result arrives through set_cb.
     */
    public void setFilter(final FilterType filterType, final int netKeyIndex, final int gattHandle, final ProxyGattCallback proxyGattCallback) {
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                final ProxyGattConnection proxyGattConnection = proxyConnections.get(gattHandle);
                if (proxyGattConnection != null && proxyGattConnection.proxyHandler != null) {

                    proxyGattCallbacks.put(proxyGattConnection.proxyHandler, proxyGattCallback);

                    try {
                        getProxy().mesh_proxy_gatt_set(proxyGattConnection.proxyHandler, filterType.getRawValue(), netKeyIndex);
                    } catch (ApiException e) {
                        proxyGattCallback.failure(new ErrorType(e));
                    }
                } else {
                    proxyGattCallback.failure(new ErrorType(ErrorType.TYPE.PROXY_CONNECTION_NOT_ESTABLISHED));
                }
            }
        });
    }

    /**
     * Unlike allow, deny and set, the native call returns the status directly, so nothing is
     * stored in proxyGattCallbacks; a null callback is tolerated and simply gets no result.
     */
    public void getFilterStatus(final int gattHandle, final GetFilterStatusCallback proxyGatGetFilterStatusCallback) {
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                final ProxyGattConnection proxyGattConnection = proxyConnections.get(gattHandle);
                if (proxyGattConnection != null && proxyGattConnection.proxyHandler != null) {

                    try {
                        FilterStatusResult result = getProxy().mesh_proxy_gatt_filter_status(proxyGattConnection.proxyHandler);
                        if (proxyGatGetFilterStatusCallback != null) {
                            // The native kind is mapped back to a FilterType and passed along with
                            // the count from the status result.
                            proxyGatGetFilterStatusCallback.success(FilterType.fromRawValue(result.getKind()), result.getCount());
                        }
                    } catch (ApiException e) {
                        if (proxyGatGetFilterStatusCallback != null) {
                            proxyGatGetFilterStatusCallback.error(new ErrorType(e));
                        }
                    }
                } else {
                    if (proxyGatGetFilterStatusCallback != null) {
                        proxyGatGetFilterStatusCallback.error(new ErrorType(ErrorType.TYPE.PROXY_CONNECTION_NOT_ESTABLISHED));
                    }
                }
            }
        });
    }

    /**
     * Each allow, deny or set request receives success or failure once its native result arrives,
     * or failure at once if it cannot be sent.
     */
    public interface ProxyGattCallback {
        public void success();

        public void failure(ErrorType errorType);
    }

    public interface ProxyGattAdapterConnectionCallback {
        public void success();

        public void failure(ErrorType errorType);
    }

    public interface ProxyGattAdapterDisconnectCallback {
        public void success();

        public void failure(ErrorType errorType);
    }

    /**
     * State for one gatt handle: proxyHandler stays null until the native connect succeeds, and
     * each callback field is cleared once handleConnectResult has notified it.
     */
    static class ProxyGattConnection {
        Long proxyHandler;
        ProxyGattAdapterConnectionCallback proxyGattAdapterConnectionCallback;
        ProxyGattAdapterDisconnectCallback proxyGattAdapterDisconnectCallback;
    }
}
