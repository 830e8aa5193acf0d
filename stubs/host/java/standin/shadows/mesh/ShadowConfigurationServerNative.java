// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's ConfigurationServerNative, the local node's configuration
// server: its default TTL (1 and values above 0x7F refused) and its heartbeat subscription, which
// counts the heartbeats of its source to its destination while its period runs
// (MeshStack.heartbeat).
package standin.shadows.mesh;

import android.os.SystemClock;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.HeartbeatSubscribeResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.ConfigurationServerNative", isInAndroidSdk = false)
public class ShadowConfigurationServerNative {
    @Implementation
    protected static int mesh_configuration_server_ttl() {
        return MeshStack.get().defaultTtl;
    }

    @Implementation
    protected static void mesh_configuration_server_ttl_set(int ttl) throws ApiException {
        if (ttl == 1 || ttl < 0 || ttl > 0x7F) {
            throw MeshStack.fail(MeshStack.ERROR_INVALID, "prohibited TTL");
        }
        MeshStack.get().defaultTtl = ttl;
    }

    /** A new subscription (source 0 and destination 0 end it) counts from 0. */
    @Implementation
    protected static void mesh_configuration_server_heartbeat_subscribe_set_log(int source, int destination, int periodLog) throws ApiException {
        if (periodLog > 0x11) {
            throw MeshStack.fail(MeshStack.ERROR_INVALID, "prohibited period");
        }
        MeshStack stack = MeshStack.get();
        stack.heartbeatSource = source;
        stack.heartbeatDestination = destination;
        stack.heartbeatPeriodLog = source == 0 || destination == 0 ? 0 : periodLog;
        stack.heartbeatStart = SystemClock.uptimeMillis();
        stack.heartbeatCount = 0;
        stack.heartbeatHopMin = 0;
        stack.heartbeatHopMax = 0;
    }

    @Implementation
    protected static HeartbeatSubscribeResult mesh_configuration_server_heartbeat_subscribe_log() {
        MeshStack stack = MeshStack.get();
        return new HeartbeatSubscribeResult(stack.heartbeatStart, stack.heartbeatSource, stack.heartbeatDestination, stack.heartbeatCount,
                stack.heartbeatPeriodLog, MeshNode.toLog((int) stack.heartbeatRemainingSeconds()), stack.heartbeatHopMin, stack.heartbeatHopMax);
    }
}
