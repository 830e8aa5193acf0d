package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.ServerConfigurationControlAdapter;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

/**
 * Local configuration server; every call goes through the shared adapter singleton, and
 * ApiException is rethrown wrapped in BluetoothMeshException.
 */
public class ServerConfigurationControl {

    /**
     * Package-private rather than private so that tests in the same package can override it.
     */
    ServerConfigurationControlAdapter getAdapter() {
        return ServerConfigurationControlAdapter.getInstance();
    }

    /**
     * Get Time To Live value used by local network when sending messages
     *
     * @return TTL of local subnet
     */
    public int getTTL() {
        return getAdapter().getTTL();
    }

    /**
     * Set Time To Live value used by local network when sending messages
     *
     * @param value TTL in range 0..255, values 1 and largest value are reserved and will cause an error
     * @throws BluetoothMeshException when invalid ttl value is set
     */
    public void setTTL(int value) throws BluetoothMeshException {
        try {
            getAdapter().setTTL(value);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Provides ability to set receiving heartbeats
     * SRC address must be a unicast address controlled by local device
     * DST address is allowed to be any address leading to local device within local configuration
     *
     * @param source source address controlled by local device - needs to be provisioned in local network
     * @param destination destination address controlled by the other device
     * @param periodLog period to setup heartbeat with
     *
     * @throws BluetoothMeshException when subscription for heartbeats cannot be set
     */
    public void setHeartbeatSubscription(int source, int destination, int periodLog, HeartbeatHandler handler) throws BluetoothMeshException {
        try {
            getAdapter().setHeartbeatSubscription(source, destination, periodLog, handler);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Provides ability to clear receiving heartbeats
     *
     * @throws BluetoothMeshException when subscription for heartbeats cannot be cleared
     */
    public void clearHeartbeatSubscription() throws BluetoothMeshException {

        try {
            // Clearing reuses the set call with all zero values and a null handler, so no separate
            // clear call exists in the adapter.
            getAdapter().setHeartbeatSubscription(0, 0, 0, null);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Returns heartbeat subscription for local network
     *
     */
    public ServerHeartbeatSubscription getHeartbeatSubscription() {
        return getAdapter().getHeartbeatSubscription();
    }
}
