// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's ConfigurationClientNative. Each message goes, with the
// device key and network key indices, to the node at its destination (MeshStack.configRequest),
// whose configuration server answers (ConfigurationFamily). Arguments are read in the order
// adk_low's ConfigurationClient passes them: device key index, network key index, destination,
// then the message's own (for model_app_bind: element address, application key index, vendor
// id, model id). The LPN poll timeout is the stack's own setting. A request that no node answers
// fails with the stand-in's timeout, as the native configuration client times out.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.PublishParameters;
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

import java.lang.reflect.Proxy;
import java.util.function.BiConsumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.ConfigurationClientNative", isInAndroidSdk = false)
public class ShadowConfigurationClientNative {
    /**
     * The node's answer goes to the callback; when none has come within CONFIG_TIMEOUT_MS (the
     * node is out of reach, or ignored the message), the configuration client reports a timeout
     * (its failure with ERROR_TIMEOUT).
     */
    @SuppressWarnings("unchecked")
    private static <C> int send(int devKeyIndex, int netKeyIndex, int dst, C callback, BiConsumer<MeshNode, C> answer) {
        boolean[] answered = {false};
        C timed = (C) Proxy.newProxyInstance(callback.getClass().getClassLoader(), callback.getClass().getInterfaces(), (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(callback, args);
            }
            if (!answered[0]) {
                answered[0] = true;
                method.invoke(callback, args);
            }
            return null;
        });
        MeshStack stack = MeshStack.get();
        stack.configRequest(devKeyIndex, netKeyIndex, dst, node -> answer.accept(node, timed));
        stack.handler.postDelayed(() -> {
            if (!answered[0]) {
                answered[0] = true;
                try {
                    callback.getClass().getInterfaces()[0].getMethod("failure", int.class).invoke(callback, MeshStack.ERROR_TIMEOUT);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, MeshStack.CONFIG_TIMEOUT_MS);
        return 0;
    }

    private static byte[] key(int type, int index) throws ApiException {
        byte[] key = MeshStack.get().key(type, index);
        if (key == null) {
            throw MeshStack.fail(MeshStack.ERROR_NOT_FOUND, "no such key");
        }
        return key;
    }

    @Implementation
    protected static int mesh_configuration_client_reset(int devKeyIndex, int netKeyIndex, int dst, ResetCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.reset(node, timed));
    }

    /** A node has composition data page 0 only, which answers any page. */
    @Implementation
    protected static int mesh_configuration_client_dcd(int devKeyIndex, int netKeyIndex, int dst, int page, DCDCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.compositionData(node, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_gatt_proxy(int devKeyIndex, int netKeyIndex, int dst, ProxyStatusCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.gattProxy(node, ConfigurationFamily.GET, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_gatt_proxy_set(int devKeyIndex, int netKeyIndex, int dst, int state, ProxyStatusCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.gattProxy(node, state, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_identity(int devKeyIndex, int netKeyIndex, int dst, int subnetNetKeyIndex, IdentityStatusCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.nodeIdentity(node, subnetNetKeyIndex, ConfigurationFamily.GET, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_identity_set(int devKeyIndex, int netKeyIndex, int dst, int subnetNetKeyIndex, int identity, IdentityStatusCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.nodeIdentity(node, subnetNetKeyIndex, identity, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_appkey_add(int devKeyIndex, int netKeyIndex, int dst, int bindNetKeyIndex, int appKeyIndex, AppKeyCallback callback) throws ApiException {
        byte[] appKey = key(MeshStack.APP, appKeyIndex);
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.appKey(node, bindNetKeyIndex, appKeyIndex, appKey, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_appkey_delete(int devKeyIndex, int netKeyIndex, int dst, int bindNetKeyIndex, int appKeyIndex, AppKeyCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.appKey(node, bindNetKeyIndex, appKeyIndex, null, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_netkey_add(int devKeyIndex, int netKeyIndex, int dst, int addedNetKeyIndex, NetKeyCallback callback) throws ApiException {
        byte[] netKey = key(MeshStack.NET, addedNetKeyIndex);
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.netKey(node, addedNetKeyIndex, netKey, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_netkey_delete(int devKeyIndex, int netKeyIndex, int dst, int deletedNetKeyIndex, NetKeyCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.netKey(node, deletedNetKeyIndex, null, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_app_bind(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                  int appKeyIndex, int vendorId, int modelId, ModelCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.modelApp(node, elementAddress, vendorId, modelId, appKeyIndex, true, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_app_unbind(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                    int appKeyIndex, int vendorId, int modelId, ModelCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.modelApp(node, elementAddress, vendorId, modelId, appKeyIndex, false, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_app_get(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                 int vendorId, int modelId, ModelBoundCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.modelAppGet(node, elementAddress, vendorId, modelId, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_subscription_add(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                          int vendorId, int modelId, int address, byte[] virtualLabel, SubscriptionCallback callback) {
        int target = MeshStack.get().address(address, virtualLabel);
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.subscription(node, elementAddress, vendorId, modelId,
                ConfigurationFamily.SUBSCRIPTION_ADD, target, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_subscription_del(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                          int vendorId, int modelId, int address, byte[] virtualLabel, SubscriptionCallback callback) {
        int target = MeshStack.get().address(address, virtualLabel);
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.subscription(node, elementAddress, vendorId, modelId,
                ConfigurationFamily.SUBSCRIPTION_DELETE, target, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_subscription_set(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                          int vendorId, int modelId, int address, byte[] virtualLabel, SubscriptionCallback callback) {
        int target = MeshStack.get().address(address, virtualLabel);
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.subscription(node, elementAddress, vendorId, modelId,
                ConfigurationFamily.SUBSCRIPTION_SET, target, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_subscription_clear(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                            int vendorId, int modelId, SubscriptionCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.subscription(node, elementAddress, vendorId, modelId,
                ConfigurationFamily.SUBSCRIPTION_CLEAR, 0, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_subscription(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                      int vendorId, int modelId, SubscriptionCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.subscription(node, elementAddress, vendorId, modelId,
                ConfigurationFamily.GET, 0, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_publish_set(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                     int vendorId, int modelId, PublishParameters parameters, PublishCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.publication(node, elementAddress, vendorId, modelId, parameters, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_model_publish(int devKeyIndex, int netKeyIndex, int dst, int elementAddress,
                                                                 int vendorId, int modelId, PublishCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.publication(node, elementAddress, vendorId, modelId, null, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_default_ttl(int devKeyIndex, int netKeyIndex, int dst, DefaultTtlCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.defaultTtl(node, ConfigurationFamily.GET, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_default_ttl_set(int devKeyIndex, int netKeyIndex, int dst, int ttl, DefaultTtlCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.defaultTtl(node, ttl, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_relay(int devKeyIndex, int netKeyIndex, int dst, RelayStatusCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.relay(node, ConfigurationFamily.GET, 0, 0, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_relay_set(int devKeyIndex, int netKeyIndex, int dst, int relay, int count, int steps, RelayStatusCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.relay(node, relay, count, steps, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_friend(int devKeyIndex, int netKeyIndex, int dst, FriendStatusCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.friend(node, ConfigurationFamily.GET, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_friend_set(int devKeyIndex, int netKeyIndex, int dst, int friend, FriendStatusCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.friend(node, friend, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_beacon(int devKeyIndex, int netKeyIndex, int dst, SNBCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.beacon(node, ConfigurationFamily.GET, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_beacon_set(int devKeyIndex, int netKeyIndex, int dst, boolean beacon, SNBCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.beacon(node, beacon ? 1 : 0, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_nettx(int devKeyIndex, int netKeyIndex, int dst, RetransmissionConfigurationCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.networkTransmit(node, ConfigurationFamily.GET, 0, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_nettx_set(int devKeyIndex, int netKeyIndex, int dst, int count, int steps, RetransmissionConfigurationCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.networkTransmit(node, count, steps, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_heartbeat_publication(int devKeyIndex, int netKeyIndex, int dst, HeartbeatPublicationCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.heartbeatPublication(node, null, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_heartbeat_publication_set(int devKeyIndex, int netKeyIndex, int dst, int publicationDst, int countLog,
                                                                            int periodLog, int ttl, int features, int publicationNetKeyIndex,
                                                                            HeartbeatPublicationCallback callback) {
        int[] publication = {publicationDst, countLog, periodLog, ttl, features, publicationNetKeyIndex};
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.heartbeatPublication(node, publication, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_heartbeat_subscription(int devKeyIndex, int netKeyIndex, int dst, HeartbeatSubscriptionCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.heartbeatSubscription(node, ConfigurationFamily.GET, 0, 0, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_heartbeat_subscription_set_log(int devKeyIndex, int netKeyIndex, int dst, int source, int destination,
                                                                                 int periodLog, HeartbeatSubscriptionCallback callback) {
        return send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.heartbeatSubscription(node, source, destination, periodLog, timed));
    }

    @Implementation
    protected static void mesh_configuration_client_friend_polltimeout(int devKeyIndex, int netKeyIndex, int dst, int lpnAddress, FriendPolltimeoutCallback callback) {
        send(devKeyIndex, netKeyIndex, dst, callback, (node, timed) -> ConfigurationFamily.pollTimeout(node, lpnAddress, timed));
    }

    @Implementation
    protected static int mesh_configuration_client_lpn_timeout() {
        return MeshStack.get().lpnTimeout;
    }

    @Implementation
    protected static void mesh_configuration_client_lpn_timeout_set(int timeout) {
        MeshStack.get().lpnTimeout = timeout;
    }
}
