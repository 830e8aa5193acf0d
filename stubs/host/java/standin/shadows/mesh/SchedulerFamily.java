// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): how a node's
// scheduler server (0x1206) and scheduler setup server (0x1207) answer the scheduler client
// (ShadowSchedulerNative). The node keeps a schedule register of 16 entries; a set keeps an
// entry (year, months, day, hour, minute, second, days of week, action, transition time, scene);
// the status lists the defined entries (action other than 0x0F, "no action") as a bit field, an
// action status gives one entry, laid out as the library reads it: {-, -, index, year, months
// (16), day, hour, minute, second, days of week, action, transition time (32), scene (16)}.
package standin.shadows.mesh;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one 16-entry register per node in a weak map, and every entry starts with no action. A set
 * stores a copy of the entry and answers with its action status. answer() drops null data, such as
 * for an index outside the register, and forwards the rest through the JNI callback.
 */
public final class SchedulerFamily {
    static final int SERVER = 0x1206;
    static final int SETUP_SERVER = 0x1207;
    static final int CLIENT = 0x1208;
    static final int STATUS = 4;
    static final int ACTION_STATUS = 5;
    static final int ENTRIES = 16;
    static final int NO_ACTION = 0x0F;

    private static final Map<MeshNode, int[][]> REGISTERS = new WeakHashMap<>();

    private SchedulerFamily() {
    }

    /** Each entry: year, months, day, hour, minute, second, days of week, action, transition time, scene. */
    static int[][] register(MeshNode node) {
        return REGISTERS.computeIfAbsent(node, n -> {
            int[][] entries = new int[ENTRIES][10];
            for (int[] entry : entries) {
                entry[7] = NO_ACTION;
            }
            return entries;
        });
    }

    static byte[] status(MeshNode node) {
        int defined = 0;
        int[][] entries = register(node);
        for (int i = 0; i < ENTRIES; i++) {
            if (entries[i][7] != NO_ACTION) {
                defined |= 1 << i;
            }
        }
        return GenericFamily.le(2, defined);
    }

    /** The entry's action status; an index out of the register gets none (null). */
    static byte[] action(MeshNode node, int index) {
        if (index < 0 || index >= ENTRIES) {
            return null;
        }
        int[] e = register(node)[index];
        return GenericFamily.le(2, 0, 1, index, 1, e[0], 2, e[1], 1, e[2], 1, e[3], 1, e[4], 1, e[5], 1, e[6], 1, e[7], 4, e[8], 2, e[9]);
    }

    static byte[] setAction(MeshNode node, int index, int[] entry) {
        if (index >= 0 && index < ENTRIES) {
            register(node)[index] = entry.clone();
        }
        return action(node, index);
    }

    /** The status goes from the server to the local scheduler client of that element, when there is one to send. */
    static void answer(MeshNode node, MeshNode.ModelState server, int nodeKeyIndex, int requester, int flags, int eventType, byte[] data) {
        if (data == null) {
            return;
        }
        MeshStack.get().statusToClients(node, nodeKeyIndex, requester, CLIENT, (model, appKeyIndex) ->
                Jni.call("SchedulerCallbackNative", "mesh_scheduler_model_message_handler_fn_cb", model.getElem(), node.address + server.element,
                        requester, appKeyIndex, flags, eventType, data));
    }
}
