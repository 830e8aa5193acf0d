/*
 * Entry point of an import: createNetwork sets the network description, and performImport
 * validates it, then builds it and adds it to the mesh's network list. Validation requires a
 * network and runs a Validator over it. Any error becomes an ImportException before the mesh is
 * touched. The build runs through the main-thread runner inside a database transaction, and the
 * database is saved afterwards.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.UUID;

public class Importer extends Validatable {
    NetworkImport network;

    @Override
    void setValidators() {
        validators.add(new NotNullValidator(network, "Importer.network"));
        validators.add(new Validator(network));
    }

    /**
     * Creates Network to import
     * @param uuid uuid
     * @return network import
     */
    public NetworkImport createNetwork(UUID uuid) {
        // Calling this again replaces the previous network.
        network = new NetworkImport(uuid);
        return network;
    }

    public NetworkImport getNetwork() {
        return network;
    }

    /**
     * Validates and performs import of collected data
     * @throws ImportException if error occurred
     */
    public void performImport() throws ImportException {
        // A non-null result means a check failed, and its message becomes the exception message.
        ImportError e = validate();
        if (e != null) {
            throw new ImportException(e.getMessage());
        }
        try {
            final BluetoothMeshImpl bluetoothMesh = getBluetoothMeshImpl();

            getMainThreadRunner().runRethrowing(new ApiExceptionThrowingRunnable() {
                @Override
                public void run() throws ApiException {
                    bluetoothMesh.getDatabase().runInTransaction(new ApiExceptionThrowingRunnable() {
                        @Override
                        public void run() throws ApiException {
                            bluetoothMesh.getNetworksImpl().add(network.performImport());
                        }
                    });
                }
            });
            // Reached only if the main-thread block returned normally, so a failed import is not
            // saved.
            bluetoothMesh.saveDatabase();

        } catch (BluetoothMeshException e1) {
            // A BluetoothMeshException from the build or the save is wrapped, so callers see only
            // ImportException.
            throw new ImportException(e1);
        }
    }

    void setNetwork(NetworkImport network) {
        this.network = network;
    }

    /**
     * Package-private, so a subclass in this package can override it to supply a different mesh
     * instance.
     */
    BluetoothMeshImpl getBluetoothMeshImpl() {
        return BluetoothMeshImpl.getInstance();
    }

    MainThreadRunner getMainThreadRunner() {
        // A new runner is created on each call.
        return new MainThreadRunner();
    }
}
