/*
 * Public face of a provisioning session for one connectable device on one subnet. It builds on
 * ProvisionerConnectionPrivate and exposes that parent's fields through getters and a single
 * setter for the OOB handler. Its provision call passes the configuration, node properties and
 * callback straight to the parent. The three UUID constants republish the provisioning service and
 * its data-in and data-out characteristics from ConnectionCallback.
 */
package com.belrinor.bluetoothmesh.adk.provisioning;

import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.provisioning.ProvisionerConnectionPrivate;
import com.belrinor.bluetoothmesh.adk_low.ConnectionCallback;

import java.util.UUID;

public class ProvisionerConnection extends ProvisionerConnectionPrivate {

    public static final UUID MESH_UNPROVISIONED_SERVICE = ConnectionCallback.CONNECTION_SERVICE.PROVISIONING.getService();
    public static final UUID MESH_UNPROVISIONED_DATA_IN = ConnectionCallback.CONNECTION_SERVICE.PROVISIONING.getDataIn();
    public static final UUID MESH_UNPROVISIONED_DATA_OUT = ConnectionCallback.CONNECTION_SERVICE.PROVISIONING.getDataOut();

    public ProvisionerConnection(ConnectableDevice connectableDevice, Subnet subnet) {
        // The parent constructor takes the subnet first and the device second, which is the
        // reverse of this constructor's public argument order.
        super(subnet, connectableDevice);
    }

    public Subnet getSubnet() {
        return subnet;
    }

    public ConnectableDevice getConnectableDevice() {
        return connectableDevice;
    }

    public ProvisionerOOB getProvisionerOOB() {
        return oob;
    }

    public void setProvisionerOOB(ProvisionerOOB provisionerOOB) {
        // Writes the inherited oob field, replacing any handler set earlier; getProvisionerOOB
        // returns whatever is stored there.
        this.oob = provisionerOOB;
    }

    public ProxyConnection getProxyConnection() {
        return proxyConnection;
    }

    public Node getNode() {
        // This class never assigns node or proxyConnection; both getters return the inherited
        // field as it currently stands.
        return node;
    }

    @Override
    public void provision(final ProvisionerConfiguration configuration, final NodeProperties nodeProperties, final ProvisioningCallback provisioningCallback) {
        // Delegates with the arguments unchanged; all provisioning behaviour lives in
        // ProvisionerConnectionPrivate.
        super.provision(configuration, nodeProperties, provisioningCallback);
    }
}
