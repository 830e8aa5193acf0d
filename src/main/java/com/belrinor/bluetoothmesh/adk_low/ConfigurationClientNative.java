/*
 * Declares the JNI entry points through which the mesh stack acts as a configuration client toward
 * a remote node. Most requests name the local element that sends it (elem_index), the target node
 * address (dst) and a network key index, and pass a typed callback object of the matching kind
 * along with the request. Reads and writes come in pairs, a plain call and a _set call, that share
 * one callback type, so one handler serves both. No Java logic lives here; every body is supplied
 * by the native library.
 */
package com.belrinor.bluetoothmesh.adk_low;

import com.belrinor.bluetoothmesh.adk_low.callback.AppKeyCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.DCDCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.DefaultTtlCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.FriendPolltimeoutCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.FriendStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.HeartbeatPublicationCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.HeartbeatSubscriptionCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.IdentityStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ModelBoundCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ModelCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.NetKeyCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ProxyStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.PublishCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.RelayStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ResetCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.RetransmissionConfigurationCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.SNBCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.SubscriptionCallback;

/**
 * Package-private and made only of static members, so classes in this package call these
 * declarations without creating an instance.
 */
@SuppressWarnings({"unused"})
class ConfigurationClientNative {

    // page selects which page of composition data is requested; it is the only input beyond the
    // common element, address and key triple.
    static native int mesh_configuration_client_dcd(int elem_index, int dst, int page, int netkey_index, DCDCallback dcd_callback) throws ApiException;

    static native int mesh_configuration_client_gatt_proxy(int elem_index, int dst, int netkey_index, ProxyStatusCallback callback) throws ApiException;

    // new_state is an int here, not a boolean as in beacon_set, and the Java side does no range
    // check on it.
    static native int mesh_configuration_client_gatt_proxy_set(int elem_index, int dst, int netkey_index, int new_state, ProxyStatusCallback callback) throws ApiException;

    static native int mesh_configuration_client_beacon(int elem_index, int dst, int netkey_index, SNBCallback callback) throws ApiException;

    // The beacon state is the one boolean state among the set calls; proxy, relay and friend
    // states travel as ints.
    static native int mesh_configuration_client_beacon_set(int elem_index, int dst, int netkey_index, boolean new_state, SNBCallback callback) throws ApiException;

    static native int mesh_configuration_client_nettx(int elem_index, int dst, int netkey_index, RetransmissionConfigurationCallback callback) throws ApiException;

    // count and steps travel as two plain ints with no Java-side packing or checking; relay_set
    // takes the same pair after its new_state.
    static native int mesh_configuration_client_nettx_set(int elem_index, int dst, int netkey_index, int count, int steps, RetransmissionConfigurationCallback callback) throws ApiException;

    static native int mesh_configuration_client_relay(int elem_index, int dst, int netkey_index, RelayStatusCallback callback) throws ApiException;

    static native int mesh_configuration_client_relay_set(int elem_index, int dst, int netkey_index, int new_state, int count, int steps, RelayStatusCallback callback) throws ApiException;

    static native int mesh_configuration_client_friend(int elem_index, int dst, int netkey_index, FriendStatusCallback callback) throws ApiException;

    static native int mesh_configuration_client_friend_set(int elem_index, int dst, int netkey_index, int new_state, FriendStatusCallback callback) throws ApiException;

    // Unlike the requests around it, it takes no address, key or callback and declares no
    // ApiException; its int result is returned directly.
    static native int mesh_configuration_client_lpn_timeout();

    // Returns nothing and cannot throw ApiException, so a caller gets no report of whether the
    // value was accepted.
    static native void mesh_configuration_client_lpn_timeout_set(int timeout_sec);

    // Returns void, unlike the other node requests, so only the FriendPolltimeoutCallback can
    // carry its outcome back; lpn is passed as an extra int.
    static native void mesh_configuration_client_friend_polltimeout(int elem_index, int dst, int netkey_index, int lpn, FriendPolltimeoutCallback callback) throws ApiException;

    // Takes an appkey_index in addition to the network key index, as identity_set does.
    static native int mesh_configuration_client_identity(int elem_index, int dst, int netkey_index, int appkey_index, IdentityStatusCallback callback) throws ApiException;

    static native int mesh_configuration_client_identity_set(int elem_index, int dst, int netkey_index, int appkey_index, int new_identity, IdentityStatusCallback callback) throws ApiException;

    static native int mesh_configuration_client_default_ttl(int elem_index, int dst, int netkey_index, DefaultTtlCallback callback) throws ApiException;

    static native int mesh_configuration_client_default_ttl_set(int elem_index, int dst, int netkey_index, int ttl, DefaultTtlCallback callback) throws ApiException;

    // Key management calls take no elem_index; each carries the node address, the network key
    // index for the request, the index being added and a pair of *_origin indexes passed straight
    // through.
    static native int mesh_configuration_client_appkey_add(int dst, int netkey_index,
                                                           int appkey_index,
                                                           int netkey_index_origin,
                                                           int appkey_index_origin, AppKeyCallback callback) throws ApiException;

    // Mirrors appkey_add argument for argument and shares AppKeyCallback with it.
    static native int mesh_configuration_client_appkey_delete(int dst, int netkey_index,
                                                              int appkey_index,
                                                              int netkey_index_origin,
                                                              int appkey_index_origin, AppKeyCallback callback) throws ApiException;

    // netkey_index_add names the key to add and is separate from netkey_index, the key index used
    // for the request itself.
    static native int mesh_configuration_client_netkey_add(int dst, int netkey_index,
                                                            int netkey_index_origin,
                                                            int netkey_index_add, NetKeyCallback callback) throws ApiException;

    // Same layout as netkey_add, with netkey_index_delete naming the key to remove; both share
    // NetKeyCallback.
    static native int mesh_configuration_client_netkey_delete(int dst, int netkey_index,
                                                            int netkey_index_origin,
                                                            int netkey_index_delete, NetKeyCallback callback) throws ApiException;

    // Takes only the common triple and a ResetCallback, with no further arguments.
    static native int mesh_configuration_client_reset(int elem_index, int dst, int netkey_index, ResetCallback callback) throws ApiException;

    // element_address picks the element on the target node and is distinct from dst, which
    // addresses the node; model_id with company_id identify the model, and appkey_index is the key
    // to bind.
    static native int mesh_configuration_client_model_app_bind(int elem_index, int dst, int netkey_index,
                                                               int appkey_index, int element_address, int model_id, int company_id, ModelCallback callback) throws ApiException;

    // Identical argument list to model_app_bind and the same ModelCallback type.
    static native int mesh_configuration_client_model_app_unbind(int elem_index, int dst, int netkey_index,
                                                                 int appkey_index, int element_address, int model_id, int company_id, ModelCallback callback) throws ApiException;

    // Being a read of bound keys, it drops appkey_index and reports through ModelBoundCallback
    // instead of ModelCallback.
    static native int mesh_configuration_client_model_app_get(int elem_index, int dst, int netkey_index,
                                                                 int element_address, int model_id, int company_id, ModelBoundCallback callback) throws ApiException;

    // va_index and the va byte array are forwarded as given; add, del and set all take them, while
    // clear and model_subscription do not.
    static native int mesh_configuration_client_model_subscription_add(int elem_index, int dst, int netkey_index,
                                                               int element_address, int model_id, int company_id,
                                                               int va_index, byte[] va, SubscriptionCallback callback) throws ApiException;

    // Needs no va arguments, only the element, model and company identifiers.
    static native int mesh_configuration_client_model_subscription_clear(int elem_index, int dst, int netkey_index,
                                                                         int element_address, int model_id, int company_id, SubscriptionCallback callback) throws ApiException;

    static native int mesh_configuration_client_model_subscription_del(int elem_index, int dst, int netkey_index,
                                                               int element_address, int model_id, int company_id,
                                                               int va_index, byte[] va, SubscriptionCallback callback) throws ApiException;

    // Takes the same arguments as add and del; all subscription writes and the subscription read
    // share SubscriptionCallback.
    static native int mesh_configuration_client_model_subscription_set(int elem_index, int dst, int netkey_index,
                                                               int element_address, int model_id, int company_id,
                                                               int va_index, byte[] va, SubscriptionCallback callback) throws ApiException;

    static native int mesh_configuration_client_model_subscription(int elem_index, int dst, int netkey_index,
                                                               int element_address, int model_id, int company_id, SubscriptionCallback callback) throws ApiException;

    // Publication settings travel as one PublishParameters object rather than as separate ints.
    static native int mesh_configuration_client_model_publish_set(int elem_index, int dst, int netkey_index,
                                                                  int element_address, int model_id, int company_id, PublishParameters publish_params,
                                                                  PublishCallback callback) throws ApiException;

    // Read form of publish_set: the same element, model and company identifiers without a
    // PublishParameters object.
    static native int mesh_configuration_client_model_publish(int elem_index, int dst, int netkey_index,
                                                                  int element_address, int model_id, int company_id, PublishCallback callback) throws ApiException;

    static native int mesh_configuration_client_heartbeat_publication(int elem_index, int dst, int netkey_index, HeartbeatPublicationCallback callback) throws ApiException;

    // dst_address is the heartbeat destination and is distinct from dst, the node being
    // configured; count_log, period_log, ttl and features are passed as given, and
    // netkey_index_hbpub is a second key index separate from the one used for the request.
    static native int mesh_configuration_client_heartbeat_publication_set(int elem_index, int dst, int netkey_index, int dst_address,
                                                                          int count_log, int period_log, int ttl,
                                                                          int features, int netkey_index_hbpub,
                                                                          HeartbeatPublicationCallback callback) throws ApiException;

    // Takes src, dst_address and period_log; unlike the publication setter there is no count, ttl
    // or features argument.
    static native int mesh_configuration_client_heartbeat_subscription_set_log(int elem_index, int dst, int netkey_index,
                                                                               int src, int dst_address,
                                                                               int period_log,
                                                                               HeartbeatSubscriptionCallback callback) throws ApiException;


    // Read form of the heartbeat subscription setter, taking only the common triple and the
    // callback.
    static native int mesh_configuration_client_heartbeat_subscription(int elem_index, int dst, int netkey_index, HeartbeatSubscriptionCallback callback) throws ApiException;

    // Takes only a node address, returns void and can still throw ApiException; it is the one node
    // call here with no callback.
    static native void mesh_configuration_client_cancel(int dst) throws ApiException;
}
