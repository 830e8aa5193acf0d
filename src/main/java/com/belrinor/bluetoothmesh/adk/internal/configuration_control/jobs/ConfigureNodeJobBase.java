/*
 * Shared base for jobs that configure one mesh node: it holds the target node, derives the device
 * key index, network key index and destination address from it, and saves the database through the
 * mesh singleton after a change.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs;

import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.base.JobBase;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;

public abstract class ConfigureNodeJobBase extends JobBase {
    protected final NodeImpl node;

    ConfigureNodeJobBase(NodeImpl node) {
        super();
        this.node = node;
    }

    public NodeImpl getNode() {
        return node;
    }

    public int getDevKeyIndex() {
        return node.getDevKey().getKeyIndex();
    }

    public int getNetKeyIndex() {
        // Takes the first subnet that the node's collection yields; if the node has no subnets,
        // next() throws NoSuchElementException.
        return node.getSubnets().iterator().next().getNetKey().getKeyIndex();
    }

    public int getDst() {
        return node.getPrimaryElementAddress();
    }

    @Override
    public boolean shouldTimeout() {
        return false;
    }

    void updateDatabase() {
        getBluetoothMesh().saveDatabaseNoException();
    }

    BluetoothMeshImpl getBluetoothMesh() {
        return BluetoothMeshImpl.getInstance();
    }
}
