package com.belrinor.bluetoothmesh.adk.connectable_device;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.connectable_device.ConnectableDevicePrivate;

import java.util.UUID;

/**
 * Platform BLE device wrapper; subclasses supply the transport, and the overrides only forward to
 * ConnectableDevicePrivate to publish those methods.
 */
public abstract class ConnectableDevice extends ConnectableDevicePrivate {

    /**
     * Initiates connection to the BLE device
     */
    public abstract void connect();

    /**
     * Initiates disconnection from the BLE device
     */
    @Override
    public abstract void disconnect();

    /**
     * UUID of the device as 16 byte array
     *
     * @return 16 byte array uuid
     */
    @Override
    public byte[] getUUID() {
        return super.getUUID();
    }

    /**
     * Returns advertisement data
     *
     * @return data array
     */
    public abstract byte[] getAdvertisementData();

    /**
     * Name of the device
     *
     * @return name
     */
    public abstract String getName();

    /**
     * MTU is used when communicating with the device during the provisioning process
     *
     * @return MTU in bytes
     */
    @Override
    public abstract int getMTU();

    /**
     * Service data based on 16 bit service id
     *
     * @param uuid - 16bit service uuid
     * @return data stored as array of bytes
     */
    @Override
    public abstract byte[] getServiceData(UUID uuid);

    /**
     * Check if device contains service with provided uuid
     *
     * @param uuid - service uuid
     * @return true if exists
     */
    @Override
    public abstract boolean hasService(UUID uuid);

    /**
     * Check connection status of device
     *
     * @return true if connected
     */
    @Override
    public boolean isConnected() {
        return super.isConnected();
    }

    /**
     * GATT handle of the device
     *
     * @return gatt handle
     */
    @Override
    public int getGattHandle() {
        return super.getGattHandle();
    }

    /**
     * Should be called when connection to the device was established
     */
    @Override
    public void onConnected() {
        super.onConnected();
    }

    /**
     * Should be called when connection to the device failed
     */
    @Override
    public void onConnectionError() {
        super.onConnectionError();
    }

    /**
     * Should be called when the device was disconnected
     */
    @Override
    public void onDisconnected() {
        super.onDisconnected();
    }

    /**
     * Passes data received from the service / characteristic
     *
     * @param serviceUUID       service id
     * @param characteristicUUID characteristic id
     * @param data              received data
     */
    @Override
    public void updateData(UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        super.updateData(serviceUUID, characteristicUUID, data);
    }

    /**
     * Adds listener notified about connection state changes
     *
     * @param listener listener to add
     */
    @Override
    public void addConnectionListener(ConnectionListener listener) {
        super.addConnectionListener(listener);
    }

    /**
     * Removes previously added connection listener
     *
     * @param listener listener to remove
     */
    @Override
    public void removeConnectionListener(ConnectionListener listener) {
        super.removeConnectionListener(listener);
    }

    /**
     * Refreshes GATT services cache.
     * Intended for devices after disconnection and subsequent usage of refreshBluetoothDevice()
     *
     * @param callback to result refreshing
     */
    @Override
    public abstract void refreshGattServices(RefreshGattServicesCallback callback);

    /**
     * Updates the state of device by reading all services.
     * Should be done after any device is re-encountered.
     * This is probably follow up of discovery or connection
     *
     * @param callback to result of operation
     */
    public abstract void refreshBluetoothDevice(RefreshBluetoothDeviceCallback callback);

    /**
     * Write data to the service / characteristic
     *
     * @param serviceUUID       service id
     * @param characteristicUUID characteristic id
     * @param data              to write to characteristic
     * @param callback          result callback
     */
    @Override
    public abstract void writeData(UUID serviceUUID, UUID characteristicUUID, byte[] data, ConnectableDeviceWriteCallback callback);

    /**
     * Subscribes to the specified characteristic.onDataCallback will be called when data are received.
     *
     * @param serviceUUID       service id
     * @param characteristicUUID characteristic id
     * @param callback          result callback
     */
    @Override
    public abstract  void subscribe(UUID serviceUUID, UUID characteristicUUID, ConnectableDeviceSubscriptionCallback callback);

    /**
     * Unsubscribes to the specified characteristic.onDataCallback will not be called anymore
     *
     * @param serviceUUID       service id
     * @param characteristicUUID characteristic id
     * @param callback          result callback
     */
    @Override
    public void unsubscribe(UUID serviceUUID, UUID characteristicUUID, ConnectableDeviceUnsubscriptionCallback callback) {
        callback.onFail(serviceUUID, characteristicUUID);
    }


    /**
     * Listener for connection changes, added through addConnectionListener.
     */
    public interface ConnectionListener {

        /**
         * Callback called when connection was established
         */
        void onConnected();

        /**
         * Callback called when connection was terminated
         */
        void onDisconnected();

        /**
         * Callback called when connection error occured
         *
         * @param errorType specifying a error
         */
        void onError(ErrorType errorType);
    }
}
