/*
 * Defines the library's entry point. A static initialize step builds the concrete
 * BluetoothMeshImpl from an Android Context and a configuration, then runs its init. getInstance
 * hands back the instance BluetoothMeshImpl holds. The abstract methods are what callers use
 * afterwards to create, initialize, list, look up and remove networks, reach the
 * connectable-device helper, read or set the sequence number, and clear the database.
 */
package com.belrinor.bluetoothmesh.adk;

import android.content.Context;

import com.belrinor.bluetoothmesh.adk.configuration.BluetoothMeshConfiguration;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceHelper;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkCreationException;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkDeletionException;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkInitializeException;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.Set;
import java.util.UUID;

public abstract class BluetoothMesh {
    /**
     * Creation and init are two separate steps. Only the checked ApiException and
     * DatabaseException thrown by init are rewrapped as BluetoothMeshException, so any other
     * exception propagates unchanged.
     */
    public static void initialize(Context context, BluetoothMeshConfiguration bluetoothMeshConfiguration) throws BluetoothMeshException {
        BluetoothMeshImpl instance = BluetoothMeshImpl.createInstance(context, bluetoothMeshConfiguration);
        try {
            instance.init();
        } catch (ApiException | DatabaseException e) {
            throw new BluetoothMeshException(e);
        }
    }

    /**
     * Returns whatever BluetoothMeshImpl currently holds and does no initialization of its own.
     */
    public static BluetoothMesh getInstance() {
        return BluetoothMeshImpl.getInstance();
    }

    public abstract Network createNetwork(String name) throws NetworkCreationException;

    public abstract void removeNetwork(Network network) throws NetworkDeletionException;

    public abstract void initializeNetwork(Network network, int globalTtl, int nodeDiscoveryTimeout) throws NetworkInitializeException;

    public abstract Set<Network> getNetworks();

    public abstract ConnectableDeviceHelper getConnectableDeviceHelper();

    public abstract void setSequenceNumber(int value) throws BluetoothMeshException;

    public abstract int getSequenceNumber() throws BluetoothMeshException;

    public abstract int getSequenceNumberWrapCount();

    public abstract BluetoothMeshConfiguration getBluetoothMeshConfiguration();

    public abstract void clearDatabase();

    public abstract Network getNetwork(UUID networkUuid);
}
