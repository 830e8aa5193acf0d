// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's ConnectionNative: GATT link events (open, closed, data) go to
// the stack stand-in.
package standin.shadows.mesh;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.ConnectionNative", isInAndroidSdk = false)
public class ShadowConnectionNative {
    @Implementation
    protected static void mesh_gatt_event(int connectionHandle, int state, byte[] data) {
        MeshStack.get().gattEvent(connectionHandle, state, data);
    }
}
