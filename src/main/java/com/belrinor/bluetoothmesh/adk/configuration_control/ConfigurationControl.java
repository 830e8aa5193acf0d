/*
 * Issues configuration requests to one node. Each public request method wraps the node and its
 * arguments in a dedicated job and enqueues it on the flow control of the network reached through
 * the node's first subnet. Nothing is returned directly: results and failures reach the caller
 * only through the callback passed in. The node and flow control are fixed in the constructor,
 * which needs an internal node with at least one subnet, so a control cannot be retargeted and
 * must be rebuilt for another node.
 */
package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeFactoryResetJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetDefaultTtlJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetDeviceCompositionDataJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetFriendJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetHeartbeatPublicationJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetHeartbeatSubscriptionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetIdentityJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetLpnPollTimeoutJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetProxyJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetRelayJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetRetransmissionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetSNBJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetDefaultTtlJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetFriendJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetHeartbeatPublicationJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetHeartbeatSubscriptionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetIdentityJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetProxyJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetRelayJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetRetransmissionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetSNBJob;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;

public class ConfigurationControl {
    private static final String TAG = ConfigurationControl.class.getSimpleName();
    /**
     * Kept as the internal type so the constructor can read its subnets; getNode exposes it
     * through the public Node type.
     */
    private final NodeImpl node;
    /**
     * Resolved once in the constructor and shared by every request from this control, so all jobs
     * it creates go to the same flow control.
     */
    private final FlowControl flowControl;

    public ConfigurationControl(Node node) {
        // Logs through the node's toString before the cast, so the message appears even when the
        // cast then fails.
        Logger.v(TAG, "ConfigurationControl: " + node);
        this.node = (NodeImpl) node;
        // Uses the first subnet the node reports. This throws if the node has no subnets, and it
        // throws ClassCastException if the node is not the internal implementation.
        // All subnets are assumed to lead to the same network's flow control.
        SubnetImpl subnetImpl = this.node.getSubnetsImpl().iterator().next();
        // If the node later gains or loses subnets, this cached flow control is not recomputed.
        this.flowControl = subnetImpl.getNetworkImpl().getFlowControl();
    }

    /**
     * Returns the same object that was passed to the constructor.
     */
    public Node getNode() {
        return node;
    }

    /**
     * Check the proxy status supported on a specified node. Returns true/false in callback
     */
    public void checkProxyStatus(CheckNodeBehaviourCallback callback) {
        Logger.d(TAG, "checkProxyStatus");
        // The job takes the callback, and this method returns right after enqueueing, before any
        // reply from the node.
        flowControl.enqueueJob(new ConfigureNodeGetProxyJob(node, callback));
    }

    /**
     * Check the relay status supported on a specified node. Returns true/false in callback
     */
    public void checkRelayStatus(CheckNodeBehaviourCallback callback) {
        Logger.d(TAG, "checkRelayStatus");
        flowControl.enqueueJob(new ConfigureNodeGetRelayJob(node, callback));
    }

    /**
     * Check the friend status supported on a specified node. Returns true/false in callback
     */
    public void checkFriendStatus(CheckNodeBehaviourCallback callback) {
        Logger.d(TAG, "checkFriendStatus");
        flowControl.enqueueJob(new ConfigureNodeGetFriendJob(node, callback));
    }

    /**
     * Check the node identity supported on a specified node. Returns true/false in callback
     */
    public void checkNodeIdentity(Subnet subnet, CheckNodeBehaviourCallback callback) {
        Logger.d(TAG, "checkNodeIdentity");
        // Node identity is queried for the given subnet, which need not be the subnet used to pick
        // the flow control.
        flowControl.enqueueJob(new ConfigureNodeGetIdentityJob(node, subnet, callback));
    }

    public void checkRetransmissionConfigurationStatus(NodeRetransmissionConfigurationCallback callback) {
        Logger.d(TAG, "checkRetransmissionConfigurationStatus");
        // The result arrives through NodeRetransmissionConfigurationCallback instead of
        // CheckNodeBehaviourCallback.
        flowControl.enqueueJob(new ConfigureNodeGetRetransmissionJob(node, callback));
    }

    public void setRetransmissionConfiguration(int count, int intervalSteps, NodeRetransmissionConfigurationCallback callback) {
        Logger.d(TAG, "setRetransmissionConfiguration");
        // count and intervalSteps go into the job unchanged; no range check happens here.
        flowControl.enqueueJob(new ConfigureNodeSetRetransmissionJob(node, count, intervalSteps, callback));
    }

    /**
     * Set proxy status supported on a specified node.
     */
    public void setProxy(boolean enabled, SetNodeBehaviourCallback callback) {
        Logger.d(TAG, "setProxy");
        flowControl.enqueueJob(new ConfigureNodeSetProxyJob(node, enabled, callback));
    }

    /**
     * Set relay status supported on a specified node.
     */
    public void setRelay(boolean enabled, int count, int intervalSteps, SetNodeBehaviourCallback callback) {
        Logger.d(TAG, "setRelay");
        // Count and interval steps are passed along even when enabled is false.
        flowControl.enqueueJob(new ConfigureNodeSetRelayJob(node, enabled, count, intervalSteps, callback));
    }

    /**
     * Set friend status supported on a specified node.
     */
    public void setFriend(boolean enabled, SetNodeBehaviourCallback callback) {
        Logger.d(TAG, "setFriend");
        flowControl.enqueueJob(new ConfigureNodeSetFriendJob(node, enabled, callback));
    }

    /**
     * Set node identity supported on a specified node.
     */
    public void setNodeIdentity(boolean enabled, Subnet subnet, SetNodeBehaviourCallback callback) {
        Logger.d(TAG, "setNodeIdentity");
        // Like checkNodeIdentity, this targets the subnet argument, which may differ from the
        // subnet that chose the flow control.
        flowControl.enqueueJob(new ConfigureNodeSetIdentityJob(node, enabled, subnet, callback));
    }

    /**
     * Reset a specified node to factory settings.
     */
    public void factoryReset(FactoryResetCallback callback) {
        Logger.d(TAG, "factoryReset");
        // This control keeps its node reference afterwards; the reset itself is carried out by the
        // queued job.
        flowControl.enqueueJob(new ConfigureNodeFactoryResetJob(node, callback));
    }

    public void getDeviceCompositionData(int page, GetDeviceCompositionDataCallback callback) {
        Logger.d(TAG, "getDeviceCompositionData");
        // The page number is forwarded as given. On success the callback delivers the composition
        // data together with the node's elements.
        flowControl.enqueueJob(new ConfigureNodeGetDeviceCompositionDataJob(node, page, callback));
    }

    public void setSecureNetworkBeacon(boolean enable, SetNodeBehaviourCallback callback) {
        Logger.d(TAG, "setSecureNetworkBeacon");
        // Setting and getting the secure network beacon reuse the generic behaviour callbacks,
        // with the state reported as a boolean.
        flowControl.enqueueJob(new ConfigureNodeSetSNBJob(node, enable, callback));
    }

    public void getSecureNetworkBeacon(CheckNodeBehaviourCallback callback) {
        Logger.d(TAG, "getSecureNetworkBeacon");
        flowControl.enqueueJob(new ConfigureNodeGetSNBJob(node, callback));
    }

    public void setDefaultTtl(int ttl, DefaultTtlCallback callback) {
        Logger.d(TAG, "setDefaultTtl");
        // The TTL value is not checked here; DefaultTtlCallback reports either the node's TTL or
        // an error.
        flowControl.enqueueJob(new ConfigureNodeSetDefaultTtlJob(node, ttl, callback));
    }

    public void getDefaultTtl(DefaultTtlCallback callback) {
        Logger.d(TAG, "getDefaultTtl");
        // Shares DefaultTtlCallback with setDefaultTtl, so one callback implementation can serve
        // both.
        flowControl.enqueueJob(new ConfigureNodeGetDefaultTtlJob(node, callback));
    }

    public void getHeartbeatPublication(HeartbeatPublicationCallback callback) {
        Logger.d(TAG, "getHeartbeatPublication");
        flowControl.enqueueJob(new ConfigureNodeGetHeartbeatPublicationJob(node, callback));
    }

    public void setHeartbeatPublication(HeartbeatPublication heartbeatPublication, HeartbeatPublicationCallback callback) {
        Logger.d(TAG, "setHeartbeatPublication");
        // The HeartbeatPublication object is handed to the job as is; this class neither copies
        // nor inspects it.
        flowControl.enqueueJob(new ConfigureNodeSetHeartbeatPublicationJob(node, heartbeatPublication, callback));
    }

    public void getHeartbeatSubscription(HeartbeatSubscriptionCallback callback) {
        Logger.d(TAG, "getHeartbeatSubscription");
        // Reading and writing the heartbeat subscription share HeartbeatSubscriptionCallback.
        flowControl.enqueueJob(new ConfigureNodeGetHeartbeatSubscriptionJob(node, callback));
    }

    /**
     * source, destination and period are plain ints passed to the job without validation.
     */
    public void setHeartbeatSubscription(int source, int destination, int period, HeartbeatSubscriptionCallback callback) {
        Logger.d(TAG, "setHeartbeatSubscription");
        flowControl.enqueueJob(new ConfigureNodeSetHeartbeatSubscriptionJob(node, destination, source, period, callback));
    }

    /**
     * The job receives both this control's node and LpnNode. Unlike the other requests, this one
     * writes no log line.
     */
    public void getLpnPollTimeout(Node LpnNode, LpnPollTimeoutCallback callback) {
        flowControl.enqueueJob(new ConfigureNodeGetLpnPollTimeoutJob(node, LpnNode, callback));
    }
}
