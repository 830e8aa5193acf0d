/*
 * Holds the state of one provisioning run and ends that run once. The state covers the target
 * device, subnet, resulting node, UUID, callback, current task and proxy connection. Other code
 * fills the fields through the setters while provisioning proceeds. finishProvisioningWithNode
 * then takes one of two paths: it marks the node configured, saves the database and reports
 * success, or it reports the error and drops the link to the device. The finished flag is checked
 * and set before anything else, so the callback fires at most once per object.
 */
package com.belrinor.bluetoothmesh.adk.internal.provisioning;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;
import com.belrinor.bluetoothmesh.adk.connectable_device.DisconnectionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisioningCallback;

public class ProvisionerData {

    public static final String TAG = ProvisionerData.class.getSimpleName();

    private BluetoothMeshImpl bluetoothMesh;
    private SubnetImpl subnet;
    private NodeImpl node;
    private ConnectableDevice connectableDevice;
    private Runnable currentTask;
    private ProvisioningCallback callback;
    private byte[] uuid;
    /**
     * Set by finishProvisioningWithNode and never cleared, so an instance serves a single
     * provisioning run.
     */
    private boolean isFinished = false;
    private ProxyConnection proxyConnection;

    public ProvisionerData() {
        // The mesh instance is captured here because setConfigComplete uses it to write the
        // database.
        this.bluetoothMesh = BluetoothMeshImpl.getInstance();
    }

    public boolean isFinished() {
        return this.isFinished;
    }

    public Runnable getCurrentTask() {
        return this.currentTask;
    }

    public void setCurrentTask(Runnable currentTask) {
        this.currentTask = currentTask;
    }

    public ConnectableDevice getConnectableDevice() {
        return this.connectableDevice;
    }

    public void setConnectableDevice(ConnectableDevice connectableDevice) {
        this.connectableDevice = connectableDevice;
    }

    public SubnetImpl getSubnet() {
        return this.subnet;
    }

    public void setSubnet(SubnetImpl subnet) {
        this.subnet = subnet;
    }

    public NodeImpl getNode() {
        return this.node;
    }

    public void setNode(NodeImpl node) {
        this.node = node;
    }

    public byte[] getUuid() {
        return this.uuid;
    }

    public void setUuid(byte[] uuid) {
        this.uuid = uuid;
    }

    public ProvisioningCallback getCallback() {
        return this.callback;
    }

    public void setCallback(ProvisioningCallback callback) {
        this.callback = callback;
    }

    public void setProxyConnection(ProxyConnection connection) {
        this.proxyConnection = connection;
    }

    /**
     * A null errorType means success. Any second call, with or without an error, returns at once
     * without touching the callback or the connection.
     */
    public void finishProvisioningWithNode(ErrorType errorType) {
        if (this.isFinished) {
            return;
        }
        this.isFinished = true;
        if (errorType == null) {
            this.setConfigComplete();
            if (this.callback != null) {
                this.callback.success(this.connectableDevice, this.subnet, this.node);
            }
        } else {
            if (this.callback != null) {
                this.callback.error(this.connectableDevice, this.subnet, errorType);
            }
            // The error callback is invoked before the disconnect starts.
            this.disconnect();
        }
    }

    private void setConfigComplete() {
        // The node must be set by now. The flag is stored in its settings before the save, so the
        // saved database includes it.
        this.node.getNodeSettings().setConfigComplete(true);
        this.bluetoothMesh.saveDatabaseNoException();
    }

    private void disconnect() {
        // With no proxy connection, or one that is not connected, the device itself is
        // disconnected. Otherwise the proxy connection is closed, and its outcome is not acted on
        // because both callback methods are empty.
        if (this.proxyConnection == null || !this.proxyConnection.isConnected()) {
            this.connectableDevice.disconnect();
        } else {
            this.proxyConnection.disconnect(new DisconnectionCallback() {
                @Override
                public void success(ConnectableDevice connectableDevice) {
                }

                @Override
                public void error(ConnectableDevice connectableDevice, ErrorType errorType) {
                }
            });
        }

    }

}
