/*
 * Bridges app-level provisioning of GATT devices to the low-level provisioner and acts as the
 * single receiver of its provisioning and OOB callbacks. provisionDevice records a per-device
 * callback, and optionally node properties, keyed by a UUID derived from the raw device bytes; it
 * then clears any stale database entry and starts provisioning on the main thread. When node
 * properties are given, provisioning is suspended so that the suspended event can apply the
 * requested address before continuing. The session-end callback removes both map entries and
 * reports either success, with the device key index and device info, or an error. OOB requests are
 * passed on to the ProvisionerOOB that the registered callback supplies.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.provisioning;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.DevKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.provisioning.NodeProperties;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerOOB;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.DeviceProvisioner;
import com.belrinor.bluetoothmesh.adk_low.OOBAuthCallback;
import com.belrinor.bluetoothmesh.adk_low.OOBAuthCallbackNative;
import com.belrinor.bluetoothmesh.adk_low.Provisioner;
import com.belrinor.bluetoothmesh.adk_low.ProvisionerDeviceInfo;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ProvisioningAdapter implements com.belrinor.bluetoothmesh.adk_low.DeviceProvisionerCallback, OOBAuthCallback {

    private static final String TAG = "ProvisioningAdapter";
    /**
     * Eagerly created shared instance returned by getInstance.
     */
    private static final ProvisioningAdapter provisioningAdapter = new ProvisioningAdapter();
    private final OOBAuthCallbackNative oobAuthCallbackNative = new OOBAuthCallbackNative(this);
    /**
     * Keys are UUID.nameUUIDFromBytes of the raw device bytes, a name-based hash, so every lookup
     * must derive the key the same way; concurrent maps allow access from different threads
     * without extra locking.
     */
    ConcurrentHashMap<UUID, DeviceProvisionerCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Holds an entry only while a device is waiting for its PROVISIONING_SUSPENDED event; once the
     * map is empty, suspension is switched off.
     */
    ConcurrentHashMap<UUID, NodeProperties> provisioningNodeProperties = new ConcurrentHashMap<>();
    private DeviceProvisioner deviceProvisioner;

    public static ProvisioningAdapter getInstance() {
        return ProvisioningAdapter.provisioningAdapter;
    }

    /**
     * Logs the hashed map key rather than the raw device bytes.
     */
    private static void showUnknownUUIDMessage(byte[] uuid) {
        Logger.e(TAG, "Unknown UUID: " + UUID.nameUUIDFromBytes(uuid));
    }

    /**
     * The provisioner call runs through MainThreadRunner using a runnable type that may throw
     * ApiException, and this method declares that exception for its caller.
     */
    public void createSession(final int netkeyIndex, final byte[] uuid, final int attentionTimer) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getProvisioner().mesh_prov_provisioner_create_session(netkeyIndex, uuid, attentionTimer);
            }
        });
    }

    public void provisionDevice(final int handle, final byte[] uuid, final NodeProperties nodeProperties, final DeviceProvisionerCallback callback) {
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                // The callback is registered before provisioning starts so that session-end and
                // OOB callbacks for this device can find it.
                callbacks.put(UUID.nameUUIDFromBytes(uuid), callback);
                if (nodeProperties != null) {
                    provisioningNodeProperties.put(UUID.nameUUIDFromBytes(uuid), nodeProperties);
                    // Suspension makes the provisioner stop at PROVISIONING_SUSPENDED, where the
                    // node's requested address is applied.
                    getDeviceProvisioner().mesh_provisioner_set_provisioning_suspension(true);
                }
                // Deletes any earlier database entry for this device before provisioning; a
                // failure here is only logged and provisioning still proceeds.
                removeNodeFromMeshDatabase(uuid);
                try {
                    getDeviceProvisioner().mesh_provisioner_provision_gatt_device(handle, uuid);
                } catch (ApiException e) {
                    // A failure to start is reported straight to the caller's callback rather than
                    // thrown.
                    callback.error(new ErrorType(e));
                }
            }
        });
    }

    /**
     * Session start needs no action here.
     */
    @Override
    public void cb_mesh_prov_prv_session_start(byte[] uuid) {
    }

    @Override
    public void provisioner_event_handler_cb(PROVISION_EVENT_TYPE event_type, byte[] uuid, byte[] outBuffer) {
        // Only PROVISIONING_SUSPENDED is handled; any other event type falls through and is
        // ignored.
        switch (event_type) {
            case PROVISIONING_SUSPENDED:
                NodeProperties nodeProperties = provisioningNodeProperties.remove(UUID.nameUUIDFromBytes(uuid));
                // Suspension is lifted only when no other device is still waiting; with two
                // devices queued, the first suspended event leaves one entry and suspension stays
                // on, and the second empties the map and turns it off.
                if (provisioningNodeProperties.isEmpty()) {
                    getDeviceProvisioner().mesh_provisioner_set_provisioning_suspension(false);
                }
                // The address is set only when properties exist and carry a non-null address;
                // otherwise the device simply continues.
                if (nodeProperties != null && nodeProperties.getAddress() != null) {
                    try {
                        getDeviceProvisioner().mesh_provisioner_set_device_address(uuid, nodeProperties.getAddress());
                    } catch (ApiException e) {
                        Logger.e(TAG, "mesh_provisioner_set_device_address error=" + e);
                        // An address failure is treated as OUT_OF_ADDRESSES and aborts the device;
                        // the return skips the continue call.
                        handleProvisionEventError(uuid, e, DeviceProvisioner.ProvisionerFailure.OUT_OF_ADDRESSES);
                        return;
                    }
                }
                try {
                    getDeviceProvisioner().mesh_provisioner_continue(uuid);
                } catch (ApiException e) {
                    Logger.e(TAG, "mesh_provisioner_continue error=" + e);
                    handleProvisionEventError(uuid, e, DeviceProvisioner.ProvisionerFailure.UNEXPECTED_ERROR);
                }
                break;
        }
    }

    @SuppressWarnings("WeakerAccess")
    void handleProvisionEventError(byte[] uuid, ApiException exception, DeviceProvisioner.ProvisionerFailure failure) {
        try {
            getDeviceProvisioner().mesh_provisioner_abort(uuid, failure);
        } catch (ApiException abortException) {
            Logger.e(TAG, "mesh_provisioner_abort error=" + abortException);
        }
        DeviceProvisionerCallback deviceProvisionerCallback = callbacks.remove(UUID.nameUUIDFromBytes(uuid));
        if (deviceProvisionerCallback != null) {
            deviceProvisionerCallback.error(new ErrorType(exception));
        }
    }

    @Override
    public void cb_mesh_prov_prv_session_end(byte[] uuid, int result) {
        Logger.d(TAG, "cb_mesh_prov_prv_session_end: uuid=" + Arrays.toString(uuid) + " status=" + result);
        // Properties are removed whatever the outcome, so a device that ends before its suspended
        // event leaves no stale entry.
        provisioningNodeProperties.remove(UUID.nameUUIDFromBytes(uuid));
        DeviceProvisionerCallback deviceProvisionerCallback = callbacks.remove(UUID.nameUUIDFromBytes(uuid));
        if (deviceProvisionerCallback != null) {
            if (result != 0) {
                removeNodeFromMeshDatabase(uuid);
                deviceProvisionerCallback.error(new ErrorType(result));
            } else {
                try {
                    Logger.d(TAG, "get device info");
                    // Reads the stored device info to get the device key index used to build the
                    // DevKeyImpl handed to the caller.
                    ProvisionerDeviceInfo deviceInfo = getProvisioner().mesh_provisioner_ddb_get(uuid);
                    Logger.d(TAG, "create dev keys");
                    deviceProvisionerCallback.success(new DevKeyImpl(deviceInfo.getDevKeyIndex()), deviceInfo);
                } catch (ApiException e) {
                    deviceProvisionerCallback.error(new ErrorType(e));
                }
            }
        } else {
            showUnknownUUIDMessage(uuid);
        }
    }

    @SuppressWarnings("WeakerAccess")
    void removeNodeFromMeshDatabase(byte[] uuid) {
        try {
            getProvisioner().mesh_provisioner_ddb_delete(uuid);
        } catch (ApiException e) {
            Logger.e(TAG, "removeNodeFromMeshDatabase error=" + e);
        }
    }

    @Override
    public void cb_mesh_prov_prv_oob_pkey_request(byte[] uuid, int algorithm, int oob_pkey_type) {
        Logger.d(TAG, "cb_mesh_prov_prv_oob_pkey_request: uuid=" + Arrays.toString(uuid) + " algorithm=" + algorithm + " oob_pkey_type=" + oob_pkey_type);
        UUID deviceUuid = UUID.nameUUIDFromBytes(uuid);
        // OOB requests use get rather than remove so the callback stays registered until the
        // session ends.
        DeviceProvisionerCallback deviceProvisionerCallback = callbacks.get(deviceUuid);

        if (deviceProvisionerCallback == null) {
            showUnknownUUIDMessage(uuid);
            return;
        }

        ProvisionerOOB provisionerOOB = deviceProvisionerCallback.getProvisionerOOB();
        // A callback that supplies no ProvisionerOOB causes the request to be dropped silently,
        // with nothing logged.
        if (provisionerOOB == null) {
            return;
        }
        provisionerOOB.oobPublicKeyRequest(uuid, algorithm, oob_pkey_type);
    }

    @Override
    public void cb_mesh_prov_prv_output_oob_request(byte[] uuid, int output_action, int output_size) {
        Logger.d(TAG, "cb_mesh_prov_prv_output_oob_request: uuid=" + Arrays.toString(uuid) + " output_action=" + output_action + " output_size=" + output_size);
        UUID deviceUuid = UUID.nameUUIDFromBytes(uuid);
        DeviceProvisionerCallback deviceProvisionerCallback = callbacks.get(deviceUuid);

        if (deviceProvisionerCallback == null) {
            showUnknownUUIDMessage(uuid);
            return;
        }

        ProvisionerOOB provisionerOOB = deviceProvisionerCallback.getProvisionerOOB();
        if (provisionerOOB == null) {
            return;
        }

        // The raw action integer is converted to the OUTPUT_ACTIONS enum before it is handed on,
        // together with the requested size.
        provisionerOOB.outputRequest(uuid, ProvisionerOOB.OUTPUT_ACTIONS.fromInt(output_action), output_size);
    }

    @Override
    public void cb_mesh_prov_prv_oob_auth_request(byte[] uuid) {
        Logger.d(TAG, "cb_mesh_prov_prv_oob_auth_request: uuid=" + Arrays.toString(uuid));

        UUID deviceUuid = UUID.nameUUIDFromBytes(uuid);
        DeviceProvisionerCallback deviceProvisionerCallback = callbacks.get(deviceUuid);

        if (deviceProvisionerCallback == null) {
            showUnknownUUIDMessage(uuid);
            return;
        }

        ProvisionerOOB provisionerOOB = deviceProvisionerCallback.getProvisionerOOB();
        if (provisionerOOB == null) {
            return;
        }
        // Only the device bytes are passed on; any answer is supplied by the ProvisionerOOB
        // implementation.
        provisionerOOB.authRequest(uuid);
    }

    @Override
    public void cb_mesh_prov_prv_input_oob_display(byte[] uuid, int input_action, int input_size, byte[] oobData) {

        Logger.d(TAG, "cb_mesh_prov_prv_input_oob_display: uuid=" + Arrays.toString(uuid) + " input_action=" + input_action + " input_size=" + input_size);

        UUID deviceUuid = UUID.nameUUIDFromBytes(uuid);
        DeviceProvisionerCallback deviceProvisionerCallback = callbacks.get(deviceUuid);

        if (deviceProvisionerCallback == null) {
            showUnknownUUIDMessage(uuid);
            return;
        }

        ProvisionerOOB provisionerOOB = deviceProvisionerCallback.getProvisionerOOB();
        if (provisionerOOB == null) {
            return;
        }
        // The raw action integer is converted to INPUT_ACTIONS, and the OOB data bytes are passed
        // on unchanged.
        provisionerOOB.inputOobDisplay(uuid, ProvisionerOOB.INPUT_ACTIONS.fromInt(input_action), input_size, oobData);
    }

    /**
     * Synchronized lazy creation, so only one DeviceProvisioner is made, with this adapter
     * registered as its callback.
     */
    synchronized DeviceProvisioner getDeviceProvisioner() {
        if (deviceProvisioner == null) {
            deviceProvisioner = BluetoothMeshImpl.getInstance().getMesh().createDeviceProvisioner(this);
        }
        return deviceProvisioner;
    }

    /**
     * Returns a fresh runner on each call.
     */
    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    /**
     * Looked up from the mesh on every call rather than cached, unlike the device provisioner.
     */
    Provisioner getProvisioner() {
        return BluetoothMeshImpl.getInstance().getMesh().getProvisioner();
    }

    public interface SetGattServiceEventCallback {
        void success();

        void error(ErrorType error);
    }

    /**
     * Per-device receiver: exactly one of success or error is called from the session-end path,
     * and getProvisionerOOB may return null to have OOB requests ignored.
     */
    public interface DeviceProvisionerCallback {
        void success(DevKeyImpl devKey, ProvisionerDeviceInfo deviceInfo);

        void error(ErrorType error);

        ProvisionerOOB getProvisionerOOB();
    }
}
