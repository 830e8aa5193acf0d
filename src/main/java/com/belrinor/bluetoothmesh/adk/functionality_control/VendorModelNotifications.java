/*
 * Signs vendor model notifications up or out for a single address. That address is taken either
 * from a node's primary element or from a group when the object is built, and both calls pass it
 * to the GenericAdapter singleton.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericAdapter;

public class VendorModelNotifications {
    private final Group group;
    /**
     * Captured once in the constructor, so later changes to the node or group address are not seen
     * by sign-up or sign-out.
     */
    private final int address;
    private final Node node;

    /**
     * When built from a node, getGroup returns null; the group constructor likewise leaves getNode
     * null.
     */
    public VendorModelNotifications(Node node) {
        this.node = node;
        this.address = node.getPrimaryElementAddress();
        this.group = null;
    }

    public VendorModelNotifications(Group group) {
        this.group = group;
        this.address = group.getAddress();
        this.node = null;
    }

    public Group getGroup() {
        return group;
    }

    public Node getNode() {
        return node;
    }

    public void signUpForNotifications(VendorModel model) throws BluetoothMeshException {
        getAdapter().vendorSubscribeToRequest(model, address);
    }

    public void signOutFromNotifications(VendorModel model) throws BluetoothMeshException {
        getAdapter().vendorUnsubscribeFromRequest(model, address);
    }

    GenericAdapter getAdapter() {
        return GenericAdapter.getInstance();
    }
}
