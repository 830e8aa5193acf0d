// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's MeshNative. init_mesh_dcd starts the stack stand-in anew with
// the local composition data and the state it saved before.
package standin.shadows.mesh;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.MeshNative", isInAndroidSdk = false)
public class ShadowMeshNative {
    @Implementation
    protected static void init_mesh_dcd(byte[] dcd) {
        MeshStack.init(dcd);
    }
}
