// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): how a node's
// configuration server answers the configuration client (ShadowConfigurationClientNative routes
// each message here once it reaches the node): reset, composition data, GATT proxy, node
// identity, application and network keys, model to key bindings, subscriptions and publication.
// Also default TTL, relay, friend, secure network beacon, network transmit, heartbeat publication
// and subscription, and the friend's poll timeout of a low power node. Each answer is the status
// the node would send: what was set, or the node's current state; a feature the node lacks stays
// "not supported" (2).
package standin.shadows.mesh;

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

final class ConfigurationFamily {
    static final int GET = -1;
    static final int SUBSCRIPTION_ADD = 0;
    static final int SUBSCRIPTION_DELETE = 1;
    static final int SUBSCRIPTION_SET = 2;
    static final int SUBSCRIPTION_CLEAR = 3;

    private ConfigurationFamily() {
    }

    /** The node answers, then forgets its network. */
    static void reset(MeshNode node, ResetCallback callback) {
        callback.success();
        node.reset();
    }

    static void compositionData(MeshNode node, DCDCallback callback) {
        callback.success(node.composition.clone());
    }

    static void gattProxy(MeshNode node, int state, ProxyStatusCallback callback) {
        // Any state is stored, and 2 ("not supported") only stays put if no set arrives. Under the
        // Mesh Profile, a node without the proxy feature keeps answering 2 to every set.
        if (state != GET) {
            node.gattProxy = state;
            node.changed();
        }
        callback.success(node.gattProxy);
    }

    static void nodeIdentity(MeshNode node, int netKeyIndex, int identity, IdentityStatusCallback callback) {
        if (!node.netKeys.containsKey(netKeyIndex)) {
            callback.failure(MeshStack.ERROR_NOT_FOUND);
            return;
        }
        if (identity != GET) {
            node.nodeIdentity.put(netKeyIndex, identity);
            node.changed();
        }
        callback.success(netKeyIndex, node.nodeIdentity.getOrDefault(netKeyIndex, 0));
    }

    /** Adds (key not null) or deletes an application key; a deleted key is unbound everywhere. */
    static void appKey(MeshNode node, int netKeyIndex, int appKeyIndex, byte[] key, AppKeyCallback callback) {
        if (!node.netKeys.containsKey(netKeyIndex)) {
            callback.failure(MeshStack.ERROR_NOT_FOUND);
            return;
        }
        if (key != null) {
            // An index that is already held is overwritten with the new key. Under the Mesh
            // Profile, a node answers Key Index Already Stored when the added key differs from the
            // one it holds.
            node.appKeys.put(appKeyIndex, new Object[] {netKeyIndex, key});
        } else {
            node.appKeys.remove(appKeyIndex);
            for (java.util.List<MeshNode.ModelState> element : node.elements) {
                for (MeshNode.ModelState model : element) {
                    model.boundAppKeys.remove(appKeyIndex);
                }
            }
        }
        callback.success(appKeyIndex, node.address);
    }

    /** Adds (key not null) or deletes a network key. */
    static void netKey(MeshNode node, int netKeyIndex, byte[] key, NetKeyCallback callback) {
        if (key != null) {
            // As with application keys, an index that is already held is overwritten. Under the
            // Mesh Profile, a node answers Key Index Already Stored to an add that carries a
            // different key.
            node.netKeys.put(netKeyIndex, key);
        } else if (node.netKeys.size() > 1) {
            node.netKeys.remove(netKeyIndex);
        } else {
            // The last network key cannot be deleted.
            callback.failure(MeshStack.ERROR_WRONG_STATE);
            return;
        }
        node.changed();
        callback.success(netKeyIndex, node.address);
    }

    static void modelApp(MeshNode node, int elementAddress, int vendorId, int modelId, int appKeyIndex, boolean bind, ModelCallback callback) {
        MeshNode.ModelState model = node.model(elementAddress, vendorId, modelId);
        if (model == null || !node.appKeys.containsKey(appKeyIndex)) {
            callback.failure(MeshStack.ERROR_NOT_FOUND);
            return;
        }
        if (bind) {
            model.boundAppKeys.add(appKeyIndex);
        } else {
            model.boundAppKeys.remove(appKeyIndex);
        }
        callback.success();
    }

    static void modelAppGet(MeshNode node, int elementAddress, int vendorId, int modelId, ModelBoundCallback callback) {
        MeshNode.ModelState model = node.model(elementAddress, vendorId, modelId);
        if (model == null) {
            callback.failure(MeshStack.ERROR_NOT_FOUND);
            return;
        }
        callback.success(model.boundAppKeys.stream().mapToInt(Integer::intValue).toArray());
    }

    /** Changes (or reads, GET) the model's subscription list; the status lists its addresses. */
    static void subscription(MeshNode node, int elementAddress, int vendorId, int modelId, int operation, int address, SubscriptionCallback callback) {
        MeshNode.ModelState model = node.model(elementAddress, vendorId, modelId);
        if (model == null) {
            callback.failure(MeshStack.ERROR_NOT_FOUND);
            return;
        }
        if (operation == SUBSCRIPTION_SET || operation == SUBSCRIPTION_CLEAR) {
            model.subscriptions.clear();
        }
        if ((operation == SUBSCRIPTION_ADD || operation == SUBSCRIPTION_SET) && !model.subscriptions.contains(address)) {
            model.subscriptions.add(address);
        } else if (operation == SUBSCRIPTION_DELETE) {
            model.subscriptions.remove((Integer) address);
        }
        byte[] list = new byte[model.subscriptions.size() * 2];
        for (int i = 0; i < model.subscriptions.size(); i++) {
            list[i * 2] = (byte) (int) model.subscriptions.get(i);
            list[i * 2 + 1] = (byte) (model.subscriptions.get(i) >> 8);
        }
        callback.success(list);
    }

    /** Sets (parameters not null) or reads the model's publication. */
    static void publication(MeshNode node, int elementAddress, int vendorId, int modelId, PublishParameters parameters, PublishCallback callback) {
        MeshNode.ModelState model = node.model(elementAddress, vendorId, modelId);
        if (model == null || (parameters != null && parameters.getAddr() != 0 && !node.appKeys.containsKey(parameters.getKeyIndex()))) {
            callback.failure(MeshStack.ERROR_NOT_FOUND);
            return;
        }
        if (parameters != null) {
            model.publication = new int[] {parameters.getAddr(), parameters.getKeyIndex(), parameters.getTtl(),
                    parameters.getPeriod(), parameters.getRetrans(), parameters.getFriendcred()};
        }
        int[] publication = model.publication != null ? model.publication : new int[6];
        PublishParameters status = new PublishParameters();
        status.setAddr(publication[0]);
        status.setKeyIndex(publication[1]);
        status.setTtl(publication[2]);
        status.setPeriod(publication[3]);
        status.setRetrans(publication[4]);
        status.setFriendcred(publication[5]);
        callback.success(status);
    }

    static void defaultTtl(MeshNode node, int ttl, DefaultTtlCallback callback) {
        // TTL 1 and values above 0x7F are prohibited: the node ignores the message.
        if (ttl == 1 || ttl > 0x7F) {
            return;
        }
        if (ttl != GET) {
            node.defaultTtl = ttl;
        }
        callback.success(node.defaultTtl);
    }

    static void relay(MeshNode node, int state, int count, int steps, RelayStatusCallback callback) {
        if (state != GET && node.relay != 2) {
            node.relay = state;
            node.relayCount = count;
            node.relaySteps = steps;
        }
        callback.success(node.relay, node.relayCount, node.relaySteps);
    }

    static void friend(MeshNode node, int state, FriendStatusCallback callback) {
        if (state != GET && node.friend != 2) {
            node.friend = state;
        }
        callback.success(node.friend);
    }

    static void beacon(MeshNode node, int state, SNBCallback callback) {
        // Any value is stored, and every value but 1 then reads as off. Under the Mesh Profile,
        // values from 2 upward are prohibited and a node ignores such a set.
        if (state != GET) {
            node.beacon = state;
        }
        callback.success(node.beacon == 1);
    }

    static void networkTransmit(MeshNode node, int count, int steps, RetransmissionConfigurationCallback callback) {
        if (count != GET) {
            node.networkTransmitCount = count;
            node.networkTransmitSteps = steps;
        }
        callback.success(node.networkTransmitCount, node.networkTransmitSteps);
    }

    /** Sets (publication not null) or reads the heartbeat publication; setting one starts it. */
    static void heartbeatPublication(MeshNode node, int[] publication, HeartbeatPublicationCallback callback) {
        if (publication != null) {
            if (!node.netKeys.containsKey(publication[5])) {
                callback.failure(MeshStack.ERROR_NOT_FOUND);
                return;
            }
            System.arraycopy(publication, 0, node.heartbeatPublication, 0, 6);
            node.publishHeartbeats(MeshStack.get().handler);
        }
        int[] p = node.heartbeatPublication;
        callback.success(p[0], p[1], p[2], p[3], p[4], p[5]);
    }

    /** Sets (source and destination not GET) or reads the heartbeat subscription; a new one counts from 0. */
    static void heartbeatSubscription(MeshNode node, int source, int destination, int periodLog, HeartbeatSubscriptionCallback callback) {
        int[] s = node.heartbeatSubscription;
        if (source != GET) {
            java.util.Arrays.fill(s, 0);
            s[0] = source;
            s[1] = destination;
            s[3] = periodLog;
        }
        callback.success(s[0], s[1], MeshNode.toLog(s[2]), s[3], s[4], s[5]);
    }

    /** A friend's poll timeout for that low power node: 0, the node has no friendship with it. */
    static void pollTimeout(MeshNode node, int lpnAddress, FriendPolltimeoutCallback callback) {
        // The low power node's address is ignored and 0 always comes back. A real Friend node
        // reports the poll timeout it holds for a node it has befriended.
        callback.success(0);
    }
}
