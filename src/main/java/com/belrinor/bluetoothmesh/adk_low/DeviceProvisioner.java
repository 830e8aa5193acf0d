/*
 * Wraps the native provisioner controls, logging each call under Mesh.TAG with device UUIDs
 * rendered by Arrays.toString. Devices are named by their UUID byte arrays throughout;
 * provision_gatt_device also takes a connection handle. Constructing an instance registers the
 * DeviceProvisionerCallback through which native code reports events and session start and end.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

import java.util.Arrays;

@SuppressWarnings("unused")
public class DeviceProvisioner {

    // Creating the bridge registers the callback that native code reports to
    @SuppressWarnings("FieldCanBeLocal")
    private final DeviceProvisionerCallbackNative provisionerCallbackNative;

    DeviceProvisioner(DeviceProvisionerCallback provisioner_callbacks) {
        provisionerCallbackNative = new DeviceProvisionerCallbackNative(provisioner_callbacks);
    }

    public void mesh_provisioner_continue(byte[] uuid) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_continue:uuid=" + Arrays.toString(uuid));
        DeviceProvisionerNative.mesh_provisioner_continue(uuid);
    }

    /**
     * reason is sent as its explicit value, not its ordinal; a null reason logs as "null" and then
     * throws NullPointerException at reason.getValue().
     */
    public void mesh_provisioner_abort(byte[] uuid, ProvisionerFailure reason) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_abort:uuid=" + Arrays.toString(uuid) + ",reason=" + reason);
        DeviceProvisionerNative.mesh_provisioner_abort(uuid, reason.getValue());
    }


    public void mesh_provisioner_set_device_address(byte[] uuid, int address) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_set_device_address:uuid=" + Arrays.toString(uuid) + ",address=" + address);
        DeviceProvisionerNative.mesh_provisioner_set_device_address(uuid, address);
    }

    /**
     * The only call here that declares no ApiException, so it cannot report a rejected change.
     */
    public void mesh_provisioner_set_provisioning_suspension(boolean enable) {
        Log.d(Mesh.TAG, "mesh_provisioner_set_provisioning_suspension:state=" + enable);
        DeviceProvisionerNative.mesh_provisioner_set_provisioning_suspension(enable);
    }


    public void mesh_provisioner_provision_gatt_device(int conhandle, byte[] uuid) throws ApiException {
        Log.d(Mesh.TAG, "mesh_provisioner_provision_gatt_device:handle=" + conhandle + ",uuid=" + Arrays.toString(uuid));
        DeviceProvisionerNative.mesh_provisioner_provision_gatt_device(conhandle, uuid);
    }

    /**
     * Each value is fixed in the constructor and here equals the ordinal, 0 to 8; the explicit
     * number is what crosses to native code, so reordering constants is harmless but renumbering
     * is not.
     */
    public enum ProvisionerFailure {
        LINK_CLOSED(0),
        INVALID_PDU(1),
        INVALID_FORMAT(2),
        UNEXPECTED_PDU(3),
        CONFIRMATION(4),
        OUT_OF_RESOURCES(5),
        DECRYPTION(6),
        UNEXPECTED_ERROR(7),
        OUT_OF_ADDRESSES(8);

        int value;

        ProvisionerFailure(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }
}
