// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): how a node's
// light LC server (0x130F) and LC setup server (0x1310) answer the LC client
// (ShadowLightControlNative). The node keeps the controller's mode, occupancy mode, light on/off
// and its properties (Lightness On 0x002E, Prolong 0x002F, Standby 0x0030, two bytes each).
// While the controller is on, its light on/off drives the element's lightness (GenericFamily) to
// the Lightness On or Standby value, once the transition has run. Statuses: mode and occupancy
// mode one byte; light on/off {present, target, remaining time (32)}; property {ID, value}.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class LightControlFamily {
    static final int SERVER = 0x130F;
    static final int SETUP_SERVER = 0x1310;
    static final int CLIENT = 0x1311;
    static final int MODE_STATUS = 1;
    static final int OCCUPANCY_MODE_STATUS = 2;
    static final int LIGHT_ONOFF_STATUS = 3;
    static final int PROPERTY_STATUS = 4;
    static final int LIGHTNESS_ON = 0x002E;
    static final int LIGHTNESS_PROLONG = 0x002F;
    static final int LIGHTNESS_STANDBY = 0x0030;

    /** One element's controller. */
    static final class Controller {
        int mode;
        int occupancyMode = 1;
        int lightOnOff;
        final Map<Integer, byte[]> properties = new TreeMap<>();

        Controller() {
            properties.put(LIGHTNESS_ON, GenericFamily.le(2, 0xFFFF));
            properties.put(LIGHTNESS_PROLONG, GenericFamily.le(2, 0x8000));
            properties.put(LIGHTNESS_STANDBY, GenericFamily.le(2, 0));
        }
    }

    private static final Map<MeshNode, Map<Integer, Controller>> CONTROLLERS = new WeakHashMap<>();

    private LightControlFamily() {
    }

    static Controller controller(MeshNode node, int element) {
        return CONTROLLERS.computeIfAbsent(node, n -> new java.util.HashMap<>()).computeIfAbsent(element, e -> new Controller());
    }

    static byte[] mode(Controller controller, int set) {
        if (set >= 0) {
            controller.mode = set & 1;
        }
        return new byte[] {(byte) controller.mode};
    }

    static byte[] occupancyMode(Controller controller, int set) {
        if (set >= 0) {
            controller.occupancyMode = set & 1;
        }
        return new byte[] {(byte) controller.occupancyMode};
    }

    /** Sets (target 0 or 1) or reads the light on/off; a set with a transition answers the target and the time left. */
    static byte[] lightOnOff(MeshNode node, int element, int target, int transitionMs, int delayMs) {
        Controller controller = controller(node, element);
        if (target < 0 || controller.mode == 0) {
            return GenericFamily.le(1, controller.lightOnOff, 1, controller.lightOnOff, 4, 0);
        }
        int present = controller.lightOnOff;
        Runnable apply = () -> {
            controller.lightOnOff = target;
            byte[] lightness = controller.properties.get(target == 1 ? LIGHTNESS_ON : LIGHTNESS_STANDBY);
            GenericFamily.states(node, element).setLightness(MeshNode.uint16(lightness, 0));
            SceneFamily.changed(node);
        };
        if (transitionMs > 0 || delayMs > 0) {
            MeshStack.get().handler.postDelayed(apply, Math.max(0, delayMs) + Math.max(0, transitionMs));
            return GenericFamily.le(1, present, 1, target, 4, Math.max(0, transitionMs));
        }
        apply.run();
        return GenericFamily.le(1, target, 1, target, 4, 0);
    }

    static byte[] property(Controller controller, int propertyId, byte[] set) {
        if (set != null && controller.properties.containsKey(propertyId)) {
            controller.properties.put(propertyId, set.clone());
        }
        byte[] value = controller.properties.getOrDefault(propertyId, new byte[0]);
        byte[] status = java.util.Arrays.copyOf(GenericFamily.le(2, propertyId), 2 + value.length);
        System.arraycopy(value, 0, status, 2, value.length);
        return status;
    }

    /** The status goes from the server to the requesting local LC client. */
    static void answer(MeshNode node, MeshNode.ModelState server, int nodeKeyIndex, int requester, int eventType, byte[] data) {
        MeshStack.get().statusToClients(node, nodeKeyIndex, requester, CLIENT, (Model model, Integer appKeyIndex) ->
                Jni.call("LightControlCallbackNative", "mesh_lc_model_message_handler_fn_cb", model, node.address + server.element,
                        requester, appKeyIndex, eventType, data));
    }
}
