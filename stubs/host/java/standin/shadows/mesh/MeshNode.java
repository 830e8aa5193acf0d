// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): a remote
// mesh node as the stack stand-in reaches it, with what a node keeps: its composition (elements
// with their models), the keys that provisioning and configuration gave it, its configuration
// server states and, per model, the bound application keys, subscriptions and publication. The
// families (ConfigurationFamily, VendorFamily ...) answer the messages that reach it; a device
// stand-in (standin.devices.mesh.MeshLamp) carries it and puts it in range.
package standin.shadows.mesh;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeshNode {
    /** The nodes in range of the phone (the air); a device stand-in adds and removes its node. */
    public static final List<MeshNode> IN_RANGE = new CopyOnWriteArrayList<>();
    /** The vendor id of Bluetooth SIG models, as the stack names models. */
    public static final int SIG = 0xFFFF;
    public static final int ALL_NODES = 0xFFFF;
    public static final int FEATURE_RELAY = 1;
    public static final int FEATURE_PROXY = 2;
    public static final int FEATURE_FRIEND = 4;

    public final byte[] uuid;
    /** Composition data page 0: CID, PID, VID, CRPL, features, then the elements. */
    public final byte[] composition;
    public final List<List<ModelState>> elements = new ArrayList<>();

    /** The primary element's unicast address; 0 while unprovisioned. */
    public int address;
    public byte[] devKey;
    public int ivIndex;
    public final Map<Integer, byte[]> netKeys = new TreeMap<>();
    /** Application key index to {bound net key index, key}. */
    public final Map<Integer, Object[]> appKeys = new TreeMap<>();

    // Configuration server states.
    public int gattProxy;
    public int defaultTtl = 5;
    /** Relay: state (2 when not supported), retransmit count and interval steps. */
    public int relay;
    public int relayCount;
    public int relaySteps;
    /** Friend: 2 when not supported. */
    public int friend;
    public int beacon = 1;
    public int networkTransmitCount;
    public int networkTransmitSteps;
    /** Heartbeat publication: destination, count (log), period (log), TTL, features, net key index. */
    public final int[] heartbeatPublication = new int[6];
    /** Heartbeat subscription: source, destination, count, period (log), minimum and maximum hops. */
    public final int[] heartbeatSubscription = new int[6];
    private Runnable heartbeats;
    /** Node identity advertising per net key index: 0 stopped, 1 running. */
    public final Map<Integer, Integer> nodeIdentity = new TreeMap<>();

    /** OOB capabilities: output actions (bits: blink, beep, vibrate, numeric, alphanumeric), their size, static OOB data. */
    public int outputOobActions;
    public int outputOobSize;
    public byte[] staticOob;
    /** The number the device shows (blinks ...) while it is being provisioned with output OOB. */
    public int oobOutput;

    /** The vendor messages the node heard, as VendorFamily keeps them. */
    public final List<Object[]> vendorMessages = new CopyOnWriteArrayList<>();

    /** Told after each change of the node's state (the device stand-in advertises anew). */
    public Runnable changeListener;

    public static final class ModelState {
        public final int element;
        public final int vendorId;
        public final int modelId;
        public final Set<Integer> boundAppKeys = new LinkedHashSet<>();
        public final List<Integer> subscriptions = new ArrayList<>();
        /** Publication: {address, application key index, ttl, period, retransmit, friend credentials}; null when unset. */
        public int[] publication;

        ModelState(int element, int vendorId, int modelId) {
            this.element = element;
            this.vendorId = vendorId;
            this.modelId = modelId;
        }
    }

    public MeshNode(byte[] uuid, byte[] composition) {
        this.uuid = uuid;
        this.composition = composition;
        relay = supports(FEATURE_RELAY) ? 0 : 2;
        friend = supports(FEATURE_FRIEND) ? 0 : 2;
        for (int[] model : parseComposition(composition)) {
            while (elements.size() <= model[0]) {
                elements.add(new ArrayList<>());
            }
            elements.get(model[0]).add(new ModelState(model[0], model[1], model[2]));
        }
    }

    /**
     * The models of composition data page 0 as {element index, vendor id, model id}; SIG models
     * have vendor id SIG.
     */
    public static List<int[]> parseComposition(byte[] data) {
        List<int[]> models = new ArrayList<>();
        int offset = 10;
        for (int element = 0; offset + 4 <= data.length; element++) {
            int sigCount = data[offset + 2] & 0xFF;
            int vendorCount = data[offset + 3] & 0xFF;
            offset += 4;
            for (int i = 0; i < sigCount; i++, offset += 2) {
                models.add(new int[] {element, SIG, uint16(data, offset)});
            }
            for (int i = 0; i < vendorCount; i++, offset += 4) {
                models.add(new int[] {element, uint16(data, offset), uint16(data, offset + 2)});
            }
        }
        return models;
    }

    static int uint16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    /** True when the composition data lists the feature (relay, proxy, friend, low power). */
    public boolean supports(int feature) {
        return (uint16(composition, 8) & feature) != 0;
    }

    /** The value of a heartbeat log field: 0 for 0, 0xFFFF for 0xFF, else 2^(log - 1). */
    public static int fromLog(int log) {
        // Count logs 0x11 to 0xFE, which the mesh specification prohibits, also give 0xFFFF here,
        // not only 0xFF.
        return log == 0 ? 0 : log >= 0x11 ? 0xFFFF : 1 << (log - 1);
    }

    /** The log field of a value: the smallest n with 2^(n - 1) >= value. */
    public static int toLog(int value) {
        return value == 0 ? 0 : 32 - Integer.numberOfLeadingZeros(value - 1) + 1;
    }

    /** The features that are in use: relay, proxy and friend while enabled. */
    public int activeFeatures() {
        return (relay == 1 ? FEATURE_RELAY : 0) | (gattProxy == 1 ? FEATURE_PROXY : 0) | (friend == 1 ? FEATURE_FRIEND : 0);
    }

    /**
     * Starts the heartbeat publication that is set: count heartbeats (0xFFFF: without end), one
     * each period, to its destination.
     */
    public void publishHeartbeats(android.os.Handler handler) {
        if (heartbeats != null) {
            handler.removeCallbacks(heartbeats);
        }
        int[] remaining = {fromLog(heartbeatPublication[1])};
        heartbeats = new Runnable() {
            @Override
            public void run() {
                if (remaining[0] == 0 || heartbeatPublication[0] == 0 || !isProvisioned()) {
                    return;
                }
                if (remaining[0] != 0xFFFF) {
                    remaining[0]--;
                    heartbeatPublication[1] = toLog(remaining[0]);
                }
                MeshStack.get().heartbeat(address, heartbeatPublication[0], activeFeatures());
                handler.postDelayed(this, fromLog(heartbeatPublication[2]) * 1000L);
            }
        };
        if (heartbeatPublication[2] > 0) {
            handler.post(heartbeats);
        }
    }

    public boolean isProvisioned() {
        return address != 0;
    }

    /** What provisioning gives the node: its address, the net key, a device key, the IV index. */
    public void provision(int address, int netKeyIndex, byte[] netKey, byte[] devKey, int ivIndex) {
        this.address = address;
        this.devKey = devKey;
        this.ivIndex = ivIndex;
        netKeys.put(netKeyIndex, netKey);
        gattProxy = 1;
        changed();
    }

    /** A factory reset: the node forgets its network and is unprovisioned again. */
    public void reset() {
        address = 0;
        devKey = null;
        netKeys.clear();
        appKeys.clear();
        nodeIdentity.clear();
        gattProxy = 0;
        java.util.Arrays.fill(heartbeatPublication, 0);
        java.util.Arrays.fill(heartbeatSubscription, 0);
        for (List<ModelState> element : elements) {
            for (ModelState model : element) {
                model.boundAppKeys.clear();
                model.subscriptions.clear();
                model.publication = null;
            }
        }
        changed();
    }

    public void changed() {
        if (changeListener != null) {
            changeListener.run();
        }
    }

    /** A key refresh: each network and application key that is renewed (old to new) is replaced. */
    void renewKeys(Map<byte[], byte[]> renewed) {
        // In the mesh key refresh procedure a node holds both the old and the new key until the
        // refresh phases end. This stub swaps each matching key at once and keeps no old copy.
        for (Map.Entry<byte[], byte[]> key : renewed.entrySet()) {
            for (Map.Entry<Integer, byte[]> netKey : netKeys.entrySet()) {
                if (java.util.Arrays.equals(netKey.getValue(), key.getKey())) {
                    netKey.setValue(key.getValue());
                }
            }
            for (Object[] appKey : appKeys.values()) {
                if (java.util.Arrays.equals((byte[]) appKey[1], key.getKey())) {
                    appKey[1] = key.getValue();
                }
            }
        }
        changed();
    }

    public boolean hasNetKey(byte[] key) {
        for (byte[] own : netKeys.values()) {
            if (java.util.Arrays.equals(own, key)) {
                return true;
            }
        }
        return false;
    }

    /** The node's index of that application key; -1 when the node lacks the key. */
    public int appKeyIndexOf(byte[] key) {
        for (Map.Entry<Integer, Object[]> entry : appKeys.entrySet()) {
            if (java.util.Arrays.equals((byte[]) entry.getValue()[1], key)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** True when the address is one of the node's element addresses. */
    public boolean owns(int unicast) {
        return isProvisioned() && unicast >= address && unicast < address + elements.size();
    }

    /** The model of the element with that address; null when the node has none. */
    public ModelState model(int elementAddress, int vendorId, int modelId) {
        if (!owns(elementAddress)) {
            return null;
        }
        for (ModelState model : elements.get(elementAddress - address)) {
            if (model.vendorId == vendorId && model.modelId == modelId) {
                return model;
            }
        }
        return null;
    }

    /**
     * The models that a message sent to dst with that application key reaches: bound to the key,
     * and on the element with that address, subscribed to it, or (all-nodes address) any.
     */
    public List<ModelState> listeners(int dst, int appKeyIndex) {
        List<ModelState> reached = new ArrayList<>();
        for (List<ModelState> element : elements) {
            for (ModelState model : element) {
                boolean addressed = dst == ALL_NODES || address + model.element == dst || model.subscriptions.contains(dst);
                if (addressed && model.boundAppKeys.contains(appKeyIndex)) {
                    reached.add(model);
                }
            }
        }
        return reached;
    }
}
