// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's TimeNative, the time client of a local element: gets of the
// time, time zone and TAI-UTC delta go to the time servers that the destination addresses, their
// sets and the time role to the time setup servers (MeshStack.clientRequest); the node's clock
// answers (TimeFamily). Arguments in the order adk_low's TimeClient passes them.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.function.Function;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.TimeNative", isInAndroidSdk = false)
public class ShadowTimeNative {
    /** The element's time client answers what the server (or setup server) does with the message. */
    private static void send(int element, int server, int appKeyIndex, int serverId, int eventType, Function<MeshNode, byte[]> handle)
            throws ApiException {
        Model client = MeshStack.get().localModel(element, MeshNode.SIG, TimeFamily.CLIENT);
        int src = MeshStack.get().provisionerAddress + element;
        MeshStack.get().clientRequest(client, appKeyIndex, server, serverId, (node, serverModel, nodeKeyIndex) ->
                TimeFamily.answer(node, serverModel, nodeKeyIndex, src, eventType, handle.apply(node)));
    }

    @Implementation
    protected static void mesh_time_client_init(int element) throws ApiException {
        MeshStack.get().localModel(element, MeshNode.SIG, TimeFamily.CLIENT);
    }

    @Implementation
    protected static void mesh_time_client_get_time(int element, int server, int appKeyIndex) throws ApiException {
        send(element, server, appKeyIndex, TimeFamily.SERVER, TimeFamily.TIME_STATUS, TimeFamily::time);
    }

    @Implementation
    protected static void mesh_time_client_set_time(int element, int server, int appKeyIndex, long taiSeconds, int subsecond, int uncertainty,
                                                    int authority, int delta, int zoneOffset) throws ApiException {
        send(element, server, appKeyIndex, TimeFamily.SETUP_SERVER, TimeFamily.TIME_STATUS, node -> {
            TimeFamily.setTime(node, taiSeconds, subsecond, uncertainty, authority, delta, zoneOffset);
            return TimeFamily.time(node);
        });
    }

    @Implementation
    protected static void mesh_time_client_get_time_zone(int element, int server, int appKeyIndex) throws ApiException {
        send(element, server, appKeyIndex, TimeFamily.SERVER, TimeFamily.TIME_ZONE_STATUS, TimeFamily::zone);
    }

    @Implementation
    protected static void mesh_time_client_set_time_zone(int element, int server, int appKeyIndex, int offsetNew, long change) throws ApiException {
        send(element, server, appKeyIndex, TimeFamily.SETUP_SERVER, TimeFamily.TIME_ZONE_STATUS, node -> {
            TimeFamily.setZone(node, offsetNew, change);
            return TimeFamily.zone(node);
        });
    }

    @Implementation
    protected static void mesh_time_client_get_tai_utc_delta(int element, int server, int appKeyIndex) throws ApiException {
        send(element, server, appKeyIndex, TimeFamily.SERVER, TimeFamily.TAI_UTC_DELTA_STATUS, TimeFamily::delta);
    }

    @Implementation
    protected static void mesh_time_client_set_tai_utc_delta(int element, int server, int appKeyIndex, int deltaNew, long change) throws ApiException {
        send(element, server, appKeyIndex, TimeFamily.SETUP_SERVER, TimeFamily.TAI_UTC_DELTA_STATUS, node -> {
            TimeFamily.setDelta(node, deltaNew, change);
            return TimeFamily.delta(node);
        });
    }

    @Implementation
    protected static void mesh_time_client_get_time_role(int element, int server, int appKeyIndex) throws ApiException {
        send(element, server, appKeyIndex, TimeFamily.SETUP_SERVER, TimeFamily.TIME_ROLE_STATUS, TimeFamily::role);
    }

    @Implementation
    protected static void mesh_time_client_set_time_role(int element, int server, int appKeyIndex, int role) throws ApiException {
        send(element, server, appKeyIndex, TimeFamily.SETUP_SERVER, TimeFamily.TIME_ROLE_STATUS, node -> {
            TimeFamily.setRole(node, role);
            return TimeFamily.role(node);
        });
    }
}
