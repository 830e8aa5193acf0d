// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the state
// that the library's *Native calls put into the stack and read back, behind the Robolectric
// shadows of this package. It keeps the keys (network, application, device), the provisioner's
// address, IV index and sequence numbers, the local composition with its models, their bindings
// and subscriptions, the registered vendor models, the device database of provisioned nodes,
// the provisioning sessions and the GATT links (provisioning and proxy). It persists its state
// through the library's storage callbacks (keys in the key storage, the rest in one persistent
// store element) and loads it when the stack is initialised, as the native stack does.
//
// Messages reach nodes (MeshNode.IN_RANGE) only through an open proxy connection whose network
// has the node's key; they are delivered on the main looper after a short air time, and the
// node's family (ConfigurationFamily, VendorFamily ...) answers through the callback the library
// gave. No mesh wire protocol is spoken: a node that cannot be reached gives no answer, and the
// library times the request out. Errors use this stand-in's own codes (ERROR_*).
package standin.shadows.mesh;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.SecureKey;
import com.belrinor.bluetoothmesh.adk_low.callback.ProxyConnectCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

public final class MeshStack {
    public static final int NET = 0;
    public static final int APP = 1;
    public static final int DEV = 2;
    public static final int ERROR_INVALID = 1;
    public static final int ERROR_WRONG_STATE = 2;
    public static final int ERROR_NOT_FOUND = 3;
    public static final int ERROR_NO_BEARER = 4;
    public static final int ERROR_TIMEOUT = 5;
    /** How long the configuration client waits for a node's answer. */
    static final long CONFIG_TIMEOUT_MS = 5000;
    static final int GATT_CONNECTED = 0;
    static final int GATT_DISCONNECTED = 1;
    static final int GATT_DATA = 2;
    static final int SERVICE_PROXY = 0;
    static final int SERVICE_PROVISIONING = 1;
    static final long AIR_DELAY_MS = 20;
    static final int OOB_STATIC = 2;
    static final int OOB_OUTPUT = 4;
    /** Where the stand-in keeps its state in the library's storage. */
    static final int STORE_HANDLE = 0x4d53;

    private static MeshStack instance = new MeshStack(new byte[0]);

    final Handler handler = new Handler(Looper.getMainLooper());
    final byte[] localComposition;
    /** The local node's models as {element index, vendor id, model id}. */
    final List<int[]> localModels;
    int provisionerAddress = 1;
    int ivIndex;
    final Map<Integer, Integer> sequenceNumbers = new TreeMap<>();
    final Map<Integer, Integer> sequenceWraps = new TreeMap<>();
    /** The local configuration server: default TTL, heartbeat subscription, LPN poll timeout. */
    int defaultTtl = 5;
    /** The heartbeat subscription: source, destination, period (log), its start, the count and hops heard. */
    int heartbeatSource;
    int heartbeatDestination;
    int heartbeatPeriodLog;
    long heartbeatStart;
    int heartbeatCount;
    int heartbeatHopMin;
    int heartbeatHopMax;
    int lpnTimeout;
    /** Key type to key index to {current, previous or null}; application keys also in appKeyNet. */
    final Map<Integer, Map<Integer, byte[][]>> keys = new HashMap<>();
    final Map<Integer, Integer> appKeyNet = new TreeMap<>();
    final Map<String, Set<Integer>> localBindings = new TreeMap<>();
    final Map<String, Set<Integer>> localSubscriptions = new TreeMap<>();
    final Map<String, byte[]> registeredVendorModels = new HashMap<>();
    final Map<String, Ddb> ddb = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** Per device UUID: public key, auth methods, output actions, input actions, minimum and maximum size. */
    final Map<String, int[]> oobRequirements = new HashMap<>();
    boolean provisioningSuspension;
    final List<Object[]> virtualLabels = new ArrayList<>();
    boolean ivUpdateInProgress;
    boolean ivRecovery;
    boolean ivTestMode;
    final Map<Integer, Set<String>> keyRefreshBlacklists = new HashMap<>();
    final Map<Integer, Integer> keyRefreshPhases = new HashMap<>();
    final Set<Integer> keyRefreshSuspended = new LinkedHashSet<>();
    final Map<Integer, Link> links = new HashMap<>();
    private long nextProxyHandle = 1;

    /** A provisioned node in the device database. */
    static final class Ddb {
        final byte[] uuid;
        final int devKeyIndex;
        final int netKeyIndex;
        final int address;
        final int elements;

        Ddb(byte[] uuid, int devKeyIndex, int netKeyIndex, int address, int elements) {
            this.uuid = uuid;
            this.devKeyIndex = devKeyIndex;
            this.netKeyIndex = netKeyIndex;
            this.address = address;
            this.elements = elements;
        }
    }

    /** A GATT link that the library opened for the stack, by its connection handle. */
    static final class Link {
        final int handle;
        int service = -1;
        boolean open;
        byte[] provisioningUuid;
        int netKeyIndex = -1;
        boolean provisioned;
        long proxyHandle;
        ProxyConnectCallback proxyCallback;
        /** The device being provisioned, the OOB authentication it expects, a suspension and the address set in it. */
        MeshNode node;
        byte[] expectedAuth;
        boolean suspended;
        int address;
        boolean proxyConnected;
        final Set<Integer> filter = new LinkedHashSet<>();
        int filterType;

        Link(int handle) {
            this.handle = handle;
        }
    }

    private MeshStack(byte[] localComposition) {
        this.localComposition = localComposition;
        this.localModels = localComposition.length > 0 ? MeshNode.parseComposition(localComposition) : new ArrayList<>();
        for (int type = NET; type <= DEV; type++) {
            keys.put(type, new TreeMap<>());
        }
    }

    public static MeshStack get() {
        return instance;
    }

    /** A new stack for the library's initialisation, with the state it saved before. */
    static void init(byte[] localComposition) {
        instance = new MeshStack(localComposition);
        instance.load();
    }

    static ApiException fail(int code, String what) {
        // ApiException reads the code from the digits of its message.
        return new ApiException(what + ": error " + code);
    }

    static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    // region keys

    public byte[] key(int type, int index) {
        byte[][] key = keys.get(type).get(index);
        return key != null ? key[0] : null;
    }

    boolean keyExists(int type, int index) {
        return keys.get(type).containsKey(index);
    }

    void putKey(int type, int index, byte[] current, byte[] previous) {
        keys.get(type).put(index, new byte[][] {current, previous});
        save();
    }

    void putAppKey(int netKeyIndex, int appKeyIndex, byte[] current, byte[] previous) throws ApiException {
        if (!keyExists(NET, netKeyIndex)) {
            throw fail(ERROR_NOT_FOUND, "no such network key");
        }
        appKeyNet.put(appKeyIndex, netKeyIndex);
        putKey(APP, appKeyIndex, current, previous);
    }

    void deleteKey(int type, int index) throws ApiException {
        if (keys.get(type).remove(index) == null) {
            throw fail(ERROR_NOT_FOUND, "no such key");
        }
        if (type == APP) {
            appKeyNet.remove(index);
            for (Set<Integer> bound : localBindings.values()) {
                bound.remove(index);
            }
        }
        save();
    }

    /** A key reference: type, currency and index, never 0; 0 when there is no such key. */
    long keyReference(int type, int index, int currency) {
        byte[][] key = keys.get(type).get(index);
        if (key == null || key[currency == 1 ? 0 : 1] == null) {
            return 0;
        }
        return ((long) type + 1) << 40 | (long) currency << 32 | index;
    }

    byte[] keyData(long reference) throws ApiException {
        byte[][] key = keys.get((int) (reference >> 40) - 1).get((int) reference);
        if (key == null) {
            throw fail(ERROR_NOT_FOUND, "no such key");
        }
        return key[(reference >> 32 & 1) == 1 ? 0 : 1];
    }

    int firstFreeIndex(int type) {
        int index = 0;
        while (keys.get(type).containsKey(index)) {
            index++;
        }
        return index;
    }

    int netKeyIndexOf(byte[] networkId) {
        for (Map.Entry<Integer, byte[][]> entry : keys.get(NET).entrySet()) {
            if (Arrays.equals(MeshIds.networkId(entry.getValue()[0]), networkId)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    // endregion

    // region local models

    static String modelKey(Model model) {
        return model.getElem() + "/" + model.getVendorId() + "/" + model.getModelId();
    }

    Model localModel(int element, int vendorId, int modelId) throws ApiException {
        for (int[] model : localModels) {
            if (model[0] == element && model[1] == vendorId && model[2] == modelId) {
                return new Model(element, vendorId, modelId);
            }
        }
        throw fail(ERROR_NOT_FOUND, "no such local model");
    }

    /** The local model after the given one (the first for null); null after the last. */
    Model nextLocalModel(Model after) {
        int next = 0;
        if (after != null) {
            for (int i = 0; i < localModels.size(); i++) {
                int[] model = localModels.get(i);
                if (model[0] == after.getElem() && model[1] == after.getVendorId() && model[2] == after.getModelId()) {
                    next = i + 1;
                }
            }
        }
        if (next >= localModels.size()) {
            return null;
        }
        int[] model = localModels.get(next);
        return new Model(model[0], model[1], model[2]);
    }

    void bindLocal(Model model, int appKeyIndex, boolean bind) throws ApiException {
        if (bind && !keyExists(APP, appKeyIndex)) {
            throw fail(ERROR_NOT_FOUND, "no such application key");
        }
        Set<Integer> bound = localBindings.computeIfAbsent(modelKey(model), k -> new LinkedHashSet<>());
        if (bind) {
            bound.add(appKeyIndex);
        } else {
            bound.remove(appKeyIndex);
        }
        save();
    }

    void subscribeLocal(Model model, int address, boolean subscribe) {
        Set<Integer> addresses = localSubscriptions.computeIfAbsent(modelKey(model), k -> new LinkedHashSet<>());
        if (subscribe) {
            addresses.add(address);
        } else {
            addresses.remove(address);
        }
        save();
    }

    // endregion

    // region provisioning and the device database

    void createSession(int netKeyIndex, byte[] uuid) throws ApiException {
        if (!keyExists(NET, netKeyIndex)) {
            throw fail(ERROR_NOT_FOUND, "no such network key");
        }
        sessions.put(hex(uuid), netKeyIndex);
    }

    /** Opens the provisioning service on the device's link; provisioning runs once it is open. */
    void provisionGattDevice(int handle, byte[] uuid) throws ApiException {
        Integer netKeyIndex = sessions.get(hex(uuid));
        if (netKeyIndex == null) {
            throw fail(ERROR_WRONG_STATE, "no provisioning session");
        }
        Link link = link(handle);
        link.service = SERVICE_PROVISIONING;
        link.provisioningUuid = uuid;
        link.netKeyIndex = netKeyIndex;
        Jni.call("ConnectionCallbackNative", "mesh_platform_gatt_connect", handle, SERVICE_PROVISIONING);
    }

    /**
     * The device at the other end of the open link, if in range and unprovisioned, is
     * authenticated (with the OOB method that the session's requirements and the device's
     * capabilities share: its output shown and read back, or its static OOB), then, unless
     * provisioning is suspended first, gets its addresses (authenticated).
     */
    private void provision(Link link) {
        if (!link.open) {
            return;
        }
        Jni.call("DeviceProvisionerCallbackNative", "cb_mesh_prov_prv_session_start", (Object) link.provisioningUuid);
        MeshNode node = null;
        for (MeshNode candidate : MeshNode.IN_RANGE) {
            if (!candidate.isProvisioned() && Arrays.equals(candidate.uuid, link.provisioningUuid)) {
                node = candidate;
            }
        }
        if (node == null) {
            Jni.call("ConnectionCallbackNative", "mesh_platform_gatt_close", link.handle);
            return;
        }
        link.node = node;
        int[] oob = oobRequirements.get(hex(link.provisioningUuid));
        int outputActions = oob != null && (oob[1] & OOB_OUTPUT) != 0 ? oob[2] & node.outputOobActions : 0;
        if (outputActions != 0) {
            int size = Math.max(1, Math.min(node.outputOobSize, Math.max(1, oob[5])));
            node.oobOutput = 1 + new SecureRandom().nextInt((int) Math.pow(10, size) - 1);
            link.expectedAuth = new byte[16];
            byte[] number = java.math.BigInteger.valueOf(node.oobOutput).toByteArray();
            System.arraycopy(number, 0, link.expectedAuth, 16 - number.length, number.length);
            Jni.call("OOBAuthCallbackNative", "cb_mesh_prov_prv_output_oob_request", link.provisioningUuid,
                    Integer.numberOfTrailingZeros(outputActions), size);
        } else if (oob != null && (oob[1] & OOB_STATIC) != 0 && node.staticOob != null) {
            link.expectedAuth = node.staticOob.clone();
            Jni.call("OOBAuthCallbackNative", "cb_mesh_prov_prv_oob_auth_request", (Object) link.provisioningUuid);
        } else {
            authenticated(link);
        }
    }

    /** OOB authentication data for the device: the same as the device's, provisioning goes on; else the link closes. */
    void oobAuth(byte[] uuid, byte[] data) throws ApiException {
        Link link = provisioningLink(uuid);
        if (link.expectedAuth == null) {
            throw fail(ERROR_WRONG_STATE, "no OOB authentication asked for");
        }
        if (Arrays.equals(link.expectedAuth, data)) {
            handler.postDelayed(() -> authenticated(link), AIR_DELAY_MS);
        } else {
            Jni.call("ConnectionCallbackNative", "mesh_platform_gatt_close", link.handle);
        }
    }

    Link provisioningLink(byte[] uuid) throws ApiException {
        for (Link link : links.values()) {
            if (link.provisioningUuid != null && Arrays.equals(link.provisioningUuid, uuid) && link.node != null) {
                return link;
            }
        }
        throw fail(ERROR_NOT_FOUND, "no provisioning of that device");
    }

    private void authenticated(Link link) {
        if (provisioningSuspension) {
            link.suspended = true;
            Jni.call("DeviceProvisionerCallbackNative", "provisioner_event_handler_cb", 1, link.provisioningUuid, null);
        } else {
            complete(link, freeAddress(link.node.elements.size()));
        }
    }

    /** A suspended provisioning gets the address the library chose (refused when it collides). */
    void setDeviceAddress(byte[] uuid, int address) throws ApiException {
        Link link = provisioningLink(uuid);
        if (!link.suspended || address < 1 || address > 0x7FFF || freeAddress(link.node.elements.size(), address) != address) {
            throw fail(ERROR_INVALID, "address not available");
        }
        link.address = address;
    }

    void continueProvisioning(byte[] uuid) throws ApiException {
        Link link = provisioningLink(uuid);
        if (!link.suspended) {
            throw fail(ERROR_WRONG_STATE, "provisioning not suspended");
        }
        link.suspended = false;
        complete(link, link.address != 0 ? link.address : freeAddress(link.node.elements.size()));
    }

    void abortProvisioning(byte[] uuid) throws ApiException {
        Jni.call("ConnectionCallbackNative", "mesh_platform_gatt_close", provisioningLink(uuid).handle);
    }

    /**
     * The device gets the address, a new device key, the session's network key and the IV index;
     * the stack then closes the link, and the session ends once the link is down.
     */
    private void complete(Link link, int address) {
        MeshNode node = link.node;
        int devKeyIndex = firstFreeIndex(DEV);
        byte[] devKey = random(16);
        keys.get(DEV).put(devKeyIndex, new byte[][] {devKey, null});
        ddb.put(hex(link.provisioningUuid), new Ddb(link.provisioningUuid, devKeyIndex, link.netKeyIndex, address, node.elements.size()));
        node.provision(address, link.netKeyIndex, key(NET, link.netKeyIndex), devKey, ivIndex);
        link.provisioned = true;
        save();
        Jni.call("ConnectionCallbackNative", "mesh_platform_gatt_close", link.handle);
    }

    /** The lowest unicast range of that many elements that no node and not the provisioner use. */
    int freeAddress(int elements) {
        return freeAddress(elements, provisionerAddress + Math.max(1, localElementCount()));
    }

    /** The lowest free unicast range of that many elements from the address on. */
    int freeAddress(int elements, int from) {
        int address = Math.max(from, provisionerAddress + Math.max(1, localElementCount()));
        boolean moved = true;
        while (moved) {
            moved = false;
            for (Ddb entry : ddb.values()) {
                if (address < entry.address + entry.elements && entry.address < address + elements) {
                    address = entry.address + entry.elements;
                    moved = true;
                }
            }
        }
        return address;
    }

    int localElementCount() {
        int count = 0;
        for (int[] model : localModels) {
            count = Math.max(count, model[0] + 1);
        }
        return count;
    }

    Ddb ddbEntry(byte[] uuid) throws ApiException {
        Ddb entry = ddb.get(hex(uuid));
        if (entry == null) {
            throw fail(ERROR_NOT_FOUND, "no such device");
        }
        return entry;
    }

    /** Refuses a device whose UUID is known or whose addresses overlap the provisioner's or a known device's. */
    void ddbAdd(byte[] uuid, byte[] devKey, int netKeyIndex, int address, int elements) throws ApiException {
        if (!keyExists(NET, netKeyIndex)) {
            throw fail(ERROR_NOT_FOUND, "no such network key");
        }
        boolean collides = ddb.containsKey(hex(uuid))
                || address < provisionerAddress + Math.max(1, localElementCount()) && provisionerAddress < address + elements;
        for (Ddb entry : ddb.values()) {
            collides |= address < entry.address + entry.elements && entry.address < address + elements;
        }
        if (collides) {
            throw fail(ERROR_INVALID, "device address or UUID in use");
        }
        int devKeyIndex = firstFreeIndex(DEV);
        keys.get(DEV).put(devKeyIndex, new byte[][] {devKey, null});
        ddb.put(hex(uuid), new Ddb(uuid, devKeyIndex, netKeyIndex, address, elements));
        save();
    }

    void ddbDelete(byte[] uuid) throws ApiException {
        Ddb entry = ddbEntry(uuid);
        ddb.remove(hex(uuid));
        keys.get(DEV).remove(entry.devKeyIndex);
        save();
    }

    // endregion

    // region virtual addresses

    /**
     * The stack's table of the virtual labels in use (index to {label, references}); a label gets
     * an entry when a message or subscription uses it. The address of a label is its hash
     * (MeshIds.virtualAddress).
     */
    int virtualAdd(byte[] label) {
        for (int i = 0; i < virtualLabels.size(); i++) {
            if (virtualLabels.get(i) != null && Arrays.equals((byte[]) virtualLabels.get(i)[0], label)) {
                virtualLabels.get(i)[1] = (int) virtualLabels.get(i)[1] + 1;
                return i;
            }
        }
        int index = virtualLabels.indexOf(null);
        Object[] entry = {label.clone(), 1};
        if (index < 0) {
            virtualLabels.add(entry);
            return virtualLabels.size() - 1;
        }
        virtualLabels.set(index, entry);
        return index;
    }

    Object[] virtualEntry(int index) throws ApiException {
        if (index < 0 || index >= virtualLabels.size() || virtualLabels.get(index) == null) {
            throw fail(ERROR_NOT_FOUND, "no such virtual address");
        }
        return virtualLabels.get(index);
    }

    /** The address a message or subscription uses: the label's, when there is one (the label then enters the table). */
    int address(int address, byte[] virtualLabel) {
        if (virtualLabel == null) {
            return address;
        }
        virtualAdd(virtualLabel);
        return MeshIds.virtualAddress(virtualLabel);
    }

    // endregion

    // region IV index and key refresh

    /**
     * An IV update: the IV index goes up by one and the update is in progress; the nodes in reach
     * follow the network's beacons. In test mode the update ends at once, else it stays in progress
     * (its 96 hours are not waited for here).
     */
    void ivUpdateRequest() throws ApiException {
        if (ivUpdateInProgress) {
            throw fail(ERROR_WRONG_STATE, "IV update in progress");
        }
        ivIndex++;
        save();
        for (int netKeyIndex : keys.get(NET).keySet()) {
            for (MeshNode node : reachable(netKeyIndex)) {
                node.ivIndex = ivIndex;
            }
        }
        ivUpdateState(true);
        if (ivTestMode) {
            handler.postDelayed(() -> ivUpdateState(false), AIR_DELAY_MS);
        }
    }

    void ivUpdateState(boolean inProgress) {
        ivUpdateInProgress = inProgress;
        int index = ivIndex;
        handler.post(() -> Jni.call("StackIvCallbackNative", "mesh_platform_iv_update_event", index, inProgress ? 1 : 0));
    }

    /**
     * The IV index of a network's beacon: one ahead is taken as the network's update; further
     * ahead needs IV index recovery: taken in recovery mode, else the library is told.
     */
    private void beaconIvIndex(int beaconIvIndex) {
        if (beaconIvIndex == ivIndex + 1 || beaconIvIndex > ivIndex + 1 && ivRecovery) {
            ivIndex = beaconIvIndex;
            save();
            ivUpdateState(false);
        } else if (beaconIvIndex > ivIndex + 1) {
            Jni.call("StackIvCallbackNative", "mesh_platform_iv_recovery_needed_event", ivIndex, beaconIvIndex);
        }
    }

    /** The device (by UUID) gets no new keys in the key refreshes of that network key. */
    int keyRefreshBlacklist(byte[] uuid, int netKeyIndex, boolean blacklisted) {
        Ddb entry = ddb.get(hex(uuid));
        if (entry == null) {
            return ERROR_NOT_FOUND;
        }
        Set<String> blacklist = keyRefreshBlacklists.computeIfAbsent(netKeyIndex, k -> new LinkedHashSet<>());
        if (blacklisted) {
            blacklist.add(hex(uuid));
        } else {
            blacklist.remove(hex(uuid));
        }
        return 0;
    }

    /**
     * Starts a key refresh of the network key and the given application keys: new keys are made
     * (phase 1), handed to each device of the network in reach that is not blacklisted (a device
     * out of reach fails), then used (phase 2) and the old ones revoked (phase 3), each phase after
     * the air time unless the refresh is suspended.
     */
    int keyRefreshStart(int netKeyIndex, int[] appKeyIndices) {
        if (!keyExists(NET, netKeyIndex)) {
            return ERROR_NOT_FOUND;
        }
        if (keyRefreshPhases.containsKey(netKeyIndex)) {
            return ERROR_WRONG_STATE;
        }
        Map<byte[], byte[]> renewed = new LinkedHashMap<>();
        byte[] oldNetKey = key(NET, netKeyIndex);
        byte[] newNetKey = random(16);
        renewed.put(oldNetKey, newNetKey);
        keys.get(NET).put(netKeyIndex, new byte[][] {newNetKey, oldNetKey});
        Set<Integer> appKeys = new java.util.TreeSet<>();
        for (int appKeyIndex : appKeyIndices) {
            appKeys.add(appKeyIndex);
        }
        for (int appKeyIndex : appKeys) {
            byte[] oldAppKey = key(APP, appKeyIndex);
            if (oldAppKey != null) {
                byte[] newAppKey = random(16);
                renewed.put(oldAppKey, newAppKey);
                keys.get(APP).put(appKeyIndex, new byte[][] {newAppKey, oldAppKey});
            }
        }
        save();
        keyRefreshPhases.put(netKeyIndex, 1);
        Jni.call("KeyRefreshCallbackNative", "key_refresh_update", netKeyIndex, 1);
        Set<String> blacklist = keyRefreshBlacklists.getOrDefault(netKeyIndex, new LinkedHashSet<>());
        for (Ddb entry : ddb.values()) {
            MeshNode node = inRange(entry.uuid);
            boolean member = node != null && node.hasNetKey(oldNetKey);
            if (entry.netKeyIndex != netKeyIndex && !member || blacklist.contains(hex(entry.uuid))) {
                continue;
            }
            if (member) {
                node.renewKeys(renewed);
            }
            Jni.call("KeyRefreshCallbackNative", "key_refresh_node_update", netKeyIndex, entry.uuid, 1, !member);
        }
        handler.postDelayed(() -> keyRefreshNextPhase(netKeyIndex), AIR_DELAY_MS);
        return 0;
    }

    private void keyRefreshNextPhase(int netKeyIndex) {
        Integer phase = keyRefreshPhases.get(netKeyIndex);
        if (phase == null || keyRefreshSuspended.contains(netKeyIndex)) {
            return;
        }
        if (phase == 1) {
            keyRefreshPhases.put(netKeyIndex, 2);
            Jni.call("KeyRefreshCallbackNative", "key_refresh_update", netKeyIndex, 2);
            handler.postDelayed(() -> keyRefreshNextPhase(netKeyIndex), AIR_DELAY_MS);
            return;
        }
        for (Map.Entry<Integer, byte[][]> key : keys.get(NET).entrySet()) {
            if (key.getKey() == netKeyIndex) {
                key.getValue()[1] = null;
            }
        }
        for (Map.Entry<Integer, byte[][]> key : keys.get(APP).entrySet()) {
            if (appKeyNet.get(key.getKey()) == netKeyIndex) {
                key.getValue()[1] = null;
            }
        }
        save();
        keyRefreshPhases.remove(netKeyIndex);
        Jni.call("KeyRefreshCallbackNative", "key_refresh_update", netKeyIndex, 0);
        Jni.call("KeyRefreshCallbackNative", "key_refresh_completed", netKeyIndex, 0);
    }

    int keyRefreshSuspend(int netKeyIndex, boolean suspend) {
        if (!keyRefreshPhases.containsKey(netKeyIndex)) {
            return ERROR_WRONG_STATE;
        }
        if (suspend) {
            keyRefreshSuspended.add(netKeyIndex);
        } else if (keyRefreshSuspended.remove(netKeyIndex)) {
            handler.postDelayed(() -> keyRefreshNextPhase(netKeyIndex), AIR_DELAY_MS);
        }
        return 0;
    }

    MeshNode inRange(byte[] uuid) {
        for (MeshNode node : MeshNode.IN_RANGE) {
            if (Arrays.equals(node.uuid, uuid) && node.isProvisioned()) {
                return node;
            }
        }
        return null;
    }

    // endregion

    // region GATT links and proxy connections

    Link link(int handle) {
        return links.computeIfAbsent(handle, Link::new);
    }

    Link proxyLink(long proxyHandle) throws ApiException {
        for (Link link : links.values()) {
            if (link.proxyCallback != null && link.proxyHandle == proxyHandle) {
                return link;
            }
        }
        throw fail(ERROR_NOT_FOUND, "no such proxy connection");
    }

    void gattEvent(int handle, int state, byte[] data) {
        Link link = link(handle);
        if (state == GATT_CONNECTED) {
            link.open = true;
            if (link.service == SERVICE_PROVISIONING) {
                handler.postDelayed(() -> provision(link), AIR_DELAY_MS);
            } else if (link.service == SERVICE_PROXY) {
                proxyReady(link);
            }
        } else if (state == GATT_DISCONNECTED) {
            link.open = false;
            links.remove(handle);
            if (link.provisioningUuid != null) {
                sessions.remove(hex(link.provisioningUuid));
                oobRequirements.remove(hex(link.provisioningUuid));
                Jni.call("DeviceProvisionerCallbackNative", "cb_mesh_prov_prv_session_end", link.provisioningUuid,
                        link.provisioned ? 0 : ERROR_WRONG_STATE);
            } else if (link.proxyCallback != null) {
                if (link.proxyConnected) {
                    link.proxyCallback.success(link.proxyHandle, false);
                } else {
                    link.proxyCallback.failure(ERROR_NO_BEARER);
                }
            }
        } else if (state == GATT_DATA && link.service == SERVICE_PROXY) {
            // A proxy node sends a secure network beacon first: it names the proxy's network.
            byte[] networkId = MeshIds.beaconNetworkId(data);
            if (networkId != null && link.netKeyIndex < 0) {
                link.netKeyIndex = netKeyIndexOf(networkId);
                if (link.netKeyIndex >= 0) {
                    beaconIvIndex(MeshIds.beaconIvIndex(data));
                }
                proxyReady(link);
            }
        }
    }

    void proxyConnect(int handle, ProxyConnectCallback callback) {
        Link link = link(handle);
        link.service = SERVICE_PROXY;
        link.proxyHandle = nextProxyHandle++;
        link.proxyCallback = callback;
        link.netKeyIndex = -1;
        Jni.call("ConnectionCallbackNative", "mesh_platform_gatt_connect", handle, SERVICE_PROXY);
    }

    /** A proxy connection is up once the link is open and the proxy named a network of ours. */
    private void proxyReady(Link link) {
        if (link.open && link.netKeyIndex >= 0 && !link.proxyConnected) {
            link.proxyConnected = true;
            link.proxyCallback.success(link.proxyHandle, true);
        }
    }

    void proxyClose(long proxyHandle) throws ApiException {
        Jni.call("ConnectionCallbackNative", "mesh_platform_gatt_close", proxyLink(proxyHandle).handle);
    }

    /** True while a proxy connection is up that carries messages of the network of that key. */
    boolean hasBearer(int netKeyIndex) {
        for (Link link : links.values()) {
            if (carries(link, key(NET, netKeyIndex))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A proxy connection carries the messages of its own network, and of the other networks that
     * a node of its network knows (the proxy node relays what it can read).
     */
    private boolean carries(Link link, byte[] netKey) {
        byte[] linkKey = key(NET, link.netKeyIndex);
        if (netKey == null || !link.proxyConnected || linkKey == null) {
            return false;
        }
        boolean carried = Arrays.equals(linkKey, netKey);
        for (MeshNode node : MeshNode.IN_RANGE) {
            carried |= node.isProvisioned() && node.hasNetKey(linkKey) && node.hasNetKey(netKey);
        }
        return carried;
    }

    /** The nodes in range that a message with that network key reaches now. */
    public List<MeshNode> reachable(int netKeyIndex) {
        List<MeshNode> nodes = new ArrayList<>();
        if (hasBearer(netKeyIndex)) {
            for (MeshNode node : MeshNode.IN_RANGE) {
                if (node.isProvisioned() && node.hasNetKey(key(NET, netKeyIndex))) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    /**
     * A configuration message: after the air time, the node at dst that holds the device key
     * (and so can read the message) answers through the family's handler.
     */
    public void configRequest(int devKeyIndex, int netKeyIndex, int dst, Consumer<MeshNode> answer) {
        sent(0);
        handler.postDelayed(() -> {
            byte[] devKey = key(DEV, devKeyIndex);
            for (MeshNode node : reachable(netKeyIndex)) {
                if (node.address == dst && devKey != null && Arrays.equals(node.devKey, devKey)) {
                    answer.accept(node);
                }
            }
        }, AIR_DELAY_MS);
    }

    /** A message left the element: its sequence number goes on (24 bits; a wrap is counted). */
    public void sent(int element) {
        int next = sequenceNumbers.getOrDefault(element, 0) + 1;
        if (next > 0xFFFFFF) {
            next = 0;
            sequenceWraps.merge(element, 1, Integer::sum);
        }
        sequenceNumbers.put(element, next);
    }

    /**
     * A heartbeat from a node: counted by the local heartbeat subscription while it runs for that
     * source and destination, and handed to the library.
     */
    public void heartbeat(int src, int dst, int features) {
        handler.postDelayed(() -> {
            if (heartbeatSource != src || heartbeatDestination != dst || heartbeatRemainingSeconds() == 0) {
                return;
            }
            // The node is the proxy: its heartbeat arrives with the TTL it was sent with, one hop.
            int hops = 1;
            heartbeatCount = Math.min(heartbeatCount + 1, 0xFFFF);
            heartbeatHopMin = heartbeatHopMin == 0 ? hops : Math.min(heartbeatHopMin, hops);
            heartbeatHopMax = Math.max(heartbeatHopMax, hops);
            Jni.call("ConfigurationServerCallbackNative", "config_server_hb_cb", src, dst, features);
        }, AIR_DELAY_MS);
    }

    long heartbeatRemainingSeconds() {
        long elapsed = (android.os.SystemClock.uptimeMillis() - heartbeatStart) / 1000;
        return Math.max(0, MeshNode.fromLog(heartbeatPeriodLog) - elapsed);
    }

    // endregion

    // region access messages

    /** A node model that an access message reached, with the node's index of the message's key. */
    public interface Listener {
        void hear(MeshNode node, MeshNode.ModelState model, int nodeAppKeyIndex);
    }

    /**
     * An access message sent with an application key: after the air time, every reachable node
     * model that is bound to the key, addressed by dst and accepted by the filter hears it. False
     * (and nothing heard) when no bearer to the key's network is up.
     */
    public void accessRequest(int appKeyIndex, int dst, java.util.function.Predicate<MeshNode.ModelState> filter,
                              Consumer<Boolean> sent, Listener listener) {
        handler.postDelayed(() -> {
            byte[] appKey = key(APP, appKeyIndex);
            Integer netKeyIndex = appKeyNet.get(appKeyIndex);
            boolean bearer = appKey != null && hasBearer(netKeyIndex);
            sent.accept(bearer);
            for (MeshNode node : bearer ? reachable(netKeyIndex) : new ArrayList<MeshNode>()) {
                int nodeKeyIndex = node.appKeyIndexOf(appKey);
                for (MeshNode.ModelState model : nodeKeyIndex < 0 ? new ArrayList<MeshNode.ModelState>() : node.listeners(dst, nodeKeyIndex)) {
                    if (filter.test(model)) {
                        listener.hear(node, model, nodeKeyIndex);
                    }
                }
            }
        }, AIR_DELAY_MS);
    }

    /**
     * An access message from a node with that application key to dst: after the air time, when the
     * key is the stack's and a proxy connection into its network lets dst through its filter, the
     * stack receives it (with its index of the key).
     */
    public void accessFromNode(byte[] appKey, int dst, Consumer<Integer> receive) {
        handler.postDelayed(() -> {
            for (Map.Entry<Integer, byte[][]> entry : keys.get(APP).entrySet()) {
                if (Arrays.equals(entry.getValue()[0], appKey) && proxyForwards(appKeyNet.get(entry.getKey()), dst)) {
                    receive.accept(entry.getKey());
                }
            }
        }, AIR_DELAY_MS);
    }

    /** True when a proxy connection into the network of that key is up and its filter passes dst (accept list: listed; reject list: not listed). */
    boolean proxyForwards(int netKeyIndex, int dst) {
        for (Link link : links.values()) {
            if (carries(link, key(NET, netKeyIndex)) && link.filter.contains(dst) == (link.filterType == 0)) {
                return true;
            }
        }
        return false;
    }

    /** A local model sends with that application key: the key must exist and be bound to the model. */
    public void localSend(Model model, int appKeyIndex) throws ApiException {
        localModel(model.getElem(), model.getVendorId(), model.getModelId());
        if (!keyExists(APP, appKeyIndex)) {
            throw fail(ERROR_NOT_FOUND, "no such application key");
        }
        if (!localBindings.getOrDefault(modelKey(model), new LinkedHashSet<>()).contains(appKeyIndex)) {
            throw fail(ERROR_WRONG_STATE, "model not bound to the key");
        }
        sent(model.getElem());
    }

    /**
     * A message from a node's model to dst with that application key: after the air time, each
     * local model with that ID that dst addresses (its element, or a subscription) and that is
     * bound to the key receives it, with the stack's index of the key.
     */
    public void toLocalModels(byte[] appKey, int dst, int vendorId, int modelId, java.util.function.BiConsumer<Model, Integer> receive) {
        accessFromNode(appKey, dst, appKeyIndex -> {
            for (int[] local : localModels) {
                Model model = new Model(local[0], local[1], local[2]);
                boolean addressed = dst == provisionerAddress + local[0]
                        || localSubscriptions.getOrDefault(modelKey(model), new LinkedHashSet<>()).contains(dst);
                if (local[1] == vendorId && local[2] == modelId && addressed
                        && localBindings.getOrDefault(modelKey(model), new LinkedHashSet<>()).contains(appKeyIndex)) {
                    receive.accept(model, appKeyIndex);
                }
            }
        });
    }

    /**
     * A message from a local SIG client model (bound to the key) to the node server models with that
     * ID that dst addresses; each answers through answer.
     */
    public void clientRequest(Model client, int appKeyIndex, int dst, int serverId, Listener answer) throws ApiException {
        localSend(client, appKeyIndex);
        accessRequest(appKeyIndex, dst, model -> model.vendorId == MeshNode.SIG && model.modelId == serverId, sent -> { }, answer);
    }

    /** A status from a node's model, with the node's key of that index, to the local SIG client models with that ID that dst addresses. */
    public void statusToClients(MeshNode node, int nodeKeyIndex, int dst, int clientId, java.util.function.BiConsumer<Model, Integer> receive) {
        toLocalModels((byte[]) node.appKeys.get(nodeKeyIndex)[1], dst, MeshNode.SIG, clientId, receive);
    }

    /** A vendor message from a local model bound to the key, heard by node models of its company. */
    void vendorSend(Model model, int appKeyIndex, int dst, byte[] message, int flags, Runnable sent, Consumer<Integer> failed) throws ApiException {
        localSend(model, appKeyIndex);
        int company = message.length >= 3 ? MeshNode.uint16(message, 1) : -1;
        int src = provisionerAddress + model.getElem();
        accessRequest(appKeyIndex, dst, listener -> listener.vendorId == company,
                bearer -> {
                    if (bearer) {
                        sent.run();
                    } else {
                        failed.accept(ERROR_NO_BEARER);
                    }
                },
                (node, listener, nodeKeyIndex) -> VendorFamily.message(node, listener, src, dst, nodeKeyIndex, message, flags));
    }

    /**
     * A vendor message from a node: each registered local vendor model of that company, bound to
     * the key, with the opcode registered and addressed by dst, passes it to the library.
     */
    void vendorFromNode(int src, int dst, byte[] appKey, byte[] opcode, byte[] parameters, int ttl) {
        accessFromNode(appKey, dst, appKeyIndex -> {
            for (int[] local : localModels) {
                Model model = new Model(local[0], local[1], local[2]);
                byte[] opcodes = registeredVendorModels.get(modelKey(model));
                boolean addressed = dst == provisionerAddress + local[0]
                        || localSubscriptions.getOrDefault(modelKey(model), new LinkedHashSet<>()).contains(dst);
                if (opcodes != null && local[1] == MeshNode.uint16(opcode, 1) && addressed
                        && localBindings.getOrDefault(modelKey(model), new LinkedHashSet<>()).contains(appKeyIndex)
                        && contains(opcodes, (byte) (opcode[0] & 0x3F))) {
                    Jni.call("VendorCallbackNative", "mesh_vendor_model_message_handler_fn_cb", model, src, dst, appKeyIndex, opcode, parameters, ttl);
                }
            }
        });
    }

    private static boolean contains(byte[] bytes, byte value) {
        for (byte b : bytes) {
            if (b == value) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region persistence

    /** Saves the keys to the key storage and the rest to one element of the persistent store. */
    void save() {
        for (int type = NET; type <= DEV; type++) {
            List<SecureKey> stored = new ArrayList<>();
            for (Map.Entry<Integer, byte[][]> entry : keys.get(type).entrySet()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (type == APP) {
                    int netKeyIndex = appKeyNet.get(entry.getKey());
                    data.write(netKeyIndex & 0xFF);
                    data.write(netKeyIndex >> 8);
                }
                data.writeBytes(entry.getValue()[0]);
                if (entry.getValue()[1] != null) {
                    data.writeBytes(entry.getValue()[1]);
                }
                stored.add(new SecureKey(entry.getKey(), data.toByteArray()));
            }
            Jni.call("StorageCallbackNative", "mesh_platform_keystorage_save", STORE_HANDLE, type, stored.toArray(new SecureKey[0]));
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(provisionerAddress);
            out.writeInt(ivIndex);
            out.writeInt(ddb.size());
            for (Ddb entry : ddb.values()) {
                out.write(entry.uuid);
                out.writeInt(entry.devKeyIndex);
                out.writeInt(entry.netKeyIndex);
                out.writeInt(entry.address);
                out.writeInt(entry.elements);
            }
            writeSets(out, localBindings);
            writeSets(out, localSubscriptions);
            byte[] data = bytes.toByteArray();
            String size = (Boolean) Jni.call("StorageCallbackNative", "mesh_platform_pstore_handle_exists", STORE_HANDLE)
                    ? "mesh_platform_pstore_reallocate" : "mesh_platform_pstore_allocate";
            Jni.call("StorageCallbackNative", size, STORE_HANDLE, 1, data.length, 0);
            Jni.call("StorageCallbackNative", "mesh_platform_pstore_write", STORE_HANDLE, 0, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load() {
        for (int type = NET; type <= DEV; type++) {
            for (SecureKey stored : (SecureKey[]) Jni.call("StorageCallbackNative", "mesh_platform_keystorage_load", STORE_HANDLE, type)) {
                byte[] data = stored.getData();
                int offset = 0;
                if (type == APP) {
                    appKeyNet.put(stored.getIndex(), MeshNode.uint16(data, 0));
                    offset = 2;
                }
                byte[] previous = data.length - offset > 16 ? Arrays.copyOfRange(data, offset + 16, offset + 32) : null;
                keys.get(type).put(stored.getIndex(), new byte[][] {Arrays.copyOfRange(data, offset, offset + 16), previous});
            }
        }
        if (!(Boolean) Jni.call("StorageCallbackNative", "mesh_platform_pstore_handle_exists", STORE_HANDLE)) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(
                (byte[]) Jni.call("StorageCallbackNative", "mesh_platform_pstore_read", STORE_HANDLE, 0)))) {
            provisionerAddress = in.readInt();
            ivIndex = in.readInt();
            for (int count = in.readInt(); count > 0; count--) {
                byte[] uuid = new byte[16];
                in.readFully(uuid);
                ddb.put(hex(uuid), new Ddb(uuid, in.readInt(), in.readInt(), in.readInt(), in.readInt()));
            }
            readSets(in, localBindings);
            readSets(in, localSubscriptions);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeSets(DataOutputStream out, Map<String, Set<Integer>> sets) throws IOException {
        out.writeInt(sets.size());
        for (Map.Entry<String, Set<Integer>> entry : sets.entrySet()) {
            out.writeUTF(entry.getKey());
            out.writeInt(entry.getValue().size());
            for (int value : entry.getValue()) {
                out.writeInt(value);
            }
        }
    }

    private static void readSets(DataInputStream in, Map<String, Set<Integer>> sets) throws IOException {
        for (int count = in.readInt(); count > 0; count--) {
            String key = in.readUTF();
            Set<Integer> values = new LinkedHashSet<>();
            for (int size = in.readInt(); size > 0; size--) {
                values.add(in.readInt());
            }
            sets.put(key, values);
        }
    }

    // endregion
}
