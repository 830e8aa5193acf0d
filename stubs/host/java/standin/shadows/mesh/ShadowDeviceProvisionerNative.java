// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's DeviceProvisionerNative: provisioning a device over its GATT
// link (MeshStack.provisionGattDevice); suspending provisioning once the device is
// authenticated, so that the library can set its address, then continuing or aborting it.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.DeviceProvisionerNative", isInAndroidSdk = false)
public class ShadowDeviceProvisionerNative {
    @Implementation
    protected static void mesh_provisioner_provision_gatt_device(int connectionHandle, byte[] uuid) throws ApiException {
        MeshStack.get().provisionGattDevice(connectionHandle, uuid);
    }

    @Implementation
    protected static void mesh_provisioner_set_provisioning_suspension(boolean suspension) {
        MeshStack.get().provisioningSuspension = suspension;
    }

    @Implementation
    protected static void mesh_provisioner_set_device_address(byte[] uuid, int address) throws ApiException {
        MeshStack.get().setDeviceAddress(uuid, address);
    }

    @Implementation
    protected static void mesh_provisioner_continue(byte[] uuid) throws ApiException {
        MeshStack.get().continueProvisioning(uuid);
    }

    @Implementation
    protected static void mesh_provisioner_abort(byte[] uuid, int reason) throws ApiException {
        MeshStack.get().abortProvisioning(uuid);
    }
}
