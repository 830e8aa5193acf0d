// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's LightControlNative, the light LC client: mode, occupancy mode
// and light on/off go to the LC servers that the destination addresses, properties to the LC
// setup servers (MeshStack.clientRequest); the node's controller answers (LightControlFamily), a
// set when it is acknowledged (0x02 in the flags, which adk passes where the native names a
// transaction ID). A message the stack cannot send is dropped, as these natives throw nothing.
// Arguments in the order adk_low's LightControlClient passes them.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.function.BiFunction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.LightControlNative", isInAndroidSdk = false)
public class ShadowLightControlNative {
    private static final int ACKNOWLEDGED = 0x02;

    private static void send(Model model, int server, int appKeyIndex, int serverId, int flags, int eventType,
                             BiFunction<MeshNode, MeshNode.ModelState, byte[]> handle) {
        int src = MeshStack.get().provisionerAddress + model.getElem();
        try {
            MeshStack.get().clientRequest(model, appKeyIndex, server, serverId, (node, serverModel, nodeKeyIndex) -> {
                byte[] status = handle.apply(node, serverModel);
                if ((flags & ACKNOWLEDGED) != 0) {
                    LightControlFamily.answer(node, serverModel, nodeKeyIndex, src, eventType, status);
                }
            });
        } catch (ApiException e) {
            android.util.Log.w("MeshStack", "LC message not sent: " + e.getMessage());
        }
    }

    @Implementation
    protected static void mesh_lc_client_init(Model model) throws ApiException {
        MeshStack.get().localModel(model.getElem(), model.getVendorId(), model.getModelId());
    }

    @Implementation
    protected static void mesh_lc_client_mode_get(Model model, int server, int appKeyIndex) {
        send(model, server, appKeyIndex, LightControlFamily.SERVER, ACKNOWLEDGED, LightControlFamily.MODE_STATUS,
                (node, s) -> LightControlFamily.mode(LightControlFamily.controller(node, s.element), -1));
    }

    @Implementation
    protected static void mesh_lc_client_mode_set(Model model, int server, int appKeyIndex, int flags, int mode) {
        send(model, server, appKeyIndex, LightControlFamily.SERVER, flags, LightControlFamily.MODE_STATUS,
                (node, s) -> LightControlFamily.mode(LightControlFamily.controller(node, s.element), mode));
    }

    @Implementation
    protected static void mesh_lc_client_om_get(Model model, int server, int appKeyIndex) {
        send(model, server, appKeyIndex, LightControlFamily.SERVER, ACKNOWLEDGED, LightControlFamily.OCCUPANCY_MODE_STATUS,
                (node, s) -> LightControlFamily.occupancyMode(LightControlFamily.controller(node, s.element), -1));
    }

    @Implementation
    protected static void mesh_lc_client_om_set(Model model, int server, int appKeyIndex, int flags, int mode) {
        send(model, server, appKeyIndex, LightControlFamily.SERVER, flags, LightControlFamily.OCCUPANCY_MODE_STATUS,
                (node, s) -> LightControlFamily.occupancyMode(LightControlFamily.controller(node, s.element), mode));
    }

    @Implementation
    protected static void mesh_lc_client_light_onoff_get(Model model, int server, int appKeyIndex) {
        send(model, server, appKeyIndex, LightControlFamily.SERVER, ACKNOWLEDGED, LightControlFamily.LIGHT_ONOFF_STATUS,
                (node, s) -> LightControlFamily.lightOnOff(node, s.element, -1, 0, 0));
    }

    @Implementation
    protected static void mesh_lc_client_light_onoff_set(Model model, int server, int appKeyIndex, int flags, int target, int transactionId,
                                                         int transitionMs, int delayMs) {
        send(model, server, appKeyIndex, LightControlFamily.SERVER, flags, LightControlFamily.LIGHT_ONOFF_STATUS,
                (node, s) -> LightControlFamily.lightOnOff(node, s.element, target, transitionMs, delayMs));
    }

    @Implementation
    protected static void mesh_lc_client_property_get(Model model, int server, int appKeyIndex, int propertyId) {
        send(model, server, appKeyIndex, LightControlFamily.SETUP_SERVER, ACKNOWLEDGED, LightControlFamily.PROPERTY_STATUS,
                (node, s) -> LightControlFamily.property(LightControlFamily.controller(node, s.element), propertyId, null));
    }

    @Implementation
    protected static void mesh_lc_client_property_set(Model model, int server, int appKeyIndex, int flags, int propertyId, byte[] value) {
        send(model, server, appKeyIndex, LightControlFamily.SETUP_SERVER, flags, LightControlFamily.PROPERTY_STATUS,
                (node, s) -> LightControlFamily.property(LightControlFamily.controller(node, s.element), propertyId, value));
    }
}
