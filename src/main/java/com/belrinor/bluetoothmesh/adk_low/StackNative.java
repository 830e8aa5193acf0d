/*
 * Declares the JNI entry points into the native mesh stack: the IV index and its recovery, update
 * and test-mode flags, element addresses, model lookup and iteration, network and application
 * keys, virtual addresses, sequence numbers, per-model transmit options, proxy network matching,
 * and model bindings and subscriptions. Every method is static native, so calling one before the
 * native library holding its implementation is loaded throws UnsatisfiedLinkError. The class is
 * package-private, so only code in this package can reach these calls.
 */
package com.belrinor.bluetoothmesh.adk_low;

/**
 * Suppresses Android lint's check for matching JNI function implementations of the native methods
 * below.
 */
@SuppressWarnings("JniMissingFunction")
class StackNative {

    static native void mesh_stack_diag_event_handler_register() throws ApiException;
    static native void mesh_stack_diag_event_handler_unregister() throws ApiException;

    /**
     * This reader, like the IV index recovery, update-state and test-mode readers below, declares
     * no ApiException, so Java callers need no handler for it; the matching setters do declare it.
     */
    static native int mesh_stack_iv_index();

    static native void mesh_stack_iv_index_set(int ivIndex)  throws ApiException;

    static native boolean mesh_stack_ivindex_recovery();

    static native void mesh_stack_ivindex_recovery_set(boolean state) throws ApiException;

    static native void mesh_stack_ivindex_update_request() throws ApiException;

    static native boolean mesh_stack_ivindex_update_state();

    static native void mesh_stack_ivindex_update_state_set(boolean state)  throws ApiException;

    static native boolean mesh_stack_ivindex_update_test_mode();

    static native void mesh_stack_ivindex_update_test_mode_set(boolean state) throws ApiException;

    static native int mesh_stack_element_addr(int Element);

    static native Model mesh_stack_vendor_model(int modelId, int companyId, int Element) throws ApiException;

    static native Model mesh_stack_bt_sig_model(int modelId, int Element)  throws ApiException;

    static native Model mesh_stack_iterate_models(Model m);

    static native void mesh_stack_key_add_net(int netkeyIndex,  byte[] key) throws ApiException;

    static native void mesh_stack_key_add_net_full(int  netkeyIndex,  byte[] key, byte[] key2, int keyRefreshPhaseNum)  throws ApiException;

    static native void mesh_stack_key_add_app(int netkeyIndex, int appKeyIndex,  byte[] key) throws ApiException;

    static native void mesh_stack_key_add_app_full(int netkeyIndex, int appKeyIndex, byte[] key,byte[] key2)  throws ApiException;

    static native void mesh_stack_key_del(int  netkeyIndex, int appKeyIndex) throws ApiException;

    static native boolean mesh_stack_key_index_exists(int  netkeyIndex, int appKeyIndex);

    /**
     * Returns a key reference as a long, the same type that mesh_stack_unref_key accepts.
     */
    static native long mesh_stack_key_by_index(int netkeyIndex, int appKeyIndex, int masterOrRevokedKey)  throws ApiException;

    static native void mesh_stack_unref_key(long keyRef)  throws ApiException;

    static native void mesh_stack_replay_protection_list_save()  throws ApiException;

    static native int mesh_stack_virtual_addr_find(byte[] label)  throws ApiException;

    /**
     * Adding a label yields an int index; the ref, unref and lookup calls below and the
     * subscription calls identify a virtual address by that index rather than by the label bytes.
     */
    static native int mesh_stack_virtual_addr_add(byte[] label)  throws ApiException;

    static native void mesh_stack_virtual_addr_ref(int virtualAddressIndex)  throws ApiException;

    static native void mesh_stack_virtual_addr_unref(int virtualAddressIndex)  throws ApiException;

    static native byte[] mesh_stack_virtual_addr(int virtualAddressIndex)  throws ApiException;

    static native int mesh_crypto_virtual_addr_hash(byte[] label)  throws ApiException;

    static native int mesh_stack_seq_wrap_count(int element);

    static native void mesh_stack_seq_set(int element, int seq)  throws ApiException;

    static native boolean mesh_stack_model_tx_options(Model model)  throws ApiException;

    static native void mesh_stack_model_tx_options_set(Model method, boolean emulate_tx_complete)  throws ApiException;

    static native MatchResult mesh_stack_proxy_service_network_match(int netkeyIndex, byte[] networkID);

    static native boolean mesh_stack_proxy_service_network_match_key(byte[] key, byte[] networkID);

    static native boolean mesh_stack_proxy_service_network_match_for_address(int address, byte[] networkID);

    /**
     * Returns a long iterator value, the type mesh_stack_key_data takes, and uses the same
     * masterOrRevokedKey selector parameter as mesh_stack_key_by_index.
     */
    static native long mesh_stack_keys(int masterOrRevokedKey);

    static native byte[] mesh_stack_key_data(long iterator)  throws ApiException;

    static native void mesh_stack_model_binding_add(Model model, int appKeyIndex)  throws ApiException;

    static native void mesh_stack_model_binding_del(Model model, int appKeyIndex)  throws ApiException;

    /**
     * Subscription add and delete take both a virtual address index and a group address array, so
     * the caller supplies both forms in one call.
     */
    static native void mesh_stack_model_subscription_add(Model model, int virtualAddressIndex, byte[] groupAddress)  throws ApiException;

    static native void mesh_stack_model_subscription_del(Model model, int virtualAddressIndex, byte[] groupAddress)  throws ApiException;

    static native int mesh_stack_seq(int element)  throws ApiException;
}
