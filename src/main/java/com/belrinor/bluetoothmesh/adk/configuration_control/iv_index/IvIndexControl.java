package com.belrinor.bluetoothmesh.adk.configuration_control.iv_index;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.internal.adapters.IvIndexAdapter;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

/**
 * IV index settings of the local stack; all calls go to the IvIndexAdapter singleton, and failures
 * are rethrown as BluetoothMeshException.
 */
public class IvIndexControl {

    /**
     * Enables/disables IV index Recovery
     * IV recovery will be done automatically when needed and additional handler has been set
     *
     * @param enabled when set to true IV index recovery will be executed when needed
     * @throws BluetoothMeshException when the state transition is not allowed or this feature is not supported by a low level stack
     */
    public void setRecoveryModeEnabled(boolean enabled) throws BluetoothMeshException {
        try {
            getAdapter().setRecoveryModeState(enabled);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Determines if the IV index recovery is enabled
     *
     * @return true if Automatic recovery is enabled
     */
    public boolean isRecoveryModeEnabled() {
        return getAdapter().getRecoveryModeState();
    }

    /**
     * Enables/disables IV index Update test mode - PTS testing
     *
     * @param enabled when set to true IV index update test mode will be toggled
     * @throws BluetoothMeshException when this feature is not supported by a low level stack
     */
    public void setUpdateTestModeEnabled(boolean enabled) throws BluetoothMeshException {
        try {
            getAdapter().setUpdateTestModeState(enabled);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Determines if the IV index update test mode is enabled
     *
     * @return true if test mode is enabled
     */
    public boolean isUpdateTestModeEnabled() {
        return getAdapter().getUpdateTestModeState();
    }

    /**
     * Allows manual changing of the IV index
     *
     * @param index allowed new iv index
     * @throws BluetoothMeshException when the value is not allowed
     */
    public void setValue(int index) throws BluetoothMeshException {
        try {
            getAdapter().setCurrentIndex(index);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Returns currently used IV index value
     *
     * @return current iv index value
     */
    public int getValue() {
        return getAdapter().getCurrentIndex();
    }

    /**
     * Sets up handler that will intercept triggered IV Index recovery request and depending on implementation may
     * accept or reject it based on the device's state and network configuration
     * <code>IvIndexControl</code> fires the handler every time request for IV Index recovery is about to be triggered
     *
     * @param handler object that will be called on request for setting IV Index recovery
     */
    public void setRecoveryNeededHandler(IvIndexRecoveryNeededHandler handler) {
        // The handler decides whether a pending recovery goes ahead, so it should be set before
        // recovery mode is enabled.
        getAdapter().setRecoveryNeededHandler(handler);
    }

    /**
     * Allows setting up an object that will be triggered on occurrence of various events
     *
     * @param updateHandler object to be triggered on IV update state change
     */
    public void setUpdateHandler(IvUpdateHandler updateHandler) {
        getAdapter().setUpdateHandler(updateHandler);
    }

    /**
     * Initiates the IV Update process
     *
     * @throws BluetoothMeshException when updating is disabled in the network
     */
    public void requestUpdate() throws BluetoothMeshException {
        try {
            getAdapter().requestUpdate();
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Returns common adapter for IV update control actions
     *
     * @return IvIndexAdapter instance
     */
    IvIndexAdapter getAdapter() {
        return IvIndexAdapter.getInstance();
    }
}
