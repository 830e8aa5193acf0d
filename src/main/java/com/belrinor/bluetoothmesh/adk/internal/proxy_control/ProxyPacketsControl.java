/*
 * Sets up proxy filter entries for the node behind one proxy connection, through a ProxyControl
 * built on that connection. The node is looked up once, at construction; when no node matches,
 * both methods only log and return. One method allows every group address of the node's subnets in
 * a single batch, whose outcome is only logged. The other allows the local address read from the
 * stack adapter.
 */
package com.belrinor.bluetoothmesh.adk.internal.proxy_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyControl;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackUtilsAdapter;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattAllowPacketsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProxyPacketsControl {
    private static final String TAG = "ProxyPacketsControl";

    ProxyControl proxyControl;
    StackUtilsAdapter stackUtilsAdapter = new StackUtilsAdapter();
    /**
     * Null when the connected device matched no node. It is set only in the constructor.
     */
    NodeImpl node;

    public ProxyPacketsControl(ProxyConnection proxyConnection) {
        proxyControl = new ProxyControl(proxyConnection);
        node = BluetoothMeshImpl.getInstance().getConnectableDeviceHelper().findNode(proxyConnection.getConnectableDevice());
    }

    /**
     * Here we add filter to allow certain groups packets to be sent
     */
    public void allowPacketsSentViaGroups() {
        if (node == null) {
            Logger.d(TAG, "allowPacketsSentViaGroups:node=null");
            return;
        }

        // Collected in a HashSet, so equal group entries from several subnets are submitted once.
        Set<GroupImpl> groupsImpl = new HashSet<>();
        Set<SubnetImpl> subnets = node.getSubnetsImpl();
        for (SubnetImpl subnet : subnets) {
            groupsImpl.addAll(subnet.getGroupsImpl());
        }

        proxyControl.acceptPrivate(groupsImpl, new ProxyGattControlAllowCompositeCallback() {
            @Override
            public void success(List<Pair<ProxyGattAllowPacketsSetJob, Object>> successes) {
                // Results are only counted in the log, and no error reaches the caller.
                Logger.d(TAG, "allowPacketsSentViaGroups:successes=" + successes.size());
            }

            @Override
            public void error(List<Pair<ProxyGattAllowPacketsSetJob, ErrorType>> errors) {
                Logger.d(TAG, "allowPacketsSentViaGroups:errors=" + errors.size());
            }
        });
    }

    /**
     * Here we add filter to allow packets sent to provisioner to be sent
     */
    public void allowPacketsSentViaProvisioner() {
        if (node == null) {
            Logger.d(TAG, "allowPacketsSentViaProvisioner:node=null");
            return;
        }

        // The node check above only decides whether the call runs. The allowed address comes from
        // the stack adapter, not from the node.
        int nodeAddress = stackUtilsAdapter.getLocalAddress(0);

        proxyControl.accept(nodeAddress, null);
    }
}
