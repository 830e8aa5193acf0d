/*
 * Turns each node configuration operation into a call on the configuration client of the shared
 * mesh instance, with one method for each get or set. Every method passes the device key index,
 * the network key index and the destination from the generic request first. It then adds the
 * fields that its own operation needs and hands the caller's callback straight through. An
 * ApiException thrown while the request is being issued becomes a failure call, with the
 * exception's error code, on that same callback. The caller therefore gets every outcome through
 * one callback.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.ConfigurationClient;
import com.belrinor.bluetoothmesh.adk_low.callback.DCDCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.DefaultTtlCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.FriendPolltimeoutCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.FriendStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.HeartbeatPublicationCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.HeartbeatSubscriptionCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.IdentityStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ProxyStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.RelayStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ResetCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.RetransmissionConfigurationCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.SNBCallback;

public class ConfigurationControlAdapter {

    /**
     * Looked up again on every call rather than cached, so each request uses whatever mesh the
     * singleton holds at that moment.
     */
    ConfigurationClient getConfigurationClient() {
        return BluetoothMeshImpl.getInstance().getMesh().getConfigurationClient();
    }

    /**
     * Reads the node's GATT proxy state with only the addressing fields. The reply arrives through
     * the ProxyStatusCallback that setProxy also uses.
     */
    public void getProxy(ConfigurationControlGenericRequest request, final ProxyStatusCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_gatt_proxy(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    callback
            );
        } catch (ApiException e) {
            // A request the client refuses to issue still reaches the caller, as callback.failure
            // with the error code carried by the exception.
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Reads the node's relay state with only the addressing fields. setRelay, by contrast, also
     * sends a retransmit count and interval.
     */
    public void getRelay(ConfigurationControlGenericRequest request, final RelayStatusCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_relay(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Reads the node's friend state. The request's friend field is not read here and is used only
     * by setFriend.
     */
    public void getFriend(ConfigurationControlGenericRequest request, final FriendStatusCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_friend(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Sets the identity state for the key chosen by request.getIndex(), to the value from
     * request.getIdentity(). The reply uses the same callback type as getIdentity.
     */
    public void setIdentity(ConfigurationControlGenericRequest request, final IdentityStatusCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_identity_set(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getIndex(),
                    request.getIdentity(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Reads the network transmit (nettx) settings with only the addressing fields. It shares its
     * callback type with the setter below.
     */
    public void getRetransmissionConfiguration(ConfigurationControlGenericRequest request, final RetransmissionConfigurationCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_nettx(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Sends the request's count and then its interval as the new network transmit settings. The
     * same two request fields also feed setRelay.
     */
    public void setRetransmissionConfiguration(ConfigurationControlGenericRequest request, final RetransmissionConfigurationCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_nettx_set(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getCount(),
                    request.getInterval(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Writes the GATT proxy state taken from request.getGattProxy(). The reply arrives through the
     * same callback type as getProxy.
     */
    public void setProxy(ConfigurationControlGenericRequest request, final ProxyStatusCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_gatt_proxy_set(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getGattProxy(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * After the addressing fields it sends the relay state, then the count, then the interval, in
     * that order.
     */
    public void setRelay(ConfigurationControlGenericRequest request, final RelayStatusCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_relay_set(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getRelay(),
                    request.getCount(),
                    request.getInterval(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Writes the friend state from request.getFriend(). The reply uses the same
     * FriendStatusCallback as getFriend.
     */
    public void setFriend(ConfigurationControlGenericRequest request, final FriendStatusCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_friend_set(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getFriend(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Unlike the other getters, it sends request.getIndex() to choose which key's identity state
     * to read.
     */
    public void getIdentity(ConfigurationControlGenericRequest request, final IdentityStatusCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_identity(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getIndex(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Sends a reset to the node at request.getDst() with only the addressing fields. The outcome
     * arrives through ResetCallback.
     */
    public void factoryReset(ConfigurationControlGenericRequest request, final ResetCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_reset(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Requests the composition data page chosen by request.getPage(). The page number is the only
     * field added to the addressing fields.
     */
    public void getDeviceCompositionData(ConfigurationControlGenericRequest request, final DCDCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_dcd(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getPage(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Writes the secure network beacon state from request.getBeacon(). The reply uses the same
     * SNBCallback as the getter below.
     */
    public void setSecureNetworkBeacon(ConfigurationControlGenericRequest request, SNBCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_beacon_set(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getBeacon(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Reads the secure network beacon state with only the addressing fields.
     */
    public void getSecureNetworkBeacon(ConfigurationControlGenericRequest request, SNBCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_beacon(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Writes the node's default TTL from request.getDefaultTtl(). The separate getTtl field is
     * used only by heartbeat publication.
     */
    public void setDefaultTTL(ConfigurationControlGenericRequest request, DefaultTtlCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_default_ttl_set(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getDefaultTtl(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Reads the node's default TTL with only the addressing fields. The reply uses the same
     * callback type as the setter.
     */
    public void getDefaultTTL(ConfigurationControlGenericRequest request, DefaultTtlCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_default_ttl(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Reads the heartbeat publication settings with only the addressing fields.
     */
    public void getHeartbeatPublication(ConfigurationControlGenericRequest request, HeartbeatPublicationCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_heartbeat_publication(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Reads the heartbeat subscription settings with only the addressing fields.
     */
    public void getHeartbeatSubscription(ConfigurationControlGenericRequest request, HeartbeatSubscriptionCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_heartbeat_subscription(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Uses the most fields of any method: publication destination, count, period, TTL, features
     * and a publication network key index. That key index is read from its own field, separate
     * from the network key index used to reach the node.
     */
    public void setHeartbeatPublication(ConfigurationControlGenericRequest request, HeartbeatPublicationCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_heartbeat_publication_set(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getPubDst(),
                    request.getCount(),
                    request.getPeriod(),
                    request.getTtl(),
                    request.getFeatures(),
                    request.getPubNetKeyIndex(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Sends the subscription source, destination and period to the client's
     * heartbeat_subscription_set_log call. Unlike publication it sends no count, TTL or features.
     */
    public void setHeartbeatSubscription(ConfigurationControlGenericRequest request, HeartbeatSubscriptionCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_heartbeat_subscription_set_log(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getSubSrc(),
                    request.getSubDst(),
                    request.getPeriod(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }

    /**
     * Asks the node for the poll timeout linked to the address in request.getLpnAddress(). The
     * reply arrives through FriendPolltimeoutCallback.
     */
    public void getPollTimeout(ConfigurationControlGenericRequest request, FriendPolltimeoutCallback callback) {
        try {
            getConfigurationClient().mesh_configuration_client_friend_polltimeout(
                    request.getDevKeyIndex(),
                    request.getNetKeyIndex(),
                    request.getDst(),
                    request.getLpnAddress(),
                    callback
            );
        } catch (ApiException e) {
            callback.failure(e.getErrorCode());
        }
    }
}
