// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's ProxyNative: proxy connections over the library's GATT links
// and their filters (the status of a filter change comes back on the main looper, as from the
// proxy node).
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.FilterStatusResult;
import com.belrinor.bluetoothmesh.adk_low.callback.ProxyConnectCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.ProxyNative", isInAndroidSdk = false)
public class ShadowProxyNative {
    @Implementation
    protected static void mesh_proxy_gatt_connect(int connectionHandle, ProxyConnectCallback callback) {
        MeshStack.get().proxyConnect(connectionHandle, callback);
    }

    @Implementation
    protected static void mesh_proxy_gatt_close(long proxyHandle) throws ApiException {
        MeshStack.get().proxyClose(proxyHandle);
    }

    @Implementation
    protected static void mesh_proxy_gatt_allow(long proxyHandle, int address, int netKeyIndex) throws ApiException {
        MeshStack.get().proxyLink(proxyHandle).filter.add(address);
        answer("allow_cb", proxyHandle);
    }

    @Implementation
    protected static void mesh_proxy_gatt_deny(long proxyHandle, int address, int netKeyIndex) throws ApiException {
        MeshStack.get().proxyLink(proxyHandle).filter.remove(address);
        answer("deny_cb", proxyHandle);
    }

    @Implementation
    protected static void mesh_proxy_gatt_set(long proxyHandle, int kind, int netKeyIndex) throws ApiException {
        MeshStack.Link link = MeshStack.get().proxyLink(proxyHandle);
        link.filterType = kind;
        link.filter.clear();
        answer("set_cb", proxyHandle);
    }

    @Implementation
    protected static FilterStatusResult mesh_proxy_gatt_filter_status(long proxyHandle) throws ApiException {
        MeshStack.Link link = MeshStack.get().proxyLink(proxyHandle);
        return new FilterStatusResult(link.filterType, link.filter.size());
    }

    private static void answer(String callback, long proxyHandle) {
        MeshStack.get().handler.postDelayed(() -> Jni.call("ProxyGattCallbackNative", callback, proxyHandle, 0), MeshStack.AIR_DELAY_MS);
    }
}
