// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): how a node's
// scene server (0x1203) and scene setup server (0x1204) answer the scene client
// (ShadowSceneNative). The node keeps a scene register of up to 16 scenes: a store keeps the
// present generic and lighting states of every element (GenericFamily) under the scene number,
// a recall puts them back (after the delay, once its transition has run), a delete forgets the
// scene. The current scene is the one last stored or recalled, 0 once a state changes. A store
// answers the register status (Register Full when no room is left), a recall the scene status
// (Not Found for a scene it lacks).
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Keeps one scene register per node in a weak map, so a register lives only as long as its node
 * object. Store, delete, recall and the two gets build their status fields through
 * GenericFamily.le and hand them to an Answer. The Answer that to() makes forwards only
 * acknowledged requests to the local scene clients, through the JNI callback.
 */
public final class SceneFamily {
    static final int SERVER = 0x1203;
    static final int SETUP_SERVER = 0x1204;
    static final int CLIENT = 0x1205;
    static final int SCENE_STATUS = 1;
    static final int REGISTER_STATUS = 2;
    static final int SUCCESS = 0;
    static final int REGISTER_FULL = 1;
    static final int NOT_FOUND = 2;
    static final int REGISTER_SIZE = 16;

    /** A node's scene register: scene number to the states of each element; the current scene. */
    static final class Register {
        final Map<Integer, Map<Integer, GenericFamily.States>> scenes = new TreeMap<>();
        int current;
    }

    private static final Map<MeshNode, Register> REGISTERS = new WeakHashMap<>();

    private SceneFamily() {
    }

    static Register register(MeshNode node) {
        return REGISTERS.computeIfAbsent(node, n -> new Register());
    }

    /** A state of the node changed: no scene is current any more. */
    static void changed(MeshNode node) {
        register(node).current = 0;
    }

    static void store(MeshNode node, int scene, Answer answer) {
        Register register = register(node);
        int status = SUCCESS;
        if (!register.scenes.containsKey(scene) && register.scenes.size() >= REGISTER_SIZE) {
            status = REGISTER_FULL;
        } else {
            Map<Integer, GenericFamily.States> states = new HashMap<>();
            for (int element = 0; element < node.elements.size(); element++) {
                states.put(element, GenericFamily.states(node, element).copy());
            }
            register.scenes.put(scene, states);
            register.current = scene;
        }
        answer.send(REGISTER_STATUS, registerStatus(register, status));
    }

    static void delete(MeshNode node, int scene, Answer answer) {
        Register register = register(node);
        register.scenes.remove(scene);
        if (register.current == scene) {
            register.current = 0;
        }
        answer.send(REGISTER_STATUS, registerStatus(register, SUCCESS));
    }

    static void recall(MeshNode node, int scene, int transitionMs, int delayMs, Answer answer) {
        Register register = register(node);
        Map<Integer, GenericFamily.States> states = register.scenes.get(scene);
        if (states == null) {
            answer.send(SCENE_STATUS, GenericFamily.le(1, NOT_FOUND, 2, register.current));
            return;
        }
        MeshStack.get().handler.postDelayed(() -> {
            Runnable restore = () -> {
                for (Map.Entry<Integer, GenericFamily.States> element : states.entrySet()) {
                    GenericFamily.restore(node, element.getKey(), element.getValue());
                }
                register.current = scene;
            };
            if (transitionMs > 0) {
                MeshStack.get().handler.postDelayed(restore, transitionMs);
                answer.send(SCENE_STATUS, GenericFamily.le(1, SUCCESS, 2, register.current, 2, scene, 4, transitionMs));
            } else {
                restore.run();
                answer.send(SCENE_STATUS, GenericFamily.le(1, SUCCESS, 2, scene));
            }
        }, delayMs);
    }

    static void get(MeshNode node, Answer answer) {
        answer.send(SCENE_STATUS, GenericFamily.le(1, SUCCESS, 2, register(node).current));
    }

    static void registerGet(MeshNode node, Answer answer) {
        answer.send(REGISTER_STATUS, registerStatus(register(node), SUCCESS));
    }

    private static byte[] registerStatus(Register register, int status) {
        int[] fields = new int[6 + register.scenes.size() * 2];
        fields[0] = 1;
        fields[1] = status;
        fields[2] = 2;
        fields[3] = register.current;
        int i = 4;
        for (int scene : register.scenes.keySet()) {
            fields[i++] = 2;
            fields[i++] = scene;
        }
        return GenericFamily.le(java.util.Arrays.copyOf(fields, i));
    }

    /** How a server's status goes back: the event type and the status data. */
    interface Answer {
        void send(int eventType, byte[] data);
    }

    /** The status goes from the server to the requesting local client model. */
    static Answer to(MeshNode node, MeshNode.ModelState server, int nodeKeyIndex, int requester, boolean acknowledged) {
        return (eventType, data) -> {
            if (acknowledged) {
                MeshStack.get().statusToClients(node, nodeKeyIndex, requester, CLIENT, (Model model, Integer appKeyIndex) ->
                        Jni.call("SceneCallbackNative", "mesh_scene_model_message_handler_fn_cb", model, node.address + server.element,
                                requester, appKeyIndex, eventType, data));
            }
        };
    }
}
