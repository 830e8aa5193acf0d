/*
 * Carries the options that ProvisionerConnection.provision receives: five yes-or-no switches and a
 * connection retry count. It is a plain mutable holder with no validation. A new instance starts
 * with every switch false and the retry count at zero, and each setter overwrites one field
 * without touching the others.
 */
package com.belrinor.bluetoothmesh.adk.provisioning;

public class ProvisionerConfiguration {

    private boolean enablingProxy;
    private boolean enablingNodeIdentity;
    private boolean gettingDeviceCompositionData;
    private boolean usingOneGattConnection;
    private boolean keepingProxyConnection;
    /**
     * Stored exactly as given, with no range check, so zero or negative counts reach the
     * provisioning code unchanged.
     */
    private int connectionRetryCount;

    public boolean isEnablingProxy() {
        return enablingProxy;
    }

    public void setEnablingProxy(boolean enablingProxy) {
        this.enablingProxy = enablingProxy;
    }

    public boolean isEnablingNodeIdentity() {
        return enablingNodeIdentity;
    }

    public void setEnablingNodeIdentity(boolean enablingNodeIdentity) {
        this.enablingNodeIdentity = enablingNodeIdentity;
    }

    public boolean isGettingDeviceCompositionData() {
        return gettingDeviceCompositionData;
    }

    public void setGettingDeviceCompositionData(boolean gettingDeviceCompositionData) {
        this.gettingDeviceCompositionData = gettingDeviceCompositionData;
    }

    public boolean isUsingOneGattConnection() {
        return usingOneGattConnection;
    }

    public void setUsingOneGattConnection(boolean usingOneGattConnection) {
        this.usingOneGattConnection = usingOneGattConnection;
    }

    public boolean isKeepingProxyConnection() {
        return keepingProxyConnection;
    }

    public void setKeepingProxyConnection(boolean keepingProxyConnection) {
        this.keepingProxyConnection = keepingProxyConnection;
    }

    public int getConnectionRetryCount() {
        return connectionRetryCount;
    }

    public void setConnectionRetryCount(int connectionRetryCount) {
        this.connectionRetryCount = connectionRetryCount;
    }
}
