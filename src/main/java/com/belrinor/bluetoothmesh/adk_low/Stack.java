/*
 * Wraps StackNative so app code can manage mesh stack state: keys, the IV index and its update,
 * recovery and test-mode flags, per-element sequence numbers, model bindings and subscriptions,
 * virtual addresses and proxy matching. Most methods log under Mesh.TAG and pass arguments
 * straight through, turning enum arguments into ints first. Key bytes are reached in two steps:
 * mesh_stack_key_by_index yields a long handle, which is then given to mesh_stack_key_data and
 * mesh_stack_unref_key.
 */
package com.belrinor.bluetoothmesh.adk_low;

import static com.belrinor.bluetoothmesh.adk_low.Mesh.TAG;

import android.util.Log;

import java.util.Arrays;

@SuppressWarnings("unused")
public class Stack {

    /**
     * Sent to StackNative by ordinal, so NET is 0, APP is 1 and DEV is 2. Reordering or inserting
     * constants changes the numbers the stack receives.
     */
    public enum MESH_CRYPTO_KEY_TYPE {
        NET,
        APP,
        DEV
    }

    /**
     * Selects the previous or current key. Unlike MESH_CRYPTO_KEY_TYPE it carries an explicit
     * value, and getValue rather than ordinal is what mesh_stack_key_by_index sends.
     */
    public enum KEY_CURRENCY {
        PREVIOUS(0),
        CURRENT(1);

        private final int value;

        KEY_CURRENCY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Package-private constructor, so instances come from code in this package.
     */
    Stack() {
    }

    /**
     * Converts key_type with ordinal, so APP becomes 1, and returns StackNative's answer without
     * logging.
     */
    public boolean mesh_stack_key_index_exists(MESH_CRYPTO_KEY_TYPE key_type, int key_index) {
        return StackNative.mesh_stack_key_index_exists(key_type.ordinal(), key_index);
    }

    /**
     * Only the index is logged, never the key bytes.
     */
    public void mesh_stack_key_add_net(int net_idx, byte[] key) throws ApiException {
        Log.d(TAG, "mesh_stack_key_add_net: net_index=" + net_idx);
        StackNative.mesh_stack_key_add_net(net_idx, key);
    }

    /**
     * Takes the current and old key together with kr_phase, which is logged and passed on
     * untouched.
     */
    public void mesh_stack_key_add_net_full(int net_idx, byte[] current_key, byte[] old_key, int kr_phase) throws ApiException {
        Log.d(TAG, "mesh_stack_key_add_net_full: net_index=" + net_idx + " kr_phase=" + kr_phase);
        StackNative.mesh_stack_key_add_net_full(net_idx, current_key, old_key, kr_phase);
    }

    public void mesh_stack_key_add_app(int net_idx, int app_idx, byte[] key) throws ApiException {
        Log.d(TAG, "mesh_stack_key_add_app: net_index=" + net_idx + " app_index=" + app_idx);
        StackNative.mesh_stack_key_add_app(net_idx, app_idx, key);
    }

    public void mesh_stack_key_add_app_full(int net_idx, int app_idx, byte[] current_key, byte[] old_key) throws ApiException {
        Log.d(TAG, "mesh_stack_key_add_app_full: net_index=" + net_idx + " app_index=" + app_idx);
        StackNative.mesh_stack_key_add_app_full(net_idx, app_idx, current_key, old_key);
    }

    /**
     * Reads the value first and logs it afterwards, so the log shows exactly what is returned.
     */
    public int mesh_stack_iv_index() {
        int ivIndex = StackNative.mesh_stack_iv_index();
        Log.d(TAG, "mesh_stack_iv_index: ivIndex=" + ivIndex);
        return ivIndex;
    }

    public void mesh_stack_ivindex_update_request() throws ApiException {
        Log.d(TAG, "mesh_stack_ivindex_update_request");
        StackNative.mesh_stack_ivindex_update_request();
    }

    /**
     * The log line omits iv_index; only the call itself is recorded.
     */
    public void mesh_stack_iv_index_set(int iv_index) throws ApiException {
        Log.d(TAG, "mesh_stack_iv_index_set");
        StackNative.mesh_stack_iv_index_set(iv_index);
    }

    public boolean mesh_stack_ivindex_recovery() {
        boolean state = StackNative.mesh_stack_ivindex_recovery();
        Log.d(TAG, "mesh_stack_ivindex_recovery: state=" + state);
        return state;
    }

    public void mesh_stack_ivindex_recovery_set(boolean state) throws ApiException {
        Log.d(TAG, "mesh_stack_ivindex_recovery_set: state=" + state);
        StackNative.mesh_stack_ivindex_recovery_set(state);
    }

    public boolean mesh_stack_ivindex_update_state() {
        boolean state = StackNative.mesh_stack_ivindex_update_state();
        Log.d(TAG, "mesh_stack_ivindex_update_state: state=" + state);
        return state;
    }

    public void mesh_stack_ivindex_update_state_set(boolean state) throws ApiException {
        Log.d(TAG, "mesh_stack_ivindex_update_state_set: state=" + state);
        StackNative.mesh_stack_ivindex_update_state_set(state);
    }

    public boolean mesh_stack_ivindex_update_test_mode() {
        boolean state = StackNative.mesh_stack_ivindex_update_test_mode();
        Log.d(TAG, "mesh_stack_ivindex_update_test_mode: state=" + state);
        return state;
    }

    public void mesh_stack_ivindex_update_test_mode_set(boolean state) throws ApiException {
        Log.d(TAG, "mesh_stack_ivindex_update_test_mode_set: state=" + state);
        StackNative.mesh_stack_ivindex_update_test_mode_set(state);
    }

    /**
     * element_index is logged before the call, so a throwing call still leaves a log entry.
     */
    public int mesh_stack_seq(int element_index) throws ApiException {
        Log.d(TAG, "mesh_stack_seq: index=" + element_index);
        return StackNative.mesh_stack_seq(element_index);
    }

    public void mesh_stack_seq_set(int element_index, int seq) throws ApiException {
        Log.d(TAG, "mesh_stack_seq_set: index=" + element_index + " seq=" + seq);
        StackNative.mesh_stack_seq_set(element_index, seq);
    }

    /**
     * Unlike mesh_stack_seq, this does not declare ApiException.
     */
    public int mesh_stack_seq_wrap_count(int element_index) {
        Log.d(TAG, "mesh_stack_seq_wrap_count index=" + element_index);
        return StackNative.mesh_stack_seq_wrap_count(element_index);
    }

    public void mesh_stack_diag_event_handler_register() throws ApiException {
        Log.d(TAG, "mesh_stack_diag_event_handler_register");
        StackNative.mesh_stack_diag_event_handler_register();
    }

    public void mesh_stack_diag_event_handler_unregister() throws ApiException {
        Log.d(TAG, "mesh_stack_diag_event_handler_unregister");
        StackNative.mesh_stack_diag_event_handler_unregister();
    }

    public void mesh_stack_replay_protection_list_save() throws ApiException {
        Log.d(TAG, "mesh_stack_replay_protection_list_save");
        StackNative.mesh_stack_replay_protection_list_save();
    }

    /**
     * The key type is converted by ordinal, as in mesh_stack_key_index_exists, so DEV sends 2.
     */
    public void mesh_stack_key_del(MESH_CRYPTO_KEY_TYPE mesh_crypto_key_type, int keyIndex) throws ApiException {
        Log.d(TAG, "mesh_stack_key_del mesh_crypto_key_type=" + mesh_crypto_key_type + " keyIndex=" + keyIndex);
        StackNative.mesh_stack_key_del(mesh_crypto_key_type.ordinal(), keyIndex);
    }

    /**
     * Returns an opaque long handle built from three ints: the key type ordinal, keyIndex and
     * key_currency.getValue(). For example, APP, index 3 and CURRENT send (1, 3, 1).
     */
    public long mesh_stack_key_by_index(final MESH_CRYPTO_KEY_TYPE mesh_crypto_key_type, final int keyIndex, KEY_CURRENCY key_currency) throws ApiException {
        Log.d(TAG, "mesh_stack_key_by_index mesh_crypto_key_type=" + mesh_crypto_key_type + " keyIndex=" + keyIndex+" key_currency="+key_currency);
        return StackNative.mesh_stack_key_by_index(mesh_crypto_key_type.ordinal(), keyIndex, key_currency.getValue());
    }

    /**
     * Takes a handle as returned by mesh_stack_key_by_index and returns the key bytes without
     * logging them.
     */
    public byte[] mesh_stack_key_data(long keyHandle) throws ApiException {
        Log.d(TAG, "mesh_stack_key_data");
        return StackNative.mesh_stack_key_data(keyHandle);
    }

    /**
     * Takes the same kind of handle that mesh_stack_key_data reads. The handle value is not
     * logged.
     */
    public void mesh_stack_unref_key(long keyHandle) throws ApiException {
        Log.d(TAG, "mesh_stack_unref_key");
        StackNative.mesh_stack_unref_key(keyHandle);
    }

    /**
     * Hands iter to StackNative and returns the Model it gives back; how the walk advances is
     * decided there.
     */
    public Model mesh_stack_iterate_models(Model iter) {
        Log.d(TAG, "mesh_stack_iterate_models iter=" + iter);
        return StackNative.mesh_stack_iterate_models(iter);
    }

    public void mesh_stack_model_binding_add(Model model, int key_index) throws ApiException {
        Log.d(TAG, "mesh_stack_model_binding_add model=" + model + " appKeyIndex=" + key_index);
        StackNative.mesh_stack_model_binding_add(model, key_index);
    }

    public void mesh_stack_model_binding_del(Model model, int key_index) throws ApiException {
        Log.d(TAG, "mesh_stack_model_binding_del model=" + model + " appKeyIndex=" + key_index);
        StackNative.mesh_stack_model_binding_del(model, key_index);
    }

    /**
     * va is logged via Arrays.toString, which prints "null" for a null array, and is passed along
     * with addr as given.
     */
    public void mesh_stack_model_subscription_add(Model model, int addr, byte[] va) throws ApiException {
        Log.d(TAG, "mesh_stack_model_subscription_add model=" + model + " addr=" + addr + " va=" + Arrays.toString(va));
        StackNative.mesh_stack_model_subscription_add(model, addr, va);
    }

    public void mesh_stack_model_subscription_del(Model model, int addr, byte[] va) throws ApiException {
        Log.d(TAG, "mesh_stack_model_subscription_del model=" + model + " addr=" + addr + " va=" + Arrays.toString(va));
        StackNative.mesh_stack_model_subscription_del(model, addr, va);
    }

    /**
     * The lookup runs before logging, so a lookup that throws ApiException produces no log line.
     */
    public Model mesh_stack_vendor_model(int element_index, int vendor_id, int model_id) throws ApiException {
        Model model = StackNative.mesh_stack_vendor_model(element_index, vendor_id, model_id);
        Log.d(TAG, "mesh_stack_vendor_model index=" + element_index + " vendorId=" + vendor_id + " modelId=" + model_id + " result=" + model);
        return model;
    }

    public int mesh_crypto_virtual_addr_hash(byte[] address) throws ApiException {
        int result = StackNative.mesh_crypto_virtual_addr_hash(address);
        Log.d(TAG, "mesh_crypto_virtual_addr_hash va=" + Arrays.toString(address) + " result=" + result);
        return result;
    }

    public byte[] mesh_stack_virtual_addr(int index) throws ApiException {
        byte[] result = StackNative.mesh_stack_virtual_addr(index);
        Log.d(TAG, "mesh_stack_virtual_addr index=" + index + " result=" + Arrays.toString(result));
        return result;
    }

    /**
     * Logs the address and StackNative's int result together, only after the call has succeeded.
     */
    public int mesh_stack_virtual_addr_add(byte[] addr) throws ApiException {
        int result = StackNative.mesh_stack_virtual_addr_add(addr);
        Log.d(TAG, "mesh_stack_virtual_addr_add addr=" + Arrays.toString(addr) + " result=" + result);
        return result;
    }

    public void mesh_stack_virtual_addr_ref(int index) throws ApiException {
        Log.d(TAG, "mesh_stack_virtual_addr_ref index=" + index);
        StackNative.mesh_stack_virtual_addr_ref(index);
    }


    public void mesh_stack_virtual_addr_unref(int index) throws ApiException {
        Log.d(TAG, "mesh_stack_virtual_addr_unref index=" + index);
        StackNative.mesh_stack_virtual_addr_unref(index);
    }

    public int mesh_stack_virtual_addr_find(byte[] addr) throws ApiException {
        int result = StackNative.mesh_stack_virtual_addr_find(addr);
        Log.d(TAG, "mesh_stack_virtual_addr_find addr=" + Arrays.toString(addr) + " result=" + result);
        return result;
    }

    /**
     * Logs the enum name with its ordinal, for example "APP(1)", next to the returned long.
     */
    public long mesh_stack_keys(MESH_CRYPTO_KEY_TYPE keyType) {
        int keyTypeIndex = keyType.ordinal();
        long result = StackNative.mesh_stack_keys(keyTypeIndex);
        Log.d(TAG, "mesh_stack_keys keyType=" + keyType.toString() + "(" + keyTypeIndex + ") result=" + result);
        return result;
    }

    /**
     * This and the next two match methods neither log nor declare ApiException; their results come
     * straight from StackNative, and this one returns a MatchResult for netKeyIndex.
     */
    public MatchResult mesh_stack_proxy_service_network_match(int netKeyIndex, byte[] unprovData) {
        return StackNative.mesh_stack_proxy_service_network_match(netKeyIndex, unprovData);
    }

    public boolean mesh_stack_proxy_service_network_match_for_address(int addr, byte[] unprovData) {
        return StackNative.mesh_stack_proxy_service_network_match_for_address(addr, unprovData);
    }

    public boolean mesh_stack_proxy_service_network_match_key(byte[] solicitationPDU, byte[] unprovData) {
        return StackNative.mesh_stack_proxy_service_network_match_key(solicitationPDU, unprovData);
    }

    public Model mesh_stack_bt_sig_model(int elementIndex, int modelId) throws ApiException {
        return StackNative.mesh_stack_bt_sig_model(elementIndex, modelId);
    }

    public int mesh_stack_element_addr(int elementIndex) {
        return StackNative.mesh_stack_element_addr(elementIndex);
    }

    /**
     * Pairs with mesh_stack_model_tx_options, which returns the boolean for a given model.
     */
    public void mesh_stack_model_tx_options_set(Model model, boolean extendedPacketSize) throws ApiException {
        Log.d(TAG, "mesh_stack_model_tx_options_set model=" + model + " extendedPacketSize=" + extendedPacketSize);
        StackNative.mesh_stack_model_tx_options_set(model, extendedPacketSize);
    }

    public boolean mesh_stack_model_tx_options(Model model) throws ApiException {
        boolean extendedPacketSize = StackNative.mesh_stack_model_tx_options(model);
        Log.d(TAG, "mesh_stack_model_tx_options model=" + model + " extendedPacketSize=" + extendedPacketSize);
        return extendedPacketSize;
    }
}
