// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's DeviceProvisionerNative: provisioning a device over its GATT
// link (MeshStack.provisionGattDevice).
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
}
