// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's KeyRefreshNative: key refresh of a network key and its
// application keys over the nodes of that network (MeshStack.keyRefreshStart), its blacklist,
// suspension and resumption. Arguments are read as adk's KeyRefreshAdapter passes them (the
// blacklist call gets the device UUID, the network key index and true); each call answers 0 or
// the stand-in's error code.
package standin.shadows.mesh;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.KeyRefreshNative", isInAndroidSdk = false)
public class ShadowKeyRefreshNative {
    @Implementation
    protected static int mesh_provisioner_key_refresh_blacklist_set(byte[] uuid, int netKeyIndex, boolean blacklisted) {
        return MeshStack.get().keyRefreshBlacklist(uuid, netKeyIndex, blacklisted);
    }

    @Implementation
    protected static int mesh_provisioner_key_refresh_start(int netKeyIndex, int[] appKeyIndices, int timeout) {
        return MeshStack.get().keyRefreshStart(netKeyIndex, appKeyIndices);
    }

    @Implementation
    protected static int mesh_provisioner_key_refresh_suspend(int netKeyIndex) {
        return MeshStack.get().keyRefreshSuspend(netKeyIndex, true);
    }

    @Implementation
    protected static int mesh_provisioner_key_refresh_resume(int netKeyIndex) {
        return MeshStack.get().keyRefreshSuspend(netKeyIndex, false);
    }
}
