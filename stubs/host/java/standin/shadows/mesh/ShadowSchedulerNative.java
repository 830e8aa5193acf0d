// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's SchedulerNative, the scheduler client of a local element: gets
// go to the scheduler servers that the destination addresses, action sets to the scheduler setup
// servers (MeshStack.clientRequest); the node's schedule register answers (SchedulerFamily), a
// set when it is acknowledged (flag 0x02). Arguments in the order adk_low's SchedulerClient
// passes them.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.function.Function;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.SchedulerNative", isInAndroidSdk = false)
public class ShadowSchedulerNative {
    private static final int ACKNOWLEDGED = 0x02;

    private static void send(int element, int server, int appKeyIndex, int serverId, int flags, int eventType, Function<MeshNode, byte[]> handle)
            throws ApiException {
        Model client = MeshStack.get().localModel(element, MeshNode.SIG, SchedulerFamily.CLIENT);
        int src = MeshStack.get().provisionerAddress + element;
        MeshStack.get().clientRequest(client, appKeyIndex, server, serverId, (node, serverModel, nodeKeyIndex) -> {
            byte[] status = handle.apply(node);
            if ((flags & ACKNOWLEDGED) != 0) {
                SchedulerFamily.answer(node, serverModel, nodeKeyIndex, src, flags, eventType, status);
            }
        });
    }

    @Implementation
    protected static void mesh_scheduler_client_init(int element) throws ApiException {
        MeshStack.get().localModel(element, MeshNode.SIG, SchedulerFamily.CLIENT);
    }

    @Implementation
    protected static void mesh_scheduler_client_get(int element, int server, int appKeyIndex) throws ApiException {
        send(element, server, appKeyIndex, SchedulerFamily.SERVER, ACKNOWLEDGED, SchedulerFamily.STATUS, SchedulerFamily::status);
    }

    @Implementation
    protected static void mesh_scheduler_client_get_action(int element, int server, int appKeyIndex, int index) throws ApiException {
        send(element, server, appKeyIndex, SchedulerFamily.SERVER, ACKNOWLEDGED, SchedulerFamily.ACTION_STATUS, node -> SchedulerFamily.action(node, index));
    }

    @Implementation
    protected static void mesh_scheduler_client_set_action(int element, int server, int appKeyIndex, int flags, int index, int year, int months,
                                                           int day, int hour, int minute, int second, int daysOfWeek, int action,
                                                           int transitionTime, int scene) throws ApiException {
        int[] entry = {year, months, day, hour, minute, second, daysOfWeek, action, transitionTime, scene};
        send(element, server, appKeyIndex, SchedulerFamily.SETUP_SERVER, flags, SchedulerFamily.ACTION_STATUS,
                node -> SchedulerFamily.setAction(node, index, entry));
    }
}
