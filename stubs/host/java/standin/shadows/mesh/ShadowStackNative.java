// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's StackNative: keys, IV index (update, recovery, test mode),
// sequence numbers, virtual addresses, the local
// models with their bindings and subscriptions, and matching a proxy's advertisement against a
// node. Arguments are read in the order adk_low's Stack passes them (mesh_stack_bt_sig_model
// and mesh_stack_vendor_model get the element index first; key calls get the key type first).
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.StackNative", isInAndroidSdk = false)
public class ShadowStackNative {
    @Implementation
    protected static boolean mesh_stack_key_index_exists(int keyType, int keyIndex) {
        return MeshStack.get().keyExists(keyType, keyIndex);
    }

    @Implementation
    protected static void mesh_stack_key_add_net(int netKeyIndex, byte[] key) {
        MeshStack.get().putKey(MeshStack.NET, netKeyIndex, key, null);
    }

    @Implementation
    protected static void mesh_stack_key_add_net_full(int netKeyIndex, byte[] key, byte[] previousKey, int keyRefreshPhase) {
        MeshStack.get().putKey(MeshStack.NET, netKeyIndex, key, previousKey);
    }

    @Implementation
    protected static void mesh_stack_key_add_app(int netKeyIndex, int appKeyIndex, byte[] key) throws ApiException {
        MeshStack.get().putAppKey(netKeyIndex, appKeyIndex, key, null);
    }

    @Implementation
    protected static void mesh_stack_key_add_app_full(int netKeyIndex, int appKeyIndex, byte[] key, byte[] previousKey) throws ApiException {
        MeshStack.get().putAppKey(netKeyIndex, appKeyIndex, key, previousKey);
    }

    @Implementation
    protected static void mesh_stack_key_del(int keyType, int keyIndex) throws ApiException {
        MeshStack.get().deleteKey(keyType, keyIndex);
    }

    @Implementation
    protected static long mesh_stack_key_by_index(int keyType, int keyIndex, int currency) {
        return MeshStack.get().keyReference(keyType, keyIndex, currency);
    }

    @Implementation
    protected static byte[] mesh_stack_key_data(long reference) throws ApiException {
        return MeshStack.get().keyData(reference);
    }

    /** The number of keys of the type. */
    @Implementation
    protected static long mesh_stack_keys(int keyType) {
        return MeshStack.get().keys.get(keyType).size();
    }

    @Implementation
    protected static int mesh_stack_iv_index() {
        return MeshStack.get().ivIndex;
    }

    @Implementation
    protected static void mesh_stack_iv_index_set(int ivIndex) {
        MeshStack.get().ivIndex = ivIndex;
        MeshStack.get().save();
    }

    @Implementation
    protected static void mesh_stack_ivindex_update_request() throws ApiException {
        MeshStack.get().ivUpdateRequest();
    }

    @Implementation
    protected static boolean mesh_stack_ivindex_update_state() {
        return MeshStack.get().ivUpdateInProgress;
    }

    /** Only test mode lets the update state be forced. */
    @Implementation
    protected static void mesh_stack_ivindex_update_state_set(boolean inProgress) throws ApiException {
        if (!MeshStack.get().ivTestMode) {
            throw MeshStack.fail(MeshStack.ERROR_WRONG_STATE, "IV update test mode off");
        }
        MeshStack.get().ivUpdateState(inProgress);
    }

    @Implementation
    protected static boolean mesh_stack_ivindex_recovery() {
        return MeshStack.get().ivRecovery;
    }

    @Implementation
    protected static void mesh_stack_ivindex_recovery_set(boolean enabled) {
        MeshStack.get().ivRecovery = enabled;
    }

    @Implementation
    protected static boolean mesh_stack_ivindex_update_test_mode() {
        return MeshStack.get().ivTestMode;
    }

    @Implementation
    protected static void mesh_stack_ivindex_update_test_mode_set(boolean enabled) {
        MeshStack.get().ivTestMode = enabled;
    }

    @Implementation
    protected static int mesh_stack_seq(int element) {
        return MeshStack.get().sequenceNumbers.getOrDefault(element, 0);
    }

    @Implementation
    protected static void mesh_stack_seq_set(int element, int sequenceNumber) {
        MeshStack.get().sequenceNumbers.put(element, sequenceNumber);
    }

    @Implementation
    protected static int mesh_stack_seq_wrap_count(int element) {
        return MeshStack.get().sequenceWraps.getOrDefault(element, 0);
    }

    @Implementation
    protected static int mesh_stack_element_addr(int element) {
        return MeshStack.get().provisionerAddress + element;
    }

    @Implementation
    protected static Model mesh_stack_bt_sig_model(int element, int modelId) throws ApiException {
        return MeshStack.get().localModel(element, MeshNode.SIG, modelId);
    }

    @Implementation
    protected static Model mesh_stack_vendor_model(int element, int vendorId, int modelId) throws ApiException {
        return MeshStack.get().localModel(element, vendorId, modelId);
    }

    @Implementation
    protected static Model mesh_stack_iterate_models(Model after) {
        return MeshStack.get().nextLocalModel(after);
    }

    @Implementation
    protected static void mesh_stack_model_binding_add(Model model, int appKeyIndex) throws ApiException {
        MeshStack.get().bindLocal(model, appKeyIndex, true);
    }

    @Implementation
    protected static void mesh_stack_model_binding_del(Model model, int appKeyIndex) throws ApiException {
        MeshStack.get().bindLocal(model, appKeyIndex, false);
    }

    @Implementation
    protected static void mesh_stack_model_subscription_add(Model model, int address, byte[] virtualLabel) {
        MeshStack.get().subscribeLocal(model, MeshStack.get().address(address, virtualLabel), true);
    }

    @Implementation
    protected static void mesh_stack_model_subscription_del(Model model, int address, byte[] virtualLabel) {
        MeshStack.get().subscribeLocal(model, MeshStack.get().address(address, virtualLabel), false);
    }

    @Implementation
    protected static int mesh_stack_virtual_addr_add(byte[] label) {
        return MeshStack.get().virtualAdd(label);
    }

    @Implementation
    protected static int mesh_stack_virtual_addr_find(byte[] label) throws ApiException {
        for (int i = 0; i < MeshStack.get().virtualLabels.size(); i++) {
            Object[] entry = MeshStack.get().virtualLabels.get(i);
            if (entry != null && Arrays.equals((byte[]) entry[0], label)) {
                return i;
            }
        }
        throw MeshStack.fail(MeshStack.ERROR_NOT_FOUND, "no such virtual address");
    }

    @Implementation
    protected static byte[] mesh_stack_virtual_addr(int index) throws ApiException {
        return ((byte[]) MeshStack.get().virtualEntry(index)[0]).clone();
    }

    @Implementation
    protected static void mesh_stack_virtual_addr_ref(int index) throws ApiException {
        Object[] entry = MeshStack.get().virtualEntry(index);
        entry[1] = (int) entry[1] + 1;
    }

    /** The last reference gone, the label leaves the table. */
    @Implementation
    protected static void mesh_stack_virtual_addr_unref(int index) throws ApiException {
        Object[] entry = MeshStack.get().virtualEntry(index);
        entry[1] = (int) entry[1] - 1;
        if ((int) entry[1] <= 0) {
            MeshStack.get().virtualLabels.set(index, null);
        }
    }

    @Implementation
    protected static int mesh_crypto_virtual_addr_hash(byte[] label) {
        return MeshIds.virtualAddress(label);
    }

    /**
     * True when the advertisement's proxy service data is a node identity of the node at that
     * address, under one of the stack's network keys.
     */
    @Implementation
    protected static boolean mesh_stack_proxy_service_network_match_for_address(int address, byte[] advertisement) {
        byte[] data = MeshIds.serviceData(advertisement, MeshIds.PROXY_SERVICE);
        if (data == null || data.length != 17 || data[0] != MeshIds.NODE_IDENTITY_TYPE) {
            return false;
        }
        byte[] hash = Arrays.copyOfRange(data, 1, 9);
        byte[] random = Arrays.copyOfRange(data, 9, 17);
        for (byte[][] netKey : MeshStack.get().keys.get(MeshStack.NET).values()) {
            if (Arrays.equals(MeshIds.identityHash(netKey[0], random, address), hash)) {
                return true;
            }
        }
        return false;
    }
}
